/*
 * Describes one port monitor. MtDBANative.getPortMonitorList returns these, and
 * getRunningDatabaseList passes each name field to getPortmonRegisteredDatabaseList.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public final class MtDBAPortmonInfo implements Serializable {

	private static final long serialVersionUID = -7496408990557554067L;

	public static final String VERSION_SEPARATOR = "_";

	public String name;
	public String type;
	public String addr;
	public String state;
	public String logname;

	public MtDBAPortmonInfo(String name, String type, String addr, String state, String logname) {
		this.name = name;
		this.type = type;
		this.addr = addr;
		this.state = state;
		this.logname = logname;
	}
	
	public String toString() {
		// Null fields print as the text "null" instead of throwing.
		return "" + name + " of type " + type + " in state " + state + " (addr: " + addr + ")";
	}
}
