package com.ralrafen.dba.cmd;

import java.io.Serializable;

/* 
 * This class is used to pass information about the saved LastTimes of the Database.
 * It contains database name and ltime value.
 */
public final class MtDBASaveTimeInfo implements Serializable {

    /** Serial version id */
    private static final long serialVersionUID = -5382589011641451907L;

	/** Saved time name */
    public String name;
    
    /** Ltime value */
    public long ltime;

    /**
     * Constructor
     * 
     * @param name Saved time name
     * @param ltime Ltime value
     */
    public MtDBASaveTimeInfo(String name, long ltime) {
        this.name = name;
        this.ltime = ltime;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
        // The String field comes first, so ':' is appended as text, for example "backup:1234". A
        // null name prints as "null:1234".
        return this.name + ':' + ltime;
    }
}
