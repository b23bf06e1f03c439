/*
 * Builds a Swing panel for writing SQL and viewing query output: a non-floating toolbar of icon
 * buttons with a logo across the top, and below it a vertical split pane whose upper half holds
 * snapshot and namespace pickers above a text editor and whose lower half holds a paging bar above
 * "Result" and "Messages" tabs. The constructor runs initComponents once, which first creates
 * every component and assigns it to its field, then configures and nests them. Most components
 * live in public static fields, so other classes reach them without a panel reference, and each
 * new panel replaces those references with its own components. No listeners are registered in this
 * class.
 */
package com.ralrafen.dba.gui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * EMDataSQLPanel : GUI class.
 * 
 */
public class EMDataSQLPanel extends javax.swing.JPanel {

  /**
   * JPanel is Serializable, hence the fixed id; static fields are never part of the serialized
   * form, so a deserialized panel does not bring back the public static component references.
   */
  private static final long serialVersionUID = 7428779436457855844L;

  /**
   * Creates new form EMDataSQLPanel
   */
  public EMDataSQLPanel() {

    // Everything is built in this one call. Because the public static fields are assigned during
    // it, a second EMDataSQLPanel points them all at the second instance's components, and the
    // first panel's widgets are then reachable only through its own component tree.
    initComponents();

  } //Constructor EMDataSQLPanel

  /**
   * This method is called from within the constructor to initialize the form.
   */private void initComponents() {//GEN-BEGIN:initComponents

      // Every component is instantiated before any layout step, because later steps nest them into
      // one another, for example setTopComponent(dataSQLEditorPanel) and
      // setViewportView(dataSQLEditorText) need both sides to exist already.
      dataSQLToolbarPanel = new javax.swing.JPanel();
      // The toolbar, logo label, separator and message scroll pane are locals rather than fields,
      // so after construction they can only be found by walking the component hierarchy.
      final javax.swing.JToolBar jToolBar1 = new javax.swing.JToolBar();
      dataShowHideTreeButton = new com.ralrafen.dba.gui.JToolbarButton();
      newSqlEditorButton = new com.ralrafen.dba.gui.JToolbarButton();
      loadScriptButton = new com.ralrafen.dba.gui.JToolbarButton();
      saveButton = new com.ralrafen.dba.gui.JToolbarButton();
      saveAllButton = new com.ralrafen.dba.gui.JToolbarButton();
      clearSqlEditorButton = new com.ralrafen.dba.gui.JToolbarButton();
      sqlResultFormatLabel = new javax.swing.JLabel();
      chooseFormatArrowButton = new javax.swing.JButton();
      clearSqlMsgButton = new com.ralrafen.dba.gui.JToolbarButton();
      sqlEditorShowHideLinesButton = new com.ralrafen.dba.gui.JToolbarButton();
      parseQueryButton = new com.ralrafen.dba.gui.JToolbarButton();
      previousQueryButton = new com.ralrafen.dba.gui.JToolbarButton();
      executeQueryButton = new com.ralrafen.dba.gui.JToolbarButton();
      cancelQueryButton = new com.ralrafen.dba.gui.JToolbarButton();
      nextQueryButton = new com.ralrafen.dba.gui.JToolbarButton();
      final javax.swing.JLabel logoLabel = new javax.swing.JLabel();
      final javax.swing.JSeparator jSeparator1 = new javax.swing.JSeparator();
      dataSQLSplitPane = new javax.swing.JSplitPane();
      dataSQLEditorPanel = new javax.swing.JPanel();
      dataSQLQueryPanel = new javax.swing.JPanel();
      dataSQLSnapshotPanel = new javax.swing.JPanel();
      dataSQLSnapshotLabel = new javax.swing.JLabel();
      // Both string combo boxes are created with empty default models and nothing in this class
      // adds items to them.
      dataSQLFromSnapshotComboBox = new javax.swing.JComboBox<String>();
      dataSQLNsLabel = new javax.swing.JLabel();
      dataSQLNsComboBox = new javax.swing.JComboBox<String>();
      dataSQLHiddenLabel = new javax.swing.JLabel();
      dataSQLEditorLabel = new javax.swing.JLabel();
      dataSQLStmtLabel = new javax.swing.JLabel();
      dataSQLEditorScrollPane = new javax.swing.JScrollPane();
      dataSQLEditorText = new javax.swing.JTextPane();
      dataSQLResultPanel = new javax.swing.JPanel();
      dataSQLResultPanelToolbar = new javax.swing.JPanel();
      dataSQLResultPreviousButton = new javax.swing.JButton();
      dataSQLResultNextButton = new javax.swing.JButton();
      dataSQLResultLimitLabel = new javax.swing.JLabel();
      // The two Integer combo boxes get their item lists further down, through setModel, when the
      // paging bar is assembled.
      dataSQLResultLimitComboBox = new javax.swing.JComboBox<Integer>();
      dataSQLResultPageOffsetLabel = new javax.swing.JLabel();
      dataSQLResultOffsetComboBox = new javax.swing.JComboBox<Integer>();
      dataSQLResultTotalLabel = new javax.swing.JLabel();
      dataSQLResultTotalValueLabel = new javax.swing.JLabel();
      dataSQLResultRowOffsetLabel = new javax.swing.JLabel();
      dataSQLResultRowOffsetValueLabel = new javax.swing.JLabel();
      dataSQLTabbedPane = new javax.swing.JTabbedPane();
      dataSQLResultScrollPane = new javax.swing.JScrollPane();
      final javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane();
      dataSQLMessageText = new javax.swing.JTextArea();

      // BorderLayout gives the toolbar strip its preferred height at NORTH and hands all remaining
      // height to the split pane at CENTER.
      setLayout(new java.awt.BorderLayout());

      dataSQLToolbarPanel.setLayout(new java.awt.GridBagLayout());

      // A non-floatable toolbar cannot be dragged out into its own window, so the buttons always
      // stay inside this panel.
      jToolBar1.setFloatable(false);

      // Each toolbar button follows the same pattern of icon, tooltip, no focus, text centered
      // under the icon, then add; the order of the add calls fixes the left-to-right order of
      // buttons. getResource returns null for a missing icon file and ImageIcon then throws a
      // NullPointerException, so a missing or renamed gif aborts construction of the whole panel.
      dataShowHideTreeButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif"))); // NOI18N
      dataShowHideTreeButton.setToolTipText("Show/Hide tree");
      // A non-focusable button does not take keyboard focus when clicked, so focus stays on
      // whatever component had it, such as the SQL editor.
      dataShowHideTreeButton.setFocusable(false);
      // The text positions only take effect if a button is given text; here every button gets an
      // icon and a tooltip only.
      dataShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
      dataShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(dataShowHideTreeButton);

      newSqlEditorButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_new.gif"))); // NOI18N
      newSqlEditorButton.setToolTipText("Create a new SQL query editor");
      newSqlEditorButton.setFocusable(false);
      newSqlEditorButton.setHorizontalTextPosition(SwingConstants.CENTER);
      newSqlEditorButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(newSqlEditorButton);

      loadScriptButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_load.gif"))); // NOI18N
      loadScriptButton.setToolTipText("Load SQL script");
      loadScriptButton.setFocusable(false);
      loadScriptButton.setHorizontalTextPosition(SwingConstants.CENTER);
      loadScriptButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(loadScriptButton);

      saveButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_save.gif"))); // NOI18N
      saveButton.setToolTipText("Save current SQL script");
      saveButton.setFocusable(false);
      saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
      saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(saveButton);

      saveAllButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_saveall.gif"))); // NOI18N
      saveAllButton.setToolTipText("Save all SQL scripts");
      saveAllButton.setFocusable(false);
      saveAllButton.setHorizontalTextPosition(SwingConstants.CENTER);
      saveAllButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(saveAllButton);

      clearSqlEditorButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_clear.gif"))); // NOI18N
      clearSqlEditorButton.setToolTipText("Clear SQL query editor");
      clearSqlEditorButton.setFocusable(false);
      clearSqlEditorButton.setHorizontalTextPosition(SwingConstants.CENTER);
      clearSqlEditorButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(clearSqlEditorButton);

      // A plain label with a table icon, paired with the arrow button beside it; as a label it
      // sets no tooltip and responds to no clicks on its own.
      sqlResultFormatLabel.setHorizontalAlignment(SwingConstants.CENTER);
      sqlResultFormatLabel.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/ibt_sql_result_grid_object_table.gif"))); // NOI18N
      // Setting minimum, preferred and maximum to the same 34x34 pins the size, because a
      // toolbar's box-style layout reads all three.
      sqlResultFormatLabel.setMaximumSize(new java.awt.Dimension(34, 34));
      sqlResultFormatLabel.setMinimumSize(new java.awt.Dimension(34, 34));
      sqlResultFormatLabel.setPreferredSize(new java.awt.Dimension(34, 34));
      jToolBar1.add(sqlResultFormatLabel);

      // Unlike the toolbar buttons around it, this is a plain JButton that keeps its default
      // focusable setting.
      chooseFormatArrowButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_pull_down.gif"))); // NOI18N
      chooseFormatArrowButton.setToolTipText("Select the result format");
      // Pinned to 20 wide by 44 high, so it stands taller than the 34-pixel format label it
      // accompanies.
      chooseFormatArrowButton.setMaximumSize(new java.awt.Dimension(20, 44));
      chooseFormatArrowButton.setMinimumSize(new java.awt.Dimension(20, 44));
      chooseFormatArrowButton.setPreferredSize(new java.awt.Dimension(20, 44));
      jToolBar1.add(chooseFormatArrowButton);

      clearSqlMsgButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_msg_clear.gif"))); // NOI18N
      clearSqlMsgButton.setToolTipText("Clear SQL messages window");
      clearSqlMsgButton.setFocusable(false);
      clearSqlMsgButton.setHorizontalTextPosition(SwingConstants.CENTER);
      clearSqlMsgButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(clearSqlMsgButton);

      sqlEditorShowHideLinesButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_showhide_lines.gif"))); // NOI18N
      sqlEditorShowHideLinesButton.setToolTipText("Show/Hide line numbers");
      sqlEditorShowHideLinesButton.setFocusable(false);
      sqlEditorShowHideLinesButton.setHorizontalTextPosition(SwingConstants.CENTER);
      sqlEditorShowHideLinesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(sqlEditorShowHideLinesButton);

      parseQueryButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_sql_parse.gif"))); // NOI18N
      parseQueryButton.setToolTipText("Parse query");
      parseQueryButton.setFocusable(false);
      parseQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
      parseQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(parseQueryButton);

      previousQueryButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_prev.gif"))); // NOI18N
      previousQueryButton.setToolTipText("Select previous query");
      previousQueryButton.setFocusable(false);
      previousQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
      previousQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(previousQueryButton);

      executeQueryButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_start.gif"))); // NOI18N
      executeQueryButton.setToolTipText("Execute query");
      executeQueryButton.setFocusable(false);
      executeQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
      executeQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(executeQueryButton);

      cancelQueryButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_stop.gif"))); // NOI18N
      cancelQueryButton.setToolTipText("Cancel query execution");
      cancelQueryButton.setFocusable(false);
      cancelQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
      cancelQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(cancelQueryButton);

      nextQueryButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/imb_all_next.gif"))); // NOI18N
      nextQueryButton.setToolTipText("Select next query");
      nextQueryButton.setFocusable(false);
      nextQueryButton.setHorizontalTextPosition(SwingConstants.CENTER);
      nextQueryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      jToolBar1.add(nextQueryButton);

      // The toolbar sits in cell (0,0) with weightx 1.0 and fill BOTH, so it takes all spare width
      // of the strip; the logo in column 1 has weight 0 and keeps its preferred width at the right
      // edge.
      java.awt.GridBagConstraints gridBagConstraints;
      gridBagConstraints                    = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx              = 0;
      gridBagConstraints.gridy              = 0;
      gridBagConstraints.fill               = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.anchor             = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.weightx            = 1.0;
      dataSQLToolbarPanel.add(jToolBar1, gridBagConstraints);

      logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
      logoLabel.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif"))); // NOI18N
      logoLabel.setVerticalAlignment(SwingConstants.BOTTOM);
      logoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      logoLabel.setIconTextGap(0);
      // 32767 is the largest short value and works as an unlimited maximum, but GridBagLayout
      // reads only preferred and minimum sizes, so it has no effect in this strip.
      logoLabel.setMaximumSize(new java.awt.Dimension(32767, 32767));
      logoLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx    = 1;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.EAST;
      dataSQLToolbarPanel.add(logoLabel, gridBagConstraints);

      // UIManager returns null when the look and feel defines no "Separator.shadow" colour, and a
      // null foreground makes the separator inherit its parent's colour.
      jSeparator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx    = 0;
      gridBagConstraints.gridy    = 1;
      // gridwidth 2 spans both the toolbar and logo columns, and HORIZONTAL fill stretches the
      // line across the whole strip beneath them.
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill     = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.WEST;
      dataSQLToolbarPanel.add(jSeparator1, gridBagConstraints);

      add(dataSQLToolbarPanel, java.awt.BorderLayout.NORTH);

      // Vertical orientation stacks the editor above the results; in a vertical split the "right"
      // component set further down is the bottom one.
      dataSQLSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

      dataSQLEditorPanel.setLayout(new java.awt.GridBagLayout());

      dataSQLQueryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Query Objects"));
      dataSQLQueryPanel.setLayout(new java.awt.GridBagLayout());

      // The pickers row holds four cells: snapshot label, snapshot combo at gridx 1, namespace
      // label at gridx 2 and namespace combo at gridx 3; the first label keeps the default
      // RELATIVE position, which is column 0 because it is added first.
      dataSQLSnapshotPanel.setLayout(new java.awt.GridBagLayout());

      dataSQLSnapshotLabel.setText("In snapshot");
      // Only maximum and minimum are set; GridBagLayout ignores the maximum and uses the
      // text-based preferred width, falling back to the 77x20 minimum only when the row is
      // squeezed.
      dataSQLSnapshotLabel.setMaximumSize(new java.awt.Dimension(77, 20));
      dataSQLSnapshotLabel.setMinimumSize(new java.awt.Dimension(77, 20));
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.WEST;
      dataSQLSnapshotPanel.add(dataSQLSnapshotLabel, gridBagConstraints);

      dataSQLFromSnapshotComboBox.setMinimumSize(new java.awt.Dimension(140, 20));
      dataSQLFromSnapshotComboBox.setPreferredSize(new java.awt.Dimension(140, 20));
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx    = 1;
      gridBagConstraints.gridy    = 0;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.WEST;
      // A left inset of 10 separates each combo from its label, while the namespace label's inset
      // of 20 leaves a wider gap between the two label-and-combo pairs.
      gridBagConstraints.insets   = new java.awt.Insets(0, 10, 0, 0);
      dataSQLSnapshotPanel.add(dataSQLFromSnapshotComboBox, gridBagConstraints);

      dataSQLNsLabel.setText("In namespace");
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx    = 2;
      gridBagConstraints.gridy    = 0;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.insets   = new java.awt.Insets(0, 20, 0, 0);
      dataSQLSnapshotPanel.add(dataSQLNsLabel, gridBagConstraints);

      // Only the namespace combo has weightx and HORIZONTAL fill, so spare row width goes to it
      // beyond its 150-pixel preferred width; when the row is too narrow GridBagLayout switches
      // every cell to its minimum size, 100 pixels for this combo.
      dataSQLNsComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
      dataSQLNsComboBox.setPreferredSize(new java.awt.Dimension(150, 20));
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx    = 3;
      gridBagConstraints.gridy    = 0;
      gridBagConstraints.fill     = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.weightx  = 1.0;
      gridBagConstraints.insets   = new java.awt.Insets(0, 10, 0, 0);
      dataSQLSnapshotPanel.add(dataSQLNsComboBox, gridBagConstraints);

      // Row 0 of the query panel is filled left to right by RELATIVE gridx: the pickers row, the
      // empty hidden label, then the editor label. Spare width is split 0.6 to 1.0 between the
      // first two columns, so with 160 extra pixels the pickers column gains 60 and the empty
      // label 100, which pushes the editor label to the right edge.
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.fill     = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx  = 0.6;
      gridBagConstraints.insets   = new java.awt.Insets(2, 10, 0, 10);
      dataSQLQueryPanel.add(dataSQLSnapshotPanel, gridBagConstraints);

      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.fill     = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.weightx  = 1.0;
      gridBagConstraints.insets   = new java.awt.Insets(2, 10, 0, 20);
      dataSQLQueryPanel.add(dataSQLHiddenLabel, gridBagConstraints);

      // With weight 0 this label keeps its preferred width in column 2 and NORTHEAST puts it in
      // the top-right corner of the query panel.
      dataSQLEditorLabel.setText("Editor #1");
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHEAST;
      gridBagConstraints.insets   = new java.awt.Insets(2, 0, 0, 5);
      dataSQLQueryPanel.add(dataSQLEditorLabel, gridBagConstraints);

      // Row 1 holds only this caption, at column 0, with a top inset of 10 that separates it from
      // the pickers row.
      dataSQLStmtLabel.setText("SQL statement");
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx    = 0;
      gridBagConstraints.gridy    = 1;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets   = new java.awt.Insets(10, 8, 0, 8);
      dataSQLQueryPanel.add(dataSQLStmtLabel, gridBagConstraints);

      // The text pane becomes the scroll pane's view, and it is the scroll pane, not the text
      // pane, that is placed in the grid.
      dataSQLEditorScrollPane.setViewportView(dataSQLEditorText);

      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx    = 0;
      gridBagConstraints.gridy    = 2;
      // gridwidth 0 equals GridBagConstraints.REMAINDER, so the editor spans from column 0 to the
      // end of the row beneath all three row-0 cells; as the only component with weighty, it takes
      // all extra height while the pickers and captions keep theirs. Its weightx of 1.0 is already
      // covered by the 1.6 total of the columns it spans, so it does not change the 0.6 to 1.0
      // split above.
      gridBagConstraints.gridwidth = 0;
      gridBagConstraints.fill     = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx  = 1.0;
      gridBagConstraints.weighty  = 1.0;
      gridBagConstraints.insets   = new java.awt.Insets(3, 3, 3, 3);
      dataSQLQueryPanel.add(dataSQLEditorScrollPane, gridBagConstraints);

      // The query panel fills the editor panel on both axes with a 3-pixel margin, so the editor
      // panel serves only as a wrapper inside the split pane's top half.
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.fill     = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx  = 1.0;
      gridBagConstraints.weighty  = 1.0;
      gridBagConstraints.insets   = new java.awt.Insets(3, 3, 3, 3);
      dataSQLEditorPanel.add(dataSQLQueryPanel, gridBagConstraints);

      dataSQLSplitPane.setTopComponent(dataSQLEditorPanel);

      dataSQLResultPanel.setLayout(new java.awt.GridBagLayout());

      // Items in the paging bar are centered with 5-pixel horizontal and 2-pixel vertical gaps,
      // each at its preferred size.
      dataSQLResultPanelToolbar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 2));

      // The paging buttons are pinned at 26x26, but FlowLayout reads only the preferred size, so
      // the matching minimum and maximum do nothing in this bar.
      dataSQLResultPreviousButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/ibt_previous.gif"))); // NOI18N
      dataSQLResultPreviousButton.setToolTipText("Select previous page");
      dataSQLResultPreviousButton.setMaximumSize(new java.awt.Dimension(26, 26));
      dataSQLResultPreviousButton.setMinimumSize(new java.awt.Dimension(26, 26));
      dataSQLResultPreviousButton.setPreferredSize(new java.awt.Dimension(26, 26));
      dataSQLResultPanelToolbar.add(dataSQLResultPreviousButton);

      dataSQLResultNextButton.setIcon(new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/ibt_next.gif"))); // NOI18N
      dataSQLResultNextButton.setToolTipText("Select next page");
      dataSQLResultNextButton.setMaximumSize(new java.awt.Dimension(26, 26));
      dataSQLResultNextButton.setMinimumSize(new java.awt.Dimension(26, 26));
      dataSQLResultNextButton.setPreferredSize(new java.awt.Dimension(26, 26));
      dataSQLResultPanelToolbar.add(dataSQLResultNextButton);

      dataSQLResultLimitLabel.setText("Page limit:");
      dataSQLResultPanelToolbar.add(dataSQLResultLimitLabel);

      // Fixed page-size choices; a DefaultComboBoxModel built from an array selects its first
      // element, so 100 is selected at start.
      dataSQLResultLimitComboBox.setModel(new DefaultComboBoxModel<Integer>(new Integer[] {100, 200, 500, 1000}));
      dataSQLResultLimitComboBox.setToolTipText("Set object count per page");
      dataSQLResultLimitComboBox.setMinimumSize(new java.awt.Dimension(75, 20));
      dataSQLResultLimitComboBox.setPreferredSize(new java.awt.Dimension(75, 20));
      dataSQLResultPanelToolbar.add(dataSQLResultLimitComboBox);

      dataSQLResultPageOffsetLabel.setText("Page:");
      dataSQLResultPanelToolbar.add(dataSQLResultPageOffsetLabel);

      // Page choices are fixed at 1 to 11 with 1 selected initially; nothing in this class ties
      // them to the selected limit or the total count.
      dataSQLResultOffsetComboBox.setModel(new DefaultComboBoxModel<Integer>(new Integer[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}));
      dataSQLResultOffsetComboBox.setToolTipText("Set page");
      dataSQLResultOffsetComboBox.setMinimumSize(new java.awt.Dimension(75, 20));
      dataSQLResultOffsetComboBox.setPreferredSize(new java.awt.Dimension(75, 20));
      dataSQLResultPanelToolbar.add(dataSQLResultOffsetComboBox);

      dataSQLResultTotalLabel.setText("Total count:");
      dataSQLResultPanelToolbar.add(dataSQLResultTotalLabel);

      // The preferred width is fixed at 60 pixels, so the slot keeps the same width whatever
      // number is shown, and text wider than that is shortened with an ellipsis by the label.
      dataSQLResultTotalValueLabel.setText("9863500");
      dataSQLResultTotalValueLabel.setMinimumSize(new java.awt.Dimension(60, 14));
      dataSQLResultTotalValueLabel.setPreferredSize(new java.awt.Dimension(60, 14));
      dataSQLResultPanelToolbar.add(dataSQLResultTotalValueLabel);

      dataSQLResultRowOffsetLabel.setText("Offset:");
      dataSQLResultPanelToolbar.add(dataSQLResultRowOffsetLabel);

      // This value label has no fixed size, so its width follows its text; as the last item in a
      // centered row, a change of width shifts the whole row sideways rather than pushing later
      // items.
      dataSQLResultRowOffsetValueLabel.setText("23500");
      dataSQLResultPanelToolbar.add(dataSQLResultRowOffsetValueLabel);

      // Without fill the bar keeps its preferred size; since the tabbed pane below gives the
      // shared column weight 1.0, the column is wider than the bar and NORTHWEST holds the bar
      // against the left edge instead of centering it.
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.anchor   = java.awt.GridBagConstraints.NORTHWEST;
      dataSQLResultPanel.add(dataSQLResultPanelToolbar, gridBagConstraints);

      dataSQLTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
      // The Result tab holds dataSQLResultScrollPane, which gets no viewport view in this class
      // and so starts empty; it uses the same table icon as sqlResultFormatLabel.
      dataSQLTabbedPane.addTab("Result", new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/ibt_sql_result_grid_object_table.gif")), dataSQLResultScrollPane, "Display query associated result"); // NOI18N

      // A non-editable text area still lets the user select and copy the messages but not type
      // into them.
      dataSQLMessageText.setEditable(false);
      jScrollPane1.setViewportView(dataSQLMessageText);

      dataSQLTabbedPane.addTab("Messages", new javax.swing.ImageIcon(
         getClass().getResource("/com/ralrafen/dba/gui/icons/ibt_sql_msg.gif")), jScrollPane1, "Display messages associated to query execution or parsing"); // NOI18N

      // Row 1 takes both weights, so when the results half grows all the extra space goes to the
      // tabs and the paging bar keeps its height.
      gridBagConstraints          = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx    = 0;
      gridBagConstraints.gridy    = 1;
      gridBagConstraints.fill     = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx  = 1.0;
      gridBagConstraints.weighty  = 1.0;
      dataSQLResultPanel.add(dataSQLTabbedPane, gridBagConstraints);

      // No resize weight is set, so the default of 0 gives all extra height to this bottom
      // component when the panel grows, and the editor half keeps its size.
      dataSQLSplitPane.setRightComponent(dataSQLResultPanel);

      add(dataSQLSplitPane, java.awt.BorderLayout.CENTER);

  }//GEN-END:initComponents




  // Variables declaration - do not modify//GEN-BEGIN:variables
  public static com.ralrafen.dba.gui.JToolbarButton cancelQueryButton;
  /**
   * The public static fields are shared by every instance, hold the components of the most
   * recently constructed panel and stay null until the first panel is built.
   */
  public static javax.swing.JButton chooseFormatArrowButton;
  public static com.ralrafen.dba.gui.JToolbarButton clearSqlEditorButton;
  public static com.ralrafen.dba.gui.JToolbarButton clearSqlMsgButton;
  public static javax.swing.JLabel dataSQLEditorLabel;
  /**
   * Private fields belong to each instance and are only used during layout here, so the wrapper
   * panels and caption labels can be changed only through code in this class.
   */
  private javax.swing.JPanel dataSQLEditorPanel;
  public static javax.swing.JScrollPane dataSQLEditorScrollPane;
  public static javax.swing.JTextPane dataSQLEditorText;
  public static javax.swing.JComboBox<String> dataSQLFromSnapshotComboBox;
  private javax.swing.JLabel dataSQLHiddenLabel;
  public static javax.swing.JTextArea dataSQLMessageText;
  public static javax.swing.JComboBox<String> dataSQLNsComboBox;
  private javax.swing.JLabel dataSQLNsLabel;
  private javax.swing.JPanel dataSQLQueryPanel;
  public static javax.swing.JComboBox<Integer> dataSQLResultLimitComboBox;
  private javax.swing.JLabel dataSQLResultLimitLabel;
  public static javax.swing.JButton dataSQLResultNextButton;
  public static javax.swing.JComboBox<Integer> dataSQLResultOffsetComboBox;
  private javax.swing.JLabel dataSQLResultPageOffsetLabel;
  private javax.swing.JPanel dataSQLResultPanel;
  public static javax.swing.JPanel dataSQLResultPanelToolbar;
  public static javax.swing.JButton dataSQLResultPreviousButton;
  private javax.swing.JLabel dataSQLResultRowOffsetLabel;
  public static javax.swing.JLabel dataSQLResultRowOffsetValueLabel;
  /**
   * This scroll pane is the whole content of the Result tab, so setting a view on it through this
   * field changes what that tab shows.
   */
  public static javax.swing.JScrollPane dataSQLResultScrollPane;
  private javax.swing.JLabel dataSQLResultTotalLabel;
  public static javax.swing.JLabel dataSQLResultTotalValueLabel;
  private javax.swing.JLabel dataSQLSnapshotLabel;
  private javax.swing.JPanel dataSQLSnapshotPanel;
  /**
   * Exposed statically, so the divider position of the latest panel can be read or set without a
   * panel reference.
   */
  public static javax.swing.JSplitPane dataSQLSplitPane;
  private javax.swing.JLabel dataSQLStmtLabel;
  public static javax.swing.JTabbedPane dataSQLTabbedPane;
  public static javax.swing.JPanel dataSQLToolbarPanel;
  public static com.ralrafen.dba.gui.JToolbarButton dataShowHideTreeButton;
  public static com.ralrafen.dba.gui.JToolbarButton executeQueryButton;
  public static com.ralrafen.dba.gui.JToolbarButton loadScriptButton;
  public static com.ralrafen.dba.gui.JToolbarButton newSqlEditorButton;
  public static com.ralrafen.dba.gui.JToolbarButton nextQueryButton;
  public static com.ralrafen.dba.gui.JToolbarButton parseQueryButton;
  public static com.ralrafen.dba.gui.JToolbarButton previousQueryButton;
  public static com.ralrafen.dba.gui.JToolbarButton saveAllButton;
  public static com.ralrafen.dba.gui.JToolbarButton saveButton;
  public static com.ralrafen.dba.gui.JToolbarButton sqlEditorShowHideLinesButton;
  public static javax.swing.JLabel sqlResultFormatLabel;
  // End of variables declaration//GEN-END:variables

} //class EMDataSQLPanel
