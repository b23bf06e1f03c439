/*
 * Snapshot of a recording state, returned by MtDBANative.monitorSalState for a monitor connection
 * and by getMonitorSalInfoState; the short state field is meant to hold one of the three constants
 * below, which the constructor does not check.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public final class MtDBAMonSalState implements Serializable {

	private static final long serialVersionUID = 3445269509281492226L;

	public static final short SAL_NOT_AVAILABLE = 1;
	public static final short SAL_OFF = 2;
	public static final short SAL_ON = 3;
	
	public short state;
	public short timeInterval;
	public short maxRecordCount;
	public short availRecordCount;
	public String startTime;
	
	public MtDBAMonSalState(short state, short timeInterval, short maxRecordCount, short availRecordCount, String startTime) {
		this.state = state;
		this.startTime = startTime;
		this.timeInterval = timeInterval;
		this.maxRecordCount = maxRecordCount;
		this.availRecordCount = availRecordCount;
	}
}
