/*
 * Builds the database-users view. A toolbar strip across the top has six icon buttons, a logo and
 * a separator. Below it, a tabbed pane has a single Users tab with a title, two mutually exclusive
 * access-control check boxes, a caption and an empty, read-only table with three columns. The
 * constructor runs initComponents once and attaches no listeners, so other code reads and wires
 * the components through the public static fields. Because the fields are static, building another
 * instance repoints every one of them, including the button group, at the new instance's
 * components.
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
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**Panel for managing users.*/
public class EMUsersPanel extends JPanel {

  /** Creates the users panel. */
  public EMUsersPanel() {
    // Until this has run once, every static field below is null.
    initComponents();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    // The group is what couples the two access-control check boxes. It is created first so both
    // boxes can be added to it further down.
    usersAccessControlButtonGroup = new ButtonGroup();
    usersToolbarPanel = new JPanel();
    JToolBar usersToolbar = new JToolBar();
    usersShowHideTreeButton = new JToolbarButton();
    usersRefreshButton = new JToolbarButton();
    usersPingButton = new JToolbarButton();
    usersAddUserButton = new JToolbarButton();
    usersEditUserButton = new JToolbarButton();
    usersDropUserButton = new JToolbarButton();
    JLabel jLabel6 = new JLabel();
    JSeparator jSeparator6 = new JSeparator();
    usersTabbedPane = new JTabbedPane();
    usersListPanel = new JPanel();
    usersAccessTitleLabel = new JLabel();
    usersAccessControlOffCheckBox = new JCheckBox();
    usersAccessControlOnCheckBox = new JCheckBox();
    usersCountLabel = new JLabel();
    JScrollPane usersListScrollPane = new JScrollPane();
    usersListTable = EnterpriseManagerFrame.createCustomJTable();

    setLayout(new BorderLayout());

    usersToolbarPanel.setLayout(new GridBagLayout());

    // A non-floatable toolbar cannot be dragged out of the strip into its own window.
    usersToolbar.setFloatable(false);
    // getResource returns null for a path missing from the classpath. Each of these six icons,
    // plus the logo and the title icon, must be packaged at exactly these locations for the panel
    // to build.
    usersShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    usersShowHideTreeButton.setToolTipText("Show/Hide tree");
    // Clicking a non-focusable toolbar button leaves keyboard focus where it was, for example on
    // the users table.
    usersShowHideTreeButton.setFocusable(false);
    usersShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    usersShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    usersToolbar.add(usersShowHideTreeButton);

    usersRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
    usersRefreshButton.setToolTipText("Refresh users information");
    usersRefreshButton.setFocusable(false);
    usersRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
    usersRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    usersToolbar.add(usersRefreshButton);

    usersPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
    usersPingButton.setToolTipText("Ping database");
    usersPingButton.setFocusable(false);
    usersPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
    usersPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    usersToolbar.add(usersPingButton);

    usersAddUserButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_users_new.gif")));
    usersAddUserButton.setToolTipText("Create a new user");
    usersAddUserButton.setFocusable(false);
    usersAddUserButton.setHorizontalTextPosition(SwingConstants.CENTER);
    usersAddUserButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    usersToolbar.add(usersAddUserButton);

    usersEditUserButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_users_upd.gif")));
    usersEditUserButton.setToolTipText("Edit selected user");
    usersEditUserButton.setFocusable(false);
    usersEditUserButton.setHorizontalTextPosition(SwingConstants.CENTER);
    usersEditUserButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    usersToolbar.add(usersEditUserButton);

    usersDropUserButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_users_del.gif")));
    usersDropUserButton.setToolTipText("Drop selected user");
    usersDropUserButton.setFocusable(false);
    usersDropUserButton.setHorizontalTextPosition(SwingConstants.CENTER);
    usersDropUserButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    usersToolbar.add(usersDropUserButton);

    // Toolbar panel grid: the toolbar sits in row 0, column 0 and takes all spare width (weightx
    // 1, fill BOTH). The logo sits in column 1, anchored EAST with no weight, so it keeps its
    // natural size at the right edge.
    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.gridx = 0;
    gridBagConstraints21.gridy = 0;
    gridBagConstraints21.fill = GridBagConstraints.BOTH;
    gridBagConstraints21.anchor = GridBagConstraints.WEST;
    gridBagConstraints21.weightx = 1.0;
    usersToolbarPanel.add(usersToolbar, gridBagConstraints21);

    jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel6.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
    jLabel6.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel6.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel6.setIconTextGap(0);
    jLabel6.setMaximumSize(new Dimension(32767, 32767));
    jLabel6.setVerticalTextPosition(SwingConstants.BOTTOM);
    GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
    gridBagConstraints22.gridx = 1;
    gridBagConstraints22.anchor = GridBagConstraints.EAST;
    usersToolbarPanel.add(jLabel6, gridBagConstraints22);

    // The separator colour comes from the look-and-feel defaults in effect when this panel is
    // built.
    jSeparator6.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
    GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
    gridBagConstraints23.gridx = 0;
    gridBagConstraints23.gridy = 1;
    gridBagConstraints23.gridwidth = 2;
    gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints23.anchor = GridBagConstraints.WEST;
    usersToolbarPanel.add(jSeparator6, gridBagConstraints23);

    add(usersToolbarPanel, BorderLayout.NORTH);

    usersTabbedPane.setName("dbTabbedPane");

    // Row layout of the Users tab: the title fills row 0 and ends it. The Off check box lands in
    // row 1 through default relative placement, and the On box, count caption and table are placed
    // explicitly in rows 2, 3 and 4.
    usersListPanel.setLayout(new GridBagLayout());

    usersAccessTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    usersAccessTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_users.gif")));
    usersAccessTitleLabel.setText("Database Users");
    GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
    gridBagConstraints36.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints36.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints36.anchor = GridBagConstraints.WEST;
    gridBagConstraints36.weightx = 1.0;
    gridBagConstraints36.insets = new Insets(20, 20, 10, 20);
    usersListPanel.add(usersAccessTitleLabel, gridBagConstraints36);

    // Check boxes in a ButtonGroup act like radio buttons: selecting one clears the other, and
    // clicking the selected one does not clear it. Once this initial setSelected(true) has run,
    // clicks cannot leave both boxes cleared.
    usersAccessControlButtonGroup.add(usersAccessControlOffCheckBox);
    usersAccessControlOffCheckBox.setSelected(true);
    usersAccessControlOffCheckBox.setText("No access control");
    // An empty border removes the check box's default padding, so its box lines up with the
    // 10-pixel left inset shared by the On box and the Users caption.
    usersAccessControlOffCheckBox.setBorder(BorderFactory.createEmptyBorder(
        0, 0, 0, 0));
    GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
    gridBagConstraints37.anchor = GridBagConstraints.WEST;
    gridBagConstraints37.insets = new Insets(10, 10, 0, 0);
    usersListPanel.add(usersAccessControlOffCheckBox, gridBagConstraints37);

    usersAccessControlButtonGroup.add(usersAccessControlOnCheckBox);
    usersAccessControlOnCheckBox.setText("Access control enabled");
    usersAccessControlOnCheckBox.setBorder(BorderFactory.createEmptyBorder(
        0, 0, 0, 0));
    GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
    gridBagConstraints38.gridx = 0;
    gridBagConstraints38.gridy = 2;
    gridBagConstraints38.anchor = GridBagConstraints.WEST;
    gridBagConstraints38.insets = new Insets(10, 10, 0, 0);
    usersListPanel.add(usersAccessControlOnCheckBox, gridBagConstraints38);

    usersCountLabel.setText("Users:");
    GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
    gridBagConstraints39.gridx = 0;
    gridBagConstraints39.gridy = 3;
    gridBagConstraints39.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints39.anchor = GridBagConstraints.WEST;
    gridBagConstraints39.insets = new Insets(10, 10, 0, 0);
    // The caption sits directly above the table in row 3 and uses the same 10-pixel left and top
    // insets as the check boxes.
    usersListPanel.add(usersCountLabel, gridBagConstraints39);

    // The model starts with no rows and three columns. The types and canEdit arrays are indexed by
    // the same positions, so adding, removing or reordering a column must be done in all three.
    usersListTable.setModel(new DefaultTableModel(new Object[][]{

        },
        new String[]{
        "Username", "Privileges", "Authentication"
    }) {

      /**
       * The list of classes to be set to the corresponding columns.
       */
      Class[] types = new Class[]{
        Object.class, String.class, String.class
      };
      /**
       * Describes whether a cell is editable.
       */
      boolean[] canEdit = new boolean[]{
        false,
        false,
        false
      };

      /**
       * Return the class associated with
       * a particular column.
       * @return the Class of the column
       */
      @SuppressWarnings("rawtypes")
      @Override
      public Class getColumnClass(int colIdx) {
        // colIdx is a model column index, so only 0 to 2 are valid, whatever order the view shows
        // the columns in.
        return types[colIdx];
      }

      /**
       * Determine if a cell is editable or not.
       * @return true if a cell is editable
       */
      @Override
      public boolean isCellEditable(int r, int c) {
        // The row r is ignored and every canEdit entry is false, so no user cell can be edited in
        // place.
        return canEdit[c];
      }
    });
    usersListScrollPane.setViewportView(usersListTable);

    GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
    gridBagConstraints40.gridx = 0;
    gridBagConstraints40.gridy = 4;
    gridBagConstraints40.gridwidth = GridBagConstraints.REMAINDER;
    // gridheight REMAINDER and weighty 1 make the scroll pane the last row and give it all spare
    // height. The user list therefore grows with the window, while the title, check boxes and
    // caption keep their natural height.
    gridBagConstraints40.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints40.fill = GridBagConstraints.BOTH;
    gridBagConstraints40.weightx = 1.0;
    gridBagConstraints40.weighty = 1.0;
    gridBagConstraints40.insets = new Insets(5, 5, 5, 5);
    usersListPanel.add(usersListScrollPane, gridBagConstraints40);

    // Only one tab is added, so the tabbed pane shows just the Users list.
    usersTabbedPane.addTab("Users", usersListPanel);

    add(usersTabbedPane, BorderLayout.CENTER);
  }

  /**
   * These fields are public and static, so other classes reach the components through the class
   * rather than through a panel reference. Each constructed panel overwrites them all.
   */
  public static JCheckBox usersAccessControlOffCheckBox;
  public static JCheckBox usersAccessControlOnCheckBox;
  public static ButtonGroup usersAccessControlButtonGroup;
  public static JToolbarButton usersShowHideTreeButton;
  public static JToolbarButton usersRefreshButton;
  public static JToolbarButton usersPingButton;
  public static JToolbarButton usersAddUserButton;
  public static JToolbarButton usersEditUserButton;
  public static JToolbarButton usersDropUserButton;
  public static JPanel usersToolbarPanel;
  public static JTabbedPane usersTabbedPane;
  public static JPanel usersListPanel;
  public static JLabel usersAccessTitleLabel;
  public static JLabel usersCountLabel;
  public static JTable usersListTable;
  private static final long serialVersionUID = 1041255122269691907L;
}
