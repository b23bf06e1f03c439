/*
 * Counters and flags for a database's transaction handling, returned by
 * MtDBANative.monitorTransactions for a monitor connection and a flags value; the constructor
 * copies each argument into its same-named public field without validation.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public final class MtDBAMonTMInfo implements Serializable {

	private static final long serialVersionUID = 596504449729126309L;

	public int committedCounter;
	public int abortedCounter;
	public int deadlocksCounter;
	public int activeTranCount;
	public int versionAccessCount;
	public int blockedCount;
	public int readLocksCount;
	public long currentLtime; 
	public boolean tmDisabled;
	
	public MtDBAMonTMInfo(int committedCounter, int abortedCounter, int deadlocksCounter, int activeTranCount, 
		int versionAccessCount, int blockedCount, int readLocksCount, long currentLtime, boolean tmDisabled) {
		
		this.committedCounter = committedCounter;
		this.abortedCounter = abortedCounter;
		this.deadlocksCounter = deadlocksCounter;
		this.activeTranCount = activeTranCount;
		this.versionAccessCount = versionAccessCount;
		this.blockedCount = blockedCount;
		this.readLocksCount = readLocksCount;
		this.currentLtime = currentLtime;
		this.tmDisabled = tmDisabled;		
	}
}
