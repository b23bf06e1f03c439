/*
 * Drives the replication pane for the selected database. The one shared instance from init listens
 * to the panel's buttons, the replicate dialog's controls and show/hide events on the panel.
 * setCurrent records the selected database manager and calls refreshGeneralPanel. That method
 * reads the replication info, decides which side is master and which is replica, and looks up the
 * peer database in the host tree. It then fills the title, master and replica sections and enables
 * the Establish or Disestablish button. All state is static, so init must run before setCurrent
 * (the timer's listener is displayer), and setCurrent must run before any refresh, which
 * dereferences dbManager and replicateTimer.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAReplicationInfo;
import com.ralrafen.dba.cmd.MtDBAServerInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.Timer;
import javax.swing.tree.TreeNode;

final class ReplicationDisplayer 
extends Object
implements OpDisplayerI, ActionListener, ComponentListener {

  /**
   * The single instance created by init; it is registered as every listener and passed to the
   * Swing timer.
   */
  static ReplicationDisplayer displayer;
  static DBManager dbManager;
  /**
   * Replication info from the last refresh, read by showDisestablishReplicationDlg for mode,
   * state, hostname and dbname; it is null when getReplicationInfos returned null, and then the
   * Disestablish button is left disabled.
   */
  static MtDBAReplicationInfo currentReplicationInfo;
  /**
   * Created by the first setCurrent and reused after that; it stays null until then, so
   * componentShown and componentHidden do nothing before a database has been selected.
   */
  static Timer replicateTimer = null;
  /**
   * Read only when the timer is created, as seconds times 1000 for the timer's millisecond delay
   * (10 gives 10000 ms), so changing it afterwards does not alter the running timer.
   */
  static int refreshInterval = 10; // 10 secondes

  // To know if a choice was made or not in the replication dialog.
  static boolean replicateOK;


  public String getName() {
    return "Replication";
  }
  
  public ImageIcon getIcon() {
    return EMUiResources.getReplicationIcon();
  }

  public void setCurrent(OpTreeObject opTreeObject) {
    try {
      // Stopping here pauses periodic refreshes while the manager is switched; refreshGeneralPanel
      // restarts the timer at its end.
      if (replicateTimer != null) {
        replicateTimer.stop();
      } else {
        replicateTimer = new Timer(refreshInterval * 1000, displayer);
      }

      if (dbManager != opTreeObject.dbManager) {
        dbManager = opTreeObject.dbManager;
      }

      // Display the replication panel.
      EnterpriseManagerFrame.displayWaitCursor();

      refreshGeneralPanel();

      EnterpriseManagerFrame.showSelectedPane(
          EnterpriseManagerPanel.replicationPanel);
    
    } catch (Exception ex) {
      // An exception skips showSelectedPane, so the previously shown pane stays visible while the
      // error is reported.
      DlgUtils.error(ex, dbManager.getQualifiedName());
    
    } finally {
      EnterpriseManagerFrame.displayDefaultCursor();
    }
  }


  /**
   * Only the first call creates the instance and registers it, so repeated calls never add
   * duplicate listeners.
   */
  public static ReplicationDisplayer init() {
    if (displayer == null) {
      displayer = new ReplicationDisplayer();
      
      // Add components listeners
      EMReplicationPanel.replicationGeneralPanel.addComponentListener(displayer);
      // The general panel and three of its ancestors are watched so that hiding or showing any
      // enclosing container also reaches componentShown or componentHidden; the panel must already
      // have three ancestors here or getParent returns null.
      EMReplicationPanel.replicationGeneralPanel.getParent().addComponentListener(displayer);
      EMReplicationPanel.replicationGeneralPanel.getParent().getParent().addComponentListener(displayer);
      EMReplicationPanel.replicationGeneralPanel.getParent().getParent().getParent().addComponentListener(displayer);

      // Add actions Listeners.
      EMReplicationPanel.replicationShowHideTreeButton.addActionListener(displayer);
      EMReplicationPanel.replicationRefreshButton.addActionListener(displayer);
      EMReplicationPanel.replicationPingButton.addActionListener(displayer);
      EMReplicationPanel.replicationEstablishButton.addActionListener(displayer);
      EMReplicationPanel.replicationDisestablishButton.addActionListener(displayer);

      // Add ActionListener to the replicate dialog
      EnterpriseManagerFrame.dbReplicateHostComboBox.addActionListener(displayer);
      // JCheckBox is not a JButton, so actionPerformed takes no branch for these two;
      // establishReplication reads the no-retry box directly instead.
      EnterpriseManagerFrame.dbReplicateRetryCheckBox.addActionListener(displayer);
      EnterpriseManagerFrame.dbReplicateNoRetryCheckBox.addActionListener(displayer);
      EnterpriseManagerFrame.dbReplicateOKButton.addActionListener(displayer);
      EnterpriseManagerFrame.dbReplicateCancelButton.addActionListener(displayer);
    }

    return displayer;
  }


  public void actionPerformed(ActionEvent actionEvent) {
    // Dispatch is by source: the type checks come first, and the Timer, being neither a JButton
    // nor a JComboBox, reaches the last branch.
    Object source = actionEvent.getSource();
    
    if (source instanceof JButton) {
      actionPerformedFromButton(source);
    
    } else if (source instanceof JComboBox) {
      actionPerformedFromComboBox(source);

    } else if (source == replicateTimer){
      refreshGeneralPanel();
    }
  }

  /**
  * Make different action depending on button pressed.
  */
  public void actionPerformedFromButton(Object source) {
    // One handler serves both the panel buttons and the dialog's OK and Cancel buttons, which hide
    // the dialog and set replicateOK for establishReplication to read after showDbReplicateDlg
    // returns.
    if (source == EMReplicationPanel.replicationShowHideTreeButton) {
      EnterpriseManagerFrame.showHideTree();

    } else if (source == EMReplicationPanel.replicationRefreshButton) {
      refreshGeneralPanel();

    } else if (source == EMReplicationPanel.replicationPingButton) {
      DBDisplayer.pingDB();

    } else if (source == EMReplicationPanel.replicationEstablishButton) {
      establishReplication();

    } else if (source == EMReplicationPanel.replicationDisestablishButton) {
      showDisestablishReplicationDlg();

    } else if (source == EnterpriseManagerFrame.dbReplicateOKButton) {
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.dbReplicateDialog);
      replicateOK = true;

    } else if (source == EnterpriseManagerFrame.dbReplicateCancelButton) {
      ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.dbReplicateDialog);
      replicateOK = false;
    }
  }


  /**
  * Make different action depending on combobox changed.
  */
  void actionPerformedFromComboBox(Object source) {
    // The new list for the chosen host leaves out the current database and offline ones, as
    // getDatabaseList does.
    if (source == EnterpriseManagerFrame.dbReplicateHostComboBox) {
      Vector<String> databaseList = getDatabaseList( (String)EnterpriseManagerFrame.dbReplicateHostComboBox.getSelectedItem());
      EnterpriseManagerFrame.dbReplicateDatabaseComboBox.setModel(new DefaultComboBoxModel(databaseList));
    }
  }


  public void componentHidden(ComponentEvent componentEvent) {
    // The timer stops when either the tabbed pane or the general panel no longer shows, whichever
    // watched container raised the event.
    if (replicateTimer != null && (! EMReplicationPanel.replicationTabbedPane.isShowing() 
       || !EMReplicationPanel.replicationGeneralPanel.isShowing())) {
      replicateTimer.stop();
    }
  }


  public void componentMoved(ComponentEvent componentEvent) {
    
  }


  public void componentResized(ComponentEvent componentEvent) {
    
  }


  public void componentShown(ComponentEvent componentEvent) {
    // The timer restarts only when the general panel is actually showing and the timer is not
    // already running, so repeated shown events from several ancestors start it once.
    if (replicateTimer != null 
    && EMReplicationPanel.replicationGeneralPanel.isShowing() 
    && ! replicateTimer.isRunning()) {
      replicateTimer.start();
    }
  }


  /**
   * Fills the three sections from one read of replication info. Example: if this database is
   * MASTER, its own name and info go to the master section, and the replica section gets the peer
   * named by replicationInfo. If it is REPLICA the roles swap. Any other mode enables only
   * Establish.
   */
  static void refreshGeneralPanel() {
    String canonicalName = "not available";
    String invCanonicalName = "not available";

    MtDBAReplicationInfo replicationInfo = null;
    MtDBAReplicationInfo masterReplicationInfo = null;
    MtDBAReplicationInfo invReplicationInfo = null;
    MtDBAServerInfo serverInfo = null;
    MtDBAServerInfo invServerInfo = null;

    DBManager invDBManager = null;

    boolean establishEnabled = false;
    boolean disestablishEnabled = false;
    

    // A null result skips every branch: both buttons stay disabled, both names stay "not
    // available", and the title keeps its default.
    replicationInfo = dbManager.getReplicationInfos();
    currentReplicationInfo = replicationInfo;

    if (replicationInfo != null) {
        if (replicationInfo.replicationMode == MtDBAReplicationInfo.MASTER) {
        canonicalName = dbManager.getQualifiedName();
        masterReplicationInfo = replicationInfo;
        serverInfo = dbManager.getServerInfos();

        // In master mode the hostname, dbname and qualified name in replicationInfo identify the
        // peer database, not this one.
        invCanonicalName = replicationInfo.getQualifiedName();

        DBTreeObject invDBTreeObject = getConnectedDBTreeObject(
            replicationInfo.hostname,
            replicationInfo.dbname);

        // Peer details are read only when the peer is in the tree and online; otherwise
        // invReplicationInfo stays null, so the replica section shows "not available".
        if (invDBTreeObject != null && invDBTreeObject.isOnline()) {
            invDBManager = invDBTreeObject.dbManager;

            invReplicationInfo = invDBManager.getReplicationInfos();
            invServerInfo = invDBManager.getServerInfos();
        }
        // A master can only disestablish.
        establishEnabled = false;
        disestablishEnabled = true;

      } else if (replicationInfo.replicationMode == MtDBAReplicationInfo.REPLICA) {
        // The "inv" variables now hold this database, and the master variables are filled from the
        // peer.
        invCanonicalName = dbManager.getQualifiedName();
        invReplicationInfo = replicationInfo;
        invServerInfo = dbManager.getServerInfos();

        canonicalName = replicationInfo.getQualifiedName();

        DBTreeObject invDBTreeObject = getConnectedDBTreeObject(
            replicationInfo.hostname,
            replicationInfo.dbname);

        if (invDBTreeObject != null && invDBTreeObject.isOnline()) {
            invDBManager = invDBTreeObject.dbManager;

            masterReplicationInfo = invDBManager.getReplicationInfos();
            serverInfo = invDBManager.getServerInfos();
        }
        establishEnabled = false;
        // A replica may disestablish only when its state is exactly "NOT CONNECTED"; "CONNECTED"
        // or "CONNECTING" leaves the button disabled. invReplicationInfo was set from
        // replicationInfo just above, so it is not null here.
        if (invReplicationInfo.state.compareTo("NOT CONNECTED") == 0) {
            disestablishEnabled = true;
        } else {
            disestablishEnabled = false;
        }
        
      } else {
        // Both sections receive replicationInfo, but its mode matches neither MASTER nor REPLICA,
        // so each section fills its fields with "not available".
        invCanonicalName = "not available";
        canonicalName = "not available";
        invReplicationInfo = replicationInfo;
        masterReplicationInfo = replicationInfo;
        invServerInfo = null;
        serverInfo = null;

        establishEnabled = true;
        disestablishEnabled = false;
      }

    }
    
    updateMenubar(establishEnabled, disestablishEnabled);

    refreshGeneralPanelTitle(replicationInfo);

    // Is current db the replication's master ?
    refreshGeneralPanelMaster(canonicalName, masterReplicationInfo, serverInfo);

    // Is current db the replication's replica ?
    refreshGeneralPanelReplica(invCanonicalName, invReplicationInfo, invServerInfo);

    
    // This restarts the timer that setCurrent stopped; it needs replicateTimer to be non-null,
    // which only setCurrent guarantees.
    if (!replicateTimer.isRunning()) {
      replicateTimer.start();
    }

  } // Fin de la méthode refreshGeneralPanel


  static void refreshGeneralPanelTitle(MtDBAReplicationInfo replicationInfo) {
    // Set default values.
    EMReplicationPanel.replicationIconStateLabel.setIcon(EMUiResources.getReplicateDownIcon());
    EMReplicationPanel.replicationStateText.setText(dbManager.getName() + " is not replicated");
    EMReplicationPanel.replicationTrafficLightLabel.setIcon(EMUiResources.getRedLightIcon());

    if (replicationInfo != null) {
      if (replicationInfo.replicationMode == MtDBAReplicationInfo.NONE) {
        // If not replicated
        EMReplicationPanel.replicationIconStateLabel.setIcon(EMUiResources.getDbOnlineBigIcon(dbManager.isInMemory()));
        EMReplicationPanel.replicationStateText.setText(dbManager.getName() + " is not replicated");
        EMReplicationPanel.replicationTrafficLightLabel.setIcon(EMUiResources.getGreenLightIcon());

      } else { // replication established
        EMReplicationPanel.replicationStateText.setText(dbManager.getName() + " is " + replicationInfo.getReplicationMode());

        // State maps to icons: "CONNECTED" gives up and green, "CONNECTING" gives up and yellow.
        if (replicationInfo.state.compareTo("CONNECTED") == 0) { // connected
          EMReplicationPanel.replicationIconStateLabel.setIcon(EMUiResources.getReplicateUpIcon());
          EMReplicationPanel.replicationTrafficLightLabel.setIcon(EMUiResources.getGreenLightIcon());

        } else if (replicationInfo.state.compareTo("CONNECTING") == 0) { // connecting
          EMReplicationPanel.replicationIconStateLabel.setIcon(EMUiResources.getReplicateUpIcon());
          EMReplicationPanel.replicationTrafficLightLabel.setIcon(EMUiResources.getYellowLightIcon());

        } else { // NOT CONNECTED
          // Any state other than the two strings above lands here, not only "NOT CONNECTED".
          EMReplicationPanel.replicationIconStateLabel.setIcon(EMUiResources.getReplicateDownIcon());
          EMReplicationPanel.replicationTrafficLightLabel.setIcon(EMUiResources.getRedLightIcon());
        }
      }
    }
      
  }


  static void refreshGeneralPanelMaster(String canonicalName,
                             MtDBAReplicationInfo replicationInfo,
                             MtDBAServerInfo serverInfo) {
    
    // The name is always set, even when every other field shows "not available".
    EMReplicationPanel.replicationMasterNameText.setText(canonicalName);

    if (replicationInfo != null 
    && replicationInfo.replicationMode == MtDBAReplicationInfo.MASTER) {

      // Missing server info blanks only the start date and uptime; the replication fields are
      // still filled from replicationInfo.
      if (serverInfo != null) {
        EMReplicationPanel.replicationMasterStartDateText.setText(serverInfo.last_start_date);
        EMReplicationPanel.replicationMasterUptimeText.setText(serverInfo.uptime);
      } else {
        EMReplicationPanel.replicationMasterStartDateText.setText("not available");
        EMReplicationPanel.replicationMasterUptimeText.setText("not available");
      }
      EMReplicationPanel.replicationMasterStatusText.setText(replicationInfo.state);
      EMReplicationPanel.replicationMasterLtimeText.setText("" + replicationInfo.currentLtime);
      EMReplicationPanel.replicationMasterTMStateText.setText(DBManager.getEnabledText(replicationInfo.tmEnabled));
      EMReplicationPanel.replicationMasterTranPendingCountText.setText("" + replicationInfo.pending);
      // noretry is inverted before being passed, so a true noretry is shown through the false case
      // of getRetryModeText.
      EMReplicationPanel.replicationMasterModeText.setText(DBManager.getRetryModeText(! replicationInfo.noretry));

    } else {
      EMReplicationPanel.replicationMasterStartDateText.setText("not available");
      EMReplicationPanel.replicationMasterUptimeText.setText("not available");
      EMReplicationPanel.replicationMasterStatusText.setText("not available");
      EMReplicationPanel.replicationMasterLtimeText.setText("not available");
      EMReplicationPanel.replicationMasterTMStateText.setText("not available");
      EMReplicationPanel.replicationMasterTranPendingCountText.setText("not available");
      EMReplicationPanel.replicationMasterModeText.setText("not available");
    }
  }


  static void refreshGeneralPanelReplica(String canonicalName,
                             MtDBAReplicationInfo replicationInfo,
                             MtDBAServerInfo serverInfo) {

    EMReplicationPanel.replicationReplicaNameText.setText(canonicalName);

    // Mirrors the master section, with no pending count or retry mode fields.
    if (replicationInfo != null 
    && replicationInfo.replicationMode == MtDBAReplicationInfo.REPLICA) {
      if (serverInfo != null) {
        EMReplicationPanel.replicationReplicaStartDateText.setText(serverInfo.last_start_date);
        EMReplicationPanel.replicationReplicaUptimeText.setText(serverInfo.uptime);
      } else {
        EMReplicationPanel.replicationReplicaStartDateText.setText("not available");
        EMReplicationPanel.replicationReplicaUptimeText.setText("not available");
      }
      EMReplicationPanel.replicationReplicaStatusText.setText(replicationInfo.state);
      EMReplicationPanel.replicationReplicaLtimeText.setText("" + replicationInfo.currentLtime);
      EMReplicationPanel.replicationReplicaTMStateText.setText(DBManager.getEnabledText(replicationInfo.tmEnabled));

    } else {
      EMReplicationPanel.replicationReplicaStartDateText.setText("not available");
      EMReplicationPanel.replicationReplicaUptimeText.setText("not available");
      EMReplicationPanel.replicationReplicaStatusText.setText("not available");
      EMReplicationPanel.replicationReplicaLtimeText.setText("not available");
      EMReplicationPanel.replicationReplicaTMStateText.setText("not available");
    }
  }


  static void updateMenubar(boolean establishEnabled, boolean disestablishEnabled) {
    EMReplicationPanel.replicationEstablishButton.setEnabled(establishEnabled);
    EMReplicationPanel.replicationDisestablishButton.setEnabled(disestablishEnabled);
  }


  /**
  * Showing the replicate dialog
  * @param hostnameList host names where databases are online.
  * @param defaultDatabaseList databases shown first in the database list.
  */
  static void showDbReplicateDlg(Vector<String> hostnameList, Vector<String> defaultDatabaseList) {
    
    // Set the hostnames to the host JComboBox
    EnterpriseManagerFrame.dbReplicateHostComboBox.setModel(new DefaultComboBoxModel(hostnameList));

    // Set the database to the database JComboBox
    EnterpriseManagerFrame.dbReplicateDatabaseComboBox.setModel(new DefaultComboBoxModel(defaultDatabaseList));

    // Each time the dialog opens, the retry box is selected again, whatever was chosen before.
    EnterpriseManagerFrame.dbReplicateRetryCheckBox.setSelected(true);

    // pack the dialog in case current looks can modify component size.
    EnterpriseManagerFrame.dbReplicateDialog.pack();

    // Show the dialog
    ResourceFileManager.rcManager.showWindow(
                 EnterpriseManagerFrame.dbReplicateDialog,
                 ResourceFileManager.windowLocation.RELATIVE);
  }

  
  /**
   * Returns only hosts that have at least one online database other than the current one. Example:
   * host A holds only the current database and host B holds one online database, so the result is
   * [B].
   */
  static Vector<String> getHostnameList() {
    HostTreeObject hostTreeObject = null;
    
    Vector<String> dbList = null;
    Vector<String> hostnames = null;
    String hostname;
    int childCount;
    int i;
    
    hostnames = new Vector();

    // Request the root to the HostTreeObject.
    NetworkTreeObject networkTreeObject 
    = (NetworkTreeObject)EnterpriseManagerFrame.getFrame().getLeftTree().getModel().getRoot();
    
    // Find the server with that hostname
    childCount = networkTreeObject.getChildCount();

    for (i = 0; i < childCount; i++) {
      // Every child of the tree root is cast to HostTreeObject, so the root must hold only host
      // nodes.
      hostTreeObject = (HostTreeObject)networkTreeObject.getChildAt(i);
      
      hostname = hostTreeObject.getName();
      
      dbList = getDatabaseList(hostname);
      
      if (dbList.size() > 0) {
        hostnames.add(hostname);
      }
    }
    return hostnames;
  }


  /**
   * Linear scan returning the first host whose name matches exactly with compareTo, or null when
   * none matches.
   */
  static HostTreeObject getHostTreeObject(String hostname) {
    HostTreeObject hostTreeObject = null;
    
    // Request the root to the HostTreeObject.
    NetworkTreeObject networkTreeObject 
    = (NetworkTreeObject)EnterpriseManagerFrame.getFrame().getLeftTree().getModel().getRoot();
    
    // Find the server with that hostname
    int childCount = networkTreeObject.getChildCount();
    
    for (int i = 0; i < childCount; i++) {
      hostTreeObject = (HostTreeObject)networkTreeObject.getChildAt(i);
      if (hostname.compareTo(hostTreeObject.getName()) == 0) {
        return hostTreeObject;
      }
    }
    return null;
  }


  /**
   * Looks up a database by name among the DBTreeObject children of the named host; null when
   * either is not in the tree.
   */
  static DBTreeObject getConnectedDBTreeObject(String hostname, String dbname) {
    DBTreeObject possibleReplica = null;
    
    // Request the HostTreeObject.
    HostTreeObject hostTreeObject = getHostTreeObject(hostname);

    // Get the HostTreeObject and investigate it to find the database.
    int childCount = (hostTreeObject == null) ? 0 : hostTreeObject.getChildCount();
    for (int i = 0; i < childCount; i++) {
      TreeNode childObject = hostTreeObject.getChildAt(i);
    
      if (childObject instanceof DBTreeObject) { // ignore SMListeners
        possibleReplica = (DBTreeObject)childObject;

        // The first child whose manager name matches exactly is returned; whether it is online is
        // not checked here, and refreshGeneralPanel tests isOnline itself.
        if (dbname.compareTo(possibleReplica.dbManager.getName()) == 0) {
          return possibleReplica;
        }
      }
    }
    return null;
  }


  /**
   * hostname must name a host in the tree, because the result of getHostTreeObject is used without
   * a null check; callers pass names taken from the tree.
   */
  static Vector<String> getDatabaseList(String hostname) {
    Vector<String> databases = new Vector();
    
    // Get the current DBTree view to prevent from selecting it.
    DBTreeObject currentDB = EnterpriseManagerFrame.getCurrentDBTreeObject();
    
    // Request the HostTreeObject.
    HostTreeObject hostTreeObject = getHostTreeObject(hostname);

    // Get the HostTreeObject and investigate it to find the database.
    int childCount = hostTreeObject.getChildCount();
    for (int i = 0; i < childCount; i++) {
      TreeNode childObject = hostTreeObject.getChildAt(i);
    
      if (childObject instanceof DBTreeObject) { // ignore SMListeners
        DBTreeObject possibleReplica = (DBTreeObject)childObject;

        // The identity comparison keeps the currently selected database out of its own candidate
        // list.
        if (possibleReplica != currentDB && possibleReplica.isOnline()) {
          databases.add(possibleReplica.dbManager.getName());
        }
      }
    }
    return databases;
  }


  static void establishReplication() {
    // A denied operation is reported as information and nothing is changed.
    if (dbManager.isDatabaseManagementDenied()) {
      DlgUtils.info(dbManager.getOperationDeniedErrorMessage(DBManager.ControlledOperation.EstablishReplication));
      return;
    }
    // Ask a replica to establish its replication
    replicateOK = false;
    
    // Request the hostnames list of HostTreeObject.
    Vector<String> hostnames = getHostnameList();
    
    // Found host with online database to convert as replica.
    Vector<String> dbList = null;
    
    // The initial database list is built for hostnames.get(0), the first entry in the host combo;
    // replicateOK was reset just before, so closing the dialog without OK leaves it false and
    // aborts.
    if (hostnames.size() > 0) {
      dbList = getDatabaseList(hostnames.get(0));
      showDbReplicateDlg(hostnames, dbList);
      
      // Waiting for the user to make his choice.
      if (replicateOK == false) {
        return;
      }

      // Ok !
      String hostname = (String)EnterpriseManagerFrame.dbReplicateHostComboBox.getSelectedItem();
      String dbname = (String)EnterpriseManagerFrame.dbReplicateDatabaseComboBox.getSelectedItem();
      boolean noRetryMode = EnterpriseManagerFrame.dbReplicateNoRetryCheckBox.isSelected();

      // The chosen host and database and the no-retry box are read from the dialog after it
      // closes; then the panel is refreshed to show the new state.
      dbManager.establishDatabaseReplication(hostname, dbname, noRetryMode);

      refreshGeneralPanel();

    } else {
      // Reached when no host has an online database other than the current one.
      DlgUtils.warn("You can't establish replication.\n"
          + "No online database are available.");
    }
  }


  static void showDisestablishReplicationDlg() {
    if (dbManager.isDatabaseManagementDenied()) {
      DlgUtils.info(dbManager.getOperationDeniedErrorMessage(DBManager.ControlledOperation.DisestablishReplication));
      return;
    }

    // Names come from the panel as last refreshed, so the question may show "not available" for an
    // unreachable side.
    String masterName = EMReplicationPanel.replicationMasterNameText.getText();
    String replicaName = EMReplicationPanel.replicationReplicaNameText.getText();

    String msg = "Do you really want to disetablish replication\n"
               + "between master " + masterName + "\n"
               + "and replica " + replicaName + "?";
    
    if (DlgUtils.ask(msg)) {
      // Disestablish replication
      if (currentReplicationInfo.replicationMode == MtDBAReplicationInfo.REPLICA 
      && currentReplicationInfo.state.compareTo("NOT CONNECTED") == 0) {
        // The connection with the replication information is broken.
        dbManager.disestablishDatabaseReplication();

      } else {
        // In every other case the peer's host and database from the last refresh are passed; the
        // no-argument call above is used only for a replica whose state is "NOT CONNECTED".
        dbManager.disestablishDatabaseReplication(
          currentReplicationInfo.hostname,
          currentReplicationInfo.dbname);
      }
      
      // The refresh runs only after a confirmed answer, so it updates buttons and fields to the
      // state after the change.
      refreshGeneralPanel();
    }
  }

} // Fin de la classe ReplicationDisplayer.
