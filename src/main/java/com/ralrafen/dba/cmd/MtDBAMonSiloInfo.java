/*
 * Per-data-file monitoring record: MtDBANative.getMonitorDataFileList returns an array of these,
 * each holding an id, path and status text, read and write counters and long size and position
 * figures, all copied verbatim by the constructor.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public final class MtDBAMonSiloInfo implements Serializable {

	private static final long serialVersionUID = 2590346061536071434L;

	public int sid;
	public String siloPathname;
	public String status;
	public int writeCounter;
	public int readCounter;
	public long capacity;
	public long inuse;
	public long position;
	public long hwm;
	public boolean vcActive;
	public int vcLvl;
	public long vcPos;
	public long vcHwm;
	
	public MtDBAMonSiloInfo(int sid, String siloPathname, String status, int writeCounter, int readCounter, long capacity, 
		long inuse, long position, long hwm, boolean vcActive, int vcLvl, long vcPos, long vcHwm) {
		
		this.sid = sid;
		this.siloPathname = siloPathname;
		this.status = status;
		this.writeCounter = writeCounter;
		this.readCounter = readCounter;
		this.capacity = capacity;
		this.inuse = inuse;
		// The assignment order differs from the parameter order here (hwm before position), but
		// each parameter still lands in its same-named field.
		this.hwm = hwm;
		this.position = position;
		this.vcActive = vcActive;
		this.vcLvl = vcLvl;
		this.vcPos = vcPos;
		this.vcHwm = vcHwm;
	}
}
