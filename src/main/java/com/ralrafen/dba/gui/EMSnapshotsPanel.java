/*
 * Builds the snapshots view: a toolbar strip across the top and a single "General" tab below it.
 * The tab stacks a title, a bordered "Current" box holding logical time and date labels, a count
 * label and the snapshot table. The constructor calls initComponents once, which creates the
 * components, keeps most of them in the public static fields and lays them out with GridBagLayout,
 * except for the two-by-two GridLayout of the Current box. Each toolbar button gets only an icon
 * and a tooltip here; only the drop button's enabled state is set, starting disabled.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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

/**Panel for displaying and tagging the database snapshots (named logical times).*/
public class EMSnapshotsPanel extends JPanel {

  /**
   * Builds all components at once. The value labels have no text and the table has no rows until
   * they are filled elsewhere.
   */
  public EMSnapshotsPanel() {
    initComponents();
  }

  /**
   * Creates the components first and then configures and assembles them. The toolbar, separator,
   * Current box, its two caption labels and the table's scroll pane are locals, reachable only
   * through their parents.
   */
  private void initComponents() {
    snapshotsToolbarPanel = new JPanel();
    JToolBar snapshotsToolBar = new JToolBar();
    snapshotsShowHideTreeButton = new JToolbarButton();
    snapshotsRefreshButton = new JToolbarButton();
    snapshotsPingButton = new JToolbarButton();
    newSnapshotButton = new JToolbarButton();
    dropSnapshotButton = new JToolbarButton();
    JSeparator jSeparator1 = new JSeparator();
    snapshotsTabbedPane = new JTabbedPane();
    snapshotsListPanel = new JPanel();
    snapshotsTitleLabel = new JLabel();
    JPanel snapshotsCurrentPanel = new JPanel();
    JLabel snapshotsCurrentLogicalTimeLabel = new JLabel();
    snapshotsCurrentLogicalTimeText = new JLabel();
    JLabel snapshotsCurrentDateLabel = new JLabel();
    snapshotsCurrentDateText = new JLabel();
    snapshotsCountLabel = new JLabel();
    JScrollPane snapshotsListScrollPane = new JScrollPane();
    snapshotsListTable = EnterpriseManagerFrame.createCustomScrollableJTable();

    setLayout(new BorderLayout());

    snapshotsToolbarPanel.setLayout(new GridBagLayout());

    // A non-floatable toolbar cannot be dragged out of the panel. Each non-focusable button leaves
    // keyboard focus on the table when clicked.
    snapshotsToolBar.setFloatable(false);
    snapshotsShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    snapshotsShowHideTreeButton.setToolTipText("Show/Hide tree");
    snapshotsShowHideTreeButton.setFocusable(false);
    snapshotsShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    snapshotsShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    snapshotsToolBar.add(snapshotsShowHideTreeButton);

    snapshotsRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
    snapshotsRefreshButton.setToolTipText("Refresh database snapshots information");
    snapshotsRefreshButton.setFocusable(false);
    snapshotsRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
    snapshotsRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    snapshotsToolBar.add(snapshotsRefreshButton);

    snapshotsPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
    snapshotsPingButton.setToolTipText("Ping database");
    snapshotsPingButton.setFocusable(false);
    snapshotsPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
    snapshotsPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    snapshotsToolBar.add(snapshotsPingButton);

    // This button uses the generic new-item icon.
    newSnapshotButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_opctrl_new.gif")));
    newSnapshotButton.setToolTipText("Tag the current logical time as a new database snapshot");
    newSnapshotButton.setFocusable(false);
    newSnapshotButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newSnapshotButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    snapshotsToolBar.add(newSnapshotButton);

    // Enabled by the displayer only while the table lists snapshots.
    dropSnapshotButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_opctrl_del.gif")));
    dropSnapshotButton.setToolTipText("Drop selected database snapshot");
    dropSnapshotButton.setEnabled(false);
    dropSnapshotButton.setFocusable(false);
    dropSnapshotButton.setHorizontalTextPosition(SwingConstants.CENTER);
    dropSnapshotButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    snapshotsToolBar.add(dropSnapshotButton);

    // The toolbar goes in row 0 and fills the width; the separator in row 1 draws a themed line
    // under it.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    snapshotsToolbarPanel.add(snapshotsToolBar, gridBagConstraints1);

    // Takes the separator colour from the current look and feel's defaults so the line matches the
    // theme.
    jSeparator1.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    snapshotsToolbarPanel.add(jSeparator1, gridBagConstraints2);

    add(snapshotsToolbarPanel, BorderLayout.NORTH);

    // Every child below ends its row with REMAINDER, so the title, Current box, count label and
    // table stack vertically in the order added.
    snapshotsListPanel.setLayout(new GridBagLayout());

    snapshotsTitleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    snapshotsTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_db_restore.gif")));
    snapshotsTitleLabel.setText("Database Snapshots");
    snapshotsTitleLabel.setIconTextGap(15);
    // The title fills the width and, with no vertical weight, keeps its preferred height at the
    // top.
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.insets = new Insets(10, 10, 10, 10);
    snapshotsListPanel.add(snapshotsTitleLabel, gridBagConstraints3);

    // Label/value pairs fill the two columns row by row.
    snapshotsCurrentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Current"));
    // GridLayout makes all four cells the same size, with an 8-pixel gap between the two rows.
    snapshotsCurrentPanel.setLayout(new GridLayout(2, 2, 0, 8));

    snapshotsCurrentLogicalTimeLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itb_ltime.gif")));
    snapshotsCurrentLogicalTimeLabel.setText("Logical time:");
    snapshotsCurrentPanel.add(snapshotsCurrentLogicalTimeLabel);
    // The value label has no text here and is reachable only through its static field.
    snapshotsCurrentPanel.add(snapshotsCurrentLogicalTimeText);

    snapshotsCurrentDateLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/itb_date.gif")));
    snapshotsCurrentDateLabel.setText("Date:");
    snapshotsCurrentPanel.add(snapshotsCurrentDateLabel);
    snapshotsCurrentPanel.add(snapshotsCurrentDateText);

    // The Current box stretches across the width but gets no extra height, which is left to the
    // table.
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
    snapshotsListPanel.add(snapshotsCurrentPanel, gridBagConstraints4);

    snapshotsCountLabel.setText("Snapshots:");
    // The count label has no fill and a 7-pixel left inset, the same as the table's inset, so it
    // lines up with the table's left edge.
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints5.anchor = GridBagConstraints.WEST;
    gridBagConstraints5.insets = new Insets(5, 7, 0, 0);
    snapshotsListPanel.add(snapshotsCountLabel, gridBagConstraints5);

    // MonitorTableCellRenderer puts its icons on the columns named "Label" and "Logical Time", so
    // the headers must keep these names. Both columns are String so that renderer (registered for
    // Object) draws them.
    snapshotsListTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                      new String[]{"Label", "Logical Time"}) {

      // One class per column header, in order. getColumnClass reads this array by index.
      Class[] types = new Class[]{String.class, String.class};

      // Both entries are false, so neither column is ever editable.
      boolean[] canEdit = new boolean[]{false, false};

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex,
                                    int columnIndex) {
        return canEdit[columnIndex];
      }
    });
    snapshotsListScrollPane.setViewportView(snapshotsListTable);

    // The only constraints with weighty, so the table's scroll pane takes all the height below the
    // count label. gridheight REMAINDER makes it the last row.
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints6.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    gridBagConstraints6.weightx = 1.0;
    gridBagConstraints6.weighty = 1.0;
    gridBagConstraints6.insets = new Insets(5, 7, 5, 7);
    snapshotsListPanel.add(snapshotsListScrollPane, gridBagConstraints6);

    // The only tab, so the tabbed pane shows a single "General" tab.
    snapshotsTabbedPane.addTab("General", snapshotsListPanel);

    // The tabbed pane goes CENTER, filling everything below the toolbar strip.
    add(snapshotsTabbedPane, BorderLayout.CENTER);
  }

  /**
   * Static but assigned by initComponents, so they refer to the components of the most recently
   * built panel.
   */
  public static JPanel snapshotsToolbarPanel;
  public static JToolbarButton snapshotsShowHideTreeButton;
  public static JToolbarButton snapshotsRefreshButton;
  public static JToolbarButton snapshotsPingButton;
  public static JToolbarButton newSnapshotButton;
  public static JToolbarButton dropSnapshotButton;
  public static JTabbedPane snapshotsTabbedPane;
  public static JPanel snapshotsListPanel;
  public static JLabel snapshotsTitleLabel;
  public static JLabel snapshotsCurrentLogicalTimeText;
  public static JLabel snapshotsCurrentDateText;
  public static JLabel snapshotsCountLabel;
  public static JTable snapshotsListTable;
  /**
   * Fixed because JPanel is Serializable.
   */
  private static final long serialVersionUID = 2841077390626731459L;
}
