/*
 * Holds one snapshot of a server's data-file configuration in public fields, filled all at once by
 * the constructor and then read or changed by parameter name. setConfigIntValue and
 * getConfigIntValue map each name constant to its field by exact, case-sensitive string match.
 * Boolean settings come out as 0 or 1, and any nonzero input sets them true. The PORTS pair uses
 * its own range methods because one name fills two fields. The static validators check entered
 * text against the MIN and MAX limits, and toString renders the whole set as one line.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Database management class for configuration of data file.
 * 
 */
public final class MtDBAConfigInfo implements Serializable
{
    private static final long	serialVersionUID			= -3694323525839939835L;

    /**
     * Parameter names accepted by the name-keyed getters and setters below; matching is exact and
     * case-sensitive, so "pagesiz" in lower case matches no branch.
     */
    public static final String	NAME				= "NAME";
    public static final String	PAGESIZ				= "PAGESIZ";
    public static final String	CACHESIZ			= "CACHESIZ";
    public static final String	SECURITY			= "SECURITY";
    public static final String	AUTOEXTEND			= "AUTOEXTEND";
    public static final String	DATEXTENDSIZ		= "DATEXTENDSIZ";
    public static final String	AUTOCOLLECT			= "AUTOCOLLECT";
    public static final String	AUTOCOLLECTFREQ		= "AUTOCOLLECTFREQ";
    public static final String	OBJTABLESIZ			= "OBJTABLESIZ";
    public static final String	OBJTABCLRFREQ		= "OBJTABCLRFREQ";
    public static final String	OBJTABCLRLEVEL		= "OBJTABCLRLEVEL";
    public static final String	AUTORESTART			= "AUTORESTART";
    public static final String	DATFULLINIT			= "DATFULLINIT";
    public static final String	DATINITSIZ			= "DATINITSIZ";
    public static final String	DATINMEMORY			= "DATINMEMORY";
    public static final String	DATIODIRECT			= "DATIODIRECT";
    public static final String	MEMORYTRANS			= "MEMORYTRANS";
    public static final String	MAXSQLDOP			= "MAXSQLDOP";
    public static final String	MAXSQLTHRDPOOL		= "MAXSQLTHRDPOOL";
    public static final String	MAXSRVLOGFILES		= "MAXSRVLOGFILES";
    public static final String	MAXBKPLOGFILES		= "MAXBKPLOGFILES";
    public static final String	TCPKEEPALIVE		= "TCPKEEPALIVE";
    public static final String	PORTS				= "PORTS";
    public static final String	PATH				= "PATH";

    /**
     * Lower bound for cache size; isCacheSizeValid takes its minimum as an argument, so a caller
     * passes this constant or a limit of its own.
     */
    public final static int	MIN_CACHESIZ		= 1250;
    public final static int	MIN_DATEXTENDSIZ	= 4;
    public final static int	MAX_DATEXTENDSIZ	= 256;
    public final static int	MIN_DATINITSIZ		= 20;
    public final static int	MAX_DATINITSIZ		= 256;

    public final static int	MIN_MAXSRVLOGFILES	= 1;
    public final static int	MAX_MAXSRVLOGFILES	= 256;
    public final static int	MIN_MAXBKPLOGFILES	= 1;
    public final static int	MAX_MAXBKPLOGFILES	= 256;

    public final static int	MIN_MAXSQLDOP		= 0;
    public final static int	MAX_MAXSQLDOP		= 1024;
    public final static int	MIN_MAXSQLTHRDPOOL	= 0;
    public final static int	MAX_MAXSQLTHRDPOOL	= 2048;

    /**
     * Bounds read by isAutoCollectFreqValid, both inclusive: 5 and 360 pass, 4 and 361 fail.
     */
    public final static int	MIN_AUTOCOLLECTFREQ	= 5;
    public final static int	MAX_AUTOCOLLECTFREQ	= 360;
    /**
     * Bounds read by isObjTabClrFreqValid and isObjTabClrLevelValid; the level check also admits
     * 0, which lies outside its range.
     */
    public final static int	MIN_OBJTABCLRFREQ	= 3;
    public final static int	MAX_OBJTABCLRFREQ	= 120;
    public final static int	MIN_OBJTABCLRLEVEL	= 10;
    public final static int	MAX_OBJTABCLRLEVEL	= 90;

    public final static int	CFG_DATABASE_MAX_LEN				= 31;

    public final static int     DATAFILE_DISK_DEFAULT_SIZ_MB = 4;
    public final static int     DATAFILE_MEMORY_DEFAULT_SIZ_MB = 1024;
    public final static int     DATAFILE_DISK_DEFAULT_EXTENDSIZ_MB = 10;
    public final static int     DATAFILE_MEMORY_DEFAULT_EXTENDSIZ_MB = 256;


    // Whether the config is valid
    public boolean				isValid;

    // Server configuration and collection
    public int					pagesiz;
    public int					cachesiz;

    public boolean				security;
    public boolean				memorytrans;
    public boolean				autoextend;
    public boolean				autocollect;
    public boolean				autorestart;

    /**
     * inmemory is reachable by name as DATINMEMORY, but iodirect has no branch in the get and set
     * chains, so it changes only through the constructor or direct field assignment.
     */
    public boolean				inmemory;
    public boolean				iodirect;

    /**
     * Read and written under the names MAXSRVLOGFILES and MAXBKPLOGFILES; the field names do not
     * match the parameter names.
     */
    public int					serverlogs;
    public int					backuplogs;

    /**
     * Low and high ends of the port range, set together by setConfigIntRangeValues and read back
     * as a pair.
     */
    public int					minport;
    public int					maxport;

    /**
     * Stored under MAXSQLDOP and MAXSQLTHRDPOOL respectively.
     */
    public int					sqldop;
    public int					sqlpool;

    // Dat file specific parameters
    public int					extendsiz;
    public boolean				fullinit;
    public int					initsiz;
    
    public int      autocollectfreq;
    
    public int      objtablesiz;

	public int objtabclrfreq;
	
	public int objtabclrlevel;

	public boolean tcpkeepalive;


    /**
     * Copies each argument into its field with no range checks, so values should pass the
     * validators before construction. Arguments are positional and many share a type, so a swapped
     * pair of ints or booleans still compiles; for example, maxSqlThreads lands in sqlpool and
     * maxServerLogs in serverlogs.
     */
    public MtDBAConfigInfo (boolean valid, int pageSiz, int cacheSiz,
            boolean dbSecurity, boolean memoryTrans, boolean autoExtend,
            boolean autoCollect, boolean autoRestart, boolean dataInMemory,
            boolean ioDirect, int maxServerLogs, int maxBackupLogs, int minPort,
            int maxPort, int maxSqlDop, int maxSqlThreads, int extendSize,
            boolean fullInit, int initSize, int autoCollectFreq, int objTabSiz, int objTabClrFreq, int objTabClrLevel, boolean tcpKeepAlive) 
    {
        isValid = valid;
        pagesiz = pageSiz;
        cachesiz = cacheSiz;

        security = dbSecurity;
        memorytrans = memoryTrans;
        autoextend = autoExtend;
        autocollect = autoCollect;
        autorestart = autoRestart;

        inmemory = dataInMemory;
        iodirect = ioDirect;

        serverlogs = maxServerLogs;
        backuplogs = maxBackupLogs;

        minport = minPort;
        maxport = maxPort;

        sqldop = maxSqlDop;
        sqlpool = maxSqlThreads;

        // dat file params
        extendsiz = extendSize;
        fullinit = fullInit;
        initsiz = initSize;
        
        autocollectfreq = autoCollectFreq;
        
        objtablesiz = objTabSiz;
        
        objtabclrfreq = objTabClrFreq;
        
        objtabclrlevel = objTabClrLevel;

        tcpkeepalive = tcpKeepAlive;
    }

    /**
     * Set configuration integers values.
     */
    public void setConfigIntValue(String strParam, int intValue)
    {
        // A compareTo result of zero is the same test as equals for a non-null name; a null name
        // throws NullPointerException from compareTo. A name with no branch here, such as PORTS,
        // leaves every field unchanged and gives no signal.
        if (PAGESIZ.compareTo(strParam) == 0)
        {
            pagesiz = intValue;
        }
        else if (CACHESIZ.compareTo(strParam) == 0)
        {
            cachesiz = intValue;
        }
        else if (MAXSRVLOGFILES.compareTo(strParam) == 0)
        {
            serverlogs = intValue;
        }
        else if (MAXBKPLOGFILES.compareTo(strParam) == 0)
        {
            backuplogs = intValue;
        }
        else if (MAXSQLDOP.compareTo(strParam) == 0)
        {
            sqldop = intValue;
        }
        else if (MAXSQLTHRDPOOL.compareTo(strParam) == 0)
        {
            sqlpool = intValue;
        }
        else if (DATEXTENDSIZ.compareTo(strParam) == 0)
        {
            extendsiz = intValue;
        }
        else if (DATINITSIZ.compareTo(strParam) == 0)
        {
            initsiz = intValue;
        }
        else if (AUTOCOLLECTFREQ.compareTo(strParam) == 0)
        {
            autocollectfreq = intValue;
        }
        else if (OBJTABLESIZ.compareTo(strParam) == 0)
        {
            objtablesiz = intValue;
        }
        else if (OBJTABCLRFREQ.compareTo(strParam) == 0)
        {
            objtabclrfreq = intValue;
        }
        else if (OBJTABCLRLEVEL.compareTo(strParam) == 0)
        {
            objtabclrlevel = intValue;
        }
        else if (SECURITY.compareTo(strParam) == 0)
        {
            // Boolean settings treat any nonzero int as true, so 1, -1 and 5 all enable SECURITY
            // and only 0 disables it.
            security = (intValue != 0);
        }
        else if (MEMORYTRANS.compareTo(strParam) == 0)
        {
            memorytrans = (intValue != 0);
        }
        else if (AUTOEXTEND.compareTo(strParam) == 0)
        {
            autoextend = (intValue != 0);
        }
        else if (AUTOCOLLECT.compareTo(strParam) == 0)
        {
            autocollect = (intValue != 0);
        }
        else if (AUTORESTART.compareTo(strParam) == 0)
        {
            autorestart = (intValue != 0);
        }
        else if (DATINMEMORY.compareTo(strParam) == 0)
        {
            inmemory = (intValue != 0);
        }
        else if (DATFULLINIT.compareTo(strParam) == 0)
        {
            fullinit = (intValue != 0);
        }
        else if (TCPKEEPALIVE.compareTo(strParam) == 0)
        {
            tcpkeepalive = (intValue != 0);
        }
    }

    /**
     * Return configuration values.
     * 
     * @param strParam
     *            configuration name
     */
    public int getConfigIntValue(String strParam)
    {
        // Uses the same exact-name matching as the setter; boolean fields come back as 1 or 0 so
        // that every setting shares one int return type.
        if (PAGESIZ.compareTo(strParam) == 0)
        {
            return pagesiz;
        }
        else if (CACHESIZ.compareTo(strParam) == 0)
        {
            return cachesiz;
        }
        else if (SECURITY.compareTo(strParam) == 0)
        {
            return (security ? 1 : 0);
        }
        else if (MEMORYTRANS.compareTo(strParam) == 0)
        {
            return (memorytrans ? 1 : 0);
        }
        else if (AUTOEXTEND.compareTo(strParam) == 0)
        {
            return (autoextend ? 1 : 0);
        }
        else if (AUTOCOLLECT.compareTo(strParam) == 0)
        {
            return (autocollect ? 1 : 0);
        }
        else if (AUTORESTART.compareTo(strParam) == 0)
        {
            return (autorestart ? 1 : 0);
        }
        else if (DATINMEMORY.compareTo(strParam) == 0)
        {
            return (inmemory ? 1 : 0);
        }
        else if (MAXSRVLOGFILES.compareTo(strParam) == 0)
        {
            return serverlogs;
        }
        else if (MAXBKPLOGFILES.compareTo(strParam) == 0)
        {
            return backuplogs;
        }
        else if (MAXSQLDOP.compareTo(strParam) == 0)
        {
            return sqldop;
        }
        else if (MAXSQLTHRDPOOL.compareTo(strParam) == 0)
        {
            return sqlpool;
        }
        else if (DATEXTENDSIZ.compareTo(strParam) == 0)
        {
            return extendsiz;
        }
        else if (DATFULLINIT.compareTo(strParam) == 0)
        {
            return (fullinit ? 1 : 0);
        }
        else if (DATINITSIZ.compareTo(strParam) == 0)
        {
            return initsiz;
        }
        else if (AUTOCOLLECTFREQ.compareTo(strParam) == 0)
        {
            return autocollectfreq;
        }
        else if (OBJTABLESIZ.compareTo(strParam) == 0)
        {
            return objtablesiz;
        }
        else if (OBJTABCLRFREQ.compareTo(strParam) == 0)
        {
            return objtabclrfreq;
        }
        else if (OBJTABCLRLEVEL.compareTo(strParam) == 0)
        {
            return objtabclrlevel;
        }
        else if (TCPKEEPALIVE.compareTo(strParam) == 0)
        {
            return (tcpkeepalive ? 1 : 0);
        }

        // Any name with no branch, such as PORTS or NAME, yields -1.
        return -1;
    }

    /**
     * Return configuration range values.
     * 
     * @param strParam
     *            configuration name
     */
    public Integer[] getConfigIntRangeValues(String strParam)
    {
        // Stays null for any name other than PORTS, so callers must check for null before
        // indexing.
        Integer[] intValues = null;
        if (PORTS.compareTo(strParam) == 0)
        {
            // Element 0 is the low port and element 1 the high port; with minport 5000 and maxport
            // 5010 the result is [5000, 5010].
            intValues = new Integer[2];
            intValues[0] = new Integer(minport);
            intValues[1] = new Integer(maxport);
        }
        return intValues;

    }

    /**
     * Set configuration range values.
     * 
     * @param strParam
     *            configuration name
     * @param minValue
     *            minimum integer value
     * @param maxValue
     *            maximum integer value
     */
    public void setConfigIntRangeValues(String strParam, int minValue, int maxValue)
    {
        if (PORTS.compareTo(strParam) == 0)
        {
            // Both ends are stored as given; nothing here requires minValue to be no greater than
            // maxValue.
            minport = minValue;
            maxport = maxValue;
        }
    }

    /**
     * Check cache size type and range.
     * 
     * @param strParam
     *            value to check
     * @param minCacheSize
     *            minimum accepted cache size
     */
    public static boolean isCacheSizeValid(String strParam, int minCacheSize)
    {
        try
        {
            // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
            // out-of-int-range text, and the catch turns that into false.
            int theValue = Integer.parseInt(strParam);

            // The bound is inclusive and has no upper limit: with minCacheSize 1250, "1250" passes
            // and "1249" fails.
            if (theValue >= minCacheSize)
            {
                return true;
            }
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        return false;
    }

    /**
     * Check auto collect frequency type and range.
     * 
     * @param strParam
     *            value to check
     */
    public static boolean isAutoCollectFreqValid(String strParam)
    {
        try
        {
            // Text that is not a whole number, such as "10.5", is caught below and rejected.
            int theValue = Integer.parseInt(strParam);

            // Both ends are inclusive: "5" and "360" pass, "4" and "361" fail.
            if (theValue < MIN_AUTOCOLLECTFREQ ||
                theValue > MAX_AUTOCOLLECTFREQ)
            {
                return false;
            }
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        return true;
    }

    /**
     * Check object table size type and range.
     * 
     * @param strParam
     *            value to check
     */
    public static boolean isObjectTableSizeValid(String strParam)
    {
        try
        {
            int theValue = Integer.parseInt(strParam);

            // Any non-negative int passes, including 0; "-1" fails.
            if (theValue >= 0)
            {
                return true;
            }
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        return false;
    }

    /**
     * Check object table clear frequency type and range.
     * 
     * @param strParam
     *            value to check
     */
    public static boolean isObjTabClrFreqValid(String strParam)
    {
        try
        {
            int theValue = Integer.parseInt(strParam);

            // Rejects values outside 3 to 120; for example "2" fails and "120" passes.
            if (theValue < MIN_OBJTABCLRFREQ ||
                theValue > MAX_OBJTABCLRFREQ)
            {
                return false;
            }
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        return true;
    }

    /**
     * Check object table clear level type and range.
     * 
     * @param strParam
     *            value to check
     */
    public static boolean isObjTabClrLevelValid(String strParam)
    {
        try
        {
            int theValue = Integer.parseInt(strParam);

            // Zero is accepted before the range check, so "0" passes even though it is below
            // MIN_OBJTABCLRLEVEL.
            if (theValue == 0)
            {
                return true;
            }

            // Other values must lie between 10 and 90 inclusive, so "5" and "91" fail while "10"
            // passes.
            if (theValue < MIN_OBJTABCLRLEVEL ||
                theValue > MAX_OBJTABCLRLEVEL)
            {
                return false;
            }
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        return true;
    }

    public String toString()
    {
        // When isValid is false, the result is just "Valid Config=false" and no field is printed.
        // Booleans print as true or false rather than the 1/0 form of getConfigIntValue, and the
        // ports print as [min,max].
        return "Valid Config=" +
               isValid +
               (isValid ? (" " + PAGESIZ + "=" +
                           pagesiz + " " + CACHESIZ + "=" + cachesiz + " " +
                           SECURITY + "=" + security + " " + MEMORYTRANS + "=" +
                           memorytrans + " " + AUTOEXTEND + "=" + autoextend +
                           " " + AUTOCOLLECT + "=" + autocollect + " " +
            		   AUTOCOLLECTFREQ + "=" + autocollectfreq + " " + 
					   OBJTABLESIZ + "=" + objtablesiz + " " +
                       OBJTABCLRFREQ + "=" + objtabclrfreq + " " +
                       OBJTABCLRLEVEL + "=" + objtabclrlevel + " " +
                       AUTORESTART + "=" + autorestart + " " +
                       DATINMEMORY + "=" + inmemory + " " +
                       MAXSRVLOGFILES + "=" + serverlogs + " " +
                       MAXBKPLOGFILES + "=" + backuplogs + " " +
                       TCPKEEPALIVE + "=" + tcpkeepalive + " " +
                       PORTS + "=[" + minport + "," + maxport + "]" +
                       " " + MAXSQLDOP + "=" + sqldop + " " +
                       MAXSQLTHRDPOOL + "=" + sqlpool + " " +
                       DATEXTENDSIZ + "=" + extendsiz + " " +
                       DATFULLINIT + "=" + fullinit + " " +
                       DATINITSIZ + "=" + initsiz) : "");
    }
}
