package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBANative;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.InetAddress;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Main application window. It implements ActionListener only to receive ticks from its own status
 * bar timer. Most dialogs, tables and controls are public static fields, so every instance of this
 * frame shares them, and the last one built replaces the earlier ones.
 */
public class EnterpriseManagerFrame
               extends JFrame
               implements ActionListener
{

    // statusbar date/time refresh interval
    private Timer statusbarTimer;
    /**
     * The interval is in seconds. The constructor multiplies it by 1000, because javax.swing.Timer
     * takes milliseconds, so 10 gives a 10000 ms tick.
     */
    private static int STATUSBAR_DATE_REFRESH_INTERVAL = 10;
    /**
     * SimpleDateFormat is not thread-safe. It is read only from actionPerformed, which
     * javax.swing.Timer calls on the event dispatch thread. MMM yields an abbreviated month name
     * in the default locale.
     */
    /**
     * Month abbreviations follow the default locale. The instance is shared and not thread-safe.
     */
    private static SimpleDateFormat statusbarDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

    // JComponent to hold the pie chart canvas
    public static JComponent dbPieChartCanvas;


    // form title
    private static String EMGR_TITLE_NAME = "Matisse Enterprise Manager";
    private static String EMGR_LITE_TITLE_NAME = "Matisse Lite Enterprise Manager";


    public EnterpriseManagerFrame(boolean useInnerHeightMargin,
                                  boolean applyTableHeaderColor,
                                  Dimension initialSize)
    {
        // This must run first. Every dialog, table and panel field used below is read after this
        // call.
        initComponents();

        enterpriseManagerMainPanel = new EnterpriseManagerPanel(useInnerHeightMargin,
                                                                applyTableHeaderColor);
        // The panel fills the center of emMainPanel's BorderLayout.
        emMainPanel.add(enterpriseManagerMainPanel, BorderLayout.CENTER);

        // The starting size is also the minimum size, so the window can grow but never shrink
        // below where it started.
        setMinimumSize(initialSize);

        // add the minimum size resize listener
        DlgUtils.addMinSizeResizerListener(addHostDialog);
        // This list does not include addUserDialog, addDataFileDialog, removeDataFileDialog or
        // establishRelationshipsDialog, although all four get icons below.
        DlgUtils.addMinSizeResizerListener(newDBDialog);
        DlgUtils.addMinSizeResizerListener(importOdlDialog);
        DlgUtils.addMinSizeResizerListener(exportOdlDialog);
        DlgUtils.addMinSizeResizerListener(importDdlDialog);
        DlgUtils.addMinSizeResizerListener(exportDdlDialog);
        DlgUtils.addMinSizeResizerListener(importDataDialog);
        DlgUtils.addMinSizeResizerListener(exportDataDialog);
        DlgUtils.addMinSizeResizerListener(importXmlDialog);
        DlgUtils.addMinSizeResizerListener(exportXmlDialog);
        DlgUtils.addMinSizeResizerListener(transferDialog);
        DlgUtils.addMinSizeResizerListener(generateCodeDialog);
        DlgUtils.addMinSizeResizerListener(createSnapshotDialog);
        DlgUtils.addMinSizeResizerListener(backupDialog);
        DlgUtils.addMinSizeResizerListener(restoreDialog);
        DlgUtils.addMinSizeResizerListener(advancedQueryBuilderDialog);
        DlgUtils.addMinSizeResizerListener(imageViewerDialog);
        DlgUtils.addMinSizeResizerListener(updatePropertyDialog);
        DlgUtils.addMinSizeResizerListener(viewPropertyDialog);
        DlgUtils.addMinSizeResizerListener(smServiceDialog);
        DlgUtils.addMinSizeResizerListener(dbReplicateDialog);
        DlgUtils.addMinSizeResizerListener(dbLoginDialog);
        DlgUtils.addMinSizeResizerListener(taskDialog);
        DlgUtils.addMinSizeResizerListener(schedulerDialog);
        DlgUtils.addMinSizeResizerListener(preferencesDialog);
        DlgUtils.addMinSizeResizerListener(aboutDialog);
        DlgUtils.addMinSizeResizerListener(manageLicenseDialog);

        // set the icon images for all the dialogs
        EMUiResources.setIconImages(addHostDialog);
        EMUiResources.setIconImages(newDBDialog);
        EMUiResources.setIconImages(addUserDialog);
        EMUiResources.setIconImages(addDataFileDialog);
        EMUiResources.setIconImages(removeDataFileDialog);
        EMUiResources.setIconImages(importOdlDialog);
        EMUiResources.setIconImages(exportOdlDialog);
        EMUiResources.setIconImages(importDdlDialog);
        EMUiResources.setIconImages(exportDdlDialog);
        EMUiResources.setIconImages(importDataDialog);
        EMUiResources.setIconImages(exportDataDialog);
        EMUiResources.setIconImages(establishRelationshipsDialog);
        EMUiResources.setIconImages(importXmlDialog);
        EMUiResources.setIconImages(exportXmlDialog);
        EMUiResources.setIconImages(transferDialog);
        EMUiResources.setIconImages(generateCodeDialog);
        EMUiResources.setIconImages(createSnapshotDialog);
        EMUiResources.setIconImages(backupDialog);
        EMUiResources.setIconImages(restoreDialog);
        EMUiResources.setIconImages(advancedQueryBuilderDialog);
        EMUiResources.setIconImages(imageViewerDialog);
        EMUiResources.setIconImages(updatePropertyDialog);
        EMUiResources.setIconImages(viewPropertyDialog);
        EMUiResources.setIconImages(smServiceDialog);
        EMUiResources.setIconImages(dbReplicateDialog);
        EMUiResources.setIconImages(dbLoginDialog);
        EMUiResources.setIconImages(taskDialog);
        EMUiResources.setIconImages(schedulerDialog);
        EMUiResources.setIconImages(preferencesDialog);
        EMUiResources.setIconImages(aboutDialog);
        EMUiResources.setIconImages(manageLicenseDialog);

        // The frame itself gets the same minimum-size listener and icons as its dialogs.
        DlgUtils.addMinSizeResizerListener(this);
        // set the frame icon images
        EMUiResources.setIconImages(this);

        // initialize the tables for the dialogs
        initDialogTables(applyTableHeaderColor);

        // initialize the pie chart
        initPieChart();

        // The menu bar is built from the left tree's root node after the tables and pie chart
        // exist.
        initMenuBar(new EnterpriseManagerMenubar(getLeftTreeRootNode()), this);

        // build the form title and set it
        setTitle(getFrameTitle());

        // initialize the timer for the statusbar date/time
        statusbarTimer = new Timer(STATUSBAR_DATE_REFRESH_INTERVAL * 1000, this);

    }


    /**
     * The title depends on the static flags isEmgrLite and is64bit. Both must be set before the
     * constructor runs, because the title is applied only once there. With both left false, the
     * title reads "Matisse Enterprise Manager x32 M.m.r.p (32-bit Edition)", where the four parts
     * come from the native version getters.
     */
    public static String getFrameTitle()
    {
        StringBuilder titleBuilder = new StringBuilder("");

        // The lite name is a complete replacement for the full name, not a suffix.
        if (isEmgrLite)
        {
            titleBuilder.append(EMGR_LITE_TITLE_NAME);
        }
        else
        {
            titleBuilder.append(EMGR_TITLE_NAME);
        }

        // add the bit
        if (is64bit)
        {
            // The bitness appears twice: as a short tag after the name, and as an edition label
            // after the version.
            titleBuilder.append(" x64");
        }
        else
        {
            titleBuilder.append(" x32");
        }

        // add the version
        titleBuilder.append(" ");
        titleBuilder.append(MtDBANative.getMajorVersion());
        titleBuilder.append(".");
        titleBuilder.append(MtDBANative.getMinorVersion());
        titleBuilder.append(".");
        titleBuilder.append(MtDBANative.getReleaseVersion());
        titleBuilder.append(".");
        titleBuilder.append(MtDBANative.getPatchVersion());

        // add the bit
        if (is64bit)
        {
            titleBuilder.append(" (64-bit Edition)");
        }
        else
        {
            titleBuilder.append(" (32-bit Edition)");
        }

        // get the license restriction
        String version = MtDBANative.getLicenseRestriction(2);
        // A null restriction adds nothing. Any non-null value, including an empty string, is
        // appended after " - ".
        if (version != null)
        {
            titleBuilder.append(" - ");
            titleBuilder.append(version);
        }

        // return the built title
        return titleBuilder.toString();
    }


    //-----------------------------------------------------------------
    //------------------            EVENTS             ----------------
    //-----------------------------------------------------------------

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Events from any other source are ignored.
        if (event.getSource() == statusbarTimer)
        {
            setStatusbarDate(statusbarDateFormatter.format(new Date()));

            // A repeating Swing timer is still running when it fires. This restart therefore takes
            // effect only if the timer was stopped or set not to repeat.
            if (!statusbarTimer.isRunning())
            {
                statusbarTimer.start();
            }
        }
    }


    //-----------------------------------------------------------------
    //---------------            HELPER METHODS             -----------
    //-----------------------------------------------------------------

    public void startStatusbarTimer()
    {
        // This call is idempotent. The first tick, and so the first date shown, comes one full
        // interval after start, because the initial delay equals the interval.
        if (!statusbarTimer.isRunning())
        {
            statusbarTimer.start();
        }
    }

    /**
     * The three tables get the same treatment: the shared cell renderer, fixed column order, a
     * 22-pixel header and 22-pixel rows, a white parent background, and a table UI built from a
     * displayer. The header width is taken from the column model at call time. Each table must
     * already be inside a container, or getParent() returns null and this throws.
     */
    private void initDialogTables(boolean applyTableHeaderColor)
    {
        newDBDataFilesTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
        newDBDataFilesTable.getTableHeader().setReorderingAllowed(false);
        newDBDataFilesTable.getTableHeader().setPreferredSize(
                new Dimension(newDBDataFilesTable.getColumnModel().getTotalColumnWidth(), 22));
        // One flag controls both the header background and the bold header font.
        if (applyTableHeaderColor)
        {
            newDBDataFilesTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
        }
        if (applyTableHeaderColor)
        {
            newDBDataFilesTable.getTableHeader().setFont(newDBDataFilesTable.getTableHeader().getFont().deriveFont(Font.BOLD));
        }
        // This colors the area around and below the rows, which the table itself does not paint.
        newDBDataFilesTable.getParent().setBackground(Color.white);
        newDBDataFilesTable.setUI(new EnterpriseManagerTableUI(HostDisplayer.init()));
        newDBDataFilesTable.setRowHeight(22);

        backupLocationTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
        backupLocationTable.getTableHeader().setReorderingAllowed(false);
        backupLocationTable.getTableHeader().setPreferredSize(new Dimension(backupLocationTable.getColumnModel().getTotalColumnWidth(), 22));
        if (applyTableHeaderColor)
        {
            backupLocationTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
        }
        if (applyTableHeaderColor)
        {
            backupLocationTable.getTableHeader().setFont(backupLocationTable.getTableHeader().getFont().deriveFont(Font.BOLD));
        }
        backupLocationTable.getParent().setBackground(Color.white);
        // The backup location and restore tables both use BackupDisplayer. The data files table
        // uses HostDisplayer.
        backupLocationTable.setUI(new EnterpriseManagerTableUI(BackupDisplayer.init()));
        backupLocationTable.setRowHeight(22);

        restoreBackupTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
        restoreBackupTable.getTableHeader().setReorderingAllowed(false);
        restoreBackupTable.getTableHeader().setPreferredSize(new Dimension(restoreBackupTable.getColumnModel().getTotalColumnWidth(), 22));
        if (applyTableHeaderColor)
        {
            restoreBackupTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
        }
        if (applyTableHeaderColor)
        {
            restoreBackupTable.getTableHeader().setFont(restoreBackupTable.getTableHeader().getFont().deriveFont(Font.BOLD));
        }
        restoreBackupTable.getParent().setBackground(Color.white);
        restoreBackupTable.setUI(new EnterpriseManagerTableUI(BackupDisplayer.init()));
        restoreBackupTable.setRowHeight(22);
    }

    private void initPieChart()
    {
        // The static canvas is replaced each time a frame is built. Code that holds the old
        // reference keeps drawing to a detached component.
        dbPieChartCanvas = new PieChartCanvas();
        GridBagConstraints chartGridBagConstraints = new GridBagConstraints();
        // Fill BOTH with both weights at 1.0 gives the canvas all spare space in the panel's
        // GridBagLayout, so the chart resizes with the panel.
        chartGridBagConstraints.fill = GridBagConstraints.BOTH;
        chartGridBagConstraints.weightx = 1.0;
        chartGridBagConstraints.weighty = 1.0;
        getDBPieChartPanel().add(dbPieChartCanvas, chartGridBagConstraints);
    }

    // Variables declaration - do not modify
    public static JDialog aboutDialog;
    public static JDialog addDataFileDialog;
    public static JDialog addHostDialog;
    public static JDialog addUserDialog;
    public static JDialog advancedQueryBuilderDialog;
    public static JDialog backupDialog;
    public static JTable backupLocationTable;
    public static JDialog createSnapshotDialog;
    public static JDialog dbLoginDialog;
    public static JDialog dbReplicateDialog;
    private JPanel emMainPanel;
    private EnterpriseManagerPanel enterpriseManagerMainPanel;
    public static JDialog establishRelationshipsDialog;
    public static JDialog exportDataDialog;
    public static JDialog exportDdlDialog;
    public static JDialog exportOdlDialog;
    public static JDialog exportXmlDialog;
    public static JDialog generateCodeDialog;
    public static JDialog imageViewerDialog;
    public static JDialog importDataDialog;
    public static JDialog importDdlDialog;
    public static JDialog importOdlDialog;
    public static JDialog importXmlDialog;
    /**
     * Defaults to false, which makes the title report 32-bit unless this is set before
     * construction.
     */
    public static boolean is64bit = false;
    /**
     * Defaults to false, which selects the full-edition title.
     */
    /**
     * These flags are set once in main, before the frame is created.
     */
    public static boolean isEmgrLite = false;
    public static JDialog manageLicenseDialog;
    public static JTable newDBDataFilesTable;
    public static JDialog newDBDialog;
    public static JDialog preferencesDialog;
    public static JDialog removeDataFileDialog;
    public static JTable restoreBackupTable;
    public static JDialog restoreDialog;
    public static JDialog schedulerDialog;
    public static JRadioButton schedulerRecEndDateRadioButton;
    public static JSpinner schedulerRecEndDateSpinner;
    private JLabel schedulerRecFreqDailyLabel;
    private JPanel schedulerRecFreqDailyPanel;
    private JSeparator schedulerRecFreqDailySeparator;
    private JLabel schedulerRecFreqLabel;
    private JPanel schedulerRecFreqPanel;
    private JSeparator schedulerRecFreqSeparator;
    public static JRadioButton schedulerRecNoEndDateRadioButton;
    private JLabel schedulerRecOccursDaysLabel;
    public static JComboBox<String> schedulerRecOccursEveryComboBox;
    private JLabel schedulerRecOccursEveryEndLabel;
    public static JSpinner schedulerRecOccursEveryEndSpinner;
    private JPanel schedulerRecOccursEveryPanel;
    public static JRadioButton schedulerRecOccursEveryRadioButton;
    public static JSpinner schedulerRecOccursEverySpinner;
    private JLabel schedulerRecOccursEveryStartLabel;
    public static JSpinner schedulerRecOccursEveryStartSpinner;
    private JLabel schedulerRecOccursLabel;
    public static JRadioButton schedulerRecOccursOnceRadioButton;
    public static JSpinner schedulerRecOccursOnceSpinner;
    private JPanel schedulerRecOccursPanel;
    public static JSpinner schedulerRecOccursSpinner;
    private JLabel schedulerRecStartDateLabel;
    public static JSpinner schedulerRecStartDateSpinner;
    public static JPanel schedulerRecurringPanel;
    private JSeparator schedulerSeparator;
    private JPanel schedulerSummaryPanel;
    public static JLabel schedulerTitleLabel;
    public static JMenuItem schemaMenuItem;
    private JPanel smLoginPanel;
    private JLabel smServiceAuthorizedLabel;
    private ButtonGroup smServiceBackupButtonGroup;
    private JLabel smServiceBackupLabel;
    public static JCheckBox smServiceBackupOffCheckBox;
    public static JCheckBox smServiceBackupOnCheckBox;
    private JPanel smServiceButtonPanel;
    public static JButton smServiceCancelButton;
    public static ButtonGroup smServiceControlButtonGroup;
    private JPanel smServiceControlPanel;
    private ButtonGroup smServiceDataFileButtonGroup;
    private JLabel smServiceDataFileLabel;
    public static JCheckBox smServiceDataFileOffCheckBox;
    public static JCheckBox smServiceDataFileOnCheckBox;
    private ButtonGroup smServiceDatabaseButtonGroup;
    private JLabel smServiceDatabaseLabel;
    public static JCheckBox smServiceDatabaseOffCheckBox;
    public static JCheckBox smServiceDatabaseOnCheckBox;
    private JLabel smServiceDeniedLabel;
    public static JDialog smServiceDialog;
    private JLabel smServiceEmptyLabel;
    private JLabel smServiceHostLabel;
    public static JTextField smServiceHostTextField;
    private ButtonGroup smServiceLoginButtonGroup;
    public static JCheckBox smServiceLoginCheckBox;
    private JLabel smServiceLoginLabel;
    public static JTextField smServiceLoginTextField;
    private JPanel smServiceMainPanel;
    public static JCheckBox smServiceNoLoginCheckBox;
    public static JButton smServiceOKButton;
    private JPanel smServiceOperationsPanel;
    private JPanel smServicePanel;
    private JSeparator smServiceSeparator;
    private JLabel smServiceServicesLabel;
    public static JCheckBox smServiceServicesOffCheckBox;
    public static JCheckBox smServiceServicesOnCheckBox;
    private JPanel smServiceServicesPanel;
    public static JLabel smServiceTitleLabel;
    private ButtonGroup taskBackupButtonGroup;
    public static JCheckBox taskBackupCheckBox;
    public static JRadioButton taskBackupFullRadioButton;
    public static JLabel taskBackupInLabel;
    public static JRadioButton taskBackupIncrementRadioButton;
    public static JLabel taskBackupSlicesLabel;
    public static JSpinner taskBackupSlicesSpinner;
    public static JButton taskCancelButton;
    public static JCheckBox taskCheckpointCheckBox;
    public static JCheckBox taskCollectCheckBox;
    public static JLabel taskDescriptionLabel;
    public static JDialog taskDialog;
    public static JCheckBox taskEnabledCheckBox;
    public static JLabel taskIconLabel;
    private JPanel taskLabelPanel;
    public static JCheckBox taskLogCheckBox;
    public static JButton taskOKButton;
    private JPanel taskSchedulePanel;
    private JScrollPane taskScheduleScrollPane;
    public static JTextArea taskScheduleTextArea;
    public static JButton taskSchedulerButton;
    public static JCheckBox taskScriptCheckBox;
    private JPanel taskScriptPanel;
    public static JTextField taskScriptnameText;
    private JSeparator taskSeparator;
    private JPanel taskStepsPanel;
    public static JLabel taskTitleLabel;
    public static JTextField tasknameText;
    public static JDialog transferDialog;
    public static JButton transferDoneButton;
    private JSeparator transferSeparator;
    public static JLabel transferSourceLabel;
    public static JTextArea transferStatusText;
    public static JLabel transferTargetLabel;
    private JPanel updatePropertyButtonPanel;
    public static JButton updatePropertyCancelButton;
    public static JButton updatePropertyCommitButton;
    public static JRadioButton updatePropertyCurrentRadioButton;
    private JPanel updatePropertyDataPanel;
    public static JRadioButton updatePropertyDefaultRadioButton;
    public static JDialog updatePropertyDialog;
    public static JRadioButton updatePropertyMtNullRadioButton;
    public static JRadioButton updatePropertyNewRadioButton;
    public static JRadioButton updatePropertyNullRadioButton;
    private JLabel updatePropertyObjectLabel;
    public static JLabel updatePropertyObjectValueLabel;
    private JPanel updatePropertyPanel;
    private JSeparator updatePropertySeparator;
    public static JTextArea updatePropertyTextArea;
    private JLabel updatePropertyTypeLabel;
    public static JLabel updatePropertyTypeValueLabel;
    public static ButtonGroup updatePropertyValueButtonGroup;
    public static JComboBox<String> updatePropertyValueComboBox;
    private JPanel updatePropertyValuePanel;
    private JScrollPane updatePropertyValueScrollPane;
    private JPanel viewPropertyButtonPanel;
    public static JButton viewPropertyCloseButton;
    private JPanel viewPropertyDataPanel;
    public static JDialog viewPropertyDialog;
    public static JLabel viewPropertyObjectValueLabel;
    private JPanel viewPropertyPanel;
    private JSeparator viewPropertySeparator;
    public static JTextArea viewPropertyTextArea;
    private JLabel viewPropertyTypeLabel;
    public static JLabel viewPropertyTypeValueLabel;
    private JLabel viewPropertyValueLabel;
    public static JScrollPane viewPropertyValueScrollPane;
    private JPanel xmlExportClsPanel;

    private static EnterpriseManagerFrame emFrame;
    public static boolean isTabHdrBold = true;
    public static boolean isSunOS = false;
    public static boolean isWindows = false;
    public static boolean isLinux = false;
    public static boolean isMacOS = false;
    public static boolean useScreenMenuBar = false;

    static JWindow splashScreen;
    static JLabel splashScreenStatusLabel;
    public static JPanel addDataFilePanel;
    public static JCheckBoxMenuItem emViewTreePanelCheckBoxMenuItem;

    public static JPanel removeDataFileButtonsPanel;
    public static JPanel removeDataFilePanel;
    
    private void initMenuBar(EnterpriseManagerMenubar emMenubar, final EnterpriseManagerFrame emFrame) {
    	emMenubar.init(emFrame);
    }

    /**
     * EnterpriseManagerFrame's main method
     * 
     * @param args
     *            String[]
     */
    public static void main(final String[] args) {
        /* Collect OS and JRE info so that we can display them in the log */
        final String osName = System.getProperty("os.name");
        final String osVersion = System.getProperty("os.version");
        final String osArch = System.getProperty("os.arch");
        final String jreVersion = System.getProperty("java.version");
        final String jvmVersion = System.getProperty("java.vm.version");
        String host = "localhost";

        isSunOS = osName.indexOf("SunOS") != -1;
        isWindows = osName.indexOf("Windows") != -1;
        isLinux = osName.indexOf("Linux") != -1;
        isMacOS = osName.indexOf("Mac OS X") != -1;
        // This is a substring test, so "amd64", "x86_64" and "aarch64" all count as 64-bit.
        is64bit = osArch.indexOf("64") != -1;
        isEmgrLite = MtDBANative.isLite();

        if (isMacOS) {
            // Swing reads this property when it creates the menu bar, so it is set before any
            // frame exists.
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            useScreenMenuBar = true;
            isTabHdrBold = false;
        }
        // Tracing turns on when the variable is defined at all, whatever its value.
        EMLogManager.errorTraceOn = System.getenv("MATISSE_EMGR_TRACE") != null;

        int width = 820, height = 862;
        // Solaris and Linux get a frame 36 pixels shorter (826 instead of 862).
        if (isSunOS || isLinux)
            height = 826;
        final Dimension EnterpriseManagerFrameSize = new Dimension(width, height);

        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (final Exception ex) {
            /* Keep "localhost" when the host name cannot be resolved */
        }

        EMLogManager.logMessage(String.format("EM-I-PLATFORM, Running on plaform %s %s - %s", osName, osVersion, osArch));
        EMLogManager.logMessage(String.format("EM-I-JAVARUNTIME, Running JRE %s on JVM %s", jreVersion, jvmVersion));
        EMLogManager.logMessage(String.format("EM-I-LOGIN, Logged as '%s' on server '%s'", System.getProperty("user.name"), host));

        /* Load user preferences */
        ResourceFileManager.init();
        // A failure on this first call is only logged, and startup goes on.
        try {
            PreferencesDisplayer.init();
        } catch (final Exception ex) {
            EMLogManager.logTrace(ex, "localhost");
        }
        PreferencesDisplayer.init().setUILabelPreferences();


        // The splash goes up before the UI preferences and the frame are built, so the status
        // label exists while the frame is being constructed.
        displaySplashScreen();
        PreferencesDisplayer.init().setUIPreferences();
        EMCfgManager.init();

        /* Create a EnterpriseManagerFrame instance */
        emFrame = new EnterpriseManagerFrame(isEmgrLite, isTabHdrBold, EnterpriseManagerFrameSize);

        /* Display top level nodes */
        if (!isEmgrLite)
            emFrame.getLeftTree().expandRow(1);

        /* Select the root node */
        emFrame.getLeftTree().setSelectionRow(0);

        // This must follow frame construction, since it reads getFrame() and the static split
        // panes of the schema, browser, SQL and monitor panels.
        restoreDividerLocations();

        emFrame.setStatusbarDate(statusbarDateFormatter.format(new Date()));

        emFrame.startStatusbarTimer();

        closeSplashScreen();

        setWindowLocationCentered(emFrame);
        ResourceFileManager.rcManager.showWindow(emFrame, ResourceFileManager.windowLocation.CENTER);
        emFrame.toFront();
    }

    /**
     * Returns null until main has constructed the frame.
     */
    public static EnterpriseManagerFrame getFrame() {
        return emFrame;
    }

    public AbstractRootTreeObject getLeftTreeRootNode() {
        return (AbstractRootTreeObject) getLeftTree().getModel().getRoot();
    }

    /**
     * Method to get Tree
     * 
     * @return JTree
     */
    public JTree getLeftTree() {
        return enterpriseManagerMainPanel.getLeftTree();
    }

    public JLabel getStatusbarLabel() {
        return enterpriseManagerMainPanel.getStatusbarLabel();
    }

    public JLabel getStatusbarLoginLabel() {
        return enterpriseManagerMainPanel.getStatusbarLoginLabel();
    }

    public JLabel getStatusbarDateLabel() {
        return enterpriseManagerMainPanel.getStatusbarDateLabel();
    }
    
    public JPanel getEMRightPanel() {
		return enterpriseManagerMainPanel.getEMRightPanel();
	}
    
    public JSplitPane getEMSplitPane() {
		return enterpriseManagerMainPanel.getEMSplitPane();
	}

	public JPanel getDBPieChartPanel() {
		return enterpriseManagerMainPanel.getDBPieChartPanel();
	}

    public static void nodeChanged(final DefaultMutableTreeNode node) {
        ((DefaultTreeModel) getFrame().getLeftTree().getModel()).nodeChanged(node);
    }

    public static void nodeStructureChanged(final DefaultMutableTreeNode node) {
        ((DefaultTreeModel) getFrame().getLeftTree().getModel()).nodeStructureChanged(node);
    }

    public static void nodesWereInserted(final DefaultMutableTreeNode node, final int[] childIndices) {
        ((DefaultTreeModel) getFrame().getLeftTree().getModel()).nodesWereInserted(node, childIndices);
    }

    public static void nodesWereRemoved(final DefaultMutableTreeNode node, final int[] childIndices, final Object[] removedChildren) {
        ((DefaultTreeModel) getFrame().getLeftTree().getModel()).nodesWereRemoved(node, childIndices, removedChildren);
    }

    /**
     * Select displayed node
     * 
     * @param node
     */
    public static void selectNode(final DefaultMutableTreeNode node) {
        /* Get Current Path */
        final TreePath currentPath = new TreePath(node.getPath());

        /* Go To Current Path Node */
        getFrame().getLeftTree().setSelectionPath(currentPath);

        /* Make Current Path Node Visible (Expand Parents) */
        getFrame().getLeftTree().scrollPathToVisible(currentPath);
    }

    /**
     * selectDBSubNode
     * 
     * @param type
     * @param name
     */
    public static void selectDBSubNode(final String type, final String name) {
        selectDBSubNode(getCurrentDBTreeObject(), type, name);
    }
    
    /**
     * selectDBSubNode
     * 
     * @param dbto
     * @param type
     * @param name
     */
    public static void selectDBSubNode(final DBTreeObject dbto, final String type, final String name) {
        // Matching is case-insensitive and the first match wins. If type is not found, folder
        // stays dbto and the name is searched among dbto's own children.
        DefaultMutableTreeNode folder = dbto;
        DefaultMutableTreeNode selectedNode = null;
        int childCount = folder.getChildCount();     
        
        /* Search for type */
        for (int i = 0; i < childCount; i++) {
            // Every child searched here must be an EnterpriseManagerTreeObject, or the cast
            // throws.
            if (((EnterpriseManagerTreeObject) folder.getChildAt(i)).getName().compareToIgnoreCase(type) == 0) {
                folder = (DefaultMutableTreeNode) folder.getChildAt(i);
                childCount = folder.getChildCount();
                break;
            }
        }
        
        /* Search for name */
        if (name != null) {
            for (int i = 0; i < childCount; i++) {
                if (((EnterpriseManagerTreeObject) folder.getChildAt(i)).getName().compareToIgnoreCase(name) == 0) {
                    selectedNode = (DefaultMutableTreeNode) folder.getChildAt(i);
                    break;
                }
            }
        }
                
        // Falls back to the folder when name is null or has no match.
        selectNode(selectedNode != null ? selectedNode : folder);
       
    }

    /**
     * Walks up from the selected node, itself included, to the nearest DBTreeObject. With no
     * selection, or none on the path, it returns DBDisplayer.current.
     */
    public static DBTreeObject getCurrentDBTreeObject() {
        TreeNode tn = null;

        final EnterpriseManagerFrame emFrame = getFrame();

        final TreePath tp = emFrame.getLeftTree().getSelectionPath();
        if (tp != null)
            tn = (TreeNode) tp.getLastPathComponent();

        while (true) {
            if (tn instanceof DBTreeObject || tn == null)
                break;
            tn = tn.getParent();
        }
        return (tn != null ? (DBTreeObject) tn : DBDisplayer.current);
    }

    /**
     * Same walk as getCurrentDBTreeObject, but for HostTreeObject, falling back to
     * HostDisplayer.current.
     */
    public static HostTreeObject getCurrentHostTreeObject() {
        TreeNode tn = null;

        final EnterpriseManagerFrame emFrame = getFrame();

        final TreePath tp = emFrame.getLeftTree().getSelectionPath();
        if (tp != null)
            tn = (TreeNode) tp.getLastPathComponent();

        while (true) {
            if (tn instanceof HostTreeObject || tn == null)
                break;
            tn = tn.getParent();
        }
        return (tn != null ? (HostTreeObject) tn : HostDisplayer.current);
    }

    static void displayCursor(final Component c, final int type) {
        // A null component is ignored.
        if (c != null)
            c.setCursor(Cursor.getPredefinedCursor(type));
    }

    public static void displayDefaultCursor(final Component c) {
        displayCursor(c, Cursor.DEFAULT_CURSOR);
    }

    public static void displayWaitCursor(final Component c) {
        displayCursor(c, Cursor.WAIT_CURSOR);
    }

    public static void displayDefaultCursor() {
        // Does nothing before the frame exists.
        if (emFrame != null)
            displayCursor(emFrame.getRootPane(), Cursor.DEFAULT_CURSOR);
    }

    public static void displayWaitCursor() {
        if (emFrame != null)
            displayCursor(emFrame.getRootPane(), Cursor.WAIT_CURSOR);
    }

    public static void showSelectedPaneAndTab(final Component panelElement, final Component tabElement) {
        // tabElement's parent must be the JTabbedPane that holds it.
        final Container tabbedPane = tabElement.getParent();
        final EnterpriseManagerFrame emFrame = getFrame();
        final Container rightPanel = emFrame.getEMRightPanel();
        final CardLayout rightLayout = (CardLayout) rightPanel.getLayout();
        // The panel's getName() must match the name its card was added under in the right panel's
        // CardLayout.
        rightLayout.show(rightPanel, panelElement.getName());
        ((JTabbedPane) tabbedPane).setSelectedComponent(tabElement);
    }

    public static void showSelectedPane(final Component panelElement) {
        final EnterpriseManagerFrame emFrame = getFrame();
        final Container rightPanel = emFrame.getEMRightPanel();
        final CardLayout rightLayout = (CardLayout) rightPanel.getLayout();
        rightLayout.show(rightPanel, panelElement.getName());
    }
    
    public static void showHideTree() {
        int dividerLocation = getFrame().getEMSplitPane().getDividerLocation();
        /* Check if tree is visible or not */
        if (dividerLocation == -1 || dividerLocation == 1 || dividerLocation == 2) {
            /* Show tree */
            getFrame().getEMSplitPane().setDividerLocation(getFrame().getEMSplitPane().getLastDividerLocation());
            emViewTreePanelCheckBoxMenuItem.setSelected(true);
        } else {
            /* Hide tree */
            getFrame().getEMSplitPane().setLastDividerLocation(dividerLocation);
            getFrame().getEMSplitPane().setDividerLocation(1);
            emViewTreePanelCheckBoxMenuItem.setSelected(false);
        }
    }
    
    static void setWindowLocationCentered(final Window window) {
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // pack comes first so the preferred size is real. On a 1920x1080 screen an 820x862 window
        // lands at (550, 109). A window larger than the screen gets a negative offset.
        window.pack();
        final Dimension labelSize = window.getPreferredSize();
        int wX, wY;
        wX = (screenSize.width - labelSize.width) / 2;
        wY = (screenSize.height - labelSize.height) / 2;
        window.setLocation(wX, wY);
    }

    static void displaySplashScreen() {
        splashScreen = new JWindow();
        // splashScreenStatusLabel is non-null only between this call and closeSplashScreen, which
        // is the window in which displayStartupStatus may be called.
        final JLabel l = new JLabel(new ImageIcon(splashScreen.getClass().getResource("/com/ralrafen/dba/gui/icons/icon_about_506x278.gif")));
        splashScreen.getContentPane().add(l, BorderLayout.CENTER);
        splashScreenStatusLabel = new JLabel("Initializing User Interface...");
        splashScreenStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        splashScreen.getContentPane().add(splashScreenStatusLabel, BorderLayout.SOUTH);
        splashScreen.pack();
        setWindowLocationCentered(splashScreen);

        final Runnable showSplash = new Runnable() {
            public void run() {
                splashScreen.setVisible(true);
                splashScreen.setAlwaysOnTop(true);
            }
        };
        try {
            /* Show the splash screen on the event dispatch thread and wait until it is done */
            SwingUtilities.invokeAndWait(showSplash);
        } catch (final Exception ex) {
            EMLogManager.logTrace(ex, "localhost");
        }
    }

    static void closeSplashScreen() {
        // Must follow displaySplashScreen. A second call, or a later displayStartupStatus, meets
        // null fields.
        splashScreen.setVisible(false);
        splashScreen = null;
        splashScreenStatusLabel = null;
    }

    public static void displayStartupStatus(final String s) {
        splashScreenStatusLabel.setText(s);
    }

    public static void updateTableSize(final JTable table) {
        final Dimension d = table.getSize();
        // Height covers every row plus its margin: 10 rows of 16 px with a 1 px margin give 170
        // px. An empty table gets height 0.
        d.height = (table.getRowHeight() + table.getRowMargin()) * table.getRowCount();
        table.setPreferredSize(d);
        // The header gets a fixed 22 px height and spans the total column width.
        table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 22));
        table.revalidate();
    }

    public static void showAddDataFileDialog(final JDialog dlg, final String title) {
        if (dlg != null)
            addDataFileDialog = new JDialog(dlg, true);
        else
            addDataFileDialog = new JDialog(getFrame(), true);
        // addDataFilePanel must already be built. The one shared panel is moved into each new
        // dialog.
        addDataFileDialog.getContentPane().add(addDataFilePanel, BorderLayout.CENTER);
        addDataFileDialog.pack();
        addDataFileDialog.setResizable(false);
        addDataFileDialog.setTitle(title);
        addDataFileDialog.setName("addDataFileDialog");
        addDataFileDialog.getAccessibleContext().setAccessibleName("Add DataFile Dialog");
        Window frame = getFrame();
        if (dlg != null)
            frame = dlg;
        ResourceFileManager.rcManager.showWindow(addDataFileDialog, frame, ResourceFileManager.windowLocation.RELATIVE);
        // The field refers to the dialog only until showWindow returns.
        addDataFileDialog = null;
    }

    public static void showRemoveDataFileDialog(final JDialog dlg) {
        if (dlg != null)
            removeDataFileDialog = new JDialog(dlg, true);
        else
            removeDataFileDialog = new JDialog(getFrame(), true);
        // Both shared panels must already be built. This dialog gets no title.
        removeDataFileDialog.getContentPane().add(removeDataFilePanel, BorderLayout.CENTER);
        removeDataFileDialog.getContentPane().add(removeDataFileButtonsPanel, BorderLayout.SOUTH);
        removeDataFileDialog.pack();
        removeDataFileDialog.setResizable(false);
        removeDataFileDialog.setName("removeDataFileDialog");
        removeDataFileDialog.getAccessibleContext().setAccessibleName("Remove DataFile Dialog");
        Window frame = getFrame();
        if (dlg != null)
            frame = dlg;
        ResourceFileManager.rcManager.showWindow(removeDataFileDialog, frame, ResourceFileManager.windowLocation.RELATIVE);
        // The field refers to the dialog only until showWindow returns.
        removeDataFileDialog = null;
    }

    public static void setStatusbarMsg(final String message) {
        getFrame().getStatusbarLabel().setText(message);
    }
    
	public static void setStatusbarLogin(String text) {
		getFrame().getStatusbarLoginLabel().setText(text);		
	}

    public void setStatusbarDate(final String message) {
        getStatusbarDateLabel().setText(message);
    }

    public static void scrollToEndOfText(final JTextArea textArea) {
        try {
            final int end = textArea.getDocument().getLength();
            // The rectangle at the document length is where the caret sits at the end. A
            // BadLocationException is ignored, leaving the scroll position unchanged.
            final Rectangle bottom = textArea.modelToView(end);
            textArea.scrollRectToVisible(bottom);
        } catch (final BadLocationException ble) {
        }
    }
    
	public static void restoreDividerLocations() {
		// Reads the stored positions of the five split panes that saveDividerLocations writes.
		int dividerLocation = ResourceFileManager.rcManager.getTreeSplitPaneLocation();
		getFrame().getEMSplitPane().setDividerLocation(dividerLocation);
		dividerLocation = ResourceFileManager.rcManager.getClassSplitPaneLocation();
		EMSchemaPanel.schemaClassSplitPane.setDividerLocation(dividerLocation);
		dividerLocation = ResourceFileManager.rcManager.getBrowserSplitPaneLocation();
		EMObjectBrowserPanel.oBrowserSplitPane.setDividerLocation(dividerLocation);
		dividerLocation = ResourceFileManager.rcManager.getAnalyzerSplitPaneLocation();
		EMDataSQLPanel.dataSQLSplitPane.setDividerLocation(dividerLocation);
		dividerLocation = ResourceFileManager.rcManager.getMonitorSplitPaneLocation();
		EMMonitorPanel.dbMonSummarySplitPane.setDividerLocation(dividerLocation);
	}
    
    public static void saveDividerLocations() {
		// Needs the frame and all four panels' split panes to exist.
		int dividerLocation = getFrame().getEMSplitPane().getDividerLocation();
		ResourceFileManager.rcManager.setTreeSplitPaneLocation(dividerLocation);
		dividerLocation = EMSchemaPanel.schemaClassSplitPane.getDividerLocation();
		ResourceFileManager.rcManager.setClassSplitPaneLocation(dividerLocation);
		dividerLocation = EMObjectBrowserPanel.oBrowserSplitPane.getDividerLocation();
		ResourceFileManager.rcManager.setBrowserSplitPaneLocation(dividerLocation);
		dividerLocation = EMDataSQLPanel.dataSQLSplitPane.getDividerLocation();
		ResourceFileManager.rcManager.setAnalyzerSplitPaneLocation(dividerLocation);
		dividerLocation = EMMonitorPanel.dbMonSummarySplitPane.getDividerLocation();
		ResourceFileManager.rcManager.setMonitorSplitPaneLocation(dividerLocation);
	}
    
	public static JTable createCustomScrollableJTable() {
		JTable table = new JTable() { /* with Zebra Bands */
			private static final long serialVersionUID = 6054264036516278487L;

			public boolean getScrollableTracksViewportWidth() {
				// The table stretches to the viewport only while narrower than it. A wider table
				// keeps its width so a horizontal scrollbar appears. The table needs a parent by
				// then.
				return getPreferredSize().width < getParent().getSize().width;
			}

			public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
				java.awt.Component c = super.prepareRenderer(renderer, row, column);
				/*
				 * Set Zebra Bands DO NOT change Selected Cell Color
				 */
				if (!isCellSelected(row, column)) {
					// Row 0 uses the even color. Selected cells are left alone so they keep the
					// selection color.
					if (row % 2 == 1) {
						if (c != null) /* Odd row */
							c.setBackground(EMUiResources.getTableColorForOddRows());
					} else {
						if (c != null) /* Even row */
							c.setBackground(EMUiResources.getTableColorForEvenRows());
					}
				}

				return c;
			}
		};
		return table;
	}

	public static JTable createCustomJTable() {
		JTable table = new JTable() { /* with Zebra Bands */
			private static final long serialVersionUID = 6903055142989600871L;

			public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
				java.awt.Component c = super.prepareRenderer(renderer, row, column);
				if (!isCellSelected(row, column)) {
					if (row % 2 == 1) {
						if (c != null) /* Odd row */
							c.setBackground(EMUiResources.getTableColorForOddRows());
					} else {
						if (c != null) /* Even row */
							c.setBackground(EMUiResources.getTableColorForEvenRows());
					}
				}
				return c;
			}
		};
		return table;
	}
    // End of variables declaration

}
