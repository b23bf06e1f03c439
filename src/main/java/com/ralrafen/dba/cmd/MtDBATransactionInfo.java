package com.ralrafen.dba.cmd;

import java.io.Serializable;

/* 
 * This class is storing information about the current Database transaction.
 */
public final class MtDBATransactionInfo implements Serializable {

    /** Serial version id */
    private static final long serialVersionUID = -1300322921294242327L;

    /** Transaction id */
    public long tid;
    
    /** Node name */
    public String node_name;
    
    /** User name */
    public String user_name;
    
    /** Process id */
    public int pid;
    
    /** Connection id */
    public int connid;
    
    /** Priority */
    public int priority;
    
    /** Start ltime */
    public long start_ltime;
    
    /** Commit ltime */
    public long commit_ltime;
    
    /** Read count */
    public int read_count;
    
    /** Write count */
    public int write_count;
    
    /** Object create count */
    public int create_count;
    
    /** Object delete count */
    public int delete_count;

    /**
     * Constructor
     * 
     * @param tid Transaction id
     * @param node_name Node name
     * @param user_name User name
     * @param pid Process id
     * @param connid Connection id
     * @param priority Priority
     * @param start_ltime Start ltime
     * @param commit_ltime Commit ltime
     * @param read_count Read count
     * @param write_count Write count
     * @param create_count Object create count
     * @param delete_count Object delete count
     */
    public MtDBATransactionInfo(long tid, String node_name, String user_name, 
    		int pid, int connid, int priority, long start_ltime,long commit_ltime, 
    		int read_count, int write_count, int create_count, int delete_count) {
        this.tid = tid;
        this.node_name = node_name;
        this.user_name = user_name;
        this.pid = pid;
        this.connid = connid;
        this.priority = priority;
        this.start_ltime = start_ltime;
        this.commit_ltime = commit_ltime;
        this.read_count = read_count;
        this.write_count = write_count;
        this.create_count = create_count;
        this.delete_count = delete_count;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
        // The leading "" forces string concatenation. Without it, tid + ':' would add the char
        // code of ':' to the long arithmetically. Example: tid 7, user bob, node h1, pid 42,
        // connection 3, priority 0, ltimes 100 and 120, counts 5, 2, 1, 0 give
        // "7:bob@h1[42]c3:prio0:t100->120:r5:w2:c1:d0".
        return "" + this.tid + ':' + this.user_name + '@' + node_name + '[' + this.pid + ']' + "c" + this.connid
                + ':' + "prio" + this.priority + ':' + "t" + this.start_ltime + "->" + this.commit_ltime + ':' + 'r'
                + this.read_count + ':' + 'w' + this.write_count + ':'+ 'c' + this.create_count + ':' + 'd' 
                + this.delete_count;
    }
}
