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
    // End of variables declaration

}
