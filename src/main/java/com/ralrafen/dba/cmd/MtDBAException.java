/*
 * Carries an integer status code with the message of a runtime failure, so callers need no throws
 * clause and can branch on getStatus; the nested subclass supplies a default message when only a
 * status is known.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public class MtDBAException extends RuntimeException implements Serializable
{
    
    private static final long serialVersionUID = -2975085457083643080L;
    
    private int sts;
    
    public MtDBAException(int sts, String msg)
    {
        super(msg);
        this.sts=sts;
    }
    
    public int getStatus()
    {
        return sts;
    }
    
    public String toString()
    {
        // The status prints in hex, and a negative status shows as two's complement, so -1 becomes
        // ffffffff.
        return "MATISSE-DBA-Exception:" + Integer.toHexString(sts) + ": " + this.getMessage();
    }

    
    public static class  MtDBADatabaseException extends MtDBAException
    {

        private static final long serialVersionUID = 2022073913208874012L;

        public MtDBADatabaseException(int sts, String msg)
        {
            super(sts, msg);
        }

        public MtDBADatabaseException(int sts)
        {
            this(sts, "Database management operation failed");
        }
    }
}
