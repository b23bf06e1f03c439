package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBASystemInfo;

import java.util.Vector;

/**
 * HostManagerI interface defines the methods common to different type
 * of Host Manager, whether the host is local or remote. 

 * 
 */
interface HostManagerI
{
    /**
     * Status codes shared by the host managers. They are distinct, and OTHER stands apart from the
     * sequence at 9.
     */
    int                 OK        = 0;
    int                 NOCONFIG  = 1;
    int                 ALREADY   = 2;
    int                 OTHER     = 9;



    /**
     * Returns if the host is reachable from the EnterpriseManager.
     * 
     * @return      a boolean
     */
    boolean isReachable();

    /**
     * Ping the remote host from the host where theEnterpriseManager is running.
     * 
     * @return      a boolean
     */
    boolean pingHost();

    /**
     * Returns if the host is the localhost, i.e. the host
     * on which EnterpriseManager is running.
     * 
     * @return      a boolean
     */
    boolean isLocalhost();

    /**
     * Returns the host name.
     * 
     * @return      a String
     */
    String getName();

    /**
     * Returns the host IP address.
     * 
     * @return      a String
     */
    String getIPAddress();

    /**
     * Returns the login name of the EnterpriseManager on the host.
     * @return      a String
     */
    String getLoginName();

    /**
     * Sets the login name of the EnterpriseManager on the host.
     * @param       login name of the EnterpriseManager on the host.
     */
    void setLoginName( String login );

    /**
     * Returns the name of the Operating System running on the host.
     * 
     * @return      a String
     */
    String getOSName();
    /**
     * Returns the version of the Operating System running on the host.
     * 
     * @return      a String
     */
    String getOSVersion();

    /**
     * Returns the file separator between directories names.
     * 
     * @return      a String
     */
    String getNativeFileSeparator();

    /**
     * Returns the Matisse home directory.
     * 
     * @return      a String
     */
    String getHomeDir();
    /**
     * Returns the Matisse configuration directory.
     * 
     * @return      a String
     */
    String getConfigDir();
    /**
     * Returns the Matisse log directory.
     * 
     * @return      a String
     */
    String getLogDir();
    /**
     * Returns the primary Matisse silos default directory.
     * 
     * @return      a String
     */
    String getSilosDefaultDir();
    /**
     * Returns the mirrored Matisse silos default directory.
     * 
     * @return      a String
     */
    String getMirrorSilosDefaultDir();
    /**
     * Returns the default directory where the database are backup by default.
     * 
     * @return      a String
     */
    String getBackupDefaultDir();

    /**
     * Returns information about the system.
     * 
     * @param       refresh = true, if bypass the cache and refresh the system info
     * @return      a MtDBASystemInfo
     */
    MtDBASystemInfo getSystemInfo( boolean refresh );

    /**
     * Returns the number of processors ( CPU ) on the remote host.
     * 
     * @return      an integer
     */
    int getLocalProcessorCount();

    /**
     * Returns the number of running tcp port monitors on the remote host.
     * 
     * @return      an integer
     */
    int getTcpPortMonitorNumber();

    /**
     * Returns the port monitors listener manager for the remote host.
     * 
     * @return      an array of PMListenerManagerI
     */
    PMListenerManagerI[] getPortMonitorListeners();

    /**
     * Returns the server manager listener manager for the remote host.
     * 
     * @return      a SMListenerManagerI
     */
    SMListenerManagerI getServerManagerListener();

    /**
     * Returns the database managers for the remote host.
     * 
     * @return      an array of DBManager
     */
    DBManager[] getDatabases();

    /**
     * Returns the database manager for a given database.
     * 
     * @param       database name
     * @return      a DBManager
     */
    DBManager getDatabase( String dbName );


    /**
     * Returns the database names associated with this host
     * 
     * @return      a vector of String
     */
    Vector<String> getDatabasesName();

    // Methods dealing with configuration files on the current host.
    /**
     * Check if a configuration file already exists.
     * If the file is missing, one can use saveConfigFile to create it.
     * 
     * @param       name of the file
     * @return      <code>true</code> if the file exists on the host,
     *              <code>false</code> otherwise.
     */
    boolean configFileExists( String filename );

    /**
     * Save the current configuration file on the remote host.
     * 
     * @param       name of the file
     * @param       content to be written in the file
     * @return      <code>true</code> if the file saved without error
     *              <code>false</code> otherwise.
     */
    boolean saveConfigFile( String filename, String content );

    /** 
     * Set an integer configuration file default value on the remote host.
     * 
     * @param       configuration filename
     * @param       property of the paramater to be modified
     * @param       integer to be saved
     */
    void setConfigIntValue( String filename,
                            String param,
                            int    value );

    /**
     * Read integer configuration default value.
     * 
     * @param       property of the paramater to be read
     * @return      an integer
     */
    int getConfigDefaultIntValue( String param );
    
    /** 
     * Set an integer configuration file range values on the remote host.
     * 
     * @param       configuration filename
     * @param       property of the paramater to be modified
     * @param       min value
     * @param       max value
     */
    void setConfigIntRangeValues( String filename,
                                  String param,
                                  int    minval,
                                  int    maxval );

    
    /**
     * Returns the default configuration values of the host as an MtDBAConfigInfo.
     */
    MtDBAConfigInfo getDefaultConfigInfos();
        
}
