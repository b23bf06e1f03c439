/*
 * Builds the monitor pane: a toolbar above six tabs (Summary, Data Files, Connections,
 * Transactions, Activity, History), each laid out with GridBagLayout and filled with titled boxes
 * of caption and value labels, tables and empty chart panels. The constructor runs initComponents,
 * which creates every component first and then lays out the toolbar and each tab in screen order,
 * using addRefreshBar and addChartArea for repeated strips and areas and two factory methods for
 * table models that two tabs share. Components other code must reach are stored in public static
 * fields; captions and containers stay local. No data is loaded here: tables start with no rows,
 * value labels start blank and chart panels start empty.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Panel for monitoring a running database: summary, data files, connections, transactions, live
 * activity charts and the recorded activity history. MonitorDisplayer fills every field and adds
 * the pie charts and the activity charts into their panels.
 */
public class EMMonitorPanel extends JPanel {

  /**
   * All construction work is in initComponents; the panel holds no other state.
   */
  public EMMonitorPanel() {
    initComponents();
  }

  /**
   * Creates all components before any layout, so each later block only arranges objects that
   * already exist. The order of the addTab calls below fixes the tab indexes: Summary 0, Data
   * Files 1, Connections 2, Transactions 3, Activity 4, History 5.
   */
  private void initComponents() {
    monitorToolbarPanel = new JPanel();
    // The toolbar and the separator under it are only reached through the toolbar panel, so they
    // stay locals.
    JToolBar monitorToolBar = new JToolBar();
    monitorShowHideTreeButton = new JToolbarButton();
    monitorRefreshButton = new JToolbarButton();
    monitorPingButton = new JToolbarButton();
    monitorFreezeButton = new JToolbarButton();
    monitorRunButton = new JToolbarButton();
    monitorCollectButton = new JToolbarButton();
    JSeparator jSeparator1 = new JSeparator();
    monitorTabbedPane = new JTabbedPane();

    // Only the value labels, tables, combos and chart panels that change at run time go into
    // static fields; each caption label is a local that gets its text once below.
    dbSummaryPanel = new JPanel();
    dbMonSummaryIconLabel = new JLabel();
    dbMonSummaryTimeLabel = new JLabel();
    dbMonSummaryRefreshComboBox = new JComboBox<String>();
    JPanel dbMonSummarySizePanel = new JPanel();
    dbMonSummaryPercentLabel = new JLabel();
    dbMonSummaryPieChartPanel = new JPanel();
    JPanel dbMonSummaryOMPanel = new JPanel();
    JLabel dbMonSingleVersionLabel = new JLabel();
    dbMonSingleVersionText = new JLabel();
    JLabel dbMonMultiVersionLabel = new JLabel();
    dbMonMultiVersionText = new JLabel();
    JLabel dbMonCacheSzLabel = new JLabel();
    dbMonCacheSzText = new JLabel();
    JLabel dbMonObjectTableSzLabel = new JLabel();
    dbMonObjectTableSzText = new JLabel();
    dbMonSummarySplitPane = new JSplitPane();
    JPanel dbMonSummarySilosPanel = new JPanel();
    dbMonSummarySilosLabel = new JLabel();
    JScrollPane dbMonSummarySilosScrollPane = new JScrollPane();
    // The frame's factory supplies the table; the setModel call further down replaces its model
    // with one whose column classes are chosen here.
    dbMonSummarySilosTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    JPanel dbMonSummaryConnectionsPanel = new JPanel();
    dbMonSummaryConnectionsLabel = new JLabel();
    JScrollPane dbMonSummaryConnectionsScrollPane = new JScrollPane();
    dbMonSummaryConnectionsTable = EnterpriseManagerFrame.createCustomScrollableJTable();

    dbDataFilesPanel = new JPanel();
    dbMonDataFilesIconLabel = new JLabel();
    dbMonDataFilesTimeLabel = new JLabel();
    dbMonDataFilesRefreshComboBox = new JComboBox<String>();
    JPanel dbMonDataFilesSizePanel = new JPanel();
    dbMonDataFilesPercentLabel = new JLabel();
    dbMonDataFilesPieChartPanel = new JPanel();
    JPanel dbMonSMPanel = new JPanel();
    JLabel dbMonSMPageSzLabel = new JLabel();
    dbMonSMPageSzText = new JLabel();
    JLabel dbMonSMUsedSzLabel = new JLabel();
    dbMonSMUsedSzText = new JLabel();
    JLabel dbMonSMHighwaterLabel = new JLabel();
    dbMonSMHighwaterText = new JLabel();
    JLabel dbMonSMTotalSzLabel = new JLabel();
    dbMonSMTotalSzText = new JLabel();
    JLabel dbMonSMMirrorLabel = new JLabel();
    dbMonSMMirrorText = new JLabel();
    JLabel dbMonSMAutoExtendLabel = new JLabel();
    dbMonSMAutoExtendText = new JLabel();
    JLabel dbMonSMVCLabel = new JLabel();
    dbMonSMVCText = new JLabel();
    JLabel dbMonSMLastVCDateLabel = new JLabel();
    dbMonSMLastVCDateText = new JLabel();
    dbDataFilesLabel = new JLabel();
    JScrollPane dbDataFilesScrollPane = new JScrollPane();
    dbDataFilesTable = EnterpriseManagerFrame.createCustomScrollableJTable();

    dbConnectionsPanel = new JPanel();
    dbMonConnIconLabel = new JLabel();
    dbMonConnTimeLabel = new JLabel();
    dbMonConnRefreshComboBox = new JComboBox<String>();
    JPanel dbMonCMPanel = new JPanel();
    JLabel dbMonCMActiveLabel = new JLabel();
    dbMonCMActiveText = new JLabel();
    JLabel dbMonCMOpenLabel = new JLabel();
    dbMonCMOpenText = new JLabel();
    JLabel dbMonCMKilledLabel = new JLabel();
    dbMonCMKilledText = new JLabel();
    JLabel dbMonCMTransportLabel = new JLabel();
    dbMonCMTransportText = new JLabel();
    JLabel dbMonCMAccessControlLabel = new JLabel();
    dbMonCMAccessControlText = new JLabel();
    JLabel dbMonCMPortNumberLabel = new JLabel();
    dbMonCMPortNumberText = new JLabel();
    dbConnectionsLabel = new JLabel();
    JScrollPane dbConnectionsScrollPane = new JScrollPane();
    dbConnectionsTable = EnterpriseManagerFrame.createCustomScrollableJTable();

    dbTransactionsPanel = new JPanel();
    dbMonTranIconLabel = new JLabel();
    dbMonTranTimeLabel = new JLabel();
    dbMonTranRefreshComboBox = new JComboBox<String>();
    JPanel dbMonTMPanel = new JPanel();
    JLabel dbMonTMActiveLabel = new JLabel();
    dbMonTMActiveText = new JLabel();
    JLabel dbMonTMActiveVerAcsLabel = new JLabel();
    dbMonTMActiveVerAcsText = new JLabel();
    JLabel dbMonTMLtimeLabel = new JLabel();
    dbMonTMLtimeText = new JLabel();
    JLabel dbMonTMBlockedLabel = new JLabel();
    dbMonTMBlockedText = new JLabel();
    JLabel dbMonTMRlocksLabel = new JLabel();
    dbMonTMRlocksText = new JLabel();
    JLabel dbMonTMStateLabel = new JLabel();
    dbMonTMStateText = new JLabel();
    JLabel dbMonTMCommitedLabel = new JLabel();
    dbMonTMCommitedText = new JLabel();
    JLabel dbMonTMAbortedLabel = new JLabel();
    dbMonTMAbortedText = new JLabel();
    JLabel dbMonTMDeadlockedLabel = new JLabel();
    dbMonTMDeadlockedText = new JLabel();
    dbTransactionsLabel = new JLabel();
    JScrollPane dbTransactionsScrollPane = new JScrollPane();
    dbTransactionsTable = EnterpriseManagerFrame.createCustomScrollableJTable();

    dbActivityPanel = new JPanel();
    dbMonActivityIconLabel = new JLabel();
    dbMonActivityTimeLabel = new JLabel();
    dbMonActivityRefreshComboBox = new JComboBox<String>();
    JPanel dbMonAChartsPanel = new JPanel();
    dbMonACpuChartPanel = new JPanel();
    dbMonANodeCpuCurText = new JLabel();
    dbMonANodeCpuMaxText = new JLabel();
    dbMonAProcCpuCurText = new JLabel();
    dbMonAProcCpuMaxText = new JLabel();
    dbMonAQueryChartPanel = new JPanel();
    dbMonAConnCurText = new JLabel();
    dbMonAConnMaxText = new JLabel();
    dbMonAQueryCurText = new JLabel();
    dbMonAQueryMaxText = new JLabel();
    dbMonACacheChartPanel = new JPanel();
    dbMonACacheCurText = new JLabel();
    dbMonACacheVcText = new JLabel();
    dbMonACacheMinText = new JLabel();
    dbMonACacheMaxText = new JLabel();
    dbMonADiskChartPanel = new JPanel();
    dbMonAIOReadCurText = new JLabel();
    dbMonAIOReadMaxText = new JLabel();
    dbMonAIOWriteCurText = new JLabel();
    dbMonAIOWriteMaxText = new JLabel();

    dbHistoryPanel = new JPanel();
    JPanel dbMonHistoryStatePanel = new JPanel();
    dbMonHistoryIconLabel = new JLabel();
    dbMonHistoryStateLabel = new JLabel();
    dbMonHistoryRecordsLabel = new JLabel();
    JPanel dbMonHChartPanel = new JPanel();
    JLabel dbMonHChartRangeLabel = new JLabel();
    dbMonHChartRangeComboBox = new JComboBox<String>();
    JPanel dbMonHChartInfoPanel = new JPanel();
    JLabel dbMonHChartStDateLabel = new JLabel();
    dbMonHChartStDateText = new JLabel();
    JLabel dbMonHChartEndDateLabel = new JLabel();
    dbMonHChartEndDateText = new JLabel();
    JLabel dbMonHChartIntervalLabel = new JLabel();
    dbMonHChartIntervalText = new JLabel();
    JLabel dbMonHChartExpRecLabel = new JLabel();
    dbMonHChartExpRecText = new JLabel();
    JLabel dbMonHChartColRecLabel = new JLabel();
    dbMonHChartColRecText = new JLabel();
    JPanel dbMonHChartsPanel = new JPanel();
    dbMonHCpuChartPanel = new JPanel();
    dbMonHNodeCpuMaxText = new JLabel();
    dbMonHProcCpuMaxText = new JLabel();
    dbMonHQueryChartPanel = new JPanel();
    dbMonHQueryConnText = new JLabel();
    dbMonHQueryCallText = new JLabel();
    dbMonHCacheChartPanel = new JPanel();
    dbMonHCacheMinText = new JLabel();
    dbMonHCacheMaxText = new JLabel();
    dbMonHDiskChartPanel = new JPanel();
    dbMonHIOReadMaxText = new JLabel();
    dbMonHIOWriteMaxText = new JLabel();

    GridBagConstraints gridBagConstraints;

    // The toolbar goes in NORTH at its preferred height and the tabbed pane in CENTER takes all
    // the remaining space.
    setLayout(new BorderLayout());

    // Two rows: the toolbar at gridy 0 and the separator at gridy 1.
    monitorToolbarPanel.setLayout(new GridBagLayout());

    // A non-floatable toolbar cannot be dragged out of the panel into its own window.
    monitorToolBar.setFloatable(false);
    // new ImageIcon(URL) throws a NullPointerException when getResource returns null, so every
    // icon named in this class must be on the classpath or building the panel fails.
    monitorShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    monitorShowHideTreeButton.setToolTipText("Show/Hide tree");
    // Not focusable, so a click on a toolbar button leaves the keyboard focus on the table or
    // field that had it.
    monitorShowHideTreeButton.setFocusable(false);
    // No button is given text, so these text positions only come into effect if text is set later.
    monitorShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    monitorShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    monitorToolBar.add(monitorShowHideTreeButton);

    monitorRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
    monitorRefreshButton.setToolTipText("Refresh monitoring information");
    monitorRefreshButton.setFocusable(false);
    monitorRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
    monitorRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    monitorToolBar.add(monitorRefreshButton);

    monitorPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
    monitorPingButton.setToolTipText("Ping database");
    monitorPingButton.setFocusable(false);
    monitorPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
    monitorPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    monitorToolBar.add(monitorPingButton);

    // The displayer sets the Freeze and Run tooltips and enables one of the two at a time.
    monitorFreezeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_stop.gif")));
    monitorFreezeButton.setToolTipText("Freeze screen");
    monitorFreezeButton.setFocusable(false);
    monitorFreezeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    monitorFreezeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    monitorToolBar.add(monitorFreezeButton);

    monitorRunButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_start.gif")));
    monitorRunButton.setToolTipText("Restart monitoring");
    // The panel starts in the running state: Freeze is enabled and Run is disabled.
    monitorRunButton.setEnabled(false);
    monitorRunButton.setFocusable(false);
    monitorRunButton.setHorizontalTextPosition(SwingConstants.CENTER);
    monitorRunButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    monitorToolBar.add(monitorRunButton);

    // Same setup as the other toolbar buttons; what it runs is decided by the listener attached
    // elsewhere.
    monitorCollectButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_collect.gif")));
    monitorCollectButton.setToolTipText("Reclaim datafile space");
    monitorCollectButton.setFocusable(false);
    monitorCollectButton.setHorizontalTextPosition(SwingConstants.CENTER);
    monitorCollectButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    monitorToolBar.add(monitorCollectButton);

    // weightx 1.0 with fill BOTH stretches the toolbar across the full width of the panel.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    monitorToolbarPanel.add(monitorToolBar, gridBagConstraints);

    // The color comes from the current look and feel, so the line matches other separators of the
    // UI.
    jSeparator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // Without the horizontal fill the separator would keep its small preferred width instead of
    // spanning the toolbar.
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    monitorToolbarPanel.add(jSeparator1, gridBagConstraints);

    // Both toolbar rows sit above every tab, so the buttons stay visible whichever tab is
    // selected.
    add(monitorToolbarPanel, BorderLayout.NORTH);

    // Summary
    // -------
    dbSummaryPanel.setLayout(new GridBagLayout());

    // Each tab starts with the same strip: a clock icon and the time of the last refresh, then the
    // refresh interval. The combo items are seconds that the displayer parses; all five combos
    // share one interval, whose default is the second item, 3 seconds.
    addRefreshBar(dbSummaryPanel, dbMonSummaryIconLabel, dbMonSummaryTimeLabel, dbMonSummaryRefreshComboBox);

    // The percentage and the pie show how much of the data files is used. The displayer adds the
    // pie into the empty panel.
    dbMonSummarySizePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Used space"));
    // GridLayout(1, 2) gives the percentage label and the pie panel equal halves of the box.
    dbMonSummarySizePanel.setLayout(new GridLayout(1, 2));
    // A large bold font so the percentage reads as the headline figure of the box.
    dbMonSummaryPercentLabel.setFont(new Font("Dialog", Font.BOLD, 24));
    dbMonSummaryPercentLabel.setHorizontalAlignment(SwingConstants.CENTER);
    dbMonSummarySizePanel.add(dbMonSummaryPercentLabel);
    dbMonSummaryPieChartPanel.setLayout(new GridBagLayout());
    dbMonSummarySizePanel.add(dbMonSummaryPieChartPanel);
    // No gridx or gridwidth, so the box takes the first cell of the row after the refresh bar and
    // the object manager box follows it in the same row.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    dbSummaryPanel.add(dbMonSummarySizePanel, gridBagConstraints);

    // GridLayout fills the cells row by row, so each caption must be added just before its value.
    dbMonSummaryOMPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Object manager"));
    // The row count must match the number of caption and value pairs: with rows fixed, GridLayout
    // derives the columns, so a fifth pair (10 components) with 4 rows would give ceil(10 / 4) = 3
    // columns and break the caption-value pairing.
    dbMonSummaryOMPanel.setLayout(new GridLayout(4, 2, 0, 4));
    dbMonSingleVersionLabel.setText("Single version objects:");
    dbMonSummaryOMPanel.add(dbMonSingleVersionLabel);
    dbMonSummaryOMPanel.add(dbMonSingleVersionText);
    dbMonMultiVersionLabel.setText("Multi version objects:");
    dbMonSummaryOMPanel.add(dbMonMultiVersionLabel);
    dbMonSummaryOMPanel.add(dbMonMultiVersionText);
    dbMonCacheSzLabel.setText("Page cache size:");
    dbMonSummaryOMPanel.add(dbMonCacheSzLabel);
    dbMonSummaryOMPanel.add(dbMonCacheSzText);
    dbMonObjectTableSzLabel.setText("Object table size:");
    dbMonSummaryOMPanel.add(dbMonObjectTableSzLabel);
    dbMonSummaryOMPanel.add(dbMonObjectTableSzText);
    // REMAINDER ends the row, so the split pane added next starts a new row below both boxes.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    dbSummaryPanel.add(dbMonSummaryOMPanel, gridBagConstraints);

    dbMonSummarySilosPanel.setLayout(new GridBagLayout());
    dbMonSummarySilosLabel.setText("Data Files:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    dbMonSummarySilosPanel.add(dbMonSummarySilosLabel, gridBagConstraints);
    // Each call of createSilosTableModel builds a new model, so this table and the Data Files tab
    // table have separate rows and must be filled separately.
    dbMonSummarySilosTable.setModel(createSilosTableModel());
    dbMonSummarySilosTable.setPreferredSize(new Dimension(525, 20));
    // A table asks its scroll pane for 400 pixels of height by default; the two summary tables
    // share the split pane, so each asks for less.
    dbMonSummarySilosScrollPane.setPreferredSize(new Dimension(450, 130));
    dbMonSummarySilosScrollPane.setViewportView(dbMonSummarySilosTable);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // With gridheight REMAINDER and weighty 1.0 the scroll pane is the last row of its panel and
    // takes all spare height below the caption.
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    dbMonSummarySilosPanel.add(dbMonSummarySilosScrollPane, gridBagConstraints);

    dbMonSummaryConnectionsPanel.setLayout(new GridBagLayout());
    dbMonSummaryConnectionsLabel.setText("Connections:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    dbMonSummaryConnectionsPanel.add(dbMonSummaryConnectionsLabel, gridBagConstraints);
    dbMonSummaryConnectionsTable.setModel(createConnectionsTableModel());
    dbMonSummaryConnectionsTable.setPreferredSize(new Dimension(525, 20));
    // Same 130 pixel request as the data files scroll pane, so the two halves of the split pane
    // start equal.
    dbMonSummaryConnectionsScrollPane.setPreferredSize(new Dimension(450, 130));
    dbMonSummaryConnectionsScrollPane.setViewportView(dbMonSummaryConnectionsTable);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    dbMonSummaryConnectionsPanel.add(dbMonSummaryConnectionsScrollPane, gridBagConstraints);

    // The data files sit above the connections. The displayer places the divider per database and
    // the frame saves it in the resource file.
    dbMonSummarySplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // A resize weight of 0.5 gives half of any change in height to each side of the divider.
    dbMonSummarySplitPane.setResizeWeight(0.5);
    dbMonSummarySplitPane.setTopComponent(dbMonSummarySilosPanel);
    dbMonSummarySplitPane.setBottomComponent(dbMonSummaryConnectionsPanel);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    // No side insets here because the two panels in the split pane already have their own 5 pixel
    // insets.
    gridBagConstraints.insets = new Insets(5, 0, 0, 0);
    dbSummaryPanel.add(dbMonSummarySplitPane, gridBagConstraints);

    // Tab index 0.
    monitorTabbedPane.addTab("Summary", dbSummaryPanel);

    // Data Files
    // ----------
    dbDataFilesPanel.setLayout(new GridBagLayout());

    addRefreshBar(dbDataFilesPanel, dbMonDataFilesIconLabel, dbMonDataFilesTimeLabel, dbMonDataFilesRefreshComboBox);

    dbMonDataFilesSizePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Used space"));
    dbMonDataFilesSizePanel.setLayout(new GridLayout(1, 2));
    dbMonDataFilesPercentLabel.setFont(new Font("Dialog", Font.BOLD, 24));
    dbMonDataFilesPercentLabel.setHorizontalAlignment(SwingConstants.CENTER);
    dbMonDataFilesSizePanel.add(dbMonDataFilesPercentLabel);
    dbMonDataFilesPieChartPanel.setLayout(new GridBagLayout());
    dbMonDataFilesSizePanel.add(dbMonDataFilesPieChartPanel);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // Weights 0.3 and 0.7 split the spare width between the used space box and the storage manager
    // box, giving the larger share to the storage manager box.
    gridBagConstraints.weightx = 0.3;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    dbDataFilesPanel.add(dbMonDataFilesSizePanel, gridBagConstraints);

    dbMonSMPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Storage manager"));
    // Eight rows for the eight caption and value pairs added below, with 5 pixels between the
    // columns.
    dbMonSMPanel.setLayout(new GridLayout(8, 2, 5, 4));
    dbMonSMPageSzLabel.setText("Page size:");
    dbMonSMPanel.add(dbMonSMPageSzLabel);
    dbMonSMPanel.add(dbMonSMPageSzText);
    dbMonSMUsedSzLabel.setText("Used size:");
    dbMonSMPanel.add(dbMonSMUsedSzLabel);
    dbMonSMPanel.add(dbMonSMUsedSzText);
    dbMonSMHighwaterLabel.setText("High water mark:");
    dbMonSMPanel.add(dbMonSMHighwaterLabel);
    dbMonSMPanel.add(dbMonSMHighwaterText);
    dbMonSMTotalSzLabel.setText("Total size:");
    dbMonSMPanel.add(dbMonSMTotalSzLabel);
    dbMonSMPanel.add(dbMonSMTotalSzText);
    dbMonSMMirrorLabel.setText("Data redundancy:");
    dbMonSMPanel.add(dbMonSMMirrorLabel);
    dbMonSMPanel.add(dbMonSMMirrorText);
    dbMonSMAutoExtendLabel.setText("Datafile auto-extend:");
    dbMonSMPanel.add(dbMonSMAutoExtendLabel);
    dbMonSMPanel.add(dbMonSMAutoExtendText);
    dbMonSMVCLabel.setText("Object version collection:");
    dbMonSMPanel.add(dbMonSMVCLabel);
    dbMonSMPanel.add(dbMonSMVCText);
    dbMonSMLastVCDateLabel.setText("Last collect date:");
    dbMonSMPanel.add(dbMonSMLastVCDateLabel);
    dbMonSMPanel.add(dbMonSMLastVCDateText);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.7;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    dbDataFilesPanel.add(dbMonSMPanel, gridBagConstraints);

    dbDataFilesLabel.setText("Data Files:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    // A 10 pixel top inset separates the table caption from the boxes above it.
    gridBagConstraints.insets = new Insets(10, 5, 0, 5);
    dbDataFilesPanel.add(dbDataFilesLabel, gridBagConstraints);

    // A second, separate instance of the data file model; the summary table has its own.
    dbDataFilesTable.setModel(createSilosTableModel());
    dbDataFilesTable.setPreferredSize(new Dimension(525, 20));
    dbDataFilesScrollPane.setViewportView(dbDataFilesTable);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    dbDataFilesPanel.add(dbDataFilesScrollPane, gridBagConstraints);

    // Tab index 1.
    monitorTabbedPane.addTab("Data Files", dbDataFilesPanel);

    // Connections
    // -----------
    dbConnectionsPanel.setLayout(new GridBagLayout());

    addRefreshBar(dbConnectionsPanel, dbMonConnIconLabel, dbMonConnTimeLabel, dbMonConnRefreshComboBox);

    dbMonCMPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Connection manager"));
    // Six rows for the six pairs below; the rule of the object manager box applies here too.
    dbMonCMPanel.setLayout(new GridLayout(6, 2, 5, 4));
    dbMonCMActiveLabel.setText("Active connections:");
    dbMonCMPanel.add(dbMonCMActiveLabel);
    dbMonCMPanel.add(dbMonCMActiveText);
    dbMonCMOpenLabel.setText("Opened connections:");
    dbMonCMPanel.add(dbMonCMOpenLabel);
    dbMonCMPanel.add(dbMonCMOpenText);
    dbMonCMKilledLabel.setText("Killed connections:");
    dbMonCMPanel.add(dbMonCMKilledLabel);
    dbMonCMPanel.add(dbMonCMKilledText);
    dbMonCMTransportLabel.setText("Connection transports:");
    dbMonCMPanel.add(dbMonCMTransportLabel);
    dbMonCMPanel.add(dbMonCMTransportText);
    dbMonCMAccessControlLabel.setText("Access control:");
    dbMonCMPanel.add(dbMonCMAccessControlLabel);
    dbMonCMPanel.add(dbMonCMAccessControlText);
    dbMonCMPortNumberLabel.setText("Port number:");
    dbMonCMPanel.add(dbMonCMPortNumberLabel);
    dbMonCMPanel.add(dbMonCMPortNumberText);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // Fill HORIZONTAL and no weighty keep the box at its preferred height, so the table below gets
    // all the spare height.
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    dbConnectionsPanel.add(dbMonCMPanel, gridBagConstraints);

    dbConnectionsLabel.setText("Connections:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 5, 0, 5);
    dbConnectionsPanel.add(dbConnectionsLabel, gridBagConstraints);

    dbConnectionsTable.setModel(createConnectionsTableModel());
    dbConnectionsTable.setPreferredSize(new Dimension(525, 20));
    dbConnectionsScrollPane.setViewportView(dbConnectionsTable);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    dbConnectionsPanel.add(dbConnectionsScrollPane, gridBagConstraints);

    // Tab index 2.
    monitorTabbedPane.addTab("Connections", dbConnectionsPanel);

    // Transactions
    // ------------
    dbTransactionsPanel.setLayout(new GridBagLayout());

    addRefreshBar(dbTransactionsPanel, dbMonTranIconLabel, dbMonTranTimeLabel, dbMonTranRefreshComboBox);

    dbMonTMPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Transaction manager"));
    // Nine rows for the nine pairs; a tenth pair (20 components) with 9 rows would make GridLayout
    // use ceil(20 / 9) = 3 columns.
    dbMonTMPanel.setLayout(new GridLayout(9, 2, 5, 4));
    // Pairs show in the order they are added here, which differs from the order of the field
    // declarations.
    dbMonTMStateLabel.setText("Transaction manager:");
    dbMonTMPanel.add(dbMonTMStateLabel);
    dbMonTMPanel.add(dbMonTMStateText);
    dbMonTMLtimeLabel.setText("Current logical time:");
    dbMonTMPanel.add(dbMonTMLtimeLabel);
    dbMonTMPanel.add(dbMonTMLtimeText);
    dbMonTMActiveLabel.setText("Active transactions:");
    dbMonTMPanel.add(dbMonTMActiveLabel);
    dbMonTMPanel.add(dbMonTMActiveText);
    dbMonTMActiveVerAcsLabel.setText("Active version accesses:");
    dbMonTMPanel.add(dbMonTMActiveVerAcsLabel);
    dbMonTMPanel.add(dbMonTMActiveVerAcsText);
    dbMonTMBlockedLabel.setText("Blocked transactions:");
    dbMonTMPanel.add(dbMonTMBlockedLabel);
    dbMonTMPanel.add(dbMonTMBlockedText);
    dbMonTMRlocksLabel.setText("Read locks:");
    dbMonTMPanel.add(dbMonTMRlocksLabel);
    dbMonTMPanel.add(dbMonTMRlocksText);
    dbMonTMCommitedLabel.setText("Committed transactions:");
    dbMonTMPanel.add(dbMonTMCommitedLabel);
    dbMonTMPanel.add(dbMonTMCommitedText);
    dbMonTMAbortedLabel.setText("Aborted transactions:");
    dbMonTMPanel.add(dbMonTMAbortedLabel);
    dbMonTMPanel.add(dbMonTMAbortedText);
    dbMonTMDeadlockedLabel.setText("Deadlocked transactions:");
    dbMonTMPanel.add(dbMonTMDeadlockedLabel);
    dbMonTMPanel.add(dbMonTMDeadlockedText);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    dbTransactionsPanel.add(dbMonTMPanel, gridBagConstraints);

    dbTransactionsLabel.setText("Transactions:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 5, 0, 5);
    dbTransactionsPanel.add(dbTransactionsLabel, gridBagConstraints);

    // One column per entry of the row the displayer builds. The renderer centres the id columns by
    // header name, and only columns that resolve to Object use that renderer; the id columns
    // receive formatted Strings (blank for none).
    dbTransactionsTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                       new String[]{
      "Tran ID", "Connection ID", "Hostname", "Username",
      "Process ID", "Block Tran ID", "Wait Tran ID", "Block OID",
      "Priority", "Wait Time", "Start LTime",
      "Read", "Write", "Create", "Delete"}) {

      // getColumnClass indexes this array by column, so it needs exactly one entry per header (15
      // here); a column added to the headers without an entry here throws
      // ArrayIndexOutOfBoundsException when the table asks for its class.
      Class[] types = new Class[]{String.class,
      Object.class, String.class, String.class,
      Object.class, String.class, String.class, String.class,
      Integer.class, String.class, String.class,
      Integer.class, Integer.class, Integer.class, Integer.class};

      // One flag per column (15); all are false, so no cell of the transactions table can be
      // edited.
      boolean[] canEdit = new boolean[]{false, false,
      false, false, false, false, false, false,
      false, false, false, false, false, false, false};

      @Override
      public Class getColumnClass(int columnIndex) {
        // JTable picks its default renderer by this class; the Integer columns get the
        // right-aligned number renderer.
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex,
                                    int columnIndex) {
        return canEdit[columnIndex];
      }
    });
    dbTransactionsTable.setPreferredSize(new Dimension(525, 20));
    dbTransactionsScrollPane.setViewportView(dbTransactionsTable);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    dbTransactionsPanel.add(dbTransactionsScrollPane, gridBagConstraints);

    // Tab index 3.
    monitorTabbedPane.addTab("Transactions", dbTransactionsPanel);

    // Activity
    // --------
    dbActivityPanel.setLayout(new GridBagLayout());

    addRefreshBar(dbActivityPanel, dbMonActivityIconLabel, dbMonActivityTimeLabel, dbMonActivityRefreshComboBox);

    // Four chart areas in a 2 x 2 grid. Each has an empty BorderLayout panel into which the
    // displayer adds its chart at the first sample, and the current and peak values below it.
    dbMonAChartsPanel.setLayout(new GridLayout(2, 2, 5, 5));

    // GridLayout fills row by row: CPU top left, connections and calls top right, page cache
    // bottom left, disk I/O bottom right.
    addChartArea(dbMonAChartsPanel, "CPU usage", dbMonACpuChartPanel, 120,
                 new String[]{"Server:", "Server peak:", "Database:", "Database peak:"},
                 dbMonANodeCpuCurText, dbMonANodeCpuMaxText, dbMonAProcCpuCurText, dbMonAProcCpuMaxText);

    addChartArea(dbMonAChartsPanel, "Connections and calls", dbMonAQueryChartPanel, 120,
                 new String[]{"Connections:", "Connections peak:", "Calls:", "Calls peak:"},
                 dbMonAConnCurText, dbMonAConnMaxText, dbMonAQueryCurText, dbMonAQueryMaxText);

    addChartArea(dbMonAChartsPanel, "Page cache hits", dbMonACacheChartPanel, 120,
                 new String[]{"Hits:", "Version collection:", "Min:", "Max:"},
                 dbMonACacheCurText, dbMonACacheVcText, dbMonACacheMinText, dbMonACacheMaxText);

    addChartArea(dbMonAChartsPanel, "Disk I/O", dbMonADiskChartPanel, 120,
                 new String[]{"Read:", "Read peak:", "Write:", "Write peak:"},
                 dbMonAIOReadCurText, dbMonAIOReadMaxText, dbMonAIOWriteCurText, dbMonAIOWriteMaxText);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    dbActivityPanel.add(dbMonAChartsPanel, gridBagConstraints);

    // Tab index 4.
    monitorTabbedPane.addTab("Activity", dbActivityPanel);

    // History
    // -------
    dbHistoryPanel.setLayout(new GridBagLayout());

    dbMonHistoryStatePanel.setLayout(new GridBagLayout());
    // The chart-off icon and the text below are the initial state shown before any recording state
    // is known.
    dbMonHistoryIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_chart_off.gif")));
    gridBagConstraints = new GridBagConstraints();
    // gridheight 2 lets the icon span both the state line and the records line to its right.
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 0, 0, 15);
    dbMonHistoryStatePanel.add(dbMonHistoryIconLabel, gridBagConstraints);
    dbMonHistoryStateLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    // Set here so the tab shows this text until the displayer replaces it.
    dbMonHistoryStateLabel.setText("Activity recording is not available");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    dbMonHistoryStatePanel.add(dbMonHistoryStateLabel, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    // gridx 1 puts the records label under the state label, in the column to the right of the
    // icon.
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    dbMonHistoryStatePanel.add(dbMonHistoryRecordsLabel, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    // The state block spans the full width of the tab as its first row.
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    dbHistoryPanel.add(dbMonHistoryStatePanel, gridBagConstraints);

    // The range positions map to 0 (none), 6, 12, 24, 168 and 720 hours in the displayer. The
    // combo stays disabled until the displayer has read a recording state.
    dbMonHChartPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Recorded activity"));
    dbMonHChartPanel.setLayout(new GridBagLayout());
    dbMonHChartRangeLabel.setText("Chart range:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    dbMonHChartPanel.add(dbMonHChartRangeLabel, gridBagConstraints);
    // Six entries, one per range position 0 to 5.
    dbMonHChartRangeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "none", "last 6 hours", "last 12 hours", "last 24 hours", "last 7 days", "last 30 days" }));
    dbMonHChartRangeComboBox.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    dbMonHChartPanel.add(dbMonHChartRangeComboBox, gridBagConstraints);
    // With 3 rows GridLayout makes 4 columns of the 10 components; the last row holds one pair.
    dbMonHChartInfoPanel.setLayout(new GridLayout(3, 4, 5, 4));
    // Cells fill row by row: start and end dates in the first row, expected and collected records
    // in the second, and the interval with two empty cells in the third.
    dbMonHChartStDateLabel.setText("Start date:");
    dbMonHChartInfoPanel.add(dbMonHChartStDateLabel);
    dbMonHChartInfoPanel.add(dbMonHChartStDateText);
    dbMonHChartEndDateLabel.setText("End date:");
    dbMonHChartInfoPanel.add(dbMonHChartEndDateLabel);
    dbMonHChartInfoPanel.add(dbMonHChartEndDateText);
    dbMonHChartExpRecLabel.setText("Expected records:");
    dbMonHChartInfoPanel.add(dbMonHChartExpRecLabel);
    dbMonHChartInfoPanel.add(dbMonHChartExpRecText);
    dbMonHChartColRecLabel.setText("Collected records:");
    dbMonHChartInfoPanel.add(dbMonHChartColRecLabel);
    dbMonHChartInfoPanel.add(dbMonHChartColRecText);
    dbMonHChartIntervalLabel.setText("Interval:");
    dbMonHChartInfoPanel.add(dbMonHChartIntervalLabel);
    dbMonHChartInfoPanel.add(dbMonHChartIntervalText);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 5, 5);
    dbMonHChartPanel.add(dbMonHChartInfoPanel, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    dbHistoryPanel.add(dbMonHChartPanel, gridBagConstraints);

    // Same 2 x 2 grid of equal cells as the Activity tab.
    dbMonHChartsPanel.setLayout(new GridLayout(2, 2, 5, 5));

    // Two captions, so addChartArea lays the values out in two rows; history charts request 100
    // pixels of height against 120 on the Activity tab.
    addChartArea(dbMonHChartsPanel, "CPU usage", dbMonHCpuChartPanel, 100,
                 new String[]{"Server peak:", "Database peak:"},
                 dbMonHNodeCpuMaxText, dbMonHProcCpuMaxText);

    addChartArea(dbMonHChartsPanel, "Connections and calls", dbMonHQueryChartPanel, 100,
                 new String[]{"Connections peak:", "Calls peak:"},
                 dbMonHQueryConnText, dbMonHQueryCallText);

    addChartArea(dbMonHChartsPanel, "Page cache hits", dbMonHCacheChartPanel, 100,
                 new String[]{"Min:", "Max:"},
                 dbMonHCacheMinText, dbMonHCacheMaxText);

    addChartArea(dbMonHChartsPanel, "Disk I/O", dbMonHDiskChartPanel, 100,
                 new String[]{"Read peak:", "Write peak:"},
                 dbMonHIOReadMaxText, dbMonHIOWriteMaxText);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    dbHistoryPanel.add(dbMonHChartsPanel, gridBagConstraints);

    // Tab index 5.
    monitorTabbedPane.addTab("History", dbHistoryPanel);

    // Added last, after every tab is built, into the CENTER of the panel.
    add(monitorTabbedPane, BorderLayout.CENTER);
  }

  /**
   * Adds a chart area to the charts panel: the chart panel, 250 pixels wide and as high as given,
   * under the title, and below it each text as the label of its value, one pair a row.
   */
  /**
   * Adds the strip that starts each tab across its top: the clock icon, the time of the last
   * refresh, then the refresh interval, whose combo items are seconds (3 by default).
   */
  private static void addRefreshBar(JPanel tab, JLabel icon, JLabel time, JComboBox<String> interval) {
    // FlowLayout LEFT keeps the strip at its natural width against the left edge, with the spare
    // space on the right.
    JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    icon.setIcon(new ImageIcon(EMMonitorPanel.class.getResource("/com/ralrafen/dba/gui/icons/ipl_clock_1.gif")));
    bar.add(icon);
    bar.add(time);
    // Leading spaces pad the caption away from the time label.
    bar.add(new JLabel("   Refresh every"));
    // Each call creates its own model, so every combo has its own selection; keeping the five in
    // step is left to their listeners.
    interval.setModel(new DefaultComboBoxModel<String>(new String[] { "1", "3", "5", "10", "30", "60" }));
    // Index 1 selects "3". The combo was just created by initComponents, so no listener exists yet
    // to react to this selection.
    interval.setSelectedIndex(1);
    bar.add(interval);
    bar.add(new JLabel("seconds"));
    // REMAINDER with weightx 1.0 and fill HORIZONTAL makes the strip the full-width first row of
    // the tab.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    tab.add(bar, gridBagConstraints);
  }

  /**
   * Builds one titled area and adds it to the charts panel: the chart panel in the CENTER takes
   * spare space and the values grid in the SOUTH keeps its preferred height. values[i] is shown
   * beside texts[i], so values must have at least as many labels as texts; fewer throws
   * ArrayIndexOutOfBoundsException and extras are never added.
   */
  private static void addChartArea(JPanel charts, String title, JPanel chart, int chartHeight,
                                   String[] texts, JLabel... values) {
    JPanel area = new JPanel();
    area.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
    area.setLayout(new BorderLayout());
    // With BorderLayout, a chart added without constraints goes to CENTER and fills the whole
    // panel.
    chart.setLayout(new BorderLayout());
    // Only a preferred size; the real size follows the equal GridLayout cell of the area.
    chart.setPreferredSize(new Dimension(250, chartHeight));
    area.add(chart, BorderLayout.CENTER);
    JPanel valuesPanel = new JPanel();
    // One row per caption and two columns, so four texts give a 4 x 2 grid.
    valuesPanel.setLayout(new GridLayout(texts.length, 2, 5, 2));
    for (int i = 0; i < texts.length; i++) {
      valuesPanel.add(new JLabel(texts[i]));
      // A JLabel can have only one parent, so each value label passed in must belong to a single
      // area.
      valuesPanel.add(values[i]);
    }
    area.add(valuesPanel, BorderLayout.SOUTH);
    charts.add(area);
  }

  /**
   * The summary and the data files tabs show the same data file columns. "% Used" receives an
   * Integer that MonitorTableCellRenderer draws as a bar, so it stays Object to reach that
   * renderer; "ID" is centred and "Location" gets a tooltip by header name.
   */
  private DefaultTableModel createSilosTableModel() {
    // Starts with no rows; the column count comes from the header array and must match types and
    // canEdit below (9 each).
    return new DefaultTableModel(new Object[][]{ },
                                 new String[]{
      "ID", "Location", "Status", "Capacity (pages)",
      "High mark (pages)", "% Used", "Position", "Reads", "Writes"}) {

      // Two entries are Object so those columns reach the renderer keyed by header; Long and
      // Integer columns use JTable's number renderer.
      Class[] types = new Class[]{Object.class,
      String.class, String.class, Long.class, Long.class,
      Object.class, Long.class, Integer.class, Integer.class};

      // Nine flags, all false, so the data file rows cannot be edited.
      boolean[] canEdit = new boolean[]{false, false,
      false, false, false, false, false, false, false};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex,
                                    int columnIndex) {
        return canEdit[columnIndex];
      }
    };
  }

  /**
   * The summary and the connections tabs show the same columns as the connections panel.
   */
  private DefaultTableModel createConnectionsTableModel() {
    // Eight headers, each matched by one entry in types and one in canEdit; rows start empty.
    return new DefaultTableModel(new Object[][]{ },
                                 new String[]{
      "ID", "Hostname", "Username", "Process ID",
      "# of calls", "Tran ID", "Blocked Tran ID", "Function"}) {

      // "ID" and "Process ID" are Object, the others String or Integer, one per header in order.
      Class[] types = new Class[]{Object.class,
      String.class, String.class, Object.class, Integer.class,
      String.class, String.class, String.class};

      boolean[] canEdit = new boolean[]{false, false,
      false, false, false, false, false, false};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex,
                                    int columnIndex) {
        return canEdit[columnIndex];
      }
    };
  }

  /**
   * Static but assigned by initComponents, so they refer to the components of the most recently
   * built panel.
   */
  public static JPanel monitorToolbarPanel;
  public static JToolbarButton monitorShowHideTreeButton;
  public static JToolbarButton monitorRefreshButton;
  public static JToolbarButton monitorPingButton;
  public static JToolbarButton monitorFreezeButton;
  public static JToolbarButton monitorRunButton;
  public static JToolbarButton monitorCollectButton;
  /**
   * Tabs sit at the fixed indexes set by the order of the addTab calls: 0 Summary through 5
   * History.
   */
  public static JTabbedPane monitorTabbedPane;
  // Summary
  public static JPanel dbSummaryPanel;
  public static JLabel dbMonSummaryIconLabel;
  public static JLabel dbMonSummaryTimeLabel;
  public static JComboBox<String> dbMonSummaryRefreshComboBox;
  public static JLabel dbMonSummaryPercentLabel;
  public static JPanel dbMonSummaryPieChartPanel;
  public static JLabel dbMonSingleVersionText;
  public static JLabel dbMonMultiVersionText;
  public static JLabel dbMonCacheSzText;
  public static JLabel dbMonObjectTableSzText;
  /**
   * Only the divider of this split pane changes at run time; its two sides are fixed at
   * construction.
   */
  public static JSplitPane dbMonSummarySplitPane;
  public static JLabel dbMonSummarySilosLabel;
  public static JTable dbMonSummarySilosTable;
  public static JLabel dbMonSummaryConnectionsLabel;
  public static JTable dbMonSummaryConnectionsTable;
  // Data Files
  public static JPanel dbDataFilesPanel;
  public static JLabel dbMonDataFilesIconLabel;
  public static JLabel dbMonDataFilesTimeLabel;
  public static JComboBox<String> dbMonDataFilesRefreshComboBox;
  public static JLabel dbMonDataFilesPercentLabel;
  public static JPanel dbMonDataFilesPieChartPanel;
  public static JLabel dbMonSMPageSzText;
  public static JLabel dbMonSMUsedSzText;
  public static JLabel dbMonSMHighwaterText;
  public static JLabel dbMonSMTotalSzText;
  public static JLabel dbMonSMMirrorText;
  public static JLabel dbMonSMAutoExtendText;
  public static JLabel dbMonSMVCText;
  public static JLabel dbMonSMLastVCDateText;
  public static JLabel dbDataFilesLabel;
  public static JTable dbDataFilesTable;
  // Connections
  public static JPanel dbConnectionsPanel;
  public static JLabel dbMonConnIconLabel;
  public static JLabel dbMonConnTimeLabel;
  public static JComboBox<String> dbMonConnRefreshComboBox;
  public static JLabel dbMonCMActiveText;
  public static JLabel dbMonCMOpenText;
  public static JLabel dbMonCMKilledText;
  public static JLabel dbMonCMTransportText;
  public static JLabel dbMonCMAccessControlText;
  public static JLabel dbMonCMPortNumberText;
  public static JLabel dbConnectionsLabel;
  public static JTable dbConnectionsTable;
  // Transactions
  public static JPanel dbTransactionsPanel;
  public static JLabel dbMonTranIconLabel;
  public static JLabel dbMonTranTimeLabel;
  public static JComboBox<String> dbMonTranRefreshComboBox;
  public static JLabel dbMonTMActiveText;
  public static JLabel dbMonTMActiveVerAcsText;
  public static JLabel dbMonTMLtimeText;
  public static JLabel dbMonTMBlockedText;
  public static JLabel dbMonTMRlocksText;
  public static JLabel dbMonTMStateText;
  public static JLabel dbMonTMCommitedText;
  public static JLabel dbMonTMAbortedText;
  public static JLabel dbMonTMDeadlockedText;
  public static JLabel dbTransactionsLabel;
  public static JTable dbTransactionsTable;
  // Activity
  public static JPanel dbActivityPanel;
  public static JLabel dbMonActivityIconLabel;
  public static JLabel dbMonActivityTimeLabel;
  public static JComboBox<String> dbMonActivityRefreshComboBox;
  public static JPanel dbMonACpuChartPanel;
  public static JPanel dbMonAQueryChartPanel;
  public static JPanel dbMonACacheChartPanel;
  public static JPanel dbMonADiskChartPanel;
  public static JLabel dbMonANodeCpuCurText;
  public static JLabel dbMonANodeCpuMaxText;
  public static JLabel dbMonAProcCpuCurText;
  public static JLabel dbMonAProcCpuMaxText;
  public static JLabel dbMonAConnCurText;
  public static JLabel dbMonAConnMaxText;
  public static JLabel dbMonAQueryCurText;
  public static JLabel dbMonAQueryMaxText;
  public static JLabel dbMonACacheCurText;
  public static JLabel dbMonACacheMinText;
  public static JLabel dbMonACacheMaxText;
  public static JLabel dbMonACacheVcText;
  public static JLabel dbMonAIOReadCurText;
  public static JLabel dbMonAIOReadMaxText;
  public static JLabel dbMonAIOWriteCurText;
  public static JLabel dbMonAIOWriteMaxText;
  // History
  public static JPanel dbHistoryPanel;
  public static JLabel dbMonHistoryIconLabel;
  public static JLabel dbMonHistoryStateLabel;
  public static JLabel dbMonHistoryRecordsLabel;
  /**
   * Its six positions follow the order of the model set in initComponents.
   */
  public static JComboBox<String> dbMonHChartRangeComboBox;
  public static JLabel dbMonHChartStDateText;
  public static JLabel dbMonHChartEndDateText;
  public static JLabel dbMonHChartIntervalText;
  public static JLabel dbMonHChartExpRecText;
  public static JLabel dbMonHChartColRecText;
  public static JPanel dbMonHCpuChartPanel;
  public static JPanel dbMonHQueryChartPanel;
  public static JPanel dbMonHCacheChartPanel;
  public static JPanel dbMonHDiskChartPanel;
  public static JLabel dbMonHNodeCpuMaxText;
  public static JLabel dbMonHProcCpuMaxText;
  public static JLabel dbMonHQueryConnText;
  public static JLabel dbMonHQueryCallText;
  public static JLabel dbMonHCacheMinText;
  public static JLabel dbMonHCacheMaxText;
  public static JLabel dbMonHIOReadMaxText;
  public static JLabel dbMonHIOWriteMaxText;
  /**
   * JPanel is Serializable, so the class declares its own serial version.
   */
  private static final long serialVersionUID = -4480913660214395987L;
}
