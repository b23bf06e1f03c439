/*
 * Represents one remote machine, resolving and pinging it at construction. OS details,
 * directories, port monitors and database lists are then fetched through a RemoteSMListenerManager
 * made for that host and port. Most getters cache the listener's answer in a field on first call,
 * and they query only while the host was last seen as reachable. Otherwise they return null, false
 * or empty results. isReachable is set in the constructor and refreshed only by the instance
 * pingHost. Static getHosts and getHost build instances from remote host entries in the resource
 * configuration.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBAPortmonInfo;
import com.ralrafen.dba.cmd.MtDBASystemInfo;

import java.net.InetAddress;
import java.util.Vector;

/**
 * <p>@directory/title:</b> GUI <br>
 **/
final class RemoteHostManager implements HostManagerI {

    /**
     * Sums to 1240, used as milliseconds by InetAddress.isReachable and as the floor for the ping
     * timeout.
     */
    final static int PING_TIMEOUT = 1024 + 192 + 24;

    private String name;
    private String ipAddress;
    private boolean isReachable = false;
    private String osName = "unknown";
    private String osVersion = null;
    private String login;
    private RemotePMListenerManager[] listeners = null;
    private RemoteSMListenerManager smListener;
    /**
     * Starts at the default port. Once getPortMonitorListeners loads the monitors, the address of
     * a "tcp" monitor replaces it.
     */
    int tcpPortNumber;
    private int pingTimeout;

    private String nativeFileSeparator;
    private String homeDir = null;
    private String configDir = null;
    private String logDir = null;
    private String silosDefaultDir = null;
    private String mirrorSilosDefaultDir = null;
    private String backupDefaultDir = null;
    private int processorCount;

    public RemoteHostManager(String name, String login, int smlPortNumber) {
        this.ipAddress = "unknown";
        this.name = name;
        this.login = login;
        this.tcpPortNumber = PMListenerManagerI.DEFAULT_MATISSE_PORT_NUMBER;
        processorCount = 0;
        // The configured timeout can raise the wait but not lower it. For example, a configured
        // 500 still gives 1240.
        pingTimeout = Math.max(PING_TIMEOUT, ResourceFileManager.rcManager.getPingTimeout());
        // A failed lookup or probe is logged and leaves ipAddress as "unknown" and isReachable
        // false. The listener is still created afterwards.
        try {
            final InetAddress inetAddress = InetAddress.getByName(name);
            isReachable = inetAddress.isReachable(pingTimeout);
            ipAddress = inetAddress.getHostAddress();
        } catch (Exception e) {
            EMLogManager.logMessage(String.format("EM-E-RMTHOSTACCES, Unable to access remote host %s\n%s", name, e.getMessage()));
        }
        smListener = new RemoteSMListenerManager(name, login, smlPortNumber);
    }

    public String toString() { return getName(); }

    /**
     * Resolves and probes target. Any exception, including an unknown host, is logged and reported
     * as unreachable.
     */
    public static boolean pingHost(String target, int timeout) {
        boolean isReachable = false;
        try {
            final InetAddress inetAddress = InetAddress.getByName(target);
            isReachable = inetAddress.isReachable(timeout);
        } catch (Exception e) {
            EMLogManager.logMessage(String.format("EM-E-RMTHOSTACCES, Unable to access remote host %s\n%s", target, e.getMessage()));
        }
        return isReachable;
    }
    
    public boolean isReachable() { return isReachable; }

    /**
     * The only place after construction that updates isReachable, which gates the listener calls
     * below.
     */
    public boolean pingHost() { isReachable = pingHost(name, pingTimeout); return isReachable; }

    public boolean isLocalhost() { return false; }

    public String getName() { return name; }

    public String getIPAddress() { return ipAddress; }

    public String getLoginName() { return login; }

    public void setLoginName(String loginName) { this.login = loginName; }

    public String getOSName() {
        // "unknown" marks a value not yet fetched, so a null answer is turned back into it and
        // retried on the next call.
        if (isReachable && osName.compareTo("unknown")==0) {
            osName = smListener.getOSName();
            if (osName==null) osName = "unknown";
        }
        return osName;
    }

    public String getOSVersion() {
        // Unlike getOSName, a null answer stays null, and the fetch repeats on later calls while
        // the host is reachable.
        if (isReachable && osVersion==null) {
            osVersion = smListener.getOSVersion();
        }
        return osVersion;
    }


    /**
     * Directory getters follow the same pattern: each returns null until fetched, and stays null
     * while the host is unreachable.
     */
    public String getNativeFileSeparator() {
        if (isReachable && nativeFileSeparator==null) {
            nativeFileSeparator = smListener.getNativeFileSeparator();
        }
        return nativeFileSeparator;
    }

    public String getHomeDir() {
        if (isReachable && homeDir==null) {
            homeDir = smListener.getHomeDir();
        }
        return homeDir;
    }
    /** get Matisse Configuration Directory **/

    public String getConfigDir() {
        if (isReachable && configDir==null) {
            configDir = smListener.getConfigDir();
        }
        return configDir;
    }

    public String getLogDir() {
        if (isReachable && logDir==null) {
            logDir = smListener.getLogDir();
        }
        return logDir;
    }

    public String getSilosDefaultDir() {
        if (isReachable && silosDefaultDir==null) {
            silosDefaultDir = smListener.getSilosDefaultDir ();
        }
        return silosDefaultDir;
    }

    public String getMirrorSilosDefaultDir() {
        if (isReachable && mirrorSilosDefaultDir==null) {
            mirrorSilosDefaultDir = smListener.getMirrorSilosDefaultDir ();
        }
        return mirrorSilosDefaultDir;
    }

    public String getBackupDefaultDir() {
        if (isReachable && backupDefaultDir==null) {
            backupDefaultDir = smListener.getBackupDefaultDir ();
        }
        return backupDefaultDir;
    }

    public MtDBASystemInfo getSystemInfo(boolean minimum) {
        return isReachable ? smListener.getSystemInfo(minimum) : null;
    }

    /**
     * Asks MtDBANative directly rather than the listener, so the result does not depend on
     * reachability. A count of 0 means not yet known, so a null or zero result is retried on the
     * next call.
     */
    public int getLocalProcessorCount() {
        if (processorCount == 0) {
            final MtDBASystemInfo sysInfo = MtDBANative.getSystemInfo(false);
            if (sysInfo != null) {
                processorCount = sysInfo.processors;
            }
        }
        return processorCount;
    }

    public int  getTcpPortMonitorNumber() { return tcpPortNumber; }

    public PMListenerManagerI[] getPortMonitorListeners() {
        // The listener array is built once and reused. A null reply leaves listeners null, so the
        // next call tries again.
        if (isReachable) {
            if (listeners == null) {
                final MtDBAPortmonInfo[] pmInfos = smListener.getPortMonitorListeners();
                if (pmInfos != null) {
                    listeners = new RemotePMListenerManager[pmInfos.length];
                    for (int i = 0; i < pmInfos.length; i++) {
                        this.listeners[i] = new RemotePMListenerManager(pmInfos[i], smListener);
                        // A tcp monitor's address is taken as the port number; for example, addr
                        // "2000" sets tcpPortNumber to 2000. A non-numeric address keeps the
                        // previous value.
                        if (pmInfos[i].type.equals("tcp")) {
                            try {
                                tcpPortNumber = Integer.parseInt(pmInfos[i].addr);
                            } catch (NumberFormatException e) {
                                // ignore it
                            }
                        }
                    }
                }
            }
            return listeners;
        } else return null;
    }

    public SMListenerManagerI getServerManagerListener() { return smListener; }

    // *****************************************************************************
    //              methods that must be run on a remote host
    // *****************************************************************************

    /** get list of all defined databases in a remote host **/

    public DBManager[] getDatabases() {
        // Each call queries the listener afresh and wraps every record in a new RemoteDBManager
        // inside a DBManager. An unreachable host or any exception gives null, and exceptions are
        // logged.
        try {
            MtDBADbInfo dbInfos[] = (isReachable) ? smListener.getDatabases() : null;
            if (dbInfos == null) return null;
            DBManager[] dbManagers = new DBManager[dbInfos.length];
            for (int i=0; i<dbInfos.length; i++) {
                dbManagers[i] = new DBManager(new RemoteDBManager(dbInfos[i], this), this);
            }
            return dbManagers;
        } catch (Exception e) {
            EMLogManager.logTrace(e, getName());
        }
        return null;
    }

    public DBManager getDatabase(String dbName) {
        DBManager dbManager = null;

        try {
            // Scans the full list and returns the first record whose name matches exactly. No
            // match, an unreachable host or an exception gives null.
            MtDBADbInfo dbInfos[] = (isReachable) ? smListener.getDatabases() : null;
            if (dbInfos != null) {
                for (int i=0; i<dbInfos.length; i++) {
                    if (dbName.equals(dbInfos[i].name)) {
                        return new DBManager(new RemoteDBManager(dbInfos[i], this), this);
                    }
                }
            }
        } catch (Exception e) {
            EMLogManager.logTrace(e, getName());
        }
        return dbManager;
    }

    /** get list of all defined databases name in a remote host **/

    public Vector<String> getDatabasesName() {
        // Returns an empty vector, never null, when the host is unreachable or the query fails.
        Vector<String> v = new Vector<String>();
        try {
            MtDBADbInfo dbInfos[] = (isReachable) ? smListener.getDatabases() : null;
            if (dbInfos != null) {
                for (int i=0; i<dbInfos.length; i++) {
                    v.add(dbInfos[i].name);
                }
            }
        } catch (Exception e) {
            EMLogManager.logTrace(e, getName());
        }
        return v;
    }

    // *****************************************************************************

    public boolean  configFileExists(String filename) {
        // For an unreachable host these config calls return false or do nothing, without
        // contacting the listener.
        return (isReachable) ? smListener.configFileExists (filename) : false;
    }

    public boolean  saveConfigFile(String filename, String templatename) {
        return (isReachable) ? smListener.saveConfigFile (filename, templatename) : false;
    }

    public void setConfigIntValue(String dbName, String name, int iValue) {
        if (isReachable) {
            smListener.setConfigIntValue (dbName, name, iValue);
        }
    }

    /**
     * Default values come from MtDBANative locally, with no reachability check.
     */
    public int getConfigDefaultIntValue(String name) {
        return MtDBANative.getConfigDefaultIntValue(name);
    }

    public MtDBAConfigInfo getDefaultConfigInfos() {
        return MtDBANative.getDefaultDatabaseConfigInfo();
    }

    public void setConfigIntRangeValues(String dbName, String name, int iLow, int iHigh) {
        if (isReachable) {
            smListener.setConfigIntRangeValues (dbName, name, iLow, iHigh);
        }
    }

    // *****************************************************************************
    //                      Configuration & Lists
    // *****************************************************************************

    /** return remote hosts defined in configuration file **/

    public static HostManagerI[] getHosts() {
        // Returns null, not an empty array, when no remote hosts are configured. Each entry
        // constructs a RemoteHostManager, so every host costs a name lookup and a reachability
        // probe.
        HostManagerI[] hosts = null;
        Vector<ResourceFileManager.RemoteHostDsc> v = ResourceFileManager.rcManager.getRemoteHostList();
        int l = v.size();
        if (l > 0) {
            hosts = new HostManagerI[l];
            for (int i=0; i<l; i++) {
                ResourceFileManager.RemoteHostDsc host = v.get(i);
                hosts[i] = new RemoteHostManager(host.hostname, host.login, host.smlPortNumber);
            }
        }
        return hosts;
    }

    public static HostManagerI getHost(String hostname) {
        HostManagerI host = null;
        // Returns null when no configuration entry matches the name.
        ResourceFileManager.RemoteHostDsc h = ResourceFileManager.rcManager.getRemoteHost(hostname);
        if (h!=null) {
            host = new RemoteHostManager(h.hostname, h.login, h.smlPortNumber);
        }
        return host;
    }

}
