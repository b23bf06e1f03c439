/*
 * Shows the open connections of the selected database in a table and lets the user kill the
 * selected one. A Swing timer refreshes the table every refreshInterval seconds while the panel is
 * visible. All state is static and shared through the singleton built by init. init wires the
 * buttons, a popup menu and the component listeners. setCurrent must run before any refresh, since
 * it creates the timer and sets dbManager. A kill goes from the button or menu item to
 * killConnection, then to dbManager.killConnections, and then redraws the panel.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAConnectionInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBANative;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

/* ---------------- ConnectionsDisplayer ---------------- */

final class ConnectionsDisplayer implements TableDisplayerI, OpDisplayerI, ActionListener, ComponentListener {
  
  static ConnectionsDisplayer displayer;
  
  static DBManager           dbManager;
  
  static Timer                      connTimer;
  
  /**
   * The interval is in seconds: the default 10 becomes a 10000 ms timer. It is read only when the
   * timer is first created.
   */
  static int                        refreshInterval  = 10;
  
  static JPopupMenu                 connectionsMenu;
  
  static JMenuItem                  killConnectionItem;
  
  public static ConnectionsDisplayer init() {
    if (displayer == null) {
      displayer = new ConnectionsDisplayer();
      
      // Listening on the panel and three ancestors lets hiding or showing any of these levels stop
      // or restart the timer.
      EMConnectionsPanel.activeConnectionsPanel.addComponentListener(displayer);
      EMConnectionsPanel.activeConnectionsPanel.getParent().addComponentListener(displayer);
      EMConnectionsPanel.activeConnectionsPanel.getParent().getParent().addComponentListener(displayer);
      EMConnectionsPanel.activeConnectionsPanel.getParent().getParent().getParent().addComponentListener(displayer);
      
      EMConnectionsPanel.connectionsShowHideTreeButton.addActionListener(displayer);
      
      EMConnectionsPanel.connectionsRefreshButton.addActionListener(displayer);
      EMConnectionsPanel.connectionsPingButton.addActionListener(displayer);
      EMConnectionsPanel.connectionsKillButton.addActionListener(displayer);
      
      /* Connections panel popup menu */
      connectionsMenu = new JPopupMenu();
      JMenuItem killConnection = new JMenuItem("Kill connection...");
      killConnection.addActionListener(displayer);
      connectionsMenu.add(killConnection);
      
      // Kept so the click handlers can identify the item; the Kill button also reuses it.
      killConnectionItem = killConnection;
    }
    return displayer;
  }
  
  @Override
  public String getName() {
    return "Connections";
  }
  
  @Override
  public ImageIcon getIcon() {
    return EMUiResources.getConnectionsIcon();
  }
  
  @Override
  public void setCurrent(OpTreeObject opObject) {
    // An existing timer is stopped here and restarted by refreshGeneralPanel, so the countdown
    // restarts for the new selection.
    if (connTimer != null) {
      connTimer.stop();
    }
    else {
      connTimer = new Timer(refreshInterval * 1000, displayer);
    }
    
    if (dbManager != opObject.dbManager) {
      // Later timer ticks and kills act on this database.
      dbManager = opObject.dbManager;
    }
    
    try {
      EnterpriseManagerFrame.displayWaitCursor();
      refreshGeneralPanel();
      EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.connectionsPanel);
    }
    finally {
      // The default cursor comes back even if the refresh throws.
      EnterpriseManagerFrame.displayDefaultCursor();
    }
  }
  
  @Override
  public JPopupMenu getPopupMenu(int row) {
    // No popup is shown in lite mode or when no row is under the pointer (-1).
    if (EnterpriseManagerFrame.isEmgrLite || row == -1) return null;
    
    return connectionsMenu;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    
    if (source instanceof JButton) {
      actionPerformedFromButton(source);
    }
    else if (source instanceof JMenuItem) {
      actionPerformedFromMenuItem(source);
    }
    else if (source == connTimer) {
      // Timer ticks arrive here because the timer was created with this displayer as its listener.
      // Skipped while a row is selected: clearing the rows would drop the selection Kill acts on.
      if (EMConnectionsPanel.activeConnectionsTable.getSelectedRow() == -1) refreshConnectionsTable();
    }
  }
  
  void actionPerformedFromButton(Object source) {
    if (source == EMConnectionsPanel.connectionsShowHideTreeButton) EnterpriseManagerFrame.showHideTree();
    else if (source == EMConnectionsPanel.connectionsRefreshButton) refreshConnectionsTable();
    else if (source == EMConnectionsPanel.connectionsPingButton) DBDisplayer.pingDB();
    else if (source == EMConnectionsPanel.connectionsKillButton) actionPerformedFromMenuItem(killConnectionItem);
  }
  
  void actionPerformedFromMenuItem(Object source) {
    if (source == killConnectionItem) killConnection(EMConnectionsPanel.activeConnectionsTable.getSelectedRow());
  }
  
  @Override
  public void componentHidden(ComponentEvent e) {
    // Stops the timer when either the tabbed pane or the panel is no longer showing.
    if (connTimer != null
        && (!EMConnectionsPanel.connectionsTabbedPane.isShowing() || !EMConnectionsPanel.activeConnectionsPanel.isShowing()))
      connTimer.stop();
  }
  
  @Override
  public void componentMoved(ComponentEvent e) {
  }
  
  @Override
  public void componentResized(ComponentEvent e) {
  }
  
  @Override
  public void componentShown(ComponentEvent e) {
    // Restarts only a timer that setCurrent has already created.
    if (connTimer != null && EMConnectionsPanel.activeConnectionsPanel.isShowing() && !connTimer.isRunning())
      connTimer.start();
  }
  
  void refreshGeneralPanel() {
    EMConnectionsPanel.activeConnectionsTitleLabel.setText("Open Connections for " + dbManager.getName());
    refreshConnectionsTable();
    
    // This needs a non-null connTimer, so it works only after setCurrent has created one.
    if (!connTimer.isRunning()) connTimer.start();
  }
  
  /**
   * Positive IDs become text and all others become blank: 42 gives "42", and 0 gives "".
   */
  String formatID(long id) {
    String name = "";
    if (id > 0) {
      name += id;
    }
    return name;
  }
  
  void refreshConnectionsTable() {
    MtDBAConnectionInfo[] cons_list;
    Object[] cols;
    int cols_len;
    
    cons_list = dbManager.getConnectionsList();
    DefaultTableModel table_model = (DefaultTableModel) EMConnectionsPanel.activeConnectionsTable.getModel();
    // Clearing the rows also clears the selection, so Kill is disabled until the rows are rebuilt.
    table_model.setRowCount(0);
    EMConnectionsPanel.connectionsKillButton.setEnabled(false);
    if (cons_list == null) {
      // With a null list the label shows no count and the table stays empty.
      EMConnectionsPanel.activeConnectionsLabel.setText("Connections:");
    }
    else {
      int cons_len = cons_list.length;
      
      EMConnectionsPanel.activeConnectionsLabel.setText("Connections: " + cons_len);
      
      for (int i = 0; i < cons_len; i++) {
        cols_len = 8;
        cols = new Object[cols_len];
        
        cols[0] = new Integer(cons_list[i].conn_id);
        cols[1] = cons_list[i].client_node_name;
        cols[2] = cons_list[i].user_name;
        cols[3] = new Integer(cons_list[i].pid);
        cols[4] = new Integer(cons_list[i].call_count);
        cols[5] = formatID(cons_list[i].tranid);
        cols[6] = formatID(cons_list[i].blocked_tranid);
        cols[7] = MtDBANative.prettyPrintServerCall(cons_list[i].procedure_name);
        
        table_model.addRow(cols);
      }
      
      EnterpriseManagerFrame.updateTableSize(EMConnectionsPanel.activeConnectionsTable);
      // Kill is enabled only outside lite mode and when at least one row exists.
      if (!EnterpriseManagerFrame.isEmgrLite && cons_len > 0) {
        EMConnectionsPanel.connectionsKillButton.setEnabled(true);
      }
    }
    cons_list = null;
    cols = null;
  }
  
  void killConnection(int selectedRow) {
    int conn_id;
    
    if (selectedRow != -1) {
      // Column 0 holds the Integer connection ID written by refreshConnectionsTable.
      Integer fId = (Integer) EMConnectionsPanel.activeConnectionsTable.getValueAt(selectedRow, 0);
      String prompt = "Do you really want to remove connection with ID " + fId + "?";
      boolean response = DlgUtils.ask(prompt);
      if (response) {
        conn_id = fId.intValue();
        try {
          dbManager.killConnections(null, null, 0, conn_id);
        }
        catch (MtDBAException atde) {
          // The error is reported, but the panel is still refreshed below.
          DlgUtils.error(atde, dbManager.getQualifiedName());
        }
        refreshGeneralPanel();
      }
    }
    else {
      DlgUtils.info("You need to first select a table row.");
    }
  }
}
