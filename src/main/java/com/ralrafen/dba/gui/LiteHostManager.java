/*
 * Represents the local machine as a host for the embedded mode. Its identity comes from system
 * properties and InetAddress at construction. Reachability, ping and localhost checks all answer
 * true, and no port monitor or server-manager listener is offered. Directory, system and
 * configuration queries go straight to MtDBANative. Database lookups fetch the native info list
 * and wrap each entry in a LiteDBManager inside a DBManager bound to this host, building new
 * wrappers on every call.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBASystemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

final class LiteHostManager implements HostManagerI {

    /**
     * Host name and address are resolved once in the constructor, with fixed fallback values when
     * resolution fails.
     */
    private String name;
    private String ipAddress;
    private String osName ;
    private String osVersion;
    private String login;
    /**
     * Cached processor count; 0 means it has not been fetched yet.
     */
    private int processorCount;   

    public LiteHostManager () {
            
        this.osName = System.getProperty ("os.name");
        this.osVersion = System.getProperty ("os.version");
        this.login     = System.getProperty ("user.name");
        this.processorCount = 0;

        // A resolution failure is logged and the name and address get fallback values, so both
        // fields are set after construction.
        try {
            InetAddress localHost = InetAddress.getLocalHost();
                    
            this.name = localHost.getHostName();
            this.ipAddress = localHost.getHostAddress();
        }
        catch (Exception ex) {      	     	
            EMLogManager.logTrace(ex, getName());
            this.name = "localhost";
            this.ipAddress = "unknown";
        }
    }

    @Override  
    public String toString() {
        return getName();
    }


    @Override  
    public boolean isReachable() {      
        return true;
    }


    /**
     * @return always true
     */
    @Override  
    public boolean pingHost() {
        return true;
    }

    @Override  
    public boolean isLocalhost() {
        return true;
    }


    @Override  
    public String getName () {
        return name;
    }


    @Override  
    public String getIPAddress() {
        return ipAddress;
    }


    @Override
    public String getLoginName() {
        return login;
    }
    
    
    @Override
    public void setLoginName(String login) {
        this.login = login;
    }


    @Override  
    public String getOSName() {
        return osName;
    }


    @Override  
    public String getOSVersion () {
        return osVersion;
    }
    
    @Override
    public int getTcpPortMonitorNumber() {
        // 0 and the null results below mark that this host has no port monitor or listeners.
        return 0;
    }

    @Override  
    public SMListenerManagerI getServerManagerListener() {
        return null;
    }

    @Override
    public String getNativeFileSeparator() {
        return MtDBANative.getNativeFileSeparator();
    }

    @Override
    public String getHomeDir() {
        return MtDBANative.getMatisseHomeDir();
    }

    @Override
    public String getConfigDir() {
        return MtDBANative.getMatisseCfgDir();
    }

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
    public MtDBASystemInfo getSystemInfo(boolean forceRefresh) {
        return MtDBANative.getSystemInfo(forceRefresh);
    }    
    
    @Override
    public int getLocalProcessorCount() {

        // The first call asks for system info without forcing a refresh and keeps the processors
        // value. If that value is 0, the cache stays empty and the next call asks again.
        if (processorCount == 0) {
            processorCount = MtDBANative.getSystemInfo(false).processors;
        }

        return processorCount;
    }

    @Override
    public PMListenerManagerI[] getPortMonitorListeners() {

        return null;
    }

    /**
     * Return the list of the databases declared in the local Matisse instance
     * @return the list of the databases declared in the local Matisse instance
     */
    @Override
    public DBManager [] getDatabases() {

        MtDBADbInfo [] dbs = null;
        LiteDBManager manager = null;        

        try {
            // Builds one DBManager per native entry, in list order, each around a new
            // LiteDBManager carrying this host's name. Any exception is logged and gives null
            // rather than a partial array.
            dbs = MtDBANative.getDatabaseInfoList(false);
            DBManager [] ldbs = new DBManager[dbs.length];

            for (int i=0; i < dbs.length; i++) {

                manager = new LiteDBManager (dbs[i], name);
                ldbs[i] = new DBManager (manager, this);
            }
            return ldbs;
        }           
        catch (Exception ex) {
            EMLogManager.logTrace(ex, getName());			 		
            return null;			
        }
    }
    
    @Override
    public DBManager getDatabase (String dbName) {

        MtDBADbInfo [] dbs;
        LiteDBManager manager;
        DBManager dbManager = null;

        try {
            // Scans for an exact, case-sensitive name match and stops at the first one. No match
            // returns null, and an exception is logged and also returns null; a null dbName throws
            // inside the try and ends the same way.
            dbs = MtDBANative.getDatabaseInfoList(false);

            for (int i=0; i < dbs.length; i++) {

                if (dbName.equals(dbs[i].name)) {
                    manager = new LiteDBManager (dbs[i], name);
                    dbManager = new DBManager (manager, this);
                    break;
                }
            }
            return dbManager;
        }
        catch (Exception ex) {
            EMLogManager.logTrace(ex, getName());                           
        }
        return dbManager;
    }

    /**
     * Return the names of the databases declared in the local Matisse instance
     * @return the names of the databases declared in the local Matisse instance
     */
    @Override
    public Vector<String> getDatabasesName() {
        MtDBADbInfo [] dbs = null;
        // Names are collected in list order. On an exception, the names gathered so far are
        // returned, possibly an empty vector.
        Vector<String> dbsName = new Vector<String>();

        try {
            dbs = MtDBANative.getDatabaseInfoList(false);
            for (int i=0;i<dbs.length;i++) {
                dbsName.add(dbs[i].name);
            }
        }
        catch (Exception ex) {
            EMLogManager.logTrace(ex, getName());                           
        }
        return dbsName;
    }

    @Override
    public boolean configFileExists (String filePathName) {
    
        File f = new File (filePathName);
        return f.exists();
    }


    @Override
    public boolean saveConfigFile (String filePathName, String text) {
        
        boolean  ok = true;
        FileOutputStream fw = null;
        File f  = new File (filePathName);
    
        try {
            // Replaces any existing file and writes the text with the platform default charset.
            // Opening or writing failures are logged and return false; errors on close are ignored
            // and do not change the result.
            fw = new FileOutputStream (f);
            fw.write(text.getBytes());				
        }
        catch (Exception ex) {
            ok = false;
            EMLogManager.logTrace(ex, getName());
        }
        finally {
            try { if (fw != null) fw.close(); } catch (IOException ex) { }
        }
        
        return ok;
    }

    @Override
    public void setConfigIntValue(String dbName, String cfgName, int value) {
   		
    	try {
            // Writes to the named database's configuration. A MtDBAException is logged with
            // db@host and not rethrown, so the caller gets no failure signal.
            MtDBANative.setConfigIntValue (dbName, cfgName, value);
    	}
    	catch (MtDBAException e) {
    		EMLogManager.logTrace(e, dbName + '@' + getName());
    	}	
    }

    @Override
    public int getConfigDefaultIntValue(String cfgName) {

    		return MtDBANative.getConfigDefaultIntValue(cfgName);
    }

    @Override
    public void setConfigIntRangeValues(String dbName, String cfgName, int v1, int v2) {
    	
    	try {
    		// Same handling as setConfigIntValue: a MtDBAException is logged with db@host and
    		// swallowed.
    		MtDBANative.setConfigIntRangeValues(dbName, cfgName, v1, v2);
    	}
    	catch (MtDBAException e) {
    		EMLogManager.logTrace(e, dbName + '@' + getName());
    	}
    }

    @Override
    public MtDBAConfigInfo getDefaultConfigInfos() {

        return MtDBANative.getDefaultDatabaseConfigInfo();
    }
}
