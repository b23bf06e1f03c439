package com.ralrafen.dba.cmd;

import java.io.Serializable;

/* 
 * This class is storing information about the Security System Users.
 */
public final class MtDBAUserInfo implements Serializable {

    /** Serial version id */
    private static final long serialVersionUID = 1331693845568031469L;
	
	/**Maximum length of the usernames */
    public static final int USERNAME_MAXLENGTH = 32;
    
    /**Maximum length of the passwords */
    public static final int PASSWORD_MAXLENGTH = 32;

    /** User name */
	public String name;
    
    /** User privileges */
    public int priv;
    
    /** Boolean marker if system specific user */
    public boolean isSystemUser;

    /**
     * Constructor
     * 
     * @param name User name
     * @param priv Privileges
     * @param isSystemUser if user is system specific
     */
    public MtDBAUserInfo(String name, int priv, boolean isSystemUser) {
        // The name is stored as passed. USERNAME_MAXLENGTH and PASSWORD_MAXLENGTH are not
        // consulted here.
        this.name = name;
        this.priv = priv;
        this.isSystemUser = isSystemUser;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Example: name "admin" with priv 3 as a system user gives "admin:3(SYSTEM user". A
        // non-system user gives just "admin:3".
        return this.name + ':' + priv + (this.isSystemUser ? "(SYSTEM user" : "");
    }
}
