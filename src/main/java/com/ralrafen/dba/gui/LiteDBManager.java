/*
 * Implements the database-manager interface for the embedded mode: backup and replication report
 * false and embedded reports true. Most operations pass the wrapped info's name to MtDBANative.
 * State lives in that info object and is set locally after initialize, start and stop;
 * getDatabaseServerState and pingDatabase return this cached value without a native query.
 * Configuration values are read through a lazily fetched MtDBAConfigInfo, and the setters keep
 * that cache in step with the native settings.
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

final class LiteDBManager implements DBManagerI {

	/**
	 * Wrapped database info. Its name keys every native call, and its state field is the cached
	 * state that setState changes in place.
	 */
	private MtDBADbInfo dbInfos;
	private String localhostName;

	/**
	 * Config cache, null until getConfigInfos runs. After that the setters mirror their writes
	 * into it.
	 */
	private MtDBAConfigInfo cfgInfos;

	public LiteDBManager (MtDBADbInfo dbInfos, String localhostName) {
		this.dbInfos         = dbInfos;
		this.localhostName   = localhostName;
		this.cfgInfos        = null;
	}

	@Override
	public boolean backupEnabled() {
		return false;
	}	

	@Override
	public boolean replicationEnabled() {
		return false;
	}	
	
	@Override
	public boolean embeddedEnabled() {
		return true;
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

	/**
	 * The dbname argument is not used; the cached state of this database is returned.
	 */
	@Override
	public int getDatabaseServerState(String dbname) {
		return dbInfos.state;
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
		// Each call fetches fresh config and replaces the cache, so calling it also refreshes the
		// values the getters read.
		cfgInfos = MtDBANative.getDatabaseConfigInfo(getName());
		return cfgInfos;
	}	

	@Override
	public String getLogFile (String fileName) {

		// The whole file is read into one string with a newline after each line, so lines a and b
		// give "a\nb\n". A missing file gives null, and so does a read failure, which is logged.
		// The reader is closed in finally in both cases.
		String logTxt = null;
		BufferedReader reader = null;

		try {
			File f = new File (fileName);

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
			EMLogManager.logTrace(ex, fileName);	
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {
					EMLogManager.logTrace(e, fileName);
				}
			}
		}

		return logTxt;
	}


	/**
	 * Nothing is refreshed in this mode, so dbInfos keeps whatever state was set locally.
	 */
	@Override
	public void updateDatabaseInfo() {
	}


	@Override
	public int getSiloFilesCount() {
		return MtDBANative.getConfigDataFilesCount(getName());
	}

	@Override
	public int initializeDatabase () {

		int mode = 1;

		try {
			int result = MtDBANative.initializeDatabase (getName(), true);

			// A native result of 1 records state 1; any other result records state 2. If the call
			// throws, state 2 is recorded and the exception is rethrown.
			if (result == 1) {	
				setState(1);
			}
			else {
				setState(2);
			}
			return result;
		}
		catch (MtDBAException ex) {
			setState(2);
			throw ex;
		}
	}	

	@Override
	public int startDatabase() {

		int mode = 1;

		try {
			int result = MtDBANative.startDatabase (getName(), true);

			// Same mapping as initializeDatabase: result 1 gives state 1, anything else or a
			// thrown MtDBAException gives state 2.
			if (result == 1) {	
				setState(1);
			}
			else {
				setState(2);
			}
			return result;
		}
		catch (MtDBAException ex) {
			setState(2);
			throw ex;
		}
	}	

	@Override
	public int stopDatabase (int mode, boolean invalidateBackupState) {

		int result = MtDBANative.stopDatabase (getName(), mode, invalidateBackupState);

		// The mapping is reversed here: result 1 records state 2 and any other result records
		// state 1. There is no catch, so an exception from the native stop leaves the state
		// unchanged.
		if (result == 1) {			
			setState(2);

		}
		else {
			setState(1);
		}

		return result;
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

	/**
	 * The name is not used; the cached state is returned.
	 */
	@Override
	public int pingDatabase(String dbName) {
		return getState();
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
	public MtDBABackupSliceInfo[] getBjlBackupSliceList (int backupType) {

		MtDBABackupSliceInfo [] sliceList = null;

		try {
			// A MtDBAException is logged with name@host and gives null instead of propagating.
			sliceList = MtDBANative.getBjlBackupSliceList (getName(), backupType);		
		} catch (MtDBAException e) {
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
			// The native setting is written first. The cache is updated only when that write
			// succeeds and the cache is already loaded, so a failed write leaves both untouched.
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

		// -1 is returned when the lookup throws MtDBAException. The first call loads the cache
		// through getConfigInfos.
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
			// Same order as setConfigIntValue: native write first, then the cache if it is loaded.
			// Failures are logged and not rethrown.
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

		// null is returned when loading or lookup throws MtDBAException.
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
