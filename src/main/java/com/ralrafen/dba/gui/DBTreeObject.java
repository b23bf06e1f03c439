/*
 * A Swing tree node for one database, wrapping a DBManager whose numeric state drives the node's
 * label, icon and children. The first construction fills static icon tables shared by every node,
 * indexed by that state code. The constructor also sets the per-database log and backup panel
 * state, then calls updateDBSubNodes. updateDBSubNodes picks the child layout from the state:
 * data, security and management groups when online, one management group before a restore, and
 * none otherwise. Transitional codes go through getChangingState, so the label and icon show the
 * transition.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBADbInfo;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

final class DBTreeObject extends DefaultMutableTreeNode implements EnterpriseManagerTreeObject {
	private static final long serialVersionUID = -6923964036427918886L;
	
	/**
	 * Group labels passed as node names to OpGroupTreeObject in updateDBSubNodes.
	 */
	static final String OPERATION_GRP_DATA = "Data";
	static final String OPERATION_GRP_SECURITY = "Security";
	static final String OPERATION_GRP_MANAGEMENT = "Management";
	
	public DBManager dbManager;
	public Component selectedTabPane;
	/**
	 * Log and backup panel positions and scroll flags are stored per node, so each database has
	 * its own values; this class only initializes them.
	 */
	public int currentLogIndex;
	public int maxLogIndex;
	public Vector<String> logIdxItems;
	public boolean logAutoScroll;
	public boolean logSetCaretPosition;
	public int currentBkpIndex;
	public int maxBkpIndex;
	public Vector<String> bkpIdxItems;
	public boolean bkpAutoScroll;
	public boolean bkpSetCaretPosition;
	public Component logPanelSelectedTabPane;
	/**
	 * These two children are kept in fields so cleanupSqlAnalyzerNode can call cleanup on them
	 * before the children are discarded.
	 */
	ObjectBrowserTreeObject objectBrowserNode;
	SQLAnalyzerTreeObject sqlAnalyzerNode;
	
	// static member
	static ImageIcon[] dbIcons;
	static ImageIcon[] dbimIcons;

	static ImageIcon dataIcon;
	static ImageIcon securityIcon;
	static ImageIcon managementIcon;
	
    public DBTreeObject(DBManager dbManager) {
		this.dbManager = dbManager;
		selectedTabPane = EMDatabasePanel.dbGeneralPanel;
		currentLogIndex = 0;
		maxLogIndex = 0;
		logIdxItems = new Vector<String>();
		logAutoScroll = true;
		logSetCaretPosition = true;
		currentBkpIndex = 0;
		maxBkpIndex = 0;
		bkpIdxItems = new Vector<String>();
		bkpAutoScroll = true;
		bkpSetCaretPosition = true;
		logPanelSelectedTabPane = EMLogPanel.serverLogPanel;
	
		// The null check makes the icon tables, the group icons and DBDisplayer.init() load only
		// when the first node is constructed.
		if (dbIcons == null) {
			// icons indexed by database state
			dbIcons = new ImageIcon[9];
			dbIcons[0]	= EMUiResources.getDbOfflineIcon(false);
			dbIcons[1] 	= EMUiResources.getDbOnlineIcon(false);
			dbIcons[2] 	= EMUiResources.getDbOfflineIcon(false);
			dbIcons[3] 	= EMUiResources.getDbUpPreRestoreIcon(false);
			dbIcons[4] 	= EMUiResources.getDbInitingIcon(false);
            dbIcons[5] 	= EMUiResources.getDbUpPreRestoringIcon(false);
            dbIcons[6] 	= EMUiResources.getDbStartingIcon(false);
            dbIcons[7] 	= EMUiResources.getDbStoppingIcon(false);
            dbIcons[8] 	= EMUiResources.getDbOnlineOpDeniedIcon(false);
			
			dbimIcons = new ImageIcon[9];
			dbimIcons[0]	= EMUiResources.getDbOfflineIcon(true);
			dbimIcons[1] 	= EMUiResources.getDbOnlineIcon(true);
			dbimIcons[2] 	= EMUiResources.getDbOfflineIcon(true);
            dbimIcons[3] 	= EMUiResources.getDbUpPreRestoreIcon(true);
            dbimIcons[4] 	= EMUiResources.getDbInitingIcon(true);
            dbimIcons[5] 	= EMUiResources.getDbUpPreRestoringIcon(true);
            dbimIcons[6] 	= EMUiResources.getDbStartingIcon(true);
            dbimIcons[7] 	= EMUiResources.getDbStoppingIcon(true);
            dbimIcons[8] 	= EMUiResources.getDbOnlineOpDeniedIcon(true);
			
            dataIcon = EMUiResources.getDataMgrIcon();
    		securityIcon = EMUiResources.getSecurityIcon();
    		managementIcon = EMUiResources.getManagementIcon();

    		DBDisplayer.init();			
		}
		
		sqlAnalyzerNode = null;
		
		// Needs the fields set above, since children are built from the current state and use
		// dbManager.
		updateDBSubNodes();
	}

    public String toString() {
    	return "DBTreeObject: " + dbManager.getQualifiedName();
    }
	
    public String getStatusbarMessage() {
	    return "Database " + dbManager.getQualifiedName();
    }
	
	public String getStatusbarLoginName() {
		return dbManager.getFormattedLoginName(false);
	}
	
    public String getDbName() {
    	return dbManager.getName();
    }
	
	/**
	 * With no transition, an online database shows its bare name. Otherwise the state text is
	 * appended. For example, a database "sales" in stopping code 7 counts as changing, so it shows
	 * "sales (" + formattedState[7] + ")".
	 */
	public String getName() {
		StringBuilder builder = new StringBuilder("");
		
		builder.append(dbManager.getName());
		if (isChanging()) {
			builder.append(" (");
			builder.append(getChangingStateString());
			builder.append(')');
		}
		else if (!isOnline()) {
			builder.append(" (");
			builder.append(getState());
			builder.append(')');
		}

		return builder.toString();
	}
	
	static ImageIcon getIcon(boolean inMemory, int state) {
		if (inMemory) {
			return dbimIcons[state];
		}
		else {
			return dbIcons[state];
		}
	}

	/**
	 * The variant comes from dbManager.isInMemory(). During a transition, the state is taken from
	 * getChangingState so the icon matches the label that getName shows.
	 */
	public ImageIcon getIcon(boolean inMemory) {
		if (!isChanging()) {
			return getIcon(dbManager.isInMemory(), dbManager.getState());
		}
		else {
			return getIcon(dbManager.isInMemory(), getChangingState());
		}
	}
	
	public JPopupMenu getPopupMenu() {
		return DBDisplayer.getPopupMenu();
	}

	/**
	 * The finally block restores the default cursor on the left tree even if setCurrent or a
	 * status bar update throws.
	 */
	public void select() {
		try {
			EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
			DBDisplayer.setCurrent(this);
			EnterpriseManagerFrame.setStatusbarMsg(getStatusbarMessage());
			EnterpriseManagerFrame.setStatusbarLogin(getStatusbarLoginName());
		}
		finally {
			EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
		}
	}
	
	public void refresh() {
		DBDisplayer.displayRefreshInfo(this);
	}

	public String getState() {
		return getStateString(dbManager.getState());
	}

	/**
	 * The state code indexes MtDBADbInfo.formattedState directly, with no range check.
	 */
	public String getStateString(int state) {
	    return MtDBADbInfo.formattedState[state];
	}

	/**
	 * Stopping (7) is reported as it is. Otherwise the starting state is used, and if that is
	 * already a settled code (0, 1, 8 or 3) it becomes 6. Example: state 4 with starting state 1
	 * gives 6, while state 4 with starting state 5 gives 5.
	 */
	public int getChangingState() {
		int state = dbManager.getState();
		// unless stopping, report the starting state, shown as "starting" when already settled
		if (state != 7) {
			state = dbManager.getStartingState();
			if ((state == 0) ||
				(state == 1) ||
				(state == 8) ||
				(state == 3)) {
				state = 6;
			}
		}
		
		return state;
	}
	
	public String getChangingStateString() {
		return getStateString(getChangingState());
	}
	
	public boolean isUnreachable() {
		return (dbManager.getState() == 0);
	}

	public boolean isOffline() {
		return (dbManager.getState() == 2);
	}

	public boolean isOnline() {
		return (dbManager.getState() == 1);
	}

	public boolean isOnlinePreRestore() {
		return (dbManager.getState() == 3);
	}

	public boolean isOnlineOperationDenied() {
		return (dbManager.getState() == 8);
	}
	
	public boolean isUpAndRunning() {
		return( isOnline() || isOnlinePreRestore() || isOnlineOperationDenied());
	}
	
	public boolean isStopping() {
		return (dbManager.getState() == 7);
	}

	/**
	 * Codes 4 to 7 count as transitional; getName and getIcon use this to switch to
	 * getChangingState.
	 */
	public boolean isChanging() {
		int state = dbManager.getState();
		return (state == 4
				|| state == 6
				|| state == 7
				|| state == 5);
	}

	public boolean isInMemory() {
		return (dbManager.isInMemory());
	}

	/**
	 * Expected child count for an online database. Non-administrators get 3: schema, meta model
	 * and the Data group. Administrators get 5 with Security and Management, or 4 when embedded,
	 * since Security is left out.
	 */
	int getDatabaseGroupCnt(boolean embeddedEnabled, boolean databaseLoginAdministrator) {
		int resultCnt;
		
		if(databaseLoginAdministrator == false) {
			resultCnt = 3;
		}
		else {
			if(embeddedEnabled) {
				resultCnt = 4;
			}
			else {
				resultCnt = 5;
			}
		}
		return resultCnt;
	}
	
	/**
	 * Must equal the number of i++ assignments in updateDBSubNodes. That is 5 when embedded
	 * (monitor, data files, connections, transactions, log), or 8 with backup, tasks and
	 * replication added.
	 */
	int getManagementNodeCnt(boolean embeddedEnabled) {
		int resultCnt;

		if(embeddedEnabled) {
			resultCnt = 5;
		}
		else {
			resultCnt = 8;
		}
		return resultCnt;
	}
	
	/**
	 * Setting both fields to null makes a second call do nothing.
	 */
	private void cleanupSqlAnalyzerNode() {
		if (sqlAnalyzerNode != null) {
			sqlAnalyzerNode.cleanup();
			sqlAnalyzerNode = null;
		}
		if (objectBrowserNode != null) {
			objectBrowserNode.cleanup();
			objectBrowserNode = null;
		}
	}

	public void updateDBSubNodes() {

		if (isOnline()) {
			boolean databaseLoginAdministrator = dbManager.isDatabaseLoginAdministrator();
			boolean embeddedEnabled = dbManager.embeddedEnabled();

			// A count mismatch means the login rights or embedded mode differ from the last build,
			// so everything is dropped and rebuilt. If only the count matches, the existing
			// children are kept as they are.
			if (getChildCount() != getDatabaseGroupCnt(embeddedEnabled, databaseLoginAdministrator)) {
				cleanupSqlAnalyzerNode();
				removeAllChildren();
			}

			if (getChildCount() == 0 ){
				add(new DBSchemaTreeObject(dbManager));
				add(new DBMetaModelTreeObject(dbManager));
				// The Data group holds object browser, SQL analyzer and snapshots, in that order.
				OpTreeObject objects[] = new OpTreeObject[3];
				objectBrowserNode = new ObjectBrowserTreeObject(dbManager, ObjectBrowserDisplayer.init());
				objects[0] = objectBrowserNode;
				sqlAnalyzerNode = new SQLAnalyzerTreeObject(dbManager, SQLAnalyzerDisplayer.init());
				objects[1] = sqlAnalyzerNode;
				objects[2] = new OpTreeObject(dbManager, SnapshotsDisplayer.init());
				add(new OpGroupTreeObject(OPERATION_GRP_DATA, dataIcon, objects, dbManager, DBDisplayer.init()));

				if (databaseLoginAdministrator == true) {

					if(embeddedEnabled == false){/* Security is not supported for Embedded */					
						objects = new OpTreeObject[1];
						objects[0] = new OpTreeObject(dbManager, UsersDisplayer.init());
						add(new OpGroupTreeObject(OPERATION_GRP_SECURITY, securityIcon, objects));
					}
					
					// The array is sized by getManagementNodeCnt so that the conditional entries
					// below fill it exactly.
					objects = new OpTreeObject[getManagementNodeCnt(embeddedEnabled)];
					int i = 0;
					objects[i++] = new OpTreeObject(dbManager, MonitorDisplayer.init());	
					objects[i++] = new OpTreeObject(dbManager, DataFilesDisplayer.init());		
					objects[i++] = new OpTreeObject(dbManager, ConnectionsDisplayer.init());
					objects[i++] = new OpTreeObject(dbManager, TransactionsDisplayer.init());	
					if(embeddedEnabled == false){
						objects[i++] = new BackupTreeObject(dbManager, BackupDisplayer.init());		
						objects[i++] = new OpTreeObject(dbManager, TasksDisplayer.init());		
						objects[i++] = new OpTreeObject(dbManager, ReplicationDisplayer.init());
                    }
					
					objects[i++] = new OpTreeObject(dbManager, LogDisplayer.init());	
					add(new OpGroupTreeObject(OPERATION_GRP_MANAGEMENT, managementIcon, objects, dbManager, MonitorDisplayer.init()));
				}
			}
		} 
		else if (isOnlinePreRestore()) {
			// A pre-restore database gets one Management group with monitor and log. It is rebuilt
			// only when the child count is not already 1.
			if (getChildCount() != 1) {
				cleanupSqlAnalyzerNode();
				removeAllChildren();

				OpTreeObject objects[] = new OpTreeObject[2];
				objects[0] = new OpTreeObject(dbManager, MonitorDisplayer.init());

				objects[1] = new OpTreeObject(dbManager, LogDisplayer.init());	
				add(new OpGroupTreeObject(OPERATION_GRP_MANAGEMENT, managementIcon, objects));
			}
		} 
		else {
			// Every other state, such as offline, unreachable or transitional, clears the children
			// and resets the manager's connections on each call.
			cleanupSqlAnalyzerNode();
			removeAllChildren();
			dbManager.resetConnections();
		}
	}

	/**
	 * Does nothing unless online, and only refreshes children that are AbstractSchemaTreeObject;
	 * other children are left alone.
	 */
	public void refreshDBSubNodes() {
		if (isOnline()) {
			int childCount = getChildCount();
			TreeNode node;

			for (int i = 0; i < childCount; i++) {
				node = getChildAt(i);
				if(node instanceof AbstractSchemaTreeObject) {
					((AbstractSchemaTreeObject)node).refresh();
				}
			}
		}
	}
	
    /**
     * The cast assumes the parent is a HostTreeObject. A detached node has a null parent, which
     * throws NullPointerException, and any other parent type throws ClassCastException.
     */
    public boolean allDatabasesOffline(){
    	HostTreeObject parent = (HostTreeObject)getParent();
    	return parent.allDatabaseStatesOffline();
    }
}
