/*
 * Wraps one port monitor record reported by a remote server-manager listener. It exposes the
 * monitor's transport, address and state, and fetches its log and registered databases through
 * that listener. ping refreshes the stored state from a fresh listing, and the log directory and
 * base log file name are cached after first use.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBAPortmonInfo;

/**
 * <p>@directory/title:</b> GUI <br>
 **/
final class RemotePMListenerManager implements PMListenerManagerI {

    private MtDBAPortmonInfo pmInfos;
    private RemoteSMListenerManager smListener;
    private String loginName;
    private String logFileName;
    private String logDir;

    public String getName() {
        StringBuilder result = new StringBuilder("");
        result.append("[");
        result.append(pmInfos.type);
        // The address is shown only when it is 1 to 5 characters long. For example, type "tcp"
        // with addr "2000" gives "[tcp-2000]", while a longer address gives just "[tcp]".
        if (pmInfos.addr!=null && pmInfos.addr.length()>0 && pmInfos.addr.length()<6) {
            result.append("-"+pmInfos.addr);
        }
        result.append("]");
        return result.toString();
    }

    public String getAddr() { return pmInfos.addr; }

    public String getTransport() { return pmInfos.type; }

    public String getState() { return pmInfos.state; }

    public String ping() {
        // Matches monitors by transport type, and if several share it the last one's state wins.
        // No match or a failed query yields "stopped", which is also stored into the record.
        String pmState = "stopped";
        try {
            MtDBAPortmonInfo pmInfos[] = smListener.getPortMonitorListeners ();
            if (pmInfos!=null) {
                for (int i=0; i<pmInfos.length; i++) {
                    if (pmInfos[i].type.equals(getTransport()))
                        pmState = pmInfos[i].state;
                }
            }
        } catch (MtDBAException e) {
            EMLogManager.logTrace(e, getName());
        }
        pmInfos.state = pmState;
        return pmState;
    }

    public String getRegisteredDatabaseList() { return smListener.getPortmonRegisteredDatabaseList(pmInfos.name); }

    public RemotePMListenerManager(MtDBAPortmonInfo pmInfos, RemoteSMListenerManager smListener) {
        this.pmInfos = pmInfos;
        this.smListener = smListener;
        // The login name is the local JVM user, not the remote host's login.
        loginName = System.getProperty("user.name");
        logFileName = null;
        logDir = null;
    }

    public String getLoginName() { return loginName; }

    private String getLogDir() {
        if (logDir==null) {
           logDir = smListener.getLogDir();
        }
        return logDir;
    }

    public String getLogFilename(int backupIdx) { 
        if (logFileName == null) {
            logFileName = pmInfos.logname;
        }
        // An index of 0 or less gives the base name, while 2 gives the name plus "_2".
        return logFileName+(backupIdx>0 ? "_"+backupIdx : "");
    }

    public String getLog(int backupIdx) { return smListener.getLogFile (getLogFilename(backupIdx)); }

}
