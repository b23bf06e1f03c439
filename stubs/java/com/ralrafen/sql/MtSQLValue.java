package com.ralrafen.sql;

/**
 * Stand-in for the database's Java client library (see README): one value of a result row with
 * its declared type and the type of this value (4 = NULL).
 */
public class MtSQLValue {

	public int type;
	public int rowtype;
	public Object value;
	public boolean loaded;

	public MtSQLValue(int type, int rowtype, Object value, boolean loaded) {
		this.type = type;
		this.rowtype = rowtype;
		this.value = value;
		this.loaded = loaded;
	}
}
