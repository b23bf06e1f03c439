package com.ralrafen.sql;

import java.sql.ResultSetMetaData;

/**
 * Stand-in for the database's Java client library (see README): the columns of a result set
 * (implemented by standin.Sql).
 */
public interface MtResultSetMetaData extends ResultSetMetaData {

	/** The type code of column col (1 = objects). */
	int getColumnMtType(int col);
}
