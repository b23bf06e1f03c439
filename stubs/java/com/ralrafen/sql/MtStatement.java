package com.ralrafen.sql;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the database's Java client library (see README): a statement of the object SQL
 * dialect (implemented by standin.Sql).
 */
public interface MtStatement extends Statement {

	/** The statement-type code of the last statement (1 to 21). */
	int getResultType();

	/** An item of information on the last statement (2 = class, 7 = error position...), or null. */
	String getStmtInfo(int item);

	/** Parses without running; returns the statement-type code. */
	int parse(String sql) throws SQLException;
}
