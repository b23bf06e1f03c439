package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * DatabaseConnection management class for the MATISSE database server.
 * 
 */
public final class MtDBAConnectionInfo implements Serializable
{
    /**
     * Keep this value fixed so that serialized connection entries remain readable.
     */
    private static final long	serialVersionUID	= -7272336730040544523L;

    /**
     * These are public mutable fields. They hold the same data as MtDBAMonConnectionInfo, under
     * different names.
     */
    public int		            conn_id;
    public String		        client_node_name;
    public String		        user_name;
    public int		            pid;
    public int		            call_count;
    public String		        procedure_name;
    public long		            tranid;
    public long		            blocked_tranid;

    /**
     * Create a new connection and initialize.
     * 
     * @param connid
     *            connection ID
     * @param clientNodeName
     *            client's node name
     * @param userName
     *            user name
     * @param pid
     *            connection's PID
     * @param numCalls
     *            represents the number of calls
     * @param fnCallName
     *            function name
     * @param tranId
     *            current transaction ID
     * @param blockedTranId
     *            blocked transaction ID
     */
    public MtDBAConnectionInfo(int connid, String clientNodeName, String userName, int pid, 
            int numCalls, String fnCallName, long tranId, long blockedTranId)
    {
        // Values are stored as given. The strings are not checked for null.
        conn_id = connid;
        client_node_name = clientNodeName;
        user_name = userName;
        this.pid = pid;
        call_count = numCalls;
        procedure_name = fnCallName;
        tranid = tranId;
        blocked_tranid = blockedTranId;
    }

    public String toString()
    {
        // The output is tab-separated, one connection per line. Null strings print as null.
        return("id: " + conn_id +
               "\tnode: " + client_node_name +
               "\tuser: " + user_name +
               "\tpid: " + pid +
               "\tcalls: " + call_count +
               "\tfunction: " + procedure_name +
               "\ttranid: " + tranid +
               "\tblocked: " + blocked_tranid);
    }
}
