/*
 * Replication status of one database, returned by MtDBANative.getDatabaseReplicationInfo. The int
 * replicationMode is compared with the MASTER and REPLICA constants to choose the text that
 * toString and getReplicationMode produce; any other value, NONE included, falls through to a
 * no-replication result.
 */
package com.ralrafen.dba.cmd;

import java.io.Serializable;

public final class MtDBAReplicationInfo  implements Serializable {

	private static final long serialVersionUID = -8596762706552215883L;

	public static int NONE = 1;
	public static int MASTER = 2;
	public static int REPLICA = 3;

	public int replicationMode;
	public String dbname;
	public String hostname;
	public String state;
	public int pending;
	public boolean noretry;
	public long currentLtime; 
	public boolean tmEnabled;
	
	public MtDBAReplicationInfo(int mode, String dbname, String hostname, String state, int pending, boolean noretry, long currentLtime, boolean tmEnabled) {
		this.replicationMode = mode;
		this.dbname = dbname;
		this.hostname = hostname;
		this.state = state;
		this.pending = pending;
		this.noretry = noretry;
		this.currentLtime = currentLtime;
		this.tmEnabled = tmEnabled;
	}
	
	public String toString() {
		// Only the master form includes pending and noretry; the replica form leaves them out.
		if (replicationMode == MASTER) {
			return "Master replicadb: " + dbname + " host: " + hostname + " state: " + state + " pending: " + pending + " noretry: " + noretry + " current time: " + currentLtime + "TM enabled: " + tmEnabled;
		}
		else if (replicationMode == REPLICA) {
			return "Replica masterdb: " + dbname + " host: " + hostname + " state: " + state + " current time: " + currentLtime + "TM enabled: " + tmEnabled;
		}
		return "No replication"; 
	}

	public String getQualifiedName() {
		// Plain concatenation: dbname "sales" with hostname "node2" gives "sales@node2", and a
		// null part becomes "null".
		return dbname + "@" + hostname;
	}

	public String getReplicationMode() {
		if (replicationMode == MASTER) {
			return "master";
		}
		else if (replicationMode == REPLICA) {
			return "replica";
		}
		return "no replication"; 
	}

}
