package com.ralrafen.sql;

import java.sql.CallableStatement;

/**
 * Stand-in for the database's Java client library (see README): a statement prepared by
 * MtConnection.prepareCall (implemented by standin.Sql).
 */
public interface MtCallableStatement extends MtStatement, CallableStatement {

	/** The type code of parameter idx, 0 = the return value. */
	int getParamType(int idx);

	Object getParamValue(int idx);
}
