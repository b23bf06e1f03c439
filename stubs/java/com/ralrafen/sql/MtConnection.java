package com.ralrafen.sql;

import java.sql.CallableStatement;
import java.sql.SQLException;

import com.ralrafen.MtDatabase;

import standin.Sql;

/**
 * Stand-in for the database's Java client library (see README): an SQL connection on an open
 * MtDatabase. With auto-commit on, each statement that writes is committed.
 */
public class MtConnection {

	private final MtDatabase db;
	private boolean autoCommit = true;

	public MtConnection(MtDatabase db, boolean flag) {
		this.db = db;
	}

	public boolean getAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	/** Read-only follows the database handle's access mode (option 2) and version access. */
	public void setReadOnly(boolean readOnly) {
	}

	/** The snapshot is the one of the handle's version access. */
	public void setSnapshot(String snapshot) {
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		MtCallableStatement s = (MtCallableStatement) Sql.statement(db, autoCommit);
		Sql.prepare(s, sql);
		return s;
	}
}
