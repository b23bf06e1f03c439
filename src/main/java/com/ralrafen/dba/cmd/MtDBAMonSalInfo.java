/*
 * Holds one record of monitoring counters in public fields set once by the constructor;
 * MtDBANative.monitorSalInfo returns an array of these for a begin-to-end range on a monitor
 * connection. No checking or arithmetic happens here.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public final class MtDBAMonSalInfo implements Serializable {

	private static final long serialVersionUID = -2113231970938295052L;

	public int nodeCpuUsage;
	public int processCpuUsage;
	/**
	 * These two fetch counters are long, while the other counters are int, so only they can hold
	 * values beyond Integer.MAX_VALUE.
	 */
	public long cacheFetchCounter;
	public long cacheFetchReadCounter;
	public int connCount;
	public int connCallCounter;	
	public int pageSize;
	public int siloWriteCounter;
	public int siloReadCounter;
	public boolean vcActive;
	
	public MtDBAMonSalInfo(int nodeCpuUsage, int processCpuUsage, long cacheFetchCounter, long cacheFetchReadCounter, int connCount,
		int connCallCounter, int pageSize, int siloWriteCounter, int siloReadCounter, boolean vcActive) {
		
		this.nodeCpuUsage = nodeCpuUsage;
		this.processCpuUsage = processCpuUsage;
		this.cacheFetchCounter = cacheFetchCounter;
		this.cacheFetchReadCounter = cacheFetchReadCounter;
		this.connCount = connCount;
		this.connCallCounter = connCallCounter;
		this.pageSize = pageSize;
		this.siloWriteCounter = siloWriteCounter;
		this.siloReadCounter = siloReadCounter;
		this.vcActive = vcActive;
	}
}
