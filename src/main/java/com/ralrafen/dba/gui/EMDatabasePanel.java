/*
 * Builds a Swing panel for one database: a toolbar strip across the top and a tabbed pane below
 * with a "General" tab (state banner, status grid, configuration grid, size strip) and a "Log" tab
 * (file name, history picker, auto-scroll box and a read-only text area). The constructor calls
 * initComponents once, which creates every widget first and then configures and nests them, adding
 * the toolbar at BorderLayout.NORTH and the tabs at CENTER. Buttons and value labels are kept in
 * public static fields, so whichever instance was constructed last is the one the class-level
 * references reach. No listeners are attached and no live values are loaded here; the value labels
 * keep their placeholder text until other code sets them.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A JPanel that holds no behaviour of its own: every member exists to build or expose widgets, and
 * the layout is fixed at construction time.
 */
public class EMDatabasePanel extends JPanel {

    /**
     * JPanel is Serializable, so a fixed serialVersionUID keeps the serialized form's identity
     * stable across recompiles instead of letting the runtime derive one from the class shape.
     */
    private static final long serialVersionUID = 1288592387912976720L;
    /**
     * The public static widgets are reassigned on every construction, so they are null before the
     * first EMDatabasePanel is built and, after a second one is built, point at the newer panel's
     * widgets while the older panel still displays its own.
     */
    public static JLabel dbAccessControlText;
    public static JLabel dbBackupDateText;
    public static JLabel dbCacheSizeText;
    /**
     * The private fields hold captions and sub-containers that in this class are read only inside
     * initComponents; they could be locals like bar or logoLabel without changing the layout.
     */
    private JLabel dbCapacityLabel;
    private JPanel dbCapacityLabelPanel;
    private JPanel dbCapacityPanel;
    public static JLabel dbCapacityText;
    private JPanel dbConfigurationInnerPanel;
    public static JLabel dbConnectionTransportText;
    public static JLabel dbCreationDateText;
    public static JLabel dbDataFileExtensionText;
    private JLabel dbDataFileTypeLabel;
    public static JLabel dbDataFileTypeText;
    private JPanel dbDataSizePanel;
    public static JLabel dbFailoverText;
    private JLabel dbFreeSizeLabel;
    public static JLabel dbFreeSizeText;
    public static JPanel dbGeneralPanel;
    /**
     * Starts with the "up" icon from initComponents; the state icon, traffic light and state text
     * are the three parts of the banner row at the top of the General tab.
     */
    public static JLabel dbIconStateLabel;
    public static JToolbarButton dbImportDataButton;
    public static JToolbarButton dbImportXMLButton;
    /**
     * Starts selected; its tooltip ties it to scrolling to the end of the log on refresh, but
     * nothing in this class reads its state.
     */
    public static JCheckBox dbLogAutoScrollCheckBox;
    public static JLabel dbLogFilenameLabel;
    /**
     * Holds string entries, "current" followed by "-1" to "-5", so callers get the selection as a
     * String rather than a number.
     */
    public static JComboBox<String> dbLogHistoryComboBox;
    private JLabel dbLogHistoryLabel;
    private JLabel dbLogIconLabel;
    private JLabel dbLogNameLabel;
    public static JPanel dbLogPanel;
    /**
     * Set non-editable below, so users can still select and copy log text but not change it.
     */
    public static JTextArea dbLogTextArea;
    public static JLabel dbLoginText;
    private JLabel dbLogsLabel;
    public static JLabel dbLogsText;
    public static JLabel dbMirrorText;
    public static JToolbarButton dbNextDBButton;
    public static JToolbarButton dbObjectBrowserButton;
    private JLabel dbPageSizeLabel;
    public static JLabel dbPageSizeText;
    private JPanel dbPercentSizeUsedPanel;
    public static JLabel dbPercentSizeUsedText;
    public static JPanel dbPieChartPanel;
    public static JToolbarButton dbPingButton;
    private JLabel dbPortRangeLabel;
    public static JLabel dbPortRangeText;
    public static JToolbarButton dbPreviousDBButton;
    public static JToolbarButton dbPropertiesDBButton;
    public static JToolbarButton dbRefreshButton;
    private JLabel dbRestartLabel;
    public static JLabel dbRestartText;
    public static JToolbarButton dbShowHideTreeButton;
    private JPanel dbSizesPanel;
    private JLabel dbSotCacheSizeLabel;
    public static JLabel dbSotCacheSizeText;
    private JLabel dbSotClearLabel;
    public static JLabel dbSotClearText;
    public static JToolbarButton dbSqlAnalyzerButton;
    private JLabel dbSqlParallelLabel;
    public static JLabel dbSqlParallelText;
    public static JToolbarButton dbStartDBButton;
    public static JLabel dbStateText;
    private JPanel dbStatusInnerPanel;
    public static JToolbarButton dbStopDBButton;
    public static JTabbedPane dbTabbedPane;
    public static JPanel dbToolbarPanel;
    public static JLabel dbTrafficLightLabel;
    public static JLabel dbUptimeText;
    private JPanel dbUsedFreeSizesLabelPanel;
    private JPanel dbUsedFreeSizesPanel;
    private JLabel dbUsedSizeLabel;
    public static JLabel dbUsedSizeText;
    public static JLabel dbVCDateText;
    public static JLabel dbVCText;

    /**
     * Creates new form EMDatabasePanel
     */
    public EMDatabasePanel()
    {
        // All widget creation happens here, so constructing the panel is the only way the static
        // fields get populated.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // Every component is created up front before any is configured; creation order does not
        // affect the layout, only the later add calls and their constraints do.
        dbToolbarPanel = new JPanel();
        // The toolbar itself is a local, so other code can reach the buttons through the static
        // fields but not the JToolBar that contains them.
        JToolBar bar = new JToolBar();
        dbShowHideTreeButton = new JToolbarButton();
        dbRefreshButton = new JToolbarButton();
        dbPingButton = new JToolbarButton();
        dbPropertiesDBButton = new JToolbarButton();
        dbPreviousDBButton = new JToolbarButton();
        dbStartDBButton = new JToolbarButton();
        dbStopDBButton = new JToolbarButton();
        dbNextDBButton = new JToolbarButton();
        dbImportDataButton = new JToolbarButton();
        dbImportXMLButton = new JToolbarButton();
        dbObjectBrowserButton = new JToolbarButton();
        dbSqlAnalyzerButton = new JToolbarButton();
        JLabel logoLabel = new JLabel();
        JSeparator toolbarSeparator = new JSeparator();
        dbTabbedPane = new JTabbedPane();
        dbGeneralPanel = new JPanel();
        JPanel statePanel = new JPanel();
        dbIconStateLabel = new JLabel();
        dbStateText = new JLabel();
        dbTrafficLightLabel = new JLabel();
        JPanel statusPanel = new JPanel();
        dbStatusInnerPanel = new JPanel();
        JLabel startDateLabel = new JLabel();
        dbCreationDateText = new JLabel();
        JLabel uptimeLabel = new JLabel();
        dbUptimeText = new JLabel();
        JLabel backupDateLabel = new JLabel();
        dbBackupDateText = new JLabel();
        JLabel vcDateLabel = new JLabel();
        dbVCDateText = new JLabel();
        JLabel loginLabel = new JLabel();
        dbLoginText = new JLabel();
        JPanel configurationPanel = new JPanel();
        dbConfigurationInnerPanel = new JPanel();
        JLabel cacheSizeLabel = new JLabel();
        dbCacheSizeText = new JLabel();
        dbSotCacheSizeLabel = new JLabel();
        dbSotCacheSizeText = new JLabel();
        dbRestartLabel = new JLabel();
        dbRestartText = new JLabel();
        JLabel failoverLabel = new JLabel();
        dbFailoverText = new JLabel();
        JLabel mirrorLabel = new JLabel();
        dbMirrorText = new JLabel();
        dbPageSizeLabel = new JLabel();
        dbPageSizeText = new JLabel();
        dbDataFileTypeLabel = new JLabel();
        dbDataFileTypeText = new JLabel();
        JLabel dataFileExtensionLabel = new JLabel();
        dbDataFileExtensionText = new JLabel();
        JLabel accessControlLabel = new JLabel();
        dbAccessControlText = new JLabel();
        dbLogsLabel = new JLabel();
        dbLogsText = new JLabel();
        JLabel connectionTransportLabel = new JLabel();
        dbConnectionTransportText = new JLabel();
        dbPortRangeLabel = new JLabel();
        dbPortRangeText = new JLabel();
        JLabel vcLabel = new JLabel();
        dbVCText = new JLabel();
        dbSotClearLabel = new JLabel();
        dbSotClearText = new JLabel();
        dbSqlParallelLabel = new JLabel();
        dbSqlParallelText = new JLabel();
        dbDataSizePanel = new JPanel();
        dbPercentSizeUsedPanel = new JPanel();
        dbPercentSizeUsedText = new JLabel();
        JPanel sizeLabelsPanel = new JPanel();
        dbUsedFreeSizesLabelPanel = new JPanel();
        dbUsedSizeLabel = new JLabel();
        dbFreeSizeLabel = new JLabel();
        dbCapacityLabelPanel = new JPanel();
        dbCapacityLabel = new JLabel();
        dbSizesPanel = new JPanel();
        dbUsedFreeSizesPanel = new JPanel();
        dbUsedSizeText = new JLabel();
        dbFreeSizeText = new JLabel();
        dbCapacityPanel = new JPanel();
        dbCapacityText = new JLabel();
        dbPieChartPanel = new JPanel();
        dbLogPanel = new JPanel();
        dbLogIconLabel = new JLabel();
        dbLogNameLabel = new JLabel();
        dbLogFilenameLabel = new JLabel();
        dbLogHistoryLabel = new JLabel();
        dbLogHistoryComboBox = new JComboBox<>();
        dbLogAutoScrollCheckBox = new JCheckBox();
        JScrollPane logScrollPane = new JScrollPane();
        dbLogTextArea = new JTextArea();

        // BorderLayout lets the toolbar strip keep its preferred height at NORTH while the tabbed
        // pane in CENTER takes all remaining space.
        setLayout(new BorderLayout());

        dbToolbarPanel.setLayout(new GridBagLayout());

        // A non-floatable toolbar cannot be dragged out of the panel, so the GridBag cell built
        // for it below always contains it.
        bar.setFloatable(false);

        // Class.getResource returns null when the icon is not on the classpath, and the ImageIcon
        // URL constructor then throws, so a missing icon file aborts construction of the whole
        // panel; the same holds for every icon loaded below.
        dbShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif"))); // NOI18N
        dbShowHideTreeButton.setToolTipText("Show/Hide tree");
        // Non-focusable buttons do not take keyboard focus when clicked, so focus stays on
        // whatever component the user was working in.
        dbShowHideTreeButton.setFocusable(false);
        // The text positions only matter if text is later set on the button; with just an icon,
        // the button shows the icon alone and the tooltip carries the meaning.
        dbShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbShowHideTreeButton);

        // Each button follows the same five-step pattern and is appended to the bar in turn, so
        // the left-to-right order on screen is exactly the order of these add calls.
        dbRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif"))); // NOI18N
        dbRefreshButton.setToolTipText("Refresh database information");
        dbRefreshButton.setFocusable(false);
        dbRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbRefreshButton);

        dbPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif"))); // NOI18N
        dbPingButton.setToolTipText("Ping database");
        dbPingButton.setFocusable(false);
        dbPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbPingButton);

        dbPropertiesDBButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_db_properties.gif"))); // NOI18N
        dbPropertiesDBButton.setToolTipText("Show database properties");
        dbPropertiesDBButton.setFocusable(false);
        dbPropertiesDBButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbPropertiesDBButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbPropertiesDBButton);

        // Previous, start, stop and next sit together in this order on the toolbar; moving one of
        // these blocks moves its button.
        dbPreviousDBButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_prev.gif"))); // NOI18N
        dbPreviousDBButton.setToolTipText("Select previous database");
        dbPreviousDBButton.setFocusable(false);
        dbPreviousDBButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbPreviousDBButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbPreviousDBButton);

        dbStartDBButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_start.gif"))); // NOI18N
        dbStartDBButton.setToolTipText("Start database");
        dbStartDBButton.setFocusable(false);
        dbStartDBButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbStartDBButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbStartDBButton);

        dbStopDBButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_stop.gif"))); // NOI18N
        dbStopDBButton.setToolTipText("Stop database");
        dbStopDBButton.setFocusable(false);
        dbStopDBButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbStopDBButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbStopDBButton);

        dbNextDBButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_next.gif"))); // NOI18N
        dbNextDBButton.setToolTipText("Select next database");
        dbNextDBButton.setFocusable(false);
        dbNextDBButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbNextDBButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbNextDBButton);

        // The two import buttons follow the database controls; their icons and tooltips
        // distinguish CSV from XML import.
        dbImportDataButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_db_csv.gif"))); // NOI18N
        dbImportDataButton.setToolTipText("Import CSV data");
        dbImportDataButton.setFocusable(false);
        dbImportDataButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbImportDataButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbImportDataButton);

        dbImportXMLButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_db_xml.gif"))); // NOI18N
        dbImportXMLButton.setToolTipText("Import XML data");
        dbImportXMLButton.setFocusable(false);
        dbImportXMLButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbImportXMLButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbImportXMLButton);

        // The last two buttons switch to other tools rather than acting on the database, judging
        // by their tooltips.
        dbObjectBrowserButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_db_obj.gif"))); // NOI18N
        dbObjectBrowserButton.setToolTipText("Select Object Browser");
        dbObjectBrowserButton.setFocusable(false);
        dbObjectBrowserButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbObjectBrowserButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbObjectBrowserButton);

        dbSqlAnalyzerButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_db_sql.gif"))); // NOI18N
        dbSqlAnalyzerButton.setToolTipText("Select SQL Query Analyzer");
        dbSqlAnalyzerButton.setFocusable(false);
        dbSqlAnalyzerButton.setHorizontalTextPosition(SwingConstants.CENTER);
        dbSqlAnalyzerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bar.add(dbSqlAnalyzerButton);

        // One GridBagConstraints variable is reused, but a fresh instance is created before each
        // add; GridBagLayout copies the constraints, yet starting fresh avoids leftover settings
        // from the previous component.
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx 1.0 gives the bar's column all extra width, and the logo's column has weight 0,
        // so widening the window stretches the toolbar and pushes the logo to the right edge.
        gridBagConstraints.weightx = 1.0;
        dbToolbarPanel.add(bar, gridBagConstraints);

        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif"))); // NOI18N
        logoLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        logoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        logoLabel.setIconTextGap(0);
        // 32767 is Short.MAX_VALUE, the usual Swing value for an effectively unbounded maximum
        // size.
        logoLabel.setMaximumSize(new java.awt.Dimension(32767, 32767));
        logoLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Only gridx is set; with gridy left RELATIVE and column 1 still empty, GridBagLayout
        // places the logo in row 0, beside the toolbar.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        dbToolbarPanel.add(logoLabel, gridBagConstraints);

        // Takes the separator colour from the current look and feel's "Separator.shadow" entry so
        // the line matches other separators.
        toolbarSeparator.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // gridwidth 2 with horizontal fill makes the separator span both the toolbar and logo
        // columns in row 1, drawing one line under the whole strip.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        dbToolbarPanel.add(toolbarSeparator, gridBagConstraints);

        add(dbToolbarPanel, BorderLayout.NORTH);

        // The background comes from the look and feel's panel colour, and setOpaque(true) makes
        // the tabbed pane actually paint it rather than letting its parent show through.
        dbTabbedPane.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        // Gives the component a name that Component.getName returns; nothing in this class reads
        // it.
        dbTabbedPane.setName("dbTabbedPane"); // NOI18N
        dbTabbedPane.setOpaque(true);

        // Each child of the General tab is added with gridwidth 0 (REMAINDER), so each takes a
        // full row and they stack top to bottom in add order: state banner, Status, Configuration,
        // size strip.
        dbGeneralPanel.setLayout(new GridBagLayout());

        statePanel.setLayout(new GridBagLayout());

        // The banner row has three cells in one row: the state icon anchored top-left, the state
        // text in the middle, and the traffic light anchored top-right.
        dbIconStateLabel.setHorizontalAlignment(SwingConstants.LEFT);
        dbIconStateLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_db_up.gif"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        statePanel.add(dbIconStateLabel, gridBagConstraints);

        // Style 1 is Font.BOLD, so the state text is bold 18-point Dialog; the size strip below
        // uses the same style at 24 points.
        dbStateText.setFont(new java.awt.Font("Dialog", 1, 18));
        dbStateText.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text shown until the state is updated.
        dbStateText.setText("Example is online");
        dbStateText.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        // Only the text cell has weightx 1.0, so it absorbs all extra width and, being centred,
        // keeps the message in the middle while the two icons stay at the edges.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The 11-pixel top inset lowers the text from the top of the row, where the two icons are
        // anchored.
        gridBagConstraints.insets = new java.awt.Insets(11, 0, 0, 0);
        statePanel.add(dbStateText, gridBagConstraints);

        dbTrafficLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dbTrafficLightLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_traffic_g.gif"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weighty = 1.0;
        statePanel.add(dbTrafficLightLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // Vertical weight is split between this row (1.0) and the Configuration row (0.1); with
        // 110 spare pixels, about 100 go to the banner and 10 to Configuration, while Status and
        // the size strip keep their preferred heights.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(20, 20, 10, 20);
        dbGeneralPanel.add(statePanel, gridBagConstraints);

        statusPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Status"));
        statusPanel.setLayout(new GridBagLayout());

        // GridLayout fills cells row by row, so each caption must be added immediately before its
        // value to keep pairs side by side; 5 rows by 2 columns holds exactly these 10 components,
        // and adding a pair without raising the row count would let GridLayout widen the grid to 3
        // columns (12 items over 5 rows) and break the pairing.
        dbStatusInnerPanel.setLayout(new GridLayout(5, 2, 0, 8));

        startDateLabel.setText("Start date:");
        dbStatusInnerPanel.add(startDateLabel);
        dbStatusInnerPanel.add(dbCreationDateText);

        uptimeLabel.setText("Server uptime:");
        dbStatusInnerPanel.add(uptimeLabel);

        dbStatusInnerPanel.add(dbUptimeText);

        backupDateLabel.setText("Backup date:");
        dbStatusInnerPanel.add(backupDateLabel);
        dbStatusInnerPanel.add(dbBackupDateText);

        // GridLayout makes every cell as wide as the widest preferred width, so the trailing
        // spaces in this caption widen every cell of the status grid, values included.
        vcDateLabel.setText("Version collect date:    ");
        dbStatusInnerPanel.add(vcDateLabel);
        dbStatusInnerPanel.add(dbVCDateText);

        loginLabel.setText("Database Login:");
        dbStatusInnerPanel.add(loginLabel);
        dbStatusInnerPanel.add(dbLoginText);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The inner grid fills the titled-border panel in both directions, with 5-pixel gaps on
        // left, right and bottom.
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        statusPanel.add(dbStatusInnerPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 0;
        // Horizontal fill only, and no vertical weight, so the Status box stays at its preferred
        // height whatever the window size.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 4);
        dbGeneralPanel.add(statusPanel, gridBagConstraints);

        configurationPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Configuration"));
        configurationPanel.setLayout(new GridBagLayout());

        // Fifteen caption/value pairs follow, exactly filling 15 rows by 2 columns; the row-by-row
        // pairing rule of the Status grid applies here too.
        dbConfigurationInnerPanel.setLayout(new GridLayout(15, 2, 0, 8));

        cacheSizeLabel.setText("Page cache size:");
        dbConfigurationInnerPanel.add(cacheSizeLabel);
        dbConfigurationInnerPanel.add(dbCacheSizeText);

        dbSotCacheSizeLabel.setText("Object table cache size:");
        dbConfigurationInnerPanel.add(dbSotCacheSizeLabel);
        dbConfigurationInnerPanel.add(dbSotCacheSizeText);

        dbRestartLabel.setText("Server restart:");
        dbConfigurationInnerPanel.add(dbRestartLabel);
        dbConfigurationInnerPanel.add(dbRestartText);

        failoverLabel.setText("Server failover:");
        dbConfigurationInnerPanel.add(failoverLabel);
        dbConfigurationInnerPanel.add(dbFailoverText);

        mirrorLabel.setText("Data redundancy:");
        dbConfigurationInnerPanel.add(mirrorLabel);
        dbConfigurationInnerPanel.add(dbMirrorText);

        dbPageSizeLabel.setText("Page Size:");
        dbConfigurationInnerPanel.add(dbPageSizeLabel);
        dbConfigurationInnerPanel.add(dbPageSizeText);

        dbDataFileTypeLabel.setText("Datafile type:");
        dbConfigurationInnerPanel.add(dbDataFileTypeLabel);
        dbConfigurationInnerPanel.add(dbDataFileTypeText);

        dataFileExtensionLabel.setText("Datafile extension:");
        dbConfigurationInnerPanel.add(dataFileExtensionLabel);
        dbConfigurationInnerPanel.add(dbDataFileExtensionText);

        accessControlLabel.setText("Access control:");
        dbConfigurationInnerPanel.add(accessControlLabel);
        dbConfigurationInnerPanel.add(dbAccessControlText);

        dbLogsLabel.setText("Log file history:");
        dbConfigurationInnerPanel.add(dbLogsLabel);
        dbConfigurationInnerPanel.add(dbLogsText);

        connectionTransportLabel.setText("Connection transports:");
        dbConfigurationInnerPanel.add(connectionTransportLabel);
        dbConfigurationInnerPanel.add(dbConnectionTransportText);

        dbPortRangeLabel.setText("Tcp ports range:");
        dbConfigurationInnerPanel.add(dbPortRangeLabel);
        dbConfigurationInnerPanel.add(dbPortRangeText);

        vcLabel.setText("Object version collection:");
        dbConfigurationInnerPanel.add(vcLabel);
        dbConfigurationInnerPanel.add(dbVCText);

        dbSotClearLabel.setText("Object table clearing:");
        dbConfigurationInnerPanel.add(dbSotClearLabel);
        dbConfigurationInnerPanel.add(dbSotClearText);

        dbSqlParallelLabel.setText("Parallel query processing:");
        dbConfigurationInnerPanel.add(dbSqlParallelLabel);
        dbConfigurationInnerPanel.add(dbSqlParallelText);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        configurationPanel.add(dbConfigurationInnerPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // This small vertical weight lets the Configuration row take a tenth as much spare height
        // as the banner row, but with horizontal fill the box itself does not stretch; the extra
        // space surrounds it.
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 4);
        dbGeneralPanel.add(configurationPanel, gridBagConstraints);

        // One row of four equal-width columns, filled in add order: the large used-percentage
        // figure, the size captions, the size values and the chart area.
        dbDataSizePanel.setLayout(new GridLayout(1, 4));

        dbPercentSizeUsedPanel.setBorder(BorderFactory.createEtchedBorder());
        dbPercentSizeUsedPanel.setLayout(new BorderLayout());

        // Bold 24-point text centred in a BorderLayout CENTER slot, so the figure sits in the
        // middle of its column at any size; it starts empty.
        dbPercentSizeUsedText.setFont(new java.awt.Font("Dialog", 1, 24));
        dbPercentSizeUsedText.setHorizontalAlignment(SwingConstants.CENTER);
        dbPercentSizeUsedPanel.add(dbPercentSizeUsedText, BorderLayout.CENTER);

        dbDataSizePanel.add(dbPercentSizeUsedPanel);

        // Captions and values are built as two parallel stacks: the caption column right-aligns
        // its text with a 7-pixel right inset and the value column left-aligns with a 5-pixel left
        // inset, so each caption sits next to its value across the column boundary.
        sizeLabelsPanel.setLayout(new GridBagLayout());

        dbUsedFreeSizesLabelPanel.setBorder(BorderFactory.createEtchedBorder());
        dbUsedFreeSizesLabelPanel.setLayout(new GridBagLayout());

        dbUsedSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dbUsedSizeLabel.setText("Used");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        // The 6-pixel vertical insets here match those on the used and free values, and the
        // 7-pixel insets on the Capacity caption match its value, so rows line up across the two
        // columns; change them in pairs.
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 6, 7);
        dbUsedFreeSizesLabelPanel.add(dbUsedSizeLabel, gridBagConstraints);

        dbFreeSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dbFreeSizeLabel.setText("Free");
        // With gridx and gridwidth left at their defaults after a REMAINDER component, the Free
        // caption starts a new row under Used.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 6, 7);
        dbUsedFreeSizesLabelPanel.add(dbFreeSizeLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Both boxes in this column get weighty 1.0, so they share the column's height equally;
        // the value column uses the same weights to stay level.
        sizeLabelsPanel.add(dbUsedFreeSizesLabelPanel, gridBagConstraints);

        dbCapacityLabelPanel.setBorder(BorderFactory.createEtchedBorder());
        dbCapacityLabelPanel.setLayout(new GridBagLayout());

        dbCapacityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dbCapacityLabel.setText("Capacity");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 7);
        dbCapacityLabelPanel.add(dbCapacityLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        sizeLabelsPanel.add(dbCapacityLabelPanel, gridBagConstraints);

        dbDataSizePanel.add(sizeLabelsPanel);

        dbSizesPanel.setLayout(new GridBagLayout());

        dbUsedFreeSizesPanel.setBorder(BorderFactory.createEtchedBorder());
        dbUsedFreeSizesPanel.setLayout(new GridBagLayout());

        dbUsedSizeText.setHorizontalAlignment(SwingConstants.LEFT);
        // The used, free and capacity values start as "0" until real sizes are set.
        dbUsedSizeText.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 5, 6, 0);
        dbUsedFreeSizesPanel.add(dbUsedSizeText, gridBagConstraints);

        dbFreeSizeText.setHorizontalAlignment(SwingConstants.LEFT);
        dbFreeSizeText.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 5, 6, 0);
        dbUsedFreeSizesPanel.add(dbFreeSizeText, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        dbSizesPanel.add(dbUsedFreeSizesPanel, gridBagConstraints);

        dbCapacityPanel.setBorder(BorderFactory.createEtchedBorder());
        dbCapacityPanel.setLayout(new GridBagLayout());

        dbCapacityText.setHorizontalAlignment(SwingConstants.LEFT);
        dbCapacityText.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 5, 7, 0);
        dbCapacityPanel.add(dbCapacityText, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        dbSizesPanel.add(dbCapacityPanel, gridBagConstraints);

        dbDataSizePanel.add(dbSizesPanel);

        // The chart column gets only a border and a GridBagLayout here; nothing is drawn into it
        // in this class.
        dbPieChartPanel.setBorder(BorderFactory.createEtchedBorder());
        dbPieChartPanel.setLayout(new GridBagLayout());
        dbDataSizePanel.add(dbPieChartPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // Horizontal fill with no vertical weight keeps the size strip at its preferred height at
        // the bottom of the General tab.
        gridBagConstraints.insets = new java.awt.Insets(2, 7, 5, 5);
        dbGeneralPanel.add(dbDataSizePanel, gridBagConstraints);

        // Tabs are indexed in add order, so General is tab 0 and Log is tab 1.
        dbTabbedPane.addTab("General", dbGeneralPanel);

        // The log header uses a grid of four columns: the icon in column 0 spans the two header
        // rows, captions sit in column 1, and the filename, history picker and check box fill
        // columns 2 and 3; the text area takes row 2 across all columns.
        dbLogPanel.setLayout(new GridBagLayout());

        dbLogIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_log.gif"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 0);
        dbLogPanel.add(dbLogIconLabel, gridBagConstraints);

        dbLogNameLabel.setText("Filename:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 0);
        dbLogPanel.add(dbLogNameLabel, gridBagConstraints);

        // Placeholder file name shown until the real log name is set.
        dbLogFilenameLabel.setText("example.log");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // gridwidth 0 extends the filename to the end of row 0, over the column the auto-scroll
        // check box occupies in row 1, so a long name is not squeezed into one cell.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 0);
        dbLogPanel.add(dbLogFilenameLabel, gridBagConstraints);

        dbLogHistoryLabel.setText("History:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        dbLogPanel.add(dbLogHistoryLabel, gridBagConstraints);

        // DefaultComboBoxModel built from an array selects its first element, so "current" is
        // selected initially.
        dbLogHistoryComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"current", "-1", "-2", "-3", "-4", "-5"}));
        // The minimum size equals the preferred size because GridBagLayout falls back to minimum
        // sizes when the panel is too small; without this the combo box could shrink below 95 by
        // 20 pixels.
        dbLogHistoryComboBox.setMinimumSize(new java.awt.Dimension(95, 20));
        dbLogHistoryComboBox.setPreferredSize(new java.awt.Dimension(95, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        dbLogPanel.add(dbLogHistoryComboBox, gridBagConstraints);

        dbLogAutoScrollCheckBox.setSelected(true);
        dbLogAutoScrollCheckBox.setText("Auto scroll down");
        dbLogAutoScrollCheckBox.setToolTipText("On refresh scroll to the end of the file");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The 20-pixel left inset sets the check box further apart from the history picker than
        // the 10-pixel gaps used between the other header cells.
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        dbLogPanel.add(dbLogAutoScrollCheckBox, gridBagConstraints);

        dbLogTextArea.setEditable(false);
        // The text area is the scroll pane's viewport view, so long logs scroll inside the pane
        // instead of growing the panel.
        logScrollPane.setViewportView(dbLogTextArea);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // The scroll pane is the only log-tab component with weight in either direction, so it
        // receives all spare width and height, and fill BOTH makes the text area grow with it
        // while the header rows keep their preferred sizes.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 5, 5);
        dbLogPanel.add(logScrollPane, gridBagConstraints);

        dbTabbedPane.addTab("Log", dbLogPanel);

        // Added last, in CENTER, so the tabs fill everything below the toolbar strip.
        add(dbTabbedPane, BorderLayout.CENTER);
    }
}
