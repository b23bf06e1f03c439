/*
 * Represents one database on a remote host. Lifecycle, configuration and log requests go to the
 * host's server-manager listener, keyed by the database name, and directories come from the host.
 * Pings, login caching and default config values go straight to MtDBANative instead. Config info
 * is loaded lazily into cfgInfos, and setters write through to the listener but update the cache
 * only once it has been loaded.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBABackupSliceInfo;
import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBASiloInfo;

/**
 * <p>@directory/title:</b> GUI <br>
 **/
final class RemoteDBManager implements DBManagerI {

    private MtDBADbInfo dbInfos;
    private RemoteHostManager hostManager;
    private RemoteSMListenerManager smListener;
    private MtDBAConfigInfo cfgInfos;

    /**
     * The listener comes from the host and is cast to RemoteSMListenerManager, so the host must
     * supply that type. A state of 1 is re-checked by pinging "name@host", and the result replaces
     * the state. For example, database "sales" on host "alpha" pings "sales@alpha".
     */
    public RemoteDBManager(MtDBADbInfo dbInfos, RemoteHostManager hostManager) {
        this.dbInfos = dbInfos;
        this.hostManager = hostManager;
        this.smListener = (RemoteSMListenerManager)hostManager.getServerManagerListener();
        if (this.dbInfos.state == 1) {
            this.dbInfos.state = MtDBANative.pingDatabaseServer(this.dbInfos.name+"@"+this.hostManager.getName());
        }
        cfgInfos = null;
    }

    /**
     * Capability flags are fixed for remote databases: backup and replication are available,
     * embedded use is not.
     */
    public boolean backupEnabled() { return true; }

    public boolean replicationEnabled() { return true; }

    public boolean embeddedEnabled() { return false; }

    public String getNativeFileSeparator()  { return hostManager.getNativeFileSeparator(); }

    public String getHomeDir()              { return hostManager.getHomeDir(); }

    public String getLogDir()               { return hostManager.getLogDir(); }

    public String getSilosDefaultDir()      { return hostManager.getSilosDefaultDir (); }

    public String getMirrorSilosDefaultDir() { return hostManager.getMirrorSilosDefaultDir (); }

    public String getBackupDefaultDir()     { return hostManager.getBackupDefaultDir (); }

    public String getHostName()             { return hostManager.getName(); }

    public String getName()                 { return dbInfos.name; }

    public int    getState()                { return dbInfos.state; }

    public void   setState(int state)       { dbInfos.state = state; }

    /**
     * Uses the given name rather than this database's name and asks MtDBANative directly instead
     * of the listener.
     */
    public int getDatabaseServerState(String dbName)
    {
        return MtDBANative.getDatabaseServerState(dbName);
    }

    public MtDBASiloInfo[] getConfigDataFileList() {
        return smListener.getConfigDataFileList(getName());
    }

    /**
     * Each call refetches from the listener and replaces the cache. This also refreshes the values
     * later read by getConfigIntValue and getConfigIntRangeValues.
     */
    public MtDBAConfigInfo getConfigInfos() { cfgInfos = smListener.getDatabaseConfigInfo(getName()); return cfgInfos; }

    public String getLogFile(String filename) { return smListener.getLogFile(filename);  }

    public int getSiloFilesCount()              { return smListener.getConfigDataFilesCount(getName());  }

    /**
     * Replaces the whole info record, so a state set through setState is overwritten by the
     * listener's view.
     */
    public void updateDatabaseInfo() { dbInfos = smListener.getDatabaseInfo(getName()); }

    public int initializeDatabase()                 { return smListener.initializeDatabase(getName(), true);  }

    public int startDatabase()                      { return smListener.startDatabase(getName(), true);  }

    public int stopDatabase(int mode, boolean f)    { return smListener.stopDatabase(getName(), mode, f);  }

    public int startPreRestoreDatabase()            { return smListener.startPreRestoreDatabase(getName(), true);  }

    public void moveDatabase(String newName)        { smListener.renameDatabaseConfigFile(getName(), newName);  }

    public void copyDatabase(String newName)        { smListener.copyDatabaseConfigFile(getName(), newName);  }

    public void removeDatabase()                    { smListener.removeDatabaseConfigFile(getName()); }

    public int pingDatabase(String dbName)           { return MtDBANative.pingDatabaseServer(dbName); }

    public void cacheLoginInfo(String dbName, String login, String pwd) {
        MtDBANative.cacheDatabaseLoginInfo(dbName, login, pwd);
    }

    public void clearCachedLoginInfo(String dbName) { MtDBANative.clearCachedDatabaseLoginInfo(dbName); }

    public MtDBABackupSliceInfo[] getBjlBackupSliceList(int nbMax) {
        return smListener.getBjlBackupSliceList(getName(), nbMax);
    }

    public int restoreDatabase(String pathname, boolean isStatic) {
        return smListener.restoreDatabase(getName(), pathname, isStatic);
    }

    /**
     * The remote value is written first. The cache is patched only when already loaded, since an
     * unloaded cache fetches fresh values on its first read.
     */
    public void setConfigIntValue(String name, int intValue) {
        smListener.setConfigIntValue(getName(), name, intValue);
        if (cfgInfos!=null)
            cfgInfos.setConfigIntValue(name, intValue);
    }

    /**
     * Loads the cache on first use and relies on the listener returning a config object.
     */
    public int getConfigIntValue(String name) {
        if (cfgInfos == null) {
            getConfigInfos();
        }
        return cfgInfos.getConfigIntValue(name);
    }

    public int getConfigDefaultIntValue(String name) {
        return MtDBANative.getConfigDefaultIntValue(name);
    }

    public void setConfigIntRangeValues(String name, int min, int max) {
        smListener.setConfigIntRangeValues(getName(), name, min, max);
        if (cfgInfos!=null)
            cfgInfos.setConfigIntRangeValues(name, min, max);
    }

    /**
     * Uses the same lazy load as getConfigIntValue.
     */
    public Integer[] getConfigIntRangeValues(String name) {
        if (cfgInfos == null) {
            getConfigInfos();
        }
        return cfgInfos.getConfigIntRangeValues(name);
    }

}
