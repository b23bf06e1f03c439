/*
 * Holds one sample of server activity figures (CPU usage, connection and call counts, cache hits,
 * reads, writes and the vcActive flag), stored as passed with no checking.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

/**
 * Monitoring class for the MATISSE database server.
 * 
 */
public final class MtDBAMonActivityInfo implements Serializable
{
	private static final long serialVersionUID = -1357007520179718516L;

	// CPU Usage
    public double		        nodeCpuUsage;
    public double		        procCpuUsage;

    // Connections
    public int		            connCount;
    public int		            connCallsCount;

    // IO
    public double		        cacheHits;
    public double		        ioRead;
    public double               ioWrite;

    public boolean              vcActive;

    /**
     * Arguments are positional: reads goes to ioRead, writes to ioWrite, connection to connCount
     * and calls to connCallsCount.
     */
    public MtDBAMonActivityInfo(double nodeusage, double procusage, int connection, int calls, double cachehits, double reads,
            double writes, boolean vcactive)
            
    {
        nodeCpuUsage = nodeusage;
        procCpuUsage = procusage;

        connCount = connection;
        connCallsCount = calls;

        cacheHits = cachehits;
        ioRead = reads;
        ioWrite = writes;
        vcActive = vcactive;
    }
}
