package com.ralrafen.dba.gui;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * HostTreeObject is the object that represent a host in the
 * EnterpriseManager tree.
 * 
 * 
 */
final class HostTreeObject
    extends AbstractRootTreeObject
    implements Runnable
{
    private static final long        serialVersionUID = 6220532865317447330L;

    static SimpleDateFormat   formatter = new SimpleDateFormat("H:mm:ss.SSS");

    public HostManagerI         hostManager;
    /**
     * Read by run() to choose its work. It is set to REFRESH just before the worker thread starts,
     * and to LOADING just before invokeAndWait.
     */
    private OperationType       action;
    /**
     * Cached silo directories. Null means they have not been fetched yet, so setting null through
     * a setter forces the next getter to ask the host manager again.
     */
    private String              primaryDataFilesDir, mirrorDataFilesDir;
    
    private boolean             isAlive;

    Component                   selectedTabPane;
    int                         currentLogIndex;
    String                      auditFileName;
    String                      initStatus;

    /**
     * 
     * @param hostManager
     */
    public HostTreeObject( HostManagerI hostManager )
    {
        this.hostManager = hostManager;

        HostDisplayer.init();

        primaryDataFilesDir = null;
        mirrorDataFilesDir  = null;

        // Reachability is read once here. An unreachable host gets no children until
        // refreshSubTree finds it reachable.
        isAlive = this.hostManager.isReachable();

        // sub-nodes are only created for reachable hosts.
        if ( isAlive )
        {
            addSubNodes();
        }
    }

    /**
     * 
     */
    public String toString()
    {
        return hostManager.getName();
    }


    /**
     * 
     * @return      a String
     */
    public String getStatusbarMessage()
    {
        StringBuilder       sbToReturn;
        int                 intChildCount;

        sbToReturn = new StringBuilder( "" );

        sbToReturn.append( "Host " );
        sbToReturn.append( getName() );

        // Counts every child, listeners included. For example, 3 databases, 1 port monitor and 1
        // server manager give "Host h: 5 databases and listeners".
        intChildCount = getChildCount();
        sbToReturn.append( ": " );
        sbToReturn.append( intChildCount );
        sbToReturn.append( " databases and listeners" );

        return sbToReturn.toString();
    }

    /**
     * 
     * @return      a String
     */
    public String getStatusbarLoginName()
    {
        return getLoginName();
    }

    /**
     * Return false to <b>disable</b> multi-host support.
     */
    public boolean multiHostEnabled()
    {
        return false;
    }

    public String getName()
    {
        return hostManager.getName();
    }

    public ImageIcon getIcon( boolean expanded )
    {
        // Reachability is asked again on each icon request, so the icon follows the host state on
        // every repaint.
        isAlive = hostManager.isReachable();

        if(  isAlive )
            return EMUiResources.getHostAliveIcon();
        else
            return EMUiResources.getHostUnreachableIcon();
    }

    public JPopupMenu getPopupMenu()
    {
        return HostDisplayer.getPopupMenu();
    }

    public void select()
    {
        // The wait cursor is always restored in finally, even if updating the displayer or the
        // status bar throws.
        try
        {
            EnterpriseManagerFrame.displayWaitCursor( EnterpriseManagerFrame.getFrame().getLeftTree() );
            
            HostDisplayer.setCurrent( this );

            EnterpriseManagerFrame.setStatusbarMsg( getStatusbarMessage() );
            EnterpriseManagerFrame.setStatusbarLogin( getStatusbarLoginName() );
        }
        finally
        {
            EnterpriseManagerFrame.displayDefaultCursor( EnterpriseManagerFrame.getFrame().getLeftTree() );
        }
    }
    
    public void refresh()
    {
        // action must be set just before run(), because run() reads it as soon as it begins.
        // The subtree refresh then runs on the event dispatch thread.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                action = OperationType.REFRESH;
                HostTreeObject.this.run();
            }
        } );
    }

    /**
     * 
     */
    public void disconnect()
    {
        DBManager[] arrdbmManagers;
        SMListenerManagerI  smlisnSmlnListener;

        // Every database connection is closed first, then the server manager connection. The
        // completion message is logged even when there was nothing to close.
        arrdbmManagers = hostManager.getDatabases();

        if( arrdbmManagers != null )
        {
            for( int intIdx = 0;
                intIdx < arrdbmManagers.length;
                intIdx++ )
            {
                arrdbmManagers[ intIdx ].disconnect();
            }
        }

        // close server connecton
        smlisnSmlnListener = hostManager.getServerManagerListener();
        if( smlisnSmlnListener != null )
        {
            smlisnSmlnListener.disconnect();
        }
        EMLogManager.logMessage( String.format( "EM-I-EXECUTED, Completed operation %s on %s", "Close server connections", getName() ) );
    }

    public boolean getDefaultAutoRefresh()
    {
        return true;
    }

    public boolean isAutoRefreshOn()
    {
        return false;
    }

    public void setAutoRefreshEnabled( boolean refreshOn )
    {}

    public void selectActivity()
    {}

    /**
     *  check the management privileges of the current user and return if the
     *  operation denied at the host level ( forbiden operation for all the db managers )
     *  
     *  @return a boolean
     */
    public boolean isDatabaseManagementDenied()
    {
        SMListenerManagerI  smlnSmlnManager;
        boolean     blnDenied = false;

        smlnSmlnManager = hostManager.getServerManagerListener();

        // Without a server manager listener, operations are never reported as denied.
        if( smlnSmlnManager != null )
            blnDenied = !smlnSmlnManager.isDatabaseOperationManager( hostManager.getName(),
                                                                   hostManager.getLoginName() );
        return blnDenied;
    }

    /**
     * Returns the message describing who has been denied the operation
     *  
     */
    public String getOperationDeniedErrorMessage( DBManager.ControlledOperation opiType )
    {
        return String.format( "EM-I-OPDENIED, %s operation denied.\nInsuffisant privilege for %s on %s to complete this operation", opiType , hostManager.getLoginName() , hostManager.getName() );
    }

    /**
     * 
     * @return      a String
     */
    public String getFormattedState()
    {
        StringBuilder sb;

        sb = new StringBuilder( hostManager.getName() );
        if(  hostManager.isReachable() )
            sb.append( " is alive" );
        else
            sb.append( " is not reachable" );

        return sb.toString();
    }

    /**
     * 
     * @return      a String
     */
    public String getIPAddress()
    {
        return hostManager.getIPAddress();
    }

    /**
     * 
     * @return      a String
     */
    public String getLoginName()
    {
        return hostManager.getLoginName();
    }

    /**
     * 
     * @return      a String
     */
    public String getOSName()
    {
        return hostManager.getOSName();
    }
    /**
     * 
     * @return      a String
     */
    public String getOSVersion()
    {
        return hostManager.getOSVersion();
    }

    /**
     * 
     * @return      a String
     */
    public String getConfigDir()
    {
        return hostManager.getConfigDir();
    }

    /**
     * 
     * @return      a String
     */
    public String getLogDir()
    {
        return hostManager.getLogDir();
    }

    /**
     * Returns the directory where the primary Silos are installed.
     * 
     * @return      a String
     */
    public String getPrimarySilosDefaultDir()
    {
        // Fetched lazily from the host manager and cached until the setter replaces it.
        if ( primaryDataFilesDir == null )
            primaryDataFilesDir = hostManager.getSilosDefaultDir();
        return primaryDataFilesDir;
    }

    /**
     * Set the directory where the primary Silos are installed.
     * 
     * @param       the directory where the primary Silos are installed
     */
    public void setPrimarySilosDefaultDir( String primaryFilesDir )
    {
        this.primaryDataFilesDir = primaryFilesDir;
    }
    
    /**
     * Returns the directory where the mirrored Silos are installed.
     * 
     * @return      a String
     */
    public String getMirrorSilosDefaultDir()
    {
        if ( mirrorDataFilesDir == null )
            mirrorDataFilesDir = hostManager.getMirrorSilosDefaultDir();
        return mirrorDataFilesDir;
    }
    
    /**
     * Set the directory where the mirrored Silos are installed.
     * 
     * @param       the directory where the mirrored Silos are installed
     */
    public void setMirrorSilosDefaultDir( String mirrorFilesDir )
    {
        this.mirrorDataFilesDir = mirrorFilesDir;
    }
    
    /**
     * 
     * @param       login name
     */
    public void setLoginName( String login )
    {
        hostManager.setLoginName( login );
    }

    /**
     * Returns the Server Manager listener tree object or null
     * 
     * @return      a SMListenerTreeObject
     */
    public SMListenerTreeObject getSMListenerTreeObject()
    {
        TreeNode stnChild;
        SMListenerTreeObject    sltoReturn = null;

        // The search runs backwards because addSubNodes appends the server manager node last. The
        // first match found from the end is returned.
        for( int intChildIdx = getChildCount() - 1;
             intChildIdx >= 0;
            intChildIdx-- )
        {
            stnChild = getChildAt( intChildIdx );

            if(  stnChild instanceof SMListenerTreeObject )
            {
                sltoReturn = (SMListenerTreeObject)stnChild;
                break;
            }
        }

        return sltoReturn;
    }

    /**
     * Returns a tcp port monitor listener tree object or null
     * 
     * @return      a PMListenerTreeObject
     */
    public PMListenerTreeObject getPMListenerTreeObject()
    {
        TreeNode stnChild;
        PMListenerTreeObject    pmltoToReturn = null;

        // Searching from the end returns the port monitor node with the highest index when there
        // are several.
        for( int intChildIdx = getChildCount() - 1;
             intChildIdx >= 0;
            intChildIdx-- )
        {
            stnChild = getChildAt( intChildIdx );

            if ( stnChild instanceof PMListenerTreeObject )
            {
                pmltoToReturn = (PMListenerTreeObject)stnChild;
                break;
            }
        }

        return pmltoToReturn;
    }

    /**
     * Add sub-nodes ( Databases and listeners )
     */
    public void addSubNodes()
    {
        DBManager[]             dbmDBManagers;
        DBTreeObject[]          dbtoDBs = null;

        PMListenerManagerI[]      pmlisnPMListeners;
        PMListenerTreeObject[]  pmltoPMListenerObjects = null;

        SMListenerManagerI      smlisnSMListener;
        SMListenerTreeObject    smltoSMListenerObject;

        
        // First add all the Host's databases to the tree.
        displayStatusFor( null, "Looking for databases on " + getName() + "..." );
        // All tree objects are built first and added only at the end. Children then always go in
        // this order: databases, then port monitors, then the server manager. addDatabaseNode and
        // refreshSubTree count on that order.
        dbmDBManagers = hostManager.getDatabases();

        if ( dbmDBManagers != null )
        {
            dbtoDBs = new DBTreeObject[ dbmDBManagers.length ];
            for( int index = 0; index < dbmDBManagers.length; index++ )
            {
                // displayStatusFor shows nothing when called on the event dispatch thread.
                displayStatusFor( "database", dbmDBManagers[ index ].getName() );
            	dbtoDBs[ index ] = new DBTreeObject( dbmDBManagers[ index ] );
            }

            dbmDBManagers = null;
        }

        // Then add the port monitors listeners.
        displayStatusFor( null, "Looking for Port Monitor listeners on " + getName() + "..." );
        pmlisnPMListeners = hostManager.getPortMonitorListeners();
        if ( pmlisnPMListeners != null )
        {
        	pmltoPMListenerObjects = new PMListenerTreeObject[ pmlisnPMListeners.length ];

            for( int index = 0; index < pmlisnPMListeners.length; index++ )
            {
                displayStatusFor( "Port Listener", pmlisnPMListeners[ index ].getName() );
                pmltoPMListenerObjects[ index ] = new PMListenerTreeObject( pmlisnPMListeners[ index ] );
            }

            pmlisnPMListeners = null;
        }
        
        // Then add the server manager listener.
        displayStatusFor( null, "Looking for Server Manager listener on " + getName() + "..." );
        smlisnSMListener = hostManager.getServerManagerListener();
        smltoSMListenerObject = null;
        if ( smlisnSMListener != null )
        	smltoSMListenerObject = new SMListenerTreeObject( smlisnSMListener );

        // once all the tree objects have been created add them to the tree ( order is important )
        if ( dbtoDBs != null )
        {
            for( int index = 0; index < dbtoDBs.length; index++ )
                add( dbtoDBs[ index ] );

            dbtoDBs = null;
        }
        if ( pmltoPMListenerObjects != null )
        {
            for( int index = 0; index < pmltoPMListenerObjects.length; index++ )
                add( pmltoPMListenerObjects[ index ] );

            pmltoPMListenerObjects = null;
        }
        if ( smltoSMListenerObject != null )
        	add( smltoSMListenerObject );

        displayStatusFor( null, "Loading UI Components..." );
    }
    
    /**
     * 
     * @param       database name
     */
    public void addDatabaseNode( String dbname )
    {
        int               intIdx;
        boolean           found;
        DBTreeObject      dbtoDb;
        TreeNode          stnChild;


        intIdx = 0;
        found = false;
        intIdx = 0;
        int dbdx = 0;
        // Finds the first database child whose name sorts after dbname, using case-sensitive
        // compareTo. If there is none, the node goes after the last database. For example, with
        // children [a, c, PM, SM], "b" goes to index 1 and "d" goes to index 2, before PM.
        for( int idx = 0, len = getChildCount();
             idx < len;
             idx++ )
        {
            stnChild = getChildAt(idx);
            if ( stnChild instanceof DBTreeObject )
            {
                dbtoDb = (DBTreeObject)stnChild;
                
                dbdx++;
                if ( dbname.compareTo( dbtoDb.dbManager.getName() ) < 0 )
                {
                    intIdx = idx;
                    found = true;
                    break;
                }
            }
        }
        if ( !found )
        {
            // dbdx counts the database children. Since the databases come first, this count is the
            // index just after the last one.
            intIdx = dbdx;
        }
		addDatabaseNode( dbname, intIdx, true );

        // Logged even when the host manager knows no such database and nothing was inserted.
        EMLogManager.logMessage( String.format( "EM-I-EXECUTED, Completed operation %s on %s", "Add database " + dbname, getName() ) );
    }

    /**
     * 
     * @param       database name
     * @param       index
     * @param       enable fire event
     */
    public void addDatabaseNode( String dbname,
                                 int    intIdx,
                                 boolean insertEvent )
    {
        DBManager     dbmManager;

        // An unknown name inserts nothing and fires no event.
        dbmManager =  hostManager.getDatabase( dbname );
        if ( dbmManager != null )
        {
            insert( new DBTreeObject( dbmManager ), intIdx );
            
            if ( insertEvent )
                EnterpriseManagerFrame.nodesWereInserted( this, new int[]{intIdx} );
        }
    }

    /**
     * 
     * @param       database tree node to be removed
     * @param       enable fire event
     */
    public void removeDatabaseNode( DBTreeObject dbtoTobeRemoved,
                                    boolean removeEvent )
    {
        int intIdx;
        Object objOld[] = new Object[1];
        
    	// clean up the db connections
        dbtoTobeRemoved.dbManager.disconnect();

        // The index is taken before removal, because the removal event has to report where the
        // node was.
        intIdx = getIndex( dbtoTobeRemoved );
        remove( dbtoTobeRemoved );
        objOld[0] = dbtoTobeRemoved;

        if ( removeEvent )
            EnterpriseManagerFrame.nodesWereRemoved( this, new int[]{intIdx}, objOld );
    }

    /**
     * Remove nodes of a deleted database.
     * 
     * @param       tree node of every databases
     * @param       list of existing database names
     * @return      list of remaining database tree nodes 
     */
    public Vector<DBTreeObject> removeDeletedDatabaseNodes( Vector<DBTreeObject> dbtoDBs,
                                                            Vector<String> dbList )
    {
        Vector<DBTreeObject>  existingDBtoDBs;
        
        DBTreeObject      dbtoDB;

        existingDBtoDBs = new Vector<DBTreeObject>();
        for( int index = 0; index < dbtoDBs.size(); index++ )
        {
            dbtoDB = dbtoDBs.get( index );
            
            // A node is kept only if its exact name is still in dbList. Every other node is
            // removed, with its own event.
            if (  dbList.indexOf( dbtoDB.dbManager.getName() ) == -1 )
            {
                // this database has been deleted
                removeDatabaseNode( dbtoDB, true );
            }
            else
                existingDBtoDBs.add( dbtoDB );
        }
        
        dbtoDBs = null;
        
        return existingDBtoDBs;
    }

    /**
     * Create node of a created database.
     * 
     * @param       tree node of every databases
     * @param       list of existing database names
     */
    public void addCreatedDatabaseNodes( Vector<DBTreeObject> dbtoDBs,
                                         Vector<String> dbList )
    {
        Vector<String>    dbtoDBNames;
        
        // find out which database have been added to the host
        dbtoDBNames = new Vector<String>();
        for( int index = 0; index < dbtoDBs.size(); index++ )
            dbtoDBNames.add( (dbtoDBs.get( index )).dbManager.getName() );
        
        String  dbCreated;
        
        // The position of a new name in dbList is used directly as its child index among the
        // leading database children.
        for( int index = 0; index < dbList.size(); index++ )
        {
            dbCreated = dbList.get( index );
            
            if (  dbtoDBNames.indexOf( dbCreated ) == -1 )
            {
                // this database has been created
                addDatabaseNode( dbCreated, index, true );
            }
        }
    }

    /**
     * Add a tcp port monitor (listener) node to the host tree object.
     * 
     * @param       Port Monitor listener manager
     * @param       index
     * @param       enable fire event
     */
    public void addPortMonitorNode( PMListenerManagerI pmlisnPMListener,
                                    int    index,
                                    boolean insertEvent )
    {    	
        // index must lie between 0 and the current child count, or insert throws.
        insert( new PMListenerTreeObject( pmlisnPMListener ), index );

        if ( insertEvent )
            EnterpriseManagerFrame.nodesWereInserted(this, new int[]{index});
    }

    /**
     * Re-build for this host node the sub-tree ( database nodes )
     *  
     */
    public void refreshSubTree()
    {
    	TreeNode                    tnChild;
    	SMListenerTreeObject        smlisnObject = null;
        PMListenerTreeObject        pmltoDB;

        Vector<PMListenerTreeObject>  pmlExistingTcpPMListeners;
        Vector<DBTreeObject>  dbtoExistingDBObjects;
        PMListenerManagerI[]          pmlisnTcpPMListeners;
        
        int                         intChildCount;
        Vector<String>                 dbList;

        // ping the host and remove the sub nodes if the host is down
        hostManager.pingHost();

        // The result of pingHost is not used. Reachability is read afterwards, and for an
        // unreachable host all children are dropped with a single structure-changed event.
        if( !hostManager.isReachable() )
        {
            removeAllChildren();
            EnterpriseManagerFrame.nodeStructureChanged( this );
        }
        else
        {
            int index;
            
            intChildCount = getChildCount();

            dbtoExistingDBObjects        = new Vector<DBTreeObject>();
            pmlExistingTcpPMListeners    = new Vector<PMListenerTreeObject>();

            // find the smlisn ( even if not reachable ) and list the databases
            for( index = intChildCount - 1;
                index >= 0;
                index-- )
            {
                tnChild = getChildAt( index );

                if ( tnChild instanceof SMListenerTreeObject )
                    smlisnObject = (SMListenerTreeObject)tnChild;

                else if ( tnChild instanceof PMListenerTreeObject )
                    pmlExistingTcpPMListeners.add( (PMListenerTreeObject)tnChild );

                else if ( tnChild instanceof DBTreeObject )
                    dbtoExistingDBObjects.add( (DBTreeObject)tnChild );

            }

            if(  smlisnObject == null )
            {
                // add the new smlisn, it  is not working, the node can't be created.
            	SMListenerManagerI  smlisnListener = hostManager.getServerManagerListener();
                if (  smlisnListener != null )
                {
                	smlisnObject =
                   new SMListenerTreeObject( smlisnListener );
                   add( smlisnObject );
                   // intChildCount is the count before add, so it is the index of the appended
                   // node.
                   EnterpriseManagerFrame.nodesWereInserted( this, new int[]{intChildCount} );
                }
            }
            else
                // only refresh the smlisn if already in use.
                smlisnObject.refresh();

            // databases

            // first refresh existing database and remove deleted node

            // get latest database list in the enterprise manager view
            dbList = hostManager.getDatabasesName();

            // Deleted databases are removed first, so that only the remaining nodes are refreshed
            // and compared against dbList for new names.
            dbtoExistingDBObjects = removeDeletedDatabaseNodes( dbtoExistingDBObjects, dbList );

            // then refresh all existing database
            for( index = 0; index < dbtoExistingDBObjects.size(); index++ )
                dbtoExistingDBObjects.get( index ).refresh();

            // then from the current database vector add new database nodes
            addCreatedDatabaseNodes( dbtoExistingDBObjects, dbList );

            dbList = null;

            if ( pmlExistingTcpPMListeners.size() > 0 )
            {
                // the pmlisn list exists => assume they always exist.
                // ( can't test if they were deleted since the emuser might be not the Matisse user and who might not have priv to access the proc table )
                for( index = 0; index < pmlExistingTcpPMListeners.size(); index++ )
                {
                    // Each existing port monitor is refreshed while the server manager is local or
                    // running. Otherwise its node is removed with a removal event.
                    if (  hostManager.isReachable() &&
                          (smlisnObject.isLocal() ||
                    ( !smlisnObject.isLocal() && smlisnObject.isRunning())))
                    {
                        pmlExistingTcpPMListeners.get( index ).refresh();
                    }
                    else
                    {
                    	pmltoDB = pmlExistingTcpPMListeners.get( index );
                        int     idx;
                        Object objOld[] = new Object[1];
                        
                        idx = getIndex( pmltoDB );
                        remove( pmltoDB );
                        objOld[0] = pmltoDB;
                        
                        EnterpriseManagerFrame.nodesWereRemoved( this, new int[]{idx}, objOld );
                    }
                }
            }
            else
            {
                //test if the assumption it was true
                if ((smlisnObject != null) &&
                        (smlisnObject.isLocal() ||
                (!smlisnObject.isLocal() && smlisnObject.isRunning())))
            	{
                    // insert the port monitors before the last node
                    pmlisnTcpPMListeners = hostManager.getPortMonitorListeners();
                    if ( pmlisnTcpPMListeners != null )
                    {
                        // Inserting at childCount - 1 places the monitors before the last child,
                        // the server manager. For example, with 4 children and 2 monitors, they go
                        // to indexes 3 and 4.
                        intChildCount = getChildCount() - 1;

                        for( index = 0; index < pmlisnTcpPMListeners.length; index++ )
                            addPortMonitorNode( pmlisnTcpPMListeners[ index ], intChildCount + index, true );
                    }
                }
            }
        }
    }

    
    public boolean allDatabaseStatesOffline()
    {
        boolean       blnOffline = true;
        
        int           intChildCount;
        TreeNode      stnChild;

        intChildCount = getChildCount();
        
        for( int index = 0; index < intChildCount; index++ )
        {
            stnChild = getChildAt( index );
            if ( stnChild instanceof DBTreeObject )
            {
                DBTreeObject dbtoDB = (DBTreeObject)stnChild;
                
                // Any database in a state other than 2 makes the result false. A host with no
                // database children gives true.
                if ( dbtoDB.dbManager.getState() != 2 )
                {
                    blnOffline = false;
                    break;
                }
            }
        }
        
        return blnOffline;
    }

    /**
     * 
     * @param       type of object
     * @param       status to be displayed
     */
    void displayStatusFor (String type, String status)
    {
    	// invokeAndWait cannot be called from the event dispatch thread, so on that thread the
    	// status is not shown at all.
    	if( !SwingUtilities.isEventDispatchThread() )
    	{
            // With a type, the text becomes "Found <type> <status> on host <name>...". Without
            // one, status is shown as given.
            if ( type != null )
            {
                StringBuilder sbStatus = new StringBuilder();
                
                sbStatus.append( "Found " );
                sbStatus.append( type );
                sbStatus.append( ' ' );
                sbStatus.append( status );
                sbStatus.append( " on host " );
                sbStatus.append( getName() );
                sbStatus.append( "..." );
                
                initStatus = sbStatus.toString();
            }
            else
                initStatus = status;
    		
            try
            {
                // action is shared with refresh(). run() reads it on the event dispatch thread
                // while this thread waits.
                action = OperationType.LOADING;
                SwingUtilities.invokeAndWait( this );
            }
            catch( Exception excException )
            {
                EMLogManager.logTrace( excException, getName() );
            }
    	}
    }

    public void run()
    {
        OperationType operation;

        // Copied first so that the choice stays fixed even if another caller resets action during
        // the run.
        operation = action;
        try
        {
            // Keeps a refresh and a status display from running at the same time on this object.
            synchronized( this )
            {
                switch ( operation )
                {
                    case LOADING:
                        EnterpriseManagerFrame.displayStartupStatus( initStatus );
                        break;

                    case REFRESH:
                        refreshSubTree();
                        break;
                }
            }
        }
        catch( Exception excException )
        {
            EMLogManager.logTrace( excException, getName() );
        }
    }
    
    /**
     * Return the audit file name depending on the indent,
     * suffixed with "_" and the indent when the indent is positive.
     * 
     * @param intIndent the indexation number of the log
     * @return the audit file name 
     */
    public String getAuditLogFilename( int intIndent )
    {
        if ( null == auditFileName )
            auditFileName = EMLogManager.logFilename();
        
        // For example, with base "em.log", an indent of 2 gives "em.log_2", and an indent of 0 or
        // less gives "em.log".
        return auditFileName + ( ( intIndent > 0 ) ? "_" + intIndent : "" );
    }
    
    /**
     * Return the content of the audit file depending on the indent.
     * 
     * @param intIndent the indexation number of the log
     * @return the content of the log file
     */
    public String getAuditLog( int intIndent )
    {
        File            flAuditLog;
        String          strAuditFile;
        String          strToReturn = null;
        String          strTmp;
        BufferedReader  brdrReader = null;
        StringBuilder   sbContent;

        strAuditFile = getAuditLogFilename( intIndent );
        
        try
        {
            flAuditLog = new File( strAuditFile );

            // A missing file returns null, not an empty string. A read error is logged and also
            // returns null.
            if( flAuditLog.exists() )
            {
                brdrReader = new BufferedReader( new FileReader( flAuditLog ) );
                sbContent = new StringBuilder( "" );

                while( ( strTmp = brdrReader.readLine() ) != null )
                {
                    sbContent.append( strTmp );
                    // Every line, the last one included, ends with '\n'.
                    sbContent.append( '\n' );
                }

                brdrReader.close();
                brdrReader = null;
                strToReturn = sbContent.toString();
            }
        }
        catch( Exception excException )
        {
            EMLogManager.logTrace( excException, strAuditFile );
        }
        finally
        {
            try
            {
                if ( brdrReader != null )
                    brdrReader.close();
            }
            catch( Exception excException )
            {
                EMLogManager.logTrace( excException, strAuditFile );
            }
        }
        
        return strToReturn;
   }

    enum OperationType
    {
        LOADING,
        REFRESH
    }
}
