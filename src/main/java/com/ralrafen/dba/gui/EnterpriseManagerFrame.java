/*
 * Builds and runs the main window of a database management tool: the frame, its menu bar and its
 * dialogs, with each widget kept in a public static field that other classes fill and wire. main
 * detects the platform and edition, loads preferences and shows a splash screen. It then builds
 * the one frame kept in emFrame, restores the split-pane positions and starts a timer that
 * rewrites the status-bar date every 10 seconds. The constructor runs initComponents first, then
 * creates the EnterpriseManagerPanel that the tree, status-bar and pie-chart getters delegate to.
 * Static helpers reach the frame through getFrame() for tree updates, card switching, cursors,
 * status text and the datafile sub-dialogs.
 */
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
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPasswordField;
import javax.swing.JTextPane;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;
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
 * main creates one instance and stores it in emFrame. The instance acts as the listener of its own
 * status-bar timer. Most other code talks to it through the static widget fields and the static
 * helpers further down rather than through the instance.
 */
public class EnterpriseManagerFrame
               extends JFrame
               implements ActionListener
{

    // statusbar date/time refresh interval
    private Timer statusbarTimer;
    /**
     * Refresh period in seconds. The constructor multiplies it by 1000 for the Swing Timer, so 10
     * gives a delay of 10000 ms between two status-bar date updates.
     */
    private static int STATUSBAR_DATE_REFRESH_INTERVAL = 10;
    /**
     * Shared by main, which writes the first date, and by actionPerformed, which rewrites it on
     * each tick. The pattern gives a two-digit day, an abbreviated month name and a four-digit
     * year, then a 24-hour time with seconds.
     */
    private static SimpleDateFormat statusbarDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

    // JComponent to hold the pie chart canvas
    public static JComponent dbPieChartCanvas;


    // form title
    private static String EMGR_TITLE_NAME = "Matisse Enterprise Manager";
    /**
     * getFrameTitle starts the title with this text instead of EMGR_TITLE_NAME once main has set
     * isEmgrLite from the native library.
     */
    private static String EMGR_LITE_TITLE_NAME = "Matisse Lite Enterprise Manager";


    /**
     * The frame is built here but not shown; main centers and shows it. applyTableHeaderColor goes
     * to the main panel and also decides in initDialogTables whether the dialog table headers get
     * the header background and a bold font. initialSize becomes the frame's minimum size.
     */
    public EnterpriseManagerFrame(boolean useInnerHeightMargin,
                                  boolean applyTableHeaderColor,
                                  Dimension initialSize)
    {
        // Must come first: it creates emMainPanel and every dialog and table that the following
        // lines add to, size, decorate and fill.
        initComponents();

        // Until this assignment, getLeftTree, getDBPieChartPanel and the status-bar getters would
        // throw NullPointerException, because they all delegate to this panel. initComponents
        // therefore must not call any of them.
        enterpriseManagerMainPanel = new EnterpriseManagerPanel(useInnerHeightMargin,
                                                                applyTableHeaderColor);
        emMainPanel.add(enterpriseManagerMainPanel, BorderLayout.CENTER);

        // The starting size is also the floor. With main's values the user cannot shrink the frame
        // below 820 by 862 pixels, or 820 by 826 on Linux and SunOS.
        setMinimumSize(initialSize);

        // add the minimum size resize listener
        DlgUtils.addMinSizeResizerListener(addHostDialog);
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

        // The frame itself gets the same minimum-size resize listener as the dialogs listed above,
        // after setMinimumSize has been applied.
        DlgUtils.addMinSizeResizerListener(this);
        // set the frame icon images
        EMUiResources.setIconImages(this);

        // initialize the tables for the dialogs
        initDialogTables(applyTableHeaderColor);

        // initialize the pie chart
        initPieChart();

        // Reads the tree root through the main panel, so this call must follow the panel's
        // creation. The menubar's init then receives this frame. The title and the timer come
        // after it; the timer is only created here and does not tick until main calls
        // startStatusbarTimer.
        initMenuBar(new EnterpriseManagerMenubar(getLeftTreeRootNode()), this);

        // build the form title and set it
        setTitle(getFrameTitle());

        // initialize the timer for the statusbar date/time
        statusbarTimer = new Timer(STATUSBAR_DATE_REFRESH_INTERVAL * 1000, this);

    }


    public static String getFrameTitle()
    {
        StringBuilder titleBuilder = new StringBuilder("");

        // The lite and full titles differ only in the leading name; the bit suffix, version and
        // edition text are built the same way for both.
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
            titleBuilder.append(" x64");
        }
        else
        {
            titleBuilder.append(" x32");
        }

        // add the version
        titleBuilder.append(" ");
        // Four version numbers from the native library joined by dots, major first, so major 9,
        // minor 1, release 2 and patch 3 read 9.1.2.3.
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
        // A null restriction leaves the title ending at the edition suffix; any other text is
        // appended after a spaced dash.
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
        // The source check keeps any other action event sent to this frame from rewriting the
        // status bar. Swing timers fire on the event dispatch thread, so the label is set directly
        // without invokeLater.
        if (event.getSource() == statusbarTimer)
        {
            setStatusbarDate(statusbarDateFormatter.format(new Date()));

            // A Swing Timer repeats by default, so it is normally still running at this point and
            // the start only applies if it was stopped in between.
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
        // Safe to call more than once. The first tick comes one full delay, 10 s, after start,
        // because the Timer's initial delay equals the delay given to its constructor; main
        // therefore writes the date once itself before calling this.
        if (!statusbarTimer.isRunning())
        {
            statusbarTimer.start();
        }
    }

    /**
     * Styles the three dialog tables the same way. It needs the tables and their scroll panes that
     * initComponents builds, and applies the header colour and bold font only when
     * applyTableHeaderColor is true.
     */
    private void initDialogTables(boolean applyTableHeaderColor)
    {
        // Registered for Object.class, so it draws every column whose class has no closer default
        // renderer. The String columns here fall back to it, while the Long size column keeps
        // JTable's own number renderer.
        newDBDataFilesTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
        // Header dragging is disabled, so the view column order always stays the model order that
        // the column-class array describes.
        newDBDataFilesTable.getTableHeader().setReorderingAllowed(false);
        // The header's width is the sum of the column widths and its height the shared
        // TABLE_HEADER_HEIGHT, giving all dialog tables the same header height.
        newDBDataFilesTable.getTableHeader().setPreferredSize(
                new Dimension(newDBDataFilesTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
        if (applyTableHeaderColor)
        {
            newDBDataFilesTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
        }
        if (applyTableHeaderColor)
        {
            newDBDataFilesTable.getTableHeader().setFont(newDBDataFilesTable.getTableHeader().getFont().deriveFont(Font.BOLD));
        }
        // The parent is the scroll pane's viewport; painting it white fills the area below the
        // last row, which the row colours do not reach.
        newDBDataFilesTable.getParent().setBackground(Color.white);
        // The UI delegate is built around the object returned by HostDisplayer.init(); the two
        // backup tables below use BackupDisplayer.init() instead.
        newDBDataFilesTable.setUI(new EnterpriseManagerTableUI(HostDisplayer.init()));
        newDBDataFilesTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);

        // This table's model keeps AbstractTableModel's Object column class for every column, so
        // MonitorTableCellRenderer draws all three of its columns.
        backupLocationTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
        backupLocationTable.getTableHeader().setReorderingAllowed(false);
        backupLocationTable.getTableHeader().setPreferredSize(new Dimension(backupLocationTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
        if (applyTableHeaderColor)
        {
            backupLocationTable.getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
        }
        if (applyTableHeaderColor)
        {
            backupLocationTable.getTableHeader().setFont(backupLocationTable.getTableHeader().getFont().deriveFont(Font.BOLD));
        }
        backupLocationTable.getParent().setBackground(Color.white);
        backupLocationTable.setUI(new EnterpriseManagerTableUI(BackupDisplayer.init()));
        backupLocationTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);

        // The Boolean Restore column keeps JTable's check-box renderer; the six Object columns
        // after it use MonitorTableCellRenderer.
        restoreBackupTable.setDefaultRenderer(Object.class, new MonitorTableCellRenderer());
        restoreBackupTable.getTableHeader().setReorderingAllowed(false);
        restoreBackupTable.getTableHeader().setPreferredSize(new Dimension(restoreBackupTable.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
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
        restoreBackupTable.setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
    }

    /**
     * Creates the pie chart component, publishes it in the static dbPieChartCanvas and adds it to
     * the main panel's chart panel. That panel must already exist, so this runs after the
     * EnterpriseManagerPanel is created.
     */
    private void initPieChart()
    {
        // A second frame would replace this static reference, leaving only the most recent canvas
        // reachable through it.
        dbPieChartCanvas = new PieChartCanvas();
        GridBagConstraints chartGridBagConstraints = new GridBagConstraints();
        chartGridBagConstraints.fill = GridBagConstraints.BOTH;
        chartGridBagConstraints.weightx = 1.0;
        chartGridBagConstraints.weighty = 1.0;
        // Fill BOTH with both weights at 1.0 lets the chart take all the spare room of the chart
        // panel and follow it as the frame resizes.
        getDBPieChartPanel().add(dbPieChartCanvas, chartGridBagConstraints);
    }

    /**
     * Builds the menu bar, the main panel and every dialog with its widgets. No listener is
     * attached here: the displayers and the menubar wire them through the static fields. The
     * work is split by dialog so that no single method grows past the class file limit.
     */
    private void initComponents()
    {
        // Closing the frame calls System.exit, which ends the program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setName("enterpriseManagerFrame");

        // the EnterpriseManagerPanel is added to its center by the constructor
        emMainPanel = new JPanel();
        emMainPanel.setLayout(new BorderLayout());
        getContentPane().add(emMainPanel, BorderLayout.CENTER);

        // Each init method creates and lays out only its own widgets, so their order here does not
        // change the result. Inside initTaskDialogs the task dialog must exist before the
        // scheduler dialog that it owns.
        initMenuComponents();
        initHostDialogs();
        initDatabaseDialogs();
        initTransferDialogs();
        initDataTransferDialogs();
        initXmlDialogs();
        initTaskDialogs();
        initObjectDialogs();
        initQueryBuilderDialog();
        initOptionDialogs();
    }

    /**
     * Creates seven top-level menus in the bar's left-to-right order. The entries built as JMenu
     * are left empty here and stay reachable through their static fields; the entries built as
     * JMenuItem are plain items.
     */
    private void initMenuComponents()
    {
        JMenuBar emMenuBar = new JMenuBar();

        // Server menu
        JMenu emServerMenu = new JMenu("Server");
        emServerConnectMenuItem = new JMenuItem("New Server...");
        emServerMenu.add(emServerConnectMenuItem);
        emServerMonitorMenuItem = new JMenuItem("Manage Servers");
        emServerMenu.add(emServerMonitorMenuItem);
        emServerMenu.addSeparator();
        // Ping and the Server entries after it are empty sub-menus, unlike New Server and Manage
        // Servers above the separator, which are plain items.
        emServerPingMenu = new JMenu("Ping");
        emServerMenu.add(emServerPingMenu);
        emServerNewDBMenu = new JMenu("New Database");
        emServerMenu.add(emServerNewDBMenu);
        emServerViewSMLMenu = new JMenu("View Operation Controls");
        emServerMenu.add(emServerViewSMLMenu);
        emServerPingSMLMenu = new JMenu("Ping Operation Controls Listener");
        emServerMenu.add(emServerPingSMLMenu);
        emServerViewPortmonMenu = new JMenu("View Port Monitor");
        emServerMenu.add(emServerViewPortmonMenu);
        emServerPingPortmonMenu = new JMenu("Ping Port Monitor");
        emServerMenu.add(emServerPingPortmonMenu);
        emServerDisconnectMenu = new JMenu("Disconnect");
        emServerMenu.add(emServerDisconnectMenu);
        // Unlike the addSeparator() calls, these separators are kept in static fields, so other
        // code can reach them after the menu is built.
        emServerExitSeparator = new JSeparator();
        emServerMenu.add(emServerExitSeparator);
        emExitMenuItem = new JMenuItem("Exit");
        emServerMenu.add(emExitMenuItem);
        emMenuBar.add(emServerMenu);

        // View menu
        JMenu emViewMenu = new JMenu("View");
        emViewRefreshMenuItem = new JMenuItem("Refresh Display");
        emViewMenu.add(emViewRefreshMenuItem);
        // Automatic Refresh starts unchecked, while the tree panel, status bar and toolbar items
        // start checked.
        emViewAutoRefreshCheckBoxMenuItem = new JCheckBoxMenuItem("Automatic Refresh");
        emViewMenu.add(emViewAutoRefreshCheckBoxMenuItem);
        emViewMenu.addSeparator();
        // showHideTree sets this item's check state each time it shows or hides the tree, keeping
        // the item in step with the split-pane divider.
        emViewTreePanelCheckBoxMenuItem = new JCheckBoxMenuItem("Show Tree Panel", true);
        emViewMenu.add(emViewTreePanelCheckBoxMenuItem);
        emViewStatusbarCheckBoxMenuItem = new JCheckBoxMenuItem("Status Bar", true);
        emViewMenu.add(emViewStatusbarCheckBoxMenuItem);
        emViewToolbarCheckBoxMenuItem = new JCheckBoxMenuItem("Toolbar", true);
        emViewMenu.add(emViewToolbarCheckBoxMenuItem);
        emViewPrefsSeparator = new JSeparator();
        emViewMenu.add(emViewPrefsSeparator);
        emViewPreferencesMenuItem = new JMenuItem("Preferences...");
        emViewMenu.add(emViewPreferencesMenuItem);
        emMenuBar.add(emViewMenu);

        // Database menu: the menubar fills each sub-menu with one menu per server
        JMenu emDbMenu = new JMenu("Database");
        emDbStartMenu = new JMenu("Start");
        emDbMenu.add(emDbStartMenu);
        emDbStopMenu = new JMenu("Shutdown");
        emDbMenu.add(emDbStopMenu);
        emDbRestoreMenu = new JMenu("Restore");
        emDbMenu.add(emDbRestoreMenu);
        emDBInitMenu = new JMenu("Initialize");
        emDbMenu.add(emDBInitMenu);
        emDbDeleteMenu = new JMenu("Delete");
        emDbMenu.add(emDbDeleteMenu);
        emDbMenu.addSeparator();
        emDbPingMenu = new JMenu("Ping");
        emDbMenu.add(emDbPingMenu);
        emDbLogMenu = new JMenu("Log");
        emDbMenu.add(emDbLogMenu);
        emDbPropertiesMenu = new JMenu("Properties");
        emDbMenu.add(emDbPropertiesMenu);
        emMenuBar.add(emDbMenu);

        // Schema menu
        JMenu emSchemaMenu = new JMenu("Schema");
        emViewSchemaMenu = new JMenu("Schema Browser");
        emSchemaMenu.add(emViewSchemaMenu);
        emViewMetaSchemaMenu = new JMenu("Meta Schema Browser");
        emSchemaMenu.add(emViewMetaSchemaMenu);
        emSchemaMenu.addSeparator();
        emImportDDLMenu = new JMenu("Import DDL");
        emSchemaMenu.add(emImportDDLMenu);
        emExportDDLMenu = new JMenu("Export DDL");
        emSchemaMenu.add(emExportDDLMenu);
        emImportODLMenu = new JMenu("Import ODL");
        emSchemaMenu.add(emImportODLMenu);
        emExportODLMenu = new JMenu("Export ODL");
        emSchemaMenu.add(emExportODLMenu);
        emSchemaMenu.addSeparator();
        emGenerateCodeMenu = new JMenu("Generate Code");
        emSchemaMenu.add(emGenerateCodeMenu);
        emMenuBar.add(emSchemaMenu);

        // Data menu
        JMenu emDataMenu = new JMenu("Data");
        emDataBrowserMenu = new JMenu("Object Browser");
        emDataMenu.add(emDataBrowserMenu);
        emDataSQLMenu = new JMenu("SQL Query Analyzer");
        emDataMenu.add(emDataSQLMenu);
        emDataMenu.addSeparator();
        emImportCSVMenu = new JMenu("Import CSV");
        emDataMenu.add(emImportCSVMenu);
        emEstablishRelMenu = new JMenu("Establish Relationships");
        emDataMenu.add(emEstablishRelMenu);
        emExportCSVMenu = new JMenu("Export CSV");
        emDataMenu.add(emExportCSVMenu);
        emImportXMLMenu = new JMenu("Import XML");
        emDataMenu.add(emImportXMLMenu);
        emExportXMLMenu = new JMenu("Export XML");
        emDataMenu.add(emExportXMLMenu);
        emDataMenu.addSeparator();
        emDataSnapshotMenu = new JMenu("Snapshots");
        emDataMenu.add(emDataSnapshotMenu);
        emMenuBar.add(emDataMenu);

        // Task menu
        JMenu emTaskMenu = new JMenu("Task");
        emTaskMonitorMenu = new JMenu("Monitor");
        emTaskMenu.add(emTaskMonitorMenu);
        emTaskBackupMenu = new JMenu("Backup");
        emTaskMenu.add(emTaskBackupMenu);
        emTaskCheckpointMenu = new JMenu("Checkpoint");
        emTaskMenu.add(emTaskCheckpointMenu);
        emTaskTasksMenu = new JMenu("Tasks");
        emTaskMenu.add(emTaskTasksMenu);
        emTaskMenu.addSeparator();
        emTaskUsersMenu = new JMenu("Users");
        emTaskMenu.add(emTaskUsersMenu);
        emTaskDatafilesMenu = new JMenu("Datafiles");
        emTaskMenu.add(emTaskDatafilesMenu);
        emTaskConnectionsMenu = new JMenu("Connections");
        emTaskMenu.add(emTaskConnectionsMenu);
        emTaskTransactionsMenu = new JMenu("Transactions");
        emTaskMenu.add(emTaskTransactionsMenu);
        emTaskReplicateMenu = new JMenu("Replication");
        emTaskMenu.add(emTaskReplicateMenu);
        emMenuBar.add(emTaskMenu);

        // Help menu
        JMenu emHelpMenu = new JMenu("Help");
        emTutorialMenuItem = new JMenuItem("Readme");
        emHelpMenu.add(emTutorialMenuItem);
        emOnlineDocMenuItem = new JMenuItem("Online Documentation");
        emHelpMenu.add(emOnlineDocMenuItem);
        emLicenseMenuItem = new JMenuItem("License...");
        emHelpMenu.add(emLicenseMenuItem);
        emHelpAboutSeparator = new JSeparator();
        emHelpMenu.add(emHelpAboutSeparator);
        emAboutMenuItem = new JMenuItem("About...");
        emHelpMenu.add(emAboutMenuItem);
        emMenuBar.add(emHelpMenu);

        // With the apple.laf.useScreenMenuBar property that main sets on macOS, this bar appears
        // in the system menu bar rather than inside the window.
        setJMenuBar(emMenuBar);
    }

    /**
     * Builds the server login dialog, the three-tab new-database dialog and the add and remove
     * datafile forms. The datafile forms live in panels that the show helpers move into a new
     * dialog on each call.
     */
    private void initHostDialogs()
    {
        // Server -> New Server / Change Server Login
        addHostDialog = new JDialog(this, true);
        // The icon label starts without an icon; it is reached later through its static field.
        addHostIconLabel = new JLabel();
        addHostHostnameTextField = new JTextField(20);
        addHostLoginTextField = new JTextField(20);
        addHostPingButton = new JButton("Ping");
        addHostOKButton = new JButton("OK");
        addHostCancelButton = new JButton("Cancel");
        // Each form is a three-column GridBagLayout filled by row index: a label, a stretching
        // field and an optional extra, here the Ping button on the server name row.
        JPanel addHostPanel = createFormPanel(null);
        addFormLine(addHostPanel, 0, addHostIconLabel, false);
        addFormRow(addHostPanel, 1, new JLabel("Server name:"), addHostHostnameTextField, addHostPingButton);
        addFormRow(addHostPanel, 2, new JLabel("Login:"), addHostLoginTextField, null);
        layoutDialog(addHostDialog, "addHostDialog", "Connect to Server", addHostPanel,
                     createButtonPanel(addHostOKButton, addHostCancelButton));

        // New database: name and data files, then the server and connection settings
        newDBDialog = new JDialog(this, true);
        newDBIconLabel = new JLabel();
        newDBTabbedPane = new JTabbedPane();
        newDBNameText = new JTextField(20);
        newDBInMemoryCheckBox = new JCheckBox("In-memory database");
        newDBDataFilesTable = createCustomScrollableJTable();
        // Starts with no rows and four columns. Rows are added and changed only through the model,
        // because no cell is editable from the table.
        newDBDataFilesTable.setModel(new DefaultTableModel(new Object[][] {},
                new String[] { "File name", "Size (MB)", "Primary Location", "Mirror Location" })
        {
            private static final long serialVersionUID = 1L;
            // One class per column, indexed by model column. Adding a header without a matching
            // entry here would make getColumnClass throw ArrayIndexOutOfBoundsException for the
            // new column.
            Class<?>[] types = new Class<?>[] { String.class, Long.class, String.class, String.class };

            public Class<?> getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return false;
            }
        });
        JScrollPane newDBDataFilesScrollPane = new JScrollPane(newDBDataFilesTable);
        // 520 by 120 pixels gives the datafiles list its starting room; as a filled form line it
        // then grows with the dialog.
        newDBDataFilesScrollPane.setPreferredSize(new Dimension(520, 120));
        // Each size option pairs a check box in the label column with a six-column size field in
        // the field column.
        newDBAutoExtendCheckBox = new JCheckBox("Auto extend, by (MB):");
        newDBExtendSizText = new JTextField(6);
        newDBPartialInitCheckBox = new JCheckBox("Partial initialization (MB):");
        newDBPartialInitSizText = new JTextField(6);
        JPanel newDBGeneralPanel = createFormPanel(null);
        addFormRow(newDBGeneralPanel, 0, new JLabel("Database name:"), newDBNameText, null);
        addFormLine(newDBGeneralPanel, 1, newDBInMemoryCheckBox, false);
        addFormLine(newDBGeneralPanel, 2, new JLabel("Datafiles (right-click to add, update or remove):"), false);
        addFormLine(newDBGeneralPanel, 3, newDBDataFilesScrollPane, true);
        addFormRow(newDBGeneralPanel, 4, newDBAutoExtendCheckBox, newDBExtendSizText, null);
        addFormRow(newDBGeneralPanel, 5, newDBPartialInitCheckBox, newDBPartialInitSizText, null);
        // Tabs are added in the order Database, Server, Connection, so their indexes are 0, 1 and
        // 2.
        newDBTabbedPane.addTab("Database", newDBGeneralPanel);

        newDBPageCacheSizeText = new JTextField(6);
        newDBIoDirectCheckBox = new JCheckBox("Direct I/O");
        newDBAccessControlEnableButton = new JRadioButton("Enabled");
        newDBAccessControlDisableButton = new JRadioButton("Disabled");
        newDBRestartAutomaticRadioButton = new JRadioButton("Automatic");
        newDBRestartManualRadioButton = new JRadioButton("Manual");
        newDBVersionCollectionAutomaticButton = new JRadioButton("Automatic");
        newDBVersionCollectionOnDemandButton = new JRadioButton("On demand");
        newDBVCRunFreqText = new JTextField(6);
        newDBObjTableSizeText = new JTextField(6);
        newDBTabClrFreqText = new JTextField(6);
        newDBTabClrLevelText = new JTextField(6);
        newDBServerLogText = new JTextField(6);
        newDBBackupLogText = new JTextField(6);
        JPanel newDBServerPanel = createFormPanel(null);
        // The Direct I/O check box sits in the extra third column, so the cache size field spans
        // only the middle column on this row.
        addFormRow(newDBServerPanel, 0, new JLabel("Page cache size (MB):"), newDBPageCacheSizeText, newDBIoDirectCheckBox);
        addFormRow(newDBServerPanel, 1, new JLabel("Access control:"),
                   createFlowPanel(newDBAccessControlEnableButton, newDBAccessControlDisableButton), null);
        addFormRow(newDBServerPanel, 2, new JLabel("Restart:"),
                   createFlowPanel(newDBRestartAutomaticRadioButton, newDBRestartManualRadioButton), null);
        addFormRow(newDBServerPanel, 3, new JLabel("Version collection:"),
                   createFlowPanel(newDBVersionCollectionAutomaticButton, newDBVersionCollectionOnDemandButton), null);
        addFormRow(newDBServerPanel, 4, new JLabel("Version collection frequency:"), newDBVCRunFreqText, null);
        addFormRow(newDBServerPanel, 5, new JLabel("Object table size:"), newDBObjTableSizeText, null);
        addFormRow(newDBServerPanel, 6, new JLabel("Object table clearing frequency:"), newDBTabClrFreqText, null);
        addFormRow(newDBServerPanel, 7, new JLabel("Object table clearing level:"), newDBTabClrLevelText, null);
        addFormRow(newDBServerPanel, 8, new JLabel("Server logs:"), newDBServerLogText, null);
        addFormRow(newDBServerPanel, 9, new JLabel("Backup logs:"), newDBBackupLogText, null);
        newDBTabbedPane.addTab("Server", newDBServerPanel);

        newDBSharedMemEnableButton = new JRadioButton("Enabled");
        newDBSharedMemDisableButton = new JRadioButton("Disabled");
        newDBKeepaliveEnableButton = new JRadioButton("Enabled");
        newDBKeepaliveDisableButton = new JRadioButton("Disabled");
        newDBSelectedPortMonitorText = new JTextField(6);
        // Read-only: the port monitor value is shown here, not typed by the user.
        newDBSelectedPortMonitorText.setEditable(false);
        newDBPortSelectionAutomaticRadioButton = new JRadioButton("Automatic");
        newDBPortSelectionRangeRadioButton = new JRadioButton("Range from");
        newDBSelectedPortMinText = new JTextField(6);
        newDBSelectedPortMaxText = new JTextField(6);
        newDBQueryPpEnableRadioButton = new JRadioButton("Enabled");
        newDBQueryPpDisableRadioButton = new JRadioButton("Disabled");
        newDBQueryDopText = new JTextField(6);
        newDBQueryPoolText = new JTextField(6);
        JPanel newDBConnectionPanel = createFormPanel(null);
        addFormRow(newDBConnectionPanel, 0, new JLabel("Shared memory transport:"),
                   createFlowPanel(newDBSharedMemEnableButton, newDBSharedMemDisableButton), null);
        addFormRow(newDBConnectionPanel, 1, new JLabel("TCP keepalive:"),
                   createFlowPanel(newDBKeepaliveEnableButton, newDBKeepaliveDisableButton), null);
        addFormRow(newDBConnectionPanel, 2, new JLabel("Port monitor:"), newDBSelectedPortMonitorText, null);
        // One flow panel holds both port choices and the range, so the minimum and maximum fields
        // sit on the Range from line, with the word to between them.
        addFormRow(newDBConnectionPanel, 3, new JLabel("Port selection:"),
                   createFlowPanel(newDBPortSelectionAutomaticRadioButton, newDBPortSelectionRangeRadioButton,
                                   newDBSelectedPortMinText, new JLabel("to"), newDBSelectedPortMaxText), null);
        addFormRow(newDBConnectionPanel, 4, new JLabel("SQL parallel processing:"),
                   createFlowPanel(newDBQueryPpEnableRadioButton, newDBQueryPpDisableRadioButton), null);
        addFormRow(newDBConnectionPanel, 5, new JLabel("Degree of parallelism:"), newDBQueryDopText, null);
        addFormRow(newDBConnectionPanel, 6, new JLabel("Thread pool size:"), newDBQueryPoolText, null);
        newDBTabbedPane.addTab("Connection", newDBConnectionPanel);
        // Each pair becomes mutually exclusive. No button of a group starts selected, so the
        // dialog shows no choice until code selects one.
        createButtonGroup(newDBAccessControlEnableButton, newDBAccessControlDisableButton);
        createButtonGroup(newDBRestartAutomaticRadioButton, newDBRestartManualRadioButton);
        createButtonGroup(newDBVersionCollectionAutomaticButton, newDBVersionCollectionOnDemandButton);
        createButtonGroup(newDBSharedMemEnableButton, newDBSharedMemDisableButton);
        createButtonGroup(newDBKeepaliveEnableButton, newDBKeepaliveDisableButton);
        createButtonGroup(newDBPortSelectionAutomaticRadioButton, newDBPortSelectionRangeRadioButton);
        createButtonGroup(newDBQueryPpEnableRadioButton, newDBQueryPpDisableRadioButton);
        newDBOKButton = new JButton("OK");
        newDBCancelButton = new JButton("Cancel");
        // The icon sits above the tabs, and the tabs take the remaining space as the BorderLayout
        // center.
        JPanel newDBPanel = new JPanel(new BorderLayout());
        newDBPanel.add(newDBIconLabel, BorderLayout.NORTH);
        newDBPanel.add(newDBTabbedPane, BorderLayout.CENTER);
        layoutDialog(newDBDialog, "newDBDialog", "Create a new database", newDBPanel,
                     createButtonPanel(newDBOKButton, newDBCancelButton));

        // Add/extend/update datafile: showAddDataFileDialog moves this panel into a new dialog
        addDataFileText = createValueField();
        addDataFileNameText = new JTextField(20);
        addDataFileSizeText = new JTextField(6);
        addDataFilePrimaryText = new JTextField(25);
        addDataFileChoosePrimaryButton = new JButton("...");
        addDataFileMirrorText = new JTextField(25);
        addDataFileChooseMirrorButton = new JButton("...");
        addDataFileOKButton = new JButton("OK");
        addDataFileCancelButton = new JButton("Cancel");
        JPanel addDataFileFormPanel = createFormPanel(null);
        addFormLine(addDataFileFormPanel, 0, addDataFileText, false);
        addFormRow(addDataFileFormPanel, 1, new JLabel("File name:"), addDataFileNameText, null);
        addFormRow(addDataFileFormPanel, 2, new JLabel("Size (MB):"), addDataFileSizeText, null);
        addFormRow(addDataFileFormPanel, 3, new JLabel("Primary location:"), addDataFilePrimaryText, addDataFileChoosePrimaryButton);
        addFormRow(addDataFileFormPanel, 4, new JLabel("Mirror location:"), addDataFileMirrorText, addDataFileChooseMirrorButton);
        // Form and OK/Cancel buttons live in one panel, so showAddDataFileDialog can move the
        // whole form into a new dialog with a single add.
        addDataFilePanel = new JPanel(new BorderLayout());
        addDataFilePanel.add(addDataFileFormPanel, BorderLayout.CENTER);
        addDataFilePanel.add(createButtonPanel(addDataFileOKButton, addDataFileCancelButton), BorderLayout.SOUTH);
        // This dialog holds the panel only until the first showAddDataFileDialog call: a Swing
        // component has one parent, so adding the panel elsewhere removes it from here. It is
        // neither named nor packed.
        addDataFileDialog = new JDialog(this, true);
        addDataFileDialog.getContentPane().add(addDataFilePanel, BorderLayout.CENTER);

        // Remove datafile: showRemoveDataFileDialog moves both panels into a new dialog
        removeDataFileText = createValueField();
        removeDataFilePrimaryCheckBox = new JCheckBox("Primary:");
        removeDataFilePrimaryText = createValueField();
        removeDataFileMirrorCheckBox = new JCheckBox("Mirror:");
        removeDataFileMirrorText = createValueField();
        // Held in a static field apart from its button panel; both are built once and reused by
        // every remove dialog.
        removeDataFilePanel = createFormPanel(null);
        addFormLine(removeDataFilePanel, 0, removeDataFileText, false);
        addFormRow(removeDataFilePanel, 1, removeDataFilePrimaryCheckBox, removeDataFilePrimaryText, null);
        addFormRow(removeDataFilePanel, 2, removeDataFileMirrorCheckBox, removeDataFileMirrorText, null);
        removeDataFileOKButton = new JButton("OK");
        removeDataFileCancelButton = new JButton("Cancel");
        removeDataFileButtonsPanel = createButtonPanel(removeDataFileOKButton, removeDataFileCancelButton);
        removeDataFileDialog = new JDialog(this, true);
        // Packs the first remove dialog with both panels; the show helper later takes them out of
        // it.
        layoutDialog(removeDataFileDialog, "removeDataFileDialog", "Remove Datafile", removeDataFilePanel,
                     removeDataFileButtonsPanel);
    }

    /**
     * Builds the user, login, parameter, snapshot, replication, backup and restore dialogs; none
     * gets listeners or data here.
     */
    private void initDatabaseDialogs()
    {
        // Users: add / update user
        addUserDialog = new JDialog(this, true);
        addUserIconLabel = new JLabel();
        addUserText = createValueField();
        addUserNameText = new JTextField(20);
        addUserSystemAuthenticationCheckBox = new JCheckBox("System authentication");
        addUserDatabaseAuthenticationCheckBox = new JCheckBox("Database authentication");
        // Grouped check boxes behave like radio buttons: checking one unchecks the other, and
        // clicking the checked one leaves it checked, so only code can clear both.
        createButtonGroup(addUserSystemAuthenticationCheckBox, addUserDatabaseAuthenticationCheckBox);
        addUserPasswordLabel = new JLabel("Password:");
        addUserPasswordText = new JPasswordField(20);
        addUserConfirmPasswdLabel = new JLabel("Confirm password:");
        addUserConfirmPasswdText = new JPasswordField(20);
        addUserPrivilegesComboBox = new JComboBox<String>();
        addUserOKButton = new JButton("OK");
        addUserCancelButton = new JButton("Cancel");
        JPanel addUserPanel = createFormPanel(null);
        // The icon takes the label column and the read-only heading field the rest of row 0.
        addFormRow(addUserPanel, 0, addUserIconLabel, addUserText, null);
        addFormRow(addUserPanel, 1, new JLabel("User name:"), addUserNameText, null);
        addFormLine(addUserPanel, 2, addUserSystemAuthenticationCheckBox, false);
        addFormLine(addUserPanel, 3, addUserDatabaseAuthenticationCheckBox, false);
        addFormRow(addUserPanel, 4, addUserPasswordLabel, addUserPasswordText, null);
        addFormRow(addUserPanel, 5, addUserConfirmPasswdLabel, addUserConfirmPasswdText, null);
        addFormRow(addUserPanel, 6, new JLabel("Privileges:"), addUserPrivilegesComboBox, null);
        layoutDialog(addUserDialog, "addUserDialog", "Add User", addUserPanel,
                     createButtonPanel(addUserOKButton, addUserCancelButton));

        // Database login
        dbLoginDialog = new JDialog(this, true);
        dbLoginTitleLabel = new JLabel("Login");
        dbLoginUsernameText = new JTextField(20);
        dbLoginPasswordText = new JPasswordField(20);
        dbLoginOKButton = new JButton("OK");
        dbLoginCancelButton = new JButton("Cancel");
        JPanel dbLoginPanel = createFormPanel(null);
        addFormLine(dbLoginPanel, 0, dbLoginTitleLabel, false);
        addFormRow(dbLoginPanel, 1, new JLabel("Username:"), dbLoginUsernameText, null);
        addFormRow(dbLoginPanel, 2, new JLabel("Password:"), dbLoginPasswordText, null);
        layoutDialog(dbLoginDialog, "dbLoginDialog", "Database Login", dbLoginPanel,
                     createButtonPanel(dbLoginOKButton, dbLoginCancelButton));

        // Monitor: change a database parameter
        changeDbParamDialog = new JDialog(this, true);
        // Info, parameter and unit labels start blank. The parameter row puts the unit label after
        // the text field, in the third column.
        changeDbParamInfoLabel = new JLabel();
        changeDbParamLabel = new JLabel();
        changeDbParamText = new JTextField(8);
        changeDbParamUnitLabel = new JLabel();
        changeDbParamOKButton = new JButton("OK");
        changeDbParamCancelButton = new JButton("Cancel");
        JPanel changeDbParamPanel = createFormPanel(null);
        addFormLine(changeDbParamPanel, 0, changeDbParamInfoLabel, false);
        addFormRow(changeDbParamPanel, 1, changeDbParamLabel, changeDbParamText, changeDbParamUnitLabel);
        layoutDialog(changeDbParamDialog, "changeDbParamDialog", "Change Parameter", changeDbParamPanel,
                     createButtonPanel(changeDbParamOKButton, changeDbParamCancelButton));

        // Snapshots: create a snapshot
        createSnapshotDialog = new JDialog(this, true);
        createSnapshotNameText = new JTextField(20);
        createSnapshotOKButton = new JButton("OK");
        createSnapshotCancelButton = new JButton("Cancel");
        JPanel createSnapshotPanel = createFormPanel(null);
        addFormRow(createSnapshotPanel, 0, new JLabel("Snapshot label:"), createSnapshotNameText, null);
        layoutDialog(createSnapshotDialog, "createSnapshotDialog", "Create Snapshot", createSnapshotPanel,
                     createButtonPanel(createSnapshotOKButton, createSnapshotCancelButton));

        // Replication
        dbReplicateDialog = new JDialog(this, true);
        dbReplicateHostComboBox = new JComboBox<String>();
        dbReplicateDatabaseComboBox = new JComboBox<String>();
        dbReplicateRetryCheckBox = new JCheckBox("Retry when the replica is not reachable");
        dbReplicateNoRetryCheckBox = new JCheckBox("No retry");
        // Same exclusive check-box pattern as the user dialog: the two retry choices cannot both
        // be checked.
        createButtonGroup(dbReplicateRetryCheckBox, dbReplicateNoRetryCheckBox);
        dbReplicateOKButton = new JButton("OK");
        dbReplicateCancelButton = new JButton("Cancel");
        JPanel dbReplicatePanel = createFormPanel(null);
        addFormRow(dbReplicatePanel, 0, new JLabel("Replica server:"), dbReplicateHostComboBox, null);
        addFormRow(dbReplicatePanel, 1, new JLabel("Replica database:"), dbReplicateDatabaseComboBox, null);
        addFormLine(dbReplicatePanel, 2, dbReplicateRetryCheckBox, false);
        addFormLine(dbReplicatePanel, 3, dbReplicateNoRetryCheckBox, false);
        layoutDialog(dbReplicateDialog, "dbReplicateDialog", "Replication", dbReplicatePanel,
                     createButtonPanel(dbReplicateOKButton, dbReplicateCancelButton));

        // Backup
        backupDialog = new JDialog(this, true);
        backupLabel = new JLabel("Run a backup");
        backupDateText = createValueField();
        backupTypeLabel = new JLabel("Backup type:");
        fullBackupCheckBox = new JCheckBox("Full");
        incrementalBackupCheckBox = new JCheckBox("Incremental");
        createButtonGroup(fullBackupCheckBox, incrementalBackupCheckBox);
        backupSizeText = createValueField();
        // Starts at 1 slice and stays between 1 and 999, stepping by 1.
        backupSlicesSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
        backupLocationTable = createCustomScrollableJTable();
        // Three columns, no rows and no editable cell. With no getColumnClass override every
        // column reports Object.
        backupLocationTable.setModel(new DefaultTableModel(new Object[][] {},
                new String[] { "Filename", "Location", "Size (KB)" })
        {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return false;
            }
        });
        JScrollPane backupLocationScrollPane = new JScrollPane(backupLocationTable);
        // 480 by 110 pixels is only the starting size; the table is a filled line and grows with
        // the dialog.
        backupLocationScrollPane.setPreferredSize(new Dimension(480, 110));
        backupOKButton = new JButton("OK");
        backupCancelButton = new JButton("Cancel");
        JPanel backupPanel = createFormPanel(null);
        addFormLine(backupPanel, 0, backupLabel, false);
        addFormRow(backupPanel, 1, new JLabel("Last backup:"), backupDateText, null);
        addFormRow(backupPanel, 2, backupTypeLabel, createFlowPanel(fullBackupCheckBox, incrementalBackupCheckBox), null);
        addFormRow(backupPanel, 3, new JLabel("Backup size:"), backupSizeText, null);
        addFormRow(backupPanel, 4, new JLabel("Backup slices:"), backupSlicesSpinner, null);
        addFormLine(backupPanel, 5, backupLocationScrollPane, true);
        layoutDialog(backupDialog, "backupDialog", "Backup", backupPanel,
                     createButtonPanel(backupOKButton, backupCancelButton));

        // Restore
        restoreDialog = new JDialog(this, true);
        restoreLabel = new JLabel("Restore backup");
        restoreBackupDatabaseComboBox = new JComboBox<String>();
        restoreBackupHistoryComboBox = new JComboBox<String>();
        restoreBackupSetList = new JList<String>();
        JScrollPane restoreBackupSetScrollPane = new JScrollPane(restoreBackupSetList);
        restoreBackupSetScrollPane.setPreferredSize(new Dimension(300, 80));
        restoreBackupTable = createCustomScrollableJTable();
        // Seven columns; the first is Boolean and is drawn as a check box. Since no cell is
        // editable, its value changes only through the model's setValueAt.
        restoreBackupTable.setModel(new DefaultTableModel(new Object[][] {},
                new String[] { "Restore", "Backup Set", "Backup Date", "From", "To", "Location", "Size (KB)" })
        {
            private static final long serialVersionUID = 1L;
            // Must keep seven entries, one per header, because getColumnClass indexes it by
            // column.
            Class<?>[] types = new Class<?>[] { Boolean.class, Object.class, Object.class, Object.class,
                                                Object.class, Object.class, Object.class };

            public Class<?> getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return false;
            }
        });
        JScrollPane restoreBackupScrollPane = new JScrollPane(restoreBackupTable);
        restoreBackupScrollPane.setPreferredSize(new Dimension(600, 130));
        restoreShutdownCheckBox = new JCheckBox("Shutdown the database after the restore");
        restoreOKButton = new JButton("OK");
        restoreCancelButton = new JButton("Cancel");
        JPanel restorePanel = createFormPanel(null);
        addFormLine(restorePanel, 0, restoreLabel, false);
        addFormRow(restorePanel, 1, new JLabel("Database:"), restoreBackupDatabaseComboBox, null);
        addFormRow(restorePanel, 2, new JLabel("Backup history:"), restoreBackupHistoryComboBox, null);
        // The backup sets list sits in a 300 by 80 scroll pane in the field column of row 3.
        addFormRow(restorePanel, 3, new JLabel("Backup sets:"), restoreBackupSetScrollPane, null);
        addFormLine(restorePanel, 4, restoreBackupScrollPane, true);
        addFormLine(restorePanel, 5, restoreShutdownCheckBox, false);
        layoutDialog(restoreDialog, "restoreDialog", "Restore", restorePanel,
                     createButtonPanel(restoreOKButton, restoreCancelButton));
    }

    /**
     * Builds the shared transfer progress dialog, the DDL and ODL import and export dialogs, code
     * generation and relationship linking.
     */
    private void initTransferDialogs()
    {
        // Progress and result of every import/export operation
        transferDialog = new JDialog(this, true);
        transferSourceLabel = new JLabel();
        transferTargetLabel = new JLabel();
        transferSeparator = new JSeparator();
        // Ten rows by fifty columns of read-only status text, wrapped in a scroll pane on a filled
        // line below the separator.
        transferStatusText = new JTextArea(10, 50);
        transferStatusText.setEditable(false);
        transferDoneButton = new JButton("Done");
        JPanel transferPanel = createFormPanel(null);
        addFormRow(transferPanel, 0, new JLabel("From:"), transferSourceLabel, null);
        addFormRow(transferPanel, 1, new JLabel("To:"), transferTargetLabel, null);
        addFormLine(transferPanel, 2, transferSeparator, false);
        addFormLine(transferPanel, 3, new JScrollPane(transferStatusText), true);
        // A single Done button, passed to createButtonPanel as a one-element array.
        layoutDialog(transferDialog, "transferDialog", "Transfer", transferPanel, createButtonPanel(transferDoneButton));

        // Schema -> Import DDL
        importDdlDialog = new JDialog(this, true);
        importDdlSourceFileNameText = new JTextField(30);
        importDdlSourceFileChooseButton = new JButton("...");
        importDdlPreviewCheckBox = new JCheckBox("Preview");
        importDdlPreviewTextPane = new JTextPane();
        importDdlPreviewTextPane.setEditable(false);
        JScrollPane importDdlPreviewScrollPane = new JScrollPane(importDdlPreviewTextPane);
        // 560 by 300 pixels for the read-only preview, a filled line that takes the dialog's spare
        // height.
        importDdlPreviewScrollPane.setPreferredSize(new Dimension(560, 300));
        importDdlOKButton = new JButton("OK");
        importDdlCancelButton = new JButton("Cancel");
        JPanel importDdlPanel = createFormPanel(null);
        addFormRow(importDdlPanel, 0, new JLabel("DDL file:"), importDdlSourceFileNameText, importDdlSourceFileChooseButton);
        addFormLine(importDdlPanel, 1, importDdlPreviewCheckBox, false);
        addFormLine(importDdlPanel, 2, importDdlPreviewScrollPane, true);
        layoutDialog(importDdlDialog, "importDdlDialog", "Import DDL Schema", importDdlPanel,
                     createButtonPanel(importDdlOKButton, importDdlCancelButton));

        // Schema -> Import ODL
        importOdlDialog = new JDialog(this, true);
        // The ODL dialog repeats the DDL layout widget for widget, with its own fields.
        importOdlSourceFileNameText = new JTextField(30);
        importOdlSourceFileChooseButton = new JButton("...");
        importOdlPreviewCheckBox = new JCheckBox("Preview");
        importOdlPreviewTextPane = new JTextPane();
        importOdlPreviewTextPane.setEditable(false);
        JScrollPane importOdlPreviewScrollPane = new JScrollPane(importOdlPreviewTextPane);
        importOdlPreviewScrollPane.setPreferredSize(new Dimension(560, 300));
        importOdlOKButton = new JButton("OK");
        importOdlCancelButton = new JButton("Cancel");
        JPanel importOdlPanel = createFormPanel(null);
        addFormRow(importOdlPanel, 0, new JLabel("ODL file:"), importOdlSourceFileNameText, importOdlSourceFileChooseButton);
        addFormLine(importOdlPanel, 1, importOdlPreviewCheckBox, false);
        addFormLine(importOdlPanel, 2, importOdlPreviewScrollPane, true);
        layoutDialog(importOdlDialog, "importOdlDialog", "Import ODL Schema", importOdlPanel,
                     createButtonPanel(importOdlOKButton, importOdlCancelButton));

        // Schema -> Export DDL
        exportDdlDialog = new JDialog(this, true);
        // The namespace check box takes the label column, with the namespace combo box beside it.
        exportDdlNsCheckBox = new JCheckBox("Namespace:");
        exportDdlNsComboBox = new JComboBox<String>();
        exportDdlFileNameText = new JTextField(30);
        exportDdlFileChooseButton = new JButton("...");
        exportDdlOKButton = new JButton("OK");
        exportDdlCancelButton = new JButton("Cancel");
        JPanel exportDdlPanel = createFormPanel(null);
        addFormRow(exportDdlPanel, 0, exportDdlNsCheckBox, exportDdlNsComboBox, null);
        addFormRow(exportDdlPanel, 1, new JLabel("DDL file:"), exportDdlFileNameText, exportDdlFileChooseButton);
        layoutDialog(exportDdlDialog, "exportDdlDialog", "Export DDL Schema", exportDdlPanel,
                     createButtonPanel(exportDdlOKButton, exportDdlCancelButton));

        // Schema -> Export ODL
        exportOdlDialog = new JDialog(this, true);
        exportOdlNsCheckBox = new JCheckBox("Namespace:");
        exportOdlNsComboBox = new JComboBox<String>();
        exportOdlFileNameText = new JTextField(30);
        exportOdlFileChooseButton = new JButton("...");
        exportOdlOKButton = new JButton("OK");
        exportOdlCancelButton = new JButton("Cancel");
        JPanel exportOdlPanel = createFormPanel(null);
        addFormRow(exportOdlPanel, 0, exportOdlNsCheckBox, exportOdlNsComboBox, null);
        addFormRow(exportOdlPanel, 1, new JLabel("ODL file:"), exportOdlFileNameText, exportOdlFileChooseButton);
        layoutDialog(exportOdlDialog, "exportOdlDialog", "Export ODL Schema", exportOdlPanel,
                     createButtonPanel(exportOdlOKButton, exportOdlCancelButton));

        // Schema -> Generate Code
        generateCodeDialog = new JDialog(this, true);
        // Read-only heading field across the top line of the form.
        generateCodeText = createValueField();
        generateCodeLangComboBox = new JComboBox<String>();
        generateCodePathText = new JTextField(30);
        generateCodePathButton = new JButton("...");
        generateCodeDbNsCheckBox = new JCheckBox("Database Namespace:");
        generateCodeDbNsComboBox = new JComboBox<String>();
        generateCodeLangNsCheckBox = new JCheckBox("Language Namespace:");
        generateCodeLangNsText = new JTextField(20);
        generateCodePSMCheckBox = new JCheckBox("Generate stored method classes");
        generateCodeADOCheckBox = new JCheckBox("ADO.NET classes");
        generateCodeADOLabel = new JLabel("ADO.NET namespace:");
        generateCodeADOText = new JTextField(20);
        generateCodeOKButton = new JButton("OK");
        generateCodeCancelButton = new JButton("Cancel");
        JPanel generateCodePanel = createFormPanel(null);
        addFormLine(generateCodePanel, 0, generateCodeText, false);
        addFormRow(generateCodePanel, 1, new JLabel("Language:"), generateCodeLangComboBox, null);
        addFormRow(generateCodePanel, 2, new JLabel("Directory:"), generateCodePathText, generateCodePathButton);
        addFormRow(generateCodePanel, 3, generateCodeDbNsCheckBox, generateCodeDbNsComboBox, null);
        addFormRow(generateCodePanel, 4, generateCodeLangNsCheckBox, generateCodeLangNsText, null);
        addFormLine(generateCodePanel, 5, generateCodePSMCheckBox, false);
        addFormLine(generateCodePanel, 6, generateCodeADOCheckBox, false);
        addFormRow(generateCodePanel, 7, generateCodeADOLabel, generateCodeADOText, null);
        layoutDialog(generateCodeDialog, "generateCodeDialog", "Generate Code", generateCodePanel,
                     createButtonPanel(generateCodeOKButton, generateCodeCancelButton));

        // Data -> Establish Relationships
        establishRelationshipsDialog = new JDialog(this, true);
        establishRelationshipsDescriptorsFileNameText = new JTextField(30);
        establishRelationshipDescriptorsFileChooseButton = new JButton("...");
        establishRelationshipsOptionsCheckBox = new JCheckBox("Use an options file");
        establishRelationshipsOptionsFileNameLabel = new JLabel("Options file:");
        establishRelationshipsOptionsFileNameText = new JTextField(30);
        establishRelationshipsOptionsFileChooseButton = new JButton("...");
        // The confirm button reads Link rather than OK; it sits with Cancel in the right-aligned
        // button panel.
        establishRelationshipsLinkButton = new JButton("Link");
        establishRelationshipsCancelButton = new JButton("Cancel");
        JPanel establishRelationshipsPanel = createFormPanel(null);
        addFormRow(establishRelationshipsPanel, 0, new JLabel("Descriptors file:"),
                   establishRelationshipsDescriptorsFileNameText, establishRelationshipDescriptorsFileChooseButton);
        addFormLine(establishRelationshipsPanel, 1, establishRelationshipsOptionsCheckBox, false);
        addFormRow(establishRelationshipsPanel, 2, establishRelationshipsOptionsFileNameLabel,
                   establishRelationshipsOptionsFileNameText, establishRelationshipsOptionsFileChooseButton);
        layoutDialog(establishRelationshipsDialog, "establishRelationshipsDialog", "Establish Relationships",
                     establishRelationshipsPanel,
                     createButtonPanel(establishRelationshipsLinkButton, establishRelationshipsCancelButton));
    }

    /**
     * Builds the CSV import and export dialogs.
     */
    private void initDataTransferDialogs()
    {
        // Data -> Import CSV
        importDataDialog = new JDialog(this, true);
        importDataSourceFileNameText = new JTextField(30);
        importDataSourceFileChooseButton = new JButton("...");
        importDataNsComboBox = new JComboBox<String>();
        importDataClassNameComboBox = new JComboBox<String>();
        importDataFilePropertiesCheckBox = new JCheckBox("File properties");
        importDataFileColumnNameCheckBox = new JCheckBox("First row holds the column names");
        importDataFieldDelimiterLabel = new JLabel("Field delimiter:");
        // Item order fixes the selected indexes: 0 comma, 1 semicolon, 2 tab. The export dialog's
        // combo uses the same order.
        importDataFieldDelimiterComboBox = new JComboBox<String>(new String[] { "Comma (,)", "Semicolon (;)", "Tab" });
        importDataTextQualifierLabel = new JLabel("Text qualifier:");
        // Index 0 is the double quote and index 1 the single quote, again matched by the export
        // dialog.
        importDataTextQualifierComboBox = new JComboBox<String>(new String[] { "Double quote (\")", "Single quote (')" });
        importDataOptionsCheckBox = new JCheckBox("Use an options file");
        // File properties and options file exclude each other; once one is checked, only code can
        // uncheck both.
        createButtonGroup(importDataFilePropertiesCheckBox, importDataOptionsCheckBox);
        importDataOptionsFileNameLabel = new JLabel("Options file:");
        importDataOptionsFileNameText = new JTextField(30);
        importDataOptionsFileChooseButton = new JButton("...");
        // Eight by fifty read-only preview, placed on the last, filled line of the form.
        importDataPreviewTextArea = new JTextArea(8, 50);
        importDataPreviewTextArea.setEditable(false);
        importDataOKButton = new JButton("OK");
        importDataCancelButton = new JButton("Cancel");
        JPanel importDataPanel = createFormPanel(null);
        addFormRow(importDataPanel, 0, new JLabel("CSV file:"), importDataSourceFileNameText, importDataSourceFileChooseButton);
        addFormRow(importDataPanel, 1, new JLabel("Namespace:"), importDataNsComboBox, null);
        addFormRow(importDataPanel, 2, new JLabel("Class:"), importDataClassNameComboBox, null);
        addFormLine(importDataPanel, 3, importDataFilePropertiesCheckBox, false);
        addFormLine(importDataPanel, 4, importDataFileColumnNameCheckBox, false);
        addFormRow(importDataPanel, 5, importDataFieldDelimiterLabel, importDataFieldDelimiterComboBox, null);
        addFormRow(importDataPanel, 6, importDataTextQualifierLabel, importDataTextQualifierComboBox, null);
        addFormLine(importDataPanel, 7, importDataOptionsCheckBox, false);
        addFormRow(importDataPanel, 8, importDataOptionsFileNameLabel, importDataOptionsFileNameText, importDataOptionsFileChooseButton);
        addFormLine(importDataPanel, 9, new JScrollPane(importDataPreviewTextArea), true);
        layoutDialog(importDataDialog, "importDataDialog", "Import CSV Data", importDataPanel,
                     createButtonPanel(importDataOKButton, importDataCancelButton));

        // Data -> Export CSV
        exportDataDialog = new JDialog(this, true);
        // Class and Query statement are radio buttons in one group, so exactly one export source
        // can be chosen once either is.
        exportDataClassNameRadioButton = new JRadioButton("Class:");
        exportDataNsComboBox = new JComboBox<String>();
        exportDataClassNameComboBox = new JComboBox<String>();
        exportDataOnlyClassCheckBox = new JCheckBox("Only this class, not its subclasses");
        exportDataOIDColumnCheckBox = new JCheckBox("Add an OID column");
        exportDataQueryStatementRadioButton = new JRadioButton("Query statement:");
        createButtonGroup(exportDataClassNameRadioButton, exportDataQueryStatementRadioButton);
        exportDataQueryTextArea = new JTextArea(5, 50);
        exportDataParseButton = new JButton("Parse");
        exportDataBrowseButton = new JButton("Load...");
        exportDataSourceFileNameText = new JTextField(30);
        exportDataSourceFileChooseButton = new JButton("...");
        exportDataFilePropertiesCheckBox = new JCheckBox("File properties");
        exportDataFileColumnNameCheckBox = new JCheckBox("First row holds the column names");
        exportDataFieldDelimiterLabel = new JLabel("Field delimiter:");
        exportDataFieldDelimiterComboBox = new JComboBox<String>(new String[] { "Comma (,)", "Semicolon (;)", "Tab" });
        exportDataTextQualifierLabel = new JLabel("Text qualifier:");
        exportDataTextQualifierComboBox = new JComboBox<String>(new String[] { "Double quote (\")", "Single quote (')" });
        exportDataOptionsCheckBox = new JCheckBox("Use an options file");
        createButtonGroup(exportDataFilePropertiesCheckBox, exportDataOptionsCheckBox);
        exportDataOptionsFileNameLabel = new JLabel("Options file:");
        exportDataOptionsFileNameText = new JTextField(30);
        exportDataOptionsFileChooseButton = new JButton("...");
        exportDataOKButton = new JButton("OK");
        exportDataCancelButton = new JButton("Cancel");
        JPanel exportDataPanel = createFormPanel(null);
        addFormRow(exportDataPanel, 0, new JLabel("Namespace:"), exportDataNsComboBox, null);
        addFormRow(exportDataPanel, 1, exportDataClassNameRadioButton, exportDataClassNameComboBox, null);
        // An empty label fills the label column so the check box lines up under the class combo
        // box.
        addFormRow(exportDataPanel, 2, new JLabel(), exportDataOnlyClassCheckBox, null);
        addFormRow(exportDataPanel, 3, new JLabel(), exportDataOIDColumnCheckBox, null);
        addFormRow(exportDataPanel, 4, exportDataQueryStatementRadioButton,
                   createFlowPanel(exportDataParseButton, exportDataBrowseButton), null);
        // The query text area is the only filled line of this form, so it alone takes the spare
        // height.
        addFormLine(exportDataPanel, 5, new JScrollPane(exportDataQueryTextArea), true);
        addFormRow(exportDataPanel, 6, new JLabel("CSV file:"), exportDataSourceFileNameText, exportDataSourceFileChooseButton);
        addFormLine(exportDataPanel, 7, exportDataFilePropertiesCheckBox, false);
        addFormLine(exportDataPanel, 8, exportDataFileColumnNameCheckBox, false);
        addFormRow(exportDataPanel, 9, exportDataFieldDelimiterLabel, exportDataFieldDelimiterComboBox, null);
        addFormRow(exportDataPanel, 10, exportDataTextQualifierLabel, exportDataTextQualifierComboBox, null);
        addFormLine(exportDataPanel, 11, exportDataOptionsCheckBox, false);
        addFormRow(exportDataPanel, 12, exportDataOptionsFileNameLabel, exportDataOptionsFileNameText, exportDataOptionsFileChooseButton);
        layoutDialog(exportDataDialog, "exportDataDialog", "Export CSV Data", exportDataPanel,
                     createButtonPanel(exportDataOKButton, exportDataCancelButton));
    }

    /**
     * Builds the XML import and export dialogs.
     */
    private void initXmlDialogs()
    {
        // Data -> Import XML
        importXmlDialog = new JDialog(this, true);
        importXmlSourceFileNameText = new JTextField(30);
        importXmlSourceFileChooseButton = new JButton("...");
        importXmlMapNsCheckBox = new JCheckBox("Map namespace:");
        importXmlFromNsTextField = new JTextField(15);
        importXmlInNsComboBox = new JComboBox<String>();
        importXmlTasksCheckBox = new JCheckBox("Parallel tasks:");
        importXmlTasksText = new JTextField(6);
        importXmlParseText = new JTextField(6);
        importXmlCommitText = new JTextField(6);
        importXmlPreviewTextArea = new JTextArea(8, 50);
        importXmlPreviewTextArea.setEditable(false);
        importXmlOKButton = new JButton("OK");
        importXmlCancelButton = new JButton("Cancel");
        JPanel importXmlPanel = createFormPanel(null);
        addFormRow(importXmlPanel, 0, new JLabel("XML file:"), importXmlSourceFileNameText, importXmlSourceFileChooseButton);
        // The map row reads: source namespace text field, the word into, then the target namespace
        // combo box, all in one flow panel.
        addFormRow(importXmlPanel, 1, importXmlMapNsCheckBox,
                   createFlowPanel(importXmlFromNsTextField, new JLabel("into"), importXmlInNsComboBox), null);
        addFormRow(importXmlPanel, 2, importXmlTasksCheckBox, importXmlTasksText, null);
        addFormRow(importXmlPanel, 3, new JLabel("Objects parsed per sequence:"), importXmlParseText, null);
        addFormRow(importXmlPanel, 4, new JLabel("Objects per transaction:"), importXmlCommitText, null);
        addFormLine(importXmlPanel, 5, new JScrollPane(importXmlPreviewTextArea), true);
        layoutDialog(importXmlDialog, "importXmlDialog", "Import XML Data", importXmlPanel,
                     createButtonPanel(importXmlOKButton, importXmlCancelButton));

        // Data -> Export XML
        exportXmlDialog = new JDialog(this, true);
        exportXmlFullRadioButton = new JRadioButton("Full database");
        exportXmlNsRadioButton = new JRadioButton("Namespace:");
        exportXmlNsComboBox = new JComboBox<String>();
        exportXmlClassNameRadioButton = new JRadioButton("Class:");
        exportXmlClassNsComboBox = new JComboBox<String>();
        exportXmlClassNameComboBox = new JComboBox<String>();
        exportXmlOnlyClassCheckBox = new JCheckBox("Only this class, not its subclasses");
        exportXmlStatementRadioButton = new JRadioButton("Statement:");
        // Four-way choice of export scope: full database, namespace, class or statement.
        createButtonGroup(exportXmlFullRadioButton, exportXmlNsRadioButton, exportXmlClassNameRadioButton,
                          exportXmlStatementRadioButton);
        exportXmlQueryRadioButton = new JRadioButton("SQL query");
        exportXmlOidsRadioButton = new JRadioButton("OID list");
        // A separate two-button group, independent of the scope group: SQL query or OID list.
        createButtonGroup(exportXmlQueryRadioButton, exportXmlOidsRadioButton);
        exportXmlStatementTextArea = new JTextArea(5, 50);
        exportXmlParseButton = new JButton("Parse");
        exportXmlBrowseButton = new JButton("Load...");
        exportXmlFileNameText = new JTextField(30);
        exportXmlFileChooseButton = new JButton("...");
        exportXmlFileSizeCheckBox = new JCheckBox("Split files, size (MB):");
        exportXmlFileSizeText = new JTextField(6);
        exportXmlEmediaCheckBox = new JCheckBox("Export media values");
        exportXmlIodirectCheckBox = new JCheckBox("Direct I/O");
        exportXmlTasksCheckBox = new JCheckBox("Parallel tasks:");
        exportXmlTasksText = new JTextField(6);
        exportXmlPrefetchText = new JTextField(6);
        exportXmlOKButton = new JButton("OK");
        exportXmlCancelButton = new JButton("Cancel");
        // the class row: namespace then class name
        xmlExportClsPanel = createFlowPanel(exportXmlClassNsComboBox, exportXmlClassNameComboBox);
        JPanel exportXmlPanel = createFormPanel(null);
        addFormLine(exportXmlPanel, 0, exportXmlFullRadioButton, false);
        addFormRow(exportXmlPanel, 1, exportXmlNsRadioButton, exportXmlNsComboBox, null);
        addFormRow(exportXmlPanel, 2, exportXmlClassNameRadioButton, xmlExportClsPanel, null);
        addFormRow(exportXmlPanel, 3, new JLabel(), exportXmlOnlyClassCheckBox, null);
        addFormRow(exportXmlPanel, 4, exportXmlStatementRadioButton,
                   createFlowPanel(exportXmlQueryRadioButton, exportXmlOidsRadioButton, exportXmlParseButton,
                                   exportXmlBrowseButton), null);
        addFormLine(exportXmlPanel, 5, new JScrollPane(exportXmlStatementTextArea), true);
        addFormRow(exportXmlPanel, 6, new JLabel("XML file:"), exportXmlFileNameText, exportXmlFileChooseButton);
        addFormRow(exportXmlPanel, 7, exportXmlFileSizeCheckBox, exportXmlFileSizeText, null);
        // Both check boxes share one full-width line through a flow panel.
        addFormLine(exportXmlPanel, 8, createFlowPanel(exportXmlEmediaCheckBox, exportXmlIodirectCheckBox), false);
        addFormRow(exportXmlPanel, 9, exportXmlTasksCheckBox, exportXmlTasksText, null);
        addFormRow(exportXmlPanel, 10, new JLabel("Objects prefetched:"), exportXmlPrefetchText, null);
        layoutDialog(exportXmlDialog, "exportXmlDialog", "Export XML Data", exportXmlPanel,
                     createButtonPanel(exportXmlOKButton, exportXmlCancelButton));
    }

    /**
     * Builds the task dialog, the schedule dialog that it owns and the operation-controls dialog.
     */
    private void initTaskDialogs()
    {
        // Tasks: create / edit a scheduled task
        taskDialog = new JDialog(this, true);
        taskIconLabel = new JLabel();
        taskTitleLabel = new JLabel("Schedule tasks");
        taskDescriptionLabel = new JLabel("Select the steps to run and their schedule.");
        // Header panel: icon and title, description, separator, then the task name with the
        // Enabled check box as the row's extra.
        taskLabelPanel = createFormPanel(null);
        addFormRow(taskLabelPanel, 0, taskIconLabel, taskTitleLabel, null);
        addFormRow(taskLabelPanel, 1, new JLabel(), taskDescriptionLabel, null);
        taskSeparator = new JSeparator();
        addFormLine(taskLabelPanel, 2, taskSeparator, false);
        tasknameText = new JTextField(20);
        taskEnabledCheckBox = new JCheckBox("Enabled");
        addFormRow(taskLabelPanel, 3, new JLabel("Task name:"), tasknameText, taskEnabledCheckBox);
        // Titled Steps box; each step is a check box, and the backup step carries its type, slice
        // count and labels in one flow panel.
        taskStepsPanel = createFormPanel("Steps");
        taskCollectCheckBox = new JCheckBox("Collect obsolete object versions");
        taskCheckpointCheckBox = new JCheckBox("Checkpoint");
        taskLogCheckBox = new JCheckBox("Recycle the logs");
        taskBackupCheckBox = new JCheckBox("Backup:");
        taskBackupFullRadioButton = new JRadioButton("Full");
        taskBackupIncrementRadioButton = new JRadioButton("Incremental");
        // This group is kept in a field, unlike most groups here, so it stays reachable after the
        // build.
        taskBackupButtonGroup = createButtonGroup(taskBackupFullRadioButton, taskBackupIncrementRadioButton);
        taskBackupInLabel = new JLabel("in");
        // Slice count starts at 1 and is bounded to 1 through 999.
        taskBackupSlicesSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
        taskBackupSlicesLabel = new JLabel("slice(s)");
        addFormLine(taskStepsPanel, 0, taskCollectCheckBox, false);
        addFormLine(taskStepsPanel, 1, taskCheckpointCheckBox, false);
        addFormLine(taskStepsPanel, 2, taskLogCheckBox, false);
        addFormRow(taskStepsPanel, 3, taskBackupCheckBox,
                   createFlowPanel(taskBackupFullRadioButton, taskBackupIncrementRadioButton, taskBackupInLabel,
                                   taskBackupSlicesSpinner, taskBackupSlicesLabel), null);
        taskScriptCheckBox = new JCheckBox("Run script:");
        taskScriptnameText = new JTextField(20);
        // The script row has its own form panel, nested as row 4 of the steps panel.
        taskScriptPanel = createFormPanel(null);
        addFormRow(taskScriptPanel, 0, taskScriptCheckBox, taskScriptnameText, null);
        addFormLine(taskStepsPanel, 4, taskScriptPanel, false);
        taskSchedulePanel = createFormPanel("Schedule");
        taskScheduleTextArea = new JTextArea(3, 40);
        taskScheduleTextArea.setEditable(false);
        taskScheduleTextArea.setLineWrap(true);
        taskScheduleScrollPane = new JScrollPane(taskScheduleTextArea);
        taskSchedulerButton = new JButton("Schedule...");
        // The read-only schedule text takes the label column, an empty label the middle one and
        // the Schedule button the third.
        addFormRow(taskSchedulePanel, 0, taskScheduleScrollPane, new JLabel(), taskSchedulerButton);
        taskOKButton = new JButton("OK");
        taskCancelButton = new JButton("Cancel");
        // Stacks header, steps and schedule vertically with BoxLayout, in that order.
        JPanel taskPanel = new JPanel();
        taskPanel.setLayout(new BoxLayout(taskPanel, BoxLayout.Y_AXIS));
        taskPanel.add(taskLabelPanel);
        taskPanel.add(taskStepsPanel);
        taskPanel.add(taskSchedulePanel);
        layoutDialog(taskDialog, "taskDialog", "Create Task", taskPanel, createButtonPanel(taskOKButton, taskCancelButton));

        // Tasks: schedule of a task. Combo box items follow TasksDisplayer's SCHEDULE_*_IDX
        // indexes and the unit texts it compares.
        schedulerDialog = new JDialog(taskDialog, true);
        schedulerTitleLabel = new JLabel("Create schedule");
        scheduleTypeComboBox = new JComboBox<String>(new String[] { "Recurring", "One time" });
        schedulerSeparator = new JSeparator();
        JPanel schedulerTypePanel = createFormPanel(null);
        addFormLine(schedulerTypePanel, 0, schedulerTitleLabel, false);
        addFormRow(schedulerTypePanel, 1, new JLabel("Schedule type:"), scheduleTypeComboBox, null);
        addFormLine(schedulerTypePanel, 2, schedulerSeparator, false);

        schedulerOneTimePanel = createFormPanel("One time");
        schedulerOneTimeNowRadioButton = new JRadioButton("Now");
        schedulerOneTimeAtRadioButton = new JRadioButton("At:");
        createButtonGroup(schedulerOneTimeNowRadioButton, schedulerOneTimeAtRadioButton);
        // Default SpinnerDateModel: starts at the current date and time, has no bounds and steps
        // by day of month. No format is set, so each spinner shows the default date-and-time
        // editor.
        schedulerOneTimeDateSpinner = new JSpinner(new SpinnerDateModel());
        schedulerOneTimeTimeSpinner = new JSpinner(new SpinnerDateModel());
        addFormLine(schedulerOneTimePanel, 0, schedulerOneTimeNowRadioButton, false);
        addFormRow(schedulerOneTimePanel, 1, schedulerOneTimeAtRadioButton,
                   createFlowPanel(schedulerOneTimeDateSpinner, schedulerOneTimeTimeSpinner), null);

        schedulerRecurringPanel = new JPanel();
        // The Recurring box stacks its four sub-panels vertically inside a titled border.
        schedulerRecurringPanel.setLayout(new BoxLayout(schedulerRecurringPanel, BoxLayout.Y_AXIS));
        schedulerRecurringPanel.setBorder(BorderFactory.createTitledBorder("Recurring"));
        schedulerRecFreqPanel = createFormPanel(null);
        schedulerRecFreqLabel = new JLabel("Frequency");
        schedulerRecFreqSeparator = new JSeparator();
        addFormRow(schedulerRecFreqPanel, 0, schedulerRecFreqLabel, schedulerRecFreqSeparator, null);
        schedulerRecFreqDailyPanel = createFormPanel(null);
        schedulerRecFreqDailyLabel = new JLabel("Occurs every");
        // Every N days, with N from 1 to 365.
        schedulerRecOccursSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 365, 1));
        schedulerRecOccursDaysLabel = new JLabel("day(s)");
        schedulerRecFreqDailySeparator = new JSeparator();
        addFormRow(schedulerRecFreqDailyPanel, 0, schedulerRecFreqDailyLabel, schedulerRecOccursSpinner,
                   schedulerRecOccursDaysLabel);
        addFormLine(schedulerRecFreqDailyPanel, 1, schedulerRecFreqDailySeparator, false);
        schedulerRecOccursPanel = createFormPanel(null);
        schedulerRecOccursLabel = new JLabel("Daily frequency");
        schedulerRecOccursOnceRadioButton = new JRadioButton("Occurs once at:");
        schedulerRecOccursOnceSpinner = new JSpinner(new SpinnerDateModel());
        schedulerRecOccursEveryRadioButton = new JRadioButton("Occurs every:");
        createButtonGroup(schedulerRecOccursOnceRadioButton, schedulerRecOccursEveryRadioButton);
        // Interval count from 1 to 999; its unit comes from the combo box beside it in the same
        // flow panel.
        schedulerRecOccursEverySpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
        schedulerRecOccursEveryComboBox = new JComboBox<String>(new String[] { "hours(s)", "minute(s)", "second(s)" });
        schedulerRecOccursEveryPanel = createFlowPanel(schedulerRecOccursEverySpinner, schedulerRecOccursEveryComboBox);
        schedulerRecOccursEveryStartLabel = new JLabel("Starting at:");
        schedulerRecOccursEveryStartSpinner = new JSpinner(new SpinnerDateModel());
        schedulerRecOccursEveryEndLabel = new JLabel("Ending at:");
        schedulerRecOccursEveryEndSpinner = new JSpinner(new SpinnerDateModel());
        addFormLine(schedulerRecOccursPanel, 0, schedulerRecOccursLabel, false);
        addFormRow(schedulerRecOccursPanel, 1, schedulerRecOccursOnceRadioButton, schedulerRecOccursOnceSpinner, null);
        addFormRow(schedulerRecOccursPanel, 2, schedulerRecOccursEveryRadioButton, schedulerRecOccursEveryPanel, null);
        addFormRow(schedulerRecOccursPanel, 3, schedulerRecOccursEveryStartLabel, schedulerRecOccursEveryStartSpinner, null);
        addFormRow(schedulerRecOccursPanel, 4, schedulerRecOccursEveryEndLabel, schedulerRecOccursEveryEndSpinner, null);
        JPanel schedulerRecDurationPanel = createFormPanel("Duration");
        schedulerRecStartDateLabel = new JLabel("Start date:");
        schedulerRecStartDateSpinner = new JSpinner(new SpinnerDateModel());
        schedulerRecEndDateRadioButton = new JRadioButton("End date:");
        schedulerRecEndDateSpinner = new JSpinner(new SpinnerDateModel());
        schedulerRecNoEndDateRadioButton = new JRadioButton("No end date");
        // End date and No end date exclude each other.
        createButtonGroup(schedulerRecEndDateRadioButton, schedulerRecNoEndDateRadioButton);
        addFormRow(schedulerRecDurationPanel, 0, schedulerRecStartDateLabel, schedulerRecStartDateSpinner, null);
        addFormRow(schedulerRecDurationPanel, 1, schedulerRecEndDateRadioButton, schedulerRecEndDateSpinner, null);
        addFormLine(schedulerRecDurationPanel, 2, schedulerRecNoEndDateRadioButton, false);
        // Add order is display order: frequency title, daily interval, daily frequency, then
        // duration.
        schedulerRecurringPanel.add(schedulerRecFreqPanel);
        schedulerRecurringPanel.add(schedulerRecFreqDailyPanel);
        schedulerRecurringPanel.add(schedulerRecOccursPanel);
        schedulerRecurringPanel.add(schedulerRecDurationPanel);

        schedulerSummaryPanel = createFormPanel("Summary");
        schedulerDescriptionTextArea = new JTextArea(3, 40);
        schedulerDescriptionTextArea.setEditable(false);
        schedulerDescriptionTextArea.setLineWrap(true);
        addFormLine(schedulerSummaryPanel, 0, new JScrollPane(schedulerDescriptionTextArea), true);
        schedulerOKButton = new JButton("OK");
        schedulerCancelButton = new JButton("Cancel");
        // The whole schedule dialog stacks type, one-time, recurring and summary panels in that
        // order.
        JPanel schedulerPanel = new JPanel();
        schedulerPanel.setLayout(new BoxLayout(schedulerPanel, BoxLayout.Y_AXIS));
        schedulerPanel.add(schedulerTypePanel);
        schedulerPanel.add(schedulerOneTimePanel);
        schedulerPanel.add(schedulerRecurringPanel);
        schedulerPanel.add(schedulerSummaryPanel);
        layoutDialog(schedulerDialog, "schedulerDialog", "Schedule", schedulerPanel,
                     createButtonPanel(schedulerOKButton, schedulerCancelButton));

        // Operation controls of a server (SM listener service)
        smServiceDialog = new JDialog(this, true);
        smServiceTitleLabel = new JLabel("Operation controls");
        smServiceSeparator = new JSeparator();
        smLoginPanel = createFormPanel(null);
        smServiceHostLabel = new JLabel("Host:");
        smServiceHostTextField = new JTextField(20);
        smServiceLoginLabel = new JLabel("Login:");
        smServiceNoLoginCheckBox = new JCheckBox("Any login");
        smServiceLoginCheckBox = new JCheckBox("Login:");
        // Any login and Login exclude each other.
        smServiceLoginButtonGroup = createButtonGroup(smServiceNoLoginCheckBox, smServiceLoginCheckBox);
        smServiceLoginTextField = new JTextField(20);
        addFormLine(smLoginPanel, 0, smServiceTitleLabel, false);
        addFormLine(smLoginPanel, 1, smServiceSeparator, false);
        addFormRow(smLoginPanel, 2, smServiceHostLabel, smServiceHostTextField, null);
        addFormRow(smLoginPanel, 3, smServiceLoginLabel, smServiceNoLoginCheckBox, null);
        addFormRow(smLoginPanel, 4, smServiceLoginCheckBox, smServiceLoginTextField, null);
        // Zero rows means as many rows as needed with three columns; the fifteen cells added below
        // make five rows, with 6 pixel column gaps and 2 pixel row gaps.
        smServiceOperationsPanel = new JPanel(new GridLayout(0, 3, 6, 2));
        smServiceOperationsPanel.setBorder(BorderFactory.createTitledBorder("Operations"));
        smServiceEmptyLabel = new JLabel();
        smServiceAuthorizedLabel = new JLabel("Authorized");
        smServiceDeniedLabel = new JLabel("Denied");
        smServiceServicesLabel = new JLabel("Services");
        smServiceServicesOnCheckBox = new JCheckBox();
        smServiceServicesOffCheckBox = new JCheckBox();
        // Each operation's two boxes form a group, so at most one of Authorized and Denied is
        // checked.
        smServiceControlButtonGroup = createButtonGroup(smServiceServicesOnCheckBox, smServiceServicesOffCheckBox);
        smServiceDatabaseLabel = new JLabel("Database");
        smServiceDatabaseOnCheckBox = new JCheckBox();
        smServiceDatabaseOffCheckBox = new JCheckBox();
        smServiceDatabaseButtonGroup = createButtonGroup(smServiceDatabaseOnCheckBox, smServiceDatabaseOffCheckBox);
        smServiceBackupLabel = new JLabel("Backup");
        smServiceBackupOnCheckBox = new JCheckBox();
        smServiceBackupOffCheckBox = new JCheckBox();
        smServiceBackupButtonGroup = createButtonGroup(smServiceBackupOnCheckBox, smServiceBackupOffCheckBox);
        smServiceDataFileLabel = new JLabel("Datafile");
        smServiceDataFileOnCheckBox = new JCheckBox();
        smServiceDataFileOffCheckBox = new JCheckBox();
        smServiceDataFileButtonGroup = createButtonGroup(smServiceDataFileOnCheckBox, smServiceDataFileOffCheckBox);
        // GridLayout fills left to right, row by row: the header row is blank, Authorized, Denied,
        // then each operation label with its two boxes, so moving one add shifts every later cell.
        smServiceOperationsPanel.add(smServiceEmptyLabel);
        smServiceOperationsPanel.add(smServiceAuthorizedLabel);
        smServiceOperationsPanel.add(smServiceDeniedLabel);
        smServiceOperationsPanel.add(smServiceServicesLabel);
        smServiceOperationsPanel.add(smServiceServicesOnCheckBox);
        smServiceOperationsPanel.add(smServiceServicesOffCheckBox);
        smServiceOperationsPanel.add(smServiceDatabaseLabel);
        smServiceOperationsPanel.add(smServiceDatabaseOnCheckBox);
        smServiceOperationsPanel.add(smServiceDatabaseOffCheckBox);
        smServiceOperationsPanel.add(smServiceBackupLabel);
        smServiceOperationsPanel.add(smServiceBackupOnCheckBox);
        smServiceOperationsPanel.add(smServiceBackupOffCheckBox);
        smServiceOperationsPanel.add(smServiceDataFileLabel);
        smServiceOperationsPanel.add(smServiceDataFileOnCheckBox);
        smServiceOperationsPanel.add(smServiceDataFileOffCheckBox);
        // Login settings on top, the operations grid filling the center.
        smServiceMainPanel = new JPanel(new BorderLayout());
        smServiceMainPanel.add(smLoginPanel, BorderLayout.NORTH);
        smServiceMainPanel.add(smServiceOperationsPanel, BorderLayout.CENTER);
        smServiceOKButton = new JButton("OK");
        smServiceCancelButton = new JButton("Cancel");
        smServiceButtonPanel = createButtonPanel(smServiceOKButton, smServiceCancelButton);
        layoutDialog(smServiceDialog, "smServiceDialog", "Operation Controls", smServiceMainPanel, smServiceButtonPanel);
    }

    /**
     * Builds the update-property, view-property and image-viewer dialogs.
     */
    private void initObjectDialogs()
    {
        // Object browser: update a property value
        updatePropertyDialog = new JDialog(this, true);
        updatePropertyObjectLabel = new JLabel("Object:");
        updatePropertyObjectValueLabel = new JLabel();
        updatePropertyTypeLabel = new JLabel("Type:");
        updatePropertyTypeValueLabel = new JLabel();
        updatePropertySeparator = new JSeparator();
        updatePropertyCurrentRadioButton = new JRadioButton("Current value");
        updatePropertyNewRadioButton = new JRadioButton("New value");
        updatePropertyDefaultRadioButton = new JRadioButton("Default value");
        updatePropertyNullRadioButton = new JRadioButton("null");
        updatePropertyMtNullRadioButton = new JRadioButton("MT_NULL");
        // Five value choices in one group, so exactly one is selected once any is.
        updatePropertyValueButtonGroup = createButtonGroup(updatePropertyCurrentRadioButton, updatePropertyNewRadioButton,
                                                           updatePropertyDefaultRadioButton, updatePropertyNullRadioButton,
                                                           updatePropertyMtNullRadioButton);
        // The same five buttons go into a left-aligned flow panel for display; the group only
        // links their selection.
        updatePropertyValuePanel = createFlowPanel(updatePropertyCurrentRadioButton, updatePropertyNewRadioButton,
                                                   updatePropertyDefaultRadioButton, updatePropertyNullRadioButton,
                                                   updatePropertyMtNullRadioButton);
        updatePropertyValueComboBox = new JComboBox<String>();
        updatePropertyTextArea = new JTextArea(8, 50);
        updatePropertyValueScrollPane = new JScrollPane(updatePropertyTextArea);
        updatePropertyDataPanel = createFormPanel(null);
        addFormRow(updatePropertyDataPanel, 0, updatePropertyObjectLabel, updatePropertyObjectValueLabel, null);
        addFormRow(updatePropertyDataPanel, 1, updatePropertyTypeLabel, updatePropertyTypeValueLabel, null);
        addFormLine(updatePropertyDataPanel, 2, updatePropertySeparator, false);
        addFormLine(updatePropertyDataPanel, 3, updatePropertyValuePanel, false);
        addFormRow(updatePropertyDataPanel, 4, new JLabel("Choice:"), updatePropertyValueComboBox, null);
        // The value text area is the filled line of the update form and takes its spare height.
        addFormLine(updatePropertyDataPanel, 5, updatePropertyValueScrollPane, true);
        updatePropertyCommitButton = new JButton("Commit");
        updatePropertyCancelButton = new JButton("Cancel");
        updatePropertyButtonPanel = createButtonPanel(updatePropertyCommitButton, updatePropertyCancelButton);
        updatePropertyPanel = new JPanel(new BorderLayout());
        updatePropertyPanel.add(updatePropertyDataPanel, BorderLayout.CENTER);
        layoutDialog(updatePropertyDialog, "updatePropertyDialog", "Update Property", updatePropertyPanel,
                     updatePropertyButtonPanel);

        // SQL query analyzer: view a property value
        viewPropertyDialog = new JDialog(this, true);
        viewPropertyObjectValueLabel = new JLabel();
        viewPropertyTypeLabel = new JLabel("Type:");
        viewPropertyTypeValueLabel = new JLabel();
        viewPropertySeparator = new JSeparator();
        viewPropertyValueLabel = new JLabel("Value:");
        viewPropertyTextArea = new JTextArea(8, 50);
        // The view dialog's text area is read-only, unlike the update dialog's.
        viewPropertyTextArea.setEditable(false);
        viewPropertyValueScrollPane = new JScrollPane(viewPropertyTextArea);
        viewPropertyDataPanel = createFormPanel(null);
        addFormRow(viewPropertyDataPanel, 0, new JLabel("Object:"), viewPropertyObjectValueLabel, null);
        addFormRow(viewPropertyDataPanel, 1, viewPropertyTypeLabel, viewPropertyTypeValueLabel, null);
        addFormLine(viewPropertyDataPanel, 2, viewPropertySeparator, false);
        addFormLine(viewPropertyDataPanel, 3, viewPropertyValueLabel, false);
        addFormLine(viewPropertyDataPanel, 4, viewPropertyValueScrollPane, true);
        viewPropertyCloseButton = new JButton("Close");
        viewPropertyButtonPanel = createButtonPanel(viewPropertyCloseButton);
        viewPropertyPanel = new JPanel(new BorderLayout());
        viewPropertyPanel.add(viewPropertyDataPanel, BorderLayout.CENTER);
        layoutDialog(viewPropertyDialog, "viewPropertyDialog", "View Property", viewPropertyPanel, viewPropertyButtonPanel);

        // Object browser: image viewer, left open next to the browser
        imageViewerDialog = new JDialog(this, false);
        imageViewerObjectValueLabel = new JLabel();
        imageViewerFilenameLabel = new JLabel();
        imageViewerSizeValueLabel = new JLabel();
        imageViewerCurrentValueRadioButton = new JRadioButton("Current value");
        imageViewerNewValueRadioButton = new JRadioButton("New value");
        imageViewerNullValueRadioButton = new JRadioButton("null");
        // Current, new and null are exclusive choices.
        createButtonGroup(imageViewerCurrentValueRadioButton, imageViewerNewValueRadioButton, imageViewerNullValueRadioButton);
        imageViewerDisplayLabel = new JLabel();
        // Centers the image in the label, which sits in a 420 by 320 scroll pane, so larger images
        // can be scrolled.
        imageViewerDisplayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        JScrollPane imageViewerScrollPane = new JScrollPane(imageViewerDisplayLabel);
        imageViewerScrollPane.setPreferredSize(new Dimension(420, 320));
        imageViewerLoadButton = new JButton("Load...");
        imageViewerSaveAsButton = new JButton("Save As...");
        imageViewerCommitButton = new JButton("Commit");
        imageViewerCloseButton = new JButton("Close");
        JPanel imageViewerPanel = createFormPanel(null);
        addFormRow(imageViewerPanel, 0, new JLabel("Object:"), imageViewerObjectValueLabel, null);
        addFormRow(imageViewerPanel, 1, new JLabel("File:"), imageViewerFilenameLabel, null);
        addFormRow(imageViewerPanel, 2, new JLabel("Size (bytes):"), imageViewerSizeValueLabel, null);
        addFormLine(imageViewerPanel, 3, createFlowPanel(imageViewerCurrentValueRadioButton, imageViewerNewValueRadioButton,
                                                         imageViewerNullValueRadioButton), false);
        addFormLine(imageViewerPanel, 4, imageViewerScrollPane, true);
        // Four buttons, right-aligned in the order Load, Save As, Commit, Close.
        layoutDialog(imageViewerDialog, "imageViewerDialog", "Image Viewer", imageViewerPanel,
                     createButtonPanel(imageViewerLoadButton, imageViewerSaveAsButton, imageViewerCommitButton,
                                       imageViewerCloseButton));
    }

    /**
     * Builds the query builder: From and Where panels side by side, a statement panel beneath them
     * and five buttons.
     */
    private void initQueryBuilderDialog()
    {
        // Object browser: advanced query builder, left open next to the browser
        advancedQueryBuilderDialog = new JDialog(this, false);
        aQBNsComboBox = new JComboBox<String>();
        aQBFromSnapshotComboBox = new JComboBox<String>();
        aQBFromClassList = new JList<String>();
        aQBFromResultList = new JList<String>();
        aQBOnlyClassCheckBox = new JCheckBox("Only this class, not its subclasses");
        JPanel aQBFromPanel = createFormPanel("From");
        addFormRow(aQBFromPanel, 0, new JLabel("Namespace:"), aQBNsComboBox, null);
        addFormRow(aQBFromPanel, 1, new JLabel("Snapshot:"), aQBFromSnapshotComboBox, null);
        // A one-row, two-column grid gives the class list and the result list equal widths with a
        // 6 pixel gap.
        JPanel aQBFromListsPanel = new JPanel(new GridLayout(1, 2, 6, 0));
        aQBFromListsPanel.add(createListScrollPane(aQBFromClassList));
        aQBFromListsPanel.add(createListScrollPane(aQBFromResultList));
        addFormLine(aQBFromPanel, 2, aQBFromListsPanel, true);
        addFormLine(aQBFromPanel, 3, aQBOnlyClassCheckBox, false);

        aQBWhereClausePropertiesList = new JList<String>();
        aQBWhereClauseRelationRadioButton = new JRadioButton("Compare:");
        aQBWhereClauseCompareComboBox = new JComboBox<String>();
        aQBWhereClauseRelationTextField = new JTextField(15);
        aQBWhereClauseLikeRadioButton = new JRadioButton("Like:");
        aQBWhereClauseLikeTextField = new JTextField(15);
        aQBWhereClauseIsNullRadioButton = new JRadioButton("Is null");
        aQBWhereClauseIsNotNullRadioButton = new JRadioButton("Is not null");
        // Compare, Like, Is null and Is not null exclude each other.
        createButtonGroup(aQBWhereClauseRelationRadioButton, aQBWhereClauseLikeRadioButton, aQBWhereClauseIsNullRadioButton,
                          aQBWhereClauseIsNotNullRadioButton);
        aQBWhereClauseNoneRadioButton = new JRadioButton("None");
        aQBWhereClauseANDRadioButton = new JRadioButton("AND");
        aQBWhereClauseORRadioButton = new JRadioButton("OR");
        // None, AND and OR form a second, independent group.
        createButtonGroup(aQBWhereClauseNoneRadioButton, aQBWhereClauseANDRadioButton, aQBWhereClauseORRadioButton);
        aQBWhereClauseApplyButton = new JButton("Apply");
        aQBWhereClauseEditButton = new JButton("Edit");
        aQBWhereClauseRemoveButton = new JButton("Remove");
        aQBWhereClauseCurrentList = new JList<String>();
        JPanel aQBWherePanel = createFormPanel("Where");
        // Each list goes into a 200 by 110 scroll pane from createListScrollPane.
        addFormRow(aQBWherePanel, 0, new JLabel("Property:"), createListScrollPane(aQBWhereClausePropertiesList), null);
        addFormRow(aQBWherePanel, 1, aQBWhereClauseRelationRadioButton,
                   createFlowPanel(aQBWhereClauseCompareComboBox, aQBWhereClauseRelationTextField), null);
        addFormRow(aQBWherePanel, 2, aQBWhereClauseLikeRadioButton, aQBWhereClauseLikeTextField, null);
        addFormLine(aQBWherePanel, 3, createFlowPanel(aQBWhereClauseIsNullRadioButton, aQBWhereClauseIsNotNullRadioButton), false);
        addFormRow(aQBWherePanel, 4, new JLabel("Logic:"),
                   createFlowPanel(aQBWhereClauseNoneRadioButton, aQBWhereClauseANDRadioButton, aQBWhereClauseORRadioButton), null);
        addFormLine(aQBWherePanel, 5, createFlowPanel(aQBWhereClauseApplyButton, aQBWhereClauseEditButton,
                                                      aQBWhereClauseRemoveButton), false);
        addFormLine(aQBWherePanel, 6, createListScrollPane(aQBWhereClauseCurrentList), true);

        aQBOrderByCheckBox = new JCheckBox("Order by:");
        aQBOrderByPropertiesComboBox = new JComboBox<String>();
        aQBOrderByDirectionComboBox = new JComboBox<String>();
        aQBLimitCheckBox = new JCheckBox("Limit:");
        aQBLimitTextField = new JTextField(6);
        aQBOffsetCheckBox = new JCheckBox("Offset:");
        aQBOffsetTextField = new JTextField(6);
        aQBStmtTextArea = new JTextPane();
        aQBStmtScrollPane = new JScrollPane(aQBStmtTextArea);
        // 560 by 80 pixels for the statement text pane, the filled line of the Statement box.
        aQBStmtScrollPane.setPreferredSize(new Dimension(560, 80));
        JPanel aQBStmtPanel = createFormPanel("Statement");
        addFormRow(aQBStmtPanel, 0, aQBOrderByCheckBox,
                   createFlowPanel(aQBOrderByPropertiesComboBox, aQBOrderByDirectionComboBox), null);
        addFormRow(aQBStmtPanel, 1, aQBLimitCheckBox,
                   createFlowPanel(aQBLimitTextField, aQBOffsetCheckBox, aQBOffsetTextField), null);
        addFormLine(aQBStmtPanel, 2, aQBStmtScrollPane, true);

        JPanel aQBPanel = new JPanel(new BorderLayout());
        // From and Where share the top in two equal columns; Statement is the SOUTH part and keeps
        // its preferred height.
        JPanel aQBQueryPanel = new JPanel(new GridLayout(1, 2, 6, 0));
        aQBQueryPanel.add(aQBFromPanel);
        aQBQueryPanel.add(aQBWherePanel);
        aQBPanel.add(aQBQueryPanel, BorderLayout.CENTER);
        aQBPanel.add(aQBStmtPanel, BorderLayout.SOUTH);
        aQBParseButton = new JButton("Parse");
        aQBResetButton = new JButton("Reset");
        aQBExecuteButton = new JButton("Execute");
        aQBOKButton = new JButton("OK");
        aQBCancelButton = new JButton("Cancel");
        layoutDialog(advancedQueryBuilderDialog, "advancedQueryBuilderDialog", "Advanced Query Builder", aQBPanel,
                     createButtonPanel(aQBParseButton, aQBResetButton, aQBExecuteButton, aQBOKButton, aQBCancelButton));
    }

    /**
     * Builds the preferences, about and license dialogs.
     */
    private void initOptionDialogs()
    {
        // View -> Preferences
        preferencesDialog = new JDialog(this, true);
        // Settings and font lists start empty.
        prefsSettingsComboBox = new JComboBox<String>();
        prefsFontsComboBox = new JComboBox<String>();
        // Read-only sample pane, 420 by 160 pixels through its scroll pane.
        prefsSampleTextPane = new JTextPane();
        prefsSampleTextPane.setEditable(false);
        JScrollPane prefsSampleScrollPane = new JScrollPane(prefsSampleTextPane);
        prefsSampleScrollPane.setPreferredSize(new Dimension(420, 160));
        prefsDefaultsButton = new JButton("Defaults");
        prefsOKButton = new JButton("OK");
        prefsCancelButton = new JButton("Cancel");
        JPanel prefsPanel = createFormPanel(null);
        addFormRow(prefsPanel, 0, new JLabel("Settings:"), prefsSettingsComboBox, null);
        addFormRow(prefsPanel, 1, new JLabel("Font:"), prefsFontsComboBox, null);
        addFormLine(prefsPanel, 2, new JLabel("Sample:"), false);
        addFormLine(prefsPanel, 3, prefsSampleScrollPane, true);
        // Defaults, OK and Cancel, right-aligned in that order.
        layoutDialog(preferencesDialog, "preferencesDialog", "Preferences", prefsPanel,
                     createButtonPanel(prefsDefaultsButton, prefsOKButton, prefsCancelButton));

        // Help -> About
        aboutDialog = new JDialog(this, true);
        // The image is loaded from the class path; getResource returns null when it is absent, and
        // ImageIcon then cannot be built, so the resource must ship with the classes. The splash
        // screen loads the same image.
        JLabel aboutImageLabel = new JLabel(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/icon_about_506x278.gif")));
        // Read-only about text, eight rows by forty columns, under the image.
        aboutTextArea = new JTextArea(8, 40);
        aboutTextArea.setEditable(false);
        aboutCloseButton = new JButton("Close");
        JPanel aboutPanel = new JPanel(new BorderLayout());
        aboutPanel.add(aboutImageLabel, BorderLayout.NORTH);
        aboutPanel.add(new JScrollPane(aboutTextArea), BorderLayout.CENTER);
        layoutDialog(aboutDialog, "aboutDialog", "About", aboutPanel, createButtonPanel(aboutCloseButton));

        // Help -> License
        manageLicenseDialog = new JDialog(this, true);
        licenseTextArea = new JTextArea(8, 50);
        licenseTextArea.setEditable(false);
        licenseKeyTextField = new JTextField(30);
        licenseSetButton = new JButton("Set Key");
        licenseCloseButton = new JButton("Close");
        licensePanel = createFormPanel(null);
        addFormLine(licensePanel, 0, new JScrollPane(licenseTextArea), true);
        // The key field spans the middle column with Set Key as the extra; the license text above
        // takes the spare height.
        addFormRow(licensePanel, 1, new JLabel("License key:"), licenseKeyTextField, licenseSetButton);
        layoutDialog(manageLicenseDialog, "manageLicenseDialog", "License", licensePanel,
                     createButtonPanel(licenseCloseButton));
    }

    /**
     * Closes what is open before the program exits: the split pane positions are kept for the
     * next run, every server and database connection of the tree is closed and the exit is
     * written to the audit log.
     */
    static void actionsBeforeExit()
    {
        // The split-pane positions are read from the live frame and the panels' static fields
        // before anything is disconnected. getFrame() must be set, so this can only run after main
        // has built the frame.
        saveDividerLocations();
        getFrame().getLeftTreeRootNode().disconnect();
        EMLogManager.logMessage(EMLogManager.EM_I_EXIT);
    }

    //-----------------------------------------------------------------
    //---------------        FORM LAYOUT HELPERS        ---------------
    //-----------------------------------------------------------------

    /**
     * Constraints of one cell of a dialog form: column x, row y, w columns wide, anchored west.
     */
    private static GridBagConstraints createFormCell(int x, int y, int w, int fill, double weightx)
    {
        // The remaining arguments: one row high, weighty 0, 3 pixel top and bottom and 6 pixel
        // side insets, no internal padding. Example: (1, 4, 2, HORIZONTAL, 1.0) spans columns 1
        // and 2 of row 4 and takes all spare width.
        return new GridBagConstraints(x, y, w, 1, weightx, 0.0, GridBagConstraints.WEST, fill,
                                      new Insets(3, 6, 3, 6), 0, 0);
    }

    /**
     * Adds a row to a form: a label, a field that takes the spare width and an optional third
     * component (a "..." button, a unit or a check box).
     */
    private static void addFormRow(JPanel form, int row, Component label, Component field, Component extra)
    {
        // The label cell has no fill and zero weight, so column 0 is as wide as its widest label
        // across all rows of the form.
        form.add(label, createFormCell(0, row, 1, GridBagConstraints.NONE, 0.0));
        // Without an extra, the field spans columns 1 and 2, so its right edge lines up with rows
        // that have one; with an extra, it spans column 1 only and the extra sits in column 2.
        form.add(field, createFormCell(1, row, extra == null ? 2 : 1, GridBagConstraints.HORIZONTAL, 1.0));
        if (extra != null)
            form.add(extra, createFormCell(2, row, 1, GridBagConstraints.NONE, 0.0));
    }

    /**
     * Adds a component across the three columns of a form. A filled line (table, list, text
     * area) also takes the spare height.
     */
    private static void addFormLine(JPanel form, int row, Component c, boolean fill)
    {
        // Non-filled lines stretch only horizontally, so separators and check boxes span the form
        // at their own height.
        GridBagConstraints constraints = createFormCell(0, row, 3,
                fill ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL, 1.0);
        // When a form has several filled lines, GridBagLayout shares the extra height between them
        // by weight; with none, the rows keep their preferred heights and are centered vertically.
        if (fill)
            constraints.weighty = 1.0;
        form.add(c, constraints);
    }

    /**
     * A null title leaves the panel without a border; a title adds a titled border around the
     * form.
     */
    private static JPanel createFormPanel(String title)
    {
        JPanel form = new JPanel(new GridBagLayout());
        if (title != null)
            form.setBorder(BorderFactory.createTitledBorder(title));
        return form;
    }

    /**
     * Left-aligned flow with 4 pixel horizontal and no vertical gaps, so inline widgets stay close
     * and the row keeps its height.
     */
    private static JPanel createFlowPanel(Component... components)
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        for (Component c : components)
            panel.add(c);
        return panel;
    }

    /**
     * Right-aligned with FlowLayout's default gaps; buttons appear in argument order.
     */
    private static JPanel createButtonPanel(JButton... buttons)
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton b : buttons)
            panel.add(b);
        return panel;
    }

    /**
     * Returns the group so callers can keep it; a group allows at most one selected member, and
     * none is selected at first.
     */
    private static ButtonGroup createButtonGroup(AbstractButton... buttons)
    {
        ButtonGroup group = new ButtonGroup();
        for (AbstractButton b : buttons)
            group.add(b);
        return group;
    }

    /**
     * Fixed 200 by 110 preferred size, used for the query builder's lists.
     */
    private static JScrollPane createListScrollPane(JList<String> list)
    {
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(200, 110));
        return scrollPane;
    }

    /**
     * A read-only field in which a displayer writes a heading or a value.
     */
    private static JTextField createValueField()
    {
        // Twenty columns wide and not editable, so its text comes only from code calling setText.
        JTextField field = new JTextField(20);
        field.setEditable(false);
        return field;
    }

    /**
     * Puts the form in the center of the dialog and its buttons at the bottom, then packs it.
     */
    private static void layoutDialog(JDialog dialog, String name, String title, Component form, Component buttons)
    {
        // The name is the dialog's component name and the title its window title.
        dialog.setName(name);
        dialog.setTitle(title);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(form, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Packing last sizes the dialog from the content just added; packing before the adds would
        // size it empty.
        dialog.pack();
    }

    // Variables declaration - do not modify
    public static JDialog aboutDialog;
    /**
     * Replaced by each showAddDataFileDialog call and set to null when that call returns; code
     * should not hold it between calls.
     */
    public static JDialog addDataFileDialog;
    public static JDialog addHostDialog;
    public static JDialog addUserDialog;
    public static JDialog advancedQueryBuilderDialog;
    public static JDialog backupDialog;
    /**
     * The three tables here are styled by initDialogTables after initComponents creates them.
     */
    public static JTable backupLocationTable;
    public static JDialog createSnapshotDialog;
    public static JDialog dbLoginDialog;
    public static JDialog dbReplicateDialog;
    /**
     * BorderLayout holder at the center of the content pane, so the main panel fills the frame
     * below the menu bar.
     */
    private JPanel emMainPanel;
    /**
     * Target of the tree, status-bar, split-pane and chart getters; null until the constructor
     * creates it.
     */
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
     * Set by main when os.arch contains 64; chooses x64 or x32 and the edition text in the title.
     */
    public static boolean is64bit = false;
    /**
     * Set by main from MtDBANative.isLite(); picks the lite title and leaves row 1 of the tree
     * collapsed at startup.
     */
    public static boolean isEmgrLite = false;
    public static JDialog manageLicenseDialog;
    public static JTable newDBDataFilesTable;
    public static JDialog newDBDialog;
    public static JDialog preferencesDialog;
    /**
     * Replaced by each showRemoveDataFileDialog call and set to null when that call returns.
     */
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
    public static JButton aboutCloseButton;
    public static JTextArea aboutTextArea;
    public static JButton addDataFileCancelButton;
    public static JButton addDataFileChooseMirrorButton;
    public static JButton addDataFileChoosePrimaryButton;
    public static JTextField addDataFileMirrorText;
    public static JTextField addDataFileNameText;
    public static JButton addDataFileOKButton;
    public static JTextField addDataFilePrimaryText;
    public static JTextField addDataFileSizeText;
    public static JTextField addDataFileText;
    public static JButton addHostCancelButton;
    public static JTextField addHostHostnameTextField;
    public static JLabel addHostIconLabel;
    public static JTextField addHostLoginTextField;
    public static JButton addHostOKButton;
    public static JButton addHostPingButton;
    public static JButton addUserCancelButton;
    public static JLabel addUserConfirmPasswdLabel;
    public static JPasswordField addUserConfirmPasswdText;
    public static JCheckBox addUserDatabaseAuthenticationCheckBox;
    public static JLabel addUserIconLabel;
    public static JTextField addUserNameText;
    public static JButton addUserOKButton;
    public static JLabel addUserPasswordLabel;
    public static JPasswordField addUserPasswordText;
    public static JComboBox<String> addUserPrivilegesComboBox;
    public static JCheckBox addUserSystemAuthenticationCheckBox;
    public static JTextField addUserText;
    public static JButton aQBCancelButton;
    public static JButton aQBExecuteButton;
    public static JList<String> aQBFromClassList;
    public static JList<String> aQBFromResultList;
    public static JComboBox<String> aQBFromSnapshotComboBox;
    public static JCheckBox aQBLimitCheckBox;
    public static JTextField aQBLimitTextField;
    public static JComboBox<String> aQBNsComboBox;
    public static JCheckBox aQBOffsetCheckBox;
    public static JTextField aQBOffsetTextField;
    public static JButton aQBOKButton;
    public static JCheckBox aQBOnlyClassCheckBox;
    public static JCheckBox aQBOrderByCheckBox;
    public static JComboBox<String> aQBOrderByDirectionComboBox;
    public static JComboBox<String> aQBOrderByPropertiesComboBox;
    public static JButton aQBParseButton;
    public static JButton aQBResetButton;
    public static JScrollPane aQBStmtScrollPane;
    public static JTextPane aQBStmtTextArea;
    public static JRadioButton aQBWhereClauseANDRadioButton;
    public static JButton aQBWhereClauseApplyButton;
    public static JComboBox<String> aQBWhereClauseCompareComboBox;
    public static JList<String> aQBWhereClauseCurrentList;
    public static JButton aQBWhereClauseEditButton;
    public static JRadioButton aQBWhereClauseIsNotNullRadioButton;
    public static JRadioButton aQBWhereClauseIsNullRadioButton;
    public static JRadioButton aQBWhereClauseLikeRadioButton;
    public static JTextField aQBWhereClauseLikeTextField;
    public static JRadioButton aQBWhereClauseNoneRadioButton;
    public static JRadioButton aQBWhereClauseORRadioButton;
    public static JList<String> aQBWhereClausePropertiesList;
    public static JRadioButton aQBWhereClauseRelationRadioButton;
    public static JTextField aQBWhereClauseRelationTextField;
    public static JButton aQBWhereClauseRemoveButton;
    public static JButton backupCancelButton;
    public static JTextField backupDateText;
    public static JLabel backupLabel;
    public static JButton backupOKButton;
    public static JTextField backupSizeText;
    public static JSpinner backupSlicesSpinner;
    public static JLabel backupTypeLabel;
    public static JButton changeDbParamCancelButton;
    public static JDialog changeDbParamDialog;
    public static JLabel changeDbParamInfoLabel;
    public static JLabel changeDbParamLabel;
    public static JButton changeDbParamOKButton;
    public static JTextField changeDbParamText;
    public static JLabel changeDbParamUnitLabel;
    public static JButton createSnapshotCancelButton;
    public static JTextField createSnapshotNameText;
    public static JButton createSnapshotOKButton;
    public static JButton dbLoginCancelButton;
    public static JButton dbLoginOKButton;
    public static JPasswordField dbLoginPasswordText;
    public static JLabel dbLoginTitleLabel;
    public static JTextField dbLoginUsernameText;
    public static JButton dbReplicateCancelButton;
    public static JComboBox<String> dbReplicateDatabaseComboBox;
    public static JComboBox<String> dbReplicateHostComboBox;
    public static JCheckBox dbReplicateNoRetryCheckBox;
    public static JButton dbReplicateOKButton;
    public static JCheckBox dbReplicateRetryCheckBox;
    public static JMenuItem emAboutMenuItem;
    public static JMenu emDataBrowserMenu;
    public static JMenu emDataSnapshotMenu;
    public static JMenu emDataSQLMenu;
    public static JMenu emDbDeleteMenu;
    public static JMenu emDBInitMenu;
    public static JMenu emDbLogMenu;
    public static JMenu emDbPingMenu;
    public static JMenu emDbPropertiesMenu;
    public static JMenu emDbRestoreMenu;
    public static JMenu emDbStartMenu;
    public static JMenu emDbStopMenu;
    public static JMenu emEstablishRelMenu;
    public static JMenuItem emExitMenuItem;
    public static JMenu emExportCSVMenu;
    public static JMenu emExportDDLMenu;
    public static JMenu emExportODLMenu;
    public static JMenu emExportXMLMenu;
    public static JMenu emGenerateCodeMenu;
    public static JSeparator emHelpAboutSeparator;
    public static JMenu emImportCSVMenu;
    public static JMenu emImportDDLMenu;
    public static JMenu emImportODLMenu;
    public static JMenu emImportXMLMenu;
    public static JMenuItem emLicenseMenuItem;
    public static JMenuItem emOnlineDocMenuItem;
    public static JMenuItem emServerConnectMenuItem;
    public static JMenu emServerDisconnectMenu;
    public static JSeparator emServerExitSeparator;
    public static JMenuItem emServerMonitorMenuItem;
    public static JMenu emServerNewDBMenu;
    public static JMenu emServerPingMenu;
    public static JMenu emServerPingPortmonMenu;
    public static JMenu emServerPingSMLMenu;
    public static JMenu emServerViewPortmonMenu;
    public static JMenu emServerViewSMLMenu;
    public static JMenu emTaskBackupMenu;
    public static JMenu emTaskCheckpointMenu;
    public static JMenu emTaskConnectionsMenu;
    public static JMenu emTaskDatafilesMenu;
    public static JMenu emTaskMonitorMenu;
    public static JMenu emTaskReplicateMenu;
    public static JMenu emTaskTasksMenu;
    public static JMenu emTaskTransactionsMenu;
    public static JMenu emTaskUsersMenu;
    public static JMenuItem emTutorialMenuItem;
    public static JCheckBoxMenuItem emViewAutoRefreshCheckBoxMenuItem;
    public static JMenu emViewMetaSchemaMenu;
    public static JMenuItem emViewPreferencesMenuItem;
    public static JSeparator emViewPrefsSeparator;
    public static JMenuItem emViewRefreshMenuItem;
    public static JMenu emViewSchemaMenu;
    public static JCheckBoxMenuItem emViewStatusbarCheckBoxMenuItem;
    public static JCheckBoxMenuItem emViewToolbarCheckBoxMenuItem;
    public static JButton establishRelationshipDescriptorsFileChooseButton;
    public static JButton establishRelationshipsCancelButton;
    public static JTextField establishRelationshipsDescriptorsFileNameText;
    public static JButton establishRelationshipsLinkButton;
    public static JCheckBox establishRelationshipsOptionsCheckBox;
    public static JButton establishRelationshipsOptionsFileChooseButton;
    public static JLabel establishRelationshipsOptionsFileNameLabel;
    public static JTextField establishRelationshipsOptionsFileNameText;
    public static JButton exportDataBrowseButton;
    public static JButton exportDataCancelButton;
    public static JComboBox<String> exportDataClassNameComboBox;
    public static JRadioButton exportDataClassNameRadioButton;
    public static JComboBox<String> exportDataFieldDelimiterComboBox;
    public static JLabel exportDataFieldDelimiterLabel;
    public static JCheckBox exportDataFileColumnNameCheckBox;
    public static JCheckBox exportDataFilePropertiesCheckBox;
    public static JComboBox<String> exportDataNsComboBox;
    public static JCheckBox exportDataOIDColumnCheckBox;
    public static JButton exportDataOKButton;
    public static JCheckBox exportDataOnlyClassCheckBox;
    public static JCheckBox exportDataOptionsCheckBox;
    public static JButton exportDataOptionsFileChooseButton;
    public static JLabel exportDataOptionsFileNameLabel;
    public static JTextField exportDataOptionsFileNameText;
    public static JButton exportDataParseButton;
    public static JRadioButton exportDataQueryStatementRadioButton;
    public static JTextArea exportDataQueryTextArea;
    public static JButton exportDataSourceFileChooseButton;
    public static JTextField exportDataSourceFileNameText;
    public static JComboBox<String> exportDataTextQualifierComboBox;
    public static JLabel exportDataTextQualifierLabel;
    public static JButton exportDdlCancelButton;
    public static JButton exportDdlFileChooseButton;
    public static JTextField exportDdlFileNameText;
    public static JCheckBox exportDdlNsCheckBox;
    public static JComboBox<String> exportDdlNsComboBox;
    public static JButton exportDdlOKButton;
    public static JButton exportOdlCancelButton;
    public static JButton exportOdlFileChooseButton;
    public static JTextField exportOdlFileNameText;
    public static JCheckBox exportOdlNsCheckBox;
    public static JComboBox<String> exportOdlNsComboBox;
    public static JButton exportOdlOKButton;
    public static JButton exportXmlBrowseButton;
    public static JButton exportXmlCancelButton;
    public static JComboBox<String> exportXmlClassNameComboBox;
    public static JRadioButton exportXmlClassNameRadioButton;
    public static JComboBox<String> exportXmlClassNsComboBox;
    public static JCheckBox exportXmlEmediaCheckBox;
    public static JButton exportXmlFileChooseButton;
    public static JTextField exportXmlFileNameText;
    public static JCheckBox exportXmlFileSizeCheckBox;
    public static JTextField exportXmlFileSizeText;
    public static JRadioButton exportXmlFullRadioButton;
    public static JCheckBox exportXmlIodirectCheckBox;
    public static JComboBox<String> exportXmlNsComboBox;
    public static JRadioButton exportXmlNsRadioButton;
    public static JRadioButton exportXmlOidsRadioButton;
    public static JButton exportXmlOKButton;
    public static JCheckBox exportXmlOnlyClassCheckBox;
    public static JButton exportXmlParseButton;
    public static JTextField exportXmlPrefetchText;
    public static JRadioButton exportXmlQueryRadioButton;
    public static JRadioButton exportXmlStatementRadioButton;
    public static JTextArea exportXmlStatementTextArea;
    public static JCheckBox exportXmlTasksCheckBox;
    public static JTextField exportXmlTasksText;
    public static JCheckBox fullBackupCheckBox;
    public static JCheckBox generateCodeADOCheckBox;
    public static JLabel generateCodeADOLabel;
    public static JTextField generateCodeADOText;
    public static JButton generateCodeCancelButton;
    public static JCheckBox generateCodeDbNsCheckBox;
    public static JComboBox<String> generateCodeDbNsComboBox;
    public static JComboBox<String> generateCodeLangComboBox;
    public static JCheckBox generateCodeLangNsCheckBox;
    public static JTextField generateCodeLangNsText;
    public static JButton generateCodeOKButton;
    public static JButton generateCodePathButton;
    public static JTextField generateCodePathText;
    public static JCheckBox generateCodePSMCheckBox;
    public static JTextField generateCodeText;
    public static JButton imageViewerCloseButton;
    public static JButton imageViewerCommitButton;
    public static JRadioButton imageViewerCurrentValueRadioButton;
    public static JLabel imageViewerDisplayLabel;
    public static JLabel imageViewerFilenameLabel;
    public static JButton imageViewerLoadButton;
    public static JRadioButton imageViewerNewValueRadioButton;
    public static JRadioButton imageViewerNullValueRadioButton;
    public static JLabel imageViewerObjectValueLabel;
    public static JButton imageViewerSaveAsButton;
    public static JLabel imageViewerSizeValueLabel;
    public static JButton importDataCancelButton;
    public static JComboBox<String> importDataClassNameComboBox;
    public static JComboBox<String> importDataFieldDelimiterComboBox;
    public static JLabel importDataFieldDelimiterLabel;
    public static JCheckBox importDataFileColumnNameCheckBox;
    public static JCheckBox importDataFilePropertiesCheckBox;
    public static JComboBox<String> importDataNsComboBox;
    public static JButton importDataOKButton;
    public static JCheckBox importDataOptionsCheckBox;
    public static JButton importDataOptionsFileChooseButton;
    public static JLabel importDataOptionsFileNameLabel;
    public static JTextField importDataOptionsFileNameText;
    public static JTextArea importDataPreviewTextArea;
    public static JButton importDataSourceFileChooseButton;
    public static JTextField importDataSourceFileNameText;
    public static JComboBox<String> importDataTextQualifierComboBox;
    public static JLabel importDataTextQualifierLabel;
    public static JButton importDdlCancelButton;
    public static JButton importDdlOKButton;
    public static JCheckBox importDdlPreviewCheckBox;
    public static JTextPane importDdlPreviewTextPane;
    public static JButton importDdlSourceFileChooseButton;
    public static JTextField importDdlSourceFileNameText;
    public static JButton importOdlCancelButton;
    public static JButton importOdlOKButton;
    public static JCheckBox importOdlPreviewCheckBox;
    public static JTextPane importOdlPreviewTextPane;
    public static JButton importOdlSourceFileChooseButton;
    public static JTextField importOdlSourceFileNameText;
    public static JButton importXmlCancelButton;
    public static JTextField importXmlCommitText;
    public static JTextField importXmlFromNsTextField;
    public static JComboBox<String> importXmlInNsComboBox;
    public static JCheckBox importXmlMapNsCheckBox;
    public static JButton importXmlOKButton;
    public static JTextField importXmlParseText;
    public static JTextArea importXmlPreviewTextArea;
    public static JButton importXmlSourceFileChooseButton;
    public static JTextField importXmlSourceFileNameText;
    public static JCheckBox importXmlTasksCheckBox;
    public static JTextField importXmlTasksText;
    public static JCheckBox incrementalBackupCheckBox;
    public static JButton licenseCloseButton;
    public static JTextField licenseKeyTextField;
    public static JPanel licensePanel;
    public static JButton licenseSetButton;
    public static JTextArea licenseTextArea;
    public static JRadioButton newDBAccessControlDisableButton;
    public static JRadioButton newDBAccessControlEnableButton;
    public static JCheckBox newDBAutoExtendCheckBox;
    public static JTextField newDBBackupLogText;
    public static JButton newDBCancelButton;
    public static JTextField newDBExtendSizText;
    public static JLabel newDBIconLabel;
    public static JCheckBox newDBInMemoryCheckBox;
    public static JCheckBox newDBIoDirectCheckBox;
    public static JRadioButton newDBKeepaliveDisableButton;
    public static JRadioButton newDBKeepaliveEnableButton;
    public static JTextField newDBNameText;
    public static JTextField newDBObjTableSizeText;
    public static JButton newDBOKButton;
    public static JTextField newDBPageCacheSizeText;
    public static JCheckBox newDBPartialInitCheckBox;
    public static JTextField newDBPartialInitSizText;
    public static JRadioButton newDBPortSelectionAutomaticRadioButton;
    public static JRadioButton newDBPortSelectionRangeRadioButton;
    public static JTextField newDBQueryDopText;
    public static JTextField newDBQueryPoolText;
    public static JRadioButton newDBQueryPpDisableRadioButton;
    public static JRadioButton newDBQueryPpEnableRadioButton;
    public static JRadioButton newDBRestartAutomaticRadioButton;
    public static JRadioButton newDBRestartManualRadioButton;
    public static JTextField newDBSelectedPortMaxText;
    public static JTextField newDBSelectedPortMinText;
    public static JTextField newDBSelectedPortMonitorText;
    public static JTextField newDBServerLogText;
    public static JRadioButton newDBSharedMemDisableButton;
    public static JRadioButton newDBSharedMemEnableButton;
    public static JTabbedPane newDBTabbedPane;
    public static JTextField newDBTabClrFreqText;
    public static JTextField newDBTabClrLevelText;
    public static JTextField newDBVCRunFreqText;
    public static JRadioButton newDBVersionCollectionAutomaticButton;
    public static JRadioButton newDBVersionCollectionOnDemandButton;
    public static JButton prefsCancelButton;
    public static JButton prefsDefaultsButton;
    public static JComboBox<String> prefsFontsComboBox;
    public static JButton prefsOKButton;
    public static JTextPane prefsSampleTextPane;
    public static JComboBox<String> prefsSettingsComboBox;
    public static JButton removeDataFileCancelButton;
    public static JCheckBox removeDataFileMirrorCheckBox;
    public static JTextField removeDataFileMirrorText;
    public static JButton removeDataFileOKButton;
    public static JCheckBox removeDataFilePrimaryCheckBox;
    public static JTextField removeDataFilePrimaryText;
    public static JTextField removeDataFileText;
    public static JComboBox<String> restoreBackupDatabaseComboBox;
    public static JComboBox<String> restoreBackupHistoryComboBox;
    public static JList<String> restoreBackupSetList;
    public static JButton restoreCancelButton;
    public static JLabel restoreLabel;
    public static JButton restoreOKButton;
    public static JCheckBox restoreShutdownCheckBox;
    public static JButton schedulerCancelButton;
    public static JTextArea schedulerDescriptionTextArea;
    public static JButton schedulerOKButton;
    public static JRadioButton schedulerOneTimeAtRadioButton;
    public static JSpinner schedulerOneTimeDateSpinner;
    public static JRadioButton schedulerOneTimeNowRadioButton;
    public static JPanel schedulerOneTimePanel;
    public static JSpinner schedulerOneTimeTimeSpinner;
    public static JComboBox<String> scheduleTypeComboBox;

    /**
     * The single frame that main creates; null until the constructor returns, which the
     * no-argument cursor helpers check for.
     */
    private static EnterpriseManagerFrame emFrame;
    /**
     * True except on macOS; main passes it as the constructor's applyTableHeaderColor.
     */
    public static boolean isTabHdrBold = true;
    /**
     * Platform flags set in main from substrings of os.name; all stay false on other systems.
     */
    public static boolean isSunOS = false;
    public static boolean isWindows = false;
    public static boolean isLinux = false;
    public static boolean isMacOS = false;
    /**
     * Set, together with the screen menu bar property, on macOS only.
     */
    public static boolean useScreenMenuBar = false;

    /**
     * Live only between displaySplashScreen and closeSplashScreen, which sets both fields back to
     * null.
     */
    static JWindow splashScreen;
    static JLabel splashScreenStatusLabel;
    /**
     * Form plus buttons of the add datafile dialog, moved into each new dialog that
     * showAddDataFileDialog makes.
     */
    public static JPanel addDataFilePanel;
    public static JCheckBoxMenuItem emViewTreePanelCheckBoxMenuItem;

    /**
     * Both remove-datafile panels are moved together into each dialog that
     * showRemoveDataFileDialog makes.
     */
    public static JPanel removeDataFileButtonsPanel;
    public static JPanel removeDataFilePanel;
    
    /**
     * Passes this frame to the menubar's init. The parameter shadows the static emFrame, which is
     * still null here because main assigns it only after the constructor returns, so init must use
     * the frame it is given.
     */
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
        // os.name and os.arch also drive the platform flags below; the version values are only
        // logged.
        final String osVersion = System.getProperty("os.version");
        final String osArch = System.getProperty("os.arch");
        final String jreVersion = System.getProperty("java.version");
        final String jvmVersion = System.getProperty("java.vm.version");
        String host = "localhost";

        // Substring tests: any os.name containing Windows sets isWindows, and so on; an unknown
        // system leaves all four false.
        isSunOS = osName.indexOf("SunOS") != -1;
        isWindows = osName.indexOf("Windows") != -1;
        isLinux = osName.indexOf("Linux") != -1;
        isMacOS = osName.indexOf("Mac OS X") != -1;
        // 64-bit when os.arch contains 64: amd64 and x86_64 match, x86 does not.
        is64bit = osArch.indexOf("64") != -1;
        isEmgrLite = MtDBANative.isLite();

        // On macOS the menu bar moves to the system menu bar, and the tables keep their default
        // header look because isTabHdrBold becomes false.
        if (isMacOS) {
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            useScreenMenuBar = true;
            isTabHdrBold = false;
        }
        // Tracing turns on when the variable is set at all, whatever its value.
        EMLogManager.errorTraceOn = System.getenv("MATISSE_EMGR_TRACE") != null;

        // Initial and minimum frame size: 820 by 862 pixels, shortened to 826 on SunOS and Linux.
        int width = 820, height = 862;
        if (isSunOS || isLinux)
            height = 826;
        final Dimension EnterpriseManagerFrameSize = new Dimension(width, height);

        try {
            // getLocalHost can throw when the name does not resolve; the host only feeds the login
            // log line below.
            host = InetAddress.getLocalHost().getHostName();
        } catch (final Exception ex) {
            /* Keep "localhost" when the host name cannot be resolved */
        }

        // Three log lines record the platform, the Java runtime, and the user with the host.
        EMLogManager.logMessage(String.format("EM-I-PLATFORM, Running on plaform %s %s - %s", osName, osVersion, osArch));
        EMLogManager.logMessage(String.format("EM-I-JAVARUNTIME, Running JRE %s on JVM %s", jreVersion, jvmVersion));
        EMLogManager.logMessage(String.format("EM-I-LOGIN, Logged as '%s' on server '%s'", System.getProperty("user.name"), host));

        /* Load user preferences */
        ResourceFileManager.init();
        // The first init call is guarded: an exception there is traced in the log instead of
        // ending startup.
        try {
            PreferencesDisplayer.init();
        } catch (final Exception ex) {
            EMLogManager.logTrace(ex, "localhost");
        }
        // Label preferences are applied before the splash screen is built; the rest of the UI
        // preferences come after it.
        PreferencesDisplayer.init().setUILabelPreferences();


        // Shown before the frame is built, so it covers the slow part of startup.
        displaySplashScreen();
        PreferencesDisplayer.init().setUIPreferences();
        // Configuration is loaded after the UI preferences and before the frame is constructed.
        EMCfgManager.init();

        /* Create a EnterpriseManagerFrame instance */
        emFrame = new EnterpriseManagerFrame(isEmgrLite, isTabHdrBold, EnterpriseManagerFrameSize);

        /* Display top level nodes */
        if (!isEmgrLite)
            emFrame.getLeftTree().expandRow(1);

        /* Select the root node */
        emFrame.getLeftTree().setSelectionRow(0);

        // Needs the frame and the static split panes of the schema, browser, SQL and monitor
        // panels, so it must follow construction.
        restoreDividerLocations();

        // Fills in the date now, because the timer's first tick comes only one 10 s delay after it
        // starts.
        emFrame.setStatusbarDate(statusbarDateFormatter.format(new Date()));

        emFrame.startStatusbarTimer();

        // The splash is hidden before the frame is centered and shown.
        closeSplashScreen();

        // Packs the frame and centers it on the screen from its preferred size.
        setWindowLocationCentered(emFrame);
        // showWindow then receives the frame with the CENTER location; toFront raises it above
        // other windows.
        ResourceFileManager.rcManager.showWindow(emFrame, ResourceFileManager.windowLocation.CENTER);
        emFrame.toFront();
    }

    /**
     * Null until main stores the constructed frame; every static helper that calls this needs main
     * to have run.
     */
    public static EnterpriseManagerFrame getFrame() {
        return emFrame;
    }

    /**
     * The tree model's root must be an AbstractRootTreeObject, or the cast throws
     * ClassCastException.
     */
    public AbstractRootTreeObject getLeftTreeRootNode() {
        return (AbstractRootTreeObject) getLeftTree().getModel().getRoot();
    }

    /**
     * Method to get Tree
     * 
     * @return JTree
     */
    public JTree getLeftTree() {
        // Delegates to the main panel, so calling it before the constructor has created that panel
        // fails with NullPointerException.
        return enterpriseManagerMainPanel.getLeftTree();
    }

    /**
     * Message label; setStatusbarMsg writes to it.
     */
    public JLabel getStatusbarLabel() {
        return enterpriseManagerMainPanel.getStatusbarLabel();
    }

    /**
     * Login label; setStatusbarLogin writes to it.
     */
    public JLabel getStatusbarLoginLabel() {
        return enterpriseManagerMainPanel.getStatusbarLoginLabel();
    }

    /**
     * Date label that main and the timer update through setStatusbarDate.
     */
    public JLabel getStatusbarDateLabel() {
        return enterpriseManagerMainPanel.getStatusbarDateLabel();
    }
    
    /**
     * The right panel's layout must be a CardLayout, since showSelectedPane and
     * showSelectedPaneAndTab cast it.
     */
    public JPanel getEMRightPanel() {
		return enterpriseManagerMainPanel.getEMRightPanel();
	}
    
    /**
     * Split pane between the tree and the right panel; showHideTree and the divider save and
     * restore work on it.
     */
    public JSplitPane getEMSplitPane() {
		return enterpriseManagerMainPanel.getEMSplitPane();
	}

	/**
	 * Chart panel that initPieChart adds the canvas to.
	 */
	public JPanel getDBPieChartPanel() {
		return enterpriseManagerMainPanel.getDBPieChartPanel();
	}

    /**
     * Tells the tree model that a node's own display changed, so the JTree repaints it; the model
     * must be a DefaultTreeModel for the cast.
     */
    public static void nodeChanged(final DefaultMutableTreeNode node) {
        ((DefaultTreeModel) getFrame().getLeftTree().getModel()).nodeChanged(node);
    }

    /**
     * For a node whose children were rebuilt: the model reloads the subtree below it.
     */
    public static void nodeStructureChanged(final DefaultMutableTreeNode node) {
        ((DefaultTreeModel) getFrame().getLeftTree().getModel()).nodeStructureChanged(node);
    }

    /**
     * Reports children already added to the node at the given indexes, so the tree shows them.
     */
    public static void nodesWereInserted(final DefaultMutableTreeNode node, final int[] childIndices) {
        ((DefaultTreeModel) getFrame().getLeftTree().getModel()).nodesWereInserted(node, childIndices);
    }

    /**
     * Reports children already removed; removedChildren holds the nodes that were at childIndices.
     */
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
        // Searches under the database that the current selection belongs to, or under
        // DBDisplayer.current when there is none.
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
        // Two-level, case-insensitive search: first a child of dbto whose name equals type, then,
        // inside it, a child whose name equals name. Every child visited must be an
        // EnterpriseManagerTreeObject for the casts.
        DefaultMutableTreeNode folder = dbto;
        DefaultMutableTreeNode selectedNode = null;
        int childCount = folder.getChildCount();     
        
        /* Search for type */
        for (int i = 0; i < childCount; i++) {
            // First match wins. If no child matches type, folder stays dbto and the name search
            // runs over dbto's own children.
            if (((EnterpriseManagerTreeObject) folder.getChildAt(i)).getName().compareToIgnoreCase(type) == 0) {
                folder = (DefaultMutableTreeNode) folder.getChildAt(i);
                childCount = folder.getChildCount();
                break;
            }
        }
        
        /* Search for name */
        if (name != null) {
            // A null name skips this search, so the type folder is selected.
            for (int i = 0; i < childCount; i++) {
                if (((EnterpriseManagerTreeObject) folder.getChildAt(i)).getName().compareToIgnoreCase(name) == 0) {
                    selectedNode = (DefaultMutableTreeNode) folder.getChildAt(i);
                    break;
                }
            }
        }
                
        // Example: type users found but name missing selects and scrolls to the users folder;
        // neither found selects dbto itself.
        selectNode(selectedNode != null ? selectedNode : folder);
       
    }

    /**
     * Walks up from the selected node to the nearest DBTreeObject, the selected node itself
     * included.
     */
    public static DBTreeObject getCurrentDBTreeObject() {
        TreeNode tn = null;

        final EnterpriseManagerFrame emFrame = getFrame();

        final TreePath tp = emFrame.getLeftTree().getSelectionPath();
        if (tp != null)
            tn = (TreeNode) tp.getLastPathComponent();

        // Stops at the first DBTreeObject, or after passing the root, whose parent is null.
        while (true) {
            if (tn instanceof DBTreeObject || tn == null)
                break;
            tn = tn.getParent();
        }
        // No selection, or a selection outside any database, falls back to DBDisplayer.current.
        return (tn != null ? (DBTreeObject) tn : DBDisplayer.current);
    }

    /**
     * Same upward walk, stopping at the nearest HostTreeObject and falling back to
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

    /**
     * A null component is ignored.
     */
    static void displayCursor(final Component c, final int type) {
        if (c != null)
            c.setCursor(Cursor.getPredefinedCursor(type));
    }

    public static void displayDefaultCursor(final Component c) {
        displayCursor(c, Cursor.DEFAULT_CURSOR);
    }

    public static void displayWaitCursor(final Component c) {
        displayCursor(c, Cursor.WAIT_CURSOR);
    }

    /**
     * No-op before main has stored the frame. The cursor is set on the root pane, and children
     * without their own cursor show their parent's.
     */
    public static void displayDefaultCursor() {
        if (emFrame != null)
            displayCursor(emFrame.getRootPane(), Cursor.DEFAULT_CURSOR);
    }

    public static void displayWaitCursor() {
        if (emFrame != null)
            displayCursor(emFrame.getRootPane(), Cursor.WAIT_CURSOR);
    }

    /**
     * Shows the card named after panelElement, then selects tabElement in its parent; the parent
     * must be a JTabbedPane and tabElement one of its tabs.
     */
    public static void showSelectedPaneAndTab(final Component panelElement, final Component tabElement) {
        final Container tabbedPane = tabElement.getParent();
        final EnterpriseManagerFrame emFrame = getFrame();
        final Container rightPanel = emFrame.getEMRightPanel();
        final CardLayout rightLayout = (CardLayout) rightPanel.getLayout();
        // CardLayout looks the card up by the name it was added with; panelElement's getName()
        // must match that name, or show does nothing.
        rightLayout.show(rightPanel, panelElement.getName());
        ((JTabbedPane) tabbedPane).setSelectedComponent(tabElement);
    }

    /**
     * Same card switch without selecting a tab.
     */
    public static void showSelectedPane(final Component panelElement) {
        final EnterpriseManagerFrame emFrame = getFrame();
        final Container rightPanel = emFrame.getEMRightPanel();
        final CardLayout rightLayout = (CardLayout) rightPanel.getLayout();
        rightLayout.show(rightPanel, panelElement.getName());
    }
    
    /**
     * Treats a divider at -1, 1 or 2 as a hidden tree. Example: a divider at 250 hides to 1 with
     * 250 saved as the last location; the next call sees 1 and restores 250.
     */
    public static void showHideTree() {
        int dividerLocation = getFrame().getEMSplitPane().getDividerLocation();
        /* Check if tree is visible or not */
        if (dividerLocation == -1 || dividerLocation == 1 || dividerLocation == 2) {
            /* Show tree */
            getFrame().getEMSplitPane().setDividerLocation(getFrame().getEMSplitPane().getLastDividerLocation());
            // The View menu's check item follows the tree's visibility.
            emViewTreePanelCheckBoxMenuItem.setSelected(true);
        } else {
            /* Hide tree */
            getFrame().getEMSplitPane().setLastDividerLocation(dividerLocation);
            // Location 1 pushes the divider to the left edge, hiding the tree.
            getFrame().getEMSplitPane().setDividerLocation(1);
            emViewTreePanelCheckBoxMenuItem.setSelected(false);
        }
    }
    
    /**
     * Centers any window on the screen size given by the default toolkit, using the window's
     * preferred size.
     */
    static void setWindowLocationCentered(final Window window) {
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Pack first, so the preferred size reflects the window's content.
        window.pack();
        final Dimension labelSize = window.getPreferredSize();
        int wX, wY;
        // Example: a 1920 by 1080 screen and an 820 by 862 window give x 550 and y 109; a window
        // larger than the screen gets negative coordinates.
        wX = (screenSize.width - labelSize.width) / 2;
        wY = (screenSize.height - labelSize.height) / 2;
        window.setLocation(wX, wY);
    }

    /**
     * Builds an undecorated window with the about image and a status line, centers it and shows
     * it.
     */
    static void displaySplashScreen() {
        splashScreen = new JWindow();
        // Needs the same class-path image as the about dialog.
        final JLabel l = new JLabel(new ImageIcon(EnterpriseManagerFrame.class.getResource("/com/ralrafen/dba/gui/icons/icon_about_506x278.gif")));
        splashScreen.getContentPane().add(l, BorderLayout.CENTER);
        splashScreenStatusLabel = new JLabel("Initializing User Interface...");
        splashScreenStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        splashScreen.getContentPane().add(splashScreenStatusLabel, BorderLayout.SOUTH);
        splashScreen.pack();
        setWindowLocationCentered(splashScreen);

        // Visibility and always-on-top are set inside the runnable. invokeAndWait throws an Error
        // when called from the event dispatch thread, so main must run on another thread.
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
            // Interruption, or a failure inside run, is logged and startup continues.
            EMLogManager.logTrace(ex, "localhost");
        }
    }

    static void closeSplashScreen() {
        // Hides the splash and drops both references, so displayStartupStatus cannot be used after
        // this.
        splashScreen.setVisible(false);
        splashScreen = null;
        splashScreenStatusLabel = null;
    }

    /**
     * Only valid between displaySplashScreen and closeSplashScreen; outside that span the label
     * field is null.
     */
    public static void displayStartupStatus(final String s) {
        splashScreenStatusLabel.setText(s);
    }

    /**
     * Sizes a table to show all its rows without scrolling inside it.
     */
    public static void updateTableSize(final JTable table) {
        final Dimension d = table.getSize();
        // Height is the row count times row height plus margin: 5 rows of 20 pixels with a 1 pixel
        // margin give 105, and an empty table gets height 0. The width keeps the current size.
        d.height = (table.getRowHeight() + table.getRowMargin()) * table.getRowCount();
        table.setPreferredSize(d);
        // The header matches the total column width at the shared header height; revalidate then
        // lays out the container again.
        table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
        table.revalidate();
    }

    /**
     * Each call builds a new modal dialog owned by dlg when one is given, so it stays above a
     * parent dialog such as the new-database one; otherwise the frame owns it.
     */
    public static void showAddDataFileDialog(final JDialog dlg, final String title) {
        if (dlg != null)
            addDataFileDialog = new JDialog(dlg, true);
        else
            addDataFileDialog = new JDialog(getFrame(), true);
        // Moving the shared panel here takes it out of whatever dialog held it before, since a
        // component has one parent.
        addDataFileDialog.getContentPane().add(addDataFilePanel, BorderLayout.CENTER);
        addDataFileDialog.pack();
        // Fixed at its packed size.
        addDataFileDialog.setResizable(false);
        addDataFileDialog.setTitle(title);
        addDataFileDialog.setName("addDataFileDialog");
        addDataFileDialog.getAccessibleContext().setAccessibleName("Add DataFile Dialog");
        // The dialog is placed relative to its owner: dlg when given, otherwise the frame.
        Window frame = getFrame();
        if (dlg != null)
            frame = dlg;
        ResourceFileManager.rcManager.showWindow(addDataFileDialog, frame, ResourceFileManager.windowLocation.RELATIVE);
        // Cleared after showWindow returns; the panel stays inside this discarded dialog until the
        // next call moves it.
        addDataFileDialog = null;
    }

    /**
     * Each call makes a new modal dialog owned by dlg or by the frame, packs it at a fixed size
     * and names it for accessibility.
     */
    public static void showRemoveDataFileDialog(final JDialog dlg) {
        if (dlg != null)
            removeDataFileDialog = new JDialog(dlg, true);
        else
            removeDataFileDialog = new JDialog(getFrame(), true);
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
        // Cleared after showWindow returns, like addDataFileDialog.
        removeDataFileDialog = null;
    }

    /**
     * Static and reached through getFrame(), so it needs the frame built; setStatusbarLogin works
     * the same way.
     */
    public static void setStatusbarMsg(final String message) {
        getFrame().getStatusbarLabel().setText(message);
    }
    
	public static void setStatusbarLogin(String text) {
		getFrame().getStatusbarLoginLabel().setText(text);		
	}

    /**
     * Instance method, so main and actionPerformed call it on the frame itself.
     */
    public void setStatusbarDate(final String message) {
        getStatusbarDateLabel().setText(message);
    }

    public static void scrollToEndOfText(final JTextArea textArea) {
        try {
            final int end = textArea.getDocument().getLength();
            // Takes the rectangle of the position after the last character and scrolls it into
            // view, showing the end of the text.
            final Rectangle bottom = textArea.modelToView(end);
            textArea.scrollRectToVisible(bottom);
        } catch (final BadLocationException ble) {
        }
    }
    
	/**
	 * Applies the five split-pane positions stored by ResourceFileManager: tree, schema class,
	 * object browser, SQL analyzer and monitor summary; the order matches saveDividerLocations.
	 */
	public static void restoreDividerLocations() {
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
    
    /**
     * Reads the same five dividers and stores each through its ResourceFileManager setter; the
     * panels' static split panes must exist.
     */
    public static void saveDividerLocations() {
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
    
	/**
	 * Table with alternating row colours that stretches to fill the viewport while it is narrower
	 * than the viewport.
	 */
	public static JTable createCustomScrollableJTable() {
		JTable table = new JTable() { /* with Zebra Bands */
			private static final long serialVersionUID = 6054264036516278487L;

			// Tracks the viewport width only while the columns need less room: a preferred width
			// of 400 in a 520 viewport stretches to 520, while 700 keeps 700 and scrolls
			// horizontally.
			public boolean getScrollableTracksViewportWidth() {
				return getPreferredSize().width < getParent().getSize().width;
			}

			public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
				// super.prepareRenderer configures the component first, so the background set here
				// overrides the renderer's for that paint.
				java.awt.Component c = super.prepareRenderer(renderer, row, column);
				/*
				 * Set Zebra Bands DO NOT change Selected Cell Color
				 */
				if (!isCellSelected(row, column)) {
					// Rows 1, 3, 5 get the odd colour and rows 0, 2, 4 the even one; row is the
					// view index, so the bands follow the displayed order.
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

	/**
	 * Same row bands without the width override, so the table keeps JTable's own viewport
	 * tracking.
	 */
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
