/*
 * Connects Java callers to a native database administration library and adds a few pure-Java
 * helpers around it. The static initializer picks the library name (from MtDBALite when that class
 * is present, or a debug variant when the MATISSE_DBG property is set), loads it and calls the
 * native bind, so every native method here depends on that block having succeeded. The Java
 * helpers resolve the home, config and log directories with system properties ahead of native
 * environment lookups, and create default subdirectories under the home directory. They also merge
 * per-port-monitor database lists and add file-store disk totals to the native system info. All
 * members are static.
 */
package com.ralrafen.dba.cmd;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.util.StringTokenizer;
import java.util.Vector;

public final class MtDBANative {

	// exit mode for database shutdown
	public static final int SHUTDOWN_GRACEFUL                               = 0;      /**< Close all open connections on next call from the client. */
	public static final int SHUTDOWN_FORCE                                  = 1;      /**< Close all connections and then close the server. */
	public static final int SHUTDOWN_KILL                                   = 2;      /**< Forcibly shut down server. */
	public static final int SHUTDOWN_PENDING_CONNECTIONS                    = 7;      /**< Close all connections, except ones being opened. */

	// return codes
	public static final int DB_STS_SUCCESS 				= 1;
	public static final int DB_STS_FAILURE 				= 2;

	// export options
	public static final int XMLEXPORT_FULL 				= 1;
	public static final int XMLEXPORT_SQL  				= 2;
	public static final int XMLEXPORT_OIDS 				= 3;

	/**
	 * LMGR_FMT_LONG and LMGR_FMT_SHORT are distinct single bits (1 and 2), so OR-ing them together
	 * loses neither.
	 */
	public static final int LMGR_FMT_LONG   			= 0X1;
	public static final int LMGR_FMT_SHORT  			= 0X2;

	public static final int CFG_INVALID_PARAMETER_VALUE = -1;

	/**
	 * Bytes per kibibyte; getSystemInfo divides by K * K = 1048576 to turn byte counts into
	 * megabytes.
	 */
	static final long K = 1024;

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//																		INIT																													//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////

	// native library name
	static {

		// Default library names, kept unless the lite edition class is present.
		String libname = "matisseEMGR";
		String libdbgname = "matisseEMGR_d";
		String dbg = null;
		try {
			// Reading the property can throw SecurityException under a security manager; the
			// exception is swallowed, which leaves dbg null so the normal library loads.
			dbg = System.getProperty("MATISSE_DBG");
		}
		catch (SecurityException exc) {
		}

		try {
			// fails with an Error when the lite edition class is absent
			Class<?> liteClass = MtDBALite.class;
			// When the class resolves, both the normal and the debug name come from it, so neither
			// default is used.
			libname = MtDBALite.clibname;
			libdbgname = MtDBALite.clibdbgname;
		} catch (Error noex) {
		
		}

		try {
			// Any non-null MATISSE_DBG value selects the debug library.
			if (dbg != null) {
				System.loadLibrary(libdbgname);
				// The library is loaded before this pause, so its symbols exist when a native
				// debugger attaches; System.in.read blocks until one byte arrives, and any read
				// failure is ignored so that bind still runs.
				System.out.print("Hit ^C, Set up breakpoints, then continue the execution and hit return:");
				try {
					System.in.read();
				} catch (Exception exc) {}
			}
			else {
				// System.loadLibrary maps the bare name to the platform's file naming and searches
				// java.library.path; a missing library raises UnsatisfiedLinkError, an Error that
				// the Exception catch below does not handle.
				System.loadLibrary(libname);
			}
				// bind runs only after a successful load. A false result becomes an
				// UnsatisfiedLinkError that the catch below does not handle, so class
				// initialization fails.
				if (bind() != true) {
					throw new UnsatisfiedLinkError("Bind Failed");
				}
		} catch (Exception exc) {
			// Only Exceptions land here, such as SecurityException or NullPointerException from
			// loadLibrary; they are printed and class initialization completes without a loaded
			// library, so the first native call later fails with UnsatisfiedLinkError.
			exc.printStackTrace();			
		}
	}

	/**
	 * Implemented by the loaded library; the static initializer calls it once, and it must return
	 * true for initialization to succeed.
	 */
	private native static boolean bind();
	
	/**
	 * Detects the lite edition by whether the MtDBALite class literal resolves; an absent class
	 * raises an Error, which is caught, so the result stays false.
	 */
	public static boolean isLite()
	{
		boolean b =false;
		try {
			Class<?> liteClass = MtDBALite.class;
			b = true;
		} catch (Error noex) {
		}
		return b;
	}

	/**
	 * Splits a colon-separated list. StringTokenizer drops empty tokens, so "a::b:" yields [a, b],
	 * and both null and "" yield an empty vector.
	 */
	private static Vector<String> listSplit(final String src)
	{
		Vector<String> ret = new Vector<String>();
		if (src != null) {
			StringTokenizer toks = new StringTokenizer(src, ":");
			while (toks.hasMoreElements()) {
				ret.add(toks.nextToken());
			}
		}
		return ret;
	}

	/**
	 * Native access to the process environment; the Java methods below treat a null result from
	 * these getters as an unset variable.
	 */
	public native static String getenvMatisseHomeDir();
	public native static String getenvMatisseCfgDir();
	public native static String getenvMatisseLogDir();
	public native static void setenvMatisseDir(String label, String value);
	public native static void setenvPathDir(String value);
	
	// System properties take precedence over the environment variables
	public static String getMatisseHomeDir() {
		String mdir = System.getProperty("MATISSE_HOME");
		if (mdir == null) {
			mdir = getenvMatisseHomeDir();
		}
		// Strips a single trailing '/' or '\' character: "/opt/db/" becomes "/opt/db", but
		// "/opt/db//" loses only the last one. Only the home directory is trimmed; the config and
		// log resolvers return values as found.
		if(mdir != null && (mdir.endsWith("/")||mdir.endsWith("\\"))){
			mdir = mdir.substring(0,mdir.length()-1);
		}
		return mdir;
	}
	
	public static String getMatisseCfgDir() {
		// Same lookup order as getMatisseHomeDir, with property MATISSE_CFG first and then the
		// native getter, but without trailing-separator trimming.
		String mdir = System.getProperty("MATISSE_CFG");
		if (mdir == null) {
			mdir = getenvMatisseCfgDir();
		}
		return mdir;
	}
	
	public static String getMatisseLogDir() {
		// Same lookup as the config resolver, using MATISSE_LOG.
		String mdir = System.getProperty("MATISSE_LOG");
		if (mdir == null) {
			mdir = getenvMatisseLogDir();
		}
		return mdir;
	}
	
	/**
	 * Copies each of the three system properties into the environment only when the property is
	 * set and the native getter reports the variable unset, so this method never overwrites an
	 * existing environment value.
	 */
	public static void setMatisseDirs() {
		String mdir = System.getProperty("MATISSE_HOME");
		if ( (mdir != null) && (null == getenvMatisseHomeDir()) ) {
			setenvMatisseDir("MATISSE_HOME", mdir);
			// Only the home directory is also passed to setenvPathDir.
			setenvPathDir(mdir);
		}

		mdir = System.getProperty("MATISSE_CFG");
		if ( (mdir != null) && (null == getenvMatisseCfgDir()) ) {
			setenvMatisseDir("MATISSE_CFG", mdir);
		}

		mdir = System.getProperty("MATISSE_LOG");
		if ( (mdir != null) && (null == getenvMatisseLogDir()) ) {
			setenvMatisseDir("MATISSE_LOG", mdir);
		}
}
	
	/**
	 * Resolves a path under the home directory and creates the whole directory chain if it is
	 * missing. The path is returned whatever mkdirs reports, and the result is null when no home
	 * directory is known. The three default-directory getters below follow the same pattern with
	 * different subpaths.
	 */
	public static String getMatisseSilosDefaultDir() {
		String home = getMatisseHomeDir();
		if (home == null) {
			return null;
		}
		// Example: with home "/opt/db" on a '/' platform, the result is
		// "/opt/db/datafiles/primary".
		File dir = new File(home + File.separator + "datafiles" + File.separator + "primary");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
	
	public static String getMatisseMirrorSilosDefaultDir() {
		String home = getMatisseHomeDir();
		if (home == null) {
			return null;
		}
		File dir = new File(home + File.separator + "datafiles" + File.separator + "mirror");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
	
	public static String getMatisseBackupDefaultDir() {
		String home = getMatisseHomeDir();
		if (home == null) {
			return null;
		}
		File dir = new File(home + File.separator + "backupfiles");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
	
	public static String getMatisseTaskScriptDefaultDir() {
		String home = getMatisseHomeDir();
		if (home == null) {
			return null;
		}
		File dir = new File(home + File.separator + "scripts" + File.separator + "task");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
	
	/**
	 * File.separator of the running JVM: "/" on Unix-like systems and "\" on Windows.
	 */
	public static String getNativeFileSeparator() {
		return File.separator;
	}


/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//																	SERVER MANAGEMENT																											//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static MtDBAPortmonInfo[] getPortMonitorList();
	public native static String getPortmonRegisteredDatabaseList(String portName);
	public native static int enablePortmon(String portName);
	public native static int disablePortmon(String portName);

	// DB
	public native static MtDBADbInfo[] getDatabaseInfoList(boolean runningOnly);
	public native static MtDBADbInfo getDatabaseInfo(String dbname);
	
	/**
	 * Fetches each port monitor's registered list by its name, splits it on ':', and appends names
	 * in first-seen order, skipping any already present. Example: lists "a:b" and "b:c" give [a,
	 * b, c].
	 */
	public static String[] getRunningDatabaseList() {
		Vector<String> result = new Vector<String>();
		MtDBAPortmonInfo[] portmons = getPortMonitorList();
		// portmons must be non-null; an empty array gives an empty result.
		for (int i = 0; i < portmons.length; i++) {
			Vector<String> databases = listSplit(getPortmonRegisteredDatabaseList(portmons[i].name));
			for (int j = 0; j < databases.size(); j++) {
				if (!result.contains(databases.elementAt(j)))
					result.add(databases.elementAt(j));
			}
		}
		// Passing an array of exactly the right size lets toArray fill it directly instead of
		// allocating another.
		return result.toArray(new String[result.size()]);

		
	}
	
	/**
	 * These lifecycle calls and the other int-returning management calls hand back whatever int
	 * the native library produces; the Java layer passes it through unchanged.
	 */
	public native static int initializeDatabase(String dbname, boolean verbose);
	public native static int startPreRestoreDatabase(String dbname, boolean verbose);		
	public native static int startDatabase(String dbname, boolean verbose);
	public native static int stopDatabase(String dbname, int mode, boolean verbose);

	public native static MtDBAServerInfo getDatabaseServerInfo(String dbname);
	public native static boolean isDatabasePreRestoreState( String dbname );
	public native static int pingDatabaseServer(String dbname);
	public native static int getDatabaseServerState(String dbname);
	public native static String prettyPrintServerCall(String callbuffer);

	public native static int setDatabaseServerPageCache(String dbname, int cacheamount);
	public native static int setDatabaseServerObjectTableCache(String dbname, int cacheamount);
		
/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//																	CONFIG MANAGEMENT																											//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static MtDBAConfigInfo getDefaultDatabaseConfigInfo();
	public native static MtDBAConfigInfo getDatabaseConfigInfo(String cfgname);
	public native static int copyDatabaseConfigFile(String cfgname, String new_cfgname);
	public native static int renameDatabaseConfigFile(String cfgname, String new_cfgname);
	public native static int removeDatabaseConfigFile(String cfgname);

	public native static MtDBASiloInfo[] getConfigDataFileList(String cfgname);
	public native static int getConfigDataFilesCount(String cfgname);
	public native static int setConfigDataFile(String cfgname, String label, String path, int size, char unit);
	public native static int unsetConfigDataFile(String cfgname, String label);

	public native static void setConfigIntValue(String cfgname, String key, int value);
	public native static int getConfigIntValue(String cfgname, String key);
	public native static int getConfigDefaultIntValue(String key);

	public native static void setConfigIntRangeValues(String cfgname, String key, int min, int max);
	public native static Integer[] getConfigIntRangeValues(String cfgname, String key);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																//
//														DATA FILES MANAGEMENT																											//
//																																																//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static MtDBASiloInfo[] getDatabaseDataFileList(String dbname);
	public native static int addDatabaseDataFile(String dbname, String path, String target, long size, int type);
	public native static int removeDatabaseDataFile(String dbname, String path, int sid);
	public native static int extendDatabaseDataFile(String dbname, String path, long size, int sid);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//																		PARTITIONS																						//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static MtDBAPartitionInfo[] getDatabasePartitionList(String dbname);
	public native static int	initializeDatabasePartition(String dbname, String path);
	public native static int allocateDatabasePartition(String dbname, String path);
	public native static int deallocateDatabasePartition(String dbname, String path);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//																		TRANSACTIONS																					//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static MtDBATransactionInfo[] getDatabaseActiveTransactionList(String dbname);
	public native static int enableDatabaseTransactionManager(String dbname);
	public native static int disableDatabaseTransactionManager(String dbname);
	public native static boolean isDatabaseTransactionManagerEnabled(String dbname);
	public native static int abortDatabaseActiveTransaction(String dbname, long tranid);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																													//
//														SNAPSHOTS																																						//
//																																													//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static long getDatabaseCurrentLogicaltime(String dbname);
	public native static MtDBASaveTimeInfo[] getDatabaseSnapshotList(String dbname);
	public native static MtDBASaveTimeInfo createDatabaseSnapshot(String dbname, String label);
	public native static int dropDatabaseSnapshot(String dbname, String label);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//																		USER MANAGEMENT																												//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static void cacheDatabaseLoginInfo(String dbname, String username, String password);
	public native static void clearCachedDatabaseLoginInfo(String dbname);

	public native static MtDBAUserInfo[] getDatabaseUserList(String dbname);
	public native static int addDatabaseUser(String dbname, String username, int privs,	String password);
	public native static int dropDatabaseUser(String dbname, String username);
	public native static int setDatabaseUserPasswd(String dbname, String username, String password);
	public native static int grantDatabaseUserPriviledge(String dbname, String username, int privs);
	public native static int getDatabaseUserInfo(String dbname, String username, String opt);
	public native static int changeDatabaseUserPasswd(String dbname, String username, String oldPasswd, String newPasswd);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//										CONNECTION MANAGEMENT																																				//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static MtDBAConnectionInfo[] getDatabaseConnectionList(String dbname);
	public native static int getDatabaseConnectionsCount(String dbname);
	public native static int killDatabaseConnections(String dbname, String username, String hostname, int pid, int connid);  // Kill or soft-kill based on whether or not any arguments are specified

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//														VERSIONS COLLECTION																																			//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static int startDatabaseVersionsCollector(String dbname, int mode, boolean verbose);
	public native static int setDatabaseAutoCollect(String dbname, boolean mode);
	public native static int setDatabaseVcRunFrequency(String dbname, int freq);
	public native static int setDatabaseClrSotRunFrequency(String dbname, int freq);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																											//                                     
//														BACKUPS																																				//
//																																											//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static int startDatabaseCheckpoint(String dbname, boolean verbose);
	public native static boolean isFirstDatabaseBackup(String dbname);
	public native static MtDBABackupSliceInfo[] getDatabaseBackupSliceList(String dbname, int day);
	public native static MtDBABackupSliceInfo[] getBjlBackupSliceList(String dirname, int day);
	public native static int startDatabaseBackup(String dbname, boolean verbose);
	public native static int backupDatabaseSlice(String dbname, String name, int level, boolean verbose);
	public native static int endDatabaseBackup(String dbname, boolean verbose);
	public native static int runDatabaseBackup(String dbname, boolean verbose, int backupMode, String name, boolean noXfer);
	public native static int restoreDatabase(String dbname, String oid, boolean verbose);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																											//
//					REPLICATION																																		//
//                                                                               //
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static MtDBAReplicationInfo getDatabaseReplicationInfo(String dbname);
	public native static int establishDatabaseReplication(String dbname, String hostname, String name, boolean master);
	public native static int disestablishDatabaseReplication(String dbname, String hostname, String name);
	public native static int recycleDatabaseLogFile(String dbname, boolean behind);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//												Converters																																					//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static String importODLFile(String dbname, String odlfilename);
	public native static String exportODLFile(String dbname, String odlfilename, String namespace);
	public native static String importDDLFile(String dbname, String ddlfilename);
	public native static String exportDDLFile(String dbname, String ddlfilename, String namespace);
	public native static String importCSVFile(String dbname, String filePath, String optionsFile, String className);
	public native static String exportCSVFile(String dbname, String filePath, String optionsFile, String statement);
	public native static String runXRDFile(String dbname, String filePath, String optionsFile);

	public native static String importXMLFile(String dbname, String traceFileName, String sourceFileName, String fromNamespace, String inNamespace, int taskCount ,int parseSize, int commitSize);
	public native static String exportXMLFile(String dbname, String traceFileName, int mode, String namespace, String statement, String outFileName, int parallel , int prefetch, int maxFileSize, boolean emedia, boolean iodirect);

	public native static String generateCode(String dbname, String workingPath, String language, String dbNamespace, String namespace, boolean psmMode);

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//																				SYSTEM INFO																										//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static MtDBASystemInfo getAdmSystemInfo(boolean print);

	/**
	 * Adds disk totals computed in Java to the native system info: each file store's total and
	 * usable space is converted from bytes to megabytes and summed. A null result from
	 * getAdmSystemInfo is returned as it is, without querying the disks.
	 */
	public static MtDBASystemInfo getSystemInfo(boolean print) {
		MtDBASystemInfo info = getAdmSystemInfo(print);
		if (info != null) {
			int capacityMb = 0;
			int freeMb = 0;
			try {
				for (FileStore fstore : FileSystems.getDefault().getFileStores()) {
					long capacity = fstore.getTotalSpace();
					// Only positive sizes are divided, and a zero size adds nothing. Example: a
					// store of 536870912000 bytes becomes 536870912000 / 1048576 = 512000 MB.
					if (capacity > 0) {
						capacity = capacity / (K * K);
					}
					long free = fstore.getUsableSpace();
					if (free > 0) {
						free = free / (K * K);
					}
					// Each step adds in long and then casts to int, so a total above
					// Integer.MAX_VALUE megabytes wraps.
					capacityMb = (int)(capacityMb + capacity);
					freeMb = (int)(freeMb + free);
				}
			} catch (IOException exc) {
				
			}
			// These fields are assigned after the try, so if an IOException stopped the loop early
			// they hold the sums for the stores read before it.
			info.freeDisksSpace = freeMb;
			info.disksCapacity = capacityMb;
		}
	    return info;
	}

	public native static String getAppVersionInfo();
	public native static String getLicenseInfo();
	public native static String setLicenseKey(String licenseKey);
	public native static String getLicenseRestriction(int nameType);

	public native static String[] getODLReservedKeywords();
	public native static String[] getODLBuiltinNames();
	public native static String[] splitSQLStatements(String statementstext);
	public native static String getSQLHelp(String helptext);
	public native static String[] getSQLReservedKeywords();
	public native static String[] getSQLBuiltinNames();
	public native static String[] getSQLPseudoAttributeNames();
	public native static String[] getSQLPseudoRelationshipNames();

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																	//
//																				MONITOR																														//
//																																																	//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static long openMonitorConnection(String dbname);
	public native static void closeMonitorConnection(long conn);

	public native static MtDBAMonGOMInfo monitorOverview(long conn, int flags);
	public native static MtDBAMonSMInfo monitorDataFiles(long conn, int flags);
	public native static MtDBAMonCMInfo monitorConnections(long conn, int flags);
	public native static MtDBAMonTMInfo monitorTransactions(long conn, int flags);
	public native static MtDBAMonActivityInfo monitorActivity(long conn, int flags);

	public native static void monitorSalRecord(long conn, boolean start);
	public native static MtDBAMonSalState monitorSalState(long conn);
	/**
	 * begin and end go straight to the library; no range check happens in Java.
	 */
	public native static MtDBAMonSalInfo[] monitorSalInfo(long conn, int begin, int end);
	public native static MtDBAMonSalState getMonitorSalInfoState();
	public native static MtDBAMonConnectionInfo[] getMonitorConnectionList();
	public native static MtDBAMonTransactionInfo[] getMonitorTransactionList();
	public native static MtDBAMonSiloInfo[] getMonitorDataFileList();

/////////////////////////////////////////////////////////////////////////////////////////////////////
//																																																//
//												VERSION																																							//
//																																																//
/////////////////////////////////////////////////////////////////////////////////////////////////////
	public native static int getMajorVersion();
	public native static int getMinorVersion();
	public native static int getReleaseVersion();
	public native static int getPatchVersion();

}
