/*
 * Fetches monitoring snapshots for the selected database tree object from its DBManager and shows
 * them in EMMonitorPanel's six tabs: summary, data files, connections, transactions, live activity
 * and recorded history. It also offers a popup menu and one shared parameter dialog for server
 * actions. A single shared instance, created by init, listens to the panel's buttons, combo boxes
 * and tab pane and to a Swing Timer; every tick, tab change or Refresh goes through refreshTabPane
 * to the visible tab's refresh method. Per-database view settings live in a MonitorContextInfo
 * that setCurrent saves into, and restores from, the tree object. Live charts keep bounded traces
 * and running peaks in static fields, while history charts are rebuilt on a worker thread from
 * recorded samples whose cumulative counters are turned into per-sample deltas.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBAMonActivityInfo;
import com.ralrafen.dba.cmd.MtDBAMonCMInfo;
import com.ralrafen.dba.cmd.MtDBAMonConnectionInfo;
import com.ralrafen.dba.cmd.MtDBAMonGOMInfo;
import com.ralrafen.dba.cmd.MtDBAMonSMInfo;
import com.ralrafen.dba.cmd.MtDBAMonSalInfo;
import com.ralrafen.dba.cmd.MtDBAMonSalState;
import com.ralrafen.dba.cmd.MtDBAMonSiloInfo;
import com.ralrafen.dba.cmd.MtDBAMonTMInfo;
import com.ralrafen.dba.cmd.MtDBAMonTransactionInfo;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBAServerInfo;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.IAxis;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.labelformatters.LabelFormatterDate;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyFixedViewport;
import info.monitorenter.gui.chart.traces.Trace2DLtd;
import info.monitorenter.gui.chart.traces.Trace2DSimple;
import info.monitorenter.util.Range;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

/**
 * Singleton controller that serves as the Monitor group displayer (menu, name, icon) and the
 * per-database displayer, and takes every listener role itself, dispatching on the event source.
 * Most state is static so it survives tree selection changes; the instance fields hold the loaded
 * history data and the parameter-dialog state.
 */
final class MonitorDisplayer implements OpGroupDisplayerI,
    ActionListener, ComponentListener, ChangeListener, DocumentListener, OpDisplayerI, Runnable {

  static SimpleDateFormat profFormatter = new SimpleDateFormat("H:mm:ss.SSS");
  /**
   * Formats the wall-clock time shown beside each tab's timer icon on every refresh.
   */
  static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
  /**
   * Singleton created by init; also the ActionListener given to every monitorTimer.
   */
  static MonitorDisplayer displayer = null;
  /**
   * Tree object whose database is monitored; its info field carries the saved MonitorContextInfo
   * while another object is selected.
   */
  static OpTreeObject current = null;
  /**
   * Copied from current.dbManager in setCurrent and used by every refresh and change operation.
   */
  static DBManager dbManager;
  /**
   * View settings of the current database, swapped by saveContextInfo and restoreContextInfo on
   * selection changes.
   */
  static MonitorContextInfo contextInfo;
  /**
   * Drives periodic refreshes of the visible tab; null until the first setCurrent, and replaced by
   * a new Timer rather than re-timed when the interval changes.
   */
  static Timer monitorTimer;
  /**
   * Incremented on each refresh to select the next timer animation icon.
   */
  static int timerTick;
  static PieChartCanvas summaryPieChart;
  static PieChartCanvas datafilesPieChart;
  /**
   * Built once in init; in lite mode it holds just the collect submenu.
   */
  static JPopupMenu monitorMenu = null;
  static JMenuItem collectLvl0Item;
  static JMenuItem collectLvl1Item;
  static JMenuItem collectLvl2Item;
  static JMenuItem autocollectItem;
  static JMenuItem extendpagecacheItem;
  static JMenuItem extendsotcacheItem;
  static JMenuItem setvcrunfreqItem;
  static JMenuItem setsotrunfreqItem;
  static JMenuItem tranmgrItem;
  static JMenuItem logactivitystartItem;
  static JMenuItem logactivitystopItem;

  /**
   * Confirmation text for the collect submenu; %d receives the collection level 0, 1 or 2.
   */
  static final String RUN_COLLECT_MSG_FMT
      = "Do you really want to run collect version collection level %d\n"
      + "to reclaim datafile space now?";

  // Monitor History variables
  static int[] histChartRange = {0, 6, 12, 24, 168, 720};
  /**
   * State and samples loaded by updateChartRange and read by the worker thread in run, so they
   * must be assigned before runTraceHistoryCharts starts it.
   */
  MtDBAMonSalState historySalState = null;
  MtDBAMonSalInfo[] historySalInfo = null;

  // Monitor Activity variables
  static final double VC_TRACE_TRUE = 95.0;
  /**
   * Plot levels for the version-collection trace that shares the 0–100 cache chart: VC_TRACE_TRUE
   * (95) while collection runs and this value (0) otherwise, so it draws as a step just below the
   * top of the scale.
   */
  static final double VC_TRACE_FALSE = 0.0;
  /**
   * Live activity charts and traces are built lazily by refreshMonActivityCharts and kept for the
   * life of the process, shared by every monitored database.
   */
  static Chart2D cpuChart = null;
  static ITrace2D nodeCpuTrace = null;
  static ITrace2D procCpuTrace = null;
  static Chart2D callsChart = null;
  static ITrace2D callsTrace = null;
  static ITrace2D connTrace = null;
  static Chart2D cacheChart = null;
  static ITrace2D vcTrace = null;
  static ITrace2D cacheTrace = null;
  static Chart2D ioChart = null;
  static ITrace2D ioreadTrace = null;
  static ITrace2D iowriteTrace = null;
  /**
   * Last X value plotted, in epoch milliseconds; set back to 0 with the charts.
   */
  static double xPoint = 0;
  static final int TRACE_SIZE = 300;
  /**
   * Running maxima shown in the activity tab's Max fields; cleared by resetActivityCharts whenever
   * the selected database changes.
   */
  static double nodeCpuUsagePeak = 0.0;
  static double procCpuUsagePeak = 0.0;
  static int connCountPeak = 0;
  static int connCallsCountPeak = 0;
  static double ioReadPeak = 0.0;
  static double ioWritePeak = 0.0;
  /**
   * Starts at 100 while cacheHitsMax starts at 0, so the first positive sample sets both;
   * cacheHitsAccessed stays false until then and makes the min/max fields show 0.
   */
  static double cacheHitsMin = 100.0;
  static double cacheHitsMax = 0.0;
  static boolean cacheHitsAccessed = false;

  // Monitor History Activity variables
  static boolean histTraceChart = false;
  /**
   * History charts, also created lazily and reused; their traces are unbounded and refilled from
   * scratch each time a range is loaded.
   */
  static Chart2D histCpuChart = null;
  static ITrace2D histNodeCpuTrace = null;
  static ITrace2D histProcCpuTrace = null;
  static Chart2D histCallsChart = null;
  static ITrace2D histCallsTrace = null;
  static ITrace2D histConnTrace = null;
  static Chart2D histCacheChart = null;
  static ITrace2D histVcTrace = null;
  static ITrace2D histCacheTrace = null;
  static Chart2D histIoChart = null;
  static ITrace2D histIoreadTrace = null;
  static ITrace2D histIowriteTrace = null;
  /**
   * Slots in prevActivityCounter for the cumulative counters that getCount turns into per-sample
   * deltas; MAX_ACTIVITY_COUNTERS_IDX is the slot count.
   */
  static final int FETCH_READ_COUNTER_IDX = 0;
  static final int FETCH_COUNTER_IDX = 1;
  static final int CALLS_COUNTER_IDX = 2;
  static final int IOREAD_COUNTER_IDX = 3;
  static final int IOWRITE_COUNTER_IDX = 4;
  static final int MAX_ACTIVITY_COUNTERS_IDX = 5;
  /**
   * Previous raw value of each cumulative counter during one pass over the history samples; 0
   * means no previous value yet.
   */
  static long[] prevActivityCounter = new long[MAX_ACTIVITY_COUNTERS_IDX];
  /**
   * Format of MtDBAMonSalState.startTime, used both to parse it and to print the computed end
   * time.
   */
  static SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  /**
   * Axis and peak-time formats: history ranges span days and carry month/day, while live traces
   * cover minutes and show the time alone.
   */
  static SimpleDateFormat sdfXAxisHistDateTime = new SimpleDateFormat("M/d HH:mm");
  static SimpleDateFormat sdfXAxisLiveDateTime = new SimpleDateFormat("HH:mm:ss");

  // Change Param related variables
  final int OP_UNKNOWN = 0;
  /**
   * Selects which parameter the shared change dialog edits; updateChangeParamOKButtonState picks
   * its validator from it, and OP_UNKNOWN (0) leaves OK disabled.
   */
  final int OP_PAGECACHESIZ = 1;
  final int OP_SOTCAHESIZ = 2;
  final int OP_VCFREQ = 3;
  final int OP_SOTFREQ = 4;
  /**
   * Set by the dialog's OK button and read by the show*Dlg method once showChangeParamDlg returns;
   * reset to false before each dialog.
   */
  boolean changeParamOK = false;
  /**
   * Current page cache size in MB, kept so the page cache validator can compare the new value
   * against it.
   */
  int cachesiz = 0;
  int changeParamOp = OP_UNKNOWN;

  /**
   * Creates the singleton on the first call and wires it to the panel; later calls just return it.
   * The displayer is added as ComponentListener to dbSummaryPanel and three of its ancestors, so
   * componentHidden fires when any of those containers is hidden and the timer can be stopped. In
   * lite mode the server-setting menu items are never created, leaving their fields null.
   */
  public static MonitorDisplayer init() {
    if (displayer == null) {
      displayer = new MonitorDisplayer();
      // Lite mode is read once here and fixes both the menu contents and the tab set.
      boolean lite = MtDBANative.isLite();
      EMMonitorPanel.dbSummaryPanel.addComponentListener(displayer);
      EMMonitorPanel.dbSummaryPanel.getParent().addComponentListener(displayer);
      EMMonitorPanel.dbSummaryPanel.getParent().getParent().addComponentListener(displayer);
      EMMonitorPanel.dbSummaryPanel.getParent().getParent().getParent().addComponentListener(displayer);
      EMMonitorPanel.monitorTabbedPane.addChangeListener(displayer);
      EMMonitorPanel.monitorShowHideTreeButton.addActionListener(displayer);
      EMMonitorPanel.monitorRefreshButton.addActionListener(displayer);
      EMMonitorPanel.monitorPingButton.addActionListener(displayer);
      EMMonitorPanel.monitorFreezeButton.addActionListener(displayer);
      EMMonitorPanel.monitorRunButton.addActionListener(displayer);
      EMMonitorPanel.monitorCollectButton.addActionListener(displayer);
      EMMonitorPanel.dbMonSummaryRefreshComboBox.addActionListener(displayer);
      EMMonitorPanel.dbMonDataFilesRefreshComboBox.addActionListener(displayer);
      EMMonitorPanel.dbMonConnRefreshComboBox.addActionListener(displayer);
      EMMonitorPanel.dbMonTranRefreshComboBox.addActionListener(displayer);
      EMMonitorPanel.dbMonActivityRefreshComboBox.addActionListener(displayer);
      EMMonitorPanel.dbMonHChartRangeComboBox.addActionListener(displayer);
      timerTick = 0;
      summaryPieChart = new PieChartCanvas();
      EMMonitorPanel.dbMonSummaryPieChartPanel.add(summaryPieChart);
      EMMonitorPanel.dbMonSummaryPieChartPanel.invalidate();
      datafilesPieChart = new PieChartCanvas();
      EMMonitorPanel.dbMonDataFilesPieChartPanel.add(datafilesPieChart);
      EMMonitorPanel.dbMonDataFilesPieChartPanel.invalidate();
      // The change-parameter dialog belongs to the frame, but its buttons and text field events
      // are handled here.
      EnterpriseManagerFrame.changeDbParamOKButton.addActionListener(displayer);
      EnterpriseManagerFrame.changeDbParamCancelButton.addActionListener(displayer);
      EnterpriseManagerFrame.changeDbParamText.getDocument().addDocumentListener(displayer);

      JPopupMenu menu = new JPopupMenu();

      // Each item is kept in a static field because actionPerformedFromMenuItem identifies items
      // by reference.
      JMenu collectMenu = new JMenu("Collect object versions");
      JMenuItem lvl0Item = new JMenuItem("with level 0");
      lvl0Item.addActionListener(displayer);
      collectMenu.add(lvl0Item);
      collectLvl0Item = lvl0Item;
      JMenuItem lvl1Item = new JMenuItem("with level 1");
      lvl1Item.addActionListener(displayer);
      collectMenu.add(lvl1Item);
      collectLvl1Item = lvl1Item;
      JMenuItem lvl2Item = new JMenuItem("with level 2");
      lvl2Item.addActionListener(displayer);
      collectMenu.add(lvl2Item);
      collectLvl2Item = lvl2Item;
      menu.add(collectMenu);

      if (!lite) {
        JMenuItem autocollect = new JMenuItem("Change auto-collect mode");
        autocollect.addActionListener(displayer);
        menu.add(autocollect);
        autocollectItem = autocollect;

        menu.add(new JSeparator());

        JMenuItem extendPageCache = new JMenuItem("Extend page cache");
        extendPageCache.addActionListener(displayer);
        menu.add(extendPageCache);
        extendpagecacheItem = extendPageCache;

        JMenuItem extendSotCache = new JMenuItem("Extend object table cache");
        extendSotCache.addActionListener(displayer);
        menu.add(extendSotCache);
        extendsotcacheItem = extendSotCache;

        menu.add(new JSeparator());

        JMenuItem setVcRunFreq = new JMenuItem("Set auto-collect run frequency");
        setVcRunFreq.addActionListener(displayer);
        menu.add(setVcRunFreq);
        setvcrunfreqItem = setVcRunFreq;

        JMenuItem setSotRunFreq = new JMenuItem("Set clear object table run frequency");
        setSotRunFreq.addActionListener(displayer);
        menu.add(setSotRunFreq);
        setsotrunfreqItem = setSotRunFreq;

        menu.add(new JSeparator());

        JMenuItem tranMgr = new JMenuItem("Change transaction mode");
        tranMgr.addActionListener(displayer);
        menu.add(tranMgr);
        tranmgrItem = tranMgr;

        menu.add(new JSeparator());

        JMenu logMenu = new JMenu("log server activity");
        JMenuItem logStart = new JMenuItem("start");
        logStart.addActionListener(displayer);
        logMenu.add(logStart);
        logactivitystartItem = logStart;
        JMenuItem logStop = new JMenuItem("stop");
        logStop.addActionListener(displayer);
        logMenu.add(logStop);
        logactivitystopItem = logStop;
        menu.add(logMenu);
      }

      monitorMenu = menu;

      EMMonitorPanel.dbMonObjectTableSzText.setToolTipText("Allocated size, Inuse size, Upper limit size");

      // With these tabs removed they can never be selected, so in lite mode the activity and
      // history refresh paths and their charts are not reached through tab selection.
      if (lite) {
        EMMonitorPanel.monitorTabbedPane.remove(EMMonitorPanel.dbActivityPanel);
        EMMonitorPanel.monitorTabbedPane.remove(EMMonitorPanel.dbHistoryPanel);
      }
    }
    return displayer;
  }

  /**
   * Returns the same menu for every group object; its actions act on whichever database is
   * current.
   */
  @Override
  public JPopupMenu getPopupMenu(OpGroupTreeObject object) {
    return monitorMenu;
  }

  @Override
  public String getName() {
    return "Monitor";
  }

  @Override
  public ImageIcon getIcon() {
    return EMUiResources.getMonitorIcon();
  }

  /**
   * A group node is monitored through its first child tree object.
   */
  @Override
  public void setCurrent(OpGroupTreeObject object) {
    setCurrent((OpTreeObject) object.getChildAt(0));
  }

  /**
   * On a real selection change the timer is stopped, the previous database's settings are saved
   * into its tree object, the new one's restored (which also clears the live charts) and the
   * divider repositioned. Re-selecting the same object skips that and only refreshes the
   * remembered tab and brings it to the front.
   */
  @Override
  public void setCurrent(OpTreeObject selectedObject) {
    if (current != selectedObject) {
      if (monitorTimer != null) {
        monitorTimer.stop();
      }
      if (current != null) {
        // current is null only on the first call, when there is nothing to save yet.
        saveContextInfo();
      }
      current = selectedObject;
      dbManager = current.dbManager;

      restoreContextInfo();
      adjustdbMonSummaryDivider();
    }
    // Created once, using the interval of the context active at that moment in seconds (3 gives a
    // 3000 ms delay); it is started by the tab refresh, not here.
    if (monitorTimer == null) {
      monitorTimer = new Timer((contextInfo.refreshInterval * 1000), displayer);
    }

    // requestFocus true fills the panels and resets Freeze/Run to running, but adds no activity
    // sample and does not touch the peaks.
    refreshTabPane(contextInfo.selectedTabPane, true);
    EnterpriseManagerFrame.showSelectedPaneAndTab(EnterpriseManagerPanel.monitorPanel, contextInfo.selectedTabPane);
  }

  /**
   * Stops periodic refreshes when the monitor tabs are no longer on screen, for instance when one
   * of the watched containers is hidden; the next tab refresh starts the timer again.
   */
  @Override
  public void componentHidden(ComponentEvent event) {
    if (monitorTimer != null) {
      if (!EMMonitorPanel.monitorTabbedPane.isShowing()) {
        monitorTimer.stop();
      }
    }
  }

  @Override
  public void componentMoved(ComponentEvent event) {
  }

  @Override
  public void componentResized(ComponentEvent event) {
  }

  @Override
  public void componentShown(ComponentEvent event) {
  }

  /**
   * The chosen tab is stored in the context before refreshing so that Refresh and a later restore
   * use it; the wait cursor is reset in finally even when the refresh throws.
   */
  @Override
  public void stateChanged(ChangeEvent event) {
    contextInfo.selectedTabPane = ((JTabbedPane) event.getSource()).getSelectedComponent();
    try {
      EnterpriseManagerFrame.displayWaitCursor(EMMonitorPanel.monitorTabbedPane);
      refreshTabPane(contextInfo.selectedTabPane, true);
    } finally {
      EnterpriseManagerFrame.displayDefaultCursor(EMMonitorPanel.monitorTabbedPane);
    }
  }

  @Override
  public void changedUpdate(DocumentEvent event) {
    doCheck(event);
  }

  @Override
  public void insertUpdate(DocumentEvent event) {
    doCheck(event);
  }

  @Override
  public void removeUpdate(DocumentEvent event) {
    doCheck(event);
  }

  /**
   * All three document callbacks end here; only edits to the change-parameter field re-run
   * validation, so the OK button follows the text as it is typed.
   */
  public void doCheck(DocumentEvent event) {
    Document doc = event.getDocument();
    if (doc == EnterpriseManagerFrame.changeDbParamText.getDocument()) {
      updateChangeParamOKButtonState();
    }
  }

  /**
   * Single entry point for action events. The timer is matched first by identity because it is not
   * a component; its ticks refresh the visible tab with requestFocus false, which is the path that
   * adds activity samples and updates peaks.
   */
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source == monitorTimer) {
      refreshTabPane(EMMonitorPanel.monitorTabbedPane.getSelectedComponent(), false);
    } else if (source instanceof JComboBox) {
      actionPerformedFromComboBox((JComboBox) source);
    } else if (source instanceof JButton) {
      actionPerformedFromButton((JButton) source);
    } else if (source instanceof JMenuItem) {
      actionPerformedFromMenuItem((JMenuItem) source);
    }
  }

  /**
   * The chart-range box loads recorded history; every other registered combo box is a
   * refresh-interval selector.
   */
  void actionPerformedFromComboBox(JComboBox<?> source) {
    if (source == EMMonitorPanel.dbMonHChartRangeComboBox) {
      updateChartRange((JComboBox<String>) source);
    } else {
      updateTimerInterval((JComboBox<String>) source);
    }
  }

  /**
   * Freeze and Run mean different things on the history tab: there they stop or start the server's
   * activity recording session, elsewhere they stop or start the refresh timer and swap which of
   * the two buttons is enabled.
   */
  void actionPerformedFromButton(JButton source) {
    if (source == EMMonitorPanel.monitorShowHideTreeButton) {
      EnterpriseManagerFrame.showHideTree();
    } else if (source == EMMonitorPanel.monitorRefreshButton) {
      // Refreshes the remembered tab with requestFocus false, so on the activity tab it also adds
      // a chart sample, and it restarts a frozen timer.
      refreshTabPane(contextInfo.selectedTabPane, false);
    } else if (source == EMMonitorPanel.monitorPingButton) {
      DBDisplayer.pingDB();
    } else if (source == EMMonitorPanel.monitorFreezeButton) {
      if (contextInfo.selectedTabPane == EMMonitorPanel.dbHistoryPanel) {
        manageMonSalRecord(false);
      } else if (monitorTimer != null) {
        monitorTimer.stop();
        refreshMenubar(false, false);
      }
    } else if (source == EMMonitorPanel.monitorRunButton) {
      if (contextInfo.selectedTabPane == EMMonitorPanel.dbHistoryPanel) {
        manageMonSalRecord(true);
      } else if (monitorTimer != null) {
        monitorTimer.start();
        refreshMenubar(true, false);
      }
    } else if (source == EMMonitorPanel.monitorCollectButton) {
      // The toolbar collect button uses level 2.
      runVersionCollection("Do you really want to reclaim datafile space now?", 2);
    } else if (source == EnterpriseManagerFrame.changeDbParamOKButton) {
      // The flag is set before hiding because the show*Dlg method that opened the dialog reads it
      // as soon as the dialog closes.
      changeParamOK = true;
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.changeDbParamDialog);
    } else if (source == EnterpriseManagerFrame.changeDbParamCancelButton) {
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.changeDbParamDialog);
    }
  }

  /**
   * Items are matched by reference against the stored fields; in lite mode the unset fields are
   * null and can never equal a real event source, so there only the collect levels and
   * DBDisplayer.monitorItem can match.
   */
  void actionPerformedFromMenuItem(JMenuItem source) {
    if (source == DBDisplayer.monitorItem) {
      EnterpriseManagerFrame.selectDBSubNode("Management", getName());
    } else if (source == collectLvl0Item) {
      runVersionCollection(String.format(RUN_COLLECT_MSG_FMT, 0), 0);
    } else if (source == collectLvl1Item) {
      runVersionCollection(String.format(RUN_COLLECT_MSG_FMT, 1), 1);
    } else if (source == collectLvl2Item) {
      runVersionCollection(String.format(RUN_COLLECT_MSG_FMT, 2), 2);
    } else if (source == autocollectItem) {
      // Reads the current mode from the server info and offers the opposite; nothing changes
      // unless the user confirms, and a server error is shown in a dialog.
      boolean autocollect = dbManager.getServerInfos().autocollect;
      if (DlgUtils.ask("Do you really want to set object version collection to "
          + ((!autocollect) ? "automatic" : "manual") + "?")) {
        try {
          dbManager.setAutoCollect(!autocollect);
        } catch (MtDBAException e) {
          DlgUtils.error(e, dbManager.getQualifiedName());
        }
      }
    } else if (source == extendpagecacheItem) {
      MtDBAServerInfo serverInfos = dbManager.getServerInfos();
      // Current cache for the dialog, shown as MB: cachesiz times pagesiz divided by 1024, e.g.
      // 4096 × 8 / 1024 = 32.
      showExtendPageCacheDlg((serverInfos.cachesiz * serverInfos.pagesiz) / 1024);
    } else if (source == extendsotcacheItem) {
      showExtendSotCacheDlg(dbManager.getServerInfos().objtablesiz);
    } else if (source == setvcrunfreqItem) {
      showChangeAutoVcRunFreqDlg(dbManager.getServerInfos().autocollect_freq);
    } else if (source == setsotrunfreqItem) {
      showChangeSotRunFreqDlg(dbManager.getServerInfos().objtabclr_freq);
    } else if (source == logactivitystartItem) {
      manageMonSalRecord(true);
    } else if (source == logactivitystopItem) {
      manageMonSalRecord(false);
    } else if (source == tranmgrItem) {
      // Same confirm-then-toggle pattern as auto-collect, based on the current transaction manager
      // state.
      boolean transactionManagerEnabled = dbManager.isTransactionManagerEnabled();
      if (DlgUtils.ask("Do you really want to " + ((transactionManagerEnabled) ? "disable" : "enable")
              + " the transaction manager?")) {
        try {
          dbManager.setTransactionManager(!transactionManagerEnabled
          );
        } catch (MtDBAException e) {
          DlgUtils.error(e, dbManager.getQualifiedName());
        }
      }
    }
  }

  /**
   * Loads the recorded samples for the chosen range and redraws the history tab. Index 0 loads
   * nothing, so both history fields stay null and the charts are just cleared. Other indexes map
   * through histChartRange to 6, 12, 24, 168 or 720 hours, and the record count is hours × 60 /
   * sampling interval in minutes, e.g. 24 h at 5 min → 288. Drawing runs last, on a worker thread.
   */
  void updateChartRange(JComboBox<String> source) {
    int sampleCount = 0;
    int idx = source.getSelectedIndex();
    if (contextInfo.chartRangePosition != idx) {
      contextInfo.chartRangePosition = idx;
    }
    // Cleared before fetching so a short or empty reply cannot leave samples of the previous range
    // behind.
    historySalState = null;
    historySalInfo = null;
    if (contextInfo.chartRangePosition > 0) {
      int chartRangeHour = histChartRange[contextInfo.chartRangePosition];
      // chartSamplingInterval comes from the recording state stored by refreshMonHistoryTopPanel,
      // which enables this box only when a state is available.
      int numberOfRecords = (chartRangeHour * 60) / contextInfo.chartSamplingInterval;
      // Reply layout: element 0 is the recording state and element 1 the sample array; either may
      // be absent.
      Vector vector = dbManager.monitorSalInfo(chartRangeHour, numberOfRecords);
      if (vector.size() > 0) {
        historySalState = (MtDBAMonSalState) vector.get(0);
      }
      if (vector.size() > 1) {
        historySalInfo = (MtDBAMonSalInfo[]) vector.get(1);
        if (historySalInfo != null) {
          sampleCount = historySalInfo.length;
        }
      }
    }
    // sampleCount drives the end time computed for the info fields.
    refreshMonHistoryChartPanel(historySalState, sampleCount);
    runTraceHistoryCharts();
  }

  /**
   * Shows the context's stored range on the box when the history tab gains focus.
   */
  void setChartRangeComboBoxIndex(JComboBox<String> timerComboBox) {
    timerComboBox.setSelectedIndex(contextInfo.chartRangePosition);
  }

  /**
   * Applies a new refresh interval only when the selected index differs from the stored one. The
   * item text is the interval in seconds ("10" → a 10000 ms timer); text that does not parse keeps
   * the previous interval but still records the new index. An existing timer, running or not, is
   * replaced by a new one that is started, and the buttons are set to running.
   */
  void updateTimerInterval(JComboBox<String> timerComboBox) {
    int idx = timerComboBox.getSelectedIndex();
    if (contextInfo.refreshIntervalPosition != idx) {
      contextInfo.refreshIntervalPosition = idx;
      String text = (String) timerComboBox.getSelectedItem();
      try {
        contextInfo.refreshInterval = Integer.parseInt(text);
      } catch (NumberFormatException ex) {
      }
      if (monitorTimer != null) {
        monitorTimer.stop();
        monitorTimer = new Timer((contextInfo.refreshInterval * 1000), displayer);
        monitorTimer.start();
        refreshMenubar(true, false);
      }
    }
  }

  /**
   * Each tab has its own interval box while the context keeps one position, so the visible box is
   * aligned before each refresh. Changing its selection fires an action event, and
   * updateTimerInterval then finds the position already equal and leaves the timer alone.
   */
  void setTimerComboBoxIndex(JComboBox<String> timerComboBox) {
    int idx = timerComboBox.getSelectedIndex();
    if (contextInfo.refreshIntervalPosition != idx) {
      timerComboBox.setSelectedIndex(contextInfo.refreshIntervalPosition);
    }
  }

  /**
   * Element 0 of the size summary is the used percentage: 42.7 shows as "42.7 %" and draws 42,
   * since intValue truncates. A null summary leaves label and chart as they were.
   */
  void refreshPieChartPanel(PieChartCanvas pieChart, JLabel label) {
    BigDecimal[] sizeSummary = dbManager.getSizeSummary();
    if (sizeSummary != null) {
      label.setText(sizeSummary[0] + " %");
      pieChart.setUsedPercent(sizeSummary[0].intValue());
    }
  }

  /**
   * The icon index is the tick count before it is incremented, so successive refreshes step
   * through the timer icons.
   */
  void refreshCurrentTime(JLabel monitorIconLabel, JLabel monitorTimeLabel) {
    int idx = timerTick++;
    Icon icon = EMUiResources.getTimerIcons(idx);
    monitorIconLabel.setIcon(icon);
    monitorTimeLabel.setText(timeFormatter.format(new Date()));
  }

  /**
   * Restores the divider as a proportion of the split pane, 0.48 for a fresh context.
   */
  void adjustdbMonSummaryDivider() {
    EMMonitorPanel.dbMonSummarySplitPane.setDividerLocation(
        contextInfo.monitorDividerProportionalLocation);
  }

  /**
   * Stores the divider as a fraction of maximum plus minimum divider location: divider 300 with
   * max 590 and min 10 gives 300 / 600 = 0.5, which adjustdbMonSummaryDivider later feeds back.
   */
  double getMonitorDividerLocation() {
    double dividerLocation = ((EMMonitorPanel.dbMonSummarySplitPane.getDividerLocation())
        * 1.0 / (((EMMonitorPanel.dbMonSummarySplitPane.getMaximumDividerLocation())
            + (EMMonitorPanel.dbMonSummarySplitPane.getMinimumDividerLocation())) * 1.0));
    return dividerLocation;
  }

  /**
   * running enables Freeze and disables Run, and the reverse when false; history only switches the
   * tooltips to describe the recording session instead of screen refreshes.
   */
  void refreshMenubar(boolean running, boolean history) {
    if (history) {
      EMMonitorPanel.monitorFreezeButton.setToolTipText("Stop activity monitoring");
      EMMonitorPanel.monitorRunButton.setToolTipText("Start activity monitoring");
      EMMonitorPanel.monitorFreezeButton.setEnabled(running);
      EMMonitorPanel.monitorRunButton.setEnabled(!running);
    } else {
      EMMonitorPanel.monitorFreezeButton.setToolTipText("Freeze screen");
      EMMonitorPanel.monitorRunButton.setToolTipText("Restart monitoring");
      EMMonitorPanel.monitorFreezeButton.setEnabled(running);
      EMMonitorPanel.monitorRunButton.setEnabled(!running);
    }
  }

  /**
   * Records the divider fraction, then stores the context as element 0 of a new Vector in the tree
   * object, where restoreContextInfo looks for it.
   */
  void saveContextInfo() {
    Vector vector = new Vector();
    contextInfo.monitorDividerProportionalLocation = getMonitorDividerLocation();
    vector.add(contextInfo);
    current.info = vector;
  }

  /**
   * A tree object without saved info gets defaults: divider 0.48, 3-second refresh at combo
   * position 1, no chart range, sampling interval 0 until a recording state is read, and the
   * summary tab. The live charts and peaks are shared statics, so they are cleared in both cases
   * to keep databases from mixing.
   */
  void restoreContextInfo() {
    if (current.info != null) {
      contextInfo = (MonitorContextInfo) current.info.get(0);
    } else {
      contextInfo = new MonitorContextInfo();
      contextInfo.monitorDividerProportionalLocation = 0.48;
      contextInfo.refreshInterval = 3;
      contextInfo.refreshIntervalPosition = 1;
      contextInfo.chartRangePosition = 0;
      contextInfo.chartSamplingInterval = 0;
      contextInfo.selectedTabPane = EMMonitorPanel.dbSummaryPanel;
    }
    resetActivityCharts();
  }

  /**
   * Routes to the refresh method of the given tab; any other component is ignored.
   */
  void refreshTabPane(Component selectedTabPane, boolean requestFocus) {
    if (selectedTabPane == EMMonitorPanel.dbSummaryPanel) {
      refreshMonitorPanel(requestFocus);
    } else if (selectedTabPane == EMMonitorPanel.dbDataFilesPanel) {
      refreshDataFilesPanel(requestFocus);
    } else if (selectedTabPane == EMMonitorPanel.dbConnectionsPanel) {
      refreshConnectionsPanel(requestFocus);
    } else if (selectedTabPane == EMMonitorPanel.dbTransactionsPanel) {
      refreshTransactionsPanel(requestFocus);
    } else if (selectedTabPane == EMMonitorPanel.dbActivityPanel) {
      refreshActivityPanel(requestFocus);
    } else if (selectedTabPane == EMMonitorPanel.dbHistoryPanel) {
      refreshHistoryPanel(requestFocus);
    }
  }

  /**
   * Reply elements are object manager info, the connection array and the data file array, in that
   * order; elements absent from the reply stay null and show as "not available" or an empty table.
   * monitorTimer must exist here, which setCurrent ensures before its first refresh.
   */
  void refreshMonitorPanel(boolean requestFocus) {

    MtDBAMonGOMInfo summaryInfo = null;
    MtDBAMonConnectionInfo[] connectionsInfo = null;
    MtDBAMonSiloInfo[] silosInfo = null;

    Vector vector = dbManager.monitorSummaryOverview();
    if (vector.size() > 0) {
      summaryInfo = (MtDBAMonGOMInfo) vector.get(0);
    }
    if (vector.size() > 1) {
      connectionsInfo = (MtDBAMonConnectionInfo[]) vector.get(1);
    }
    if (vector.size() > 2) {
      silosInfo = (MtDBAMonSiloInfo[]) vector.get(2);
    }
    setTimerComboBoxIndex(EMMonitorPanel.dbMonSummaryRefreshComboBox);
    refreshCurrentTime(EMMonitorPanel.dbMonSummaryIconLabel, EMMonitorPanel.dbMonSummaryTimeLabel);
    refreshPieChartPanel(summaryPieChart, EMMonitorPanel.dbMonSummaryPercentLabel);
    refreshSummaryObjectManagerPanel(summaryInfo);
    refreshSilosTable(silosInfo, EMMonitorPanel.dbMonSummarySilosLabel, EMMonitorPanel.dbMonSummarySilosTable);
    refreshConnectionsTable(connectionsInfo, EMMonitorPanel.dbMonSummaryConnectionsLabel, EMMonitorPanel.dbMonSummaryConnectionsTable);
    // Every refresh, the manual Refresh button included, restarts a frozen timer.
    if (!monitorTimer.isRunning()) {
      monitorTimer.start();
    }
    if (requestFocus) {
      refreshMenubar(true, false);
    }
  }

  /**
   * Same pattern as the summary tab; the reply holds silo manager info, then the data file array.
   */
  void refreshDataFilesPanel(boolean requestFocus) {

    MtDBAMonSMInfo silomanagerInfo = null;
    MtDBAMonSiloInfo[] silosInfo = null;

    Vector vector = dbManager.monitorDataFilesOverview();
    if (vector.size() > 0) {
      silomanagerInfo = (MtDBAMonSMInfo) vector.get(0);
    }
    if (vector.size() > 1) {
      silosInfo = (MtDBAMonSiloInfo[]) vector.get(1);
    }
    setTimerComboBoxIndex(EMMonitorPanel.dbMonDataFilesRefreshComboBox);
    refreshCurrentTime(EMMonitorPanel.dbMonDataFilesIconLabel, EMMonitorPanel.dbMonDataFilesTimeLabel);
    refreshPieChartPanel(datafilesPieChart, EMMonitorPanel.dbMonDataFilesPercentLabel);
    refreshSiloManagerPanel(silomanagerInfo);
    refreshSilosTable(silosInfo, EMMonitorPanel.dbDataFilesLabel, EMMonitorPanel.dbDataFilesTable);
    if (!monitorTimer.isRunning()) {
      monitorTimer.start();
    }
    if (requestFocus) {
      refreshMenubar(true, false);
    }
  }

  /**
   * The reply holds connection manager info, then the connection array.
   */
  void refreshConnectionsPanel(boolean requestFocus) {
    MtDBAMonCMInfo connmanagerInfo = null;
    MtDBAMonConnectionInfo[] connectionsInfo = null;

    Vector vector = dbManager.monitorConnectionOverview();
    if (vector.size() > 0) {
      connmanagerInfo = (MtDBAMonCMInfo) vector.get(0);
    }
    if (vector.size() > 1) {
      connectionsInfo = (MtDBAMonConnectionInfo[]) vector.get(1);
    }
    setTimerComboBoxIndex(EMMonitorPanel.dbMonConnRefreshComboBox);
    refreshCurrentTime(EMMonitorPanel.dbMonConnIconLabel, EMMonitorPanel.dbMonConnTimeLabel);
    refreshConnectionManagerPanel(connmanagerInfo);
    refreshConnectionsTable(connectionsInfo, EMMonitorPanel.dbConnectionsLabel, EMMonitorPanel.dbConnectionsTable);
    if (!monitorTimer.isRunning()) {
      monitorTimer.start();
    }
    if (requestFocus) {
      refreshMenubar(true, false);
    }
  }

  /**
   * The reply holds transaction manager info, then the transaction array.
   */
  void refreshTransactionsPanel(boolean requestFocus) {

    MtDBAMonTMInfo transmanagerInfo = null;
    MtDBAMonTransactionInfo[] transactionsInfo = null;

    Vector vector = dbManager.monitorTransactionsOverview();
    if (vector.size() > 0) {
      transmanagerInfo = (MtDBAMonTMInfo) vector.get(0);
    }
    if (vector.size() > 1) {
      transactionsInfo = (MtDBAMonTransactionInfo[]) vector.get(1);
    }
    setTimerComboBoxIndex(EMMonitorPanel.dbMonTranRefreshComboBox);
    refreshCurrentTime(EMMonitorPanel.dbMonTranIconLabel, EMMonitorPanel.dbMonTranTimeLabel);
    refreshTransactionManagerPanel(transmanagerInfo);
    refreshTransactionsTable(transactionsInfo);
    if (!monitorTimer.isRunning()) {
      monitorTimer.start();
    }
    if (requestFocus) {
      refreshMenubar(true, false);
    }
  }

  /**
   * The activity reply is a single object; with requestFocus true both helpers return at once, so
   * a tab switch updates only the clock and interval box and records no sample.
   */
  void refreshActivityPanel(boolean requestFocus) {
    MtDBAMonActivityInfo activityInfo = dbManager.monitorActivityOverview();
    setTimerComboBoxIndex(EMMonitorPanel.dbMonActivityRefreshComboBox);
    refreshCurrentTime(EMMonitorPanel.dbMonActivityIconLabel, EMMonitorPanel.dbMonActivityTimeLabel);
    refreshMonActivityLeftPanels(activityInfo, requestFocus);

    refreshMonActivityCharts(activityInfo, requestFocus);
    if (!monitorTimer.isRunning()) {
      monitorTimer.start();
    }
    if (requestFocus) {
      refreshMenubar(true, false);
    }
  }

  /**
   * Empties the live traces and resets xPoint and all peaks; traces not yet created are skipped.
   */
  void resetActivityCharts() {
    if (nodeCpuTrace != null) {
      nodeCpuTrace.removeAllPoints();
    }
    if (procCpuTrace != null) {
      procCpuTrace.removeAllPoints();
    }
    if (callsTrace != null) {
      callsTrace.removeAllPoints();
    }
    if (connTrace != null) {
      connTrace.removeAllPoints();
    }
    if (cacheTrace != null) {
      cacheTrace.removeAllPoints();
    }
    if (vcTrace != null) {
      vcTrace.removeAllPoints();
    }
    if (ioreadTrace != null) {
      ioreadTrace.removeAllPoints();
    }
    if (iowriteTrace != null) {
      iowriteTrace.removeAllPoints();
    }
    xPoint = 0.0;
    nodeCpuUsagePeak = 0.0;
    procCpuUsagePeak = 0.0;
    connCountPeak = 0;
    connCallsCountPeak = 0;
    ioReadPeak = 0.0;
    ioWritePeak = 0.0;
    cacheHitsMin = 100.0;
    cacheHitsMax = 0.0;
    cacheHitsAccessed = false;
  }

  /**
   * Skips focus refreshes, so peaks reflect only timer or Refresh samples, and a null reply leaves
   * every field unchanged. A cache hit ratio of 0 is displayed but does not move the min/max, so
   * an idle period does not pull the minimum down to 0.
   */
  void refreshMonActivityLeftPanels(MtDBAMonActivityInfo activityInfo, boolean requestFocus) {
    if (requestFocus) {
      return;
    }
    if (activityInfo != null) {
      if (activityInfo.nodeCpuUsage > nodeCpuUsagePeak) {
        nodeCpuUsagePeak = activityInfo.nodeCpuUsage;
      }
      if (activityInfo.procCpuUsage > procCpuUsagePeak) {
        procCpuUsagePeak = activityInfo.procCpuUsage;
      }
      EMMonitorPanel.dbMonANodeCpuCurText.setText(String.format("%.1f %%", activityInfo.nodeCpuUsage));
      EMMonitorPanel.dbMonANodeCpuMaxText.setText(String.format("%.1f %%", nodeCpuUsagePeak));
      EMMonitorPanel.dbMonAProcCpuCurText.setText(String.format("%.1f %%", activityInfo.procCpuUsage));
      EMMonitorPanel.dbMonAProcCpuMaxText.setText(String.format("%.1f %%", procCpuUsagePeak));
      if (activityInfo.connCount > connCountPeak) {
        connCountPeak = activityInfo.connCount;
      }
      if (activityInfo.connCallsCount > connCallsCountPeak) {
        connCallsCountPeak = activityInfo.connCallsCount;
      }
      EMMonitorPanel.dbMonAConnCurText.setText("" + activityInfo.connCount);
      EMMonitorPanel.dbMonAConnMaxText.setText("" + connCountPeak);
      EMMonitorPanel.dbMonAQueryCurText.setText("" + activityInfo.connCallsCount);
      EMMonitorPanel.dbMonAQueryMaxText.setText("" + connCallsCountPeak);
      if (activityInfo.cacheHits > 0) {
        if (activityInfo.cacheHits > cacheHitsMax) {
          cacheHitsMax = activityInfo.cacheHits;
        }
        if (activityInfo.cacheHits < cacheHitsMin) {
          cacheHitsMin = activityInfo.cacheHits;
        }
        cacheHitsAccessed = true;
      }
      EMMonitorPanel.dbMonACacheCurText.setText(String.format("%.2f %%", activityInfo.cacheHits));
      // Until a positive hit ratio has been seen, min and max show 0.00 % instead of the 100/0
      // starting values.
      EMMonitorPanel.dbMonACacheMinText.setText(String.format("%.2f %%", ((cacheHitsAccessed) ? cacheHitsMin : 0.0)));
      EMMonitorPanel.dbMonACacheMaxText.setText(String.format("%.2f %%", ((cacheHitsAccessed) ? cacheHitsMax : 0.0)));
      EMMonitorPanel.dbMonACacheVcText.setText((activityInfo.vcActive) ? "running" : "inactive");
      if (activityInfo.ioRead > ioReadPeak) {
        ioReadPeak = activityInfo.ioRead;
      }
      EMMonitorPanel.dbMonAIOReadCurText.setText(String.format("%.2f MB", activityInfo.ioRead));
      EMMonitorPanel.dbMonAIOReadMaxText.setText(String.format("%.2f MB", ioReadPeak));
      if (activityInfo.ioWrite > ioWritePeak) {
        ioWritePeak = activityInfo.ioWrite;
      }
      EMMonitorPanel.dbMonAIOWriteCurText.setText(String.format("%.2f MB", activityInfo.ioWrite));
      EMMonitorPanel.dbMonAIOWriteMaxText.setText(String.format("%.2f MB", ioWritePeak));
    }
  }

  /**
   * History traces are unbounded Trace2DSimple, since a range is drawn in full; live traces are
   * Trace2DLtd holding size points and discarding the oldest as new ones arrive.
   */
  ITrace2D createActivityTrace(String name, Color color, int size, boolean isHistoryTrace) {
    ITrace2D chartTrace = null;
    if (isHistoryTrace) {
      chartTrace = new Trace2DSimple();
    } else {
      chartTrace = new Trace2DLtd(size);
    }
    chartTrace.setColor(color);
    chartTrace.setName(name);
    return chartTrace;
  }

  /**
   * Builds a chart with one or two traces and grid lines. X major ticks are a tenth of maxXRange −
   * minXRange; history charts also pin the X view to that range, while live charts leave X scaling
   * to the library. X values are epoch milliseconds rendered as dates. A positive maxYRange fixes
   * Y to 0..maxYRange with ticks every tenth (0–100 for CPU and cache); 0 leaves Y scaling to the
   * library, as for calls and I/O.
   */
  Chart2D createActivityChart(ITrace2D trace1,
      ITrace2D trace2,
      double minXRange,
      double maxXRange,
      double maxYRange,
      boolean isHistoryChart) {
    Chart2D chart;
    IAxis axis;
    double range;
    chart = new Chart2D();
    range = maxXRange - minXRange;
    chart.addTrace(trace1);
    if (trace2 != null) {
      chart.addTrace(trace2);
    }
    axis = chart.getAxisX();
    axis.getAxisTitle().setTitle(null);
    axis.setPaintGrid(true);
    if (isHistoryChart) {
      axis.setMajorTickSpacing(range / 10.0);
      axis.setPaintScale(true);
    } else {
      axis.setMajorTickSpacing(range / 10.0);
      axis.setPaintScale(true);
    }
    if (isHistoryChart) {
      axis.setRangePolicy(new RangePolicyFixedViewport(new Range(minXRange, maxXRange)));
      axis.setFormatter(new LabelFormatterDate(sdfXAxisHistDateTime));
    } else {
      axis.setFormatter(new LabelFormatterDate(sdfXAxisLiveDateTime));
    }
    axis = chart.getAxisY();
    axis.setPaintGrid(true);
    if (maxYRange > 0.0) {
      RangePolicyFixedViewport rangePolicy = new RangePolicyFixedViewport(new Range(0.0, maxYRange));
      axis.setMajorTickSpacing(maxYRange / 10.0);
      axis.setRangePolicy(rangePolicy);
    }
    axis.getAxisTitle().setTitle(null);
    return chart;
  }

  /**
   * Only history charts have a fixed X viewport, so only they are moved to the new range.
   */
  void updateActivityChart(Chart2D chart, double minXRange, double maxXRange, boolean isHistoryChart) {
    if (isHistoryChart) {
      chart.getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(minXRange, maxXRange)));
    }
  }

  /**
   * Builds the four live charts on the first sample, then appends one point per trace, all at the
   * same wall-clock X. Each trace keeps 300 points, so at a 3-second interval the charts show the
   * last 15 minutes. Version collection is plotted as 95 or 0 on the cache chart.
   */
  void refreshMonActivityCharts(MtDBAMonActivityInfo activityInfo, boolean requestFocus) {
    if (requestFocus) {
      return;
    }
    if (activityInfo != null) {
      int tracePoints = 300;
      if (cpuChart == null) {
        nodeCpuTrace = createActivityTrace("server", EMUiResources.getChartNodeCpuTraceColor(), tracePoints, false);
        procCpuTrace = createActivityTrace("database", EMUiResources.getChartProcCpuTraceColor(), tracePoints, false);
        cpuChart = createActivityChart(nodeCpuTrace, procCpuTrace, 0.0, tracePoints, 100.0, false);
        EMMonitorPanel.dbMonACpuChartPanel.add(cpuChart);
        EMMonitorPanel.dbMonACpuChartPanel.invalidate();
      }
      if (callsChart == null) {
        callsTrace = createActivityTrace("calls", EMUiResources.getChartCallsTraceColor(), tracePoints, false);
        connTrace = createActivityTrace("connections", EMUiResources.getChartConnTraceColor(), tracePoints, false);
        callsChart = createActivityChart(callsTrace, connTrace, 0.0, tracePoints, 0.0, false);
        EMMonitorPanel.dbMonAQueryChartPanel.add(callsChart);
        EMMonitorPanel.dbMonAQueryChartPanel.invalidate();
      }
      if (cacheChart == null) {
        cacheTrace = createActivityTrace("hits", EMUiResources.getChartCacheTraceColor(), tracePoints, false);
        vcTrace = createActivityTrace("version collection", EMUiResources.getChartVcTraceColor(), tracePoints, false);
        cacheChart = createActivityChart(cacheTrace, vcTrace, 0.0, tracePoints, 100.0, false);
        EMMonitorPanel.dbMonACacheChartPanel.add(cacheChart);
        EMMonitorPanel.dbMonACacheChartPanel.invalidate();
      }
      if (ioChart == null) {
        ioreadTrace = createActivityTrace("read", EMUiResources.getChartIoreadTraceColor(), tracePoints, false);
        iowriteTrace = createActivityTrace("write", EMUiResources.getChartIowriteTraceColor(), tracePoints, false);
        ioChart = createActivityChart(ioreadTrace, iowriteTrace, 0.0, tracePoints, 0.0, false);
        EMMonitorPanel.dbMonADiskChartPanel.add(ioChart);
        EMMonitorPanel.dbMonADiskChartPanel.invalidate();
      }
      // Using the current time as X lets the date formatter label the ticks as HH:mm:ss.
      xPoint = new Date().getTime();

      if (nodeCpuTrace != null) {
        nodeCpuTrace.addPoint(xPoint, activityInfo.nodeCpuUsage);
      }
      if (procCpuTrace != null) {
        procCpuTrace.addPoint(xPoint, activityInfo.procCpuUsage);
      }
      if (callsTrace != null) {
        callsTrace.addPoint(xPoint, activityInfo.connCallsCount * 1.0);
      }
      if (connTrace != null) {
        connTrace.addPoint(xPoint, activityInfo.connCount * 1.0);
      }
      if (cacheTrace != null) {
        cacheTrace.addPoint(xPoint, activityInfo.cacheHits);
      }
      if (vcTrace != null) {
        vcTrace.addPoint(xPoint, ((activityInfo.vcActive) ? VC_TRACE_TRUE : VC_TRACE_FALSE));
      }
      if (ioreadTrace != null) {
        ioreadTrace.addPoint(xPoint, activityInfo.ioRead);
      }
      if (iowriteTrace != null) {
        iowriteTrace.addPoint(xPoint, activityInfo.ioWrite);
      }
    }
  }

  /**
   * Body of the worker started by runTraceHistoryCharts; synchronized, so overlapping runs on this
   * instance execute one after another. Errors are logged against the current database, and
   * finally re-enables the range box and clears histTraceChart whether or not drawing succeeded.
   */
  public synchronized void run() {
    try {
      refreshMonHistoryCharts(historySalState, historySalInfo); 
    } catch (Exception e) {
      EMLogManager.logTrace(e, current.dbManager.getQualifiedName());
    } finally {
      EMMonitorPanel.dbMonHChartRangeComboBox.setEnabled(true);
      histTraceChart = false;
    }
  }

  /**
   * The box is disabled and histTraceChart set before the worker starts, so no new range can be
   * chosen and refreshMonHistoryTopPanel does not re-enable the box while drawing is under way.
   */
  void runTraceHistoryCharts() {
    EMMonitorPanel.dbMonHChartRangeComboBox.setEnabled(false);
    histTraceChart = true;
    Thread runTrace = new Thread(this);
    runTrace.start();
  }

  // Monitor History Panel
  // ---------------------
  void refreshHistoryPanel(boolean requestFocus) {
    // Each tick re-reads only the recording state for the top panel; the charts change only when a
    // range is chosen. On focus the range box is set to the context's stored position.
    refreshMonHistoryTopPanel(dbManager.monitorSalState());
    if (!monitorTimer.isRunning()) {
      monitorTimer.start();
    }
    if (requestFocus) {
      setChartRangeComboBoxIndex(EMMonitorPanel.dbMonHChartRangeComboBox);
    }
  }

  /**
   * Empties every history trace that exists before a range is redrawn.
   */
  void resetHistoryCharts() {
    if (histNodeCpuTrace != null) {
      histNodeCpuTrace.removeAllPoints();
    }
    if (histProcCpuTrace != null) {
      histProcCpuTrace.removeAllPoints();
    }
    if (histCallsTrace != null) {
      histCallsTrace.removeAllPoints();
    }
    if (histConnTrace != null) {
      histConnTrace.removeAllPoints();
    }
    if (histCacheTrace != null) {
      histCacheTrace.removeAllPoints();
    }
    if (histVcTrace != null) {
      histVcTrace.removeAllPoints();
    }
    if (histIoreadTrace != null) {
      histIoreadTrace.removeAllPoints();
    }
    if (histIowriteTrace != null) {
      histIowriteTrace.removeAllPoints();
    }
  }

  /**
   * Creates the four history charts on first use with an X viewport from minXrange to maxXrange in
   * epoch ms; later calls only move the viewport of the existing charts.
   */
  void createHistoryCharts(double minXrange, double maxXrange) {
    if (histCpuChart == null) {
      histNodeCpuTrace = createActivityTrace("server", EMUiResources.getChartNodeCpuTraceColor(), 0, true);
      histProcCpuTrace = createActivityTrace("database", EMUiResources.getChartProcCpuTraceColor(), 0, true);
      histCpuChart = createActivityChart(histNodeCpuTrace, histProcCpuTrace, minXrange, maxXrange, 100.0, true);
      EMMonitorPanel.dbMonHCpuChartPanel.add(histCpuChart);
      EMMonitorPanel.dbMonHCpuChartPanel.invalidate();
    } else {
      updateActivityChart(histCpuChart, minXrange, maxXrange, true);
    }
    if (histCallsChart == null) {
      histCallsTrace = createActivityTrace("calls", EMUiResources.getChartCallsTraceColor(), 0, true);
      histConnTrace = createActivityTrace("connections", EMUiResources.getChartConnTraceColor(), 0, true);
      histCallsChart = createActivityChart(histCallsTrace, histConnTrace, minXrange, maxXrange, 0.0, true);
      EMMonitorPanel.dbMonHQueryChartPanel.add(histCallsChart);
      EMMonitorPanel.dbMonHQueryChartPanel.invalidate();
    } else {
      updateActivityChart(histCallsChart, minXrange, maxXrange, true);
    }
    if (histCacheChart == null) {
      histCacheTrace = createActivityTrace("hits", EMUiResources.getChartCacheTraceColor(), 0, true);
      histVcTrace = createActivityTrace("version collection", EMUiResources.getChartVcTraceColor(), 0, true);
      histCacheChart = createActivityChart(histCacheTrace, histVcTrace, minXrange, maxXrange, 100.0, true);
      EMMonitorPanel.dbMonHCacheChartPanel.add(histCacheChart);
      EMMonitorPanel.dbMonHCacheChartPanel.invalidate();
    } else {
      updateActivityChart(histCacheChart, minXrange, maxXrange, true);
    }
    if (histIoChart == null) {
      histIoreadTrace = createActivityTrace("read", EMUiResources.getChartIoreadTraceColor(), 0, true);
      histIowriteTrace = createActivityTrace("write", EMUiResources.getChartIowriteTraceColor(), 0, true);
      histIoChart = createActivityChart(histIoreadTrace, histIowriteTrace, minXrange, maxXrange, 0.0, true);
      EMMonitorPanel.dbMonHDiskChartPanel.add(histIoChart);
      EMMonitorPanel.dbMonHDiskChartPanel.invalidate();
    } else {
      updateActivityChart(histIoChart, minXrange, maxXrange, true);
    }
  }

  /**
   * Asks before starting or stopping the server's recording session, then refreshes the top panel
   * if the history tab is current; on failure an error dialog is shown and the panel is left as it
   * was.
   */
  void manageMonSalRecord(boolean isRunning) {
    String message = String.format("Do you really want to %s a server activity recording session?",
        (isRunning) ? "start" : "stop");
    if (DlgUtils.ask(message)) {
      try {
        dbManager.monitorSalRecord(isRunning);
        if (contextInfo.selectedTabPane == EMMonitorPanel.dbHistoryPanel) {
          refreshMonHistoryTopPanel(dbManager.monitorSalState());
        }
      } catch (MtDBAException e) {
        DlgUtils.error(e, dbManager.getQualifiedName());
      }
    }
  }

  /**
   * Updates the recording status row and stores the state's sample interval in the context for
   * later range loads. SAL_ON gets icon 2, SAL_OFF icon 1, and any other state or no state icon 0.
   * The record line appears only with a start time and at least one available record. The range
   * box follows whether a state exists, unless a history draw is in progress.
   */
  void refreshMonHistoryTopPanel(MtDBAMonSalState state) {
    String heading = "";
    String recordsText = "";
    int iconIndex;
    boolean running = false;
    if (state != null) {
      running = (state.state == MtDBAMonSalState.SAL_ON);
      contextInfo.chartSamplingInterval = state.timeInterval;
      if (!histTraceChart) {
        EMMonitorPanel.dbMonHChartRangeComboBox.setEnabled(true);
      }
    } else {
      if (!histTraceChart) {
        EMMonitorPanel.dbMonHChartRangeComboBox.setEnabled(false);
      }
    }
    // On this tab Freeze and Run act on the recording session, so their enabled state follows
    // whether recording is on.
    refreshMenubar(running, true);
    if (state == null) {
      iconIndex = 0;
      heading = "Activity recording is not available";
      EMMonitorPanel.dbMonHistoryIconLabel.setIcon(
          EMUiResources.getChartBigIcon(iconIndex));
      EMMonitorPanel.dbMonHistoryStateLabel.setText(heading);
      EMMonitorPanel.dbMonHistoryRecordsLabel.setText(recordsText);
    } else {
      // 3 = recording running, 2 = recording stopped
      if (state.state == MtDBAMonSalState.SAL_ON) {
        iconIndex = 2;
        heading = "Activity recording is running";
        recordsText = "";
        if ((state.startTime != null) && (state.availRecordCount > 0)) {
          recordsText = String.format("%d record(s) collected since %s",
              state.availRecordCount,
              state.startTime);
        }
      } else if (state.state == MtDBAMonSalState.SAL_OFF) {
        iconIndex = 1;
        heading = "Activity recording is not running";
        recordsText = "";
        if ((state.startTime != null) && (state.availRecordCount > 0)) {
          recordsText = String.format("%d record(s) collected since %s",
              state.availRecordCount,
              state.startTime);
        }
      } else {
        iconIndex = 0;
        heading = "Activity recording is not available";
        recordsText = "";
      }
      EMMonitorPanel.dbMonHistoryIconLabel.setIcon(
          EMUiResources.getChartBigIcon(iconIndex));
      EMMonitorPanel.dbMonHistoryStateLabel.setText(heading);
      EMMonitorPanel.dbMonHistoryRecordsLabel.setText(recordsText);
    }
  }

  /**
   * Fills the range info fields; without a start time or available records all five show "not
   * available". Collected is the smaller of expected and available, e.g. max 288 and 300 available
   * → 288. End time is start plus recordCount samples of timeInterval minutes, so 288 × 5 min
   * lands 24 hours later. If startTime does not parse, the end stays "not available" while the
   * other fields are filled.
   */
  void refreshMonHistoryChartPanel(MtDBAMonSalState state, int recordCount) {
    String startDateTime = "not available";
    String endDateTime = "not available";
    String interval = "not available";
    String expectedRecords = "not available";
    String collectedRecords = "not available";
    if ((state != null) && (state.startTime != null) && (state.availRecordCount > 0)) {
      startDateTime = state.startTime;
      interval = String.format("%d minutes", state.timeInterval);
      expectedRecords = String.format("%d record(s)", state.maxRecordCount);
      int count = Math.min(state.maxRecordCount, state.availRecordCount);
      collectedRecords = String.format("%d record(s)", count);
      try {
        Date startDate = sdfDateTime.parse(state.startTime);
        // The 1000L literal makes the product long; e.g. 8640 × 5 × 60 000 would exceed the int
        // range.
        long endDateTimeMilis = startDate.getTime() + (recordCount * (state.timeInterval * 60 * 1000L));
        Date end = new Date(endDateTimeMilis);
        endDateTime = sdfDateTime.format(end);
      } catch (ParseException e) {
      }
    }
    EMMonitorPanel.dbMonHChartStDateText.setText(startDateTime);
    EMMonitorPanel.dbMonHChartEndDateText.setText(endDateTime);
    EMMonitorPanel.dbMonHChartIntervalText.setText(interval);
    EMMonitorPanel.dbMonHChartExpRecText.setText(expectedRecords);
    EMMonitorPanel.dbMonHChartColRecText.setText(collectedRecords);
  }

  /**
   * Clears the previous counters so the first sample of a new pass yields zero deltas.
   */
  void resetPrevCounter() {
    for (int i = 0; i < MAX_ACTIVITY_COUNTERS_IDX; i++) {
      prevActivityCounter[i] = 0;
    }
  }

  /**
   * Returns how much a cumulative counter grew since the previous sample, then stores the new raw
   * value. With no stored value (0) the result is 0, so the first sample contributes nothing: raw
   * 1000, 1250, 1400 give 0, 250, 150. The difference is narrowed to int.
   */
  int getCount(int idx, long currentValue) {
    int value = 0;
    if (prevActivityCounter[idx] > 0) {
      value = (int) (currentValue - prevActivityCounter[idx]);
    }
    prevActivityCounter[idx] = currentValue;
    return value;
  }
  
  /**
   * Runs on the worker thread. It blanks the eight peak fields and empties the history traces
   * first, so a missing range simply clears the tab. Otherwise it walks the samples from the
   * recording start, one interval apart, plotting each metric and tracking each peak with the time
   * it first occurred, since strict comparisons keep the earliest. Cumulative call, cache fetch
   * and I/O counters become per-sample deltas through getCount.
   */
  void refreshMonHistoryCharts(MtDBAMonSalState state, MtDBAMonSalInfo[] salInfo) {
    String nodeCpuUsage = "not available";
    String procCpuUsage = "not available";
    String connCount = "not available";
    String callsCount = "not available";
    String cacheHitsMin = "not available";
    String cacheHitsMax = "not available";
    String ioRead = "not available";
    String ioWrite = "not available";
    boolean accessed = false;
    long sampleTimeMilis;
    Date sampleTime;

    resetHistoryCharts();
    EMMonitorPanel.dbMonHNodeCpuMaxText.setText(nodeCpuUsage);
    EMMonitorPanel.dbMonHProcCpuMaxText.setText(procCpuUsage);
    EMMonitorPanel.dbMonHQueryConnText.setText(connCount);
    EMMonitorPanel.dbMonHQueryCallText.setText(callsCount);
    EMMonitorPanel.dbMonHCacheMinText.setText(cacheHitsMin);
    EMMonitorPanel.dbMonHCacheMaxText.setText(cacheHitsMax);
    EMMonitorPanel.dbMonHIOReadMaxText.setText(ioRead);
    EMMonitorPanel.dbMonHIOWriteMaxText.setText(ioWrite);
    // A null state or sample array leaves the tab blanked.
    if ((state == null) || (salInfo == null)) {
      return;
    }

    long sampleMilis;
    int maxNodeCpuUsage = 0;
    int maxProcCpuUsage = 0;
    int maxConnCount = 0;
    int maxCallsCount = 0;
    double hits;
    double maxCacheHits = 0.0;
    double mcacheHits = 100.0;
    int cacheReadCounter = 0;
    int cacheCounter = 0;
    double ior = 0.0;
    double maxIoRead = 0.0;
    double iow = 0.0;
    double maxIoWrite = 0.0;
    // Local Date that shadows the static tree object; it stays at the current time when startTime
    // cannot be parsed.
    Date current = new Date();
    // Sample interval in seconds (5 minutes → 300); each use multiplies by 1000 to get
    // milliseconds.
    long intervalMilis = (state.timeInterval * 60);

    resetPrevCounter();
    try {
      // A parse failure keeps the current time as the start.
      current = sdfDateTime.parse(state.startTime);
    } catch (ParseException e) {
    }
    // sampleTime is the same object as current and is advanced in the loop, so the per-peak Dates
    // are created as copies beforehand.
    sampleTime = current;
    Date nodeCpuTime = new Date(current.getTime());
    Date procCpuTime = new Date(current.getTime());
    Date connTime = new Date(current.getTime());
    Date callsTime = new Date(current.getTime());
    Date cacheHitTime = new Date(current.getTime());
    Date cacheMissTime = new Date(current.getTime());
    Date ioReadTime = new Date(current.getTime());
    Date ioWriteTime = new Date(current.getTime());
    sampleTimeMilis = current.getTime();
    // The viewport covers the samples plus two spare intervals: 10 samples at 5 minutes give 12 ×
    // 300 000 ms, one hour after the start.
    createHistoryCharts(sampleTimeMilis, sampleTimeMilis + ((salInfo.length + 2) * (intervalMilis * 1000)));
    int callCount;
    int ioreadCount;
    int iowriteCount;
    for (MtDBAMonSalInfo info : salInfo) {
      if (maxNodeCpuUsage < info.nodeCpuUsage) {
        maxNodeCpuUsage = info.nodeCpuUsage;
        nodeCpuTime.setTime(sampleTime.getTime());
      }
      if (maxProcCpuUsage < info.processCpuUsage) {
        maxProcCpuUsage = info.processCpuUsage;
        procCpuTime.setTime(sampleTime.getTime());
      }
      if (maxConnCount < info.connCount) {
        maxConnCount = info.connCount;
        connTime.setTime(sampleTime.getTime());
      }
      callCount = getCount(CALLS_COUNTER_IDX, info.connCallCounter);
      if (maxCallsCount < callCount) {
        maxCallsCount = callCount;
        callsTime.setTime(sampleTime.getTime());
      }

      cacheReadCounter = getCount(FETCH_READ_COUNTER_IDX, info.cacheFetchReadCounter);
      cacheCounter = getCount(FETCH_COUNTER_IDX, info.cacheFetchCounter);
      // Hit ratio is the share of fetches that needed no read: 200 fetches with 30 reads → 170 ×
      // 100 / 200 = 85.0. With no fetches in the interval the point is plotted as 0 and ignored
      // for min/max.
      hits = 0.0;
      if (cacheCounter != 0) {
        hits = (((cacheCounter - cacheReadCounter) * 100.0) / (cacheCounter * 1.0));
        // cacheHitTime marks when the lowest ratio occurred and cacheMissTime when the highest
        // did.
        if (mcacheHits > hits) {
          mcacheHits = hits;
          cacheHitTime.setTime(sampleTime.getTime());
        }
        if (maxCacheHits < hits) {
          maxCacheHits = hits;
          cacheMissTime.setTime(sampleTime.getTime());
        }
        accessed = true;
      }

      ioreadCount = getCount(IOREAD_COUNTER_IDX, info.siloReadCounter);
      // Read delta times page size, divided by 1024 and shown as MB: 512 reads × 8 = 4096 / 1024 =
      // 4.0.
      ior = ((ioreadCount * info.pageSize * 1.0) / 1024.0);
      if (maxIoRead < ior) {
        maxIoRead = ior;
        ioReadTime.setTime(sampleTime.getTime());
      }
      iowriteCount = getCount(IOWRITE_COUNTER_IDX, info.siloWriteCounter);
      iow = ((iowriteCount * info.pageSize * 1.0) / 1024.0);
      if (maxIoWrite < iow) {
        maxIoWrite = iow;
        ioWriteTime.setTime(sampleTime.getTime());
      }

      // Update Traces
      sampleMilis = sampleTime.getTime();
      if (histNodeCpuTrace != null) {
        histNodeCpuTrace.addPoint(sampleMilis, 1.0 * info.nodeCpuUsage);
      }
      if (histProcCpuTrace != null) {
        histProcCpuTrace.addPoint(sampleMilis, 1.0 * info.processCpuUsage);
      }
      if (histCallsTrace != null) {
        histCallsTrace.addPoint(sampleMilis, callCount * 1.0);
      }
      if (histConnTrace != null) {
        histConnTrace.addPoint(sampleMilis, info.connCount * 1.0);
      }
      if (histCacheTrace != null) {
        histCacheTrace.addPoint(sampleMilis, hits);
      }
      if (histVcTrace != null) {
        histVcTrace.addPoint(sampleMilis, ((info.vcActive) ? VC_TRACE_TRUE : VC_TRACE_FALSE));
      }
      if (histIoreadTrace != null) {
        histIoreadTrace.addPoint(sampleMilis, ior);
      }
      if (histIowriteTrace != null) {
        histIowriteTrace.addPoint(sampleMilis, iow);
      }
      // Sample times are derived by stepping the interval from the start, not read from the
      // samples.
      sampleTime.setTime((sampleTime).getTime() + (intervalMilis * 1000));
    }
    nodeCpuUsage = String.format("%.2f %% (%s)",
        (1.0 * maxNodeCpuUsage),
        sdfXAxisHistDateTime.format(nodeCpuTime));
    procCpuUsage = String.format("%.2f %% (%s)",
        (1.0 * maxProcCpuUsage),
        sdfXAxisHistDateTime.format(procCpuTime));
    connCount = String.format("%d (%s)",
        maxConnCount,
        sdfXAxisHistDateTime.format(connTime));
    callsCount = String.format("%d (%s)",
        maxCallsCount,
        sdfXAxisHistDateTime.format(callsTime));
    // Cache min/max stay "not available" if no sample had any fetches.
    if (accessed) {
      cacheHitsMin = String.format("%.2f %% (%s)",
          mcacheHits,
          sdfXAxisHistDateTime.format(cacheHitTime));
      cacheHitsMax = String.format("%.2f %% (%s)",
          maxCacheHits,
          sdfXAxisHistDateTime.format(cacheMissTime));
    }
    ioRead = String.format("%.2f MB (%s)",
        maxIoRead,
        sdfXAxisHistDateTime.format(ioReadTime));
    ioWrite = String.format("%.2f MB (%s)",
        maxIoWrite,
        sdfXAxisHistDateTime.format(ioWriteTime));

    EMMonitorPanel.dbMonHNodeCpuMaxText.setText(nodeCpuUsage);
    EMMonitorPanel.dbMonHProcCpuMaxText.setText(procCpuUsage);
    EMMonitorPanel.dbMonHQueryConnText.setText(connCount);
    EMMonitorPanel.dbMonHQueryCallText.setText(callsCount);
    EMMonitorPanel.dbMonHCacheMinText.setText(cacheHitsMin);
    EMMonitorPanel.dbMonHCacheMaxText.setText(cacheHitsMax);
    EMMonitorPanel.dbMonHIOReadMaxText.setText(ioRead);
    EMMonitorPanel.dbMonHIOWriteMaxText.setText(ioWrite);
  }

  // Monitor Summary Panel
  // ---------------------
  BigDecimal convertKBToMB(long bytes) {
    // Divides by 1024 and rounds up to one decimal, away from zero: 1025 → 1.0009… → 1.1, and 1500
    // → 1.46… → 1.5.
    double result = (bytes / 1024.0);
    return new BigDecimal(result).setScale(1, BigDecimal.ROUND_UP);
  }

  /**
   * Page cache size is divided by 1024 in integer arithmetic; an object table upper limit of 0 or
   * less is shown as "unlimited".
   */
  void refreshSummaryObjectManagerPanel(MtDBAMonGOMInfo omInfo) {
    if (omInfo != null) {
      EMMonitorPanel.dbMonSingleVersionText.setText("" + omInfo.singleVersionCnt);
      EMMonitorPanel.dbMonMultiVersionText.setText("" + omInfo.multipleVersionCnt);
      EMMonitorPanel.dbMonCacheSzText.setText("" + (omInfo.pageCacheSize / 1024) + " MB");
      String status = "not available";
      if (omInfo.objectTableMaxSize > 0) {
        status = String.format("%.1f MB, %.1f MB, %.1f MB",
            convertKBToMB(omInfo.objectTableSize),
            convertKBToMB(omInfo.objectTableInuseSize),
            convertKBToMB(omInfo.objectTableMaxSize));
      } else {
        status = String.format("%.1f MB, %.1f MB, %s",
            convertKBToMB(omInfo.objectTableSize),
            convertKBToMB(omInfo.objectTableInuseSize),
            "unlimited");
      }
      EMMonitorPanel.dbMonObjectTableSzText.setText(status);
    } else {
      EMMonitorPanel.dbMonSingleVersionText.setText("not available");
      EMMonitorPanel.dbMonMultiVersionText.setText("not available");
      EMMonitorPanel.dbMonCacheSzText.setText("not available");
      EMMonitorPanel.dbMonObjectTableSzText.setText("not available");
    }
  }

  /**
   * Page sizes here are in KB, so page counts times pageSize go through convertKBToMB. High-water
   * is the truncated percentage of capacity: 750 of 1000 pages → 75%.
   */
  void refreshSiloManagerPanel(MtDBAMonSMInfo silomInfo) {
    if (silomInfo != null) {
      EMMonitorPanel.dbMonSMPageSzText.setText("" + silomInfo.pageSize + " KB");
      EMMonitorPanel.dbMonSMUsedSzText.setText("" + convertKBToMB(silomInfo.pageInuse * silomInfo.pageSize) + " MB");
      EMMonitorPanel.dbMonSMHighwaterText.setText(""
          + (int) ((float) silomInfo.pageHighwater / (float) silomInfo.pageCapacity * 100.0) + "%");
      EMMonitorPanel.dbMonSMTotalSzText.setText("" + convertKBToMB(silomInfo.pageCapacity * silomInfo.pageSize) + " MB");
      EMMonitorPanel.dbMonSMMirrorText.setText(DBManager.getMirrorModeText(silomInfo.dataMirroring));
      EMMonitorPanel.dbMonSMAutoExtendText.setText(DBManager.getAutoModeText(silomInfo.siloAutoextend));
      EMMonitorPanel.dbMonSMVCText.setText(DBManager.getAutoModeText(silomInfo.autoVc));
      EMMonitorPanel.dbMonSMLastVCDateText.setText(silomInfo.lastCollectDate);
    } else {
      EMMonitorPanel.dbMonSMPageSzText.setText("not available");
      EMMonitorPanel.dbMonSMUsedSzText.setText("not available");
      EMMonitorPanel.dbMonSMHighwaterText.setText("not available");
      EMMonitorPanel.dbMonSMTotalSzText.setText("not available");
      EMMonitorPanel.dbMonSMMirrorText.setText("not available");
      EMMonitorPanel.dbMonSMAutoExtendText.setText("not available");
      EMMonitorPanel.dbMonSMVCText.setText("not available");
      EMMonitorPanel.dbMonSMLastVCDateText.setText("not available");
    }
  }

  /**
   * Transport and port come from the DBManager rather than the reply, so they are shown even when
   * cmInfo is null.
   */
  void refreshConnectionManagerPanel(MtDBAMonCMInfo cmInfo) {
    if (cmInfo != null) {
      EMMonitorPanel.dbMonCMActiveText.setText("" + cmInfo.active);
      EMMonitorPanel.dbMonCMOpenText.setText("" + cmInfo.opened);
      EMMonitorPanel.dbMonCMKilledText.setText("" + cmInfo.killed);
      EMMonitorPanel.dbMonCMTransportText.setText(current.dbManager.getConnectionTransports());
      EMMonitorPanel.dbMonCMAccessControlText.setText(DBManager.getEnabledText(cmInfo.accessControl));
      EMMonitorPanel.dbMonCMPortNumberText.setText("" + current.dbManager.getPortmonNumber());
    } else {
      EMMonitorPanel.dbMonCMActiveText.setText("not available");
      EMMonitorPanel.dbMonCMOpenText.setText("not available");
      EMMonitorPanel.dbMonCMKilledText.setText("not available");
      EMMonitorPanel.dbMonCMTransportText.setText(current.dbManager.getConnectionTransports());
      EMMonitorPanel.dbMonCMAccessControlText.setText("not available");
      EMMonitorPanel.dbMonCMPortNumberText.setText("" + current.dbManager.getPortmonNumber());
    }
  }

  /**
   * The state field shows enabled when tmDisabled is false.
   */
  void refreshTransactionManagerPanel(MtDBAMonTMInfo tmInfo) {
    if (tmInfo != null) {
      EMMonitorPanel.dbMonTMActiveText.setText("" + tmInfo.activeTranCount);
      EMMonitorPanel.dbMonTMActiveVerAcsText.setText("" + tmInfo.versionAccessCount);
      EMMonitorPanel.dbMonTMLtimeText.setText("" + tmInfo.currentLtime);
      EMMonitorPanel.dbMonTMBlockedText.setText("" + tmInfo.blockedCount);
      EMMonitorPanel.dbMonTMRlocksText.setText("" + tmInfo.readLocksCount);
      EMMonitorPanel.dbMonTMStateText.setText(DBManager.getEnabledText(!tmInfo.tmDisabled));
      EMMonitorPanel.dbMonTMCommitedText.setText("" + tmInfo.committedCounter);
      EMMonitorPanel.dbMonTMAbortedText.setText("" + tmInfo.abortedCounter);
      EMMonitorPanel.dbMonTMDeadlockedText.setText("" + tmInfo.deadlocksCounter);
    } else {
      EMMonitorPanel.dbMonTMActiveText.setText("not available");
      EMMonitorPanel.dbMonTMActiveVerAcsText.setText("not available");
      EMMonitorPanel.dbMonTMLtimeText.setText("not available");
      EMMonitorPanel.dbMonTMBlockedText.setText("not available");
      EMMonitorPanel.dbMonTMRlocksText.setText("not available");
      EMMonitorPanel.dbMonTMStateText.setText("not available");
      EMMonitorPanel.dbMonTMCommitedText.setText("not available");
      EMMonitorPanel.dbMonTMAbortedText.setText("not available");
      EMMonitorPanel.dbMonTMDeadlockedText.setText("not available");
    }
  }

  /**
   * A non-positive ID becomes an empty cell, for example a connection that holds no transaction.
   */
  String formatID(long id) {
    String ret = "";
    if (id > 0) {
      ret = "" + id;
    }
    return ret;
  }

  /**
   * A negative wait time shows as "infinite"; zero and positive values print as numbers.
   */
  String formatTranWaitTime(int wtime) {
    String ret = "";
    if (wtime < 0) {
      ret = "infinite";
    } else {
      ret = "" + wtime;
    }
    return ret;
  }

  /**
   * Rebuilds the table from scratch: rows are cleared first, so a null reply leaves it empty under
   * a label with no count. The 15 values per row must follow the model's column order.
   */
  void refreshTransactionsTable(MtDBAMonTransactionInfo[] transactionsInfo) {
    JTable table = EMMonitorPanel.dbTransactionsTable;
    DefaultTableModel model = (DefaultTableModel) table.getModel();
    model.setRowCount(0);
    Object[] data = null;
    if (transactionsInfo == null) {
      EMMonitorPanel.dbTransactionsLabel.setText("Transactions:");
    } else {
      int length = transactionsInfo.length;
      EMMonitorPanel.dbTransactionsLabel.setText("Transactions: " + length);
      for (int i = 0; i < length; ++i) {
        data = new Object[15];
        data[0] = formatID(transactionsInfo[i].tranId);
        data[1] = new Integer(transactionsInfo[i].clientConnId);
        data[2] = transactionsInfo[i].clientNodename;
        data[3] = transactionsInfo[i].clientUsername;
        data[4] = new Integer(transactionsInfo[i].clientPid);
        data[5] = formatID(transactionsInfo[i].blockTranId);
        data[6] = formatID(transactionsInfo[i].waitTranId);
        data[7] = formatID(transactionsInfo[i].blockObj);
        data[8] = new Integer(transactionsInfo[i].priority);
        data[9] = formatTranWaitTime(transactionsInfo[i].waitTime);
        data[10] = formatID(transactionsInfo[i].startLtime);
        data[11] = new Integer(transactionsInfo[i].readCount);
        data[12] = new Integer(transactionsInfo[i].writeCount);
        data[13] = new Integer(transactionsInfo[i].createCount);
        data[14] = new Integer(transactionsInfo[i].deleteCount);
        model.addRow(data);
      }
      EnterpriseManagerFrame.updateTableSize(table);
    }
    data = null;
  }

  /**
   * Same clear-then-fill pattern as the transactions table, with nine columns per data file.
   */
  void refreshSilosTable(MtDBAMonSiloInfo[] infos, JLabel label, JTable table) {
    DefaultTableModel model = (DefaultTableModel) table.getModel();
    model.setRowCount(0);
    Object[] data = null;
    int usage;
    if (infos == null) {
      label.setText("Data Files:");
    } else {
      data = null;
      int length = infos.length;
      label.setText("Data Files: " + length);
      for (int i = 0; i < length; ++i) {
        data = new Object[9];
        data[0] = new Integer(infos[i].sid);
        data[1] = infos[i].siloPathname;
        data[2] = DBManager.getSiloStatusMessage(infos[i].status,
            infos[i].vcActive,
            infos[i].vcLvl,
            infos[i].vcPos,
            infos[i].vcHwm);
        data[3] = new Long(infos[i].capacity);
        data[4] = new Long(infos[i].hwm);
        // Usage is in-use over capacity as a truncated percentage: 300 of 1200 → 25.
        usage = (int) ((float) infos[i].inuse / (float) infos[i].capacity * 100.0);
        data[5] = new Integer(usage);
        data[6] = new Long(infos[i].position);
        data[7] = new Integer(infos[i].readCounter);
        data[8] = new Integer(infos[i].writeCounter);
        model.addRow(data);
      }
      EnterpriseManagerFrame.updateTableSize(table);
    }
    data = null;
  }

  /**
   * Same clear-then-fill pattern; the procedure name is passed through
   * MtDBANative.prettyPrintServerCall for display.
   */
  void refreshConnectionsTable(MtDBAMonConnectionInfo[] connectionsInfo, JLabel label, JTable table) {
    DefaultTableModel model = (DefaultTableModel) table.getModel();
    model.setRowCount(0);
    Object[] data = null;
    if (connectionsInfo == null) {
      label.setText("Connections:");
    } else {
      int length = connectionsInfo.length;
      label.setText("Connections: " + length);
      for (int i = 0; i < length; ++i) {
        data = new Object[8];
        data[0] = new Integer(connectionsInfo[i].connId);
        data[1] = connectionsInfo[i].clientNodename;
        data[2] = connectionsInfo[i].clientUsername;
        data[3] = new Integer(connectionsInfo[i].clientPid);
        data[4] = new Integer(connectionsInfo[i].callCount);
        data[5] = formatID(connectionsInfo[i].tranId);
        data[6] = formatID(connectionsInfo[i].blockedTranId);
        data[7] = MtDBANative.prettyPrintServerCall(connectionsInfo[i].procedureName);
        model.addRow(data);
      }

      EnterpriseManagerFrame.updateTableSize(table);
    }

    data = null;
  }

  // Generic Change Operation
  // ------------------------
  void updateChangeParamOKButtonState() {
    // Enables OK only when the text passes the validator for the current operation; for the page
    // cache the check also receives the current size in cachesiz. OP_UNKNOWN matches no case and
    // leaves OK disabled.
    String param;
    boolean result = false;
    param = EnterpriseManagerFrame.changeDbParamText.getText();
    switch (changeParamOp) {
      case (OP_PAGECACHESIZ):
        if (MtDBAConfigInfo.isCacheSizeValid(param, cachesiz)) {
          result = true;
        }
        break;
      case (OP_SOTCAHESIZ):
        if (MtDBAConfigInfo.isObjectTableSizeValid(param)) {
          result = true;
        }
        break;
      case (OP_VCFREQ):
        if (MtDBAConfigInfo.isAutoCollectFreqValid(param)) {
          result = true;
        }
        break;
      case (OP_SOTFREQ):
        if (MtDBAConfigInfo.isObjTabClrFreqValid(param)) {
          result = true;
        }
        break;
    }
    EnterpriseManagerFrame.changeDbParamOKButton.setEnabled(result);
  }

  // Run Collect Operation
  // ---------------------
  void runVersionCollection(String askMessage, int level) {
    // Collects at the given level only after confirmation; a server error is shown to the user.
    if (DlgUtils.ask(askMessage)) {
      try {
        dbManager.collect(level);
      } catch (MtDBAException e) {
        DlgUtils.error(e, dbManager.getQualifiedName());
      }
    }
  }

  // Change Operation
  // ----------------
  void showChangeParamDlg(String info, String tip1, String label, String suffix) {
    // Prepares the shared dialog with an empty field and OK disabled, so a value can be accepted
    // only after the document listener validates it, then shows it relative to the frame.
    EnterpriseManagerFrame.changeDbParamInfoLabel.setText(info);
    EnterpriseManagerFrame.changeDbParamLabel.setText(label);
    EnterpriseManagerFrame.changeDbParamText.setText("");
    EnterpriseManagerFrame.changeDbParamText.setToolTipText(tip1);
    EnterpriseManagerFrame.changeDbParamUnitLabel.setText(suffix);
    EnterpriseManagerFrame.changeDbParamOKButton.setEnabled(false);
    EnterpriseManagerFrame.changeDbParamDialog.pack();
    ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.changeDbParamDialog,
        ResourceFileManager.windowLocation.RELATIVE);
  }

  /**
   * After showChangeParamDlg returns, the value is applied only if OK set changeParamOK. The MB
   * figure is multiplied by 1024 before it is sent, e.g. 64 → 65536; server errors are logged, not
   * shown.
   */
  void showExtendPageCacheDlg(int cachesize) {
    int param = 0;
    changeParamOK = false;
    cachesiz = cachesize;
    changeParamOp = OP_PAGECACHESIZ;
    String info = "Enter a new value to extend the server page cache size set to " + cachesize + "MB";
    String tip1 = "Greater than the minimum size of " + cachesize + "MB";
    String label = "New size:";
    String suffix = "MB";
    showChangeParamDlg(info, tip1, label, suffix);
    if (changeParamOK) {
      param = Integer.parseInt(EnterpriseManagerFrame.changeDbParamText.getText());
      try {
        dbManager.setServerPageCache(param * 1024);
      } catch (Exception e) {
        EMLogManager.logTrace(e, dbManager.getQualifiedName());
      }
    }
  }

  /**
   * A current size of 0 or less is presented as "unlimited", and the tooltip offers 0 to lift the
   * limit. The entered value is sent multiplied by 1024, as for the page cache.
   */
  void showExtendSotCacheDlg(int cachesize) {
    int param = 0;
    changeParamOK = false;
    changeParamOp = OP_SOTCAHESIZ;
    String size = "unlimited";
    if (cachesize > 0) {
      size = "" + cachesize + "MB";
    }
    String info = "Enter a new value to change the object table cache size set to " + size;
    String tip1 = "Multi-version object table maximum size or 0 to disable the control of the maximum size";
    String label = "New size:";
    String suffix = "MB";
    showChangeParamDlg(info, tip1, label, suffix);
    if (changeParamOK) {
      param = Integer.parseInt(EnterpriseManagerFrame.changeDbParamText.getText());
      try {
        dbManager.setServerObjectTableCache(param * 1024);
      } catch (Exception e) {
        EMLogManager.logTrace(e, dbManager.getQualifiedName());
      }
    }
  }

  /**
   * The frequency is sent as entered; which values are accepted is decided by
   * isAutoCollectFreqValid.
   */
  void showChangeAutoVcRunFreqDlg(int freq) {
    int param = 0;
    String tip1 = "Automatic object version collection run frequency between 5 and 360";
    changeParamOK = false;
    changeParamOp = OP_VCFREQ;
    String info = "Enter a new value to change the version collection run frequency set to " + freq;
    String label = "New frequency:";
    String suffix = "seconds";
    showChangeParamDlg(info, tip1, label, suffix);
    if (changeParamOK) {
      param = Integer.parseInt(EnterpriseManagerFrame.changeDbParamText.getText());
      try {
        dbManager.setVcRunFrequency(param);
      } catch (Exception e) {
        EMLogManager.logTrace(e, dbManager.getQualifiedName());
      }
    }
  }

  /**
   * The frequency is sent as entered; which values are accepted is decided by
   * isObjTabClrFreqValid.
   */
  void showChangeSotRunFreqDlg(int freq) {
    int param = 0;
    String tip1 = "Automatic object table clearing run frequency between 3 and 120";
    changeParamOK = false;
    changeParamOp = OP_SOTFREQ;
    String info = "Enter a new value to change the object table clearing run frequency set to " + freq;
    String label = "New frequency:";
    String suffix = "seconds";
    showChangeParamDlg(info, tip1, label, suffix);
    if (changeParamOK) {
      param = Integer.parseInt(EnterpriseManagerFrame.changeDbParamText.getText());
      try {
        dbManager.setClrSotRunFrequency(param);
      } catch (Exception e) {
        EMLogManager.logTrace(e, dbManager.getQualifiedName());
      }
    }
  }

  /**
   * Per-database view settings, kept in the tree object's info Vector while another database is
   * selected. chartSamplingInterval is the recording interval in minutes used to size history
   * requests.
   */
  class MonitorContextInfo {

    Component selectedTabPane;
    /**
     * Index into the refresh combo boxes; refreshInterval holds the matching value in seconds.
     */
    int refreshIntervalPosition;
    int refreshInterval;
    int chartRangePosition;
    int chartSamplingInterval;
    double monitorDividerProportionalLocation;
  }
}
