package com.ralrafen;

import java.sql.SQLException;
import java.util.HashMap;

import com.ralrafen.reflect.MtAttribute;
import com.ralrafen.reflect.MtClass;
import com.ralrafen.reflect.MtEntryPointDictionary;
import com.ralrafen.reflect.MtIndex;
import com.ralrafen.reflect.MtMethod;
import com.ralrafen.reflect.MtNamespace;
import com.ralrafen.reflect.MtObject;
import com.ralrafen.reflect.MtRelationship;
import com.ralrafen.sql.MtStatement;

import standin.ObjectStore;
import standin.ObjectStores;
import standin.ServerState;
import standin.Sql;

/**
 * Stand-in for the database's Java client library (see README): a connection handle on one
 * database, working on the shared store of standin.ObjectStores. A transaction works on its own
 * copy of the store, which commit makes the committed state.
 */
public class MtDatabase {

	private static final int ERR_OFFLINE = 140804100;
	private static final int ERR_LOGIN = 140804101;
	private static final int ERR_STATE = 140804102;
	private static final int ERR_READ_ONLY = 140804103;
	private static final int ERR_KILLED = 140804104;

	private final String host;
	private final String dbName;
	private final HashMap<Integer, Integer> options = new HashMap<Integer, Integer>();
	private ObjectStore store;
	private int connectionId;
	private ObjectStore.Data transaction;
	private long transactionId;
	private boolean versionAccess;
	private ObjectStore.Data version;
	private String namespace;

	public MtDatabase(String host, String dbName) {
		this.host = host;
		this.dbName = dbName;
	}

	public void open(String login, String passwd) {
		if (store != null)
			throw new MtException(ERR_STATE, "The connection is already open");
		if (!ServerState.isDatabaseOnline(dbName))
			throw new MtException(ERR_OFFLINE, "Database " + dbName + " on " + host + " is not started");
		if (!ServerState.checkLogin(dbName, login, passwd))
			throw new MtException(ERR_LOGIN, "Authentication failed for user " + login + " on database " + dbName);
		store = ObjectStores.get(dbName);
		connectionId = ServerState.openConnection(dbName, login, host);
	}

	public void close() {
		if (store == null)
			return;
		if (transaction != null)
			ServerState.endTransaction(dbName, transactionId, "aborted");
		transaction = null;
		versionAccess = false;
		version = null;
		store = null;
		ServerState.closeConnection(dbName, connectionId);
	}

	/** False once closed, and once the server no longer has the connection (killed). */
	public boolean isConnectionOpen() {
		return store != null && ServerState.isConnectionOpen(dbName, connectionId);
	}

	public void setOption(int opt, int val) {
		options.put(opt, val);
	}

	public int getOption(int opt) {
		Integer v = options.get(opt);
		return v != null ? v : 0;
	}

	public void startTransaction() {
		if (transaction != null || versionAccess)
			throw new MtException(ERR_STATE, "A transaction or version access is already in progress");
		transaction = openStore().copy();
		transaction.touched = new HashMap<Integer, Integer>();
		transactionId = ServerState.startTransaction(dbName, connectionId);
		request();
	}

	/** Commits, unless the server aborted the transaction meanwhile. */
	public void commit() {
		if (transaction == null)
			throw new MtException(ERR_STATE, "No transaction in progress");
		request();
		if (!ServerState.endTransaction(dbName, transactionId, "committed")) {
			transaction = null;
			throw new MtException(ERR_STATE, "The transaction was aborted");
		}
		openStore().commit(transaction);
		transaction = null;
	}

	public void rollback() {
		if (transaction == null)
			throw new MtException(ERR_STATE, "No transaction in progress");
		request();
		ServerState.endTransaction(dbName, transactionId, "aborted");
		transaction = null;
	}

	/** Counts a request of this connection to the server, with its transaction's object counts. */
	public void request() {
		ServerState.call(dbName, connectionId, transactionId, transaction == null ? null : transaction.counts());
	}

	public boolean isTransactionInProgress() {
		return transaction != null;
	}

	/** Reads a snapshot, or the latest committed state when snapshot is null. */
	public void startVersionAccess(String snapshot) {
		if (transaction != null || versionAccess)
			throw new MtException(ERR_STATE, "A transaction or version access is already in progress");
		ObjectStore s = openStore();
		if (snapshot != null) {
			version = s.snapshot(snapshot);
			if (version == null)
				throw new MtException(ERR_STATE, "Snapshot " + snapshot + " does not exist");
		}
		versionAccess = true;
	}

	public void endVersionAccess() {
		if (!versionAccess)
			throw new MtException(ERR_STATE, "No version access in progress");
		versionAccess = false;
		version = null;
	}

	public boolean isVersionAccessInProgress() {
		return versionAccess;
	}

	public int getConnectionId() {
		return connectionId;
	}

	public long getSchemaVersion() {
		return data().schemaVersion;
	}

	public void setSqlCurrentNamespace(String ns) {
		this.namespace = ns;
	}

	public String getSqlCurrentNamespace() {
		return namespace;
	}

	public MtStatement createStatement() throws SQLException {
		openStore();
		return Sql.statement(this, false);
	}

	/** The object with that oid, as an instance of its most specific Java class. */
	public MtObject upcast(int oid) {
		ObjectStore.Data d = data();
		int cls = d.get(oid).cls;
		if (cls == d.m("MtClass"))
			return new MtClass(this, oid);
		if (cls == d.m("MtAttribute"))
			return new MtAttribute(this, oid);
		if (cls == d.m("MtRelationship"))
			return new MtRelationship(this, oid);
		if (cls == d.m("MtNamespace"))
			return new MtNamespace(this, oid);
		if (cls == d.m("MtMethod"))
			return new MtMethod(this, oid);
		if (cls == d.m("MtIndex"))
			return new MtIndex(this, oid);
		if (cls == d.m("MtEntryPointDictionary"))
			return new MtEntryPointDictionary(this, oid);
		return new MtObject(this, oid);
	}

	/** The state this handle reads: its snapshot, its transaction or the committed state. */
	public ObjectStore.Data data() {
		ObjectStore s = openStore();
		if (version != null)
			return version;
		return transaction != null ? transaction : s.data;
	}

	/** The state this handle writes, starting a transaction when none is in progress. */
	public ObjectStore.Data write() {
		if (versionAccess || getOption(2) == 1)
			throw new MtException(ERR_READ_ONLY, "The connection is read-only");
		if (transaction == null)
			startTransaction();
		return transaction;
	}

	/** The store of the open connection; refused once the server no longer has the connection (killed). */
	private ObjectStore openStore() {
		if (store == null)
			throw new MtException(ERR_STATE, "The connection is not open");
		if (!ServerState.isConnectionOpen(dbName, connectionId))
			throw new MtException(ERR_KILLED, "The connection " + connectionId + " was killed");
		return store;
	}
}
