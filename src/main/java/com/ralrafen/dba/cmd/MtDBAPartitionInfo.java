/*
 * Describes one partition path with its owner and protection; MtDBANative.getDatabasePartitionList
 * returns arrays of these.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public final class MtDBAPartitionInfo implements Serializable {

	private static final long serialVersionUID = 3744670782124635049L;

	public String path;
	public String owner;
	public int protection;
	public String protectionString;
	
	public MtDBAPartitionInfo(String path, String owner, int protection, String protectionString) {
		this.path = path;
		this.owner = owner;
		this.protection = protection;
		this.protectionString = protectionString;
	}

	/**
	 * Uses the text protectionString rather than the numeric protection; null fields appear as
	 * "null".
	 */
	public String toString() {
		return path + " owned by " + owner + " protection: " + protectionString;
	}
}
