package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Database management class for database description.
 * 
 */
public final class MtDBADbInfo implements Serializable
{
    private static final long serialVersionUID = -2065516238729625360L;
    
    /**
     * cannot connect to the server
     */
    public static final int	DB_NONE                     = 0;
    /**
     * server in on-line mode
     */
    public static final int	DB_ONLINE                   = 1;
    /**
     * server in off-line mode
     */
    public static final int	DB_OFFLINE                  = 2;
    /**
     * server in on-line mode before restore
     */
    public static final int	DB_ONLINE_PRE_RESTORE       = 3;
    /**
     * server initializing
     */
    public static final int	DB_INITING                  = 4;
    /**
     * server initializing before restore operation
     */
    public static final int	DB_INITING_PRE_RESTORE      = 5;
    /**
     * server starting
     */
    public static final int	DB_STARTING                 = 6;
    /**
     * server stopping
     */
    public static final int	DB_STOPPING                 = 7;
    /**
     * operations on server are not allowed
     */
    public static final int DB_ONLINE_OPDENIED          = 8;
    
    /**
     * should be next to MAX STATE in list above
     */
    public static final int	DB_STATE_MAX                = 9;

    /**
     * display names for database states, indexed by state
     */
    public final static String[] formattedState = {
    	"unreachable",
    	"online",
    	"offline",
    	"pre restore",
    	"initializing",
    	"initializing for restore",
    	"starting",
    	"stopping",
    	"operations denied"
    };

    /**
     * @serial
     */
    public String name;

    /**
     * @serial
     */
    public int state;


    /**
     * Constructor for database description.
     * @param databaseName database name
     * @param databaseState database state
     */
    public MtDBADbInfo(String databaseName, int databaseState)
    {
        // The state is not checked here. It must be a valid index into formattedState.
        name = databaseName;
        state = databaseState;
    }

    public String toString()
    {
        // formattedState is indexed by state and needs exactly DB_STATE_MAX labels in constant
        // order. A state outside 0 to 8 throws ArrayIndexOutOfBoundsException.
        return name + ":" + formattedState[state];
    }
}
