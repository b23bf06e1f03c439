/*
 * One active transaction as seen by the monitor; MtDBANative.getMonitorTransactionList returns an
 * array of these. The fields fall into transaction and blocking identifiers, wait details, the
 * client that owns the transaction, and per-kind operation counters. The constructor takes all
 * nineteen values positionally and copies each into its same-named field.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public final class MtDBAMonTransactionInfo implements Serializable {

	private static final long serialVersionUID = 3610328189665128758L;

	public long tranId;
	public long waitTranId;
	public long blockTranId;
	public long releaseTranId;
	public long blockObj;
	public int priority;
	public int waitTime;
	public int blockType;
	public boolean deadlockWait; 
	public int blockedCount;
	public String clientNodename;
	public String clientUsername;
	public int clientPid;
	public int clientConnId;
	public int readCount;
	public int writeCount;
	public int createCount;	
	public int deleteCount;
	public long startLtime;
	
	/**
	 * Many adjacent parameters share the types long or int, so a swapped argument still compiles;
	 * callers must keep the declared order.
	 */
	public MtDBAMonTransactionInfo(long tranId, long waitTranId, long blockTranId, long releaseTranId, long blockObj, int priority, int waitTime, 
		int blockType, boolean deadlockWait, int blockedCount, String clientNodename, String clientUsername, int clientPid,
		int clientConnId, int readCount, int writeCount, int createCount, int deleteCount, long startLtime) {
		
		this.tranId = tranId;
		this.waitTranId = waitTranId;
		this.blockTranId = blockTranId;
		this.releaseTranId = releaseTranId;
		this.blockObj = blockObj;
		this.priority = priority;
		this.waitTime = waitTime;
		this.blockType = blockType;
		this.deadlockWait = deadlockWait;
		this.blockedCount = blockedCount;
		this.clientNodename = clientNodename;
		this.clientUsername = clientUsername;
		this.clientPid = clientPid;
		this.clientConnId = clientConnId;
		this.readCount = readCount; 
		this.writeCount = writeCount; 
		this.createCount = createCount; 
		this.deleteCount = deleteCount; 
		this.startLtime = startLtime;		
	}
}
