/*
 * Lists the active transactions of the selected database in a table that refreshes every 10
 * seconds, and lets the user abort the selected one. init builds the single instance, wires its
 * listeners and builds the popup menu. The first setCurrent call creates the timer, and every call
 * sets the shared static dbManager and then refreshes, which starts the timer. actionPerformed
 * sends button, menu item and timer events to separate handlers. componentShown and
 * componentHidden start and stop polling as the panel appears or disappears.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBATransactionInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

final class TransactionsDisplayer implements TableDisplayerI, OpDisplayerI, 
    ActionListener, ComponentListener {

  static TransactionsDisplayer displayer;

  static DBManager dbManager;

  static Timer tranTimer;
  /**
   * Seconds; read only when the timer is created in the first setCurrent call.
   */
  static int refreshInterval = 10;

  static JPopupMenu transactionsMenu;
  static JMenuItem abortTransactionItem;

  /**
   * The panel and its three nearest ancestors get the component listener, so show and hide events
   * from any enclosing container reach this object.
   */
  public static TransactionsDisplayer init() {
    if (displayer == null) {
      displayer = new TransactionsDisplayer();

      EMTransactionsPanel.activeTransactionsPanel.addComponentListener(displayer);
      EMTransactionsPanel.activeTransactionsPanel.getParent().addComponentListener(displayer);
      EMTransactionsPanel.activeTransactionsPanel.getParent().getParent().addComponentListener(displayer);
      EMTransactionsPanel.activeTransactionsPanel.getParent().getParent().getParent().addComponentListener(displayer);

      EMTransactionsPanel.transactionsShowHideTreeButton.addActionListener(displayer);
      EMTransactionsPanel.transactionsRefreshButton.addActionListener(displayer);
      EMTransactionsPanel.transactionsPingButton.addActionListener(displayer);
      EMTransactionsPanel.transactionsRollbackButton.addActionListener(displayer);

      //////////////////////////////////////////////////////////////////////
      // transactionsMenu: The popup menu for the transactions panel table.
      //////////////////////////////////////////////////////////////////////
      transactionsMenu = new JPopupMenu();
      JMenuItem jmi;

      jmi = new JMenuItem("Abort transaction...");
      jmi.addActionListener(displayer);
      transactionsMenu.add(jmi);
      abortTransactionItem = jmi;
    }
    return displayer;
  }

  public String getName() {
    return "Transactions";
  }

  public javax.swing.ImageIcon getIcon() {
    return EMUiResources.getTransactionsIcon();
  }

  /**
   * On first use the timer is created here; later calls stop it, and refreshGeneralPanel starts it
   * again.
   */
  public void setCurrent(OpTreeObject opObj) {
    if (tranTimer != null) {
      tranTimer.stop();
    } else {
      tranTimer = new javax.swing.Timer(refreshInterval * 1000, displayer);
    }

    if (dbManager != opObj.dbManager) {
      dbManager = opObj.dbManager;
    }

    // finally restores the default cursor even when the refresh throws.
    try {
      EnterpriseManagerFrame.displayWaitCursor();
      refreshGeneralPanel();
      EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.transactionsPanel);
    } finally {
      EnterpriseManagerFrame.displayDefaultCursor();
    }
  }

  /**
   * No menu is offered when the click is not on a row.
   */
  public JPopupMenu getPopupMenu(int row) {
    if (row != -1) {
      return transactionsMenu;
    }

    return null;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    Object source = actionEvent.getSource();

    // Dispatch goes by type first; the timer is neither a button nor a menu item, so it falls to
    // the last branch.
    if (source instanceof JButton) {
      actionPerformedFromButton(source);
    } else if (source instanceof JMenuItem) {
      actionPerformedFromMenuItem(source);
    } else if (source == tranTimer) {
      // Skipped while a row is selected: clearing the rows would drop the selection Rollback acts on.
      if (EMTransactionsPanel.activeTransactionsTable.getSelectedRow() == -1) refreshTransactionsTable();
    }
  }

  public void actionPerformedFromButton(Object source) {
    if (source == EMTransactionsPanel.transactionsShowHideTreeButton) {
      EnterpriseManagerFrame.showHideTree();
    } else if (source == EMTransactionsPanel.transactionsRefreshButton) {
      refreshTransactionsTable();
    } else if (source == EMTransactionsPanel.transactionsPingButton) {
      DBDisplayer.pingDB();
    } else if (source == EMTransactionsPanel.transactionsRollbackButton) {
      // Rollback goes through the menu path, so both act on the same selected row.
      actionPerformedFromMenuItem(abortTransactionItem);
    }
  }

  public void actionPerformedFromMenuItem(Object source) {
    if (source == abortTransactionItem) {
      abortTransaction(EMTransactionsPanel.activeTransactionsTable.getSelectedRow());
    }
  }

  /**
   * Polling stops once either the tabbed pane or the transactions panel is off screen.
   */
  public void componentHidden(ComponentEvent componentEvent) {
    if (tranTimer != null) {
      if (EMTransactionsPanel.transactionsTabbedPane.isShowing() == false) {
        tranTimer.stop();
      }
    }

    if (tranTimer != null && EMTransactionsPanel.activeTransactionsPanel.isShowing() == false) {
      tranTimer.stop();
    }
  }

  public void componentMoved(ComponentEvent componentEvent) {
  }

  public void componentResized(ComponentEvent componentEvent) {
  }

  /**
   * Does nothing before the first setCurrent call, because the timer does not exist yet.
   */
  public void componentShown(ComponentEvent componentEvent) {

    if (tranTimer != null) {
      if (EMTransactionsPanel.activeTransactionsPanel.isShowing()) {
        if (tranTimer.isRunning() == false) {
          tranTimer.start();
        }
      }
    }
  }

  public void refreshGeneralPanel() {
    EMTransactionsPanel.activeTransactionsTitleLabel.setText("Active Transactions for " + dbManager.getName());

    refreshTransactionsTable();
    // Start the transactions timer if it is not running.
    if (tranTimer.isRunning() == false) {
      tranTimer.start();
    }
  }

  public void refreshTransactionsTable() {
    MtDBATransactionInfo tInfo[] = dbManager.getTransactionsList();
    JTable transTable = EMTransactionsPanel.activeTransactionsTable;
    DefaultTableModel model = (DefaultTableModel) transTable.getModel();
    String transactionCountString;

    model.setRowCount(0);
    EMTransactionsPanel.transactionsRollbackButton.setEnabled(false);

    transactionCountString = "Transactions: No transaction active";

    if ((tInfo != null) && (tInfo.length > 0)) {
      int numTrans = tInfo.length;

      transactionCountString = "Transactions: " + numTrans;
      for (int i = 0; i < numTrans; i++) {
        // Transaction ID is column 0, stored as a Long, which abortTransaction reads back.
        model.addRow(new Object[] { new Long(tInfo[i].tid), new Integer(tInfo[i].connid), tInfo[i].node_name,
            tInfo[i].user_name, new Integer(tInfo[i].pid), new Integer(tInfo[i].priority),
            new Long(tInfo[i].start_ltime), new Integer(tInfo[i].read_count), new Integer(tInfo[i].write_count),
            new Integer(tInfo[i].create_count), new Integer(tInfo[i].delete_count), });
      }

      // Table size is adjusted only when rows were added.
      EnterpriseManagerFrame.updateTableSize(transTable);

      if (numTrans > 0) {
        EMTransactionsPanel.transactionsRollbackButton.setEnabled(true);
      }
    }

    EMTransactionsPanel.activeTransactionsLabel.setText(transactionCountString);
    tInfo = null;
  }

  /**
   * getValueAt takes view coordinates, so the selected view row is passed straight through; the
   * cast relies on column 0 holding a Long.
   */
  void abortTransaction(int viewRow) {
    Long tid;

    if (viewRow != -1) {
      tid = (Long) EMTransactionsPanel.activeTransactionsTable.getValueAt(viewRow, 0);
      if (DlgUtils.ask("Do you really want to abort transaction with ID " + tid + "?")) {
        try {
          dbManager.abortTransaction(tid);
        } catch (MtDBAException dbe) {
          DlgUtils.error(dbe, dbManager.getQualifiedName());
        }
        // Refreshes after both a successful abort and a reported error.
        refreshTransactionsTable();
      }
    } else {
      DlgUtils.info("You need to first select a table row.");
    }
  }

}
