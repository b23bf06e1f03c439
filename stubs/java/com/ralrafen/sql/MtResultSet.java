package com.ralrafen.sql;

import java.sql.ResultSet;

/**
 * Stand-in for the database's Java client library (see README): a result set holding all its
 * rows (implemented by standin.Sql).
 */
public interface MtResultSet extends ResultSet {

	/** The number of rows returned. */
	long getTotalNumObjects();

	/** The number of rows matched before LIMIT / OFFSET. */
	long getTotalNumQualified();

	/** The value of column col (1-based) of the current row. */
	MtSQLValue getSQLValue(int col);

	/** The class name of the object of column col of the current row. */
	String getOidClassName(int col);
}
