/*
 * A tree node that stands for a whole network of servers and holds one host child per host
 * reported by the network manager. Selecting it updates the status bar and, on first selection,
 * starts a Swing timer. Each timer tick starts a worker thread that refreshes every host subtree.
 * A manual refresh() also runs the refresh on a new thread. A synchronized check-and-set on the
 * shared volatile isRefreshing flag lets only one refresh run at a time, and that same flag
 * switches the node's displayed name and icon while it runs. It also reads audit log files and
 * keeps the host list in the resource file in step with the child nodes when remote hosts are
 * added, updated or removed.
 */
package com.ralrafen.dba.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

/**
 * Root tree node for the network of servers, holding one host node per server.
 *
 */
final class NetworkTreeObject extends AbstractRootTreeObject implements Runnable {

	private static final long serialVersionUID = 165385444015767488L;
	static SimpleDateFormat formatter = new SimpleDateFormat("H:mm:ss.SSS");
	
	/**
	 * Multiplied by 1000 when the timer is created, so the default tick is every 10000 ms.
	 */
	static final int DEFAULT_REFRESH_INTERVAL = 10; // in seconds
	private NetworkManager networkManager;
	private boolean autoRefresh;
	private Timer autoRefreshTimer;
	private int    refreshInterval;
	Component      selectedTabPane;
	int            currentLogIndex;
	public boolean auditAutoScroll;
	public boolean auditSetCaretPosition;
	String         auditFileName;
	/**
	 * Volatile because worker threads write it while the tree reads it through getName and
	 * getIcon.
	 */
	private volatile boolean isRefreshing;
	private String  loginName;

	public NetworkTreeObject(NetworkManager networkMgr) {
		super();
		this.networkManager = networkMgr;
		// The login shown in the status bar is the OS user running the GUI, captured once at
		// construction.
		loginName = System.getProperty("user.name");
		NetworkDisplayer.init();
		addSubNodes();
		autoRefresh = false;
		autoRefreshTimer = null;
		refreshInterval = DEFAULT_REFRESH_INTERVAL;
		selectedTabPane = EMNetworkPanel.networkGeneralPanel;

		auditFileName = null;
		currentLogIndex = 0;
		auditAutoScroll = true;
		auditSetCaretPosition = true;

		isRefreshing = false;
	}

	// This is to display the object network manager name
	@Override
	public String toString() {
		return networkManager.getName();
	}

	/**
	 * Returns the status bar message
	 * @return
	 */
	public String getStatusbarMessage() {
		StringBuilder msg = new StringBuilder("");
		msg.append(networkManager.getName());
		msg.append(": ");
		// For example "Net: 1 server" or "Net: 3 servers"; zero children gives "Net: 0 server".
		int nbServers = getChildCount();
		msg.append(nbServers);
		msg.append(" server");
		if ( nbServers > 1 ) {
			msg.append("s");
		}
		return msg.toString();
	}


	public String getStatusbarLoginName() {
		return loginName;
	}

	public String getAuditLogFilename(int index) {
		if ( auditFileName == null ) {
			// Resolved lazily on first use and then cached for all later indexes.
			auditFileName = EMLogManager.logFilename();
		}
		// Index 0 is the base file; index 2 yields the base name plus "_2".
		return auditFileName + (index>0?("_"+index):"");
	}

	public String getAuditLog(int index) {
		String filename = getAuditLogFilename(index);
		StringBuilder buf = null;
		try {
			File f = new File(filename);
			// A missing file or any read error gives null; the error is also traced with the file
			// name.
			if ( f.exists() ) {
				try (BufferedReader ois = new BufferedReader(new FileReader(f))) {
					String line;
					buf = new StringBuilder("");
					while ( (line = ois.readLine()) != null ) {
						buf.append(line);
						buf.append('\n');
					}
				}
				return buf.toString();
			}
		} catch (Exception e) {
			EMLogManager.logTrace(e, filename);
			return null;
		}
		return null;
	}

	@Override
	public boolean multiHostEnabled() {
		return true;
	}

	@Override
	public String getName() {
		StringBuilder netName = new StringBuilder("");
		netName.append(networkManager.getName());
		if ( isRefreshing ) {
			netName.append(" (refreshing)");
		}
		return netName.toString();
	}

	@Override
	public ImageIcon getIcon(boolean expanded) {
		if ( isRefreshing ) {
			return EMUiResources.getNetworkRefreshingIcon();
		}
		return EMUiResources.getNetworkIcon();
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return NetworkDisplayer.getPopupMenu();
	}

	@Override
	public void select() {
		try {
			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
			NetworkDisplayer.setCurrent(this);
			// Display into the status bar the message
			EnterpriseManagerFrame.setStatusbarMsg(getStatusbarMessage());
			EnterpriseManagerFrame.setStatusbarLogin(getStatusbarLoginName());
		} finally {
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
		}
		// The first selection creates and starts the timer and turns auto refresh on, whatever the
		// flag held before.
		if (autoRefreshTimer == null) {
			autoRefreshTimer = new Timer(refreshInterval*1000, new NetworkTreeAutoRefresh(this));
			autoRefreshTimer.start();
			autoRefresh = true;
		}
	}

	/**
	 * Update the nodes 
	 */
	@Override
	public void refresh() {
		// Runs run() on a new thread so the caller isn't blocked while hosts are queried.
		Thread refTree = new Thread(this);
		refTree.start();
	}

	@Override
	public void disconnect() {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			// Every child is assumed to be a host node; another node type would throw
			// ClassCastException here.
			HostTreeObject sto = (HostTreeObject) getChildAt(i);
			sto.disconnect();
		}
	}

	@Override
	public boolean getDefaultAutoRefresh() {
		return true;
	}
	@Override
	public void selectActivity() {
		selectedTabPane = EMNetworkPanel.networkActivityPanel;
		select();
		EnterpriseManagerFrame.showSelectedPaneAndTab(EnterpriseManagerPanel.networkPanel, selectedTabPane);
	}

	@Override
	public boolean isAutoRefreshOn() {
		return autoRefresh;
	}

	@Override
	public void setAutoRefreshEnabled(boolean b) {
		autoRefresh = b;
		if ( autoRefreshTimer != null ) {
			if ( autoRefresh == true ) {
				// Won't restart during a refresh, because the auto-refresh worker restarts the
				// timer itself when it finishes.
				if ( (!autoRefreshTimer.isRunning()) && (!isRefreshing) ) 
				{
					autoRefreshTimer.start();
				}
			} else {
				autoRefreshTimer.stop();
			}
		}
	}

	/**
	 * Synchronized check-and-set, so a timer tick and a manual refresh racing each other can't
	 * both start a refresh.
	 */
	private synchronized boolean beginRefresh() {
		if ( isRefreshing ) {
			return false;
		}
		isRefreshing = true;
		return true;
	}

	public void refreshSubTree() 
	{
		try {
			// Refresh the current network name
			isRefreshing = true;
			EnterpriseManagerFrame.nodeChanged(this);

			// Refresh all the referenced hosts icons and propagate to all 
			// underlying host, database and server manager nodes
			int size = getChildCount();
			for (int i = 0; i < size; i++) {
				HostTreeObject hto = (HostTreeObject) getChildAt(i);
				hto.refreshSubTree();
			}
			// The host table is rebuilt only while its panel is on screen.
			if ( EMNetworkPanel.networkGeneralPanel.isShowing() ) 
			{
				NetworkDisplayer.refreshHostTable(this);
			}
		} finally {
			// The refresh is done, update the icon 
			isRefreshing = false;
			EnterpriseManagerFrame.nodeChanged(this);
		}
	}


	/**
	 * Add all the subnodes type
	 */
	public void addSubNodes() 
	{
		HostManagerI hostManagers[] = null;
		HostTreeObject hTO[] = null;

		hostManagers = networkManager.getHosts();
		hTO = new HostTreeObject[hostManagers.length];
		for (int i=0; i<hostManagers.length; i++) {
			hTO[i] = new HostTreeObject(hostManagers[i]);
		}

		for (int i=0; i<hTO.length; i++) 
		{
			add(hTO[i]);
		}
	}

	/**
	 * A remote host has been added to the rc file and to the remote host list. Add it to the tree if needed.
	 */
	public void addRemoteHostTreeNode(String hostname, String loginName, int idx) 
	{
		// The resource file is updated first; a tree node is added only if the network manager
		// then reports the host.
		ResourceFileManager.rcManager.addToRemoteHostList(hostname, loginName, idx);
		HostManagerI hm = networkManager.getRemoteHost(hostname);
		if ( hm != null ) {
			// the host is added in the rc but not yet in the HostList ...
			HostTreeObject htO = new HostTreeObject(hm);
			add(htO);
			EnterpriseManagerFrame.nodesWereInserted(this, new int[]{getIndex(htO)});
		}
		// Dump a message to the log for the audit
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", "Add server "+hostname, "Matisse Servers"));
	}

	public void updateRemoteHostTreeNode(int idx, String loginName) {
		// Resource-file positions are one less than child indexes, so child idx maps to entry
		// idx-1.
		ResourceFileManager.rcManager.updateLoginAt(idx-1, loginName);

		HostTreeObject selHTO = (HostTreeObject) getChildAt(idx);

		selHTO.setLoginName(loginName);
		String msg = "Update server " + selHTO + " with login " + loginName;
		// Dump a message to the log for the audit
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", msg, "Matisse Servers"));
	}

	public void removeRemoteHostTreeNode(int idx) {
		ResourceFileManager.rcManager.removeFromRemoteHostList(idx-1);

		HostTreeObject hto = (HostTreeObject) getChildAt(idx);
		String msg = hto.getName();
		hto.disconnect();
		// The host is disconnected before removal, and the tree model is told the old index and
		// node so the view can drop them.
		remove(idx);
		EnterpriseManagerFrame.nodesWereRemoved(this, new int[]{idx}, new Object[]{hto});
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", "Remove server "+msg, "Matisse Servers"));
	}

	static class NetworkTreeAutoRefresh implements ActionListener, Runnable 
	{
		NetworkTreeObject nodeToUpdate;

		public NetworkTreeAutoRefresh(NetworkTreeObject nodeToUpdate) {
			super();
			this.nodeToUpdate = nodeToUpdate;
		}

		public void actionPerformed(ActionEvent ae) {
			// A Swing timer fires on the event thread, so the refresh is moved to its own thread
			// to keep the GUI responsive.
			Thread refTree = new Thread(this);
			refTree.start();
		}

		public void run() 
		{
			// Pause the timer while refreshing, then restart it if auto refresh is still on
			if ( nodeToUpdate.beginRefresh() ) 
			{
				// The timer is stopped while refreshing so ticks don't pile up behind a slow
				// refresh.
				if ( nodeToUpdate.autoRefreshTimer.isRunning() ) {
					nodeToUpdate.autoRefreshTimer.stop();
				}
				try {
					nodeToUpdate.refreshSubTree();
				} finally {
					// Restarted only if auto refresh is still on, so disabling it during a refresh
					// takes effect.
					if ( nodeToUpdate.autoRefresh == true ) {
						nodeToUpdate.autoRefreshTimer.start();
					}
				}
			}
		}
	}


	@Override
	public void run() {
		try {
			if ( beginRefresh() ) {
				refreshSubTree();
			}
		} catch (Exception e) {
			// Clears the flag so a failed refresh doesn't block every later beginRefresh.
			isRefreshing = false;
			e.printStackTrace();
		}
	}
}
