/*
 * Declares the contract that the GUI uses to drive a database manager. It covers feature flags,
 * directory and host queries, a readable and settable state, configuration and silo information,
 * database lifecycle actions, cached logins, backup slices, and named integer configuration values
 * with defaults and ranges. It also fixes the 32-size limits for user names and passwords and the
 * numeric privilege codes with their display labels. Lifecycle methods such as start, stop and
 * restore return an int result.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBABackupSliceInfo;
import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBASiloInfo;

/**
 * Interface with the database manager.
 **/
interface DBManagerI
{
   // User name and password maximum sizes
   public final static int   DAC_USER_NAME_MAX_SIZE   = 32 ;
   public final static int   DAC_USER_PASSWD_MAX_SIZE = 32 ;

   // Database user privilege constants
   public final static int   DAC_UNKNOWN_PRIV         = -1 ;
   /**
    * The codes 0 to 2 line up with positions in DAC_PRIV_DESC_LIST, so DAC_ADMIN_PRIV (2) matches
    * "Administrator". DAC_UNKNOWN_PRIV (-1) has no entry and would be out of range as an index
    * into that list.
    */
   public final static int   DAC_RO_PRIV              = 0  ;
   public final static int   DAC_RW_PRIV              = 1  ;
   public final static int   DAC_ADMIN_PRIV           = 2  ;

   // Data read only, Data read write, Administrator
   public final static String[]  DAC_PRIV_DESC_LIST      = {"Data Read Only",
                                                            "Data Read Write", "Administrator"};

   public final static String   DAC_SYSTEM_USER_DESC     = "System user" ;
   public final static String   DAC_DATABASE_USER_DESC   = "Database user" ;

   public boolean		backupEnabled() ;
   public boolean		replicationEnabled() ;
   public boolean		embeddedEnabled() ;
   
   public String		getNativeFileSeparator() ;
   
   public String		getHomeDir() ;
   public String		getLogDir() ;
   public String		getSilosDefaultDir() ;
   public String		getMirrorSilosDefaultDir() ;
   public String		getBackupDefaultDir() ;
   public String		getHostName() ;
   public String		getName() ;
   
   public int		 	getState() ;
   public void		 	setState(int state) ;
   public int			getDatabaseServerState(String hostName) ;

   public MtDBASiloInfo[]	getConfigDataFileList() ;
   public MtDBAConfigInfo	getConfigInfos() ;
   public String			getLogFile(String hostName) ;
   public int				getSiloFilesCount() ;

   public void				updateDatabaseInfo() ;

   public int	initializeDatabase() ;
   public int	startDatabase() ;
   public int	stopDatabase(int mode, boolean waitEndSession) ;
   public int	startPreRestoreDatabase() ;
   public	void		moveDatabase(String hostName) ;
   public	void		copyDatabase(String hostName) ;
   public	void		removeDatabase() ;
   public int			pingDatabase(String dbName) ;
   public	void	cacheLoginInfo(String userName, String userPassword, String secondaryObjectStore) ;
   public	void	clearCachedLoginInfo(String userName) ;
   public MtDBABackupSliceInfo[] 	getBjlBackupSliceList(int flags) ;
   public int	restoreDatabase(String hostName, boolean toReplica) ;
   public	void	setConfigIntValue(String name, int value) ;
   public int	getConfigIntValue(String name) ;
   public int	getConfigDefaultIntValue(String name) ;
   /**
    * The range goes in as separate minimum and maximum ints and comes back from
    * getConfigIntRangeValues as an Integer array.
    */
   public void	setConfigIntRangeValues(String name, int minValue, int maxValue) ;
   public Integer[]	getConfigIntRangeValues(String name) ;
}
