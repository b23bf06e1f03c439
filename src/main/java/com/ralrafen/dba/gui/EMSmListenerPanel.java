/*
 * Builds a Swing panel with a toolbar row at the top and two tabs, General and Audit, below it.
 * The constructor calls initComponents once; that method creates every widget, lays them out with
 * BorderLayout and GridBagLayout, and stores most of them in public static fields. The General tab
 * has a state row (icon, bold text, traffic-light icon) above an operation-control section with
 * two mutually exclusive check boxes and a six-column table that starts with no rows. The Audit
 * tab has a filename, a history selector, an auto-scroll box and a text area. No listeners are
 * attached and no data is loaded here, so every text and icon set in this class is only a starting
 * value.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Panel for the server manager listener (general state, operation control and audit).
 */

public class EMSmListenerPanel extends JPanel {
  
  /**
   * Fixed serialization id; the static component fields below belong to the class, not the
   * instance, so they are never written out with it.
   */
  private static final long serialVersionUID = 6283119585553523345L;

  /**
   * Builds the full component tree at once, so the panel is complete as soon as it is constructed.
   */
  public EMSmListenerPanel() {
    initComponents();
  }

  
  
  /**
   * Every widget is created first and laid out afterwards. Each new instance reassigns the public
   * static fields, so they always point to the components of the most recently constructed panel.
   */
  private void initComponents()
  {
    // The toolbar, logo, separator and state panel are held in locals because nothing outside this
    // method refers to them after layout.
    smServiceServicesButtonGroup = new ButtonGroup();
    smListenerToolbarPanel = new JPanel();
    JToolBar smListenerToolbar = new JToolBar();
    smListenerShowHideTreeButton = new JToolbarButton();
    smListenerRefreshButton = new JToolbarButton();
    smListenerPingButton = new JToolbarButton();
    smListenerNewServiceControlButton = new JToolbarButton();
    smListenerUpdateServiceControlButton = new JToolbarButton();
    smListenerDeleteServiceControlButton = new JToolbarButton();
    JLabel smLogoLabel = new JLabel();
    JSeparator jSeparatorUnderMenu = new JSeparator();
    smListenerTabbedPane = new JTabbedPane();
    smListenerGeneralPanel = new JPanel();
    JPanel smListenerStatePanel = new JPanel();
    smListenerIconStateLabel = new JLabel();
    smListenerStateLabel = new JLabel();
    smListenerTrafficLightLabel = new JLabel();
    smListenerControlPanel = new JPanel();
    smListenerOffControlCheckBox = new JCheckBox();
    smListenerOnControlCheckBox = new JCheckBox();
    smListenerControlScrollPane = new JScrollPane();
    // The table comes from a factory on EnterpriseManagerFrame, and its model is replaced further
    // down with the six-column model, so the column set is decided here.
    smListenerControlTable = EnterpriseManagerFrame.createCustomScrollableJTable();
    smListenerAuditPanel = new JPanel();
    smListenerAuditIconLabel = new JLabel();
    smListenerAuditNameLabel = new JLabel();
    smListenerAuditFilenameLabel = new JLabel();
    smListenerAuditHistoryLabel = new JLabel();
    smListenerAuditHistoryComboBox = new JComboBox<String>();
    smListenerAuditAutoScrollCheckBox = new JCheckBox();
    smListenerAuditHistoryScrollPane = new JScrollPane();
    smListenerAuditHistoryTextArea = new JTextArea();

    // The toolbar panel goes to NORTH at its preferred height, and the tabbed pane goes to CENTER
    // and takes all remaining space.
    setLayout(new BorderLayout());

    smListenerToolbarPanel.setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints1;
    // A non-floatable toolbar cannot be dragged out of the panel, which keeps the GridBag row in
    // the toolbar panel stable.
    smListenerToolbar.setFloatable(false);
    // getResource returns null when the path is absent from the classpath, and the ImageIcon URL
    // constructor then fails, so every icon path in this method must exist for the panel to be
    // built.
    smListenerShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    smListenerShowHideTreeButton.setToolTipText("Show/Hide tree");
    // Non-focusable buttons leave keyboard focus where it was when clicked; the same three
    // settings are repeated for each toolbar button.
    smListenerShowHideTreeButton.setFocusable(false);
    // The text positions only matter if text is later set, since these buttons carry just an icon
    // and a tooltip.
    smListenerShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    smListenerShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    smListenerToolbar.add(smListenerShowHideTreeButton);

    smListenerRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
    smListenerRefreshButton.setToolTipText("Refresh server manager general information");
    smListenerRefreshButton.setFocusable(false);
    smListenerRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
    smListenerRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    smListenerToolbar.add(smListenerRefreshButton);

    smListenerPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
    smListenerPingButton.setToolTipText("Ping server manager");
    smListenerPingButton.setFocusable(false);
    smListenerPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
    smListenerPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    smListenerToolbar.add(smListenerPingButton);

    smListenerNewServiceControlButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_opctrl_new.gif")));
    smListenerNewServiceControlButton.setToolTipText("Create a new operation control");
    smListenerNewServiceControlButton.setFocusable(false);
    smListenerNewServiceControlButton.setHorizontalTextPosition(SwingConstants.CENTER);
    smListenerNewServiceControlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    smListenerToolbar.add(smListenerNewServiceControlButton);

    smListenerUpdateServiceControlButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_opctrl_upd.gif")));
    smListenerUpdateServiceControlButton.setToolTipText("Edit selected operation control");
    smListenerUpdateServiceControlButton.setFocusable(false);
    smListenerUpdateServiceControlButton.setHorizontalTextPosition(SwingConstants.CENTER);
    smListenerUpdateServiceControlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    smListenerToolbar.add(smListenerUpdateServiceControlButton);

    smListenerDeleteServiceControlButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_opctrl_del.gif")));
    smListenerDeleteServiceControlButton.setToolTipText("Delete selected operation control");
    smListenerDeleteServiceControlButton.setFocusable(false);
    smListenerDeleteServiceControlButton.setHorizontalTextPosition(SwingConstants.CENTER);
    smListenerDeleteServiceControlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    smListenerToolbar.add(smListenerDeleteServiceControlButton);

    // With weightx 1 the toolbar in column 0 absorbs all extra width, which pushes the logo in
    // column 1 to the right edge.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    smListenerToolbarPanel.add(smListenerToolbar, gridBagConstraints1);

    smLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    smLogoLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
    smLogoLabel.setVerticalAlignment(SwingConstants.BOTTOM);
    smLogoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    smLogoLabel.setIconTextGap(0);
    // A very large maximum size puts no upper bound on the label, so only the GridBag constraints
    // limit it.
    smLogoLabel.setMaximumSize(new Dimension(32767, 32767));
    smLogoLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
    // With no gridy given, the logo is placed relative to the previous component, which lands it
    // in row 0 next to the toolbar.
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.anchor = GridBagConstraints.EAST;
    smListenerToolbarPanel.add(smLogoLabel, gridBagConstraints2);

    // Colours the separator from the look-and-feel defaults, so it follows the theme in use rather
    // than a fixed colour.
    jSeparatorUnderMenu.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    // gridwidth 2 makes the separator span both the toolbar and logo columns on row 1, drawing one
    // line under the whole toolbar row.
    gridBagConstraints3.gridwidth = 2;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    smListenerToolbarPanel.add(jSeparatorUnderMenu, gridBagConstraints3);

    add(smListenerToolbarPanel, BorderLayout.NORTH);

    smListenerGeneralPanel.setLayout(new GridBagLayout());

    GridBagConstraints gridBagConstraints4;

    // The state panel lays out three cells in one row: icon at the left, text in the middle,
    // traffic light at the right.
    smListenerStatePanel.setLayout(new GridBagLayout());

    smListenerIconStateLabel.setHorizontalAlignment(SwingConstants.LEFT);
    smListenerIconStateLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_listener_sm_up.gif")));
    // A new constraints object is made for each component, so no setting from the toolbar row
    // carries over; the variable name is only reused.
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints2.weighty = 1.0;
    smListenerStatePanel.add(smListenerIconStateLabel, gridBagConstraints2);

    // Style 1 is Font.BOLD, so the state text is bold Dialog at 18 points.
    smListenerStateLabel.setFont(new Font("Dialog", 1, 18));
    smListenerStateLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // This fixed text and the up and green icons are only the starting look; nothing in this class
    // changes them to match a real state.
    smListenerStateLabel.setText("SM is running");
    smListenerStateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    // Only the middle label has weightx, so all extra width goes to the text and the two icons
    // stay pinned to the edges.
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.weighty = 1.0;
    gridBagConstraints2.insets = new Insets(3, 0, 0, 0);
    smListenerStatePanel.add(smListenerStateLabel, gridBagConstraints2);

    smListenerTrafficLightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    smListenerTrafficLightLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_traffic_g.gif")));
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints2.weighty = 1.0;
    smListenerStatePanel.add(smListenerTrafficLightLabel, gridBagConstraints2);

    gridBagConstraints4 = new GridBagConstraints();
    // RELATIVE makes the state panel the next-to-last cell of its row, and the 20-pixel side
    // insets keep it clear of the tab borders.
    gridBagConstraints4.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.anchor = GridBagConstraints.NORTH;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new Insets(20, 20, 10, 20);
    smListenerGeneralPanel.add(smListenerStatePanel, gridBagConstraints4);

    smListenerControlPanel.setLayout(new GridBagLayout());
    // Putting both check boxes in one ButtonGroup makes them act like radio buttons, so selecting
    // one clears the other. Neither is selected at start.
    smServiceServicesButtonGroup.add(smListenerOffControlCheckBox);
    smListenerOffControlCheckBox.setText("No operation control");
    // The empty border removes the check boxes' default padding, so the insets below alone set the
    // spacing.
    smListenerOffControlCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints2.insets = new Insets(10, 10, 0, 10);
    smListenerControlPanel.add(smListenerOffControlCheckBox, gridBagConstraints2);

    smServiceServicesButtonGroup.add(smListenerOnControlCheckBox);
    smListenerOnControlCheckBox.setText("Operation control enabled");
    smListenerOnControlCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints2.insets = new Insets(10, 10, 0, 10);
    smListenerControlPanel.add(smListenerOnControlCheckBox, gridBagConstraints2);

    // The table model starts with zero rows and six named columns. Rows must be added through the
    // model for anything to appear.
    smListenerControlTable.setModel(new DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "Hostname", "Login", "Grant/Revoke Operations", "Start/Stop/Init Databases", "Backup/Restore", "Manage Datafiles"
      }
    ) {
      // The first two columns report String and the other four report Object, and JTable picks
      // renderers from these classes. The array must keep one entry per header or lookups past its
      // end throw.
      Class[] types = new Class [] {
        String.class, String.class, Object.class, Object.class, Object.class, Object.class
      };
      // Every entry is false, so no cell can be edited through the table, whatever its row.
      // Editing would require changing the matching flag here.
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false
      };

      // Indexed directly by column, with no bounds check beyond the array's own.
      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      // The row index is ignored; editability depends only on the column.
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    // Placing the table in a scroll pane's viewport lets the pane show the column headers and
    // scroll once rows exceed the visible area.
    smListenerControlScrollPane.setViewportView(smListenerControlTable);

    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    // Row 2 sits under the two check boxes; weights of 1 on both axes let the table grow with the
    // tab.
    gridBagConstraints2.gridy = 2;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.weighty = 1.0;
    gridBagConstraints2.insets = new Insets(10, 5, 5, 5);
    smListenerControlPanel.add(smListenerControlScrollPane, gridBagConstraints2);

    // The control section in row 1 takes the extra height of the General tab, while the state row
    // above keeps its preferred height.
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.weighty = 1.0;
    smListenerGeneralPanel.add(smListenerControlPanel, gridBagConstraints4);

    // The tab title order sets the tab indexes: General is index 0 and Audit is index 1.
    smListenerTabbedPane.addTab("General", smListenerGeneralPanel);

    smListenerAuditPanel.setLayout(new GridBagLayout());

    smListenerAuditIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_log.gif")));
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 0;
    // The icon spans rows 0 and 1, so it sits beside both the filename line and the history line.
    gridBagConstraints4.gridheight = 2;
    gridBagConstraints4.insets = new Insets(20, 10, 0, 0);
    smListenerAuditPanel.add(smListenerAuditIconLabel, gridBagConstraints4);

    smListenerAuditNameLabel.setText("Filename:");
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints4.insets = new Insets(20, 10, 0, 0);
    smListenerAuditPanel.add(smListenerAuditNameLabel, gridBagConstraints4);

    // This filename text is only a starting value shown until other code sets the label.
    smListenerAuditFilenameLabel.setText("srvmgr-host.example-7124.log");
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 2;
    gridBagConstraints4.gridy = 0;
    // REMAINDER lets the filename take the rest of row 0, including the column used by the
    // auto-scroll box in row 1, so a long name is not clipped by that column.
    gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.insets = new Insets(20, 10, 0, 0);
    smListenerAuditPanel.add(smListenerAuditFilenameLabel, gridBagConstraints4);

    smListenerAuditHistoryLabel.setText("History:");
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.insets = new Insets(10, 10, 0, 0);
    smListenerAuditPanel.add(smListenerAuditHistoryLabel, gridBagConstraints4);

    // The selector offers six entries, "current" followed by "-1" through "-5". The first is
    // selected by default because the model starts at index 0.
    smListenerAuditHistoryComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "current", "-1", "-2", "-3", "-4", "-5" }));
    // Setting both the minimum and preferred size to 95 by 20 stops GridBagLayout from collapsing
    // the box when the panel gets narrow.
    smListenerAuditHistoryComboBox.setMinimumSize(new Dimension(95, 20));
    smListenerAuditHistoryComboBox.setPreferredSize(new Dimension(95, 20));
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 2;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.insets = new Insets(10, 10, 0, 0);
    smListenerAuditPanel.add(smListenerAuditHistoryComboBox, gridBagConstraints4);

    smListenerAuditAutoScrollCheckBox.setText("Auto scroll down");
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 3;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.insets = new Insets(10, 10, 0, 0);
    smListenerAuditPanel.add(smListenerAuditAutoScrollCheckBox, gridBagConstraints4);

    // Twenty columns and five rows only set the text area's preferred size. The fill and weights
    // below let it grow past that inside its scroll pane.
    smListenerAuditHistoryTextArea.setColumns(20);
    smListenerAuditHistoryTextArea.setRows(5);
    smListenerAuditHistoryScrollPane.setViewportView(smListenerAuditHistoryTextArea);

    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 2;
    // The text area's scroll pane spans every column of row 2 and takes all extra space, so the
    // history text gets most of the Audit tab.
    gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.weighty = 1.0;
    gridBagConstraints4.insets = new Insets(10, 5, 5, 5);
    smListenerAuditPanel.add(smListenerAuditHistoryScrollPane, gridBagConstraints4);

    smListenerTabbedPane.addTab("Audit", smListenerAuditPanel);

    // The tabbed pane goes in CENTER after all tabs are added, so it fills the space under the
    // toolbar.
    add(smListenerTabbedPane, BorderLayout.CENTER);

  }

  /**
   * Groups the two operation-control check boxes so at most one is selected at a time.
   */
  private ButtonGroup smServiceServicesButtonGroup;
  /**
   * These fields are static but assigned from instance code, so any class can reach them without
   * holding the panel. They are null until the first panel has been constructed.
   */
  public static JPanel smListenerToolbarPanel;
  public static JToolbarButton smListenerShowHideTreeButton;
  public static JToolbarButton smListenerRefreshButton;
  public static JToolbarButton smListenerPingButton;
  public static JToolbarButton smListenerNewServiceControlButton;
  public static JToolbarButton smListenerUpdateServiceControlButton;
  public static JToolbarButton smListenerDeleteServiceControlButton;
  public static JTabbedPane smListenerTabbedPane;
  // Panneau général du listener
  public static JPanel smListenerGeneralPanel;
    // Panneau état du listener
    public static JLabel smListenerIconStateLabel;
    public static JLabel smListenerStateLabel;
    public static JLabel smListenerTrafficLightLabel;
    // Panneau contrôle des opérations
    private JPanel smListenerControlPanel;
    /**
     * Because the two boxes share a ButtonGroup, code that reads them should expect at most one to
     * be selected, and possibly neither.
     */
    public static JCheckBox smListenerOffControlCheckBox;
    public static JCheckBox smListenerOnControlCheckBox;
    /**
     * Readers and writers of this table work through the model set in initComponents, so column
     * order and editability follow the arrays there.
     */
    public static JTable smListenerControlTable;
    private JScrollPane smListenerControlScrollPane;
  // Panneau d'audit
  public static JPanel smListenerAuditPanel;
    public static JLabel smListenerAuditFilenameLabel;
    /**
     * Holds String items only, matching the six history labels added at construction.
     */
    public static JComboBox<String> smListenerAuditHistoryComboBox;
    public static JCheckBox smListenerAuditAutoScrollCheckBox;
    /**
     * The text area starts empty. The auto-scroll box above only shows a choice, since no
     * scrolling is tied to it in this class.
     */
    public static JTextArea smListenerAuditHistoryTextArea;
    private JLabel smListenerAuditHistoryLabel;
    private JLabel smListenerAuditIconLabel;
    private JLabel smListenerAuditNameLabel;
    private JScrollPane smListenerAuditHistoryScrollPane;
}
