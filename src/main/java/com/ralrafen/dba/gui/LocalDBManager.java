/*
 * Implements the database-manager interface for a server-run local database: backup and
 * replication report true, and embedded reports false. Each operation passes the wrapped info's
 * name to MtDBANative. Initialize, start and stop return the native result without touching the
 * cached state. Server state and ping query the native layer, and updateDatabaseInfo replaces the
 * info object with fresh native data. Configuration values use a lazily loaded MtDBAConfigInfo
 * cache that the setters keep in step.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBABackupSliceInfo;
import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBASiloInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

final class LocalDBManager implements DBManagerI {

	/**
	 * Info for this database. updateDatabaseInfo replaces it wholesale, so a state set through
	 * setState lasts only until the next refresh.
	 */
	private MtDBADbInfo dbInfos;
	private String localhostName;

	/**
	 * Config cache, null until getConfigInfos runs; the setters mirror their writes into it once
	 * it is loaded.
	 */
	private MtDBAConfigInfo cfgInfos;

	public LocalDBManager (MtDBADbInfo dbInfos, String localhostName) {
		this.dbInfos         = dbInfos;
		this.localhostName   = localhostName;
		this.cfgInfos        = null;
	}

	@Override
	public boolean backupEnabled() {
		return true;
	}	

	@Override
	public boolean replicationEnabled() {
		return true;
	}	
	
	@Override
	public boolean embeddedEnabled() {
		return false;
	}	
	
	@Override
	public String getHostName() {
		return localhostName;
	}

	@Override
	public String getName() {
		return dbInfos.name;
	}

	@Override
	public int getState() {
		return dbInfos.state;
	}

	@Override
	public void setState(int value) {
		dbInfos.state = value;
	}

	@Override
	public int getDatabaseServerState(String dbname) {
		// Queries the native layer with the given name, which need not be this manager's own.
		return MtDBANative.getDatabaseServerState(dbname);
	}	

	@Override
	public String getNativeFileSeparator() {
		return MtDBANative.getNativeFileSeparator();
	}

	@Override
	public String getHomeDir() {
		return MtDBANative.getMatisseHomeDir();
	}

	/**
	 * Return the log directory
	 * @return the log directory
	 */
	@Override
	public String getLogDir() {
		return MtDBANative.getMatisseLogDir();
	}	

	@Override
	public String getSilosDefaultDir() {
		return MtDBANative.getMatisseSilosDefaultDir();
	}	

	@Override
	public String getMirrorSilosDefaultDir() {  
		return MtDBANative.getMatisseMirrorSilosDefaultDir();
	}

	@Override
	public String getBackupDefaultDir() {
		return MtDBANative.getMatisseBackupDefaultDir();
	}

	@Override
	public MtDBASiloInfo[] getConfigDataFileList() {
		return MtDBANative.getConfigDataFileList(getName());
	}

	@Override
	public MtDBAConfigInfo getConfigInfos() {
		// Every call refetches and replaces the cache, so it also refreshes later getter results.
		cfgInfos = MtDBANative.getDatabaseConfigInfo(getName());
		return cfgInfos;
	}	

	@Override
	public String getLogFile (String filename) {

		// Returns the file's lines joined with a trailing newline each, or null if the file is
		// missing or reading fails. Failures are logged, and the reader is closed in finally.
		String logTxt = null;
		BufferedReader reader = null;

		try {
			File f = new File (filename);

			if (f.exists()) {
				reader = new BufferedReader(new FileReader (f));

				String text;
				StringBuilder sb = new StringBuilder("");

				while ((text = reader.readLine()) != null) {
					sb.append(text);
					sb.append('\n');
				}

				logTxt = sb.toString();
			}
		}
		catch (Exception ex) {
			EMLogManager.logTrace(ex, filename);			 
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {
					EMLogManager.logTrace(e, filename);
				}
			}
		}

		return logTxt;
	}


	@Override
	public void updateDatabaseInfo() {
		// After this call, getName and getState read the newly fetched object.
		this.dbInfos = MtDBANative.getDatabaseInfo (getName());
	}


	@Override
	public int getSiloFilesCount() {
		return MtDBANative.getConfigDataFilesCount(getName());
	}

	@Override
	public int initializeDatabase () {
		// The native result is passed through unchanged and state is not updated, so callers need
		// updateDatabaseInfo or setState to see the change.
		return MtDBANative.initializeDatabase (getName(), true);
	}		

	@Override
	public int startDatabase() {
		return MtDBANative.startDatabase (getName(), true);
	}

	@Override
	public int stopDatabase (int mode, boolean invalidateBackupState) {
		// As with start, the cached state is left as it was; only the native result is returned.
		return MtDBANative.stopDatabase(getName(), mode, invalidateBackupState);
	}	
    
	@Override
    public int startPreRestoreDatabase () {
        return MtDBANative.startPreRestoreDatabase(getName(), true);      
    }    

	@Override
	public void moveDatabase(String newName) {
		MtDBANative.renameDatabaseConfigFile(getName(),newName);
	}
	
	@Override
	public void copyDatabase(String newName) {
		MtDBANative.copyDatabaseConfigFile(getName(),newName);
	}	

	@Override
	public void removeDatabase() {
		MtDBANative.removeDatabaseConfigFile(getName());
	}

	@Override
	public int pingDatabase(String dbName) {
		// Asks the server, passing the name through.
		return MtDBANative.pingDatabaseServer (dbName);
	}

	@Override
	public void cacheLoginInfo(String dbName, String userName, String password) {
		MtDBANative.cacheDatabaseLoginInfo(dbName, userName, password); 
	}	
	
	@Override
	public void clearCachedLoginInfo(String dbName) {
		MtDBANative.clearCachedDatabaseLoginInfo(dbName);
	}

	@Override
	public MtDBABackupSliceInfo[] getBjlBackupSliceList (int bjlLocation) {

		MtDBABackupSliceInfo [] sliceList = null;

		try {
			// A MtDBAException is logged with name@host and gives null instead of propagating.
			sliceList = MtDBANative.getBjlBackupSliceList (getName(), bjlLocation);		
		} 
		catch (MtDBAException e) {
			EMLogManager.logTrace(e, getName() + '@' + getHostName());
		}

		return sliceList;
	}


	@Override
	public int restoreDatabase (String bjlFile, boolean doRecovery) {

		return MtDBANative.restoreDatabase (getName(), bjlFile, doRecovery);
	}

	@Override
	public void setConfigIntValue(String cfgName, int value) {
		try {
			// The native setting is written first, and the cache is changed only after that write
			// succeeds and only if the cache is loaded.
			MtDBANative.setConfigIntValue(getName(), cfgName, value);

			if (cfgInfos != null) {
				cfgInfos.setConfigIntValue(cfgName, value);
			}
		}
		catch (MtDBAException e) {
			EMLogManager.logTrace(e, getName() + '@' + getHostName());
		}	
	}

	@Override
	public int getConfigIntValue(String cfgName) {

		// -1 is returned if loading or lookup throws MtDBAException. The first call fills the
		// cache.
		int value = -1;

		try {
			if (cfgInfos == null) {
				getConfigInfos();
			}
			value = cfgInfos.getConfigIntValue(cfgName);
		}
		catch (MtDBAException e) {
			EMLogManager.logTrace(e, getName() + '@' + getHostName());
		}	

		return  value;
	}

	@Override
	public int getConfigDefaultIntValue(String cfgName) {

		return MtDBANative.getConfigDefaultIntValue(cfgName);
	}

	@Override
	public void setConfigIntRangeValues(String cfgName, int v1, int v2) {

		try {
			// Native write first, then the loaded cache. Failures are logged and not rethrown.
			MtDBANative.setConfigIntRangeValues(getName(), cfgName, v1, v2);

			if (cfgInfos != null) {
				cfgInfos.setConfigIntRangeValues(cfgName, v1, v2);
			}
		}
		catch (MtDBAException e) {
			EMLogManager.logTrace(e, getName() + '@' + getHostName());
		}
	}

	@Override
	public Integer[] getConfigIntRangeValues(String cfgName) {

		// null is returned if loading or lookup throws MtDBAException.
		Integer [] values= null;

		try {
			if (cfgInfos == null) {
				getConfigInfos();
			}
			values = cfgInfos.getConfigIntRangeValues(cfgName);
		}
		catch (MtDBAException e) {
			EMLogManager.logTrace(e, getName() + '@' + getHostName());
		}	

		return  values;
	}
}
