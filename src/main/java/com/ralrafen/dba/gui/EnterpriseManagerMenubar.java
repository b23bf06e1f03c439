package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBANative;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.TreeNode;

/**
 * All handling of EnterpriseManagerFrame's menubar is here.
 * <p>
 * The menu item events and change events are handled here.
 * The menus are kept up-to-date by these methods as well.
 * 
 */
final class EnterpriseManagerMenubar
implements ActionListener, ItemListener {

    /**
     * serverList holds every host; remoteServerList holds non-local hosts; reachableServerList
     * holds hosts passing isReachable, with the local host always included. operationalServerList
     * holds the local host plus remote hosts that are both reachable and running.
     */
    private Vector<EnterpriseManagerTreeObject> serverList;
    private Vector<EnterpriseManagerTreeObject> remoteServerList;
    private Vector<EnterpriseManagerTreeObject> reachableServerList;
    private Vector<EnterpriseManagerTreeObject> operationalServerList;
    /**
     * This list is filled and cached separately by getNewDatabaseServerList and holds only
     * reachable hosts.
     */
    private Vector<EnterpriseManagerTreeObject> databaseServerList;

    private AbstractRootTreeObject rootTreeNode;

    public EnterpriseManagerMenubar(AbstractRootTreeObject rootTreeNode) {
        // The static menu items of EnterpriseManagerFrame must already exist, because the
        // constructor sets their state directly.
        this.rootTreeNode = rootTreeNode;
        this.serverList = new Vector<EnterpriseManagerTreeObject>();
        this.remoteServerList = new Vector<EnterpriseManagerTreeObject>();
        this.reachableServerList = new Vector<EnterpriseManagerTreeObject>();
        this.operationalServerList = new Vector<EnterpriseManagerTreeObject>();
        this.databaseServerList = new Vector<EnterpriseManagerTreeObject>();

        // if not multi-host controller, disable multi-server specific operations
        if (!this.rootTreeNode.multiHostEnabled()) {
            // In single-host mode these stay disabled. init still builds their contents, and
            // nothing in this class enables them again.
            EnterpriseManagerFrame.emServerConnectMenuItem.setEnabled(false);
            EnterpriseManagerFrame.emServerMonitorMenuItem.setEnabled(false);
            EnterpriseManagerFrame.emServerViewPortmonMenu.setEnabled(false);
            EnterpriseManagerFrame.emServerPingPortmonMenu.setEnabled(false);			
            EnterpriseManagerFrame.emServerViewSMLMenu.setEnabled(false);
            EnterpriseManagerFrame.emServerPingSMLMenu.setEnabled(false);
            EnterpriseManagerFrame.emServerDisconnectMenu.setEnabled(false);

            // disable database restore operations
            EnterpriseManagerFrame.emDbRestoreMenu.setEnabled(false);

            // disable utilities
            EnterpriseManagerFrame.emGenerateCodeMenu.setEnabled(false);

            // disable task operations
            EnterpriseManagerFrame.emTaskBackupMenu.setEnabled(false);
            EnterpriseManagerFrame.emTaskCheckpointMenu.setEnabled(false);
            EnterpriseManagerFrame.emTaskTasksMenu.setEnabled(false);
            EnterpriseManagerFrame.emTaskUsersMenu.setEnabled(false);
            EnterpriseManagerFrame.emTaskReplicateMenu.setEnabled(false);
        }

        // turn on menu options based on desktop support 
        boolean desktop_supported = Desktop.isDesktopSupported();
        // Both items open through Desktop, so they are disabled where Desktop is not supported.
        EnterpriseManagerFrame.emTutorialMenuItem.setEnabled(desktop_supported);
        EnterpriseManagerFrame.emOnlineDocMenuItem.setEnabled(desktop_supported);

        // with a screen menu bar, hide the exit, preferences and about items
        if (EnterpriseManagerFrame.useScreenMenuBar) {
            // These items are hidden rather than disabled, and init still registers listeners on
            // the exit, preferences and about items.
            EnterpriseManagerFrame.emServerExitSeparator.setVisible(false);
            EnterpriseManagerFrame.emExitMenuItem.setVisible(false);
            EnterpriseManagerFrame.emViewPrefsSeparator.setVisible(false); 
            EnterpriseManagerFrame.emViewPreferencesMenuItem.setVisible(false);
            EnterpriseManagerFrame.emHelpAboutSeparator.setVisible(false); 
            EnterpriseManagerFrame.emAboutMenuItem.setVisible(false);
        }
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        // The cast assumes every source is a JMenuItem; this class adds itself as action listener
        // only to menu items.
        JMenuItem invoked = (JMenuItem) e.getSource();
        // if operation is associated with a network node controller
        if (invoked instanceof EMMenuItem) {
            // EMMenuItem is tested first because it is itself a JMenuItem. Swapping the two tests
            // would send every dynamic item to actionPerformedFromMenuItem, where none of them
            // matches.
            actionPerformedFromEMMenuItem((EMMenuItem)invoked);  
            // else operation is associated with the local host
        } else if (invoked instanceof JMenuItem) {
            // Any other item ends here; items not matched in actionPerformedFromMenuItem are
            // ignored.
            actionPerformedFromMenuItem(invoked);  
        }
    }

    void actionPerformedFromEMMenuItem(EMMenuItem invoked) {
        EnterpriseManagerTreeObject newNode;
        // Server operations read serverNode as a HostTreeObject, and database operations read
        // dbNode as a DBTreeObject. The other node is null, because server items are built without
        // a database node and database items without a server node. Operations with no case fall
        // to default and do nothing.
        switch (invoked.operation) {

        /*************************************************************/
        /*                       Server Menu Items                   */
        /*************************************************************/
        case PING_SERVER:
            // display server state
            HostTreeObject host2 = (HostTreeObject)invoked.serverNode;
            DlgUtils.info("Server " + host2.getFormattedState());
            break;
        case NEW_DATABASE:
            HostTreeObject host3 = (HostTreeObject)invoked.serverNode;
            // select server's node in tree - generates tree focus change event
            EnterpriseManagerFrame.selectNode(host3);
            host3.select();
            HostDisplayer.showNewDatabaseDlg();
            break;
        case VIEW_SML:
            HostTreeObject host7 = (HostTreeObject) invoked.serverNode;
            SMListenerTreeObject smlNode = host7.getSMListenerTreeObject();
            // select server's node in tree
            EnterpriseManagerFrame.selectNode(smlNode);
            smlNode.select();
            break;
        case PING_SML:
            HostTreeObject host8 = (HostTreeObject) invoked.serverNode;
            SMListenerTreeObject smlNode2 = host8.getSMListenerTreeObject();
            smlNode2.ping();
            DlgUtils.info(smlNode2.getFormattedState());
            break;	
        case VIEW_PORTMON:
            HostTreeObject host5 = (HostTreeObject) invoked.serverNode;
            PMListenerTreeObject pmlNode = host5.getPMListenerTreeObject();
            // select server's node in tree
            EnterpriseManagerFrame.selectNode(pmlNode);
            pmlNode.select();
            break;
        case PING_PORTMON:
            HostTreeObject host6 = (HostTreeObject) invoked.serverNode;
            PMListenerTreeObject pmlNode2 = host6.getPMListenerTreeObject();			
            pmlNode2.ping();
            DlgUtils.info(pmlNode2.getFormattedState());
            break;			
        case DISCONNECT_SERVER:
            HostTreeObject host4 = (HostTreeObject)invoked.serverNode;
            // select server's node in tree - generates tree focus change event
            EnterpriseManagerFrame.selectNode(host4);
            host4.select();
            HostDisplayer.disconnectHost();
            break;

            /*************************************************************/
            /*                       Database Menu Items                 */
            /*************************************************************/
        case START_DATABASE:
            DBTreeObject dbNode5 = (DBTreeObject)invoked.dbNode;
            // select db's node in tree and generate tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode5);
            // Tree selection and select() come before DBDisplayer.init(), so the action runs on
            // the database just chosen rather than on the one active before.
            dbNode5.select();
            // get DBDisplayer singleton instance for active database and act on start
            DBDisplayer db = DBDisplayer.init();
            db.runAction(DBDisplayer.START);
            break;	
        case STOP_DATABASE:
            DBTreeObject dbNode6 = (DBTreeObject) invoked.dbNode;
            // select db's node in tree and generate tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode6);
            dbNode6.select();
            // get DBDisplayer singleton instance for active database and act on stop
            DBDisplayer db4 = DBDisplayer.init();
            db4.runAction(DBDisplayer.STOP);
            break;	
        case RESTORE_DATABASE:
            DBTreeObject dbNode4 = (DBTreeObject)invoked.dbNode;
            // select db's node in tree and generate tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode4);
            dbNode4.select();
            // get DBDisplayer singleton instance for active database and act on restore
            DBDisplayer db3 = DBDisplayer.init();
            db3.runRestore();
            break;
        case INIT_DATABASE:
            DBTreeObject dbNode2 = (DBTreeObject) invoked.dbNode;
            // select db's node in tree and generate tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode2);
            dbNode2.select();
            // get DBDisplayer singleton instance for active database and act on init
            DBDisplayer db5 = DBDisplayer.init();
            db5.runInitialize();
            break; 
        case DELETE_DATABASE:
            DBTreeObject dbNode7 = (DBTreeObject) invoked.dbNode;
            // select db's node in tree and generate tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode7);
            dbNode7.select();
            // runDelete deletes db
            DBDisplayer.runDelete();
            break; 
        case PING_DATABASE:
            DBTreeObject dbNode3 = (DBTreeObject) invoked.dbNode;
            // select db's node in tree and generate tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode3);
            dbNode3.select();
            // get DBDisplayer singleton instance for active database and act on ping
            DBDisplayer db2 = DBDisplayer.init();
            db2.runAction(DBDisplayer.PING);
            break;	
        case VIEW_DATABASE_LOG:
            DBTreeObject dbNode8 = (DBTreeObject) invoked.dbNode;
            // select db's LogDisplayer node
            EnterpriseManagerFrame.selectDBSubNode(dbNode8, "Management", LogDisplayer.init().getName());
            break;
        case VIEW_DATABASE_PROPERTIES:
            DBTreeObject dbNode = (DBTreeObject) invoked.dbNode;
            EnterpriseManagerFrame.selectNode(dbNode);
            dbNode.select();
            // show properties
            HostTreeObject host = (HostTreeObject)dbNode.getParent();
            HostDisplayer.showDatabasePropertiesDlg(dbNode.dbManager, host);
            break;
        case VIEW_SCHEMA:
            DBTreeObject dbNode9 = (DBTreeObject) invoked.dbNode;
            // select db's schema classes node 
            EnterpriseManagerFrame.selectDBSubNode(dbNode9, "Schema", "Classes");
            break;
        case VIEW_META_SCHEMA:
            DBTreeObject dbNode10 = (DBTreeObject) invoked.dbNode;
            // select db's meta schema node 
            EnterpriseManagerFrame.selectDBSubNode(dbNode10, "Meta Schema", null);
            break;       
        case IMPORT_DDL:
            DBTreeObject dbNode11 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode11);
            dbNode11.select();
            DBDisplayer.importDdlDlg();
            break;
        case EXPORT_DDL:
            DBTreeObject dbNode12 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode12);
            dbNode12.select();		
            DBDisplayer.exportDdlDlg(dbNode12.dbManager);
            break;
        case IMPORT_ODL:
            DBTreeObject dbNode13 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode13);
            dbNode13.select();		
            DBDisplayer.importOdlDlg();
            break;
        case EXPORT_ODL:
            DBTreeObject dbNode14 = (DBTreeObject) invoked.dbNode;
            // select node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode14);
            dbNode14.select();		
            DBDisplayer.exportOdlDlg(dbNode14.dbManager);
            break;
        case GENERATE_CODE:
            DBTreeObject dbNode15 = (DBTreeObject) invoked.dbNode;
            // select node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode15);
            dbNode15.select();		
            DBDisplayer.generateCodeDlg(dbNode15.dbManager);
            break;			
        case OBJECT_BROWSER:
            DBTreeObject dbNode20 = (DBTreeObject) invoked.dbNode;
            // select db's ObjectBrowserDisplayer node
            EnterpriseManagerFrame.selectDBSubNode(dbNode20, "Data", ObjectBrowserDisplayer.init().getName());
            break;
        case SQL_ANALYZER:
            DBTreeObject dbNode21 = (DBTreeObject) invoked.dbNode;
            // select db's SQLAnalyzerDisplayer node
            EnterpriseManagerFrame.selectDBSubNode(dbNode21, "Data", SQLAnalyzerDisplayer.init().getName());
            break;
        case IMPORT_CSV:
            DBTreeObject dbNode16 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode16);
            dbNode16.select();
            DBDisplayer.importDataDlg(dbNode16.dbManager);
            break;
        case ESTABLISH_REL:
            DBTreeObject dbNode17 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode17);
            dbNode17.select();
            DBDisplayer.establishRelDlg();
            break;
        case EXPORT_CSV:
            DBTreeObject dbNode18 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode18);
            dbNode18.select();
            DBDisplayer.exportDataDlg(dbNode18.dbManager);
            break;
        case IMPORT_XML:
            DBTreeObject dbNode22 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode22);
            dbNode22.select();
            DBDisplayer.init().importXmlDlg(dbNode22.dbManager);
            break;
        case EXPORT_XML:
            DBTreeObject dbNode23 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode23);
            dbNode23.select();
            DBDisplayer.init().exportXmlDlg(dbNode23.dbManager);
            break;
        case MANAGE_SNAPSHOTS:
            DBTreeObject dbNode19 = (DBTreeObject) invoked.dbNode;
            // select db's SnapshotsDisplayer node
            EnterpriseManagerFrame.selectDBSubNode(dbNode19, "Data", SnapshotsDisplayer.init().getName());
            break;
        case MONITOR_DATABASE:
            DBTreeObject dbNode24 = (DBTreeObject) invoked.dbNode;
            // select db's MonitorDisplayer node
            EnterpriseManagerFrame.selectDBSubNode(dbNode24, "Management", MonitorDisplayer.init().getName());
            break;		
        case CHECKPOINT_DATABASE:
            DBTreeObject dbNode25 = (DBTreeObject) invoked.dbNode;
            // select db's node - generates tree focus change event
            EnterpriseManagerFrame.selectNode(dbNode25);
            dbNode25.select();
            DBDisplayer.checkpointDlg(dbNode25.dbManager);
            break;
        case BACKUP_DATABASE:
            newNode = (DBTreeObject) invoked.dbNode;
            // select db's BackupDisplayer node
            EnterpriseManagerFrame.selectDBSubNode((DBTreeObject)newNode, "Management", BackupDisplayer.init().getName());
            BackupDisplayer.showBackupDlg(((DBTreeObject)newNode).dbManager);
            break;
        case MANAGE_TASKS:
            DBTreeObject dbNode26 = (DBTreeObject) invoked.dbNode;
            // select db's node
            EnterpriseManagerFrame.selectDBSubNode(dbNode26, "Management", TasksDisplayer.init().getName());
            break;
        case MANAGE_USERS:
            DBTreeObject dbNode27 = (DBTreeObject) invoked.dbNode;
            // select db's node
            EnterpriseManagerFrame.selectDBSubNode(dbNode27, "Security", UsersDisplayer.init().getName());
            break;			
        case MANAGE_DATAFILES:
            DBTreeObject dbNode28 = (DBTreeObject) invoked.dbNode;
            // select db's DataFilesDisplayer node
            EnterpriseManagerFrame.selectDBSubNode(dbNode28, "Management", DataFilesDisplayer.init().getName());
            break;
        case MANAGE_CONNECTIONS:
            DBTreeObject dbNode29 = (DBTreeObject) invoked.dbNode;
            EnterpriseManagerFrame.selectDBSubNode(dbNode29, "Management", ConnectionsDisplayer.init().getName());
            break;		
        case MANAGE_TRANSACTIONS:
            DBTreeObject dbNode30 = (DBTreeObject) invoked.dbNode;
            EnterpriseManagerFrame.selectDBSubNode(dbNode30, "Management", TransactionsDisplayer.init().getName());
            break;
        case MANAGE_REPLICATION:
            DBTreeObject dbNode31 = (DBTreeObject) invoked.dbNode;
            EnterpriseManagerFrame.selectDBSubNode(dbNode31, "Management", ReplicationDisplayer.init().getName());
            break;			
        default:
        }
    }

    void actionPerformedFromMenuItem(JMenuItem invoked) {
        if (invoked == EnterpriseManagerFrame.emServerConnectMenuItem) {
            // Server->New Server
            // select root network node in tree and generate tree focus change event
            EnterpriseManagerFrame.selectNode(rootTreeNode);
            // generate root network node status page
            rootTreeNode.select();
            // create and start New Server dialog
            NetworkDisplayer.newHost();
        } else if (invoked == EnterpriseManagerFrame.emServerMonitorMenuItem) {

            // select root network node in tree and generate tree focus change event
            EnterpriseManagerFrame.selectNode(rootTreeNode);
            // generate root network node status_activity page
            rootTreeNode.selectActivity();
        } else if (invoked == EnterpriseManagerFrame.emExitMenuItem) {

            // actionsBeforeExit must run first, because System.exit does not return.
            EnterpriseManagerFrame.actionsBeforeExit();
            System.exit(0);
        } else if (invoked == EnterpriseManagerFrame.emViewRefreshMenuItem) {

            // getLastSelectedPathComponent gives null when nothing is selected, and instanceof is
            // false for null, so Refresh then does nothing.
            Object node =  EnterpriseManagerFrame.getFrame().getLeftTree().getLastSelectedPathComponent();
            // if node(s) selected
            if (node instanceof EnterpriseManagerTreeObject) {
                ((EnterpriseManagerTreeObject)node).refresh();
            }
        } else if (invoked == EnterpriseManagerFrame.emViewAutoRefreshCheckBoxMenuItem) {

            // set auto-refresh to boolean state of item
            rootTreeNode.setAutoRefreshEnabled(invoked.isSelected());
            // log option - examples:
            // "EM-I-OPTOGGLED, Automatic Refresh selected"
            // "EM-I-OPTOGGLED, Show Tree Panel deselected"
            EMLogManager.logMessage(String.format("EM-I-OPTOGGLED, %s %s", invoked.getText(), invoked.isSelected()?"selected":"deselected"));

        } else if (invoked == EnterpriseManagerFrame.emViewTreePanelCheckBoxMenuItem) {	

            // show/hide tree in row associated with root tree node
            EnterpriseManagerFrame.showHideTree();

            // log option - examples:
            // "EM-I-OPTOGGLED, Automatic Refresh selected"
            // "EM-I-OPTOGGLED, Show Tree Panel deselected"
            EMLogManager.logMessage(String.format("EM-I-OPTOGGLED, %s %s", invoked.getText(), invoked.isSelected()?"selected":"deselected"));

        } else if (invoked == EnterpriseManagerFrame.emViewToolbarCheckBoxMenuItem) {	

            // set EM toolbar visible based on state
            EnterpriseManagerPanel.setEMToolbarVisible(invoked.isSelected());

            // log option - examples:
            // "EM-I-OPTOGGLED, Automatic Refresh selected"
            // "EM-I-OPTOGGLED, Show Tree Panel deselected"
            EMLogManager.logMessage(String.format("EM-I-OPTOGGLED, %s %s", invoked.getText(), invoked.isSelected()?"selected":"deselected"));

        } else if (invoked == EnterpriseManagerFrame.emViewStatusbarCheckBoxMenuItem) {	

            // set status bar visible based on state
            EnterpriseManagerPanel.emFooterPanel.setVisible(invoked.isSelected());

            // log option - examples:
            // "EM-I-OPTOGGLED, Automatic Refresh selected"
            // "EM-I-OPTOGGLED, Show Tree Panel deselected"
            EMLogManager.logMessage(String.format("EM-I-OPTOGGLED, %s %s", invoked.getText(), invoked.isSelected()?"selected":"deselected"));

        } else if (invoked == EnterpriseManagerFrame.emViewPreferencesMenuItem) {

            // preferences dlg
            PreferencesDisplayer.init().changePreferences();
        } else if (invoked == EnterpriseManagerFrame.emTutorialMenuItem) {

            String  source;
           
	    String  readmeDir = MtDBANative.getMatisseHomeDir();
            // Only the lite build falls back: if readmelite.html is missing, readme.html is used.
            // readme.html itself is never checked for existence.
            if (EnterpriseManagerFrame.isEmgrLite) {
                source = readmeDir + "/readmelite.html";
                File f = new File(source);
                if (!f.exists()) {
                    // fall back to readme.html
                    source = readmeDir + "/readme.html";
                }
            } else {
                source = readmeDir + "/readme.html";
            }
            // supply required "file:///" for Windows
            if (EnterpriseManagerFrame.isWindows) {
                source = ("file:///" + source).replace('\\','/');
            } else {
                source = "file://" + source;
            }

            browseDocumentation(source);
        } else if (invoked == EnterpriseManagerFrame.emOnlineDocMenuItem) {
            // Online Documentation
            browseDocumentation("http://www.dbvendor.example/developers/documentation/");
        } else if (invoked == EnterpriseManagerFrame.emLicenseMenuItem) {
            LicenseDisplayer.init().showDialog();
        } else if (invoked == EnterpriseManagerFrame.emAboutMenuItem) {
            AboutDisplayer.init().showDialog();
        }
    }

    /** 
     * Handle changes in state for main menus  
     */
    @Override
	public void itemStateChanged(ItemEvent event) {

        // The cast assumes this listener sits only on JMenu objects, which holds for every
        // addItemListener call in this class.
        JMenu theSource = (JMenu)(event.getSource());

        // if item is being selected, not deselected
        if (event.getStateChange() == ItemEvent.SELECTED) {

            /*************************************************************/
            /*                          Server Menu                      */
            /*************************************************************/
            if (theSource == EnterpriseManagerFrame.emServerPingMenu) {
                // Server menus are repopulated only when the lists were rebuilt. With one cached
                // host, the items from the last build stay, holding the same host nodes.
                if (getNewServerLists()) {
                    addServerOperationMenuItems(theSource, serverList, OperationType.PING_SERVER);
                }
            } else if (theSource == EnterpriseManagerFrame.emServerNewDBMenu) {
                if (getNewServerLists()) {
                    addServerOperationMenuItems(theSource, operationalServerList, OperationType.NEW_DATABASE);
                }
            } else if (theSource == EnterpriseManagerFrame.emServerViewPortmonMenu) {
                if (getNewServerLists()) {
                    addServerOperationMenuItems(theSource, operationalServerList, OperationType.VIEW_PORTMON);
                }
            } else if (theSource == EnterpriseManagerFrame.emServerPingPortmonMenu) {
                if (getNewServerLists()) {
                    addServerOperationMenuItems(theSource, operationalServerList, OperationType.PING_PORTMON);
                }				
            } else if (theSource == EnterpriseManagerFrame.emServerViewSMLMenu) {
                // View SML requires a network pingable server
                if (getNewServerLists()) {
                    addServerOperationMenuItems(theSource, reachableServerList, OperationType.VIEW_SML);
                }
            } else if (theSource == EnterpriseManagerFrame.emServerPingSMLMenu) {
                // Ping SML requires a network pingable server
                if (getNewServerLists()) {
                    addServerOperationMenuItems(theSource, reachableServerList, OperationType.PING_SML);
                }				
            } else if (theSource == EnterpriseManagerFrame.emServerDisconnectMenu) {
                if (getNewServerLists()) {
                    addServerOperationMenuItems(theSource, remoteServerList, OperationType.DISCONNECT_SERVER);
                }
                /*************************************************************/
                /*                        Database Menu                      */
                /*************************************************************/
            } else if (theSource == EnterpriseManagerFrame.emDbStartMenu) {
                // Database menus are rebuilt on every selection; only the server list behind them
                // is cached.
                updateDatabaseOperationMenu(theSource, OperationType.START_DATABASE);
            } else if (theSource == EnterpriseManagerFrame.emDbStopMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.STOP_DATABASE);
            } else if (theSource == EnterpriseManagerFrame.emDbRestoreMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.RESTORE_DATABASE);
            } else if (theSource == EnterpriseManagerFrame.emDBInitMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.INIT_DATABASE);
            } else if (theSource == EnterpriseManagerFrame.emDbDeleteMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.DELETE_DATABASE);			
            } else if (theSource == EnterpriseManagerFrame.emDbPingMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.PING_DATABASE);
            } else if (theSource == EnterpriseManagerFrame.emDbLogMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.VIEW_DATABASE_LOG);
            } else if (theSource == EnterpriseManagerFrame.emDbPropertiesMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.VIEW_DATABASE_PROPERTIES);
                // Schema menu			
            } else if (theSource == EnterpriseManagerFrame.emViewSchemaMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.VIEW_SCHEMA);
            } else if (theSource == EnterpriseManagerFrame.emViewMetaSchemaMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.VIEW_META_SCHEMA);
            } else if (theSource == EnterpriseManagerFrame.emImportDDLMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.IMPORT_DDL);
            } else if (theSource == EnterpriseManagerFrame.emExportDDLMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.EXPORT_DDL);
            } else if (theSource == EnterpriseManagerFrame.emImportODLMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.IMPORT_ODL);
            } else if (theSource == EnterpriseManagerFrame.emExportODLMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.EXPORT_ODL);             
            } else if (theSource == EnterpriseManagerFrame.emGenerateCodeMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.GENERATE_CODE);
                // Data menu
            } else if (theSource == EnterpriseManagerFrame.emDataBrowserMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.OBJECT_BROWSER);
            } else if (theSource == EnterpriseManagerFrame.emDataSQLMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.SQL_ANALYZER);            
            } else if (theSource == EnterpriseManagerFrame.emImportCSVMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.IMPORT_CSV);
            } else if (theSource == EnterpriseManagerFrame.emEstablishRelMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.ESTABLISH_REL);
            } else if (theSource == EnterpriseManagerFrame.emExportCSVMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.EXPORT_CSV);            
            } else if (theSource == EnterpriseManagerFrame.emImportXMLMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.IMPORT_XML);
            } else if (theSource == EnterpriseManagerFrame.emExportXMLMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.EXPORT_XML);
             } else if (theSource == EnterpriseManagerFrame.emDataSnapshotMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.MANAGE_SNAPSHOTS);  
                // Task menu
            } else if (theSource == EnterpriseManagerFrame.emTaskMonitorMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.MONITOR_DATABASE);
            } else if (theSource == EnterpriseManagerFrame.emTaskCheckpointMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.CHECKPOINT_DATABASE);
            } else if (theSource == EnterpriseManagerFrame.emTaskBackupMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.BACKUP_DATABASE);			
            } else if (theSource == EnterpriseManagerFrame.emTaskTasksMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.MANAGE_TASKS);
            } else if (theSource == EnterpriseManagerFrame.emTaskUsersMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.MANAGE_USERS);
            } else if (theSource == EnterpriseManagerFrame.emTaskDatafilesMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.MANAGE_DATAFILES);
            } else if (theSource == EnterpriseManagerFrame.emTaskConnectionsMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.MANAGE_CONNECTIONS);
            } else if (theSource == EnterpriseManagerFrame.emTaskTransactionsMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.MANAGE_TRANSACTIONS);
            } else if (theSource == EnterpriseManagerFrame.emTaskReplicateMenu) {
                updateDatabaseOperationMenu(theSource, OperationType.MANAGE_REPLICATION);
            }

        }
    }

    /**
     *  Construct (or maintain) the list of servers for 
     *  the server operation menus.
     *  @return a boolean indicating if the lists have been rebuilt
     */
    public boolean getNewServerLists() {
        boolean newStats = false;

        // if multi-server controller
        if (rootTreeNode.multiHostEnabled()) {
            // The rebuild is skipped only when exactly one host is cached and exactly one child
            // exists; any other count, including zero hosts, rebuilds. With a sole host, its
            // reachability and running state are sampled once and then kept. With two or more
            // hosts, every call queries each remote host again.
            int total = rootTreeNode.getChildCount();
            // if cached and still up-to-date
            if (serverList.size() == 1 && total == 1) {
                // then do nothing
            } else { // else rebuild list of servers
                // Any rebuild sets this, even one that yields the same hosts; with two or more
                // hosts, that is every call.
                newStats = true;
                // clear vectors for repainting menus
                serverList.removeAllElements();
                remoteServerList.removeAllElements();
                reachableServerList.removeAllElements();
                operationalServerList.removeAllElements();
                for (int i = 0; i < total; i++) {
                    // check join status and connectivity status 
                    HostTreeObject host = (HostTreeObject) rootTreeNode.getChildAt(i);
                    // if host is local
                    boolean localhost = host.hostManager.isLocalhost();
                    // assume it is connectable 
                    boolean pingable = true;
                    // and assume it is operational
                    boolean running = true;
                    // if host is remote
                    if (!localhost) {
                        // then continue status checks
                        pingable = host.hostManager.isReachable();
                        running = host.hostManager.getServerManagerListener().isRunning(true);
                        remoteServerList.add(host);
                    } 
                    if(pingable) {
                        reachableServerList.add(host);
                    }
                    // The local host counts as operational without checks; a remote host must be
                    // both reachable and running. Example: a remote host that answers isReachable
                    // but whose listener is not running goes into serverList, remoteServerList and
                    // reachableServerList but not operationalServerList. It then appears under
                    // Ping, Disconnect and the SML menus, but not under New Database or the port
                    // monitor menus.
                    if (localhost || (pingable && running)) {
                        operationalServerList.add(host);
                    }
                    // list for PING operation
                    serverList.add(host);
                }
            }
        } else {
            // if not a multi-host controller and size is incorrect
            if (serverList.size() != 1) {
                // Single-host mode fills the lists once with the root node and leaves
                // remoteServerList empty. Later calls return false because serverList already
                // holds one entry.
                newStats = true;
                // The server handlers cast serverNode to HostTreeObject, so in single-host mode
                // the root node must be one.
                operationalServerList.add(rootTreeNode);
                reachableServerList.add(rootTreeNode);
                serverList.add(rootTreeNode);
            }
        }
        return newStats;
    }

    /**
     *  Construct (or maintain) the list of database servers for 
     *  the database operation menus.
     */
    public Vector<EnterpriseManagerTreeObject> getNewDatabaseServerList() {

        // if multi-host controller
        if (rootTreeNode.multiHostEnabled()) {
            // This follows the same caching rule as getNewServerLists. Unlike the server lists,
            // the local host is also checked with isReachable here, and a host that is not
            // reachable gets no database submenu.
            int total = rootTreeNode.getChildCount();
            // if cached and still up-to-date
            if (databaseServerList.size() == 1 && total == 1) {
                // then do nothing
            } else { // else rebuild list of servers
                databaseServerList.removeAllElements();
                for (int i = 0; i < total; i++) {
                    HostTreeObject host = (HostTreeObject) rootTreeNode.getChildAt(i);
                    boolean reachable = host.hostManager.isReachable();
                    if (reachable) {
                        databaseServerList.add(host);
                    }
                }
            }
        } else { // single host controller
            if (databaseServerList.size() == 1) {
                // then do nothing
            } else {
                // The root node is added once. createDatabaseOperationMenu casts every entry to
                // HostTreeObject, so the root must be one.
                databaseServerList.add(rootTreeNode);
            }
        }

        // Returns the cached field itself, the same vector that createDatabaseOperationMenu
        // iterates.
        return databaseServerList;

    }

    /**
     *  From a host node, generate the list of databases - offline or online.
     */
    public Vector<DBTreeObject> getAllDatabaseList(HostTreeObject host){
        Vector<DBTreeObject> dbs = new Vector<DBTreeObject>();
        // Database nodes must come first among a host's children. Scanning stops at the first
        // other node, so a database placed after it is never listed. The three methods below
        // follow the same rule.
        int total = host.getChildCount();
        for (int i = 0; i < total; i++) {
            TreeNode next = host.getChildAt(i);
            // end at first non-database tree node - namely a pending node
            if (!(next instanceof DBTreeObject)) {
                break;
            }
            dbs.add((DBTreeObject) next);
        }
        return dbs;
    }

    /**
     *  From a host node, generate the list of actual online databases.
     *  Those in online pre-restore state are included on request.
     */
    public Vector<DBTreeObject> getOnlineDatabaseList(HostTreeObject host, boolean allowEmbeddedTRCOnline, boolean allowOnlyEmbeddedTRCOnline) {
        Vector<DBTreeObject> dbs = new Vector<DBTreeObject>();
        int total = host.getChildCount();
        for (int i = 0; i < total; i++) {
            TreeNode next = host.getChildAt(i);
            // end at first non-database tree node - namely a pending node
            if (!(next instanceof DBTreeObject)) {
                break;
            }
            DBTreeObject database = (DBTreeObject) next;
            
            // A database is included when it is online and, if allowOnlyEmbeddedTRCOnline is set,
            // also in memory. It is also included when allowEmbeddedTRCOnline is set and it is
            // online pre-restore. As called: (true, false) for stop, log and monitor gives online
            // plus pre-restore; (false, false) gives online only; (false, true) for checkpoint
            // gives online in-memory databases only.
            if ((database.isOnline() && 	 // add the db if it is online
                ((allowOnlyEmbeddedTRCOnline && database.isInMemory()) || !allowOnlyEmbeddedTRCOnline ))||
                (allowEmbeddedTRCOnline && database.isOnlinePreRestore())){ // or has not been unlocked 
                dbs.add(database);
            }
        }
        return dbs;
    }

    /**
     *  From a host node, generate list of database nodes where
     *  restore is not complete yet.
     */
    public Vector<DBTreeObject> getPrerestoreDatabaseList(HostTreeObject host){
        // The Restore menu lists offline databases as well as those online pre-restore.
        Vector<DBTreeObject> dbs = new Vector<DBTreeObject>();
        int total = host.getChildCount();
        for (int i = 0; i < total; i++) {
            TreeNode next = host.getChildAt(i);
            // end at first non-database tree node - namely a pending node
            if (!(next instanceof DBTreeObject)) {
                break;
            }
            DBTreeObject database = (DBTreeObject) next;
            // add the db if it is offline or has not been unlocked 
            if (database.isOffline() || database.isOnlinePreRestore()) {
                dbs.add(database);
            }
        }
        return dbs;
    }

    /**
     *  From a host node, generate the list of actual offline dbs.
     */
    public Vector<DBTreeObject> getOfflineDatabaseList(HostTreeObject host){
        Vector<DBTreeObject> dbs = new Vector<DBTreeObject>();

        // a multi-host controller always lists offline dbs; otherwise only when
        // no embedded database was online and all database states are offline
        boolean startOp = true;
        if (!rootTreeNode.multiHostEnabled()) {
            // In single-host mode the list is empty once DBDisplayer.oneEmbeddedWasOnline is set
            // or any database on the host is not offline. Start, Initialize, Delete and Properties
            // then show only "(empty)".
            startOp = !DBDisplayer.oneEmbeddedWasOnline && host.allDatabaseStatesOffline();
        }

        if (startOp) {
            int total = host.getChildCount();
            for (int i = 0; i < total; i++) {
                TreeNode next = host.getChildAt(i);
                // end at first non-database tree node - namely a pending node
                if (!(next instanceof DBTreeObject)) {
                    break;
                }
                DBTreeObject database = (DBTreeObject) next;
                // add the db if it is offline
                if (database.isOffline()) {
                    dbs.add(database);
                }
            }
        } 
        return dbs;
    }

    /**
     *   Populate the menu items of a server operation menu.
     */
    private void addServerOperationMenuItems(JMenu parentMenu, Vector<EnterpriseManagerTreeObject> list, OperationType operation) {

        // if parent menu not empty
        int total = parentMenu.getItemCount();
        if (total > 0) {

            // then remove listener references
            for (int i = 0; i < total; i++) {
                // getItem gives null for a separator, so these menus must hold only items added by
                // this method.
                JMenuItem item =  parentMenu.getItem(i);
                // Detach before removeAll so the discarded items keep no reference to this
                // listener.
                item.removeActionListener(this);
            }				
            // and menu items
            parentMenu.removeAll();
        }

        // if list of servers not empty
        if (list.size() > 0) {
            // then iterate through the servers
            for (int i = 0; i < list.size(); i++) {
                EnterpriseManagerTreeObject node = list.get(i);
                // create and add server menu items
                String name = node.getName();
                // Server items carry the host node and no database node.
                EMMenuItem itemNext = new EMMenuItem(name, node, operation);	
                itemNext.addActionListener(this);
                parentMenu.add(itemNext);
            }
        } else {
            // else add disabled placeholder menu item
            JMenuItem itemNext = new JMenuItem("(empty)");
            // The disabled placeholder gets no action listener, so removing this listener from it
            // on the next rebuild has no effect.
            itemNext.setEnabled(false);
            parentMenu.add(itemNext);
        }

        // This registers only if the menu has no item listener at all, so repeated rebuilds do not
        // stack listeners. A menu that already carries some other item listener never gets this
        // one.
        if (parentMenu.getItemListeners().length == 0) {
            parentMenu.addItemListener(this);
        }

    }

    /**
     *  Call to repaint a server operation menu.
     */
    public void createServerOperationMenu(JMenu parentMenu, OperationType operation) {

        Vector<EnterpriseManagerTreeObject> list = serverList;

        // Each case must pick the same list as the matching branch in itemStateChanged. Otherwise
        // a menu built in init would differ from the same menu rebuilt when it is selected.
        switch (operation) {

        case PING_SERVER: {
            list = serverList;
            break;
        }
        case NEW_DATABASE:
        case VIEW_PORTMON:
        case PING_PORTMON: {
            list = operationalServerList;
            break;
        }
        case VIEW_SML:
        case PING_SML: {
            // View SML requires a network pingable server
            list = reachableServerList;
            break;
        }
        case DISCONNECT_SERVER: {
            list = remoteServerList;
            break;
        }
        default: {
            // do nothing and leave reference at serverList
        }
        }

        addServerOperationMenuItems(parentMenu, list, operation);

    }

    /**
     *   Populate the database operation menu items of a server submenu.
     */
    private void addDatabaseOperationMenuItems(JMenu parentMenu, Vector<DBTreeObject> list, OperationType operation) {

        // if parent menu not empty
        int total = parentMenu.getItemCount();
        if (total > 0) {

            // then remove listener references
            for (int i = 0; i < total; i++) {
                JMenuItem item =  parentMenu.getItem(i);
                item.removeActionListener(this);
            }				
            // and menu items
            parentMenu.removeAll();
        }

        // if array of databases not empty
        if (list.size() > 0) {
            // then iterate through the databases
            for (int i = 0; i < list.size(); i++) {
                // Database items are labelled with the database manager's name and carry no server
                // node. Handlers for database operations must use dbNode only.
                DBTreeObject node = list.get(i);
                String name = node.dbManager.getName();
                EMMenuItem itemNext = new EMMenuItem(name, null, node, operation);	
                itemNext.addActionListener(this);
                parentMenu.add(itemNext);
            }
        } else {
            // else add disabled placeholder menu item
            JMenuItem itemNext = new JMenuItem("(empty)");
            itemNext.setEnabled(false);
            parentMenu.add(itemNext);
        }
    }

    /**
     *  Call to repaint a database operation menu,
     *  with one submenu per database server.
     */
    public void createDatabaseOperationMenu(JMenu parentMenu, OperationType operation) {

        // Unlike the server menus, database menus are always cleared and rebuilt in full, with one
        // submenu per entry in databaseServerList.
        int servers = parentMenu.getItemCount();
        // if any found, remove menu items and listeners
        if (servers > 0) {

            for (int i = 0; i < servers; i++) {
                // Every top-level child is cast to JMenu, so these menus must hold only the
                // per-server submenus built below; anything else added to them makes this cast
                // throw.
                JMenu serverMenu = (JMenu) parentMenu.getItem(i);
                int total = serverMenu.getItemCount();
                // then remove listener references
                for (int j = 0; j < total; j++) {
                    JMenuItem item =  serverMenu.getItem(j);
                    item.removeActionListener(this);
                }	
                serverMenu.removeAll();
            }
            parentMenu.removeAll();

        }

        // iterate through hosts
        for (int i = 0; i < databaseServerList.size(); i++) {
            // Reads the cached databaseServerList without refreshing it, so callers must call
            // getNewDatabaseServerList first.
            HostTreeObject host = (HostTreeObject) databaseServerList.get(i);

            // Stays null for an operation with no case below, and addDatabaseOperationMenuItems
            // then throws on list.size(). Every operation sent to this method needs a case here.
            Vector<DBTreeObject> dblist = null;
            // get correct db list
            switch (operation) {
            case START_DATABASE: 
            case INIT_DATABASE: 
            case DELETE_DATABASE:
            case VIEW_DATABASE_PROPERTIES: {
                dblist = getOfflineDatabaseList(host);
                break;
            }
            case STOP_DATABASE: 
            case VIEW_DATABASE_LOG:
            case MONITOR_DATABASE: {		
                dblist = getOnlineDatabaseList(host, true, false);
                break;
            }
            case RESTORE_DATABASE: {		
                dblist = getPrerestoreDatabaseList(host);
                break;
            }
            case PING_DATABASE: {
                dblist = getAllDatabaseList(host);
                break;
            }
            case VIEW_SCHEMA:
            case VIEW_META_SCHEMA:
            case IMPORT_DDL:
            case EXPORT_DDL:
            case IMPORT_ODL:
            case EXPORT_ODL:
            case GENERATE_CODE:
            case OBJECT_BROWSER:
            case SQL_ANALYZER:
            case IMPORT_CSV:
            case ESTABLISH_REL:
            case EXPORT_CSV:
            case IMPORT_XML:
            case EXPORT_XML:
            case MANAGE_SNAPSHOTS: 
            case BACKUP_DATABASE:
            case MANAGE_TASKS:
            case MANAGE_USERS:
            case MANAGE_DATAFILES:
            case MANAGE_CONNECTIONS:
            case MANAGE_TRANSACTIONS:
            case MANAGE_REPLICATION:{
                dblist = getOnlineDatabaseList(host, false, false);
                break;
            }
            case CHECKPOINT_DATABASE: {
                dblist = getOnlineDatabaseList(host, false, true);
                break;
            }

            default: {
                // no database list for other operations
            }
            break;
            }

            String name = host.getName();
            JMenu serverMenu = new JMenu(name);
            addDatabaseOperationMenuItems(serverMenu, dblist, operation);
            parentMenu.add(serverMenu);
            // The item listener is registered only once a server submenu is added. With an empty
            // databaseServerList, this menu gets no submenus and no listener from this method.
            if (parentMenu.getItemListeners().length == 0) {
                parentMenu.addItemListener(this);
            }				

        } 

    }

    /**
     *  Refresh the list of database servers and repaint
     *  the given database operation menu.
     */
    void updateDatabaseOperationMenu(JMenu menu, OperationType operation) {
        // Refresh first, because createDatabaseOperationMenu reads databaseServerList as it
        // stands.
        getNewDatabaseServerList();
        createDatabaseOperationMenu(menu, operation);
    }

    /**
     *  Set state-management of network nodes menu items and
     *  in parallel setup listeners for control interaction.
     *  @param frame instance associated with this menubar
     */
    public void init(EnterpriseManagerFrame frame) {

        // load lists
        getNewServerLists();

        // initialize list of database servers
        getNewDatabaseServerList();

        // -------------------------- //
        // ---  Server Menu items --- //
        // ------------------------- //
        // Server->New Server
        EnterpriseManagerFrame.emServerConnectMenuItem.addActionListener(this);

        // Server->Manage Server
        EnterpriseManagerFrame.emServerMonitorMenuItem.addActionListener(this);

        // The lists loaded above must already be in place, because the menu builders use the
        // cached vectors and do not reload them. init must run only once per instance: a second
        // call adds every action listener again, and each click would then run its action twice.
        createServerOperationMenu(EnterpriseManagerFrame.emServerPingMenu, OperationType.PING_SERVER);
        createServerOperationMenu(EnterpriseManagerFrame.emServerNewDBMenu, OperationType.NEW_DATABASE);
        createServerOperationMenu(EnterpriseManagerFrame.emServerViewSMLMenu, OperationType.VIEW_SML);
        createServerOperationMenu(EnterpriseManagerFrame.emServerPingSMLMenu, OperationType.PING_SML);
        createServerOperationMenu(EnterpriseManagerFrame.emServerViewPortmonMenu, OperationType.VIEW_PORTMON);
        createServerOperationMenu(EnterpriseManagerFrame.emServerPingPortmonMenu, OperationType.PING_PORTMON);
        createServerOperationMenu(EnterpriseManagerFrame.emServerDisconnectMenu, OperationType.DISCONNECT_SERVER);


        // Server->Exit, and the window's close button takes the same path
        EnterpriseManagerFrame.emExitMenuItem.addActionListener(this);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                actionPerformedFromMenuItem(EnterpriseManagerFrame.emExitMenuItem);
            }
        });

        // -------------------------- //
        // ---   View menu items ---- //
        // ------------------------- //
        // View->Refresh Display
        EnterpriseManagerFrame.emViewRefreshMenuItem.addActionListener(this);

        // Set boolean state based on tree node property default
        EnterpriseManagerFrame.emViewAutoRefreshCheckBoxMenuItem.setSelected(rootTreeNode.getDefaultAutoRefresh());
        // View->Automatic Refresh 
        EnterpriseManagerFrame.emViewAutoRefreshCheckBoxMenuItem.addActionListener(this);	

        // View->Show Tree Panel
        EnterpriseManagerFrame.emViewTreePanelCheckBoxMenuItem.setSelected(true);
        // setSelected, here and above, fires no action event. The initial states are therefore not
        // logged, and setAutoRefreshEnabled is not called with the auto-refresh default.
        EnterpriseManagerFrame.emViewTreePanelCheckBoxMenuItem.addActionListener(this);

        // View->Status Bar
        EnterpriseManagerFrame.emViewStatusbarCheckBoxMenuItem.setSelected(true);
        EnterpriseManagerFrame.emViewStatusbarCheckBoxMenuItem.addActionListener(this);

        // View->Toolbar
        EnterpriseManagerFrame.emViewToolbarCheckBoxMenuItem.setSelected(true);
        EnterpriseManagerFrame.emViewToolbarCheckBoxMenuItem.addActionListener(this);

        // View->Preferences
        EnterpriseManagerFrame.emViewPreferencesMenuItem.addActionListener(this);		

        // -------------------------- //
        // ---   Database Menu items // 
        // ------------------------- //
        // Database->Boot/Start_Unlock
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDbStartMenu, OperationType.START_DATABASE);			
        // Database->Shutdown
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDbStopMenu, OperationType.STOP_DATABASE);
        // Database->Restore Cancel/Unlock/Continue
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDbRestoreMenu, OperationType.RESTORE_DATABASE);
        // Database->Initialize
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDBInitMenu, OperationType.INIT_DATABASE);		
        // Database->Delete
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDbDeleteMenu, OperationType.DELETE_DATABASE);
        // Database->Ping
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDbPingMenu, OperationType.PING_DATABASE);	
        // Database->Log
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDbLogMenu, OperationType.VIEW_DATABASE_LOG);
        // Database->Properties
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDbPropertiesMenu, OperationType.VIEW_DATABASE_PROPERTIES);

        // Schema->Schema Browser
        createDatabaseOperationMenu(EnterpriseManagerFrame.emViewSchemaMenu, OperationType.VIEW_SCHEMA);
        // Schema->MetaSchema Browser
        createDatabaseOperationMenu(EnterpriseManagerFrame.emViewMetaSchemaMenu, OperationType.VIEW_META_SCHEMA);
        // Schema->Import DDL
        createDatabaseOperationMenu(EnterpriseManagerFrame.emImportDDLMenu, OperationType.IMPORT_DDL);
        // Schema->Export DDL
        createDatabaseOperationMenu(EnterpriseManagerFrame.emExportDDLMenu, OperationType.EXPORT_DDL);
        // Schema->Import ODL
        createDatabaseOperationMenu(EnterpriseManagerFrame.emImportODLMenu, OperationType.IMPORT_ODL);
        // Schema->Export ODL
        createDatabaseOperationMenu(EnterpriseManagerFrame.emExportODLMenu, OperationType.EXPORT_ODL);
        // Schema->Generate Code
        createDatabaseOperationMenu(EnterpriseManagerFrame.emGenerateCodeMenu, OperationType.GENERATE_CODE);				

        // Data->Object Browser
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDataBrowserMenu, OperationType.OBJECT_BROWSER);		
        // Data->SQL Analyzer
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDataSQLMenu, OperationType.SQL_ANALYZER);
        // Data->Import CSV
        createDatabaseOperationMenu(EnterpriseManagerFrame.emImportCSVMenu, OperationType.IMPORT_CSV);
        // Data->Establish Relationship
        createDatabaseOperationMenu(EnterpriseManagerFrame.emEstablishRelMenu, OperationType.ESTABLISH_REL);
        // Data->Export CSV
        createDatabaseOperationMenu(EnterpriseManagerFrame.emExportCSVMenu, OperationType.EXPORT_CSV);
        // Data->Import XML
        createDatabaseOperationMenu(EnterpriseManagerFrame.emImportXMLMenu, OperationType.IMPORT_XML);
        // Data->Export XML
        createDatabaseOperationMenu(EnterpriseManagerFrame.emExportXMLMenu, OperationType.EXPORT_XML);
        // Data->Snapshots
        createDatabaseOperationMenu(EnterpriseManagerFrame.emDataSnapshotMenu, OperationType.MANAGE_SNAPSHOTS);

        // Task->Monitor
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskMonitorMenu, OperationType.MONITOR_DATABASE);	
        // Task->Backup
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskBackupMenu, OperationType.BACKUP_DATABASE);
        // Task->Checkpoint
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskCheckpointMenu, OperationType.CHECKPOINT_DATABASE);
        // Task->Tasks
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskTasksMenu, OperationType.MANAGE_TASKS);
        // Task->Users
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskUsersMenu, OperationType.MANAGE_USERS);
        // Task->Datafiles
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskDatafilesMenu, OperationType.MANAGE_DATAFILES);
        // Task->Connections
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskConnectionsMenu, OperationType.MANAGE_CONNECTIONS);		

        // Task->Transactions
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskTransactionsMenu, OperationType.MANAGE_TRANSACTIONS);			

        // Task->Replication
        createDatabaseOperationMenu(EnterpriseManagerFrame.emTaskReplicateMenu, OperationType.MANAGE_REPLICATION);					
        // -------------------------- //
        // ---  HELP Menu items ---- //
        // ------------------------- //
        // help->readme
        EnterpriseManagerFrame.emTutorialMenuItem.addActionListener(this);
        // help->online doc
        EnterpriseManagerFrame.emOnlineDocMenuItem.addActionListener(this);
        // Help->License
        EnterpriseManagerFrame.emLicenseMenuItem.addActionListener(this);
        // Help->About
        EnterpriseManagerFrame.emAboutMenuItem.addActionListener(this);				
    }

    /**
     *  Browse URL for HTML documentation using Desktop facility.
     *  @param url to use for navigation
     */
    void browseDocumentation(String url) {
        try {
            // Desktop.getDesktop throws where Desktop is unsupported, and new URI throws on a
            // string it rejects. Every failure, including one from browse, is caught here and only
            // logged.
            Desktop desktop = Desktop.getDesktop();
            desktop.browse(new URI(url));
        } catch (Exception ee) {
            EMLogManager.logTrace(ee, "menubar browse Documentation");
        }
    }

    // indiv menu items for all dynamic menus - aids menu item selection handling
    static class EMMenuItem extends JMenuItem {

        private static final long serialVersionUID = 4247098702593899698L;
        /**
         * Set for server items and null for database items; the outer class reads it directly.
         */
        private EnterpriseManagerTreeObject serverNode;
        /**
         * Set for database items and null for server items.
         */
        private EnterpriseManagerTreeObject dbNode;
        private OperationType operation;

        // server operation menu item constructor
        public EMMenuItem(String name, EnterpriseManagerTreeObject sNode, OperationType op) {
            // Delegates with a null database node.
            this(name, sNode, null, op);
        }	

        // database operation menu item constructor
        public EMMenuItem(String name, EnterpriseManagerTreeObject sNode, EnterpriseManagerTreeObject dNode, OperationType op) {
            super(name);
            serverNode = sNode;
            dbNode = dNode;
            operation = op;
        }	
    }

    /**
     * A new constant needs a case in actionPerformedFromEMMenuItem, or its click is ignored. A
     * database operation also needs a case in createDatabaseOperationMenu, or its list is null. A
     * server operation also needs a case in createServerOperationMenu, or it lists every host.
     */
    public enum OperationType {

        // Server Menu operations
        PING_SERVER,
        NEW_DATABASE,
        VIEW_SML,
        PING_SML,
        VIEW_PORTMON,
        PING_PORTMON,
        DISCONNECT_SERVER,

        // Database Menu operations		
        START_DATABASE,
        STOP_DATABASE,
        RESTORE_DATABASE,
        INIT_DATABASE,
        DELETE_DATABASE,
        PING_DATABASE,
        VIEW_DATABASE_LOG,
        VIEW_DATABASE_PROPERTIES,
        VIEW_SCHEMA,
        VIEW_META_SCHEMA,
        IMPORT_DDL,
        EXPORT_DDL,
        IMPORT_ODL,
        EXPORT_ODL,
        GENERATE_CODE,
        OBJECT_BROWSER,
        SQL_ANALYZER,
        IMPORT_CSV,
        ESTABLISH_REL,
        EXPORT_CSV,
        IMPORT_XML,
        EXPORT_XML,
        MANAGE_SNAPSHOTS,
        MONITOR_DATABASE,
        CHECKPOINT_DATABASE,
        BACKUP_DATABASE,
        MANAGE_TASKS,
        MANAGE_USERS,
        MANAGE_DATAFILES,
        MANAGE_CONNECTIONS,
        MANAGE_TRANSACTIONS,
        MANAGE_REPLICATION,
    }

}
