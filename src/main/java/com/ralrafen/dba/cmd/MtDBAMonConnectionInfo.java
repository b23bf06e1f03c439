/*
 * Holds one connection's monitoring row: id, client node, user and process id, call count, current
 * procedure name, and current and blocked transaction ids.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Monitoring class Connection for the MATISSE database server.
 * 
 */
public final class MtDBAMonConnectionInfo implements Serializable
{
	private static final long serialVersionUID = -2225842107739400193L;

	public int		    connId;
    public String	    clientNodename;
    public String	    clientUsername;
    public int		    clientPid;
    public int		    callCount;
    public String	    procedureName;
    public long		    tranId;
    public long		    blockedTranId;

    /**
     * Copies by position: function fills procedureName, calls fills callCount and blockedid fills
     * blockedTranId, and string arguments are kept as given, null included.
     */
    public MtDBAMonConnectionInfo(int connid, String nodename, String username, int pid, int calls, String function, long tranid, long blockedid)
    {
        connId = connid;
        clientNodename = nodename;
        clientUsername = username;
        clientPid = pid;
        callCount = calls;
        procedureName = function;
        this.tranId = tranid;
        blockedTranId = blockedid;
    }
}
