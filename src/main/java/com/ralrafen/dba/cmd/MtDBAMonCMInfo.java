/*
 * Holds active, opened and killed connection counts plus an access-control flag, copied as passed.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Monitoring class ConnectionManager for the MATISSE database server.
 * 
 */
public final class MtDBAMonCMInfo implements Serializable
{
	private static final long serialVersionUID = 3094611902592557759L;

	public int		            active;
    public int		            opened;
    public int		            killed;
    public boolean              accessControl;

    /**
     * Each parameter shares its field's name, so the this. prefix is needed to reach the fields.
     */
    public MtDBAMonCMInfo(int active, int opened, int killed, boolean accessControl)
    {
        this.active = active;
        this.opened = opened;
        this.killed = killed;
        this.accessControl = accessControl;
    }
}
