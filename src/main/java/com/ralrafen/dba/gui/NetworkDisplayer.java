/*
 * Drives the network pane of the manager window. One shared listener instance, wired by init() to
 * the pane's buttons, combo boxes, tab pane, add-host dialog fields and popup menus, sorts each
 * event by its source. setCurrent chooses the tree node whose child hosts fill the tables; it must
 * follow init, since it builds the timer with the shared instance. Selecting a tab refreshes the
 * host table, the activity table or the audit log, and the activity and audit tabs keep a Swing
 * timer running whose ticks refresh whichever of them is selected. One dialog serves both adding a
 * host and changing a login, with a static flag recording whether OK closed it.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBASystemInfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;
import javax.swing.tree.TreeNode;

final class NetworkDisplayer implements TableDisplayerI,
				      ActionListener,
				      ComponentListener,
				      ChangeListener,
				      DocumentListener {
	static SimpleDateFormat profFormatter = new SimpleDateFormat("H:mm:ss.SSS");
	/**
	 * Shared instance created by init(); every listener registration and every timer uses it, so
	 * nothing else here works until init() has run.
	 */
	static NetworkDisplayer displayer = null;
	/**
	 * Tree node whose child hosts fill the tables and which stores per-node UI choices (tab, log
	 * index, auto-scroll); handlers dereference it directly, so setCurrent must have run first.
	 */
	static NetworkTreeObject current;

	static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
	static Timer activityTimer = null; // Used for auto refresh.
	/**
	 * Multiplied by 1000 for the Timer's millisecond delay, so the default 10 gives 10000 ms.
	 */
	static int refreshInterval = 10;   // Default 10 seconds.
	/**
	 * Increments on every activity-table refresh and is passed to EMUiResources.getTimerIcons to
	 * choose the icon shown beside the refresh time.
	 */
	static int timerTick = 0;

	// Popup menu to display when a tree node is selected.
	static JPopupMenu  menuTree;
	static JMenuItem   newHostItem;
	static JMenuItem   refreshItem;
	static JCheckBoxMenuItem autoRefreshItem;

	// Popup menu to display when a JTable row is selected.
	static JPopupMenu  menuTable;
	static JMenuItem   editHostItem;
	static JMenuItem   pingHostItem;
	static JMenuItem   disconnectHostItem;

	/**
	 * A second call returns the existing instance without registering anything again, so no
	 * control ever receives the same listener twice.
	 */
	public static NetworkDisplayer init() {
		if (displayer != null) return displayer;

		displayer = new NetworkDisplayer();

		// Listen to the Network info pane and its parents being shown or hidden
		// to start or stop the activity timer.
		EMNetworkPanel.networkActivityPanel.addComponentListener(displayer);
		// Also registers on the three nearest ancestors, because Swing sends componentShown/Hidden
		// only to the component whose own visibility changed, not to its descendants; init
		// therefore needs the panel already nested at least three levels deep.
		EMNetworkPanel.networkActivityPanel.getParent().addComponentListener(displayer);
		EMNetworkPanel.networkActivityPanel.getParent().getParent().addComponentListener(displayer);
		EMNetworkPanel.networkActivityPanel.getParent().getParent().getParent().addComponentListener(displayer);

		EnterpriseManagerFrame.addHostOKButton.addActionListener(displayer);
		EnterpriseManagerFrame.addHostCancelButton.addActionListener(displayer);
		EnterpriseManagerFrame.addHostPingButton.addActionListener(displayer);

		EMNetworkPanel.networkShowHideTreeButton.addActionListener(displayer);
		EMNetworkPanel.networkRefreshButton.addActionListener(displayer);
		EMNetworkPanel.networkPingButton.addActionListener(displayer);
		EMNetworkPanel.networkConnectButton.addActionListener(displayer);
		EMNetworkPanel.networkChangeLoginButton.addActionListener(displayer);
		EMNetworkPanel.networkDisconnectButton.addActionListener(displayer);

		EMNetworkPanel.networkActivityRefreshComboBox.addActionListener(displayer);
		EMNetworkPanel.networkAuditHistoryComboBox.addActionListener(displayer);
		EMNetworkPanel.networkAuditAutoScrollCheckBox.setSelected(true);
		EMNetworkPanel.networkAuditAutoScrollCheckBox.addActionListener(displayer);

		EMNetworkPanel.networkTabbedPane.addChangeListener(displayer);

		// Both fields feed actionForDocumentUpdate, so OK and Ping stay enabled only while both
		// hold non-blank text.
		EnterpriseManagerFrame.addHostHostnameTextField.getDocument().addDocumentListener(displayer);
		EnterpriseManagerFrame.addHostLoginTextField.getDocument().addDocumentListener(displayer);

		// Popup menu to display when a tree node is selected.
		menuTree = new JPopupMenu();

		newHostItem = new JMenuItem("Connect to Server...");
		newHostItem.addActionListener(displayer);
		menuTree.add(newHostItem);

		menuTree.add(new JSeparator());

		refreshItem = new JMenuItem("Refresh");
		refreshItem.addActionListener(displayer);
		menuTree.add(refreshItem);
		autoRefreshItem = new JCheckBoxMenuItem("Auto Refresh");
		autoRefreshItem.addActionListener(displayer);
		menuTree.add(autoRefreshItem);

		// Popup menu to display when a JTable row is selected.
		menuTable = new JPopupMenu();

		editHostItem = new JMenuItem("Change Login...");
		editHostItem.addActionListener(displayer);
		menuTable.add(editHostItem);

		pingHostItem = new JMenuItem("Ping");
		pingHostItem.addActionListener(displayer);
		menuTable.add(pingHostItem);

		disconnectHostItem = new JMenuItem("Disconnect");
		disconnectHostItem.addActionListener(displayer);
		menuTable.add(disconnectHostItem);

		return displayer;
	}

	/**
	 * Stops the previous node's timer; the first call creates it with the current interval but
	 * does not start it. The tab refresh at the end restarts it when that tab is Activity or
	 * Audit.
	 */
	public static void setCurrent(NetworkTreeObject node) {
		if (activityTimer != null)
			activityTimer.stop();
		else
			activityTimer = new Timer(refreshInterval*1000, displayer);

		if (current != node)
			current = node;

		EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.networkPanel);
		// Restores this node's saved auto-scroll choice into the shared checkbox before the audit
		// refresh copies the checkbox back into the node.
		EMNetworkPanel.networkAuditAutoScrollCheckBox.setSelected(current.auditAutoScroll); // Update UI.
		refreshTabPane(current.selectedTabPane);
	}

	public static JPopupMenu getPopupMenu() {
		// Syncs the shared check item to the current node each time, since one menu serves every
		// node.
		autoRefreshItem.setSelected(current.isAutoRefreshOn());
		return menuTree;
	}

	public JPopupMenu getPopupMenu(int rowIndex) {
		// Row 0 is the local host, so neither it nor "no selection" (-1) gets the host menu.
		if (rowIndex == -1 || rowIndex == 0)
			return null;
		else
			return menuTable;
	}

	// Component Listener.
	public void componentHidden(ComponentEvent e) {
		// Stops the timer when the tab pane is off screen or neither timer-driven tab is visible;
		// a hidden General tab therefore stops nothing while Activity or Audit still shows.
		if (activityTimer != null) {
			if (!EMNetworkPanel.networkTabbedPane.isShowing() ||
			    ( !EMNetworkPanel.networkAuditPanel.isShowing() &&
			      !EMNetworkPanel.networkActivityPanel.isShowing()
			      )
			    )
				activityTimer.stop();
		}
	}
	public void componentMoved(ComponentEvent e) {
	}
	public void componentResized(ComponentEvent e) {
	}
	public void componentShown(ComponentEvent e) {
		// Starts only when one of the two timer-driven tabs is on screen and the timer is idle, so
		// showing the General tab never starts it.
		if (activityTimer != null &&
		    (EMNetworkPanel.networkAuditPanel.isShowing() ||
		     EMNetworkPanel.networkActivityPanel.isShowing()
		     ) &&
		    !activityTimer.isRunning()) {
			activityTimer.start();
		}
	}

	// Action Listener.
	public void actionPerformed(ActionEvent e) {
		// Controls are matched by type before timer ticks are considered. autoRefreshItem, a
		// JCheckBoxMenuItem, is a JMenuItem and takes the menu branch; JCheckBox is not a JButton
		// and reaches its own branch. A tick while General is selected does nothing.
		Object source = e.getSource();

		if (source instanceof JButton)
			actionPerformedFromButton(source);
		else if (source instanceof JMenuItem)
			actionPerformedFromMenuItem(source);
		else if (source instanceof JComboBox)
			actionPerformedFromComboBox(source);
		else if (source instanceof JCheckBox)
			actionPerformedFromCheckBox(source);
		else if (source == activityTimer &&
			 EMNetworkPanel.networkTabbedPane.getSelectedComponent() == EMNetworkPanel.networkActivityPanel)
			refreshActivityTable();
		else if (source == activityTimer &&
			 EMNetworkPanel.networkTabbedPane.getSelectedComponent() == EMNetworkPanel.networkAuditPanel)
			refreshNetworkAuditPanel();
	}

	/**
	 * The panel buttons forward the matching menu item here, so button and menu share one path.
	 */
	void actionPerformedFromMenuItem(Object source) {
		if (source == refreshItem)
			current.refresh();
		else if (source == autoRefreshItem)
			current.setAutoRefreshEnabled(autoRefreshItem.isSelected());
		else if (source == newHostItem)
			newHost();
		else if (source == editHostItem)
			editHost();
		else if (source == pingHostItem)
			pingHost();
		else if (source == disconnectHostItem)
			disconnectHost();
	}

	/**
	 * Set by the dialog's OK and Cancel handlers and read by newHost/editHost after the dialog
	 * closes; both reset it to false first, so closing the dialog any other way counts as cancel.
	 */
	static boolean newHostOK;
	/**
	 * Filled lazily from the user.name system property the first time the dialog opens, then
	 * reused.
	 */
	static String newHostDialogDefaultLogin = null;

	void actionPerformedFromButton(Object source) {
		if (source == EnterpriseManagerFrame.addHostOKButton) {
			newHostOK = true;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.addHostDialog);
		}
		else if (source == EnterpriseManagerFrame.addHostCancelButton) {
			newHostOK = false;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.addHostDialog);
		}
		else if (source == EnterpriseManagerFrame.addHostPingButton)
			checkConnectionToHost();
		else if (source == EMNetworkPanel.networkShowHideTreeButton)
			EnterpriseManagerFrame.showHideTree();
		else if (source == EMNetworkPanel.networkRefreshButton)
			refreshTabPane(current.selectedTabPane);
		else if (source == EMNetworkPanel.networkPingButton)
			actionPerformedFromMenuItem(pingHostItem);
		else if (source == EMNetworkPanel.networkConnectButton)
			actionPerformedFromMenuItem(newHostItem);
		else if (source == EMNetworkPanel.networkChangeLoginButton)
			actionPerformedFromMenuItem(editHostItem);
		else if (source == EMNetworkPanel.networkDisconnectButton)
			actionPerformedFromMenuItem(disconnectHostItem);
	}

	void actionPerformedFromCheckBox(Object source) {
		if (source == EMNetworkPanel.networkAuditAutoScrollCheckBox)
			current.auditAutoScroll = EMNetworkPanel.networkAuditAutoScrollCheckBox.isSelected();
	}

	/**
	 * A non-numeric selection leaves refreshInterval unchanged, and the timer is rebuilt with the
	 * old value; choosing "30" gives a 30000 ms delay. A new Timer replaces the old one and starts
	 * at once. Needs the timer that setCurrent creates.
	 */
	void updateTimerInterval() {
		String text = (String)EMNetworkPanel.networkActivityRefreshComboBox.getSelectedItem();
		try {
			refreshInterval = Integer.parseInt(text);
		} catch (NumberFormatException ne) {
		}
		activityTimer.stop();
		activityTimer = new Timer(refreshInterval*1000, displayer);
		activityTimer.start();
	}

	void actionPerformedFromComboBox(Object source) {
		if (source == EMNetworkPanel.networkActivityRefreshComboBox)
			updateTimerInterval();
		else if (source == EMNetworkPanel.networkAuditHistoryComboBox) {
			// Stores the chosen history entry on the node, so each node keeps its own choice
			// across setCurrent calls.
			current.currentLogIndex = EMNetworkPanel.networkAuditHistoryComboBox.getSelectedIndex();
			refreshNetworkAuditPanel();
		}
	}

	// Change Listener
	public static void refreshTabPane(Component selected) {
		// Any other component, including null, refreshes nothing.
		if (selected == EMNetworkPanel.networkGeneralPanel)
			refreshNetworkGeneralPanel();
		else if (selected == EMNetworkPanel.networkActivityPanel)
			refreshNetworkActivityPanel();
		else if (selected == EMNetworkPanel.networkAuditPanel)
			refreshNetworkAuditPanel();
	}

	public void stateChanged(ChangeEvent e) {
		JTabbedPane tabbedPane = (JTabbedPane)e.getSource();
		// Remembered on the node, so setCurrent later reopens the same tab for it.
		current.selectedTabPane = tabbedPane.getSelectedComponent();
		try {
			// The finally block restores the cursor even if the refresh throws.
			EnterpriseManagerFrame.displayWaitCursor(EMNetworkPanel.networkTabbedPane);
			refreshTabPane(current.selectedTabPane);
		}
		finally {
			EnterpriseManagerFrame.displayDefaultCursor(EMNetworkPanel.networkTabbedPane);
		}
	}

	// Document Listener.
	public void actionForDocumentUpdate(DocumentEvent de) {
		Document doc = de.getDocument();
		// Only the add-host dialog's two fields are handled; any other document is ignored.
		if (doc == EnterpriseManagerFrame.addHostHostnameTextField.getDocument() ||
		    doc == EnterpriseManagerFrame.addHostLoginTextField.getDocument()) {

			// Enable/Disable Ping and OK buttons depending on Hostname and User are provided.
			String hostname = EnterpriseManagerFrame.addHostHostnameTextField.getText().trim();
			String user = EnterpriseManagerFrame.addHostLoginTextField.getText().trim();
			// Both values are trimmed, so whitespace-only input counts as empty and keeps OK and
			// Ping disabled.
			if (hostname.length() > 0 && user.length() > 0) {
				EnterpriseManagerFrame.addHostPingButton.setEnabled(true);
				EnterpriseManagerFrame.addHostOKButton.setEnabled(true);
			}
			else {
				EnterpriseManagerFrame.addHostPingButton.setEnabled(false);
				EnterpriseManagerFrame.addHostOKButton.setEnabled(false);
			}
		}
	}
	/**
	 * Insert, remove and attribute changes all re-run the same check.
	 */
	public void changedUpdate(DocumentEvent de) {
		actionForDocumentUpdate(de);
	}
	public void insertUpdate(DocumentEvent de) {
		actionForDocumentUpdate(de);
	}
	public void removeUpdate(DocumentEvent de) {
		actionForDocumentUpdate(de);
	}

	// -----------------------------------------------------------------------------------------
	public static void refreshNetworkGeneralPanel () {
		// Host actions act on the General tab's table, so this tab enables the three buttons that
		// the other tabs disable.
		EMNetworkPanel.networkDisconnectButton.setEnabled(true);
		EMNetworkPanel.networkChangeLoginButton.setEnabled(true);
		EMNetworkPanel.networkPingButton.setEnabled(true);
		refreshHostTable(current);
	}

	/**
	 * Builds every row first, then replaces the model in one pass. Column 0 holds {name,
	 * reachable} and column 1 the login. Columns 2–4 hold {online, offline} database counts,
	 * {running, stopped} process counts and the SM listener state, or null for an unreachable
	 * host. For example, two online and one offline database give {2, 1}.
	 */
	public static void refreshHostTable(NetworkTreeObject rootNode) {
		DefaultTableModel model = (DefaultTableModel) EMNetworkPanel.networkHostTable.getModel();
		int hostCount = rootNode.getChildCount();
		Vector models = new Vector();

		try {
			for (int i = 0; i < hostCount; i++) {
				Object[] valueRow = new Object[5];

				HostTreeObject hostNode = (HostTreeObject) rootNode.getChildAt(i);
				boolean reachable = hostNode.hostManager.isReachable();
				valueRow[0] = (Object) (new Object[]{hostNode.getName(), new Boolean(reachable)});
				valueRow[1] = (Object) (hostNode.getLoginName());

				if (reachable) {
					int nbDatabaseOnline = 0;
					int nbDatabaseOffline = 0;
					int nbProcessRunning = 0;
					int nbProcessStopped = 0;
					boolean autoStart = false;

					int databasesCount = hostNode.getChildCount();
					// If reading a child node throws, the counts gathered so far are kept and the
					// row is still added.
					try {
						for (int j = 0; j < databasesCount; j++) {
							TreeNode node = hostNode.getChildAt(j);
							if (node instanceof DBTreeObject) {
								if (((DBTreeObject) node).isOnline())
									nbDatabaseOnline++;
								else
									nbDatabaseOffline++;
							}
							else if (node instanceof PMListenerTreeObject) {
								if (((PMListenerTreeObject) node).isRunning())
									nbProcessRunning++;
								else
									nbProcessStopped++;
							}
							else if (node instanceof SMListenerTreeObject) {
								// The last SM listener child sets the flag; with none it stays
								// false.
								autoStart = ((SMListenerTreeObject) node).isRunning();
							}
						}
					}
					catch (Exception ex) {}

					valueRow[2] = (Object) (new Object[]{new Integer(nbDatabaseOnline), new Integer(nbDatabaseOffline)});
					valueRow[3] = (Object) (new Object[]{new Integer(nbProcessRunning), new Integer(nbProcessStopped)});
					valueRow[4] = (Object) (new Boolean(autoStart));
				}
				else {
					valueRow[2] = (Object) null;
					valueRow[3] = (Object) null;
					valueRow[4] = (Object) null;
				}
				models.add(valueRow);
			}
		}
		catch (Exception e) {}

		// The host row selected for Disconnect, Change Login or Ping stays selected.
		int selected = EMNetworkPanel.networkHostTable.getSelectedRow();
		model.setRowCount(0);
		for (int i = 0; i < models.size(); i++) {
			model.addRow((Object[]) models.get(i));
		}
		// The selection is restored by index, so it is kept only when that index still exists;
		// after a removal the same index can refer to a different host.
		if (selected != -1 && selected < model.getRowCount())
			EMNetworkPanel.networkHostTable.setRowSelectionInterval(selected, selected);
		EnterpriseManagerFrame.updateTableSize(EMNetworkPanel.networkHostTable);
	}

	/**
	 * Disables the host buttons, which act on the General table, then refreshes and makes sure the
	 * timer runs.
	 */
	public static void refreshNetworkActivityPanel() {
		EMNetworkPanel.networkDisconnectButton.setEnabled(false);
		EMNetworkPanel.networkChangeLoginButton.setEnabled(false);
		EMNetworkPanel.networkPingButton.setEnabled(false);

		refreshActivityTable();
		if (!activityTimer.isRunning())
			activityTimer.start();
	}

	/**
	 * The local host always gets a row. A remote host gets one only when it is reachable and its
	 * server manager listener is running, so row positions here need not match the host table. For
	 * the local host, reachable stays true without being checked.
	 */
	public static void refreshActivityTable() {
		DefaultTableModel model = (DefaultTableModel) EMNetworkPanel.networkActivityTable.getModel();
		Vector models = new Vector();

		int count = current.getChildCount();
		for (int i = 0; i < count; i++) {
			Object[] valueRow = null;
			HostTreeObject hostNode = (HostTreeObject) current.getChildAt(i);
			boolean isLocalhost = hostNode.hostManager.isLocalhost();
			boolean reachable = true;
			boolean serverManagerIsRunning = true;

			if (!isLocalhost) {
				reachable = hostNode.hostManager.isReachable();
				if (reachable) {
					serverManagerIsRunning = hostNode.hostManager.getServerManagerListener().isRunning();
				}
				else {
					serverManagerIsRunning = false;
				}
			}

			if (isLocalhost || reachable && serverManagerIsRunning) {
				valueRow = new Object[5];
				valueRow[0] = (Object) (new Object[]{hostNode.getName(), new Boolean(reachable)});

				MtDBASystemInfo systemInfo = hostNode.hostManager.getSystemInfo(true);
				// Without system info the host is still listed, showing only its name.
				if (systemInfo != null) {
					valueRow[1] = new Integer(systemInfo.cpuActivity);
					valueRow[2] = (Object) (new Object[]{new Integer(systemInfo.usedMem), new Integer(systemInfo.physicalMemory)});
					valueRow[3] = new Integer(systemInfo.processes);
					valueRow[4] = new Integer(systemInfo.freeDisksSpace);
				}
				else {
					valueRow[1] = (Object) null;
					valueRow[2] = (Object) null;
					valueRow[3] = (Object) null;
					valueRow[4] = (Object) null;
				}
			}

			if (valueRow != null)
				models.add(valueRow);
		}

		model.setRowCount(0);
		for (int i = 0; i < models.size(); i++) {
			model.addRow((Object[]) models.get(i));
		}
		EnterpriseManagerFrame.updateTableSize(EMNetworkPanel.networkActivityTable);

		// Advances the icon on every refresh, whether from the timer or from a tab switch; the
		// label shows the local time of this refresh.
		EMNetworkPanel.networkActivityIconLabel.setIcon(EMUiResources.getTimerIcons(timerTick++));
		EMNetworkPanel.networkActivityTimeLabel.setText(timeFormatter.format(new Date()));
	}

	/**
	 * Pushes the node's saved log index into the shared combo box before reading that log.
	 * showLogText returns a caret position, which is stored on the node and passed back on the
	 * next refresh. Needs the timer created by setCurrent.
	 */
	static void refreshNetworkAuditPanel() {
		EMNetworkPanel.networkDisconnectButton.setEnabled(false);
		EMNetworkPanel.networkChangeLoginButton.setEnabled(false);
		EMNetworkPanel.networkPingButton.setEnabled(false);

		EMNetworkPanel.networkAuditHistoryComboBox.setSelectedIndex(current.currentLogIndex);
		current.auditAutoScroll = EMNetworkPanel.networkAuditAutoScrollCheckBox.isSelected(); // Update current node.
		EMNetworkPanel.networkAuditFilenameLabel.setText(current.getAuditLogFilename(current.currentLogIndex));
		String logText = current.getAuditLog(current.currentLogIndex);
		current.auditSetCaretPosition = DBDisplayer.showLogText
			(EMNetworkPanel.networkAuditHistoryTextArea, logText,
			 current.auditAutoScroll, current.auditSetCaretPosition,
			 "No Enterprise Manager Audit log.");

		// Start timer if not already done.
		if (!activityTimer.isRunning())
			activityTimer.start();
	}

	// *****************************************************************************************
	private static void initNewHostDialog() {
		// Resets the shared dialog to add mode; editHost calls this and then overrides the title,
		// icon and fields. OK and Ping start disabled because the hostname is blank.
		EnterpriseManagerFrame.addHostDialog.setTitle("Connect to Server");
		EnterpriseManagerFrame.addHostIconLabel.setIcon(EMUiResources.getHostAddIcon());
		EnterpriseManagerFrame.addHostIconLabel.setText("Add Server");

		EnterpriseManagerFrame.addHostHostnameTextField.setText("");
		EnterpriseManagerFrame.addHostHostnameTextField.setEnabled(true);
		if (newHostDialogDefaultLogin == null) {
			// Retrieve local user.
			newHostDialogDefaultLogin = System.getProperty("user.name");
		}
		EnterpriseManagerFrame.addHostLoginTextField.setText(newHostDialogDefaultLogin);
		EnterpriseManagerFrame.addHostPingButton.setEnabled(false);
		EnterpriseManagerFrame.addHostOKButton.setEnabled(false);

		EnterpriseManagerFrame.addHostDialog.pack();
	}

	/**
	 * The flag is read right after showWindow returns, so this relies on that call returning only
	 * once the dialog is closed. On OK, the trimmed name and login add a remote node under current
	 * and the General table is rebuilt.
	 */
	public static void newHost() {
		newHostOK = false;
		initNewHostDialog();
		ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.addHostDialog, ResourceFileManager.windowLocation.RELATIVE);

		if (newHostOK) {//Host has been added
			String hostname = EnterpriseManagerFrame.addHostHostnameTextField.getText().trim();
			String login = EnterpriseManagerFrame.addHostLoginTextField.getText().trim();
			try {
				EnterpriseManagerFrame.displayWaitCursor();
				current.addRemoteHostTreeNode(hostname, login, 0);
				refreshNetworkGeneralPanel();
			}
			finally {
				EnterpriseManagerFrame.displayDefaultCursor();
			}
		}
	}

	public static void checkConnectionToHost() {
		String hostname = EnterpriseManagerFrame.addHostHostnameTextField.getText().trim();
		String login = EnterpriseManagerFrame.addHostLoginTextField.getText().trim();

		// The wait is at least 1240 ms: a configured timeout of 500 becomes 1240, while 3000 stays
		// 3000.
		if (!RemoteHostManager.pingHost(hostname, Math.max(1240, ResourceFileManager.rcManager.getPingTimeout())))
			DlgUtils.info(EnterpriseManagerFrame.addHostDialog, hostname + " is not reachable.", "Ping Host");
		else
			DlgUtils.info(EnterpriseManagerFrame.addHostDialog, hostname + " is alive.", "Ping Host");
	}

	/**
	 * Row 0 is the local host, so the stored host list is offset by one: row 3 reads hostname
	 * index 2. The tree node, by contrast, is removed by the row index itself, matching the tree's
	 * child order with the local host first.
	 */
	public static void disconnectHost() {
		int rowIndex = EMNetworkPanel.networkHostTable.getSelectedRow();

		if (rowIndex != -1) {
			if (rowIndex > 0) {
				String hostname = ResourceFileManager.rcManager.getHostnameAt(rowIndex-1);
				if (DlgUtils.ask("Do you really want to disconnect and remove " + hostname + "?")) {
					try {
						EnterpriseManagerFrame.displayWaitCursor();
						current.removeRemoteHostTreeNode(rowIndex);
						refreshNetworkGeneralPanel();
					}
					finally {
						EnterpriseManagerFrame.displayDefaultCursor();
					}
				}
			}
			else {
				DlgUtils.warn("You can't disconnect and remove localhost.");
			}
		}
		else
			DlgUtils.info("You need to first select a table row.");
	}

	/**
	 * Uses the same row-to-host offset as disconnectHost. The hostname field is locked so that
	 * only the login can change, and the buttons are enabled directly because both fields are
	 * prefilled.
	 */
	public static void editHost() {
		newHostOK = false;
		int rowIndex = EMNetworkPanel.networkHostTable.getSelectedRow();

		if (rowIndex != -1) {
			if (rowIndex > 0) {
				int hostIndex = rowIndex-1;
				String hostname = ResourceFileManager.rcManager.getHostnameAt(hostIndex);
				String login = ResourceFileManager.rcManager.getLoginAt(hostIndex);

				initNewHostDialog();
				EnterpriseManagerFrame.addHostDialog.setTitle("Change Server Login");
				EnterpriseManagerFrame.addHostIconLabel.setIcon(EMUiResources.getHostEditIcon());
				EnterpriseManagerFrame.addHostIconLabel.setText("Change Login");

				// Initialize previous values.
				EnterpriseManagerFrame.addHostHostnameTextField.setText(hostname);
				EnterpriseManagerFrame.addHostHostnameTextField.setEnabled(false);
				EnterpriseManagerFrame.addHostLoginTextField.setText(login);
				EnterpriseManagerFrame.addHostPingButton.setEnabled(true);
				EnterpriseManagerFrame.addHostOKButton.setEnabled(true);

				ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.addHostDialog, ResourceFileManager.windowLocation.RELATIVE);

				if (newHostOK) {//Login has been changed
					String newLogin = EnterpriseManagerFrame.addHostLoginTextField.getText().trim();
					try {
						EnterpriseManagerFrame.displayWaitCursor();
						current.updateRemoteHostTreeNode(rowIndex, newLogin);
						refreshNetworkGeneralPanel();
					}
					finally {
						EnterpriseManagerFrame.displayDefaultCursor();
					}
				}
			}
			else {
				DlgUtils.warn("You can't change localhost login.");
			}
		}
		else
			DlgUtils.info("You need to first select a table row.");
	}

	/**
	 * Unlike disconnect and edit, row 0 is allowed here; the row index is used directly as the
	 * child index of current, since the table lists the children in the same order.
	 */
	public static void pingHost() {
		int rowIndex = EMNetworkPanel.networkHostTable.getSelectedRow();
		if (rowIndex != -1) {
			HostTreeObject node = (HostTreeObject)current.getChildAt(rowIndex);
			DlgUtils.info("Server " + node.getFormattedState());
		}
		else
			DlgUtils.info("You need to first select a table row.");
	}

}
