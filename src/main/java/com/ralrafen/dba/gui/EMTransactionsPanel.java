/*
 * Builds the active-transactions view. A toolbar strip runs across the top, with four icon
 * buttons, a logo on the right and a separator underneath. The centre holds a tabbed pane whose
 * single tab has a title, a caption and an empty, read-only table with eleven columns. The
 * constructor builds the whole layout once through initComponents and attaches no listeners. Other
 * code must therefore wire the buttons and fill the table through the public static fields.
 * Because those fields are static, each new instance reassigns them, and they then point at the
 * components of the most recently built panel.
 */
package com.ralrafen.dba.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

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

/**Panel for displaying the active transactions.*/
public class EMTransactionsPanel extends JPanel {

  public EMTransactionsPanel() {
    // The components exist only after this call, so the static fields stay null until the first
    // panel has been constructed.
    initComponents();
  }

  private void initComponents() {
    // Every component is created first and then configured and added top to bottom. The toolbar,
    // scroll pane, logo label and separator are locals, so only the fields declared below stay
    // reachable for later wiring.
    transactionsToolbarPanel = new JPanel();
    JToolBar transactionsToolBar = new JToolBar();
    transactionsShowHideTreeButton = new JToolbarButton();
    transactionsRefreshButton = new JToolbarButton();
    transactionsPingButton = new JToolbarButton();
    transactionsRollbackButton = new JToolbarButton();
    JLabel jLabel2 = new JLabel();
    JSeparator jSeparator3 = new JSeparator();
    transactionsTabbedPane = new JTabbedPane();
    activeTransactionsPanel = new JPanel();
    activeTransactionsTitleLabel = new JLabel();
    activeTransactionsLabel = new JLabel();
    JScrollPane activeTransactionsScrollPane = new JScrollPane();
    activeTransactionsTable = EnterpriseManagerFrame.createCustomScrollableJTable();

    setLayout(new BorderLayout());

    transactionsToolbarPanel.setLayout(new GridBagLayout());

    transactionsToolBar.setFloatable(false);
    // Each icon is loaded from the classpath with getResource, which returns null when the path is
    // absent. The icon files must be packaged at exactly these locations for the panel to build.
    transactionsShowHideTreeButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_showhide.gif")));
    transactionsShowHideTreeButton.setToolTipText("Show/Hide tree");
    // A non-focusable toolbar button does not take keyboard focus when clicked, so focus stays
    // where it was, for example on the table.
    transactionsShowHideTreeButton.setFocusable(false);
    transactionsShowHideTreeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    transactionsShowHideTreeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    transactionsToolBar.add(transactionsShowHideTreeButton);

    transactionsRefreshButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_refresh.gif")));
    transactionsRefreshButton.setToolTipText("Refresh transactions information");
    transactionsRefreshButton.setFocusable(false);
    transactionsRefreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
    transactionsRefreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    transactionsToolBar.add(transactionsRefreshButton);

    transactionsPingButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_ping.gif")));
    transactionsPingButton.setToolTipText("Ping database");
    transactionsPingButton.setFocusable(false);
    transactionsPingButton.setHorizontalTextPosition(SwingConstants.CENTER);
    transactionsPingButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    transactionsToolBar.add(transactionsPingButton);

    transactionsRollbackButton.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/imb_tran_del.gif")));
    transactionsRollbackButton.setToolTipText("Abort selected active transaction");
    transactionsRollbackButton.setFocusable(false);
    transactionsRollbackButton.setHorizontalTextPosition(SwingConstants.CENTER);
    transactionsRollbackButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    transactionsToolBar.add(transactionsRollbackButton);

    // Toolbar panel grid: in row 0, column 0 holds the toolbar, which takes all spare width
    // (weightx 1, fill BOTH), and column 1 holds the logo, pinned to the right. Row 1 is the
    // separator, spanning both columns.
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    transactionsToolbarPanel.add(transactionsToolBar,
                                 gridBagConstraints1);

    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/logo_matisse_160x38.gif")));
    jLabel2.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel2.setIconTextGap(0);
    jLabel2.setMaximumSize(new Dimension(32767, 32767));
    jLabel2.setVerticalTextPosition(SwingConstants.BOTTOM);
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.anchor = GridBagConstraints.EAST;
    transactionsToolbarPanel.add(jLabel2, gridBagConstraints2);

    // The separator colour is read from the look-and-feel defaults that are current when the panel
    // is constructed.
    jSeparator3.setForeground(UIManager.getDefaults().getColor("Separator.shadow"));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.gridwidth = 2;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    transactionsToolbarPanel.add(jSeparator3, gridBagConstraints3);

    add(transactionsToolbarPanel, BorderLayout.NORTH);

    transactionsTabbedPane.setName("dbTabbedPane");

    activeTransactionsPanel.setLayout(new GridBagLayout());

    activeTransactionsTitleLabel.setFont(new Font("Dialog",
                                                  Font.BOLD,
                                                  18));
    activeTransactionsTitleLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralrafen/dba/gui/icons/ipl_dba_tran.gif")));
    activeTransactionsTitleLabel.setText("Active Transactions");
    activeTransactionsTitleLabel.setIconTextGap(15);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    // Each child of this panel uses gridwidth REMAINDER, so each one ends its row, and the title,
    // caption and table stack vertically in that order.
    gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.anchor = GridBagConstraints.WEST;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new Insets(10, 10, 5, 10);
    activeTransactionsPanel.add(activeTransactionsTitleLabel,
                                gridBagConstraints4);

    activeTransactionsLabel.setText("Transactions:");
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints5.anchor = GridBagConstraints.WEST;
    gridBagConstraints5.weightx = 1.0;
    gridBagConstraints5.insets = new Insets(5, 5, 0, 5);
    activeTransactionsPanel.add(activeTransactionsLabel,
                                gridBagConstraints5);

    // The model starts with no rows. The eleven names fix the columns, and the types and canEdit
    // arrays below are indexed by the same column position, so adding or reordering a column means
    // editing all three in step.
    activeTransactionsTable.setModel(new DefaultTableModel(new Object[][]{ },
                                                           new String[]{
      "ID", "Connection ID", "Hostname", "Username",
      "Process ID",
      "Priority", "Start LTime", "Read", "Write",
      "Create",
      "Delete"}) {

      // JTable picks a cell renderer by these classes. Priority, Start LTime and the four counters
      // are Numbers and render right-aligned, while ID, Connection ID and Process ID fall back to
      // the Object renderer, which uses toString.
      Class[] types = new Class[]{Object.class,
      Object.class, String.class, String.class,
      Object.class, Integer.class, Long.class,
      Integer.class, Integer.class, Integer.class,
      Integer.class};

      // Every entry is false, so no cell can be edited in place and the table is display-only.
      boolean[] canEdit = new boolean[]{false, false,
      false, false, false, false, false, false,
      false, false, false};

      @Override
      public Class getColumnClass(int columnIndex) {
        // columnIndex is a model index, so users dragging columns in the view do not change which
        // type is returned. Only 0 to 10 are valid.
        return types[columnIndex];
      }

      @Override
      public boolean isCellEditable(int rowIndex,
                                    int columnIndex) {
        // Editability depends only on the column; rowIndex is ignored, so every row follows the
        // same rule.
        return canEdit[columnIndex];
      }
    });
    activeTransactionsTable.setPreferredSize(new Dimension(525, 20));
    activeTransactionsScrollPane.setViewportView(activeTransactionsTable);

    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints6.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    gridBagConstraints6.weightx = 1.0;
    // gridheight REMAINDER plus weighty 1 makes the scroll pane the last row and gives it all
    // extra vertical space. The table area therefore grows with the window, while the labels keep
    // their natural height.
    gridBagConstraints6.weighty = 1.0;
    gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
    activeTransactionsPanel.add(activeTransactionsScrollPane,
                                gridBagConstraints6);

    transactionsTabbedPane.addTab("General", activeTransactionsPanel);

    add(transactionsTabbedPane, BorderLayout.CENTER);
  }

  public static JToolbarButton transactionsShowHideTreeButton;
  public static JToolbarButton transactionsRefreshButton;
  public static JToolbarButton transactionsPingButton;
  public static JToolbarButton transactionsRollbackButton;
  public static JPanel transactionsToolbarPanel;
  public static JTabbedPane transactionsTabbedPane;
  public static JPanel activeTransactionsPanel;
  public static JLabel activeTransactionsTitleLabel;
  public static JLabel activeTransactionsLabel;
  public static JTable activeTransactionsTable;
  private static final long serialVersionUID = -603711787966712677L;
}
