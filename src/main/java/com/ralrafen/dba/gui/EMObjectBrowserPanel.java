/*
 * Builds the object-browser screen as one Swing panel: a toolbar strip on top and, below it, a
 * vertical split with query tabs above and result tabs beneath. The constructor only calls
 * initComponents. That method first creates every component, then configures them and nests them
 * bottom-up: grid cells into sub-panels, sub-panels into tabs, and tabs into the split pane. Most
 * controls are stored in public static fields, so other code reads and drives them through the
 * class rather than through an instance. Each new panel overwrites those fields with its own
 * components. Private fields hold only captions and nesting panels that nothing outside the layout
 * code needs.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * The panel only builds its layout: no listeners are attached anywhere in this class, so its
 * buttons, boxes and fields react only to handlers that other code adds to the static references.
 */
public class EMObjectBrowserPanel extends JPanel {

	private static final long serialVersionUID = 3258367721544174180L;
	/**
	 * Static, so one set of references is shared by the whole class. Constructing a second panel
	 * reassigns every static field to the new panel's components, while the first panel keeps
	 * showing components the fields no longer point to.
	 */
	public static JPanel objectBrowserToolbarPanel;
	public static JToolbarButton oBrowserDataShowHideTreeButton;
	public static JToolbarButton oBrowserRefreshButton;
	public static JToolbarButton oBrowserSaveButton;
	public static JToolbarButton oBrowserResetQueryButton;
	public static JToolbarButton oBrowserClearMsgButton;
	public static JToolbarButton oBrowserParseQueryButton;
	public static JToolbarButton oBrowserExecuteQueryButton;
	public static JToolbarButton oBrowserCancelQueryButton;
	public static JSplitPane oBrowserSplitPane;
	public static JTabbedPane oBrowserQueryTabbedPane;
	public static JPanel oBrowserQueryPanel;
	public static JPanel oBrowserAdvancedQueryPanel;
	/**
	 * Private fields like this one are captions or intermediate containers; they are only touched
	 * while initComponents builds the layout.
	 */
	private JLabel oBrowserAdvancedNsLabel;
	public static JLabel oBrowserAdvancedNsValueLabel;
	public static JButton oBrowserAdvancedQueryButton;
	public static JLabel oBrowserAdvancedSnapshotValueLabel;
	private JLabel oBrowserAdvancedSnapshotLabel;
	private JPanel oBrowserAdvancedStmtPanel;
	public static JScrollPane oBrowserAdvancedStmtScrollPane;
	public static JTextPane oBrowserAdvancedStmtTextArea;
	private JPanel oBrowserSelectPanel;
	private JPanel oBrowserFromPanel;
	private JPanel oBrowserResultPanel;
	private JPanel oBrowserWherePanel;
	private JPanel oBWLeftPanel;
	private JPanel oBWCenterPanel;
	private JPanel oBWLimitPanel;

	/**
	 * Each optional clause (where, order by, limit, offset) pairs a check box with value controls.
	 * They are paired only by their position in the layout, since nothing in this class links a
	 * box's state to its fields.
	 */
	public static JCheckBox oBrowserWhereCheckBox;
	public static JComboBox<String> oBrowserWherePropertiesComboBox;
	public static JComboBox<String> oBrowserWhereOperatorComboBox;
	public static JTextField oBrowserWhereRelationTextField;
	public static JTextField oBrowserOffsetTextField;
	public static JCheckBox oBrowserOffsetCheckBox;
	public static JTextField oBrowserLimitTextField;
	public static JCheckBox oBrowserLimitCheckBox;
	public static JCheckBox oBrowserOrderByCheckBox;
	public static JComboBox<String> oBrowserOrderByDirectionComboBox;
	public static JComboBox<String> oBrowserOrderByPropertiesComboBox;

	private JLabel oBrowserFromSnapshotLabel;
	private JLabel oBrowserNsLabel;
	private JLabel oBrowserHiddenLabel;
	public static JComboBox<String> oBrowserFromSnapshotComboBox;
	public static JComboBox<String> oBrowserNsComboBox;
	private JPanel oBrowserFromClassPanel;
	private JLabel oBrowserFromClassLabel;
	public static JCheckBox oBrowserOnlyClassCheckBox;
	private JLabel oBrowserOnlyClassEndLabel;
	public static JComboBox<String> oBrowserFromClassComboBox;
	private JLabel oBrowserResultClassLabel;
	public static JComboBox<String> oBrowserResultClassComboBox;
	private JPanel oBFromLeftPanel;
	private JPanel oBFromRightPanel;
	private JPanel oBFromPanel;
	private JLabel oBrowserStmtLabel;
	public static JScrollPane oBrowserStmtScrollPane;
	public static JTextPane oBrowserStmtTextArea;
	public static JScrollPane oBrowserResultScrollPane;
	public static JButton oBrowserResultNextButton;
	public static JButton oBrowserResultPreviousButton;
	private JLabel oBrowserResultLimitLabel;
	public static JComboBox<Integer> oBrowserResultLimitComboBox;
	private JLabel oBrowserResultOffsetLabel;
	public static JComboBox<Integer> oBrowserResultOffsetComboBox;
	private JLabel oBrowserResultTotalLabel;
	public static JLabel oBrowserResultTotalValueLabel;
	public static JPanel oBrowserResultPanelToolbar;
	public static JTabbedPane oBrowserResultTabbedPane;
	public static JPanel oBrowserDataStatsPanel;
	public static JComboBox<String> oBrowserStatsFromSnapshotComboBox;
	private JLabel oBrowserStatsSnapshotLabel;
	private JLabel oBrowserStatsNsLabel;
	public static JComboBox<String> oBrowserStatsNsComboBox;
	private JLabel oBrowserStatsHiddenLabel;
	public static JButton oBrowserStatsRefreshButton;
	public static JCheckBox oBrowserStatsSubNsCheckBox;
	public static JScrollPane oBrowserStatsScrollPane;
	public static JTable oBrowserStatsTable;
	private JScrollPane oBrowserMessageScrollPane;
	public static JTextArea oBrowserMessageTextArea;

	/**
	 * All building happens in initComponents. As with any Swing component, construct this panel on
	 * the event dispatch thread, and expect each construction to replace the static component
	 * references.
	 */
	public EMObjectBrowserPanel() {
		initComponents();
	}

	/**
	 * Runs in two phases: every component is instantiated first, then each is configured and added
	 * to its parent. The order of add calls sets the tab order (General, Advanced, Statistics;
	 * Result, Messages) and the button order. It also sets grid placement wherever a constraint
	 * leaves gridx or gridy unset.
	 */
	private void initComponents() {
		objectBrowserToolbarPanel = new JPanel();
		// The toolbar is a local variable, so after construction it is reachable only as a child
		// of objectBrowserToolbarPanel, unlike the static buttons placed on it.
		JToolBar guiToolBar523 = new JToolBar();
		oBrowserDataShowHideTreeButton = new JToolbarButton();
		oBrowserRefreshButton = new JToolbarButton();
		oBrowserSaveButton = new JToolbarButton();
		oBrowserResetQueryButton = new JToolbarButton();
		oBrowserClearMsgButton = new JToolbarButton();
		oBrowserParseQueryButton = new JToolbarButton();
		oBrowserExecuteQueryButton = new JToolbarButton();
		oBrowserCancelQueryButton = new JToolbarButton();
		JLabel systemLogoLabel = new JLabel();
		JSeparator jSeparator4 = new JSeparator();
		oBrowserSplitPane = new JSplitPane();
		oBrowserQueryTabbedPane = new JTabbedPane();
		oBrowserQueryPanel = new JPanel();
		oBrowserSelectPanel = new JPanel();
		oBrowserFromPanel = new JPanel();
		oBrowserFromSnapshotLabel = new JLabel();
		oBrowserFromSnapshotComboBox = new JComboBox<String>();
		oBrowserNsLabel = new JLabel();
		oBrowserNsComboBox = new JComboBox<String>();
		oBrowserHiddenLabel = new JLabel();
		oBFromPanel = new JPanel();
		oBFromLeftPanel = new JPanel();
		oBrowserFromClassPanel = new JPanel();
		oBrowserFromClassLabel = new JLabel();
		oBrowserOnlyClassCheckBox = new JCheckBox();
		oBrowserOnlyClassEndLabel = new JLabel();
		oBrowserFromClassComboBox = new JComboBox<String>();
		oBFromRightPanel = new JPanel();
		oBrowserResultClassLabel = new JLabel();
		oBrowserResultClassComboBox = new JComboBox<String>();
		oBrowserWherePanel = new JPanel();
		oBWLeftPanel = new JPanel();
		oBrowserWhereCheckBox = new JCheckBox();
		oBrowserWherePropertiesComboBox = new JComboBox<String>();
		oBrowserWhereOperatorComboBox = new JComboBox<String>();
		oBrowserWhereRelationTextField = new JTextField();
		oBWCenterPanel = new JPanel();
		oBrowserOrderByCheckBox = new JCheckBox();
		oBrowserOrderByDirectionComboBox = new JComboBox<String>();
		oBrowserOrderByPropertiesComboBox = new JComboBox<String>();
		oBWLimitPanel = new JPanel();
		oBrowserLimitCheckBox = new JCheckBox();
		oBrowserLimitTextField = new JTextField();
		oBrowserOffsetCheckBox = new JCheckBox();
		oBrowserOffsetTextField = new JTextField();
		oBrowserStmtLabel = new JLabel();
		oBrowserStmtScrollPane = new JScrollPane();
		oBrowserStmtTextArea = new JTextPane();
		oBrowserAdvancedQueryPanel = new JPanel();
		oBrowserAdvancedSnapshotLabel = new JLabel();
		oBrowserAdvancedSnapshotValueLabel = new JLabel();
		oBrowserAdvancedNsLabel = new JLabel();
		oBrowserAdvancedNsValueLabel = new JLabel();
		oBrowserAdvancedQueryButton = new JButton();
		oBrowserAdvancedStmtPanel = new JPanel();
		oBrowserAdvancedStmtScrollPane = new JScrollPane();
		oBrowserAdvancedStmtTextArea = new JTextPane();
		oBrowserDataStatsPanel = new JPanel();
		oBrowserStatsSubNsCheckBox = new JCheckBox();
		oBrowserStatsSnapshotLabel = new JLabel();
		oBrowserStatsFromSnapshotComboBox = new JComboBox<String>();
		oBrowserStatsNsLabel = new JLabel();
		oBrowserStatsNsComboBox = new JComboBox<String>();
		oBrowserStatsHiddenLabel = new JLabel();
		oBrowserStatsRefreshButton = new JButton();
		oBrowserStatsScrollPane = new JScrollPane();
		// The stats table comes from EnterpriseManagerFrame.createCustomJTable. Its model is
		// replaced by setModel further down, while other settings the factory applied to the table
		// itself are kept.
		oBrowserStatsTable = EnterpriseManagerFrame.createCustomJTable();
		oBrowserResultPanel = new JPanel();
		oBrowserResultPanelToolbar = new JPanel();
		oBrowserResultPreviousButton = new JButton();
		oBrowserResultNextButton = new JButton();
		oBrowserResultLimitLabel = new JLabel();
		oBrowserResultLimitComboBox = new JComboBox<Integer>();
		oBrowserResultOffsetLabel = new JLabel();
		oBrowserResultOffsetComboBox = new JComboBox<Integer>();
		oBrowserResultTotalLabel = new JLabel();
		oBrowserResultTotalValueLabel = new JLabel();
		oBrowserResultTabbedPane = new JTabbedPane();
		oBrowserResultScrollPane = new JScrollPane();
		oBrowserMessageScrollPane = new JScrollPane();
		oBrowserMessageTextArea = new JTextArea();

		// setRequestFocusEnabled(false) is a hint that mouse clicks on the bare panel should not
		// pull keyboard focus. BorderLayout then gives the toolbar strip its preferred height in
		// NORTH and all remaining space to the split pane in CENTER.
		setRequestFocusEnabled(false);
		setLayout(new BorderLayout());

		objectBrowserToolbarPanel.setLayout(new GridBagLayout());

		// A non-floatable toolbar cannot be dragged out into its own window, so it always stays in
		// grid cell (0,0) of the strip.
		guiToolBar523.setFloatable(false);

		// The leading slash makes each icon path absolute on the classpath, so it resolves the
		// same way for subclasses. getResource returns null for a missing path, so every icon file
		// must be on the classpath for construction to complete.
		oBrowserDataShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource(
				"/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
		oBrowserDataShowHideTreeButton.setToolTipText("Show/Hide tree");
		// Not focusable, so clicking a toolbar button leaves keyboard focus where it was, for
		// example in a query field; every toolbar button here is set up the same way.
		oBrowserDataShowHideTreeButton.setFocusable(false);
		// No button text is set, only tooltips, so these positions take effect only if a caption
		// is added; it would then appear centred under the icon.
		oBrowserDataShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		oBrowserDataShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		// JToolBar lays its children out in add order, so the order of these button blocks is the
		// left-to-right order on screen.
		guiToolBar523.add(oBrowserDataShowHideTreeButton);

		oBrowserRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
		oBrowserRefreshButton.setToolTipText("Refresh schema information");
		oBrowserRefreshButton.setFocusable(false);
		oBrowserRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
		oBrowserRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		guiToolBar523.add(oBrowserRefreshButton);

		oBrowserSaveButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_save.gif")));
		oBrowserSaveButton.setToolTipText("Save current query script");
		oBrowserSaveButton.setFocusable(false);
		oBrowserSaveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		oBrowserSaveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		guiToolBar523.add(oBrowserSaveButton);

		oBrowserResetQueryButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_clear.gif")));
		oBrowserResetQueryButton.setToolTipText("Reset query builder");
		oBrowserResetQueryButton.setFocusable(false);
		oBrowserResetQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
		oBrowserResetQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		guiToolBar523.add(oBrowserResetQueryButton);

		oBrowserClearMsgButton.setIcon(new ImageIcon(getClass().getResource(
				"/com/ralrafen/dba/gui/icons/imb_sql_msg_clear.gif")));
		oBrowserClearMsgButton.setToolTipText("Clear messages window");
		oBrowserClearMsgButton.setFocusable(false);
		oBrowserClearMsgButton.setHorizontalTextPosition(SwingConstants.CENTER);
		oBrowserClearMsgButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		guiToolBar523.add(oBrowserClearMsgButton);

		oBrowserParseQueryButton.setIcon(new ImageIcon(getClass().getResource(
				"/com/ralrafen/dba/gui/icons/imb_sql_parse.gif")));
		oBrowserParseQueryButton.setToolTipText("Parse query");
		oBrowserParseQueryButton.setFocusable(false);
		oBrowserParseQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
		oBrowserParseQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		guiToolBar523.add(oBrowserParseQueryButton);

		oBrowserExecuteQueryButton.setIcon(new ImageIcon(getClass().getResource(
				"/com/ralrafen/dba/gui/icons/imb_all_start.gif")));
		oBrowserExecuteQueryButton.setToolTipText("Execute query");
		oBrowserExecuteQueryButton.setFocusable(false);
		oBrowserExecuteQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
		oBrowserExecuteQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		guiToolBar523.add(oBrowserExecuteQueryButton);

		oBrowserCancelQueryButton
				.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_stop.gif")));
		oBrowserCancelQueryButton.setToolTipText("Cancel query execution");
		oBrowserCancelQueryButton.setFocusable(false);
		oBrowserCancelQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
		oBrowserCancelQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		guiToolBar523.add(oBrowserCancelQueryButton);

		// The toolbar takes cell (0,0) with weightx 1.0 and fill BOTH, so it absorbs all spare
		// width of the strip. The logo in column 1 has weight 0 and never grows, which keeps it at
		// the right edge.
		GridBagConstraints gridBagConstraints82 = new GridBagConstraints();
		gridBagConstraints82.gridx = 0;
		gridBagConstraints82.gridy = 0;
		gridBagConstraints82.fill = GridBagConstraints.BOTH;
		gridBagConstraints82.anchor = GridBagConstraints.WEST;
		gridBagConstraints82.weightx = 1.0;
		objectBrowserToolbarPanel.add(guiToolBar523, gridBagConstraints82);

		// The logo label shows only an icon. The text positions and zero icon gap matter only if
		// text is ever set on it.
		systemLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		systemLogoLabel.setIcon(new ImageIcon(getClass()
				.getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
		systemLogoLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		systemLogoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		systemLogoLabel.setIconTextGap(0);
		systemLogoLabel.setMaximumSize(new Dimension(32767, 32767));
		systemLogoLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		GridBagConstraints gridBagConstraints406 = new GridBagConstraints();
		gridBagConstraints406.gridx = 1;
		gridBagConstraints406.anchor = GridBagConstraints.EAST;
		objectBrowserToolbarPanel.add(systemLogoLabel, gridBagConstraints406);

		// The separator takes its colour from the look-and-feel key Separator.shadow. It spans
		// both columns of row 1 with horizontal fill, so it runs under both the toolbar and the
		// logo.
		jSeparator4.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
		GridBagConstraints gridBagConstraints801 = new GridBagConstraints();
		gridBagConstraints801.gridx = 0;
		gridBagConstraints801.gridy = 1;
		gridBagConstraints801.gridwidth = 2;
		gridBagConstraints801.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints801.anchor = GridBagConstraints.WEST;
		objectBrowserToolbarPanel.add(jSeparator4, gridBagConstraints801);

		// Added last, after the strip holds all its children, so the NORTH region measures the
		// finished strip.
		add(objectBrowserToolbarPanel, BorderLayout.NORTH);

		// setDividerLocation with an int is in pixels. With VERTICAL_SPLIT the top component is
		// the query tabs and the bottom is the results, so the query area starts 280 px tall and
		// the results get the rest.
		oBrowserSplitPane.setDividerLocation(280);
		oBrowserSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		oBrowserQueryPanel.setMinimumSize(new Dimension(300, 240));
		oBrowserQueryPanel.setPreferredSize(new Dimension(300, 220));
		// The General tab holds only the select panel, placed in cell (0,0) with full weight and
		// fill. It fills the tab apart from a 3 px inset on each side.
		oBrowserQueryPanel.setLayout(new GridBagLayout());

		oBrowserSelectPanel.setBorder(BorderFactory.createTitledBorder("Select Objects"));
		oBrowserSelectPanel.setMinimumSize(new Dimension(300, 49));
		oBrowserSelectPanel.setPreferredSize(new Dimension(300, 250));
		oBrowserSelectPanel.setVerifyInputWhenFocusTarget(false);
		// The select panel stacks four rows in column 0: the from block (row 0), the clause block
		// (row 1), the statement caption (row 2) and the statement box (row 3). Only row 3 has
		// weighty, so extra height all goes to the statement.
		oBrowserSelectPanel.setLayout(new GridBagLayout());

		oBrowserFromPanel.setMinimumSize(new Dimension(280, 66));
		oBrowserFromPanel.setPreferredSize(new Dimension(280, 66));
		// The from block has two rows. Row 0 holds the snapshot caption and combo, the namespace
		// caption and combo, and an empty filler label in columns 0 to 4. Row 1 holds oBFromPanel,
		// spanning all of them.
		oBrowserFromPanel.setLayout(new GridBagLayout());

		oBrowserFromSnapshotLabel.setText("In snapshot");
		oBrowserFromSnapshotLabel.setToolTipText("Select objects in selected database snapshot");
		GridBagConstraints gridBagConstraints961 = new GridBagConstraints();
		gridBagConstraints961.gridx = 0;
		gridBagConstraints961.gridy = 0;
		gridBagConstraints961.anchor = GridBagConstraints.WEST;
		gridBagConstraints961.insets = new Insets(0, 5, 0, 0);
		oBrowserFromPanel.add(oBrowserFromSnapshotLabel, gridBagConstraints961);

		// Minimum and preferred width are both 140 and the cell has no fill, so the snapshot combo
		// stays 140 px wide however the panel is resized.
		oBrowserFromSnapshotComboBox.setMinimumSize(new Dimension(140, 20));
		oBrowserFromSnapshotComboBox.setPreferredSize(new Dimension(140, 20));
		GridBagConstraints gridBagConstraints66 = new GridBagConstraints();
		gridBagConstraints66.gridx = 1;
		gridBagConstraints66.gridy = 0;
		gridBagConstraints66.anchor = GridBagConstraints.WEST;
		gridBagConstraints66.insets = new Insets(0, 10, 0, 0);
		oBrowserFromPanel.add(oBrowserFromSnapshotComboBox, gridBagConstraints66);

		oBrowserNsLabel.setText("In namespace");
		GridBagConstraints gridBagConstraints126 = new GridBagConstraints();
		gridBagConstraints126.gridx = 2;
		gridBagConstraints126.gridy = 0;
		gridBagConstraints126.anchor = GridBagConstraints.WEST;
		gridBagConstraints126.insets = new Insets(0, 20, 0, 0);
		oBrowserFromPanel.add(oBrowserNsLabel, gridBagConstraints126);

		oBrowserNsComboBox.setMinimumSize(new Dimension(100, 20));
		oBrowserNsComboBox.setPreferredSize(new Dimension(150, 20));
		GridBagConstraints gridBagConstraints156 = new GridBagConstraints();
		gridBagConstraints156.gridx = 3;
		gridBagConstraints156.gridy = 0;
		gridBagConstraints156.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints156.anchor = GridBagConstraints.WEST;
		// Spare width in row 0 is shared by weight between the namespace combo (0.6) and the
		// filler label (1.0). For example, 160 spare pixels give 160×0.6/1.6 = 60 to the combo and
		// 100 to the filler.
		gridBagConstraints156.weightx = 0.6;
		gridBagConstraints156.insets = new Insets(0, 10, 0, 0);
		oBrowserFromPanel.add(oBrowserNsComboBox, gridBagConstraints156);

		GridBagConstraints gridBagConstraints127 = new GridBagConstraints();
		gridBagConstraints127.gridx = 4;
		gridBagConstraints127.gridy = 0;
		gridBagConstraints127.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints127.anchor = GridBagConstraints.WEST;
		gridBagConstraints127.weightx = 1.0;
		gridBagConstraints127.insets = new Insets(0, 10, 0, 10);
		// oBrowserHiddenLabel never gets text. It works as a horizontal filler with weight 1.0
		// that soaks up leftover width, so the visible controls stay packed to the left.
		oBrowserFromPanel.add(oBrowserHiddenLabel, gridBagConstraints127);

		oBFromPanel.setLayout(new GridBagLayout());

		oBFromLeftPanel.setLayout(new GridBagLayout());

		// The caption, the only check box and the closing bracket share one small panel so they
		// read as a single line, "From class [ only ]", above the class combo.
		oBrowserFromClassPanel.setLayout(new GridBagLayout());

		oBrowserFromClassLabel.setText("From class [");
		GridBagConstraints gridBagConstraints92 = new GridBagConstraints();
		gridBagConstraints92.gridx = 0;
		gridBagConstraints92.gridy = 0;
		gridBagConstraints92.anchor = GridBagConstraints.WEST;
		oBrowserFromClassPanel.add(oBrowserFromClassLabel, gridBagConstraints92);

		oBrowserOnlyClassCheckBox.setText("only");
		oBrowserOnlyClassCheckBox
				.setToolTipText("Select objects of only the specified class and not any of its subclasses");
		// The empty border removes the check box's default padding, so its text lines up with the
		// labels beside it. The Where, Order by, Limit and Offset boxes below get the same border
		// for the same reason.
		oBrowserOnlyClassCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints931 = new GridBagConstraints();
		gridBagConstraints931.gridx = 1;
		gridBagConstraints931.gridy = 0;
		gridBagConstraints931.anchor = GridBagConstraints.WEST;
		gridBagConstraints931.insets = new Insets(0, 5, 0, 0);
		oBrowserFromClassPanel.add(oBrowserOnlyClassCheckBox, gridBagConstraints931);

		oBrowserOnlyClassEndLabel.setText("]");
		GridBagConstraints gridBagConstraints377 = new GridBagConstraints();
		gridBagConstraints377.gridx = 2;
		gridBagConstraints377.gridy = 0;
		gridBagConstraints377.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints377.anchor = GridBagConstraints.WEST;
		gridBagConstraints377.insets = new Insets(0, 3, 0, 0);
		oBrowserFromClassPanel.add(oBrowserOnlyClassEndLabel, gridBagConstraints377);

		GridBagConstraints gridBagConstraints91 = new GridBagConstraints();
		gridBagConstraints91.gridx = 0;
		gridBagConstraints91.gridy = 0;
		gridBagConstraints91.anchor = GridBagConstraints.WEST;
		gridBagConstraints91.insets = new Insets(0, 5, 0, 0);
		oBFromLeftPanel.add(oBrowserFromClassPanel, gridBagConstraints91);

		oBrowserFromClassComboBox.setMinimumSize(new Dimension(150, 20));
		oBrowserFromClassComboBox.setPreferredSize(new Dimension(160, 20));
		GridBagConstraints gridBagConstraints68 = new GridBagConstraints();
		gridBagConstraints68.gridx = 0;
		gridBagConstraints68.gridy = 1;
		gridBagConstraints68.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints68.anchor = GridBagConstraints.WEST;
		gridBagConstraints68.weightx = 1.0;
		gridBagConstraints68.insets = new Insets(5, 5, 0, 0);
		// The class combo sits in row 1 under the caption line. With fill HORIZONTAL and weightx
		// 1.0 it widens with the left half while keeping at least 150 px.
		oBFromLeftPanel.add(oBrowserFromClassComboBox, gridBagConstraints68);

		GridBagConstraints gridBagConstraints203 = new GridBagConstraints();
		gridBagConstraints203.gridx = 0;
		gridBagConstraints203.gridy = 0;
		gridBagConstraints203.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints203.anchor = GridBagConstraints.WEST;
		gridBagConstraints203.weightx = 0.5;
		// The left half has weight 0.5 and the right half 2.0, so extra width is split 1:4. For
		// example, 250 spare pixels give 50 to the class side and 200 to the result-type side.
		oBFromPanel.add(oBFromLeftPanel, gridBagConstraints203);

		oBFromRightPanel.setLayout(new GridBagLayout());

		oBrowserResultClassLabel.setText("With result type");
		GridBagConstraints gridBagConstraints148 = new GridBagConstraints();
		gridBagConstraints148.gridx = 0;
		gridBagConstraints148.gridy = 0;
		gridBagConstraints148.anchor = GridBagConstraints.WEST;
		oBFromRightPanel.add(oBrowserResultClassLabel, gridBagConstraints148);

		oBrowserResultClassComboBox.setMinimumSize(new Dimension(130, 20));
		oBrowserResultClassComboBox.setPreferredSize(new Dimension(130, 20));
		GridBagConstraints gridBagConstraints158 = new GridBagConstraints();
		gridBagConstraints158.gridx = 0;
		gridBagConstraints158.gridy = 1;
		gridBagConstraints158.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints158.anchor = GridBagConstraints.WEST;
		gridBagConstraints158.weightx = 1.0;
		gridBagConstraints158.insets = new Insets(5, 0, 0, 5);
		oBFromRightPanel.add(oBrowserResultClassComboBox, gridBagConstraints158);

		GridBagConstraints gridBagConstraints204 = new GridBagConstraints();
		gridBagConstraints204.gridx = 1;
		gridBagConstraints204.gridy = 0;
		gridBagConstraints204.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints204.anchor = GridBagConstraints.WEST;
		gridBagConstraints204.weightx = 2.0;
		gridBagConstraints204.insets = new Insets(0, 20, 0, 0);
		// The 20 px left inset keeps a fixed gap between the class combo and the result-type
		// caption, whatever the weights hand out.
		oBFromPanel.add(oBFromRightPanel, gridBagConstraints204);

		GridBagConstraints gridBagConstraints43 = new GridBagConstraints();
		gridBagConstraints43.gridx = 0;
		gridBagConstraints43.gridy = 1;
		// REMAINDER makes oBFromPanel the last cell of its row, spanning from column 0 across all
		// five columns used by row 0 above.
		gridBagConstraints43.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints43.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints43.anchor = GridBagConstraints.WEST;
		gridBagConstraints43.insets = new Insets(5, 0, 0, 0);
		oBrowserFromPanel.add(oBFromPanel, gridBagConstraints43);

		GridBagConstraints gridBagConstraints128 = new GridBagConstraints();
		gridBagConstraints128.gridx = 0;
		gridBagConstraints128.gridy = 0;
		gridBagConstraints128.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints128.anchor = GridBagConstraints.NORTHWEST;
		oBrowserSelectPanel.add(oBrowserFromPanel, gridBagConstraints128);

		oBrowserWherePanel.setMinimumSize(new Dimension(300, 44));
		oBrowserWherePanel.setPreferredSize(new Dimension(300, 44));
		// Three sub-panels sit side by side in row 0: where (weight 1.0), order by (0.5) and
		// limit/offset (0). Spare width goes 2:1 to the first two, for example 90 px as 60 and 30,
		// while the limit panel keeps its 180 px preferred width.
		oBrowserWherePanel.setLayout(new GridBagLayout());

		oBWLeftPanel.setMinimumSize(new Dimension(290, 48));
		oBWLeftPanel.setPreferredSize(new Dimension(290, 48));
		oBWLeftPanel.setLayout(new GridBagLayout());

		oBrowserWhereCheckBox.setText("Where");
		oBrowserWhereCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// With gridx and gridy left at RELATIVE, this first child of oBWLeftPanel lands at (0,0),
		// directly above the properties combo in row 1.
		GridBagConstraints gridBagConstraints64 = new GridBagConstraints();
		gridBagConstraints64.anchor = GridBagConstraints.WEST;
		gridBagConstraints64.insets = new Insets(0, 5, 0, 0);
		oBWLeftPanel.add(oBrowserWhereCheckBox, gridBagConstraints64);

		oBrowserWherePropertiesComboBox.setMinimumSize(new Dimension(150, 20));
		oBrowserWherePropertiesComboBox.setPreferredSize(new Dimension(150, 20));
		GridBagConstraints gridBagConstraints65 = new GridBagConstraints();
		gridBagConstraints65.gridx = 0;
		gridBagConstraints65.gridy = 1;
		gridBagConstraints65.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints65.anchor = GridBagConstraints.WEST;
		gridBagConstraints65.weightx = 1.0;
		gridBagConstraints65.insets = new Insets(5, 5, 0, 0);
		oBWLeftPanel.add(oBrowserWherePropertiesComboBox, gridBagConstraints65);

		// A DefaultComboBoxModel built from an array selects its first item, so "<>" is the
		// operator shown at start. The array order is the drop-down order.
		oBrowserWhereOperatorComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "<>", "<=", ">=", "<",
				">", "=" }));
		oBrowserWhereOperatorComboBox.setMinimumSize(new Dimension(65, 20));
		oBrowserWhereOperatorComboBox.setPreferredSize(new Dimension(65, 20));
		GridBagConstraints gridBagConstraints67 = new GridBagConstraints();
		gridBagConstraints67.gridx = 1;
		gridBagConstraints67.gridy = 1;
		gridBagConstraints67.anchor = GridBagConstraints.WEST;
		gridBagConstraints67.insets = new Insets(5, 7, 0, 0);
		oBWLeftPanel.add(oBrowserWhereOperatorComboBox, gridBagConstraints67);

		// The field starts non-empty with a single-quoted literal. Code that reads it before the
		// user edits it receives that text, quotes included.
		oBrowserWhereRelationTextField.setText("'John'");
		oBrowserWhereRelationTextField.setMinimumSize(new Dimension(80, 20));
		oBrowserWhereRelationTextField.setPreferredSize(new Dimension(80, 20));
		GridBagConstraints gridBagConstraints69 = new GridBagConstraints();
		gridBagConstraints69.gridx = 2;
		gridBagConstraints69.gridy = 1;
		gridBagConstraints69.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints69.anchor = GridBagConstraints.WEST;
		gridBagConstraints69.weightx = 1.0;
		// weighty 1.0 in row 1 sends any extra height of oBWLeftPanel to the combo row, keeping
		// the Where check box pinned at the top.
		gridBagConstraints69.weighty = 1.0;
		gridBagConstraints69.insets = new Insets(5, 7, 0, 0);
		oBWLeftPanel.add(oBrowserWhereRelationTextField, gridBagConstraints69);

		GridBagConstraints gridBagConstraints154 = new GridBagConstraints();
		gridBagConstraints154.gridx = 0;
		gridBagConstraints154.gridy = 0;
		gridBagConstraints154.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints154.anchor = GridBagConstraints.WEST;
		gridBagConstraints154.weightx = 1.0;
		gridBagConstraints154.weighty = 1.0;
		oBrowserWherePanel.add(oBWLeftPanel, gridBagConstraints154);

		oBWCenterPanel.setMinimumSize(new Dimension(210, 48));
		oBWCenterPanel.setPreferredSize(new Dimension(210, 48));
		oBWCenterPanel.setLayout(new GridBagLayout());

		oBrowserOrderByCheckBox.setText("Order by");
		oBrowserOrderByCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints62 = new GridBagConstraints();
		gridBagConstraints62.gridx = 0;
		gridBagConstraints62.gridy = 0;
		gridBagConstraints62.anchor = GridBagConstraints.WEST;
		gridBagConstraints62.insets = new Insets(0, 10, 0, 0);
		oBWCenterPanel.add(oBrowserOrderByCheckBox, gridBagConstraints62);

		// "ASC" is the initially selected direction, being the model's first item.
		oBrowserOrderByDirectionComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "ASC", "DSC" }));
		oBrowserOrderByDirectionComboBox.setMinimumSize(new Dimension(80, 20));
		oBrowserOrderByDirectionComboBox.setPreferredSize(new Dimension(80, 20));
		GridBagConstraints gridBagConstraints63 = new GridBagConstraints();
		gridBagConstraints63.gridx = 1;
		gridBagConstraints63.gridy = 1;
		gridBagConstraints63.anchor = GridBagConstraints.WEST;
		gridBagConstraints63.insets = new Insets(5, 7, 0, 5);
		// Although added before the properties combo, the direction combo goes to (1,1) and the
		// properties combo to (0,1). Explicit grid positions override add order, so the properties
		// combo ends up on the left.
		oBWCenterPanel.add(oBrowserOrderByDirectionComboBox, gridBagConstraints63);

		oBrowserOrderByPropertiesComboBox.setMinimumSize(new Dimension(140, 20));
		oBrowserOrderByPropertiesComboBox.setPreferredSize(new Dimension(140, 20));
		GridBagConstraints gridBagConstraints61 = new GridBagConstraints();
		gridBagConstraints61.gridx = 0;
		gridBagConstraints61.gridy = 1;
		gridBagConstraints61.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints61.anchor = GridBagConstraints.WEST;
		gridBagConstraints61.weightx = 1.0;
		gridBagConstraints61.weighty = 1.0;
		gridBagConstraints61.insets = new Insets(5, 10, 0, 0);
		oBWCenterPanel.add(oBrowserOrderByPropertiesComboBox, gridBagConstraints61);

		GridBagConstraints gridBagConstraints153 = new GridBagConstraints();
		gridBagConstraints153.gridx = 1;
		gridBagConstraints153.gridy = 0;
		gridBagConstraints153.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints153.anchor = GridBagConstraints.WEST;
		gridBagConstraints153.weightx = 0.5;
		gridBagConstraints153.weighty = 1.0;
		oBrowserWherePanel.add(oBWCenterPanel, gridBagConstraints153);

		// Only a preferred size is set here. Because this panel carries no weight in its parent,
		// it keeps its 180 px width while the other two sub-panels take the spare space.
		oBWLimitPanel.setPreferredSize(new Dimension(180, 48));
		oBWLimitPanel.setLayout(new GridBagLayout());

		oBrowserLimitCheckBox.setText("Limit");
		oBrowserLimitCheckBox.setToolTipText("Limit the number selected objects to be returned");
		oBrowserLimitCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints151 = new GridBagConstraints();
		gridBagConstraints151.anchor = GridBagConstraints.WEST;
		gridBagConstraints151.insets = new Insets(0, 0, 0, 10);
		// Both constraints left RELATIVE, so as the first child the Limit check box lands at
		// (0,0), above its text field at (0,1).
		oBWLimitPanel.add(oBrowserLimitCheckBox, gridBagConstraints151);

		oBrowserLimitTextField.setToolTipText("Limit the number selected objects to be returned");
		oBrowserLimitTextField.setMinimumSize(new Dimension(60, 20));
		// The limit and offset fields have no fill and stay at their 80 px preferred width. They
		// shrink to the 60 px minimum only when the panel is too narrow for the preferred size.
		oBrowserLimitTextField.setPreferredSize(new Dimension(80, 20));
		GridBagConstraints gridBagConstraints152 = new GridBagConstraints();
		gridBagConstraints152.gridx = 0;
		gridBagConstraints152.gridy = 1;
		gridBagConstraints152.anchor = GridBagConstraints.WEST;
		gridBagConstraints152.insets = new Insets(5, 0, 0, 10);
		oBWLimitPanel.add(oBrowserLimitTextField, gridBagConstraints152);

		oBrowserOffsetCheckBox.setText("Offset");
		oBrowserOffsetCheckBox.setToolTipText("Offset from the beginning of the selected objects");
		oBrowserOffsetCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GridBagConstraints gridBagConstraints73 = new GridBagConstraints();
		gridBagConstraints73.anchor = GridBagConstraints.WEST;
		gridBagConstraints73.insets = new Insets(0, 0, 0, 10);
		oBWLimitPanel.add(oBrowserOffsetCheckBox, gridBagConstraints73);

		oBrowserOffsetTextField.setToolTipText("Offset from the beginning of the selected objects");
		oBrowserOffsetTextField.setMinimumSize(new Dimension(60, 20));
		oBrowserOffsetTextField.setPreferredSize(new Dimension(80, 20));
		GridBagConstraints gridBagConstraints74 = new GridBagConstraints();
		gridBagConstraints74.gridx = 1;
		gridBagConstraints74.gridy = 1;
		gridBagConstraints74.anchor = GridBagConstraints.WEST;
		gridBagConstraints74.insets = new Insets(5, 0, 0, 10);
		oBWLimitPanel.add(oBrowserOffsetTextField, gridBagConstraints74);

		GridBagConstraints gridBagConstraints150 = new GridBagConstraints();
		gridBagConstraints150.gridx = 2;
		gridBagConstraints150.gridy = 0;
		gridBagConstraints150.anchor = GridBagConstraints.WEST;
		oBrowserWherePanel.add(oBWLimitPanel, gridBagConstraints150);

		GridBagConstraints gridBagConstraints93 = new GridBagConstraints();
		gridBagConstraints93.gridx = 0;
		gridBagConstraints93.gridy = 1;
		gridBagConstraints93.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints93.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints93.insets = new Insets(5, 0, 0, 0);
		oBrowserSelectPanel.add(oBrowserWherePanel, gridBagConstraints93);

		oBrowserStmtLabel.setText("SQL statement");
		GridBagConstraints gridBagConstraints94 = new GridBagConstraints();
		gridBagConstraints94.gridx = 0;
		gridBagConstraints94.gridy = 2;
		gridBagConstraints94.anchor = GridBagConstraints.WEST;
		gridBagConstraints94.insets = new Insets(5, 5, 0, 0);
		oBrowserSelectPanel.add(oBrowserStmtLabel, gridBagConstraints94);

		oBrowserStmtScrollPane.setPreferredSize(new Dimension(300, 55));

		// Not editable, so the user cannot type into the statement view. Program code can still
		// replace its content with setText, which does not check the editable flag.
		oBrowserStmtTextArea.setEditable(false);
		oBrowserStmtScrollPane.setViewportView(oBrowserStmtTextArea);

		GridBagConstraints gridBagConstraints95 = new GridBagConstraints();
		gridBagConstraints95.gridx = 0;
		gridBagConstraints95.gridy = 3;
		gridBagConstraints95.fill = GridBagConstraints.BOTH;
		gridBagConstraints95.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints95.weightx = 1.0;
		// Row 3 is the only row of the select panel with weighty, so the statement box takes all
		// extra height and the rows above stay at their preferred heights.
		gridBagConstraints95.weighty = 1.0;
		gridBagConstraints95.insets = new Insets(5, 5, 5, 5);
		oBrowserSelectPanel.add(oBrowserStmtScrollPane, gridBagConstraints95);

		GridBagConstraints gridBagConstraints96 = new GridBagConstraints();
		gridBagConstraints96.gridx = 0;
		gridBagConstraints96.gridy = 0;
		gridBagConstraints96.fill = GridBagConstraints.BOTH;
		gridBagConstraints96.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints96.weightx = 1.0;
		gridBagConstraints96.weighty = 1.0;
		gridBagConstraints96.insets = new Insets(3, 3, 3, 3);
		oBrowserQueryPanel.add(oBrowserSelectPanel, gridBagConstraints96);

		// The first tab added to a JTabbedPane becomes the selected one, so General is shown when
		// the panel first appears.
		oBrowserQueryTabbedPane.addTab("General", oBrowserQueryPanel);

		oBrowserAdvancedQueryPanel.setBorder(BorderFactory.createTitledBorder("Select Objects"));
		oBrowserAdvancedQueryPanel.setLayout(new GridBagLayout());

		oBrowserAdvancedSnapshotLabel.setText("In snapshot:");
		GridBagConstraints gridBagConstraints133 = new GridBagConstraints();
		gridBagConstraints133.anchor = GridBagConstraints.WEST;
		gridBagConstraints133.insets = new Insets(0, 8, 0, 0);
		// The five header components of the Advanced tab leave gridx and gridy at RELATIVE. Each
		// is therefore placed right after the previous one in row 0, in add order, filling cells 0
		// to 4.
		oBrowserAdvancedQueryPanel.add(oBrowserAdvancedSnapshotLabel, gridBagConstraints133);

		// Both value labels start with fixed text that is shown until other code sets them through
		// the static fields.
		oBrowserAdvancedSnapshotValueLabel.setText("Latest version");
		GridBagConstraints gridBagConstraints140 = new GridBagConstraints();
		gridBagConstraints140.anchor = GridBagConstraints.WEST;
		gridBagConstraints140.insets = new Insets(0, 10, 0, 0);
		oBrowserAdvancedQueryPanel.add(oBrowserAdvancedSnapshotValueLabel, gridBagConstraints140);

		oBrowserAdvancedNsLabel.setText("In namespace:");
		GridBagConstraints gridBagConstraints141 = new GridBagConstraints();
		gridBagConstraints141.anchor = GridBagConstraints.WEST;
		gridBagConstraints141.insets = new Insets(0, 20, 0, 0);
		oBrowserAdvancedQueryPanel.add(oBrowserAdvancedNsLabel, gridBagConstraints141);

		oBrowserAdvancedNsValueLabel.setText("Ns1.Ns2.Ns3");
		GridBagConstraints gridBagConstraints142 = new GridBagConstraints();
		gridBagConstraints142.anchor = GridBagConstraints.WEST;
		gridBagConstraints142.insets = new Insets(0, 10, 0, 0);
		oBrowserAdvancedQueryPanel.add(oBrowserAdvancedNsValueLabel, gridBagConstraints142);

		oBrowserAdvancedQueryButton.setText("Query...");
		oBrowserAdvancedQueryButton.setMinimumSize(new Dimension(76, 24));
		GridBagConstraints gridBagConstraints143 = new GridBagConstraints();
		// Anchored NORTHEAST with a 5 px right inset, the Query button hugs the top-right corner
		// of its cell.
		gridBagConstraints143.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints143.insets = new Insets(0, 0, 0, 5);
		oBrowserAdvancedQueryPanel.add(oBrowserAdvancedQueryButton, gridBagConstraints143);

		oBrowserAdvancedStmtPanel.setBorder(BorderFactory.createTitledBorder("SQL Statement"));
		oBrowserAdvancedStmtPanel.setLayout(new GridBagLayout());

		oBrowserAdvancedStmtScrollPane.setPreferredSize(new Dimension(300, 55));

		// Read-only for the same reason as the General statement view: content changes only
		// through code.
		oBrowserAdvancedStmtTextArea.setEditable(false);
		oBrowserAdvancedStmtScrollPane.setViewportView(oBrowserAdvancedStmtTextArea);

		GridBagConstraints gridBagConstraints145 = new GridBagConstraints();
		gridBagConstraints145.gridx = 0;
		gridBagConstraints145.gridy = 0;
		gridBagConstraints145.fill = GridBagConstraints.BOTH;
		gridBagConstraints145.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints145.weightx = 1.0;
		gridBagConstraints145.weighty = 1.0;
		gridBagConstraints145.insets = new Insets(5, 5, 5, 5);
		oBrowserAdvancedStmtPanel.add(oBrowserAdvancedStmtScrollPane, gridBagConstraints145);

		GridBagConstraints gridBagConstraints147 = new GridBagConstraints();
		gridBagConstraints147.gridx = 0;
		gridBagConstraints147.gridy = 1;
		// A gridwidth of 5 matches the five header cells in row 0, so the statement box spans the
		// full header width. Its weights of 1.0 let it take all spare space in the panel.
		gridBagConstraints147.gridwidth = 5;
		gridBagConstraints147.fill = GridBagConstraints.BOTH;
		gridBagConstraints147.weightx = 1.0;
		gridBagConstraints147.weighty = 1.0;
		oBrowserAdvancedQueryPanel.add(oBrowserAdvancedStmtPanel, gridBagConstraints147);

		oBrowserQueryTabbedPane.addTab("Advanced", oBrowserAdvancedQueryPanel);

		oBrowserDataStatsPanel.setBorder(BorderFactory.createTitledBorder("Select Objects"));
		// The Statistics tab uses three rows: row 0 holds only the sub-namespace check box, row 1
		// the snapshot and namespace selectors, filler and Refresh button, and row 2 the table
		// spanning all six columns.
		oBrowserDataStatsPanel.setLayout(new GridBagLayout());

		oBrowserStatsSubNsCheckBox.setText("Including sub-namespaces");
		GridBagConstraints gridBagConstraints257 = new GridBagConstraints();
		// Column 3 puts the sub-namespace check box directly above the namespace combo in row 1.
		gridBagConstraints257.gridx = 3;
		gridBagConstraints257.gridy = 0;
		gridBagConstraints257.anchor = GridBagConstraints.WEST;
		gridBagConstraints257.insets = new Insets(0, 10, 0, 0);
		oBrowserDataStatsPanel.add(oBrowserStatsSubNsCheckBox, gridBagConstraints257);

		oBrowserStatsSnapshotLabel.setText("In snapshot");
		GridBagConstraints gridBagConstraints254 = new GridBagConstraints();
		gridBagConstraints254.gridx = 0;
		gridBagConstraints254.gridy = 1;
		gridBagConstraints254.anchor = GridBagConstraints.WEST;
		gridBagConstraints254.insets = new Insets(0, 8, 0, 0);
		oBrowserDataStatsPanel.add(oBrowserStatsSnapshotLabel, gridBagConstraints254);

		oBrowserStatsFromSnapshotComboBox.setMinimumSize(new Dimension(140, 20));
		oBrowserStatsFromSnapshotComboBox.setPreferredSize(new Dimension(140, 20));
		GridBagConstraints gridBagConstraints251 = new GridBagConstraints();
		gridBagConstraints251.gridx = 1;
		gridBagConstraints251.gridy = 1;
		gridBagConstraints251.insets = new Insets(0, 10, 0, 0);
		// No anchor is set, so the snapshot combo is centred in its cell. Having no fill, it stays
		// at 140 px.
		oBrowserDataStatsPanel.add(oBrowserStatsFromSnapshotComboBox, gridBagConstraints251);

		oBrowserStatsNsLabel.setText("In namespace");
		GridBagConstraints gridBagConstraints258 = new GridBagConstraints();
		gridBagConstraints258.gridx = 2;
		gridBagConstraints258.gridy = 1;
		gridBagConstraints258.anchor = GridBagConstraints.WEST;
		gridBagConstraints258.insets = new Insets(0, 20, 0, 0);
		oBrowserDataStatsPanel.add(oBrowserStatsNsLabel, gridBagConstraints258);

		oBrowserStatsNsComboBox.setMinimumSize(new Dimension(100, 20));
		oBrowserStatsNsComboBox.setPreferredSize(new Dimension(150, 20));
		GridBagConstraints gridBagConstraints259 = new GridBagConstraints();
		gridBagConstraints259.gridx = 3;
		gridBagConstraints259.gridy = 1;
		gridBagConstraints259.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints259.anchor = GridBagConstraints.WEST;
		gridBagConstraints259.weightx = 1.0;
		gridBagConstraints259.insets = new Insets(0, 10, 0, 0);
		oBrowserDataStatsPanel.add(oBrowserStatsNsComboBox, gridBagConstraints259);

		GridBagConstraints gridBagConstraints260 = new GridBagConstraints();
		gridBagConstraints260.gridx = 4;
		gridBagConstraints260.gridy = 1;
		gridBagConstraints260.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints260.anchor = GridBagConstraints.WEST;
		gridBagConstraints260.weightx = 1.0;
		gridBagConstraints260.insets = new Insets(0, 10, 0, 10);
		// Same empty filler as in the From block. Here the namespace combo and the filler both
		// have weight 1.0, so spare width splits evenly; for example 200 px gives 100 each.
		oBrowserDataStatsPanel.add(oBrowserStatsHiddenLabel, gridBagConstraints260);

		oBrowserStatsRefreshButton.setText("Refresh");
		oBrowserStatsRefreshButton.setPreferredSize(new Dimension(72, 24));
		GridBagConstraints gridBagConstraints261 = new GridBagConstraints();
		// Column 5 is the last column, and the EAST anchor with a 5 px right inset places Refresh
		// at the panel's right edge.
		gridBagConstraints261.gridx = 5;
		gridBagConstraints261.gridy = 1;
		gridBagConstraints261.anchor = GridBagConstraints.EAST;
		gridBagConstraints261.insets = new Insets(0, 0, 0, 5);
		oBrowserDataStatsPanel.add(oBrowserStatsRefreshButton, gridBagConstraints261);

		// The model starts with zero rows and four named columns, so the table shows only headers
		// until rows are added.
		oBrowserStatsTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Class name", "Subclasses",
				"Object Count", "Own Object Count" }) {
			// types and canEdit are indexed by column index and must stay as long as the
			// column-name array. If a column is added without extending both arrays, the lookups
			// throw ArrayIndexOutOfBoundsException for the new index.
			Class[] types = new Class[] { String.class, Boolean.class, Integer.class, Integer.class };
			// Every entry is false, so no cell can be edited from the table, though rows can still
			// be changed through the model.
			boolean[] canEdit = new boolean[] { false, false, false, false };

			@Override
			public Class getColumnClass(final int columnIndex) {
				// The table asks for each column's class to pick how cells are shown. For example,
				// column 1 reports Boolean and columns 2 and 3 report Integer.
				return types[columnIndex];
			}

			@Override
			public boolean isCellEditable(final int rowIndex, final int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		oBrowserStatsScrollPane.setViewportView(oBrowserStatsTable);

		GridBagConstraints gridBagConstraints262 = new GridBagConstraints();
		gridBagConstraints262.gridx = 0;
		gridBagConstraints262.gridy = 2;
		gridBagConstraints262.gridwidth = 6;
		gridBagConstraints262.fill = GridBagConstraints.BOTH;
		gridBagConstraints262.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints262.weightx = 1.0;
		gridBagConstraints262.weighty = 1.0;
		gridBagConstraints262.insets = new Insets(10, 5, 5, 5);
		// The 10 px top inset separates the table from the selector row. As the only weighted row,
		// row 2 gives the table all extra height.
		oBrowserDataStatsPanel.add(oBrowserStatsScrollPane, gridBagConstraints262);

		oBrowserQueryTabbedPane.addTab("Statistics", oBrowserDataStatsPanel);

		// The query tabs are placed first, in the top half of the vertical split.
		oBrowserSplitPane.setTopComponent(oBrowserQueryTabbedPane);

		oBrowserResultPanel.setLayout(new GridBagLayout());

		// FlowLayout centres the paging controls in add order, with 5 px horizontal and 2 px
		// vertical gaps, and sizes each one by its preferred size.
		oBrowserResultPanelToolbar.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

		oBrowserResultPreviousButton.setIcon(new ImageIcon(getClass()
				.getResource("/com/ralrafen/dba/gui/icons/ibt_previous.gif")));
		oBrowserResultPreviousButton.setToolTipText("Select previous page");
		oBrowserResultPreviousButton.setMaximumSize(new Dimension(26, 26));
		oBrowserResultPreviousButton.setMinimumSize(new Dimension(26, 26));
		// FlowLayout uses preferred sizes, so setting preferred to 26×26 is what fixes the button
		// size. The matching minimum and maximum keep other layouts from stretching it.
		oBrowserResultPreviousButton.setPreferredSize(new Dimension(26, 26));
		oBrowserResultPanelToolbar.add(oBrowserResultPreviousButton);

		oBrowserResultNextButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ibt_next.gif")));
		oBrowserResultNextButton.setToolTipText("Select next page");
		oBrowserResultNextButton.setMaximumSize(new Dimension(26, 26));
		oBrowserResultNextButton.setMinimumSize(new Dimension(26, 26));
		oBrowserResultNextButton.setPreferredSize(new Dimension(26, 26));
		oBrowserResultPanelToolbar.add(oBrowserResultNextButton);

		oBrowserResultLimitLabel.setText("Page limit:");
		oBrowserResultPanelToolbar.add(oBrowserResultLimitLabel);

		// The first item, "100", is selected initially because an array-built DefaultComboBoxModel
		// selects its first entry.
		oBrowserResultLimitComboBox.setModel(new DefaultComboBoxModel(new String[] { "100", "200", "500", "1000" }));
		oBrowserResultLimitComboBox.setToolTipText("Set object count per page");
		oBrowserResultLimitComboBox.setMinimumSize(new Dimension(75, 20));
		oBrowserResultLimitComboBox.setPreferredSize(new Dimension(75, 20));
		oBrowserResultPanelToolbar.add(oBrowserResultLimitComboBox);

		oBrowserResultOffsetLabel.setText("Page:");
		oBrowserResultPanelToolbar.add(oBrowserResultOffsetLabel);

		oBrowserResultOffsetComboBox.setModel(new DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6",
				"7", "8", "9", "10", "11", "..." }));
		// The model holds 12 items, and index 10 is the eleventh one, so "11" is shown selected at
		// start; "..." sits at index 11.
		oBrowserResultOffsetComboBox.setSelectedIndex(10);
		oBrowserResultOffsetComboBox.setToolTipText("Set page");
		oBrowserResultOffsetComboBox.setMinimumSize(new Dimension(75, 20));
		oBrowserResultOffsetComboBox.setPreferredSize(new Dimension(75, 20));
		oBrowserResultPanelToolbar.add(oBrowserResultOffsetComboBox);

		oBrowserResultTotalLabel.setText("Total count:");
		oBrowserResultPanelToolbar.add(oBrowserResultTotalLabel);

		// Starts with fixed text that is shown until other code sets it through the static field.
		oBrowserResultTotalValueLabel.setText("23500");
		oBrowserResultPanelToolbar.add(oBrowserResultTotalValueLabel);

		GridBagConstraints gridBagConstraints647 = new GridBagConstraints();
		gridBagConstraints647.anchor = GridBagConstraints.NORTHWEST;
		// Placed at (0,0) with no fill or weight and anchored NORTHWEST. The paging strip keeps
		// its preferred size at the top-left, while the weighted tab pane below widens the column.
		oBrowserResultPanel.add(oBrowserResultPanelToolbar, gridBagConstraints647);

		// With bottom placement, the Result and Messages tab headers sit below their content.
		oBrowserResultTabbedPane.setTabPlacement(SwingConstants.BOTTOM);
		oBrowserResultTabbedPane.addTab("Result", new ImageIcon(getClass().getResource(
				"/com/ralrafen/dba/gui/icons/ibt_sql_result_grid_object_table.gif")), oBrowserResultScrollPane,
				"Display query result");

		// Twenty columns by five rows set the message area's preferred size inside its scroll
		// pane; the scroll pane handles longer content.
		oBrowserMessageTextArea.setColumns(20);
		oBrowserMessageTextArea.setRows(5);
		oBrowserMessageScrollPane.setViewportView(oBrowserMessageTextArea);

		oBrowserResultTabbedPane.addTab("Messages",
				new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ibt_sql_msg.gif")),
				oBrowserMessageScrollPane, "Display messages associated to query execution");

		GridBagConstraints gridBagConstraints644 = new GridBagConstraints();
		gridBagConstraints644.gridx = 0;
		gridBagConstraints644.gridy = 1;
		gridBagConstraints644.fill = GridBagConstraints.BOTH;
		gridBagConstraints644.weightx = 1.0;
		gridBagConstraints644.weighty = 1.0;
		// Row 1 with both weights 1.0 and fill BOTH, so the result tabs take every pixel the
		// paging strip does not use.
		oBrowserResultPanel.add(oBrowserResultTabbedPane, gridBagConstraints644);

		// The results fill the bottom half of the split, below the divider placed at 280 px.
		oBrowserSplitPane.setBottomComponent(oBrowserResultPanel);

		// Added to CENTER, the split pane receives all space not taken by the NORTH toolbar strip,
		// so resizing the window resizes only the split.
		add(oBrowserSplitPane, BorderLayout.CENTER);
	}
}
