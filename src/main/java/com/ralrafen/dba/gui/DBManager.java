package com.ralrafen.dba.gui;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;
import com.ralrafen.MtObjectIterator;
import com.ralrafen.dba.cmd.MtDBABackupSliceInfo;
import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBAConnectionInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBAMonActivityInfo;
import com.ralrafen.dba.cmd.MtDBAMonSalInfo;
import com.ralrafen.dba.cmd.MtDBAMonSalState;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBAReplicationInfo;
import com.ralrafen.dba.cmd.MtDBASaveTimeInfo;
import com.ralrafen.dba.cmd.MtDBAServerInfo;
import com.ralrafen.dba.cmd.MtDBASiloInfo;
import com.ralrafen.dba.cmd.MtDBATransactionInfo;
import com.ralrafen.dba.cmd.MtDBAUserInfo;
import com.ralrafen.dba.listener.ScheduledTask;
import com.ralrafen.reflect.MtAttribute;
import com.ralrafen.reflect.MtClass;
import com.ralrafen.reflect.MtEntryPointDictionary;
import com.ralrafen.reflect.MtIndex;
import com.ralrafen.reflect.MtMethod;
import com.ralrafen.reflect.MtNamespace;
import com.ralrafen.reflect.MtObject;
import com.ralrafen.reflect.MtRelationship;
import com.ralrafen.reflect.MtType;
import com.ralrafen.sql.MtResultSet;
import com.ralrafen.sql.MtSQLValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * DBManager class provides access to a Matisse database, its server
 * administration functions and its schema objects for the GUI.
 * <p>
 * Server operations are delegated to the DBManagerI connector and to the
 * MtDBANative functions, while schema and object data are read through a
 * small pool of MtDatabase connections.
 */
final class DBManager {

	// CONSTANTS

	/**
	 * Constant used for Matisse server properties for which no current value
	 * exists.
	 */
	public static final String NOT_AVAILABLE_MSG = "not available";
	/**
	 * Constant used for Matisse server properties which value is set to None.
	 */
	public static final String NONE_MSG = "none";
	/**
	 * Constant used to denote Matisse server properties for which automatic
	 * mode is currently selected.
	 */
	public static final String AUTOMATIC_MSG = "automatic";
	/**
	 * Constant used to denote Matisse server properties for which manual mode
	 * is currently selected.
	 */
	public static final String MANUAL_MSG = "manual";
	/**
	 * Constant used to denote Matisse server properties for which enabled mode
	 * is currently selected.
	 */
	public static final String ENABLED_MSG = "enabled";
	/**
	 * Constant used to denote Matisse server properties for which disabled mode
	 * is currently selected.
	 */
	public static final String DISABLED_MSG = "disabled";
	/**
	 * Constant used to denote Matisse server properties for which mirroring
	 * mode is currently selected.
	 */
	public static final String MIRROR_MSG = "mirroring";
	/**
	 * Constant used to denote Matisse server properties for which no mirroring
	 * mode is currently selected.
	 */
	public static final String NO_MIRROR_MSG = "no mirroring";
	/**
	 * Constant used to denote Matisse server properties for which retry mode is
	 * currently selected.
	 */
	public static final String RETRY_MSG = "retry";
	/**
	 * Constant used to denote Matisse server properties for which no retry mode
	 * is currently selected.
	 */
	public static final String NO_RETRY_MSG = "no retry";
	/**
	 * Constant used to denote Matisse server properties for which in-memory
	 * mode is currently selected.
	 */
	public static final String INMEMORY_MSG = "in-memory";
	/**
	 * Constant used to denote Matisse server properties for which on-disk mode
	 * is currently selected.
	 */
	public static final String ONDISK_MSG = "on-disk";
	/**
	 * Constant used to denote Matisse server properties for which direct I/O
	 * mode is currently selected.
	 */
	public static final String IODIRECT_MSG = "direct-io";
	/**
	 * Constant used to denote Matisse server properties for which embedded mode
	 * is currently used.
	 */
	public static final String EMBEDDED_MSG = "embedded";
	/**
	 * Constant used to denote unlimited capacity available to a server
	 * datafile.
	 */
	public static final String UNLIMITED_MSG = "unlimited";
	/**
	 * Constant used to denote the latest version of the database.
	 */
	static final String LATEST_VERSION_NAME = "Latest Version";
	/**
	 * Constant used to denote the root namespace.
	 */
	static final String NS_ROOT_NAME = "Root";
	/**
	 * Default wait time in error when opening new connection.
	 */
	static final int DEFAULT_WAIT_TIME = 250;
	/**
	 * Constant used to size the internal connection pool.
	 */
	static final int CNX_POOL_SIZE = 2;
	/** Language constants. */
	public static final String LANG_CSHARP = "C#";
	public static final String LANG_VB = "VB.NET";
	public static final String LANG_JAVA = "Java";
	public static final String LANG_CXX = "C++";
	public static final String LANG_PHP = "PHP";
	public static final String LANG_PY = "Python";
	public static final String LANG_EIFFEL = "Eiffel";
	public static final String LANG_OBJC = "Objective-C";
	/** Backup types constants. */
	public static final int CURRENT_VERSION = 0;
	/**
	 * Slice names equal to these two strings mark backups within a slice list, as read by
	 * getLastBackupSize and getLastBackupType.
	 */
	public static final String INCREMENTAL_BACKUP = "Incremental";
	public static final String FULL_BACKUP = "Full";
	public static final String CANCELLED_BACKUP = "Cancelled";
	
	/**
	 * Shown for a value of type 4 (null) and for a missing default of that type. NULL is shown for
	 * a missing default of any other type.
	 */
	public static final String MT_NULL = "MT_NULL";
	public static final String NULL = "null";

	/** XML import/export MIN and DEFAULT constants. */
	static final int XML_MIN_PREFETCH = 1;
	static final int XML_MAX_PREFETCH = 128;
	static final int XML_DFT_PREFETCH = 128;

	static final int XML_MIN_FILEMAXSIZE = 64;
	static final int XML_DFT_FILEMAXSIZE = 2048;

	static final int XML_MIN_TASKS = 2;

	static final int XML_MIN_PARSE = 1;
	static final int XML_MAX_PARSE = 512;
	static final int XML_DFT_PARSE = 256;

	static final int XML_MIN_COMMIT = 1;
	static final int XML_DFT_COMMIT = 20480;

	/**
	 * Indexes into latestCheckedSchemaLtime for hasSchemaChanged. SCHEMA_MAX is the size of that
	 * array.
	 */
	static final int SCHEMA_SCHEMA = 0;
	static final int SCHEMA_QUERY = 1;
	static final int SCHEMA_MAX = 2;

	// VARIABLES

	private HostManagerI hostManager;

	private DBManagerI dbConnector;

	private SQLQueryExecutor queryExecutor;

	/**
	 * 0 means no monitor connection is open. The monitor methods open one when they find 0.
	 */
	private long monitorConnectionHandle;

	/**
	 * Checked-in connections. It is changed only while holding the lock on this instance.
	 */
	private Vector<MtDatabase> activeConnections;

	/**
	 * ltime of the cached latest-version namespaces. 0 forces the next read to reload.
	 */
	private long latestLoadedSchemaNsLtime;

	/**
	 * Last schema ltime reported by hasSchemaChanged, one entry for each schema mode.
	 */
	private long[] latestCheckedSchemaLtime;

	private String dacLogin;

	private String dacPasswd;

	/**
	 * -1 when unknown. 2 is the level checked by isDatabaseLoginAdministrator.
	 */
	private int dacUserPriv;

	/**
	 * Snapshot name to a vector of [OIDs, full names], each array starting with Root.
	 */
	private Hashtable<String, Vector<String[]>> snapshotSchemaNamespacesCache;

	/**
	 * Snapshot name to namespace to [Long ltime, String[] class names].
	 */
	private Hashtable<String, Hashtable<String, Vector<Object>>> snapshotSchemaClassesCache;

	/**
	 * Class name to method rows, instance methods before static ones. Holds the latest version
	 * only.
	 */
	private Hashtable<String, Object[][]> methodSchemaCache;

	/**
	 * Class name to the ltime at which its method rows were last loaded.
	 */
	private Hashtable<String, Long> latestLoadedMethodSchemaLtimeCache;

	/**
	 * Snapshot name to namespace to statistics rows of [full name, has subclasses, instances, own
	 * instances].
	 */
	private Hashtable<String, Hashtable<String, Vector<Object[]>>> dataStatisticsCache;

	/**
	 * Schema class name to [Long ltime, String[] object names].
	 */
	private Hashtable<String, Vector<Object>> schemaObjectNameCache;

	/**
	 * null until the first call of getConnectionTransports builds it.
	 */
	private String connectionTransports;

	private boolean connectionTransportMemory;

	/** Connection option set to 0 when a connection is opened. */
	static final int MT_TOKEN_CONTROL = 70;

	/** Indexes of the namespace schema vectors. */
	static final int NS_SCHEMA_OIDS = 0;
	/**
	 * Index 0 of both arrays is the root namespace, whose OID is null.
	 */
	static final int NS_SCHEMA_NAMES = 1;

	/** Successor descriptor indexes. */
	static final int SUCC_DSC_OID = 0;
	static final int SUCC_DSC_CLSNAM = 1;
	static final int SUCC_DSC_FULLCLSNAM = 2;
	static final int SUCC_DSC_SIZE = 3;

	/** Selection descriptor indexes. */
	static final int SEL_DSC_OID = 0;
	static final int SEL_DSC_CLSNAM = 1;
	static final int SEL_DSC_FULLCLSNAM = 2;
	static final int SEL_DSC_SIZE = 3;

	/** Attribute schema descriptor indexes. */
	static final int SCH_ATT_DSC_TYP = 0;
	static final int SCH_ATT_DSC_DVAL = 1;
	static final int SCH_ATT_DSC_NULBL = 2;
	static final int SCH_ATT_DSC_SIZE = 3;

	/** Relationship schema descriptor indexes. */
	static final int SCH_REL_DSC_CARD = 0;
	static final int SCH_REL_DSC_ORDR = 1;
	static final int SCH_REL_DSC_INVREL = 2;
	static final int SCH_REL_DSC_SUCS = 3;
	static final int SCH_REL_DSC_ONEWAY = 4;
	static final int SCH_REL_DSC_RO = 5;
	static final int SCH_REL_DSC_SIZE = 6;

	/** Method schema descriptor indexes. */
	static final int SCH_MTH_DSC_SRC = 0;
	static final int SCH_MTH_DSC_STIC = 1;
	static final int SCH_MTH_DSC_SIG1 = 2;
	static final int SCH_MTH_DSC_SIG2 = 3;
	static final int SCH_MTH_DSC_SIG3 = 4;
	static final int SCH_MTH_DSC_SIG4 = 5;
	static final int SCH_MTH_DSC_CLSFULNAM = 6;
	static final int SCH_MTH_DSC_SIZE = 7;

	/** Index schema descriptor indexes. */
	static final int SCH_IDX_DSC_CLSLST = 0;
	static final int SCH_IDX_DSC_UNIQ = 1;
	static final int SCH_IDX_DSC_CRITATT = 2;
	static final int SCH_IDX_DSC_CRITODR = 3;
	static final int SCH_IDX_DSC_SIZE = 4;

	/** Entry point dictionary schema descriptor indexes. */
	static final int SCH_EPD_DSC_CLSLST = 0;
	static final int SCH_EPD_DSC_NAM = 1;
	static final int SCH_EPD_DSC_MEFCT = 2;
	static final int SCH_EPD_DSC_UNIQ = 3;
	static final int SCH_EPD_DSC_CS = 4;
	static final int SCH_EPD_DSC_SIZE = 5;

	/** Namespace schema descriptor indexes. */
	static final int SCH_NS_DSC_OBJCLS = 0;
	static final int SCH_NS_DSC_NSCNT = 1;
	static final int SCH_NS_DSC_CLSCNT = 2;
	static final int SCH_NS_DSC_IDXCNT = 3;
	static final int SCH_NS_DSC_EPDCNT = 4;
	static final int SCH_NS_DSC_SIZE = 5;

	/** Schema object descriptor indexes. */
	static final int SCH_OBJS_DSC_OID = 0;
	static final int SCH_OBJS_DSC_NAM = 1;
	static final int SCH_OBJS_DSC_FULNAM = 2;
	static final int SCH_OBJS_DSC_CLSNAM = 3;
	static final int SCH_OBJS_DSC_ICON = 4;
	static final int SCH_OBJS_DSC_PROPS = 5;
	static final int SCH_OBJS_DSC_SIZE = 6;

	/** Maximum displayed length of a schema object name. */
	static final int SCHEMA_OBJECT_NAME_DISPLAY_MAXLEN = 64;

	// CONSTRUCTORS

	/**
	 * Constructor of the DBManager class.
	 * <p>
	 * 
	 * Initializes each instance of the DBManager class
	 * 
	 * @param dbConnector
	 *            the DBManagerI instance to access native Matisse server API.
	 * @param hostManager
	 *            the HostManagerI instance to access native Matisse server API.
	 */
	DBManager(DBManagerI dbConnector, HostManagerI hostManager) {
		this.dbConnector = dbConnector;
		this.hostManager = hostManager;
		this.snapshotSchemaNamespacesCache = new Hashtable<String, Vector<String[]>>();
		this.snapshotSchemaClassesCache = new Hashtable<String, Hashtable<String, Vector<Object>>>();
		this.methodSchemaCache = new Hashtable<String, Object[][]>();
		this.latestLoadedMethodSchemaLtimeCache = new Hashtable<String, Long>();
		this.dataStatisticsCache = new Hashtable<String, Hashtable<String, Vector<Object[]>>>();
		this.schemaObjectNameCache = new Hashtable<String, Vector<Object>>();
		this.queryExecutor = new SQLQueryExecutor(this);
		this.activeConnections = new Vector<MtDatabase>();
		this.latestLoadedSchemaNsLtime = 0;
		// One entry for each schema mode, indexed by SCHEMA_SCHEMA and SCHEMA_QUERY.
		this.latestCheckedSchemaLtime = new long[] { 0, 0 };
		this.monitorConnectionHandle = 0;
		this.connectionTransports = null;
		this.connectionTransportMemory = false;
		// Set database login information
		this.dacLogin = ResourceFileManager.rcManager
				.getLoginFromDatabaseLoginList(this.getQualifiedName());
		// The stored login and password are looked up by the qualified name "database@host".
		this.dacPasswd = ResourceFileManager.rcManager
				.getPasswordFromDatabaseLoginList(this.getQualifiedName());
		// The connector receives the login and the state is pinged only when a stored login
		// exists.
		if (this.dacLogin != null) {
			this.dbConnector.cacheLoginInfo(this.getQualifiedName(),
					this.dacLogin, this.dacPasswd);
			// Check for database state change since login is provided
			this.setState(this.ping());
		}
		// The privilege is computed even without a login, which gives -1, or 2 when the database
		// is not reachable and has no access control.
		this.dacUserPriv = this.getDatabaseUserPrivilege(this.dacLogin,
				this.dacPasswd);
	}

	// PRIVATE METHODS

	/**
	 * Helper method that returns an active connection to this database open
	 * with the database login of this instance. The given connection is reused
	 * when it is open and can be switched to the requested mode; otherwise a
	 * new connection is opened. The connection is left in one of the
	 * following modes:
	 * <ul>
	 * <li><code>TRANSACTION</code>: a transaction is in progress.
	 * <li><code>VERSION</code>: a version access is in progress on the
	 * requested snapshot.
	 * <li><code>CONNECT</code>: the connection is only open.
	 * </ul>
	 * 
	 * @param mtDatabase
	 *            a pooled connection to reuse, or null.
	 * @param type
	 *            the mode of the requested connection.
	 * @param databaseSnapshot
	 *            the name of the database snapshot or null for the latest
	 *            version of this database.
	 * 
	 * @return an active connection to this database.
	 * 
	 * @exception MtException
	 *                if an active connection to this database could not be
	 *                opened or version access to the specified database version
	 *                could not be started.
	 */
	protected MtDatabase openActiveConnection(MtDatabase mtDatabase,
			DBContextMode type, String databaseSnapshot) {
		boolean openNew = false;
		MtDatabase connection = null;
		String versionName = formatSnapshotName(databaseSnapshot);
		// A null or closed connection cannot be switched to another mode, so a new one is opened
		// instead of reusing it.
		if (mtDatabase == null || !mtDatabase.isConnectionOpen()) {
			openNew = true;
		} else {
			connection = mtDatabase;
			try {
				// Check if connection is already in specified mode
				if (type == DBContextMode.VERSION) {
					// A connection is never left with both a transaction and a version access.
					// Switching to VERSION rolls back a pending transaction first, which discards
					// its uncommitted changes.
					if (connection.isTransactionInProgress())
						connection.rollback();
					if (!connection.isVersionAccessInProgress())
						connection.startVersionAccess(versionName);
				} else if (type == DBContextMode.TRANSACTION) {
					// The version access is ended before a transaction is started on the same
					// connection, for the same reason as above.
					if (connection.isVersionAccessInProgress())
						connection.endVersionAccess();
					if (!connection.isTransactionInProgress())
						connection.startTransaction();
				}
			} catch (Exception e) {
				// Connection cannot be reused
				openNew = true;
				// Any failure while switching modes makes the connection unusable here: it is
				// closed and a new one is opened, so the caller still receives a working
				// connection.
				try {
					connection.close();
				} catch (Exception ce) {
					ce.printStackTrace();
				}
			}
		}
		if (openNew) {
			connection = new MtDatabase(this.dbConnector.getHostName(),
					this.dbConnector.getName());
			// Option 2 depends on whether the user has a privilege
			if (dacUserPriv == 0) {
				// Option 2 follows dacUserPriv: it is set to 1 only for privilege 0, and to 0 for
				// any other privilege, including -1 when the privilege is unknown.
				connection.setOption(2, 1);
			} else {
				connection.setOption(2, 0);
			}
			// The same three options are set again when getAllSelectionValues reopens a
			// connection. Keep both places in step when changing them.
			connection.setOption(MT_TOKEN_CONTROL, 0);
			// Option 1 receives DEFAULT_WAIT_TIME (250), the wait time documented for errors while
			// a new connection is opened.
			connection.setOption(1, DEFAULT_WAIT_TIME);
			// The connection opens with the stored database login. A null login and password are
			// passed as they are when no database login was ever set.
			connection.open(this.dacLogin, this.dacPasswd);
			// A CONNECT request stops after open, so the connection has neither a transaction nor
			// a version access.
			if (type == DBContextMode.VERSION) {
				connection.startVersionAccess(versionName);
			} else if (type == DBContextMode.TRANSACTION) {
				connection.startTransaction();
			}
		}
		return connection;
	}

	/**
	 * Helper methode that closes a connection.
	 * 
	 * @param connection
	 *            the connection to be closed.
	 */
	protected void closeActiveConnection(MtDatabase connection) {
		if (connection != null && connection.isConnectionOpen()) {
			// Work still pending on the connection is rolled back, never committed, before it is
			// closed.
			if (connection.isTransactionInProgress()) {
				connection.rollback();
			} else if (connection.isVersionAccessInProgress()) {
				connection.endVersionAccess();
			}
			connection.getConnectionId();
			connection.close();
		}
	}

	// INTERNAL METHODS

	/**
	 * Kills the connection to this database with a particular connection ID.
	 * 
	 * @param pid
	 *            the connection ID; nothing is done if 0.
	 */
	public void killActiveConnection(int pid) throws Exception {
		// 0 means no connection, and then nothing is killed. Otherwise killConnections receives no
		// mask, no name, flag 0 and this ID.
		if (pid != 0) {
			this.killConnections(null, null, 0, pid);
		}
	}

	/**
	 * Checks out one of the connections of the internal connection pool, or
	 * creates a new one, open on the latest version of the database.
	 * 
	 * @return an active connection to this database.
	 */
	public MtDatabase setDatabaseContext() {
		return this.setDatabaseContext(DBContextMode.CONNECT, null, null);
	}

	/**
	 * Checks out one of the connections of the internal connection pool, or
	 * creates a new one, in the given mode on the latest version of the
	 * database.
	 * 
	 * @return an active connection to this database.
	 */
	public MtDatabase setDatabaseContext(DBContextMode type) {
		return this.setDatabaseContext(type, null, null);
	}

	/**
	 * Checks out one of the connections of the internal connection pool, or
	 * creates a new one, in the given mode on the given database snapshot and
	 * with the given SQL current namespace.
	 * 
	 * @param databaseSnapshot
	 *            the name of the snapshot to access or null for the latest
	 *            version.
	 * 
	 * @return an active connection to this database.
	 */
	public MtDatabase setDatabaseContext(DBContextMode type,
			String databaseSnapshot, String sqlNamespace) {
		MtDatabase mtDatabase = null;
		// Checkout takes the most recently checked-in connection under the instance lock. The
		// connection is then prepared outside the lock, so a slow open or mode switch does not
		// hold up other callers of the pool.
		synchronized (this) {
			int size = this.activeConnections.size();
			// An empty pool leaves mtDatabase null, and openActiveConnection then opens a new
			// connection. The pool size therefore never limits how many connections are checked
			// out at once.
			if (size > 0) {
				mtDatabase = this.activeConnections.remove(size - 1);
			}
		}
		MtDatabase connection = openActiveConnection(mtDatabase, type,
				databaseSnapshot);
		// The SQL namespace is set on every checkout and reset to null on checkin, so a pooled
		// connection never keeps the namespace of its previous user.
		connection.setSqlCurrentNamespace(sqlNamespace);
		return connection;
	}

	/**
	 * Updates the current active database context by adding the connection to
	 * check in into the internal connection pool.
	 * 
	 * @param connection
	 *            an active connection to this database to be checked in.
	 */
	public void clearDatabaseContext(MtDatabase connection) {
		synchronized (this) {
			// A null connection is not pooled, but the size warning below is still checked.
			if (connection != null) {
				connection.setSqlCurrentNamespace(null);
				// A transaction still open at checkin is rolled back, so callers must commit
				// before returning a connection. Version access is not ended here, which is why
				// the schema readers call endVersionAccess themselves just before this method.
				if (connection.isTransactionInProgress())
					connection.rollback();
				this.activeConnections.add(connection);
			}
			// CNX_POOL_SIZE (2) is only a logging threshold, not a limit. A third checked-in
			// connection is still kept in the pool and only logs EM-W-CXNPOOLEXTEND.
			if (this.activeConnections.size() > CNX_POOL_SIZE) {
				EMLogManager.logMessage(String.format(
						"EM-W-CXNPOOLEXTEND, Connection pool extended to"
								+ " %d connections on %s", this.activeConnections
								.size(), this.getQualifiedName()));
			}
		}
	}

	/**
	 * Perform the necessary formatting of the snapshot name used in Matisse
	 * native functions. If null or the latest version name, the name is set to
	 * <code>null</code>.
	 * 
	 * @param snapshotName
	 *            the snapshot name from the GUI.
	 * @return the formatted snapshot name.
	 */
	public static String formatSnapshotName(String snapshotName) {
		String formattedName = null;
		// Both null and "Latest Version" become null, the value passed for the latest version to
		// the native functions and to startVersionAccess.
		if (snapshotName != null && !snapshotName.equals(LATEST_VERSION_NAME)) {
			formattedName = snapshotName;
		}
		return formattedName;
	}

	/**
	 * Checks whether the login used in the host can run backup operations.
	 * 
	 * @return true if login is denied such operation, false otherwise.
	 */
	public boolean isBackupDenied() {
		boolean unAllowed = false;
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		// Without a server manager listener nothing is denied.
		if (listener != null) {
			unAllowed = !listener.isBackupOperationManager(this.hostManager
					.getName(), this.hostManager.getLoginName());
		}
		return unAllowed;
	}

	/**
	 * Checks whether the login used in the host can run restore operations.
	 * 
	 * @return true if login is denied such operation, false otherwise.
	 */
	public boolean isRestoreDenied() {
		boolean unAllowed = false;
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			// Restore uses the same backup operation check as isBackupDenied.
			unAllowed = !listener.isBackupOperationManager(this.hostManager
					.getName(), this.hostManager.getLoginName());
		}
		return unAllowed;
	}

	/**
	 * Checks whether the login used in the host can mmanage datafiles
	 * operations.
	 * 
	 * @return true if login is denied such operation, false otherwise.
	 */
	public boolean isDatafilesManagementDenied() {
		boolean unAllowed = false;
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			unAllowed = !listener.isDatafileOperationManager(this.hostManager
					.getName(), this.hostManager.getLoginName());
		}
		return unAllowed;
	}

	/**
	 * Checks whether the login used in the host can create, delete, migrate,
	 * start or stop a database instance.
	 * 
	 * @return true if login is denied such operation, false otherwise.
	 */
	public boolean isDatabaseManagementDenied() {
		boolean unAllowed = false;
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			unAllowed = !listener.isDatabaseOperationManager(this.hostManager
					.getName(), this.hostManager.getLoginName());
		}
		return unAllowed;
	}

	/**
	 * Returns the correct not allowed operation message for the login used in
	 * the host
	 * 
	 * @param operation
	 *            the operation that is forbidden to this login.
	 * @return an information message.
	 */
	public String getOperationDeniedErrorMessage(ControlledOperation operation) {
		return String
				.format(
						"EM-I-OPDENIED, %s operation denied.\n"
								+ "Insuffisant privilege for %s on %s to complete this operation",
						operation, this.hostManager.getLoginName(),
						this.hostManager.getName());
	}

	// PUBLIC METHODS

	/**
	 * Is the host of this database the local host?
	 * 
	 * @return true if the host of this database is the local host.
	 */
	public boolean isLocal() {
		return this.hostManager.isLocalhost();
	}

	/**
	 * Return the name of the Matisse server host on which this database runs.
	 * 
	 * @return the host name of the Matisse server on which this database runs.
	 */
	public String getHostName() {
		return this.dbConnector.getHostName();
	}

	/**
	 * Return the name of this database.
	 * 
	 * @return the name of this database.
	 */
	public String getName() {
		return this.dbConnector.getName();
	}

	/**
	 * Return the qualified name of this database as <database name>@
	 * <host name>.
	 * 
	 * @return the qualified name of this database.
	 */
	public String getQualifiedName() {
		return this.dbConnector.getName() + "@" + this.dbConnector.getHostName();
	}

	/**
	 * Indicate whether the database files are located in memory.
	 * 
	 * @return true if the DATINMEMORY configuration value is set, false
	 *         otherwise.
	 */
	public boolean isInMemory() {
		// Any non-zero DATINMEMORY value counts as in memory.
		return this.getConfigIntValue("DATINMEMORY") == 0 ? false : true;
	}

	/**
	 * Indicate whether security is enabled.
	 * 
	 * @return true if the SECURITY configuration value is set, false
	 *         otherwise.
	 */
	public boolean isSecurity() {
		return this.getConfigIntValue("SECURITY") == 0 ? false : true;
	}

	/**
	 * Indicate whether back-up is enabled.
	 * 
	 * @return true if back-up is enabled, false otherwise.
	 */
	public boolean backupEnabled() {
		return this.dbConnector.backupEnabled();
	}

	/**
	 * Indicate whether replication is enabled.
	 * 
	 * @return true if replication is enabled, false otherwise.
	 */
	public boolean replicationEnabled() {
		return this.dbConnector.replicationEnabled();
	}

	/**
	 * Indicate whether embedded mode is enabled.
	 * 
	 * @return true if embedded mode is enabled, false otherwise.
	 */
	public boolean embeddedEnabled() {
		return this.dbConnector.embeddedEnabled();
	}

	/**
	 * Return the character separating filename to parts on the server.
	 * 
	 * @return the file separator on the server system.
	 */
	public String getNativeFileSeparator() {
		return this.dbConnector.getNativeFileSeparator();
	}

	/**
	 * Return the default Matisse server home directory.
	 * 
	 * @return the Matisse server home directory on the server system.
	 */
	public String getHomeDir() {
		return this.dbConnector.getHomeDir();
	}

	/**
	 * Return the Matisse server default log directory.
	 * 
	 * @return the Matisse server default log directory on the server system.
	 */
	public String getLogDir() {
		return this.dbConnector.getLogDir();
	}

	/**
	 * Return the Matisse server default data files directory.
	 * 
	 * @return the Matisse database datafiles default directory on the server
	 *         system.
	 */
	public String getSilosDefaultDir() {
		return this.dbConnector.getSilosDefaultDir();
	}

	/**
	 * Return the Matisse server default mirror data files directory.
	 * 
	 * @return the Matisse database mirror datafiles default directory on the
	 *         server system.
	 */
	public String getMirrorSilosDefaultDir() {
		return this.dbConnector.getMirrorSilosDefaultDir();
	}

	/**
	 * Return the Matisse server default backup directory.
	 * 
	 * @return the Matisse database backup directory on the server system.
	 */
	public String getBackupDefaultDir() {
		return this.dbConnector.getBackupDefaultDir();
	}

	/**
	 * Return the Matisse local home directory.
	 * <p>
	 * 
	 * @return the client home directory on the local machine.
	 * 
	 * @see com.ralrafen.dba.cmd.MtDBANative#getMatisseHomeDir()
	 */
	public String getLocalHomeDir() {
		return MtDBANative.getMatisseHomeDir();
	}

	/**
	 * Return the default SQL scripts directory.
	 * 
	 * @return the SQL script directory.
	 */
	public String getSQLScriptsHomeDir() {
		// Local paths use the client's File.separator, unlike the server paths built with
		// getNativeFileSeparator.
		return getLocalHomeDir() + File.separator + "scripts" + File.separator
				+ "SQL";
	}

	/**
	 * Return the default CSV files directory.
	 * 
	 * @return the CSV files directory.
	 */
	public String getCSVFilesHomeDir() {
		return getLocalHomeDir() + File.separator + "data" + File.separator
				+ "dts" + File.separator + "CSV";
	}

	/**
	 * Return the default DDL files directory.
	 * 
	 * @return the DDL files directory.
	 */
	public String getDDLFilesHomeDir() {
		return getLocalHomeDir() + File.separator + "schema" + File.separator
				+ "DDL";
	}

	/**
	 * Return the default ODL files directory.
	 * 
	 * @return the ODL files directory.
	 */
	public String getODLFilesHomeDir() {
		return getLocalHomeDir() + File.separator + "schema" + File.separator
				+ "ODL";
	}

	/**
	 * Return the default options files directory.
	 * 
	 * @return the options files directory.
	 */
	public String getOptionsFilesHomeDir() {
		return getLocalHomeDir() + File.separator + "options";
	}

	/**
	 * Return the default XRD files directory.
	 * 
	 * @return the XRD files directory.
	 */
	public String getXRDFilesHomeDir() {
		return getLocalHomeDir() + File.separator + "data" + File.separator
				+ "dts" + File.separator + "XRD";
	}

	/**
	 * Return the default XML files directory.
	 * 
	 * @return the XML files directory.
	 */
	public String getXMLFilesHomeDir() {
		return getLocalHomeDir() + File.separator + "data" + File.separator
				+ "XML";
	}

	/**
	 * Return the default media files directory.
	 * 
	 * @return the media files directory.
	 */
	public String getMediaHomeDir() {
		return getLocalHomeDir() + File.separator + "data";
	}

	/**
	 * Return the default code generation directory, creating it if needed.
	 * 
	 * @return the code generation directory.
	 */
	public String getCodeFilesHomeDir() {
		String projectsDirPath;
		String userDir = System.getProperty("user.home");
		projectsDirPath = userDir + File.separator + "MatisseProjects";
		File directory = new File(projectsDirPath);
		// The directory is created under the user home on first use, not under the Matisse home.
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return projectsDirPath;
	}

	/**
	 * Return the state of the database.
	 * 
	 * @return the database state.
	 */
	public int getState() {
		return this.dbConnector.getState();
	}

	/**
	 * Sets the state of the database.
	 * 
	 * @param state
	 *            the database state to be set.
	 */
	public void setState(int state) {
		this.dbConnector.setState(state);
	}

	/**
	 * Return the starting state of the database as known by the server.
	 * 
	 * @return the starting state of the database.
	 */
	public int getStartingState() {
		return this.dbConnector.getDatabaseServerState(this.getQualifiedName());
	}

	/**
	 * Is the database state offline?
	 * <p>
	 * 
	 * @return true if the database state is offline; false otherwise.
	 */
	public boolean isOffline() {
		return this.dbConnector.getState() == 2;
	}

	/**
	 * Is the database state online?
	 * <p>
	 * 
	 * @return true if the database state is online; false otherwise.
	 */
	public boolean isOnline() {
		return this.dbConnector.getState() == 1;
	}

	/**
	 * Is the database state online pre restore state?
	 * <p>
	 * 
	 * @return true if the database state is online pre restore; false otherwise.
	 */
	public boolean isOnlinePreRestore() {
		return this.dbConnector.getState() == 3;
	}

	/**
	 * Is the database state online with operation denied?
	 * <p>
	 * 
	 * @return true if the database state is online with operation denied; false
	 *         otherwise.
	 */
	public boolean isOnlineOperationDenied() {
		return this.dbConnector.getState() == 8;
	}

	/**
	 * Is the database up and running?
	 * <p>
	 * 
	 * @return true if the database state is up and running; false otherwise.
	 */
	public boolean isUpAndRunning() {
		return this.isOnline() || this.isOnlinePreRestore()
				|| this.isOnlineOperationDenied();
	}

	/**
	 * Is the database in one of the transition states (initializing,
	 * starting, starting pre restore or shutting down)?
	 * 
	 * @return true if the database state is changing; false otherwise.
	 */
	public boolean isChangingState() {
		int state = this.dbConnector.getState();
		// These are the interim states that initialize (4), start (6), shutdown (7) and
		// startPreRestore (5) set while their native call runs.
		return state == 4
				|| state == 6
				|| state == 7
				|| state == 5;
	}

	/**
	 * Return the information about the associated Matisse server.
	 * 
	 * @return the Matisse server information or null on error.
	 */
	public MtDBAServerInfo getServerInfos() {
		try {
			return MtDBANative.getDatabaseServerInfo(this.getQualifiedName());
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			return null;
		}
	}

	/**
	 * Initializes Matisse database files.
	 */
	public void initialize() {
		// 1. make sure database is not online
		if (this.getState() != 1) {
			// State 4 is shown while initialization runs, so isChangingState reports the database
			// as changing.
			this.setState(4);
			try {
				int rc = this.dbConnector.initializeDatabase();
				// Any return code other than 1 becomes an exception. The start, stop and pre
				// restore paths follow the same rule.
				if (rc != 1) {
					throw new MtDBAException.MtDBADatabaseException(rc);
				}
				this.setState(1);
				EMLogManager.logMessage(String.format(
						"EM-I-EXECUTED, Completed operation %s on %s",
						"Initialize database " + this.getName(), this.hostManager
								.getName()));
			} catch (MtDBAException e) {
				// On failure the connector refreshes its database information before the exception
				// is rethrown. The state is not reset here.
				this.dbConnector.updateDatabaseInfo();
				throw e;
			}
		}
	}

	/**
	 * Starts the Matisse database, initializing it if it has no data file.
	 */
	public void start() {
		// 1. make sure database silo files are found
		if (this.dbConnector.getSiloFilesCount() == 0) {
			// Database needs to be created
			this.initialize();
		} else if (this.getState() == 2) {
			// Database is already created, let's start the server
			this.setState(6);
			// Reached only when data files exist and the state is 2 (offline). In any other state
			// start does nothing.
			try {
				int rc = this.dbConnector.startDatabase();
				if (rc != 1) {
					throw new MtDBAException.MtDBADatabaseException(rc);
				}
				this.setState(1);
				EMLogManager.logMessage(String.format(
						"EM-I-EXECUTED, Completed operation %s on %s",
						"Start database " + this.getName(), this.hostManager
								.getName()));
			} catch (MtDBAException e) {
				this.dbConnector.updateDatabaseInfo();
				throw e;
			}
		}
	}

	/**
	 * Shutdowns the Matisse database.
	 * 
	 * @param method
	 *            the shutdown method.
	 * @param force
	 *            the force flag passed to the connector.
	 */
	private void shutdown(int method, boolean force) {
		// 1. make sure database is online or online pre restore
		if (this.getState() == 1
				|| this.getState() == 3) {
			// State 7 is set during the stop. Only a successful stop sets 2 (offline).
			this.setState(7);
			try {
				int rc = this.dbConnector.stopDatabase(method, force);
				if (rc != 1) {
					throw new MtDBAException.MtDBADatabaseException(rc);
				}
				this.setState(2);
				EMLogManager.logMessage(String.format(
						"EM-I-EXECUTED, Completed operation %s on %s",
						"Shutdown database " + this.getName(), this.hostManager
								.getName()));
			} catch (MtDBAException e) {
				this.dbConnector.updateDatabaseInfo();
				throw e;
			}
		}
	}

	/**
	 * Reset active connection pool and active monitoring connection.
	 */
	public void resetConnections() {
		synchronized (this) {
			// Pooled connections are dropped without being closed, unlike disconnect. The monitor
			// handle is only forgotten.
			this.activeConnections.clear();
		}
		this.monitorConnectionHandle = 0;
	}

	/**
	 * Closes all the pooled connections and the monitoring connection of this
	 * database.
	 */
	public void disconnect() {
		MtDatabase connection = null;
		synchronized (this) {
			// Only pooled connections are closed. Connections checked out at this moment stay open
			// and are added back to the pool on checkin.
			while (this.activeConnections.size() > 0) {
				connection = this.activeConnections.remove(0);
				this.closeActiveConnection(connection);
			}
		}
		if (this.monitorConnectionHandle != 0) {
			MtDBANative
					.closeMonitorConnection(this.monitorConnectionHandle);
			this.monitorConnectionHandle = 0;
		}
		// Resetting the ltime marks makes the next schema read reload its data.
		this.resetSchemaCache();
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Close "
						+ this.getName() + " database connections", this.hostManager
						.getName()));
	}

	/**
	 * Stops the Matisse database.
	 */
	public void stop(int method, boolean force) {
		// The pool and the monitor handle are emptied before the server is stopped.
		this.disconnect();
		this.shutdown(method, force);
	}

	/**
	 * Starts the Matisse database in order to prepare for a database restore.
	 */
	public void startPreRestore() {
		// Does nothing when the database is online (1) or already online pre restore (3). From any
		// other state it goes through 5 and ends in 3.
		if (this.getState() != 1
				&& this.getState() != 3) {
			this.setState(5);
			try {
				int rc = this.dbConnector.startPreRestoreDatabase();
				if (rc != 1) {
					throw new MtDBAException.MtDBADatabaseException(rc);
				}
				this.setState(3);
			} catch (MtDBAException e) {
				this.dbConnector.updateDatabaseInfo();
				throw e;
			}
		}
	}

	/**
	 * Renames the Matisse database.
	 * <p>
	 * 
	 * @param newDatabaseName
	 *            the new database name.
	 */
	public void move(String newDatabaseName) {
		// Make sure database is offline
		if (this.getState() == 2) {
			// In any state other than offline (2) the rename does nothing and reports no error.
			// copy and remove follow the same rule.
			this.dbConnector.moveDatabase(newDatabaseName);
			String message = "Rename database " + this.getName() + " to "
					+ newDatabaseName;
			EMLogManager.logMessage(String.format(
					"EM-I-EXECUTED, Completed operation %s on %s", message,
					this.hostManager.getName()));
		}
	}

	/**
	 * Duplicates the Matisse database.
	 * <p>
	 * 
	 * @param duplicateDatabaseName
	 *            the name of the duplicate database.
	 */
	public void copy(String duplicateDatabaseName) {
		// Make sure database is offline
		if (this.getState() == 2) {
			this.dbConnector.copyDatabase(duplicateDatabaseName);
			String message = "Duplicate database " + this.getName() + " into "
					+ duplicateDatabaseName;
			EMLogManager.logMessage(String.format(
					"EM-I-EXECUTED, Completed operation %s on %s", message,
					this.hostManager.getName()));
		}
	}

	/**
	 * Removes the Matisse database.
	 */
	public void remove() {
		// Make sure database is offline
		if (this.getState() == 2) {
			this.dbConnector.removeDatabase();
			EMLogManager.logMessage(String.format(
					"EM-I-EXECUTED, Completed operation %s on %s", "Remove database "
							+ this.getName(), this.hostManager.getName()));
		}
	}

	/**
	 * Pings the database to reach its state.
	 * <p>
	 * 
	 * @return the state of the database.
	 */
	public int ping() {
		return this.dbConnector.pingDatabase(this.getQualifiedName());
	}

	/**
	 * Sets the size of the database server page cache.
	 * <p>
	 * 
	 * @param size
	 *            the server page cache size in Kbytes.
	 */
	public void setServerPageCache(int size) {
		MtDBANative
				.setDatabaseServerPageCache(this.getQualifiedName(), size);
		// size is in Kbytes, and the log shows it divided by 1024 with integer division: 524288
		// logs 512, and 1500 logs 1.
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Set server page cache to "
						+ size / 1024
						+ "Mbytes", this.getQualifiedName()));
	}

	/**
	 * Sets the size of the database server object table cache.
	 * <p>
	 * 
	 * @param size
	 *            the server object table cache size in Kbytes.
	 */
	public void setServerObjectTableCache(int size) {
		MtDBANative.setDatabaseServerObjectTableCache(
				this.getQualifiedName(), size);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s",
				"Set server object table cache to "
						+ size / 1024
						+ "Mbytes", this.getQualifiedName()));
	}

	/**
	 * Recycles the current database server log file.
	 */
	public void recycleLog() {
		MtDBANative.recycleDatabaseLogFile(this.getQualifiedName(), false);
	}

	/**
	 * Returns the filename of one of the Matisse database server log files.
	 * 
	 * @param index
	 *            the index to specify which server log file to get.
	 * 
	 * @return the server log file name corresponding to the index.
	 */
	public String getLogFilename(int index) {
		StringBuilder logFilename = new StringBuilder("");
		// Server-side paths use the server's separator, not File.separator, because the connector
		// reads the file on the server.
		logFilename.append(this.getLogDir()).append(this.getNativeFileSeparator());
		logFilename.append(this.getName() + ".log");
		// Index 0 is the current file, and higher indices add "_n", so index 2 gives
		// "<logdir><sep>mydb.log_2".
		if (index > 0) {
			logFilename.append("_" + index);
		}
		return logFilename.toString();
	}

	/**
	 * Returns one of the Matisse database server log files content.
	 * 
	 * @param index
	 *            the index to specify which server log file to get.
	 * 
	 * @return the server log file content corresponding to the index.
	 */
	public String getServerLog(int index) {
		return this.dbConnector.getLogFile(this.getLogFilename(index));
	}

	/**
	 * Returns the filename of one of the Matisse database server backup log
	 * files.
	 * 
	 * @param index
	 *            the index to specify which backup log file to get.
	 * 
	 * @return the backup log file name corresponding to the index.
	 */
	public String getBackupFilename(int index) {
		StringBuilder logFilename = new StringBuilder("");
		logFilename.append(this.getLogDir()).append(this.getNativeFileSeparator());
		logFilename.append(this.getName() + ".bjl");
		if (index > 0) {
			logFilename.append("_" + index);
		}
		return logFilename.toString();
	}

	/**
	 * Returns one of the Matisse database server backup log files content.
	 * 
	 * @param index
	 *            the index to specify which backup log file to get.
	 * 
	 * @return the backup log file content corresponding to the index.
	 */
	public String getBackupLog(int index) {
		return this.dbConnector.getLogFile(this.getBackupFilename(index));
	}

	/**
	 * Returns the highest index used for the Matisse database server log files.
	 * 
	 * @return the MAXSRVLOGFILES configuration value.
	 */
	public int getMaxServerLogIndex() {
		return this.getConfigIntValue("MAXSRVLOGFILES");
	}

	/**
	 * Returns the highest index used for the Matisse database backup log files.
	 * 
	 * @return the MAXBKPLOGFILES configuration value.
	 */
	public int getMaxBackupLogIndex() {
		return this.getConfigIntValue("MAXBKPLOGFILES");
	}

	/**
	 * Sets the autocollect facility of the Matisse server to the required mode.
	 * <p>
	 * 
	 * @param onValue
	 *            true to enable auto collect, false otherwise.
	 */
	public void setAutoCollect(boolean onValue) {
		MtDBANative
				.setDatabaseAutoCollect(this.getQualifiedName(), onValue);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", onValue ? "Enable auto collect"
						: "Disable auto collect", this.getQualifiedName()));
	}

	/**
	 * Sets the frequency of run for version collector facility of the Matisse
	 * server.
	 * <p>
	 * 
	 * @param frequency
	 *            the frequency of run.
	 */
	public void setVcRunFrequency(int frequency) {
		MtDBANative.setDatabaseVcRunFrequency(this.getQualifiedName(),
				frequency);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s",
				"Set VC run frequency to " + frequency, this
						.getQualifiedName()));
	}

	/**
	 * Sets the frequency of run for clear snapshot object table facility of the
	 * Matisse server.
	 * <p>
	 * 
	 * @param frequency
	 *            the frequency of run.
	 */
	public void setClrSotRunFrequency(int frequency) {
		MtDBANative.setDatabaseClrSotRunFrequency(this.getQualifiedName(),
				frequency);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s",
				"Set clear object table run frequency to " + frequency, this
						.getQualifiedName()));
	}

	/**
	 * Starts the versions collector of the Matisse server if the database is
	 * online.
	 * <p>
	 * 
	 * @param levelLoop
	 *            the collecting level.
	 */
	public void collect(int levelLoop) {
		if (this.getState() == 1) {
			MtDBANative.startDatabaseVersionsCollector(this
					.getQualifiedName(), levelLoop, false);
		}
	}

	/**
	 * Starts the checkpoint facility of the Matisse server if the database is
	 * online.
	 */
	public void checkpoint() {
		if (this.getState() == 1) {
			MtDBANative.startDatabaseCheckpoint(this.getQualifiedName(),
					false);
		}
	}

	/**
	 * Indicates how many data files belongs to this database.
	 * <p>
	 * 
	 * @return the number of data files for this database.
	 */
	public int getSiloFilesCount() {
		return this.dbConnector.getSiloFilesCount();
	}

	/**
	 * Lists the data files of this database, from the running server when the
	 * database is up, from the configuration otherwise.
	 * <p>
	 * 
	 * @return the list of the data files or null on error.
	 */
	public MtDBASiloInfo[] getSilosList() {
		if ((!this.isChangingState()) && this.isUpAndRunning()) {
			try {
				return MtDBANative.getDatabaseDataFileList(this
						.getQualifiedName());
			} catch (MtDBAException e) {
				EMLogManager.logTrace(e, this.getQualifiedName());
				return null;
			}
		} else {
			return this.dbConnector.getConfigDataFileList();
		}
	}

	/**
	 * Adds a datafile to this database.
	 * <p>
	 * 
	 * @param location
	 *            the file to be added with its path.
	 * @param mirrorLocation
	 *            the mirror file with its path or null.
	 * @param sizeMb
	 *            the size of the file in MB.
	 */
	public int addSilo(String location, String mirrorLocation, long sizeMb) {
		// The native call receives sizeMb multiplied by 1024, so 100 MB is passed as 102400.
		// extendSilo passes its sizeMb unchanged.
		int rc = MtDBANative.addDatabaseDataFile(this.getQualifiedName(),
				location, mirrorLocation, sizeMb
						* 1024L, 0);
		StringBuilder datafileInfo = new StringBuilder();
		datafileInfo.append("[Size=").append(sizeMb).append("MB, ");
		datafileInfo.append("Primary Location=").append(location);
		datafileInfo
				.append(mirrorLocation != null ? " Mirror Location="
						+ mirrorLocation + "]" : " No mirror]");
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Add datafile "
						+ datafileInfo, this.getQualifiedName()));
		return rc;
	}

	/**
	 * Extends the capacity of a datafile of this database.
	 * <p>
	 * 
	 * @param location
	 *            the datafile name with its path.
	 * @param sizeMb
	 *            the size in MB.
	 */
	public int extendSilo(String location, long sizeMb) {
		int rc = MtDBANative.extendDatabaseDataFile(this.getQualifiedName(),
				location, sizeMb, 0);
		StringBuilder datafileInfo = new StringBuilder();
		datafileInfo.append("[Size=").append(sizeMb).append("MB, ");
		datafileInfo.append("Datafile name=").append(location).append("]");
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Extend datafile "
						+ datafileInfo, this.getQualifiedName()));
		return rc;
	}

	/**
	 * Removes a datafile from this database.
	 * <p>
	 * 
	 * @param location
	 *            the file name with its path to be removed.
	 * @param dropMode
	 *            the removal mode flag.
	 */
	public int removeSilo(String location, boolean dropMode) {
		// dropMode is passed to the native call as 1 or 0.
		int rc = MtDBANative.removeDatabaseDataFile(this.getQualifiedName(),
				location, dropMode ? 1 : 0);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Remove datfile " + location,
				this.getQualifiedName()));
		return rc;
	}

	/**
	 * Computes summary of page usage for the whole database and returns:
	 * <ul>
	 * <li>the page usage of the database (in %),
	 * <li>the used size of the database (in MB),
	 * <li>the free size of the database (in MB),
	 * <li>the total size of the database (in MB).
	 * </ul>
	 * The usage values are 0 unless the database is online or online pre
	 * restore.
	 * 
	 * @return the summary or null if the data files are not available.
	 */
	public BigDecimal[] getSizeSummary() {
		BigDecimal[] sizeInfos = new BigDecimal[4];
		MtDBASiloInfo[] silos = this.getSilosList();
		if (silos != null) {
			int i;
			// Silo sizes are summed in int.
			int sizeUsed = 0, sizeTotal = 0;
			boolean getUsedSize = (this.getState() == 1 || this
					.getState() == 3);
			for (i = 0; i < silos.length; i++) {
				if (getUsedSize) {
					// Used space is summed only when the database is online (1) or online pre
					// restore (3). In any other state the first three entries stay 0.
					sizeUsed += silos[i].used;
				}
				sizeTotal += silos[i].size;
			}
			// Sizes are divided by 1024 to report MB. With total 3000 and used 1000: total
			// 2.9296875 rounds up to 3.0, used 0.9765625 rounds up to 1.0, free 3.0 - 0.9765625 =
			// 2.0234375 rounds down to 2.0, and usage 33.3 rounds down to 33.
			BigDecimal totalSize = new BigDecimal(sizeTotal
					/ 1024.0).setScale(1, BigDecimal.ROUND_UP);
			if (getUsedSize) {
				BigDecimal pu = new BigDecimal(
						(((double) sizeUsed) / sizeTotal) * 100.0);
				BigDecimal used = new BigDecimal(sizeUsed
						/ 1024.0);
				BigDecimal freeSize = totalSize.subtract(used);
				sizeInfos[0] = pu.setScale(0, BigDecimal.ROUND_DOWN);
				sizeInfos[1] = used.setScale(1, BigDecimal.ROUND_UP);
				sizeInfos[2] = freeSize.setScale(1, BigDecimal.ROUND_DOWN);
			} else {
				sizeInfos[0] = new BigDecimal(0.0);
				sizeInfos[1] = new BigDecimal(0.0);
				sizeInfos[2] = new BigDecimal(0.0);
			}
			sizeInfos[3] = totalSize;
		} else {
			sizeInfos = null;
		}
		return sizeInfos;
	}

	/**
	 * Returns the data file status message depending on collector data.
	 * 
	 * @param status
	 *            the original status of the data file.
	 * @param hasData
	 *            true if collector data is available.
	 * @param level
	 *            the collecting level or -1.
	 * @param scanned
	 *            the number of the scanned pages.
	 * @param total
	 *            the total number of pages.
	 * 
	 * @return the status message.
	 */
	public static String getSiloStatusMessage(String status, boolean hasData,
			int level, long scanned, long total) {
		String text = status;
		if (hasData && level != -1) {
			// For example status "ok", level 2, 50 of 200 pages scanned gives "ok (collecting
			// level 2 scan 25%)". The percentage is truncated.
			text = String.format("%s (collecting level %d scan %d%%)", status,
					level, (int) ((((double) scanned) / total) * 100));
		}
		return text;
	}

	/**
	 * Returns the connection transports currently in use by this database.
	 * 
	 * @return a <code> String</code> containing the connection transports
	 *         list.
	 */
	public String getConnectionTransports() {
		boolean refresh = false;
		// Off Windows, MEMORYTRANS is read on every call, and the text is rebuilt only when its
		// value changes. On Windows the text is built once and then kept.
		if (!EnterpriseManagerFrame.isWindows) {
			boolean mrMode = this.getConfigIntValue("MEMORYTRANS") > 0;
			if (mrMode != this.connectionTransportMemory) {
				refresh = true;
				this.connectionTransportMemory = mrMode;
			}
		}
		if (this.connectionTransports == null || refresh) {
			if (this.dbConnector.embeddedEnabled()) {
				this.connectionTransports = EMBEDDED_MSG;
			} else {
				// Embedded mode replaces the whole list. Otherwise tcp is always listed, and local
				// and memory are added only off Windows.
				this.connectionTransports = "tcp";
				if (!EnterpriseManagerFrame.isWindows) {
					this.connectionTransports += ", local";
					if (this.connectionTransportMemory) {
						this.connectionTransports += ", memory";
					}
				}
			}
		}
		return this.connectionTransports;
	}

	/**
	 * Computes the current connection count.
	 * <p>
	 * 
	 * @return the current number of connections, 0 if the database is not
	 *         online.
	 */
	public int getConnectionsCount() {
		int count = 0;
		if (this.getState() == 1) {
			try {
				count = MtDBANative.getDatabaseConnectionsCount(this
						.getQualifiedName());
			} catch (MtDBAException e) {
				EMLogManager.logTrace(e, this.getQualifiedName());
				count = 0;
			}
		}
		return count;
	}

	/**
	 * Computes the list of connections currently established to the database.
	 * <p>
	 * 
	 * @return the list of current connections, or null if the database is not
	 *         online or on error.
	 */
	public MtDBAConnectionInfo[] getConnectionsList() {
		if (this.getState() == 1) {
			try {
				return MtDBANative.getDatabaseConnectionList(this
						.getQualifiedName());
			} catch (MtDBAException e) {
				EMLogManager.logTrace(e, this.getQualifiedName());
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Kills connections to the database.
	 * <p>
	 * 
	 * @param mask
	 *            the selection mask.
	 * @param name
	 *            the name against which selection is done.
	 * @param flag
	 *            the selection flag.
	 * @param connectionId
	 *            the connection ID.
	 */
	public int killConnections(String mask, String name, int flag,
			int connectionId) {
		int rc = MtDBANative.killDatabaseConnections(this.getQualifiedName(),
				mask, name, flag, connectionId);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Kill connection with ID "
						+ connectionId, this.getQualifiedName()));
		return rc;
	}

	/**
	 * Returns the maximum backup log version number.
	 * 
	 * @return the maximum backup log index.
	 */
	public int getMaxBjlVersion() {
		return this.getMaxBackupLogIndex();
	}

	/**
	 * Returns the negation of the native first backup check, or true if the
	 * check fails.
	 * 
	 * @return the backup flag.
	 */
	public boolean isFirstBackup() {
		boolean firstBackup = false;
		try {
			firstBackup = !MtDBANative
					.isFirstDatabaseBackup(this.getQualifiedName());
		} catch (MtDBAException e) {
			firstBackup = true;
		}
		return firstBackup;
	}

	/**
	 * Returns the backup slices listed in the backup log.
	 */
	public MtDBABackupSliceInfo[] getBjlBackupSliceList(int mode) {
		return this.dbConnector.getBjlBackupSliceList(mode);
	}

	/**
	 * Returns the backup slices of the database, or an empty list on error.
	 */
	public MtDBABackupSliceInfo[] getDatabaseBackupSliceList(int mode) {
		MtDBABackupSliceInfo[] backupSlices = null;
		try {
			backupSlices = MtDBANative.getDatabaseBackupSliceList(this
					.getQualifiedName(), mode);
		} catch (MtDBAException e) {
			// An error gives an empty array, never null.
			backupSlices = new MtDBABackupSliceInfo[0];
			EMLogManager.logTrace(e, this.getQualifiedName());
		}
		return backupSlices;
	}

	/**
	 * Counts the backup slices that are not backup type markers.
	 * 
	 * @return the number of backup slices.
	 */
	public int getDatabaseBackupSliceCount() {
		int count = 0;
		MtDBABackupSliceInfo[] backupSlices = this
				.getDatabaseBackupSliceList(CURRENT_VERSION);
		if (backupSlices != null) {
			for (int i = 0; i < backupSlices.length; i++) {
				// Entries named "Incremental" or "Full" are markers between backups, not slices,
				// so they are not counted.
				if (backupSlices[i].name.compareTo(INCREMENTAL_BACKUP) != 0
						&& backupSlices[i].name.compareTo(FULL_BACKUP) != 0) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Returns the type of the last backup.
	 * 
	 * @return the type of the last backup or NOT_AVAILABLE_MSG.
	 */
	public String getLastBackupType() {
		String type = NOT_AVAILABLE_MSG;
		MtDBABackupSliceInfo[] backupSlices = this
				.getDatabaseBackupSliceList(CURRENT_VERSION);
		if (backupSlices != null && backupSlices.length > 0) {
			// Only a marker in the last position gives a type. When the list ends with a plain
			// slice, NOT_AVAILABLE_MSG is returned even if a marker appears earlier.
			String name = backupSlices[backupSlices.length - 1].name;
			if (name.compareTo(INCREMENTAL_BACKUP) == 0
					|| name.compareTo(FULL_BACKUP) == 0) {
				type = name;
			}
		}
		return type;
	}

	/**
	 * Sums the sizes of the slices of the last backup.
	 * 
	 * @return the size of the last backup.
	 */
	public int getLastBackupSize() {
		int lastBackupSize = 0;
		MtDBABackupSliceInfo[] backupSlices = this
				.getDatabaseBackupSliceList(CURRENT_VERSION);
		if (backupSlices != null) {
			int i = backupSlices.length;
			// The first loop walks back from the end over the slices that follow the last
			// "Incremental" or "Full" marker, and stops where backupSlices[i - 1] is that marker.
			while (i > 0
					&& backupSlices[i - 1].name
							.compareTo(INCREMENTAL_BACKUP) != 0
					&& backupSlices[i - 1].name.compareTo(FULL_BACKUP) != 0) {
				i--;
			}
			// This steps onto the marker. The second loop then adds up the slices before it, back
			// to the previous marker. For [a=10, Full, b=20, c=5, Incremental, d=7] the result is
			// 25: d has no marker after it and is ignored. A list with no marker gives 0.
			i--;
			while (i > 0
					&& backupSlices[i - 1].name
							.compareTo(INCREMENTAL_BACKUP) != 0
					&& backupSlices[i - 1].name.compareTo(FULL_BACKUP) != 0) {
				lastBackupSize += backupSlices[i - 1].size;
				i--;
			}
		}
		return lastBackupSize;
	}

	/**
	 * Starts the backup of the database.
	 * 
	 * @param incremental
	 *            true for an incremental backup, false for a full one.
	 * @return the return code.
	 */
	public int backupStart(boolean incremental) {
		int rc = MtDBANative.startDatabaseBackup(this.getQualifiedName(),
				incremental);
		String message = "Start "
				+ (incremental ? INCREMENTAL_BACKUP : FULL_BACKUP) + " backup";
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", message, this
						.getQualifiedName()));
		return rc;
	}

	/**
	 * Ends the backup of the database.
	 * 
	 * @return the return code.
	 */
	public int backupEnd() {
		int rc = MtDBANative.endDatabaseBackup(this.getQualifiedName(), false);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "End backup", this
						.getQualifiedName()));
		return rc;
	}

	/**
	 * Cancels the backup of the database.
	 * 
	 * @return the return code.
	 */
	public int backupCancel() {
		int rc = MtDBANative.endDatabaseBackup(this.getQualifiedName(), true);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Cancel backup", this
						.getQualifiedName()));
		return rc;
	}

	/**
	 * Backup slice of the database
	 * 
	 * @param param_dest
	 *            destination pathname of the slice to save
	 * @param version
	 *            the version.
	 * @param act_before_performing
	 *            the flag passed to the native backup function.
	 * @return the return code.
	 */
	public int backupSlice(String param_dest, int version,
			boolean act_before_performing) {
		return MtDBANative.backupDatabaseSlice(this.getQualifiedName(),
				param_dest, version, act_before_performing);
	}

	/**
	 * Restores the database.
	 * 
	 * @param backupTime
	 *            the restore argument passed to the connector.
	 * @param auto
	 *            the automatic restore flag.
	 */
	public void restore(String backupTime, boolean auto) {
		this.dbConnector.restoreDatabase(backupTime, auto);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Restore " + backupTime,
				this.getQualifiedName()));
	}

	/**
	 * Imports schema definitions from the specified ODL file.
	 * 
	 * @param filePath
	 *            the ODL file name with its path.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String importODLFile(String filePath) {
		String message = MtDBANative.importODLFile(this.getQualifiedName(),
				filePath);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Import ODL file "
						+ filePath, this.getQualifiedName()));
		return message;
	}

	/**
	 * Exports schema definitions to the specified ODL file.
	 * 
	 * @param filePath
	 *            the ODL file name with its path.
	 * @param namespace
	 *            the namespace, or null.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String exportODLFile(String filePath, String namespace) {
		String message = MtDBANative.exportODLFile(this.getQualifiedName(),
				filePath, namespace);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Export ODL file "
						+ filePath, this.getQualifiedName()));
		return message;
	}

	/**
	 * Imports schema definitions from the specified DDL file.
	 * 
	 * @param filePath
	 *            the DDL file name with its path.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String importDDLFile(String filePath) {
		String message = MtDBANative.importDDLFile(this.getQualifiedName(),
				filePath);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Import DDL file "
						+ filePath, this.getQualifiedName()));
		return message;
	}

	/**
	 * Exports schema definitions to the specified DDL file.
	 * 
	 * @param filePath
	 *            the DDL file name with its path.
	 * @param namespace
	 *            the namespace, or null.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String exportDDLFile(String filePath, String namespace) {
		String message = MtDBANative.exportDDLFile(this.getQualifiedName(),
				filePath, namespace);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Export DDL file "
						+ filePath, this.getQualifiedName()));
		return message;
	}

	/**
	 * Runs the specified XRD file to establish relationships.
	 * 
	 * @param filePath
	 *            the XRD file name with its path.
	 * @param optionsFile
	 *            the options file, or null.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String establishRelationshipXRDFile(String filePath,
			String optionsFile) {
		String message = MtDBANative.runXRDFile(this.getQualifiedName(),
				filePath, optionsFile);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Load XRD file "
						+ filePath, this.getQualifiedName()));
		return message;
	}

	/**
	 * Imports data from the specified CSV file.
	 * 
	 * @param filePath
	 *            the CSV file name with its path.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String importDataCSVFile(String filePath, String optionsFile,
			String className) {
		String message = MtDBANative.importCSVFile(this.getQualifiedName(),
				filePath, optionsFile, className);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Import CSV file "
						+ filePath, this.getQualifiedName()));
		return message;
	}

	/**
	 * Exports data to the specified CSV file.
	 * 
	 * @param filePath
	 *            the CSV file name with its path.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String exportDataCSVFile(String filePath, String optionsFile,
			String statement) {
		String message = MtDBANative.exportCSVFile(this.getQualifiedName(),
				filePath, optionsFile, statement);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Export CSV file "
						+ filePath, this.getQualifiedName()));
		return message;
	}

	/**
	 * Imports data from the specified XML file.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String importXMLFile(String traceFileName, String sourceFileName,
			String fromNamespace, String inNamespace, int taskCount, int parseSize,
			int commitSize) {
		String message = MtDBANative.importXMLFile(this.getQualifiedName(),
				traceFileName, sourceFileName, fromNamespace, inNamespace, taskCount, parseSize,
				commitSize);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Import XML file "
						+ sourceFileName, this.getQualifiedName()));
		return message;
	}

	/**
	 * Exports data to the specified XML file.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String exportXMLFile(String traceFileName, int mode,
			String namespace, String statement, String outFileName, int parallel,
			int prefetch, int maxFileSize, boolean emedia, boolean iodirect) {
		String message = null;
		message = MtDBANative.exportXMLFile(this.getQualifiedName(),
				traceFileName, mode, namespace, statement, outFileName, parallel,
				prefetch, maxFileSize, emedia, iodirect);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Export XML file "
						+ outFileName, this.getQualifiedName()));
		return message;
	}

	/**
	 * Runs the mt_dnom stub generator for the .NET languages.
	 * 
	 * @param dbName
	 *            the qualified database name.
	 * @param workingPath
	 *            the working directory of the command.
	 * 
	 * @return the command output or the failure message.
	 */
	private String runGenerateCode(String dbName, String workingPath,
			String language, String dbNamespace, String namespace,
			boolean psmMode, String adcName) {
		StringBuilder message = new StringBuilder("");
		StringBuilder command = new StringBuilder(
				"mt_dnom.exe");
		command.append(" ");
		command.append("-d " + dbName);
		command.append(" ");
		command.append("stubgen");
		command.append(" ");
		// Any language other than C# is passed as "-lang VB".
		if (LANG_CSHARP.compareTo(language) == 0) {
			command.append("-lang " + language);
		} else {
			command
					.append("-lang VB");
		}
		if (namespace != null) {
			command.append(" ");
			command.append("-n " + namespace);
		}
		if (adcName != null) {
			command.append(" ");
			command.append("-adc " + adcName);
		}
		command.append(" ");
		if (psmMode) {
			command.append("-psm");
		} else {
			command.append("-nopsm");
		}
		// Example command: "mt_dnom.exe -d mydb@host stubgen -lang C# -n NS -psm", run in
		// workingPath.
		String cmd = command.toString();
		try {
			Process cmdProcess = null;
			File wdir = new File(workingPath);
			message.append("Executing: " + cmd + "\n");
			// Runtime.exec(String, ...) splits the command on whitespace, so every option value
			// must be a single word.
			cmdProcess = Runtime.getRuntime().exec(cmd, null, wdir);
			// The message holds all of the standard output, then all of the error output.
			ScheduledTask.Task.appendOutput(cmdProcess, message);
			EMLogManager.logMessage(String.format(
					"EM-I-EXECUTED, Completed operation %s on %s",
					"Run external command: " + cmd, this.getQualifiedName()));
		} catch (Exception e) {
			message.append("Failed to run command: " + cmd + "\n"
					+ e.getMessage());
			EMLogManager.logTrace(e, this.getQualifiedName());
		}
		return message.toString();
	}

	/**
	 * Generates the stub code of the schema classes in the given language,
	 * through the mt_dnom command for C# and VB.NET and through the native
	 * generator otherwise.
	 * 
	 * @return a string message stating whether the method could succeed.
	 */
	public String generateCode(String workingPath, String language,
			String dbNamespace, String namespace, boolean psmMode, String adcName) {
		String message = "";
		// C# and VB.NET use the external mt_dnom command. Every other language uses the native
		// generator, which does not receive adcName.
		if (LANG_CSHARP.compareTo(language) == 0
				|| LANG_VB.compareTo(language) == 0) {
			message = this.runGenerateCode(this.getQualifiedName(),
					workingPath, language, dbNamespace, namespace, psmMode,
					adcName);
		} else {
			message = MtDBANative.generateCode(this.getQualifiedName(),
					workingPath, language, dbNamespace, namespace, psmMode);
		}
		String fullPath = "Generate  " + language + " files in " + workingPath;
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", fullPath, this
						.getQualifiedName()));
		return message;
	}

	/**
	 * Gets the login name of the host.
	 * <p>
	 * 
	 * @return the host login name.
	 */
	public String getDefaultLoginName() {
		return this.hostManager.getLoginName();
	}

	/***************************************************************************
	 * Gets the name of the Matisse user currently logged to access the
	 * application database.
	 * <p>
	 * 
	 * @return the current Matisse database login name.
	 */
	public String getDatabaseLogin() {
		return this.dacLogin;
	}

	/***************************************************************************
	 * Gets the password relative to the Matisse user currently logged to access
	 * the application database.
	 * <p>
	 * 
	 * @return the current Matisse database login password.
	 */
	public String getDatabasePassword() {
		return this.dacPasswd;
	}

	/***************************************************************************
	 * Gets the privilege of the Matisse user currently logged to access the
	 * application database.
	 * <p>
	 * 
	 * @return the current Matisse database login privilege.
	 */
	public int getDatabaseLoginPrivilege() {
		return this.dacUserPriv;
	}

	/***************************************************************************
	 * Checks whether the database access login is DBA level.
	 * <p>
	 * 
	 * @return true if current login have DBA privileges, false otherwise.
	 */
	public boolean isDatabaseLoginAdministrator() {
		// The privilege is read again on every call, so a change on the server is seen without
		// logging in again.
		this.dacUserPriv = this.getDatabaseUserPrivilege(this.dacLogin,
				this.dacPasswd);
		return this.dacUserPriv == 2;
	}

	/***************************************************************************
	 * Gets the privilege of a user having provided a login and password.
	 * <p>
	 * 
	 * @return the privilege of the Matisse database user or -1 if unknown.
	 */
	public int getDatabaseUserPrivilege(String login, String pwd) {
		int priv = -1;
		try {
			// The server is asked only when the database is neither offline nor changing state.
			// Otherwise privilege 2, the administrator level tested by
			// isDatabaseLoginAdministrator, is assumed when there is no access control, and -1 is
			// kept when there is.
			if (!this.isChangingState() && !this.isOffline()) {
				priv = MtDBANative.getDatabaseUserInfo(this
						.getQualifiedName(), login, pwd);
			} else {
				if (!this.hasAccessControl()) {
					priv = 2;
				}
			}
		} catch (Exception e) {
			// Any failure leaves the privilege at -1 (unknown).
			EMLogManager.logTrace(e, this.getQualifiedName());
		}
		return priv;
	}

	/***************************************************************************
	 * Gets the name of the Matisse user currently logged to access the
	 * application database in the formatted form 'login (user) - privilege'.
	 * <p>
	 * 
	 * @return the formatted login of the database current user.
	 */
	public String getFormattedLoginName() {
		return this.getFormattedLoginName(true);
	}

	/***************************************************************************
	 * Gets the name of the Matisse user currently logged to access the
	 * application database in the formatted form 'login (user) - user privilege'
	 * or 'login/user privilege' depending of the fullName flag value.
	 * <p>
	 * 
	 * @return the formatted login of the database current user.
	 */
	public String getFormattedLoginName(boolean fullName) {
		StringBuilder formatedDacUser = new StringBuilder("");
		// Every call also refreshes dacUserPriv as a side effect.
		this.dacUserPriv = this.getDatabaseUserPrivilege(this.dacLogin,
				this.dacPasswd);
		if (this.dacLogin != null) {
			formatedDacUser.append(this.dacLogin);
			if (fullName) {
				formatedDacUser.append(" (");
				formatedDacUser.append("Database user");
				formatedDacUser.append(")");
			}
		} else {
			formatedDacUser.append(this.getDefaultLoginName());
			if (fullName) {
				formatedDacUser.append(" (");
				formatedDacUser.append("System user");
				formatedDacUser.append(")");
			}
		}
		// -1 has no description and is left out. Any other value indexes DAC_PRIV_DESC_LIST,
		// giving for example "admin (Database user) - <description>", or "admin/<description>"
		// when fullName is false.
		if (this.dacUserPriv != -1) {
			if (fullName) {
				formatedDacUser.append(" - ");
			} else {
				formatedDacUser.append("/");
			}
			formatedDacUser.append(DBManagerI.DAC_PRIV_DESC_LIST[this.dacUserPriv]);
		}
		return formatedDacUser.toString();
	}

	/**
	 * Sets the login and password after checking them with a temporary
	 * connection to the database. If the login is not valid, an error is
	 * reported and the actual login and password are kept.
	 * <p>
	 * 
	 * @param dbLogin
	 *            the new Matisse user login name.
	 * @param dbPassword
	 *            the new Matisse user password.
	 */
	public void setDatabaseLogin(String dbLogin, String dbPassword) {
		try {
			MtDatabase connectTester = new MtDatabase(this.dbConnector
					.getHostName(), this.dbConnector.getName());
			connectTester.getOption(2);
			connectTester.setOption(2, 1);
			connectTester.setOption(MT_TOKEN_CONTROL, 0);
			// The credentials are checked on a throwaway connection before anything changes. On
			// MtException the previous login, the pool and the stored login entry are all kept.
			connectTester.open(dbLogin, dbPassword);
			connectTester.close();
			// The new login is stored first, so the connections that disconnect closes are those
			// opened with the old login. Later checkouts open new ones with the new login.
			this.dacLogin = dbLogin;
			this.dacPasswd = dbPassword;
			// Disconnect database active connections
			this.disconnect();
			// Update the cached login of the connector
			this.dbConnector.cacheLoginInfo(this.getQualifiedName(),
					this.dacLogin, this.dacPasswd);
			// The privilege is recomputed for the new login before it is saved to the resource
			// file.
			this.dacUserPriv = this.getDatabaseUserPrivilege(this.dacLogin,
					this.dacPasswd);
			// Sets resources file if job is successful
			ResourceFileManager.rcManager.addToDatabaseLoginList(this
					.getQualifiedName(), this.dacLogin, this.dacPasswd);
		} catch (MtException e) {
			// in error
			DlgUtils.error("Error: login " + dbLogin
					+ " is invalid for database " + this.getName() + "\n"
					+ e.getMessage());
		}
	}

	/**
	 * Resets the database login to the default login after checking it with a
	 * temporary connection to the database. If the check fails, the user is
	 * asked whether to switch anyway.
	 */
	public void resetDatabaseLogin() {
		String dbLogin = null;
		String dbPassword = null;
		boolean doSet = false;
		try {
			MtDatabase connectTester = new MtDatabase(this.dbConnector
					.getHostName(), this.dbConnector.getName());
			connectTester.getOption(2);
			connectTester.setOption(2, 1);
			connectTester.setOption(MT_TOKEN_CONTROL, 0);
			// The test connection opens with a null login and password, which is the login that is
			// switched to below.
			connectTester.open(dbLogin, dbPassword);
			connectTester.close();
			doSet = true;
		} catch (MtException e) {
			if (DlgUtils
					.ask("Login "
							+ this.hostManager.getLoginName()
							+ " is invalid for database " + this.getQualifiedName() + ".\n"
							+ "Do you want to swich login anyway?")) {
				doSet = true;
			}
		}
		// Reached either after a successful check or when the user chose to switch despite the
		// failed check.
		if (doSet) {
			this.dacLogin = dbLogin;
			this.dacPasswd = dbPassword;
			// Disconnect database active connections
			this.disconnect();
			// Clear the cached login of the connector
			this.dbConnector.clearCachedLoginInfo(this.getQualifiedName());
			this.dacUserPriv = this.getDatabaseUserPrivilege(this.dacLogin,
					this.dacPasswd);
			// Sets resources file if job is successful
			ResourceFileManager.rcManager.removeFromDatabaseLoginList(this
					.getQualifiedName());
		}
	}

	/**
	 * Look at the status of the access control of this database
	 * 
	 * @return true if access control is enabled and false otherwise.
	 */
	public boolean hasAccessControl() {
		boolean access = false;
		if (this.getState() == 1) {
			try {
				MtDBAUserInfo[] users = MtDBANative
						.getDatabaseUserList(this.getQualifiedName());
				// When the database is online, any user list the server returns, even an empty
				// one, means access control is on. When the list cannot be read, or the database
				// is not online, the SECURITY configuration decides.
				if (users != null)
					access = true;
			} catch (MtDBAException e) {
				access = this.isSecurity();
			}
		} else {
			access = this.isSecurity();
		}
		return access;
	}

	/**
	 * Computes the list of all the database users sorted by name.
	 * <p>
	 * 
	 * @return the list of database users, or null if the database is not
	 *         online or on error.
	 */
	public MtDBAUserInfo[] getUsersList() {
		if (this.getState() == 1) {
			try {
				MtDBAUserInfo[] userList = MtDBANative
						.getDatabaseUserList(this.getQualifiedName());
				// Lists with 0 or 1 entries are not sorted.
				if (userList != null && userList.length > 1) {
					QuickSorter.sort(new QuickSorter.ArrayStringSortable(
							userList, "name"));
				}
				return userList;
			} catch (MtDBAException e) {
				EMLogManager.logTrace(e, this.getQualifiedName());
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Adds a new database user.
	 * <p>
	 * 
	 * @param username
	 *            the user name.
	 * @param priv
	 *            the user level privilege.
	 * @param password
	 *            the user password.
	 */
	public void addUser(String username, int priv, String password) {
		MtDBANative.addDatabaseUser(this.getQualifiedName(), username,
				priv, password);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Add user " + username,
				this.getQualifiedName()));
	}

	/**
	 * Updates a database user.
	 * <p>
	 * 
	 * @param username
	 *            the user name.
	 * @param priv
	 *            the user level privilege.
	 * @param password
	 *            the user new password or null if none has to be changed.
	 */
	public void updateUser(String username, int priv, String password) {
		// The privilege is always granted again. The password changes only when it is non-null.
		MtDBANative.grantDatabaseUserPriviledge(this.getQualifiedName(),
				username, priv);
		if (password != null) {
			MtDBANative.setDatabaseUserPasswd(this.getQualifiedName(),
					username, password);
		}
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Update user " + username,
				this.getQualifiedName()));
	}

	/**
	 * Deletes an existing database user.
	 * <p>
	 * 
	 * @param username
	 *            the user name.
	 */
	public void dropUser(String username) {
		MtDBANative.dropDatabaseUser(this.getQualifiedName(), username);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Drop user " + username,
				this.getQualifiedName()));
	}

	/**
	 * Computes the list of all the active transactions in a database.
	 * <p>
	 * 
	 * @return the list of active transactions, or null if the database is not
	 *         online or on error.
	 */
	public MtDBATransactionInfo[] getTransactionsList() {
		if (this.getState() == 1) {
			try {
				return MtDBANative.getDatabaseActiveTransactionList(this
						.getQualifiedName());
			} catch (MtDBAException e) {
				EMLogManager.logTrace(e, this.getQualifiedName());
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Aborts an active transaction.
	 * <p>
	 * 
	 * @param transId
	 *            the transaction ID to abort.
	 */
	public int abortTransaction(long transId) {
		int rc = MtDBANative.abortDatabaseActiveTransaction(this
				.getQualifiedName(), transId);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s",
				"Abort transaction with ID " + transId, this.getQualifiedName()));
		return rc;
	}

	/**
	 * Enables or disables the transaction manager.
	 * <p>
	 * 
	 * @param enableFlag
	 *            true to enable the transaction manager, false to disable it.
	 */
	public void setTransactionManager(boolean enableFlag) {
		if (enableFlag) {
			MtDBANative.enableDatabaseTransactionManager(this
					.getQualifiedName());
			EMLogManager.logMessage(String.format(
					"EM-I-EXECUTED, Completed operation %s on %s", "Enable transactions",
					this.getQualifiedName()));
		} else {
			MtDBANative.disableDatabaseTransactionManager(this
					.getQualifiedName());
			EMLogManager.logMessage(String.format(
					"EM-I-EXECUTED, Completed operation %s on %s", "Disable transactions",
					this.getQualifiedName()));
		}
	}

	/**
	 * Computes the state of the transaction manager.
	 * <p>
	 * 
	 * @return true if the transaction manager is enabled; false otherwise.
	 */
	public boolean isTransactionManagerEnabled() {
		return MtDBANative.isDatabaseTransactionManagerEnabled(this
				.getQualifiedName());
	}

	/**
	 * Returns the current logical time of the database.
	 * <p>
	 * 
	 * @return the current logical time.
	 */
	public long getCurrentLogicaltime() {
		return MtDBANative.getDatabaseCurrentLogicaltime(this
				.getQualifiedName());
	}

	/**
	 * Returns the complete path of the scheduled tasks log filename.
	 * <p>
	 * 
	 * @param index
	 *            the index of the tasks log file.
	 * 
	 * @return the complete path of the scheduled tasks log filename or null.
	 */
	public String getScheduledTasksLogFilename(int index) {
		String logFilename = null;
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			logFilename = listener.getAuditLogFilename(index);
		}
		return logFilename;
	}

	/**
	 * Returns the scheduled tasks log file content.
	 * <p>
	 * 
	 * @param index
	 *            the index of the tasks log file.
	 * 
	 * @return the scheduled tasks log file content or null.
	 */
	public String getScheduledTasksLog(int index) {
		String log = null;
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			log = listener.getAuditLog(index);
		}
		return log;
	}

	/**
	 * Adds a scheduled task to the Matisse server.
	 * <p>
	 * 
	 * @param task
	 *            the scheduled task to add.
	 */
	public void addScheduledTask(ScheduledTask task) {
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			listener.addScheduledTask(task);
		}
	}

	/**
	 * Updates a scheduled task of the Matisse server.
	 * <p>
	 * 
	 * @param task
	 *            the scheduled task to update.
	 */
	public void updateScheduledTask(ScheduledTask task) {
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			listener.updateScheduledTask(task);
		}
	}

	/**
	 * Gets a scheduled task by task name.
	 * <p>
	 * 
	 * @param taskName
	 *            the task logical name.
	 * @return the scheduled task or null if not found.
	 */
	public ScheduledTask getScheduledTask(String taskName) {
		ScheduledTask task = null;
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			// Tasks are stored under the database name, not the qualified name.
			task = listener.getScheduledTask(getName(), taskName);
		}
		return task;
	}

	/**
	 * Gets the list of scheduled tasks of this database.
	 * <p>
	 * 
	 * @return an array of the scheduled tasks, null if the Matisse server
	 *         listener is not available.
	 */
	public ScheduledTask[] getScheduledTasks() {
		ScheduledTask[] tasks = null;
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			tasks = listener.getScheduledTasks(getName());
		}
		return tasks;
	}

	/**
	 * Deletes a scheduled task in the Matisse server.
	 * <p>
	 * 
	 * @param taskName
	 *            the task logical name.
	 */
	public void deleteScheduledTask(String taskName) {
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			listener.deleteScheduledTask(getName(), taskName);
		}
	}

	/**
	 * Removes all the scheduled tasks of this database of the Matisse server.
	 * <p>
	 */
	public void deleteScheduledTasks() {
		SMListenerManagerI listener = this.hostManager
				.getServerManagerListener();
		if (listener != null) {
			listener.deleteScheduledTasks(getName());
		}
	}

	/**
	 * Returns the database replication configuration and its state.
	 * <p>
	 * 
	 * @return the database replication information or null on error.
	 */
	public MtDBAReplicationInfo getReplicationInfos() {
		try {
			return MtDBANative.getDatabaseReplicationInfo(this
					.getQualifiedName());
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			return null;
		}
	}

	/**
	 * Establishes the replication configuration for this database with a remote
	 * database.
	 * <p>
	 * 
	 * @param remoteHost
	 *            the host name containing the remote database.
	 * @param remoteDb
	 *            the name of the remote database.
	 * @param conditionalFlag
	 *            true for the no retry mode.
	 */
	public void establishDatabaseReplication(String remoteHost,
			String remoteDb, boolean conditionalFlag) {
		MtDBANative.establishDatabaseReplication(this.getQualifiedName(),
				remoteHost, remoteDb, conditionalFlag);
		StringBuilder message = new StringBuilder();
		message.append("Establish replication [")
				.append(conditionalFlag ? NO_RETRY_MSG : RETRY_MSG).append(
						"]");
		message.append(" with ").append(remoteDb).append("@").append(
				remoteHost);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", message, this
						.getQualifiedName()));
	}

	/**
	 * Disestablishes the replication configuration for this database with a
	 * remote database.
	 * <p>
	 * 
	 * @param remoteHost
	 *            the host name containing the remote database.
	 * @param remoteDb
	 *            the name of the remote database.
	 */
	public void disestablishDatabaseReplication(String remoteHost,
			String remoteDb) {
		MtDBANative.disestablishDatabaseReplication(this.getQualifiedName(),
				remoteHost, remoteDb);
		StringBuilder message = new StringBuilder();
		message.append("Disestablish replication");
		// Without a remote database the log shows no target. The overload without arguments passes
		// nulls.
		if (remoteDb != null) {
			message.append(" with ").append(remoteDb).append("@").append(
					remoteHost);
		}
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", message, this
						.getQualifiedName()));
	}

	/**
	 * Disestablishes the replication configuration for this database if any.
	 */
	public void disestablishDatabaseReplication() {
		this.disestablishDatabaseReplication(null, null);
	}

	/**
	 * Returns the configuration values of the database.
	 * <p>
	 * 
	 * @return the configuration values.
	 */
	public MtDBAConfigInfo getConfigInfos() {
		return this.dbConnector.getConfigInfos();
	}

	/**
	 * Configures the value of an Integer configuration parameter.
	 * <p>
	 * 
	 * @param pname
	 *            a String representing the parameter name
	 * @param value
	 *            an Integer for its value.
	 */
	public void setConfigIntValue(String pname, int value) {
		this.dbConnector.setConfigIntValue(pname, value);
	}

	/**
	 * Gets the current value of a configuration parameter of Integer type.
	 * <p>
	 * 
	 * @param pname
	 *            a String representing the parameter name
	 * 
	 * @return an Integer representing its value.
	 */
	public int getConfigIntValue(String pname) {
		return this.dbConnector.getConfigIntValue(pname);
	}

	/**
	 * Gets the default value of a configuration parameter of Integer type.
	 * <p>
	 * 
	 * @param pname
	 *            a String representing the parameter name.
	 * 
	 * @return an int representing its default value.
	 */
	public int getConfigDefaultIntValue(String pname) {
		return this.dbConnector.getConfigDefaultIntValue(pname);
	}

	/**
	 * Configures the range values of an Integer configuration parameter.
	 * <p>
	 * 
	 * @param pname
	 *            a String representing the parameter name.
	 * @param dmin
	 *            an int for its dynamic min value.
	 * @param dmax
	 *            an int for its dynamic max value.
	 */
	public void setConfigIntRangeValues(String pname, int dmin, int dmax) {
		this.dbConnector.setConfigIntRangeValues(pname, dmin, dmax);
	}

	/**
	 * Gets the range values of a configuration parameter of Integer type.
	 * <p>
	 * 
	 * @param pname
	 *            a String representing the parameter name.
	 * 
	 * @return the range values of the parameter.
	 */
	public Integer[] getConfigIntRangeValues(String pname) {
		return this.dbConnector.getConfigIntRangeValues(pname);
	}

	/**
	 * Returns the current logicaltime value of the database.
	 */
	public long getCurrentLogicalTime() {
		return MtDBANative.getDatabaseCurrentLogicaltime(this.getQualifiedName());
	}

	/**
	 * Computes the list of snapshots currently defined for a database sorted by
	 * name.
	 * <p>
	 * 
	 * @return the list of snapshots, or null if the database is not online or
	 *         on error.
	 */
	public MtDBASaveTimeInfo[] getSaveTimesList() {
		if (this.getState() == 1) {
			try {
				MtDBASaveTimeInfo[] snapshotList = MtDBANative
						.getDatabaseSnapshotList(this.getQualifiedName());
				if (snapshotList != null && snapshotList.length > 1) {
					QuickSorter.sort(new QuickSorter.ArrayStringSortable(
							snapshotList, "name"));
				}
				return snapshotList;
			} catch (MtDBAException e) {
				EMLogManager.logTrace(e, this.getQualifiedName());
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Adds a snapshot to the database.
	 * <p>
	 * 
	 * @param saveTime
	 *            the name of the snapshot to add.
	 */
	public void addSaveTime(String saveTime) {
		MtDBANative.createDatabaseSnapshot(this.getQualifiedName(),
				saveTime);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s",
				"Create snapshot " + saveTime, this.getQualifiedName()));
	}

	/**
	 * Drops a named snapshot of the database.
	 * <p>
	 * 
	 * @param saveTime
	 *            the name of the snapshot to delete.
	 */
	public void dropSaveTime(String saveTime) {
		MtDBANative.dropDatabaseSnapshot(this.getQualifiedName(), saveTime);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s",
				"Drop snapshot " + saveTime, this.getQualifiedName()));
	}

	/**
	 * Main method to get the monitoring overview of the database.
	 */
	public synchronized Vector<Object> monitorSummaryOverview() {
		Vector<Object> overview = new Vector<Object>();
		try {
			// The monitor connection is opened on first use and shared by all the monitor methods.
			// They are all synchronized on this instance, the same lock the connection pool uses.
			if (this.monitorConnectionHandle == 0) {
				this.monitorConnectionHandle = MtDBANative
						.openMonitorConnection(this.getQualifiedName());
			}
			overview.add(MtDBANative.monitorOverview(
					this.monitorConnectionHandle, 0));
			// The list getters take no handle. They are called immediately after monitorOverview
			// while the lock is held. Callers rely on the element order: overview, then connection
			// list, then data file list.
			overview.add(MtDBANative.getMonitorConnectionList());
			overview.add(MtDBANative.getMonitorDataFileList());
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			// After an error the handle is only forgotten, not closed, so the next call opens a
			// new monitor connection.
			this.monitorConnectionHandle = 0;
		}
		// After an error the vector can hold fewer entries than usual, or none.
		return overview;
	}

	/**
	 * Main method to get the monitoring datafiles overview of the database.
	 */
	public synchronized Vector<Object> monitorDataFilesOverview() {
		Vector<Object> overview = new Vector<Object>();
		try {
			if (this.monitorConnectionHandle == 0) {
				this.monitorConnectionHandle = MtDBANative
						.openMonitorConnection(this.getQualifiedName());
			}
			overview.add(MtDBANative.monitorDataFiles(
					this.monitorConnectionHandle, 0));
			overview.add(MtDBANative.getMonitorDataFileList());
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			this.monitorConnectionHandle = 0;
		}
		return overview;
	}

	/**
	 * Main method to get the monitoring connection of the database.
	 */
	public synchronized Vector<Object> monitorConnectionOverview() {
		Vector<Object> overview = new Vector<Object>();
		try {
			if (this.monitorConnectionHandle == 0) {
				this.monitorConnectionHandle = MtDBANative
						.openMonitorConnection(this.getQualifiedName());
			}
			overview.add(MtDBANative.monitorConnections(
					this.monitorConnectionHandle, 0));
			overview.add(MtDBANative.getMonitorConnectionList());
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			this.monitorConnectionHandle = 0;
		}
		return overview;
	}

	/**
	 * Main method to get the monitoring transactions of the database.
	 */
	public synchronized Vector<Object> monitorTransactionsOverview() {
		Vector<Object> overview = new Vector<Object>();
		try {
			if (this.monitorConnectionHandle == 0) {
				this.monitorConnectionHandle = MtDBANative
						.openMonitorConnection(this.getQualifiedName());
			}
			overview.add(MtDBANative.monitorTransactions(
					this.monitorConnectionHandle, 0));
			overview.add(MtDBANative.getMonitorTransactionList());
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			this.monitorConnectionHandle = 0;
		}
		return overview;
	}

	/**
	 * Main method to get the monitoring activity of the database.
	 */
	public synchronized MtDBAMonActivityInfo monitorActivityOverview() {
		MtDBAMonActivityInfo monAct = null;
		try {
			if (this.monitorConnectionHandle == 0) {
				this.monitorConnectionHandle = MtDBANative
						.openMonitorConnection(this.getQualifiedName());
			}
			monAct = MtDBANative.monitorActivity(
					this.monitorConnectionHandle, 0);
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			this.monitorConnectionHandle = 0;
		}
		return monAct;
	}

	/**
	 * Starts and stops the SQL activity monitoring (recording).
	 * 
	 * @param enableMonitor
	 *            true to start monitoring, false to stop it.
	 */
	public synchronized void monitorSalRecord(boolean enableMonitor) {
		try {
			if (this.monitorConnectionHandle == 0) {
				this.monitorConnectionHandle = MtDBANative
						.openMonitorConnection(this.getQualifiedName());
			}
			MtDBANative.monitorSalRecord(this.monitorConnectionHandle,
					enableMonitor);
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			this.monitorConnectionHandle = 0;
		}
	}

	/**
	 * Returns the state of SQL activity monitoring.
	 * 
	 * @return the status of SQL activity monitoring.
	 */
	public synchronized MtDBAMonSalState monitorSalState() {
		MtDBAMonSalState monSalState = null;
		try {
			if (this.monitorConnectionHandle == 0) {
				this.monitorConnectionHandle = MtDBANative
						.openMonitorConnection(this.getQualifiedName());
			}
			monSalState = MtDBANative.monitorSalState(
					this.monitorConnectionHandle);
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			this.monitorConnectionHandle = 0;
		}
		return monSalState;
	}

	/**
	 * Gets the SQL activity monitoring information.
	 * 
	 * @return a vector holding the SQL activity info state followed by the SQL
	 *         activity info list, empty on error.
	 */
	public synchronized Vector<Object> monitorSalInfo(int tempo, int nbInfo) {
		Vector<Object> monSalInfos = new Vector<Object>();
		MtDBAMonSalInfo[] salTable;
		try {
			if (this.monitorConnectionHandle == 0) {
				this.monitorConnectionHandle = MtDBANative
						.openMonitorConnection(this.getQualifiedName());
			}
			salTable = MtDBANative.monitorSalInfo(
					this.monitorConnectionHandle, tempo, nbInfo);
			// The vector holds the state first and the table second. It stays empty when the call
			// fails.
			monSalInfos.add(MtDBANative.getMonitorSalInfoState());
			monSalInfos.add(salTable);
		} catch (MtDBAException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			this.monitorConnectionHandle = 0;
		}
		return monSalInfos;
	}

	/**
	 * Returns the port monitoring monitor number.
	 * <p>
	 * 
	 * @return the port monitoring monitor number.
	 */
	public int getPortmonNumber() {
		return this.hostManager.getTcpPortMonitorNumber();
	}

	// MtSQL INTERFACE METHODS

	/**
	 * Forwards the statement to the query executor in order to execute it.
	 * <p>
	 * 
	 * @param statement
	 *            the query statement to execute.
	 * @param databaseSnapshot
	 *            the name of the database snapshot to execute against or null
	 *            for the current version of the database.
	 * @param namespace
	 *            the SQL current namespace.
	 * 
	 * @exception Exception
	 *                if the execution failed.
	 */
	public boolean execute(String statement, String databaseSnapshot,
			String namespace, boolean rawMode, boolean isScript,
			boolean executeScript) throws Exception {
		boolean update = this.queryExecutor.execute(statement,
				databaseSnapshot, namespace, rawMode, isScript, executeScript);
		// The log is written only when execute returns without an exception.
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Execute query", this
						.getQualifiedName()));
		return update;
	}

	/**
	 * Forwards the statement to the query executor in order to parse it.
	 * <p>
	 * 
	 * @param statement
	 *            the query statement to parse.
	 * @param databaseSnapshot
	 *            the name of the database snapshot or null for the current
	 *            version of the database.
	 * @param namespace
	 *            the name of the database namespace to parse statement within.
	 * 
	 * @return the parse result of the query executor.
	 * 
	 * @exception Exception
	 *                if the parsing failed.
	 */
	public int parse(String statement, String databaseSnapshot,
			String namespace, boolean isLocal, boolean isScript)
			throws Exception {
		int pos = this.queryExecutor.parse(statement, databaseSnapshot,
				namespace, isLocal, isScript);
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Parse query", this
						.getQualifiedName()));
		return pos;
	}

	/**
	 * Forwards the query to the query executor in order to execute it and
	 * wraps the data within a query result set.
	 * <p>
	 * 
	 * @param statement
	 *            the query statement to execute.
	 * @param databaseSnapshot
	 *            the name of the database snapshot or null for the current
	 *            version of the database.
	 * 
	 * @return the query result set upon the queries results.
	 * 
	 * @exception SQLException
	 *                if the statement cannot be run.
	 */
	public SQLQueryExecutor.QueryResultSet executeQuery(String statement,
			String databaseSnapshot, String namespace, boolean executeScript)
			throws SQLException {
		return this.queryExecutor.executeQuery(statement, databaseSnapshot,
				namespace, executeScript);
	}

	/**
	 * Cancels a running statement or query.
	 * <p>
	 * 
	 * @exception Exception
	 *                if any SQL exception occurs.
	 */
	public void cancelRunningQuery() throws Exception {
		this.queryExecutor.cancelRunningQuery();
		EMLogManager.logMessage(String.format(
				"EM-I-EXECUTED, Completed operation %s on %s", "Cancel running query",
				this.getQualifiedName()));
	}

	/**
	 * Returns the class result set of the query executor.
	 * 
	 * @return the class result set.
	 */
	public String getClassResultSet() {
		return this.queryExecutor.getClassResultSet();
	}

	/**
	 * Sets the class result set of the query executor.
	 * 
	 * @param classResultSet
	 *            the class result set.
	 */
	public void setClassResultSet(String classResultSet) {
		this.queryExecutor.setClassResultSet(classResultSet);
	}

	/**
	 * Returns the SQL session parameter.
	 * <p>
	 * 
	 * @param index
	 *            index of SQL session parameter.
	 */
	public Object getParamValue(int index) {
		return this.queryExecutor.getParamValue(index);
	}

	/**
	 * Returns the result set of the last query execution.
	 * 
	 * @return the query result set of the last execution.
	 */
	public SQLQueryExecutor.QueryResultSet getQueryResultSet() {
		return this.queryExecutor.getQueryResultSet();
	}

	/**
	 * Returns the update count of the last statement execution.
	 * 
	 * @return the SQL update count.
	 */
	public long getUpdateCount() {
		return this.queryExecutor.getUpdateCount();
	}

	/**
	 * Returns the row count of the last statement or query execution.
	 * 
	 * @return the row count.
	 */
	public long getRowCount() {
		return this.queryExecutor.getRowCount();
	}

	/**
	 * Returns the number of rows qualified by the last query execution.
	 * 
	 * @return the number of qualified rows.
	 */
	public long getQualifiedRowCount() {
		return this.queryExecutor.getQualifiedRowCount();
	}

	/**
	 * Returns the type of the result of the last execution.
	 * 
	 * @return the result type.
	 */
	public int getResultType() {
		return this.queryExecutor.getResultType();
	}

	/**
	 * Returns the statement method of the last execution.
	 * 
	 * @return the statement method.
	 */
	public String getStmtMethod() {
		return this.queryExecutor.getStmtMethod();
	}

	/**
	 * Returns the stack trace of the statement method of the last execution.
	 * 
	 * @return the stack trace upon the method execution.
	 */
	public String getStmtMethodExecutionStackTrace() {
		return this.queryExecutor.getStmtMethodExecutionStackTrace();
	}

	/**
	 * Returns the error position of the last statement execution.
	 * 
	 * @return the error position.
	 */
	public int getErrorPosition() {
		return this.queryExecutor.getErrorPosition();
	}

	/**
	 * Returns the compilation time of the last statement execution.
	 * 
	 * @return the compilation time of the statement execution.
	 */
	public long getCompilationTiming() {
		return this.queryExecutor.getCompilationTiming();
	}

	/**
	 * Returns the execution time of the last statement execution.
	 * 
	 * @return the execution time of the query.
	 */
	public long getExecutionTiming() {
		return this.queryExecutor.getExecutionTiming();
	}

	/**
	 * Returns the projection time of the last statement execution.
	 * 
	 * @return the projection time of the query.
	 */
	public long getProjectionTiming() {
		return this.queryExecutor.getProjectionTiming();
	}

	/**
	 * Indicates the type of the result set of the query executor.
	 * 
	 * @return true for an object collection result set or false for a result
	 *         set.
	 */
	public boolean isObjectCollectionResultSet() {
		return this.queryExecutor.isObjectCollectionResultSet();
	}

	// SCHEMA INTERFACE METHODS

	/**
	 * Loads the instance statistics of the classes of a namespace, each entry
	 * holding the class full name, whether it has subclasses, its instance
	 * number and its own instance number.
	 * 
	 * @param databaseSnapshot
	 *            the database snapshot or null for the latest version.
	 * @param namespace
	 *            the namespace full name.
	 * @param isLocal
	 *            true to select the classes by namespace name prefix.
	 * @param refresh
	 *            true to reload the statistics, false to return the cached
	 *            ones.
	 * 
	 * @exception Exception
	 *                if any SQL exception occurs.
	 */
	Vector<Object[]> getSchemaStatistics(String databaseSnapshot,
			String namespace, boolean isLocal, boolean refresh)
			throws Exception {
		Vector<Object[]> statistics = new Vector<Object[]>();
		try {
			// Without refresh only the cache is read. The result is an empty vector when nothing
			// is cached for the snapshot, and null when the snapshot is cached but this namespace
			// is not.
			if (refresh) {
				Vector<String[]> snapshotNamespaces = this.getSchemaNamespaces(
						databaseSnapshot, false);
				String[] mtOids = snapshotNamespaces
						.get(NS_SCHEMA_OIDS);
				String[] mtFullnames = snapshotNamespaces
						.get(NS_SCHEMA_NAMES);
				int index = 0;
				// The namespace is found by its full name in the list whose index 0 is Root, so
				// the root namespace resolves to a null OID.
				while (index < mtFullnames.length
						&& !namespace.equals(mtFullnames[index])) {
					index++;
				}
				String namespaceOid = mtOids[index];
				StringBuilder queryCommand = new StringBuilder("");
				// With isLocal, classes are selected by a full-name prefix through LOCATE(...) =
				// 1, which includes classes of nested namespaces. Otherwise only the classes
				// attached directly to the namespace OID are selected.
				if (isLocal) {
					queryCommand.append("SELECT UNFILTERED MtName, MtFullName,"
							+ " COUNT(MtSubClasses) FROM Mtclass c WHERE c"
							+ ".isPredefinedObject() = FALSE");
					if (namespaceOid != null) {
						queryCommand.append(" AND LOCATE('").append(namespace)
								.append("' ,c.MtFullName) = 1 ");
					}
					queryCommand.append(" ORDER BY MtFullName");
				} else {
					if (namespaceOid != null) {
						queryCommand.append("SELECT UNFILTERED MtName,"
								+ " MtFullName, COUNT(MtSubClasses)"
								+ " FROM Mtclass c WHERE c.isPredefinedObject() = FALSE"
								+ " AND c.MtNamespaceClassOf.MtOid = ");
						queryCommand.append(namespaceOid).append(
								" ORDER BY MtFullName");
					} else {
						queryCommand
								.append("SELECT UNFILTERED MtName, MtFullName,"
										+ " COUNT(MtSubClasses) FROM Mtclass c WHERE c.isP"
										+ "redefinedObject() = FALSE AND c.MtNamespaceClassOf IS NULL"
										+ " ORDER BY MtFullName");
					}
				}
				SQLQueryExecutor.QueryResultSet qresult = this.executeQuery(queryCommand
						.toString(), databaseSnapshot, null, false);
				int nbClass = qresult.getTotalRowCount();
				if (nbClass > 0) {
					MtDatabase connection = null;
					String className;
					String fullClassName;
					try {
						MtClass mtClass;
						MtSQLValue[] classParams;
						boolean hasSubclasses;
						int instanceNumber;
						int newInstanceNumber;
						connection = this.setDatabaseContext(
								DBContextMode.VERSION, databaseSnapshot, null);
						for (int rowCount = 0; rowCount < nbClass; rowCount++) {
							classParams = qresult.getRow(rowCount);
							className = (String) classParams[0].value;
							fullClassName = (String) classParams[1].value;
							Number subclassCount = (Number) classParams[2].value;
							// A null subclass count is treated as no subclasses.
							hasSubclasses = subclassCount != null
									&& subclassCount.intValue() > 0 ? true
									: false;
							mtClass = MtClass.get(connection,
									fullClassName);
							instanceNumber = newInstanceNumber = (int) mtClass
									.getInstanceNumber();
							// The own instance count is fetched only for a class that has
							// subclasses and instances. In every other case it equals the total
							// count.
							if (hasSubclasses && instanceNumber > 0) {
								newInstanceNumber = (int) mtClass
										.getOwnInstanceNumber();
							}
							Object[] completeClassName = new Object[4];
							completeClassName[0] = fullClassName;
							completeClassName[1] = new Boolean(hasSubclasses);
							completeClassName[2] = new Integer(instanceNumber);
							completeClassName[3] = new Integer(
									newInstanceNumber);
							statistics.add(completeClassName);
						}
					} catch (MtException mtException) {
						throw mtException;
					} finally {
						try {
							if (connection != null) {
								// The version access is ended before checkin because
								// clearDatabaseContext does not end it. Errors raised here are
								// ignored.
								connection.endVersionAccess();
								this.clearDatabaseContext(connection);
							}
						} catch (Exception e) {
						}
					}
				}
				// Statistics are cached under "Latest Version" when no snapshot is given, so
				// refresh and cached reads use the same key.
				if (databaseSnapshot == null) {
					databaseSnapshot = LATEST_VERSION_NAME;
				}
				Hashtable<String, Vector<Object[]>> databaseTable = this.dataStatisticsCache
						.get(databaseSnapshot);
				if (databaseTable == null) {
					databaseTable = new Hashtable<String, Vector<Object[]>>();
					this.dataStatisticsCache.put(databaseSnapshot,
							databaseTable);
				}
				// A refresh replaces only this namespace's entry. Other namespaces of the snapshot
				// keep their cached statistics.
				databaseTable.put(namespace, statistics);
			} else {
				if (databaseSnapshot == null) {
					databaseSnapshot = LATEST_VERSION_NAME;
				}
				Hashtable<String, Vector<Object[]>> databaseTable = this.dataStatisticsCache
						.get(databaseSnapshot);
				if (databaseTable != null) {
					statistics = databaseTable.get(namespace);
				}
			}
			return statistics;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the query descriptor associated to the queryName specific to a
	 * database snapshot.
	 * 
	 * @return the descriptor associated to the query name.
	 */
	SQLQueryExecutor.QueryDescriptor getQueryDescriptor(
			String databaseSnapshot, String classname, String queryName) {
		return this.queryExecutor.getQDM().get(databaseSnapshot, classname,
				queryName);
	}

	/**
	 * Return the table of all the database snapshot names of this database,
	 * starting with the latest version name.
	 */
	public String[] getDBSnapshots() {
		MtDBASaveTimeInfo[] savedTimes = this.getSaveTimesList();
		int i, nbrSnapshot = 1;
		// With no snapshot list (the database is not online, or the list failed), the result holds
		// only the latest version name.
		if (savedTimes != null) {
			nbrSnapshot += savedTimes.length;
		}
		String[] snapshotsList = new String[nbrSnapshot];
		snapshotsList[0] = LATEST_VERSION_NAME;
		for (i = 1; i < nbrSnapshot; i++) {
			// getSaveTimesList sorts by name in ascending order. Filling from the end reverses
			// that order, so [a, b, c] becomes [Latest Version, c, b, a].
			snapshotsList[i] = savedTimes[nbrSnapshot - 1 - i].name;
		}
		return snapshotsList;
	}

	private long getLatestSchemaLtime() {
		MtDatabase connection = null;
		long latestLtime = 0;
		try {
			connection = this.setDatabaseContext();
			// The schema version serves as the logical time that every schema cache compares
			// against.
			latestLtime = connection.getSchemaVersion();
		} catch (Exception e) {
			// On failure every stored ltime mark is reset and 0 is returned. Because 0 always
			// counts as changed, the next schema read reloads its data.
			this.latestLoadedSchemaNsLtime = 0;
			this.latestCheckedSchemaLtime = new long[] { 0, 0 };
			this.latestLoadedMethodSchemaLtimeCache.clear();
			EMLogManager.logTrace(e, this.getQualifiedName());
		} finally {
			if (connection != null) {
				this.clearDatabaseContext(connection);
			}
		}
		return latestLtime;
	}

	private boolean hasLtimeChanged(long ltime, long previousLtime) {
		// An ltime of 0 means unknown and always counts as changed. For example (0, 0) gives true,
		// (15, 15) gives false and (16, 15) gives true.
		return ltime == 0 || ltime != previousLtime;
	}

	/**
	 * mode indexes latestCheckedSchemaLtime: SCHEMA_SCHEMA (0) or SCHEMA_QUERY (1). Each mode
	 * keeps its own last-seen value, so a single schema change is reported once to each mode. Any
	 * value from SCHEMA_MAX upward falls outside the array.
	 */
	public boolean hasSchemaChanged(int mode) {
		boolean changed = false;
		long latestSchemaLtime = this.getLatestSchemaLtime();
		if (this.hasLtimeChanged(latestSchemaLtime,
				this.latestCheckedSchemaLtime[mode])) {
			this.latestCheckedSchemaLtime[mode] = latestSchemaLtime;
			changed = true;
		}
		return changed;
	}

	/**
	 * Only the ltime marks are reset. The class and object-name caches keep the ltime stored in
	 * their own entries and are revalidated against those values.
	 */
	public void resetSchemaCache() {
		this.latestLoadedSchemaNsLtime = 0;
		this.latestCheckedSchemaLtime = new long[] { 0, 0 };
		this.latestLoadedMethodSchemaLtimeCache.clear();
	}

	private String[] loadSchemaClasses(String databaseSnapshot,
			String namespace, long latestLtime) {
		String[] classes = null;
		StringBuilder queryCommand = new StringBuilder("");
		try {
			Vector<String[]> snapshotNamespaces = this.getSchemaNamespaces(
					databaseSnapshot, false);
			String[] mtOids = snapshotNamespaces.get(NS_SCHEMA_OIDS);
			String[] mtFullnames = snapshotNamespaces
					.get(NS_SCHEMA_NAMES);
			int index = 0;
			while (index < mtFullnames.length
					&& !namespace.equals(mtFullnames[index])) {
				index++;
			}
			String namespaceOid = mtOids[index];
			// Meta schema classes are excluded. Only classes directly in the namespace are listed,
			// not those of nested namespaces.
			queryCommand.append("SELECT MtName FROM Mtclass c WHERE c.isMetaSchema() = FALSE");
			if (namespaceOid != null) {
				queryCommand.append(" AND c.MtNamespaceClassOf.MtOid = ");
				queryCommand.append(namespaceOid);
			} else {
				queryCommand.append(" AND c.MtNamespaceClassOf IS NULL");
			}
			queryCommand.append(" ORDER BY MtName");
			SQLQueryExecutor.QueryResultSet snapshotClasses = this.queryExecutor.executeQuery(
					queryCommand.toString(), databaseSnapshot, null, false);
			int snapshotNbClass = snapshotClasses.getTotalRowCount();
			if (snapshotNbClass > 0) {
				classes = new String[snapshotNbClass];
				for (int rowCount = 0; rowCount < snapshotNbClass; rowCount++) {
					classes[rowCount] = (String) snapshotClasses
							.getRow(rowCount)[0].value;
				}
			}
		} catch (Exception e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
		}
		// A failed query or a namespace without classes returns null and stores nothing, so the
		// next call runs the query again.
		if (classes != null) {
			Hashtable<String, Vector<Object>> classesHash = this.snapshotSchemaClassesCache
					.get(databaseSnapshot);
			if (classesHash == null) {
				classesHash = new Hashtable<String, Vector<Object>>();
				this.snapshotSchemaClassesCache.put(databaseSnapshot,
						classesHash);
			}
			Vector<Object> newClassesVector = new Vector<Object>();
			// Cache entry layout read by getSchemaClasses: index 0 holds the Long ltime, index 1
			// the String[] of class names.
			newClassesVector.add(Long.valueOf(latestLtime));
			newClassesVector.add(classes);
			classesHash.put(namespace, newClassesVector);
		}
		return classes;
	}

	public String[] getSchemaClasses(String databaseSnapshot, String namespace) {
		Vector<Object> classesVector = null;
		String[] classes = null;
		// Latest-version entries are checked against the current schema ltime. Entries of a named
		// snapshot are stored with ltime 0 and are never checked again once loaded.
		if (databaseSnapshot == null
				|| databaseSnapshot.equals(LATEST_VERSION_NAME)) {
			long latestLtime = this.getLatestSchemaLtime();
			if (databaseSnapshot == null) {
				// The null name is mapped to the latest version name only after the ltime has been
				// read, so null and "Latest Version" share one cache entry.
				databaseSnapshot = LATEST_VERSION_NAME;
			}
			Hashtable<String, Vector<Object>> classesHash = this.snapshotSchemaClassesCache
					.get(databaseSnapshot);
			if (classesHash != null) {
				classesVector = classesHash.get(namespace);
				if (classesVector != null) {
					classes = (String[]) classesVector.get(1);
				}
			}
			if (classes == null) {
				classes = this.loadSchemaClasses(databaseSnapshot, namespace,
						latestLtime);
			} else {
				if (this.hasLtimeChanged(latestLtime, ((Long) classesVector
						.get(0)).longValue())) {
					classes = this.loadSchemaClasses(databaseSnapshot,
							namespace, latestLtime);
				}
			}
		} else {
			Hashtable<String, Vector<Object>> classesHash = this.snapshotSchemaClassesCache
					.get(databaseSnapshot);
			if (classesHash != null) {
				Vector<Object> snapshotClasses = classesHash.get(namespace);
				if (snapshotClasses != null) {
					classes = (String[]) snapshotClasses.get(1);
				}
			}
			if (classes == null) {
				classes = this.loadSchemaClasses(databaseSnapshot, namespace,
						0);
			}
		}
		return classes;
	}

	private String[] loadSchemaObjectNames(String objectClassName, long ltime) {
		String[] names = null;
		StringBuilder queryCommand = new StringBuilder("");
		int nbrName = 0;
		try {
			// objectClassName is placed into the query text as given. The query always runs on the
			// latest version, because the snapshot argument is null.
			queryCommand.append("SELECT MtName FROM ");
			queryCommand.append(objectClassName);
			queryCommand.append(" ORDER BY MtName");
			SQLQueryExecutor.QueryResultSet objectNames = this.queryExecutor.executeQuery(
					queryCommand.toString(), null, null, false);
			nbrName = objectNames.getTotalRowCount();
			names = new String[nbrName];
			for (int row = 0; row < nbrName; row++) {
				names[row] = (String) objectNames.getRow(row)[0].value;
			}
		} catch (Exception e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
		}
		// A successful query is cached even when it returns no rows, so an empty array is kept and
		// revalidated by ltime like any other entry.
		if (names != null) {
			Vector<Object> namesObject = new Vector<Object>();
			namesObject.add(Long.valueOf(ltime));
			namesObject.add(names);
			this.schemaObjectNameCache.put(objectClassName, namesObject);
		}
		return names;
	}

	public String[] getSchemaObjectNames(String objectClassName) {
		String[] names = null;
		Vector<Object> namesObject = null;
		long latestLtime = this.getLatestSchemaLtime();
		namesObject = this.schemaObjectNameCache.get(objectClassName);
		if (namesObject != null) {
			names = (String[]) namesObject.get(1);
		}
		if (names == null) {
			names = this.loadSchemaObjectNames(objectClassName, latestLtime);
		} else {
			if (this.hasLtimeChanged(latestLtime, ((Long) namesObject.get(0))
					.longValue())) {
				names = this.loadSchemaObjectNames(objectClassName, latestLtime);
			}
		}
		return names;
	}

	public String[] getSchemaNamespaceNames() {
		return getSchemaObjectNames("MtNamespace");
	}

	public String[] getSchemaClassNames() {
		return getSchemaObjectNames("MtClass");
	}

	public String[] getSchemaAttributeNames() {
		return getSchemaObjectNames("MtAttribute");
	}

	public String[] getSchemaRelationshipNames() {
		return getSchemaObjectNames("MtRelationship");
	}

	public String[] getSchemaMethodNames() {
		return getSchemaObjectNames("MtMethod");
	}

	/**
	 * Loads the OIDs and full names of the namespaces of a snapshot, preceded
	 * by the root namespace, and caches them under the snapshot name.
	 * <p>
	 * 
	 * @param snapshotName
	 *            the name of the database snapshot
	 * @param recurse
	 *            true to load the predefined namespaces, false to load the
	 *            other ones.
	 * @return a vector holding the OIDs array and the full names array.
	 */
	private Vector<String[]> loadSchemaNamespaces(String snapshotName,
			boolean recurse) {
		Vector<String[]> snapshotNamespaces = new Vector<String[]>();
		try {
			String queryCommand = "SELECT MtOid, MtFullName FROM MtNamespace c"
					+ " WHERE c.isPredefinedObject() = "
					+ (recurse ? "TRUE" : "FALSE") + " ORDER BY MtFullName";
			SQLQueryExecutor.QueryResultSet qresult = this.queryExecutor.executeQuery(
					queryCommand, snapshotName, null, false);
			int totalRowCount = qresult.getTotalRowCount();
			// The arrays hold one slot more than the result rows. Slot 0 is the root namespace
			// with a null OID, so rows "A" and "A.B" give OIDs [null, oidA, oidAB] and names
			// [Root, A, A.B].
			String[] snapshotOids = new String[totalRowCount + 1];
			String[] snapshotFullnames = new String[totalRowCount + 1];
			snapshotOids[0] = null;
			snapshotFullnames[0] = NS_ROOT_NAME;
			for (int index = 0; index < totalRowCount; index++) {
				MtSQLValue[] params = qresult.getRow(index);
				snapshotOids[index + 1] = (String) params[0].value;
				snapshotFullnames[index + 1] = (String) params[1].value;
			}
			snapshotNamespaces.add(snapshotOids);
			snapshotNamespaces.add(snapshotFullnames);
		} catch (Exception e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
			// A failed query returns an empty vector and caches nothing, so the next read loads
			// again.
			return snapshotNamespaces;
		}
		this.snapshotSchemaNamespacesCache.put(snapshotName,
				snapshotNamespaces);
		return snapshotNamespaces;
	}

	/**
	 * Return the namespaces of a particular snapshot, reloaded for the latest
	 * version if the schema has changed since the last load.
	 * <p>
	 * 
	 * @param snapshotName
	 *            the name of the database snapshot.
	 * @param recurse
	 *            true to load the predefined namespaces, false to load the
	 *            other ones.
	 * @return a vector holding the OIDs array and the full names array.
	 */
	Vector<String[]> getSchemaNamespaces(String snapshotName,
			boolean recurse) {
		Vector<String[]> snapshotNamespaces = null;
		if (snapshotName == null
				|| snapshotName.equals(LATEST_VERSION_NAME)) {
			long latestLtime = this.getLatestSchemaLtime();
			if (snapshotName == null) {
				snapshotName = LATEST_VERSION_NAME;
			}
			// All latest-version namespaces share one ltime mark, latestLoadedSchemaNsLtime. Named
			// snapshots are loaded once and then always served from the cache.
			if (this.hasLtimeChanged(latestLtime,
					this.latestLoadedSchemaNsLtime)) {
				snapshotNamespaces = this.loadSchemaNamespaces(snapshotName,
						recurse);
				if (!snapshotNamespaces.isEmpty())
					this.latestLoadedSchemaNsLtime = latestLtime;
			} else {
				snapshotNamespaces = this.snapshotSchemaNamespacesCache
						.get(snapshotName);
			}
		} else {
			snapshotNamespaces = this.snapshotSchemaNamespacesCache
					.get(snapshotName);
			if (snapshotNamespaces == null) {
				snapshotNamespaces = this.loadSchemaNamespaces(snapshotName,
						recurse);
			}
		}
		return snapshotNamespaces;
	}

	/**
	 * Loads the method descriptors of a class from the latest version, the
	 * instance methods first and the static ones after, and caches them.
	 * <p>
	 * 
	 * @param className
	 *            the name of Matisse class.
	 * 
	 * @return the table of all the method components of a class
	 */
	Object[][] loadMethodComponents(String className) {
		// A null snapshot reads the methods from the latest version.
		Object[][] tempMethodTable = this.getAllClassComponents(null,
				className, "MtMethod");
		if (tempMethodTable != null) {
			Vector<Object[]> staticMethods = new Vector<Object[]>();
			Vector<Object[]> instanceMethods = new Vector<Object[]>();
			for (int i = 0; i < tempMethodTable.length; i++) {
				String methodName = (String) tempMethodTable[i][1];
				String mname = (String) tempMethodTable[i][2];
				Object[] clsDesc = (Object[]) tempMethodTable[i][5];
				// Index 5 of a row is SCH_OBJS_DSC_PROPS. Index 1 of the method properties is the
				// static flag, SCH_MTH_DSC_STIC.
				boolean staticFlag = ((Boolean) clsDesc[1]).booleanValue();
				if (staticFlag) {
					staticMethods.add(tempMethodTable[i]);
				} else {
					instanceMethods.add(tempMethodTable[i]);
				}
			}
			int mthCpt = 0;
			// The table is rewritten in place with instance methods first and static methods
			// after, each group keeping its original order: [s1, i1, s2, i2] becomes [i1, i2, s1,
			// s2]. Together the two groups hold exactly the rows of the table, so it is filled
			// completely.
			for (int i = 0; i < instanceMethods.size()
					&& mthCpt < tempMethodTable.length; i++) {
				tempMethodTable[mthCpt] = instanceMethods.get(i);
				mthCpt++;
			}
			for (int i = 0; i < staticMethods.size()
					&& mthCpt < tempMethodTable.length; i++) {
				tempMethodTable[mthCpt] = staticMethods.get(i);
				mthCpt++;
			}
			this.methodSchemaCache.put(className, tempMethodTable);
		}
		return tempMethodTable;
	}

	/**
	 * Gets the method descriptors of a class, reloaded if the schema has
	 * changed since the last load.
	 * 
	 * @param className
	 *            the name of the class
	 */
	public Object[][] getMethodComponents(String className) {
		Object[][] methodComp = (Object[][]) null;
		long latestLtime = this.getLatestSchemaLtime();
		// A class that was never loaded compares against 0, which always counts as changed and
		// forces a load.
		if (this.hasLtimeChanged(latestLtime,
				(this.latestLoadedMethodSchemaLtimeCache.get(className) != null ? (this.latestLoadedMethodSchemaLtimeCache
						.get(className)).longValue()
						: 0))) {
			methodComp = this.loadMethodComponents(className);
			// Save last ltime for a rebuilt table
			this.latestLoadedMethodSchemaLtimeCache.put(className,
					Long.valueOf(latestLtime));
		} else {
			methodComp = this.methodSchemaCache.get(className);
		}
		return methodComp;
	}

	/**
	 * Gets all the the properties of the class with the specified classname.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            the name of the database snapshot from which the properties
	 *            are loaded
	 * @param className
	 *            the name of the class
	 * @param mode
	 *            the kind of properties wanted
	 * 
	 * @return a vector containing the properties
	 */
	public Vector<String> getAllClassProperties(String databaseSnapshot,
			String namespace, String className, int mode) {
		return this.queryExecutor.getAllClassProperties(databaseSnapshot,
				namespace, className, mode);
	}

	/**
	 * Returns the direct and inverse relationships of a Matisse class.
	 * <p>
	 * 
	 * @param metaClass
	 *            the Matisse class which relationships are wanted
	 * @param longVersion
	 *            whether to include the automatic inverse relationships
	 * @return the table of MtRelationship of the class
	 */
	static MtRelationship[] getAllClassRelationships(
			MtClass metaClass, boolean longVersion) {
		return getAllClassRelationships(metaClass, MtRelAccess.ALL,
				longVersion);
	}

	/**
	 * Returns the direct relationships, the inverse relationships or both of a
	 * Matisse class.
	 * <p>
	 * 
	 * @param metaClass
	 *            the Matisse class which relationships are wanted
	 * @param relAccess
	 *            whether to get direct, inverse or all types of relationships.
	 * @param longVersion
	 *            whether to include the automatic inverse relationships
	 * @return the table of MtRelationship of the class
	 */
	static MtRelationship[] getAllClassRelationships(
			MtClass metaClass, MtRelAccess relAccess,
			boolean longVersion) {
		MtRelationship[] mtRel = metaClass.getAllMtRelationships();
		MtRelationship[] mtInvRel = metaClass.getAllMtInverseRelationships();
		Vector<MtRelationship> allClsRel = new Vector<MtRelationship>();
		// Direct relationships are included unless INVERSE is requested, and inverse ones unless
		// DIRECT is requested. Direct ones always come first.
		if (relAccess != MtRelAccess.INVERSE) {
			for (int i = 0; i < mtRel.length; i++) {
				allClsRel.add(mtRel[i]);
			}
		}
		if (relAccess != MtRelAccess.DIRECT) {
			// With longVersion the automatic inverse relationships are kept. Otherwise they are
			// left out.
			if (longVersion) {
				for (int i = 0; i < mtInvRel.length; i++) {
					allClsRel.add(mtInvRel[i]);
				}
			} else {
				for (int i = 0; i < mtInvRel.length; i++) {
					if (!mtInvRel[i].getMtAutomatic()) {
						allClsRel.add(mtInvRel[i]);
					}
				}
			}
		}
		MtRelationship[] tempRel = allClsRel
				.toArray(new MtRelationship[allClsRel.size()]);
		return tempRel;
	}

	/**
	 * Gets the schema descriptors of the nested namespaces of a namespace
	 * followed by its schema objects of a given type.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            the name of the database snapshot
	 * @param namespace
	 *            the namespace name.
	 * @param type
	 *            the name of the object type
	 * @param isLocal
	 *            true for the user objects, false for the predefined ones.
	 * 
	 * @return the table containing the schema objects belonging to the
	 *         namespace, empty on error.
	 * 
	 * @exception MtException
	 *                if any MtException occurs
	 */
	public Object[][] getNamespaceComponents(String databaseSnapshot,
			String namespace, String type, boolean isLocal) {
		MtDatabase connection = null;
		Object[][] namespaceResults = (Object[][]) null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			MtNamespace currentNS = MtNamespace.get(connection,
					namespace);
			// Load Namespaces
			MtNamespace[] nested_namespaces = currentNS.getMtNamespaces();
			// The leading rows are reserved for nested namespaces: each getter receives their
			// count as startID and fills its rows after them.
			if ("MtClass".equals(type)) {
				namespaceResults = getClsSchemaObjects(databaseSnapshot, type,
						isLocal, nested_namespaces.length, DBMgrHelper
								.inCastMtOid(currentNS.getMtOid()));
			} else if ("MtMethod".equals(type)) {
				namespaceResults = getMthSchemaObjects(databaseSnapshot, type,
						isLocal, nested_namespaces.length, DBMgrHelper
								.inCastMtOid(currentNS.getMtOid()));
			} else if ("MtIndex".equals(type)) {
				namespaceResults = getIdxSchemaObjects(databaseSnapshot, type,
						isLocal, nested_namespaces.length, DBMgrHelper
								.inCastMtOid(currentNS.getMtOid()));
			} else if ("MtEntryPointDictionary".equals(type)) {
				namespaceResults = getEpdSchemaObjects(databaseSnapshot, type,
						isLocal, nested_namespaces.length, DBMgrHelper
								.inCastMtOid(currentNS.getMtOid()));
			} else {
				// Any other type gives a table holding only the nested namespaces.
				namespaceResults = new Object[nested_namespaces.length][SCH_OBJS_DSC_SIZE];
			}
			for (int row = 0; row < nested_namespaces.length; row++) {
				// OID
				namespaceResults[row][SCH_OBJS_DSC_OID] = DBMgrHelper
						.inCastMtOid(nested_namespaces[row].getMtOid());
				// NAM
				namespaceResults[row][SCH_OBJS_DSC_NAM] = nested_namespaces[row]
						.getMtName();
				// FULNAM
				namespaceResults[row][SCH_OBJS_DSC_FULNAM] = nested_namespaces[row]
						.getMtFullName();
				// CLSNAM
				namespaceResults[row][SCH_OBJS_DSC_CLSNAM] = "MtNamespace";
				// ICON
				namespaceResults[row][SCH_OBJS_DSC_ICON] = EMUiResources
						.getNamespaceIcon();
				// PROPS
				namespaceResults[row][SCH_OBJS_DSC_PROPS] = getNamespaceProperties(
						nested_namespaces[row], type);
			}
		} catch (MtException e) {
			// MtException propagates to the caller. Any other error gives an empty table.
			throw e;
		} catch (Exception e) {
			// Return an empty list
			namespaceResults = new Object[0][SCH_OBJS_DSC_SIZE];
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return namespaceResults;
	}

	/**
	 * Gets the schema descriptors of the attributes, relationships or methods
	 * of a class.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            the name of the database snapshot
	 * @param clsname
	 *            the name of the class
	 * @param type
	 *            the name of the component type
	 * 
	 * @return the table containing the components of a class, null for an
	 *         unknown type
	 * 
	 * @exception MtException
	 *                if any MtException occurs
	 */
	public Object[][] getAllClassComponents(String databaseSnapshot,
			String clsname, String type) {

		Object[][] classComp = (Object[][]) null;
		MtDatabase connection = null;
		MtClass metaClass;
		try {
			// Get a pool connection
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			metaClass = MtClass.get(connection, clsname);
			// A type other than the three handled below returns null.
			if (type.equals("MtAttribute")) {
				MtAttribute[] attTab = metaClass.getAllMtAttributes();
				classComp = new Object[attTab.length][SCH_OBJS_DSC_SIZE];
				for (int i = 0; i < attTab.length; i++) {
					String mname = attTab[i].getMtName();
					String fullname = attTab[i].getMtFullName();
					classComp[i][SCH_OBJS_DSC_OID] = DBMgrHelper
							.inCastMtOid(attTab[i].getMtOid());
					classComp[i][SCH_OBJS_DSC_NAM] = mname;
					classComp[i][SCH_OBJS_DSC_FULNAM] = fullname;
					classComp[i][SCH_OBJS_DSC_CLSNAM] = type;
					boolean isInherited = isAttributeInherited(metaClass,
							attTab[i]);
					classComp[i][SCH_OBJS_DSC_ICON] = isInherited ? EMUiResources
							.getAttributeInheritedIcon()
							: EMUiResources.getAttributeIcon();
					classComp[i][SCH_OBJS_DSC_PROPS] = getAttributeProperties(attTab[i]);
				}
			} else if (type.equals("MtRelationship")) {
				// Direct relationships come first, then the inverse ones without automatic
				// relationships. The row index i runs across both groups.
				MtRelationship[] relTab = getAllClassRelationships(metaClass,
						MtRelAccess.DIRECT, false);
				MtRelationship[] invRelTab = getAllClassRelationships(
						metaClass, MtRelAccess.INVERSE, false);
				int relNbr = relTab.length;
				int invRelNbr = invRelTab.length;
				classComp = new Object[relNbr + invRelNbr][SCH_OBJS_DSC_SIZE];
				int i = 0;
				for (int i2 = 0; i2 < relTab.length; i2++) {
					String mname = relTab[i2].getMtName();
					String fullname = relTab[i2].getMtFullName();
					classComp[i][SCH_OBJS_DSC_OID] = DBMgrHelper
							.inCastMtOid(relTab[i2].getMtOid());
					classComp[i][SCH_OBJS_DSC_NAM] = mname;
					classComp[i][SCH_OBJS_DSC_FULNAM] = fullname;
					classComp[i][SCH_OBJS_DSC_CLSNAM] = type;
					Object[] relProps = getRelationshipProperties(relTab[i2],
							false);
					boolean isInherited = isRelationshipInherited(metaClass,
							relTab[i2]);
					// Index 4 of the relationship properties is SCH_REL_DSC_ONEWAY, which is set
					// from the inverse relationship's automatic flag.
					boolean isOneWay = ((Boolean) relProps[4])
							.booleanValue();
					classComp[i][SCH_OBJS_DSC_ICON] = isInherited ? ((isOneWay) ? EMUiResources
							.getRelationshipOneWayInheritedIcon()
							: EMUiResources.getRelationshipInheritedIcon())
							: ((isOneWay) ? EMUiResources
									.getRelationshipOneWayIcon()
									: EMUiResources.getRelationshipIcon());
					classComp[i][SCH_OBJS_DSC_PROPS] = relProps;
					i++;
				}
				for (int i2 = 0; i2 < invRelTab.length; i2++) {
					String mname = invRelTab[i2].getMtName();
					String fullname = invRelTab[i2].getMtFullName();
					classComp[i][SCH_OBJS_DSC_OID] = DBMgrHelper
							.inCastMtOid(invRelTab[i2].getMtOid());
					classComp[i][SCH_OBJS_DSC_NAM] = mname;
					classComp[i][SCH_OBJS_DSC_FULNAM] = fullname;
					classComp[i][SCH_OBJS_DSC_CLSNAM] = type;
					Object[] relProps = getRelationshipProperties(
							invRelTab[i2], true);
					boolean isOneWay = ((Boolean) relProps[4])
							.booleanValue();
					boolean isInherited = isRelationshipInherited(metaClass,
							invRelTab[i2]);
					classComp[i][SCH_OBJS_DSC_ICON] = isInherited ? ((isOneWay) ? EMUiResources
							.getRelationshipOneWayInheritedIcon()
							: EMUiResources.getRelationshipInheritedIcon())
							: ((isOneWay) ? EMUiResources
									.getRelationshipOneWayIcon()
									: EMUiResources.getRelationshipIcon());
					classComp[i][SCH_OBJS_DSC_PROPS] = relProps;
					i++;
				}
			} else if (type.equals("MtMethod")) {
				MtMethod[] methodTab = metaClass.getAllMtMethods();
				classComp = new Object[methodTab.length][SCH_OBJS_DSC_SIZE];
				for (int i = 0; i < classComp.length; i++) {
					MtMethod methodToTreat = methodTab[i];
					String mname = methodToTreat.getMtName();
					classComp[i][SCH_OBJS_DSC_OID] = DBMgrHelper
							.inCastMtOid(methodToTreat.getMtOid());
					classComp[i][SCH_OBJS_DSC_NAM] = mname;
					// A method row uses its short name as its full name as well.
					classComp[i][SCH_OBJS_DSC_FULNAM] = mname;
					classComp[i][SCH_OBJS_DSC_CLSNAM] = type;
					Object[] methodProps = getMethodProperties(methodToTreat);
					boolean isStatic = ((Boolean) methodProps[1])
							.booleanValue();
					boolean isInherited = isMethodInherited(metaClass,
							methodToTreat);
					classComp[i][SCH_OBJS_DSC_ICON] = isStatic ? ((isInherited) ? EMUiResources
							.getMethodStaticInheritedIcon()
							: EMUiResources.getMethodStaticIcon())
							: ((isInherited) ? EMUiResources
									.getMethodInheritedIcon()
									: EMUiResources.getMethodIcon());
					classComp[i][SCH_OBJS_DSC_PROPS] = methodProps;
				}
			}
		} catch (MtException e) {
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return classComp;
	}

	/**
	 * Computes the number of attributes and the number of relationships of the
	 * class of an object.
	 * 
	 * @param databaseSnapshot
	 *            the name of the database snapshot
	 * @param objectOid
	 *            the object OID
	 */
	public int[] getObjectPropertyNumber(String databaseSnapshot, long objectOid) {
		MtObject object;
		MtDatabase connection = null;
		int[] propNumbers = { 0, 0 };
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			// The counts come from the class's successors on the MtAttributes and MtRelationships
			// relationships, not from getAllMtAttributes as in the other readers.
			MtClass metaClass = object.getMtClass();
			// Load Attributes
			propNumbers[0] = metaClass
					.getSuccessorSize(MtRelationship.get(
									connection, "MtAttributes"));
			// Load Relationships
			propNumbers[1] = metaClass
					.getSuccessorSize(MtRelationship.get(
									connection, "MtRelationships"));
		} catch (MtException e) {
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return propNumbers;
	}

	/**
	 * Retrieves the OIDs of the attributes and relationships of the class of
	 * an object.
	 * 
	 * @param databaseSnapshot
	 *            the name of the database snapshot
	 * @param objectOid
	 *            the object OID
	 */
	public Object[] getObjectPropertyOIDs(String databaseSnapshot,
			long objectOid) {
		MtObject object;
		MtDatabase connection = null;
		long oid;
		Object[] propOIDs = new Object[2];
		long[] attributeOIDs = null;
		long[] relationshipOIDs = null;
		try {
			// Get a pool connection
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			MtClass metaClass = object.getMtClass();
			// Load Attributes OIDs
			MtAttribute[] mtAttrs = metaClass.getAllMtAttributes();
			// A class without attributes leaves a null array, not an empty one. The relationship
			// array below works the same way.
			if (mtAttrs.length > 0) {
				attributeOIDs = new long[mtAttrs.length];
				for (int attCpt = 0; attCpt < mtAttrs.length; attCpt++) {
					oid = DBMgrHelper.inCastMtOid(mtAttrs[attCpt]
							.getMtOid());
					attributeOIDs[attCpt] = oid;
				}
			}
			propOIDs[0] = attributeOIDs;
			// Load Relationships OIDs
			MtRelationship[] mtRels = getAllClassRelationships(metaClass, false);
			if (mtRels.length > 0) {
				relationshipOIDs = new long[mtRels.length];
				for (int relCpt = 0; relCpt < mtRels.length; relCpt++) {
					oid = DBMgrHelper.inCastMtOid(mtRels[relCpt]
							.getMtOid());
					relationshipOIDs[relCpt] = oid;
				}
			}
			propOIDs[1] = relationshipOIDs;

		} catch (MtException e) {
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return propOIDs;
	}

	/**
	 * Gets the list elements of a Matisse attribute attx of list type type,
	 * converted to java objects; null for other types.
	 */
	protected Object[] getListElements(MtObject object, MtAttribute attx,
			int type) {
		Object[] listValue = null;
		int idx;
		Long sizeList = 0L;
		// For each list type the size is read, a primitive array is filled from offset 0 and then
		// boxed. A type outside these cases returns null. The size is narrowed to int.
		switch (type) {
		case 11: // boolean list
			sizeList = new Long(object.getListSize(attx));
			boolean[] booleans = new boolean[sizeList.intValue()];
			object.getBooleansElements(attx, booleans, booleans.length, 0);
			Boolean[] booleansObj = new Boolean[booleans.length];
			for (idx = 0; idx < booleans.length; idx++) {
				booleansObj[idx] = booleans[idx];
			}
			listValue = booleansObj;
			break;
		case 47: // integer list
			sizeList = new Long(object.getListSize(attx));
			int[] ints = new int[sizeList.intValue()];
			object.getIntegersElements(attx, ints, ints.length, 0);
			Integer[] integersObj = new Integer[ints.length];
			for (idx = 0; idx < ints.length; idx++) {
				integersObj[idx] = ints[idx];
			}
			listValue = integersObj;
			break;
		// Date and timestamp lists are returned as GregorianCalendar arrays without boxing.
		case 27: // date list
			sizeList = new Long(object.getListSize(attx));
			GregorianCalendar[] dates = new GregorianCalendar[sizeList.intValue()];
			object.getDatesElements(attx, dates, dates.length, 0);
			listValue = dates;
			break;
		case 19: // double list
			sizeList = new Long(object.getListSize(attx));
			double[] doubles = new double[sizeList.intValue()];
			object.getDoublesElements(attx, doubles, doubles.length, 0);
			Double[] doublesObj = new Double[doubles.length];
			for (idx = 0; idx < doubles.length; idx++) {
				doublesObj[idx] = doubles[idx];
			}
			listValue = doublesObj;
			break;
		case 23: // float list
			sizeList = new Long(object.getListSize(attx));
			float[] floats = new float[sizeList.intValue()];
			object.getFloatsElements(attx, floats, floats.length, 0);
			Float[] floatsObj = new Float[floats.length];
			for (idx = 0; idx < floats.length; idx++) {
				floatsObj[idx] = floats[idx];
			}
			listValue = floatsObj;
			break;
		case 35: // interval list
			sizeList = new Long(object.getListSize(attx));
			long[] intervalls = new long[sizeList.intValue()];
			object.getIntervalsElements(attx, intervalls, intervalls.length, 0);
			Long[] intervallsL = new Long[intervalls.length];
			for (idx = 0; idx < intervalls.length; idx++) {
				intervallsL[idx] = intervalls[idx];
			}
			listValue = intervallsL;
			break;
		case 51: // long list
			sizeList = new Long(object.getListSize(attx));
			long[] longs = new long[sizeList.intValue()];
			object.getLongsElements(attx, longs, longs.length, 0);
			Long[] longsObj = new Long[longs.length];
			for (idx = 0; idx < longs.length; idx++) {
				longsObj[idx] = longs[idx];
			}
			listValue = longsObj;
			break;
		case 55: // numeric list
			sizeList = new Long(object.getListSize(attx));
			BigDecimal[] bds = new BigDecimal[sizeList.intValue()];
			object.getNumericsElements(attx, bds, bds.length, 0);
			listValue = bds;
			break;
		case 43: // short list
			sizeList = new Long(object.getListSize(attx));
			short[] shorts = new short[sizeList.intValue()];
			object.getShortsElements(attx, shorts, shorts.length, 0);
			Short[] shortsObj = new Short[shorts.length];
			for (idx = 0; idx < shorts.length; idx++) {
				shortsObj[idx] = shorts[idx];
			}
			listValue = shortsObj;
			break;

		// String lists are read whole through getValue, without reading their size first.
		case 15: // string list
			listValue = (String[]) object.getValue(attx);
			break;
		case 31: // timestamp list
			sizeList = new Long(object.getListSize(attx));
			GregorianCalendar[] tsp = new GregorianCalendar[sizeList.intValue()];
			object.getTimestampsElements(attx, tsp, tsp.length, 0);
			listValue = tsp;
			break;
		}
		return listValue;
	}

	/**
	 * Gets the list size of a Matisse attribute attx of list type type; 0 for
	 * other types.
	 */
	protected long getListSize(MtObject object, MtAttribute attx,
			int type) {
		long sizeList = 0;
		// The same eleven list type codes as getListElements. Every other type gives 0.
		switch (type) {
		case 11:
		case 15:
		case 19:
		case 23:
		case 27:
		case 31:
		case 35:
		case 43:
		case 47:
		case 51:
		case 55:
			sizeList = object.getListSize(attx);
			break;
		}
		return sizeList;
	}

	/**
	 * Gets the displayed value of a Matisse attribute attx of type type: the
	 * size for media, blob and list values, the value itself otherwise.
	 */
	protected Object getValue(MtObject object, MtAttribute attx, int type) {
		Object valueObject = null;
		long sizeList = 0;
		switch (type) {
		// Type 4 (null) gives the MT_NULL text, not a Java null.
		case 4: // null
			valueObject = MT_NULL;
			break;
		// Media, list and blob values are not read. Only their size is shown, for example
		// "{Length=3}" or "{Media Size=2048}".
		case 5: // media types
		case 6:
		case 7:
			sizeList = object.getListSize(attx);
			valueObject = "{Media Size=" + sizeList + "}";
			break;
		case 11: // list types
		case 15:
		case 19:
		case 23:
		case 27:
		case 31:
		case 35:
		case 43:
		case 47:
		case 51:
		case 55:
			sizeList = object.getListSize(attx);
			valueObject = "{Length=" + sizeList + "}";
			break;
		case 26: // date
			valueObject = object.getDate(attx);
			break;
		case 30: // timestamp
			valueObject = object.getTimestamp(attx);
			break;
		case 39: // blob
			sizeList = object.getListSize(attx);
			valueObject = "{Blob Size=" + sizeList + "}";
			break;
		default:
			valueObject = object.getValue(attx);
			break;
		}
		return valueObject;
	}

	/**
	 * Gets the type of the value of an attribute of an object.
	 */
	public int getType(String databaseSnapshot, long objectOid, long attOid) {
		int valueType = 4;
		MtObject mtObject = null;
		MtDatabase databaseHandle = null;
		try {
			databaseHandle = this.setDatabaseContext (DBContextMode.VERSION, databaseSnapshot, null);
			mtObject = new MtObject(databaseHandle, DBMgrHelper
					.outCastMtOid(objectOid));
			MtAttribute mtAttribute = new MtAttribute(
					databaseHandle, DBMgrHelper.outCastMtOid(attOid));
			valueType = mtObject.getType(mtAttribute);
		} catch (MtException mtException) {
			throw mtException;
		} finally {
			// Check database connection
			try {
				if (databaseHandle != null) {
					databaseHandle.endVersionAccess();
					this.clearDatabaseContext(databaseHandle);
				}
			} catch (Exception e) {
			}
		}
		return valueType;
	}

	/**
	 * Gets the displayed value of an attribute of an object.
	 */
	public Object getValue(String databaseSnapshot, long objectOid, long attOid) {
		Object valueObject = null;
		MtDatabase connection = null;
		MtObject mtObject;
		MtAttribute mtAttribute;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			mtObject = new MtObject(connection, DBMgrHelper
					.outCastMtOid(objectOid));
			mtAttribute = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));
			valueObject = getValue(mtObject, mtAttribute, mtObject
					.getType(mtAttribute));
		} catch (MtException mtException) {
			throw mtException;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return valueObject;
	}

	/**
	 * Gets the list value of an attribute of an object converted to java
	 * objects.
	 */
	public Object[] getListValue(String databaseSnapshot, long objectOid,
			long attOid, int type) {
		Object[] valueObject = null;
		MtDatabase connection = null;
		MtObject mtObject;
		MtAttribute mtAttribute;
		try {
			// Get a pool connection
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			mtObject = new MtObject(connection, DBMgrHelper
					.outCastMtOid(objectOid));
			mtAttribute = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));
			valueObject = getListElements(mtObject, mtAttribute, type);
		} catch (MtException mtException) {
			throw mtException;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return valueObject;
	}

	/**
	 * Gets the descriptions of all the attribute or relationship values of an
	 * object.
	 */
	public Object[][] getAllObjectValues(String databaseSnapshot,
			long objectOid, String type) {
		MtDatabase connection = null;
		Object[][] classAttTable = (Object[][]) null;
		MtObject object;
		MtAttribute attx;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			// Object is asserted not null
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			MtClass metaClass = object.getMtClass();
			if (type.equals("MtAttribute")) {
				MtAttribute[] attTab = metaClass.getAllMtAttributes();
				// A class without attributes or relationships leaves the table null.
				if (attTab.length > 0) {
					// Columns: 0 name, 1 shown value, 2 value type, 3 inherited, 4 attribute OID,
					// 5 null, 6 default, 7 nullable, 8 default value, 9 list size, 10 schema type,
					// 11 the object's character encoding, 12 the attribute type's character
					// encoding.
					classAttTable = new Object[attTab.length][13];
					String mname = null;
					Object value;
					boolean isInherited;
					for (int i = 0; i < attTab.length; i++) {
						attx = attTab[i];
						mname = attx.getMtName();
						classAttTable[i][0] = mname;
						int type2 = object.getType(attx);
						value = getValue(object, attx, type2);
						classAttTable[i][1] = value;
						classAttTable[i][2] = new Integer(type2);
						isInherited = isAttributeInherited(metaClass, attx);
						classAttTable[i][3] = new Boolean(isInherited);
						classAttTable[i][4] = new Long(DBMgrHelper
								.inCastMtOid(attx.getMtOid()));
						classAttTable[i][5] = new Boolean(object.isNull(attx));
						classAttTable[i][6] = new Boolean(object.isDefaultValue(attx));
						classAttTable[i][7] = new Boolean(attx.getMtNullable());
						classAttTable[i][8] = attx
								.getMtDefaultValue();
						classAttTable[i][9] = new Long(getListSize(object, attx, type2));
						classAttTable[i][10] = new Integer(attx.getMtType());
						classAttTable[i][11] = new Integer(object.getCharacterEncoding(attx));
						classAttTable[i][12] = new Integer(
								attx.getMtAttributeType()
										.getMtCharacterEncoding());

					}

				}
			} else if (type.equals("MtRelationship")) {
				MtRelationship[] relTab = getAllClassRelationships(metaClass,
						false);
				if (relTab.length > 0) {
					// Columns: 0 name, 1 successor count, 2 successor class names or null, 3
					// cardinality, 4 inherited, 5 relationship OID.
					classAttTable = new Object[relTab.length][6];
					String mname = null;
					for (int i = 0; i < relTab.length; i++) {
						mname = relTab[i].getMtName();
						classAttTable[i][0] = mname;
						classAttTable[i][1] = object
								.getSuccessorSize(relTab[i]);
						classAttTable[i][2] = null;
						MtClass[] mts = relTab[i].getMtSuccessors();
						if (mts.length > 0) {
							String[] succMatisseClassName = new String[mts.length];
							for (int j = 0; j < mts.length; j++) {
								succMatisseClassName[j] = mts[j]
										.getMtName();
							}
							classAttTable[i][2] = succMatisseClassName;
						}
						classAttTable[i][3] = relTab[i]
								.getMtCardinality();
						boolean isInherited = isRelationshipInherited(
								metaClass, relTab[i]);
						classAttTable[i][4] = new Boolean(isInherited);
						classAttTable[i][5] = DBMgrHelper
								.inCastMtOid(relTab[i].getMtOid());
					}
				}
			}
		} catch (MtException e) {
			throw e;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return classAttTable;
	}

	/**
	 * Gets the description of an attribute value of an object: name, value,
	 * type, inherited flag, attribute OID, null flag, default flag, nullable
	 * flag, default value, list size, attribute type and character encoding.
	 */
	public Object[] getAttributeObjectValues(String databaseSnapshot,
			long objectOid, long attOid) {
		MtObject object;
		MtAttribute attx;
		MtDatabase connection = null;
		Object[] attValues = null;
		try {
			// Get a pool connection
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			// the object is asserted not null
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			MtClass metaClass = object.getMtClass();
			attx = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));
			// Same columns as getAllObjectValues without the object's own encoding, so index 11
			// here holds what is column 12 there.
			attValues = new Object[12];
			String mname = attx.getMtName();
			attValues[0] = mname;
			int type = object.getType(attx);
			Object value = getValue(object, attx, type);
			attValues[1] = value;
			attValues[2] = new Integer(type);
			boolean isInherited = isAttributeInherited(metaClass, attx);
			attValues[3] = new Boolean(isInherited);
			attValues[4] = new Long(DBMgrHelper.inCastMtOid(attx
					.getMtOid()));
			attValues[5] = new Boolean(object.isNull(attx));
			attValues[6] = new Boolean(object
					.isDefaultValue(attx));
			attValues[7] = new Boolean(attx.getMtNullable());
			attValues[8] = attx.getMtDefaultValue();
			attValues[9] = new Long(getListSize(object, attx, type));
			attValues[10] = new Integer(attx.getMtType());
			attValues[11] = new Integer(attx.getMtAttributeType()
					.getMtCharacterEncoding());
		} catch (MtException mtException) {
			throw mtException;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return attValues;

	}

	/**
	 * Returns the value of a media object.
	 */
	public byte[] getMediaData(String databaseSnapshot, long objectOid,
			long attOid) {
		byte[] data = null;
		MtObject object;
		MtAttribute attx;
		MtDatabase connection = null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			attx = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));
			// The whole value is read in one call.
			data = (byte[]) object.getValue(attx);
		} catch (MtException mtException) {
			throw mtException;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * Sets the value of an attribute of an object, parsing string values for
	 * the atomic types, and commits the change.
	 */
	public void setValue(long objectOid, long attOid, int type, Object value) {
		MtDatabase connection = null;
		MtObject object;
		MtAttribute attx;
		String sValue;
		double dValue;
		float fValue;
		short siValue;
		int iValue;
		long lValue;
		BigDecimal bigDValue;
		try {
			SimpleDateFormat sdf;
			String currentValueString;
			String format;
			// Each write runs in its own transaction, committed at the end. The finally block
			// rolls back whatever was not committed.
			connection = this.setDatabaseContext(DBContextMode.TRANSACTION);

			// Get Object and Attribute
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			attx = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));

			// Change value according to the type of attribute
			switch (type) {
			// List types expect value to be a typed array already. The atomic types below expect a
			// String and parse it.
			case 11: // boolean list
				final boolean[] bValues = (boolean[]) value;
				object.setBooleans(attx, bValues);
				break;
			case 47: // integer list
				final int[] iValues = (int[]) value;
				object.setIntegers(attx, iValues);
				break;
			case 27: // date list
				final Date[] dtValues = (Date[]) value;
				object.setDates(attx, dtValues);
				break;
			case 19: // double list
				final double[] dValues = (double[]) value;
				object.setDoubles(attx, dValues);
				break;
			case 23: // float list
				final float[] fValues = (float[]) value;
				object.setFloats(attx, fValues);
				break;
			case 35: // interval list
				final long[] iLValues = (long[]) value;
				object.setIntervals(attx, iLValues);
				break;
			case 51: // long list
				final long[] lValues = (long[]) value;
				object.setLongs(attx, lValues);
				break;
			case 55: // numeric list
				final BigDecimal[] bdValues = (BigDecimal[]) value;
				object.setNumerics(attx, bdValues);
				break;
			case 43: // short list
				final short[] sValues = (short[]) value;
				object.setShorts(attx, sValues);
				break;
			case 15: // string list
				final String[] ssValues = (String[]) value;
				object.setStrings(attx, ssValues);
				break;
			case 31: // timestamp list
				final Date[] tValues = (Date[]) value;
				object.setTimestamps(attx, tValues);
				break;

			case 10: // boolean
				// Only "true" or "false" in any letter case is accepted. Any other text leaves the
				// value unchanged, and the commit still runs.
				currentValueString = (String) value;
				if ((currentValueString.length() > 0)
						&& ((currentValueString.compareToIgnoreCase("true") == 0) || (currentValueString
								.compareToIgnoreCase("false") == 0))) {
					object.setBoolean(attx, (currentValueString
							.compareToIgnoreCase("true") == 0));
				}
				break;
			case 38: // byte
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {
					// The first byte of the string in the platform default charset is stored, so
					// "A" stores 65.
					object.setByte(attx, currentValueString.getBytes()[0]);
				}
				break;
			case 39: // bytes
				object.setBytes(attx, (byte[]) value);
				break;
			case 9: // char
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {
					// Only the first character of the string is stored.
					object.setChar(attx, currentValueString.charAt(0));
				}
				break;
			case 26: // date
				currentValueString = (String) value;
				format = "yyyy-MM-dd";
				// At least 10 characters are required. Longer text is cut to the 10 characters of
				// "yyyy-MM-dd", so a time part is dropped. A parse error is logged and the value
				// is left unchanged.
				if (currentValueString.length() >= format.length()) {
					sdf = new SimpleDateFormat(format);
					if (currentValueString.length() > format.length()) {
						currentValueString = currentValueString.substring(0,
								format.length());
					}
					try {
						object.setDate(attx, sdf.parse(currentValueString));
					} catch (ParseException e) {
						EMLogManager.logTrace(e, this.getQualifiedName());
					}
				}
				break;
			case 18: // double
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {

					try {
						// Text that does not parse is ignored, and the value is left unchanged.
						// The numeric cases below work the same way.
						dValue = Double.parseDouble(currentValueString);
						object.setDouble(attx, dValue);
					} catch (NumberFormatException nfe) {
						// Do nothing
					}
				}
				break;
			case 22: // float
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {

					try {
						fValue = Float.parseFloat(currentValueString);
						object.setFloat(attx, fValue);
					} catch (NumberFormatException nfe) {
						// Do nothing
					}
				}
				break;
			case 46: // integer
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {

					try {
						iValue = Integer.parseInt(currentValueString);
						object.setInteger(attx, iValue);
					} catch (NumberFormatException nfe) {
						// Do nothing
					}
				}
				break;
			case 34: // interval
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {
					try {
						lValue = Long.parseLong(currentValueString);
						object.setInterval(attx, lValue);
					} catch (NumberFormatException nfe) {
						// Do nothing
					}
				}
				break;
			case 50: // long
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {
					try {
						lValue = Long.parseLong(currentValueString);
						object.setLong(attx, lValue);
					} catch (NumberFormatException nfe) {
						// Do nothing
					}
				}
				break;
			case 54: // numeric
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {

					try {
						bigDValue = new BigDecimal(currentValueString);
						object.setNumeric(attx, bigDValue);
					} catch (NumberFormatException nfe) {
						// Do nothing
					}
				}
				break;
			case 42: // short
				currentValueString = (String) value;
				if (currentValueString.length() > 0) {
					try {
						siValue = Short.parseShort(currentValueString);
						object.setShort(attx, siValue);
					} catch (NumberFormatException nfe) {
						// Do nothing
					}
				}
				break;
			case 14: // string
				sValue = (String) value;
				object.setString(attx, sValue);
				break;
			case 8: // text
				object.setText(attx, (String) value);
				break;

			case 30: // timestamp
				currentValueString = (String) value;
				format = "yyyy-MM-dd HH:mm:ss.SSS";
				// At least 20 characters are required, one more than a timestamp without its
				// fraction. Longer text is cut to the 23 characters of the pattern.
				if (currentValueString.length() >= 20) {
					sdf = new SimpleDateFormat(format);
					if (currentValueString.length() > format.length()) {
						currentValueString = currentValueString.substring(0,
								format.length());
					}
					try {
						object.setTimestamp(attx, sdf
								.parse(currentValueString));
					} catch (ParseException e) {
						EMLogManager.logTrace(e, this.getQualifiedName());
					}
				}
				break;
			default:
				break;
			}
			// The commit runs even when parsing left the value unchanged or the type matched no
			// case.
			connection.commit();
		} catch (final MtException mtException) {
			throw mtException;
		} finally {
			// Check there are no pending transactions
			try {
				// Only a transaction left open by an exception is rolled back here. After a
				// successful commit there is nothing to roll back.
				if (connection.isTransactionInProgress()) {
					connection.rollback();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

			if (connection != null) {
				this.clearDatabaseContext(connection);
			}
		}
	}

	/**
	 * Sets an attribute of an object to null and commits the change.
	 */
	public void setMtNull(long objectOid, long attOid) {
		MtDatabase connection = null;
		MtObject object;
		MtAttribute attx;
		try {
			// Same transaction pattern as setValue: commit on success, rollback in finally.
			connection = this.setDatabaseContext(DBContextMode.TRANSACTION);

			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			attx = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));
			object.setNull(attx);
			connection.commit();

		} catch (final MtException mtException) {
			throw mtException;
		} finally {
			// Check there are no pending transactions
			try {
				if (connection.isTransactionInProgress()) {
					connection.rollback();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

			if (connection != null) {
				this.clearDatabaseContext(connection);
			}
		}
	}

	/**
	 * Removes the value of an attribute of an object and commits the change.
	 */
	public void removeValue(long objectOid, long attOid) {
		MtDatabase connection = null;
		MtObject object;
		MtAttribute attx;
		try {
			connection = this.setDatabaseContext(DBContextMode.TRANSACTION);

			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			attx = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));

			// Committed immediately in its own transaction, like the other setters.
			object.removeValue(attx);
			connection.commit();
		} catch (final MtException mtException) {
			throw mtException;
		} finally {
			// Check there are no pending transactions
			try {
				if (connection.isTransactionInProgress()) {
					connection.rollback();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

			if (connection != null) {
				this.clearDatabaseContext(connection);
			}
		}
	}

	/**
	 * Sets the list of an attribute of an object to an empty list and commits
	 * the change.
	 */
	public void setListNullValue(long objectOid, long attOid, int type) {
		MtDatabase connection = null;
		MtObject object;
		MtAttribute attribute;
		try {
			connection = this.setDatabaseContext(DBContextMode.TRANSACTION);
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			attribute = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));
			// String lists are set to an empty array
			if (type == 15) {
				// String lists (type 15) are emptied by storing an empty array. Every other list
				// type is emptied through setListElements with a null buffer, length 0 and the end
				// flag set.
				object.setValue(attribute, type, new String[0]);
			} else {
				object.setListElements(attribute, type, null, 0, 0, true);
			}
			connection.commit();
		} catch (final MtException mtException) {
			throw mtException;
		} finally {
			// Check there are no pending transactions
			try {
				if (connection.isTransactionInProgress()) {
					connection.rollback();
				}
			} catch (final Exception e) {
			}
			if (connection != null) {
				this.clearDatabaseContext(connection);
			}
		}
	}

	/**
	 * Sets the media or byte list of an attribute of an object to the content
	 * of the file dataFile, or clears it if dataFile is null, and commits the
	 * change.
	 * 
	 * @return the size of the file.
	 */
	public long setMediaData(long objectOid, long attOid, int type,
			String dataFile) {
		MtDatabase connection = null;
		MtObject object;
		MtAttribute attribute;
		long size = 0;
		try {
			connection = this.setDatabaseContext(DBContextMode.TRANSACTION);
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			attribute = new MtAttribute(connection,
					DBMgrHelper.outCastMtOid(attOid));
			if (dataFile == null) {
				// A null file empties the value: a null buffer with length 0 and the end flag set.
				object.setListElements(attribute, type, null, 0, 0, true);
			} else {
				// Files are sent in chunks of 100 * 1024 = 102400 bytes.
				int lsb = 100 * 1024;
				int siz;
				int offset = 0;
				byte[] buf = new byte[lsb];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					// Read file
					File f = new File(dataFile);
					// An empty file sends no chunk at all, so the stored value is left as it was.
					size = f.length();
					try (FileInputStream is = new FileInputStream(f)) {
						while ((siz = is.read(buf, 0, buf.length)) != -1) {
							// The stream is reset for every chunk, so toByteArray holds only the
							// current chunk. offset is its position within the list.
							baos.reset();
							baos.write(buf, 0, siz);
							// Send the chunk to the server, the last one ends
							// the list
							boolean termFlag = ((offset + siz) == size);
							// The chunk that reaches the length measured before reading ends the
							// list. A 250000-byte file is sent as 102400, 102400 and 45200 bytes,
							// and the last chunk starts at offset 204800.
							object.setListElements(attribute, type, baos
									.toByteArray(), siz, offset, termFlag);
							offset += siz;
						}
					}
				} catch (IOException e) {
					// An I/O error ends the update, so the chunks already sent are rolled back
					// instead of committed. The caller traces and reports it.
					throw new MtException(0, e.getMessage());
				}
			}
			connection.commit();
		} catch (final MtException mtException) {
			throw mtException;
		} finally {
			// Check there are no pending transactions
			try {
				if (connection.isTransactionInProgress()) {
					connection.rollback();
				}
			} catch (final Exception e) {
			}
			// Check database connection
			if (connection != null) {
				this.clearDatabaseContext(connection);
			}
		}
		// The returned size is the length measured before reading, and 0 when dataFile is null.
		return size;
	}

	/**
	 * Returns the OIDs and class names of all the successors of an object
	 * through a relationship.
	 * 
	 * @param databaseSnapshot
	 *            the name of the database snapshot
	 * @param objectOid
	 *            the object OID
	 * @param relOid
	 *            the relationship OID
	 * 
	 * @return the table containing the oids and class names of the successors
	 */
	public Object[][] getAllSuccessorValues(String databaseSnapshot,
			long objectOid, long relOid) {
		Object[][] succTable = (Object[][]) null;
		MtDatabase connection = null;
		MtObject object;
		MtRelationship relx;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			object = new MtObject(connection,
					DBMgrHelper.outCastMtOid(objectOid));
			relx = new MtRelationship(connection,
					DBMgrHelper.outCastMtOid(relOid));
			// The table is sized from the successor count before iterating, and each successor
			// fills one row.
			succTable = new Object[object.getSuccessorSize(relx)][SUCC_DSC_SIZE];
			MtObject succObject;
			MtClass metaClass2;
			MtObjectIterator succObjects = object.successorIterator(relx);
			int tabcpt = 0;
			// The Matisse iterator is used through java.util.Iterator.
			while (((Iterator<?>) succObjects).hasNext()) {
				succObject = (MtObject) ((Iterator<?>) succObjects).next();
				metaClass2 = succObject.getMtClass();
				succTable[tabcpt][SUCC_DSC_OID] = DBMgrHelper
						.inCastMtOid(succObject.getMtOid());
				succTable[tabcpt][SUCC_DSC_CLSNAM] = metaClass2.getMtName();
				succTable[tabcpt][SUCC_DSC_FULLCLSNAM] = metaClass2
						.getMtFullName();
				tabcpt++;
			}
		} catch (final MtException mtException) {
			throw mtException;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		return succTable;
	}

	/**
	 * Returns the OIDs, names and fullnames of the selected objects of a query
	 * result set.
	 * 
	 * @param databaseSnapshot
	 *            the name of the database snapshot
	 * @param queryResultSet
	 *            a result set containing the selected objects.
	 * @param fromIndex
	 *            the from number of the selected object.
	 * @param toIndex
	 *            the maximum number of selected objects.
	 * 
	 * @return the table containing the oids and class names of the selected
	 *         objects
	 */
	public Object[][] getAllSelectionValues(String databaseSnapshot,
			SQLQueryExecutor.QueryResultSet queryResultSet, int fromIndex, int toIndex) {
		Object[][] selTable = (Object[][]) null;
		int totalRowCount = queryResultSet.getTotalRowCount();
		int firstObjectIndex = 0;
		int objectNumber = 0;
		// fromIndex counts from 1, and toIndex is a count of objects. With 50 rows, fromIndex 41
		// and toIndex 20, reading starts at row 40 and returns 10 objects. fromIndex 0 and 1 both
		// start at row 0.
		if (totalRowCount > 0 && toIndex > 0) {
			if (fromIndex > 0) {
				firstObjectIndex = fromIndex - 1;
			}
			objectNumber = Math.min(toIndex, totalRowCount - firstObjectIndex);
		}
		if (objectNumber > 0) {
			MtDatabase connection = null;
			MtObject object = null;
			int index = 0;
			// The connection is taken from the first non-null object in column 0, and all selected
			// objects are read through it. This connection does not come from the pool and is not
			// checked in.
			while (index < totalRowCount) {
				object = (MtObject) queryResultSet.getObjectAt(index, 0);
				if (object != null) {
					break;
				}
				index++;
			}
			if (object != null) {
				connection = object.getMtDatabase();
			}
			if (connection != null) {
				String versionName = formatSnapshotName(databaseSnapshot);
				boolean versionStarted = false;
				try {
					// A closed connection is reopened with the same options and login as
					// openActiveConnection.
					if (!connection.isConnectionOpen()) {
						// Option 2 depends on whether the user has a privilege
						if (dacUserPriv == 0) {
							connection.setOption(2, 1);
						} else {
							connection.setOption(2, 0);
						}
						connection.setOption(MT_TOKEN_CONTROL, 0);
						connection.setOption(1,
										DEFAULT_WAIT_TIME);
						connection.open(this.dacLogin, this.dacPasswd);
					}
					// A version access is started, and later ended, only on an idle connection. An
					// existing transaction or version access is used as it is.
					if (!connection.isTransactionInProgress()
							&& !connection.isVersionAccessInProgress()) {
						connection.startVersionAccess(versionName);
						versionStarted = true;
					}
					int outputIndex = 0;
					selTable = new Object[objectNumber][SEL_DSC_SIZE];
					for (int inputIndex = firstObjectIndex; inputIndex < firstObjectIndex
							+ objectNumber; inputIndex++) {
						object = (MtObject) queryResultSet.getObjectAt(
								inputIndex, 0);
						// Rows without an object are skipped, so the last rows of the table stay
						// null when some result rows hold no object.
						if (object != null) {
							MtClass metaClass = object.getMtClass();
							selTable[outputIndex][SEL_DSC_OID] = DBMgrHelper
									.inCastMtOid(object.getMtOid());
							selTable[outputIndex][SEL_DSC_CLSNAM] = metaClass
									.getMtName();
							selTable[outputIndex][SEL_DSC_FULLCLSNAM] = metaClass
									.getMtFullName();
							outputIndex++;
						}
					}
				} catch (final MtException mtException) {
					throw mtException;
				} finally {
					try {
						if (versionStarted) {
							connection.endVersionAccess();
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return selTable;
	}

	/**
	 * Appends the full names of the superclasses of the given classes to a
	 * vector, level by level, and returns the number of names appended.
	 */
	int appendSuperClasses(MtClass[] matisseClasses,
			Vector<String[]> hierarchyTable) {
		int count = 0;
		// A null entry ends each branch. For C with superclass B, whose superclass is A, the table
		// becomes [[B], [A], null] and 2 is returned.
		if (matisseClasses == null || matisseClasses.length == 0) {
			hierarchyTable.add(null);
			return 0;
		} else {
			String[] matisseClassName = new String[matisseClasses.length];
			for (int i = 0; i < matisseClasses.length; i++) {
				matisseClassName[i] = matisseClasses[i].getMtFullName();
				count++;
			}
			if (count > 0) {
				hierarchyTable.add(matisseClassName);
				for (int i = 0; i < matisseClasses.length; i++) {
					MtClass[] subclasses = matisseClasses[i]
							.getMtSuperclasses();
					count += appendSuperClasses(subclasses, hierarchyTable);
				}
			} else {
				hierarchyTable.add(null);
				return count;
			}
		}
		return count;
	}

	/**
	 * Returns the full hierarchy of all the superclasses of the class cname.
	 * 
	 * @param databaseSnapshot
	 *            the name of the database snapshot
	 * @param cname
	 *            Matisse class name
	 * @return the vector containing the full hierarchy, or null if the class
	 *         has no superclass
	 * @exception MtException
	 *                if an error occured during the operation.
	 */
	public Vector<String[]> getSuperClassesHierarchy(String databaseSnapshot,
			String cname) {
		MtDatabase connection = null;
		MtClass metaClass;

		// Build the table of superclasses
		Vector<String[]> hierarchyTable = new Vector<String[]>();
		int depth = 0;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			metaClass = MtClass.get(connection, cname);
			MtClass[] matisseClasses = metaClass.getMtSuperclasses();
			depth = appendSuperClasses(matisseClasses, hierarchyTable);
		} catch (final MtException mtException) {
			throw mtException;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		// A depth of 0 means the class has no superclass, and then null is returned.
		return (depth > 0) ? hierarchyTable : null;
	}

	/**
	 * Appends the full names of the subclasses of the given classes to a
	 * vector.
	 */
	void appendSubClasses(MtClass[] matisseClasses,
			Vector<String[]> hierarchyTable) {
		if (matisseClasses == null || matisseClasses.length == 0) {
			hierarchyTable.add(null);
			return;
		} else {
			String[] matisseClassName = new String[matisseClasses.length];
			for (int i = 0; i < matisseClasses.length; i++) {
				matisseClassName[i] = matisseClasses[i].getMtFullName();
			}
			hierarchyTable.add(matisseClassName);
			for (int i = 0; i < matisseClasses.length; i++) {
				MtClass[] subclasses = null;
				// A class whose subclasses cannot be read is treated as a leaf and ends its branch
				// with null.
				try {
					subclasses = matisseClasses[i].getMtSubclasses();
				} catch (MtException mte) {
				}
				appendSubClasses(subclasses, hierarchyTable);
			}
		}
	}

	/**
	 * Returns the full hierarchy of all the subclasses of the class cname, or
	 * null if the class has no subclass.
	 */
	public Vector<String[]> getSubClassesHierarchy(String databaseSnapshot,
			String cname) {

		// Build the table of subclasses
		Vector<String[]> hierarchyTable = new Vector<String[]>();

		MtClass metaClass;
		MtDatabase connection = null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot, null);
			metaClass = MtClass.get(connection, cname);
			MtClass[] matisseClasses = metaClass.getMtSubclasses();
			appendSubClasses(matisseClasses, hierarchyTable);
		} catch (final MtException mtException) {
			throw mtException;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception e) {
			}
		}
		// nosubclasses case
		if (hierarchyTable.size() <= 1
				&& (Object) hierarchyTable.get(0) == null) {
			// A table holding only a single null means there are no subclasses.
			return null;
		} else {
			return hierarchyTable;
		}
	}

	static void formatStringValue(String string, StringBuilder converterOut) {
		// A null string is appended as "null" without quotes.
		if (string != null)
			converterOut.append('\'');
		converterOut.append(string);
		if (string != null)
			converterOut.append('\'');
	}

	/**
	 * Returns the string representation of an object of Atomic type.
	 * <p>
	 * 
	 * @param type
	 *            the type of the object
	 * @param objectToConvert
	 *            the object which conversion to a string representation is
	 *            demanded
	 * @return the String representation of the object, "null" for a null
	 *         object
	 */
	public static String convertAtomicTypeValueToString(int type,
			Object objectToConvert) {
		String result = null;
		if (objectToConvert == null) {
			return "null";
		}
		switch (type) {
		case 26: // date
			result = String.format("%1$tY-%1$tm-%1$td", objectToConvert);
			break;
		case 30: // timestamp
			result = String
					.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS.%1$tL",
							objectToConvert);
			break;
		case 34: // interval
			// The interval is in milliseconds, and only the day count carries the sign. -90061001
			// gives "-1 01:01:01.001", while -5000 gives "0 00:00:05.000" because the day count is
			// 0.
			long interval = ((Long) objectToConvert).longValue();
			int sign = 1;
			if (interval < 0) {
				sign = -1;
			}
			interval = sign * interval;
			final int milli = (int) (interval % 1000);
			interval = interval / 1000;
			final int seconds = (int) (interval % 60);
			interval = interval / 60;
			final int minutes = (int) (interval % 60);
			interval = interval / 60;
			final int hours = (int) (interval % 24);
			final int days = (int) (interval / 24);
			result = String.format("%1$d %2$02d:%3$02d:%4$02d.%5$03d",
					sign * days, hours, minutes, seconds, milli);
			break;
		default:
			result = objectToConvert.toString();
			break;
		}
		return result;
	}

	/**
	 * Returns the "hh:mm:ss.mmm" string representation of an elapsed time in
	 * milliseconds.
	 */
	public static String convertElapsedTimeToString(long valueToConvert) {
		String result = null;
		long ltoconvert = valueToConvert;
		long sign = 1;
		if (ltoconvert < 0) {
			sign = -1;
		}
		ltoconvert = sign * ltoconvert;
		// Whole days are dropped (hours are taken modulo 24) and the sign goes on the hours.
		// 90061001 gives "01:01:01.001", and -3723004 gives "-1:02:03.004" because %02d of -1 is
		// "-1".
		final long milli = (ltoconvert % 1000);
		ltoconvert = ltoconvert / 1000;
		final long seconds = (ltoconvert % 60);
		ltoconvert = ltoconvert / 60;
		final long minutes = (ltoconvert % 60);
		ltoconvert = ltoconvert / 60;
		final long hours = (ltoconvert % 24);
		result = String.format("%1$02d:%2$02d:%3$02d.%4$03d", sign * hours,
				minutes, seconds, milli);
		return result;
	}

	/**
	 * Returns the string representation of the default value of an attribute.
	 * 
	 * @param attribute
	 *            the attribute which default value string representation is
	 *            demanded
	 * @param mtDefaultValueAttr
	 *            the mtAttribute containing the default value
	 * @param mtType
	 *            the datatype of the default value
	 * @return a text string describing the value
	 */
	private String convertValueToString(MtAttribute attribute,
			MtAttribute mtDefaultValueAttr, int mtType) {
		int index;
		int length;
		StringBuilder converterOut = new StringBuilder("");
		// The default value is read from attribute itself.
		final Object defaultValue = attribute.getMtDefaultValue();
		if (defaultValue == null) {
			// A missing default is shown as MT_NULL for type 4 (null) and as "null" for every
			// other type.
			if (mtType == 4) {
				converterOut.append(MT_NULL);
			} else {
				converterOut.append(NULL);
			}
		} else {
			switch (mtType) {
			case 4: // null
				converterOut.append(MT_NULL);
				break;
			case 5: // media and blob types
			case 6:
			case 7:
			case 39:
				final byte[] bArray = (byte[]) defaultValue;
				converterOut.append('{');
				if (bArray.length > 0) {
					// The first three characters of the type name are dropped. An empty array
					// gives "{}" with no size.
					converterOut.append(MtType.toString(mtType).substring(
							3));
					converterOut.append(" Size=" + bArray.length);
				}
				converterOut.append('}');
				break;
			case 8: // text, char and string
			case 9:
			case 14:
				formatStringValue(defaultValue.toString(), converterOut);
				break;
			case 11: // boolean list
				final boolean[] bList = (boolean[]) defaultValue;
				length = bList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					converterOut.append(bList[index]);
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			case 15: // string list
				final String[] sList = (String[]) defaultValue;
				length = sList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					formatStringValue(sList[index], converterOut);
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			case 19: // double list
				final double[] dList = (double[]) defaultValue;
				length = dList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					converterOut.append(dList[index]);
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			case 23: // float list
				final float[] fList = (float[]) defaultValue;
				length = fList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					converterOut.append(fList[index]);
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			case 26: // date and timestamp, stored as 7 shorts
			case 30:
				final short[] daValue = (short[]) defaultValue;
				// A date or timestamp default is stored as 7 shorts: year, month counting from 1,
				// day, hour, minute, second and millisecond. The month is reduced by one for
				// GregorianCalendar, so 3 becomes index 2.
				final GregorianCalendar date = new GregorianCalendar(
						daValue[0], daValue[1] - 1, daValue[2], daValue[3],
						daValue[4], daValue[5]);
				date.set(Calendar.MILLISECOND, daValue[6]);
				converterOut.append(convertAtomicTypeValueToString(mtType,
						date));
				break;
			case 27: // date and timestamp lists, 7 shorts per element
			case 31:
				final short[] daList = (short[]) defaultValue;
				final int listLength = daList.length;
				converterOut.append('{');
				// Lists use 7 shorts per element, so 14 shorts give 2 dates.
				length = listLength / 7;
				final GregorianCalendar[] dateArray = new GregorianCalendar[length];
				final int n = dateArray.length;
				int jindex = 0;
				for (int i = 0; i < listLength; i += 7) {
					dateArray[jindex] = new GregorianCalendar(daList[i],
							daList[i + 1] - 1, daList[i + 2], daList[i + 3],
							daList[i + 4], daList[i + 5]);
					dateArray[jindex].set(Calendar.MILLISECOND, daList[i + 6]);
					// List elements are formatted with the basic (non-list) type, giving each
					// element the date or timestamp layout.
					converterOut.append(convertAtomicTypeValueToString(MtType
							.basicType(mtType), dateArray[jindex]));
					if (jindex < n - 1) {
						converterOut.append(", ");
					}
					jindex++;
				}
				converterOut.append('}');
				break;
			case 34: // interval
				converterOut.append(convertAtomicTypeValueToString(
						34, defaultValue));
				break;
			case 35: // interval list
				final long[] iLList = (long[]) defaultValue;
				length = iLList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					converterOut.append(convertAtomicTypeValueToString(34, Long
							.valueOf(iLList[index])));
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			case 43: // short list
				final short[] shList = (short[]) defaultValue;
				length = shList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					converterOut.append(shList[index]);
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			case 47: // integer list
				final int[] iList = (int[]) defaultValue;
				length = iList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					converterOut.append(iList[index]);
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			case 51: // long list
				final long[] lList = (long[]) defaultValue;
				length = lList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					converterOut.append(lList[index]);
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			case 55: // numeric list, stored as strings
				// Numeric list defaults are held as strings and appended as they are.
				final String[] nList = (String[]) defaultValue;
				length = nList.length;
				converterOut.append('{');
				for (index = 0; index < length; index++) {
					converterOut.append(nList[index]);
					if (index < length - 1) {
						converterOut.append(", ");
					}
				}
				converterOut.append('}');
				break;
			default:
				converterOut.append(defaultValue.toString());
				break;
			}
		}
		return converterOut.toString();
	}

	/**
	 * Returns the table containing several property values of an attribute.
	 * 
	 * @param attribute
	 *            the MtAttribute which properties have to be listed
	 * @return the properties of the attribute: {attribute type, default value
	 *         string, nullable flag}
	 */
	private Object[] getAttributeProperties(MtAttribute attribute) {
		Object[] properties = null;
		// Layout follows SCH_ATT_DSC_*: type text, default value text and nullable flag.
		properties = new Object[3];
		// type
		properties[0] = attribute.getMtAttributeType().toString();
		MtAttribute defaultValueAttribute = MtAttribute
				.getMtDefaultValueAttribute(attribute.getMtDatabase());
		// default value string
		properties[1] = convertValueToString(attribute, defaultValueAttribute,
				attribute.getType(defaultValueAttribute));
		// is nullable
		properties[2] = new Boolean(attribute.getMtNullable());

		return properties;
	}

	/**
	 * Tests whether an attribute has been inherited or defined within the
	 * class.
	 * <p>
	 * 
	 * @param metaClass
	 *            the class which the attribute might belong to.
	 * @param attribute
	 *            the attribute which inheritance is demanded to be checked.
	 * 
	 * @return true if the attribute is inherited
	 */
	private boolean isAttributeInherited(MtClass metaClass,
			MtAttribute attribute) {
		// An attribute counts as inherited unless metaClass appears among the classes that own it.
		MtClass[] temp = attribute.getMtAttributeOf();
		boolean inherited = true;
		for (final MtClass element : temp) {
			if (element.equals(metaClass)) {
				inherited = false;
				break;
			}
		}
		return inherited;
	}

	/**
	 * Returns the table containing the properties of a relationship.
	 * 
	 * @param relationship
	 *            the MtRelationship which properties have to be listed
	 * 
	 * @return the properties of a relationship
	 */
	private Object[] getRelationshipProperties(MtRelationship relationship,
			boolean isInverse) {
		Object[] properties = null;
		properties = new Object[6];
		// cardinality
		properties[0] = relationship.getMtCardinality();
		// order criteria
		properties[1] = new Boolean(relationship.getMtPreserveOrder());
		// real Inverse
		final boolean isAutomatic = relationship.getMtInverseRelationship()
				.getMtAutomatic();
		// When the inverse is automatic, no inverse name is stored and the one-way flag (index 4)
		// is true. Index 3 stays null when there are no successors.
		if (isAutomatic) {
			properties[2] = null;
		} else {
			properties[2] = relationship.getMtInverseRelationship().getMtName();
		}
		// successors
		final MtClass[] tab = relationship.getMtSuccessors();
		if (tab.length > 0) {
			final String[] str = new String[tab.length];
			for (int i = 0; i < tab.length; i++) {
				str[i] = tab[i].getMtName();
			}
			properties[3] = str;
		}

		// OneWay or not
		properties[4] = new Boolean(isAutomatic);
		// Is it an inverse ?
		properties[5] = new Boolean(isInverse);

		return properties;
	}

	/**
	 * Tests whether a relationship has been inherited or defined within the
	 * class.
	 * <p>
	 * 
	 * @param metaClass
	 *            the class which the relationship might belong to.
	 * @param relationship
	 *            the relationship which inheritance is demanded to be checked.
	 * 
	 * @return true if the relationship is inherited
	 */
	private boolean isRelationshipInherited(MtClass metaClass,
			MtRelationship relationship) {
		boolean inherited = true;
		final MtClass[] tab = relationship.getMtRelationshipOf();
		for (final MtClass element : tab) {
			if (element.equals(metaClass)) {
				inherited = false;
				break;
			}
		}
		return inherited;
	}

	/**
	 * Returns the table containing the properties of a method.
	 * 
	 * @param method
	 *            the MtMethod which properties have to be listed
	 * 
	 * @return the properties of a method
	 */
	private Object[] getMethodProperties(MtMethod method) {
		Object[] properties = null;
		// Layout follows SCH_MTH_DSC_*: source, static flag, four signature texts and the owning
		// class's full name.
		properties = new Object[7];
		// source;
		properties[0] = method.getMtSource();
		// Static property
		properties[1] = new Boolean(method.getMtStatic());
		// signature
		properties[2] = method.signatureToString(1);
		// external Signature
		properties[3] = method.signatureToString(3);
		// short name
		properties[4] = method.getMtName() + " for "
				+ method.getMtMethodOf().getMtName();
		// long name
		properties[5] = method.signatureToString(1) + " for "
				+ method.getMtMethodOf().getMtName();
		properties[6] = method.getMtMethodOf().getMtFullName();

		return properties;
	}

	/**
	 * Tests whether a method has been inherited or defined within the class.
	 * <p>
	 * 
	 * @param metaClass
	 *            the class which the method might belong to.
	 * @param method
	 *            the method which inheritance is demanded to be checked.
	 * 
	 * @return true if the method is inherited
	 */
	private boolean isMethodInherited(MtClass metaClass,
			MtMethod method) {
		return !method.getMtMethodOf().equals(metaClass);
	}

	/**
	 * Returns the table containing the properties of an index.
	 * 
	 * @param index
	 *            the MtIndex which properties have to be listed
	 * 
	 * @return the properties of an index
	 */
	private Object[] getIndexProperties(MtIndex index) {
		Object[] properties = null;
		// Layout follows SCH_IDX_DSC_*: class names, unique flag, criteria attribute names and
		// criteria order.
		properties = new Object[4];

		// Classes applied
		final MtClass[] tab = index.getMtClasses();
		final String[] strClassName = new String[tab.length];
		for (int i = 0; i < tab.length; i++) {
			strClassName[i] = tab[i].getMtName();
		}
		properties[0] = strClassName;
		// Unique key
		properties[1] = new Boolean(index.getMtUniqueKey());
		// Criterias
		final MtAttribute[] criTab = index.getMtCriteria();
		final String[] strCriterias = new String[criTab.length];
		for (int i = 0; i < criTab.length; i++) {
			strCriterias[i] = criTab[i].getMtName();
		}
		properties[2] = strCriterias;
		properties[3] = index.getMtCriteriaOrder();
		return properties;
	}

	/**
	 * Returns the table containing the properties for an EPDict.
	 * 
	 * @param dictionary
	 *            the EP Dictionary
	 * @return the properties for an EPDict
	 */
	private Object[] getEPDictProperties(MtEntryPointDictionary dictionary) {
		// {classes, entry point attribute, make entry function, unique key,
		// case sensitive}
		Object[] properties = null;
		properties = new Object[5];
		// The listed classes are those owning the entry point attribute.
		final MtAttribute entryPointAttribute = dictionary.getMtEntryPointOf();
		final MtClass[] classNameTab = entryPointAttribute.getMtAttributeOf();

		final String[] strClassName = new String[classNameTab.length];
		for (int j = 0; j < classNameTab.length; j++) {
			strClassName[j] = classNameTab[j].getMtName();
		}
		properties[0] = strClassName;
		properties[1] = entryPointAttribute.getMtName();
		properties[2] = dictionary.getMtMakeEntryFunction();
		properties[3] = new Boolean(dictionary.getMtUniqueKey());
		properties[4] = new Boolean(dictionary.getMtCaseSensitive());

		return properties;
	}

	/**
	 * Returns the table containing the properties of a namespace schem object.
	 * 
	 * @param namespace
	 *            the namespace a for particular schem object
	 * @param type
	 *            the type of the object
	 * @return the properties of a namespace
	 */
	private Object[] getNamespaceProperties(MtNamespace namespace, String type) {
		Object[] properties = null;

		// Layout follows SCH_NS_DSC_*. Index 0 holds the object type being browsed, not a
		// namespace name.
		properties = new Object[5];
		// Name
		properties[0] = type;
		// namespaces
		properties[1] = new Integer(
				namespace.getMtNamespacesSize());
		// Classes
		properties[2] = new Integer(namespace
				.getMtNamespaceClassesSize());
		// Indexes
		properties[3] = new Integer(namespace
				.getMtNamespaceIndexesSize());
		// Entry Point Dictionary
		properties[4] = new Integer(namespace
				.getMtNamespaceDictionariesSize());
		return properties;
	}

	/**
	 * Retrieves the root namespaces of a snapshot followed by the root schema
	 * objects of the given type.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            - the database snapshot which has to be parsed
	 * @param type
	 *            - the schema class name of the objects to be loaded.
	 * @param isLocal
	 *            - true for the user objects, false for the predefined ones.
	 */
	public Object[][] getSchemaObjects(String databaseSnapshot, String type,
			boolean isLocal) throws SQLException {
		Object[][] results = (Object[][]) null;
		Object[][] nspcRes = (Object[][]) null;

		// Root namespace rows come first. Each type getter leaves nspcRes.length empty rows at the
		// start, and those rows are filled below. An unknown type returns null.
		if (type.equals("MtNamespace")) {
			results = getNspcSchemaObjects(databaseSnapshot, type, isLocal);
		} else if (type.equals("MtClass")) {
			nspcRes = getNspcSchemaObjects(databaseSnapshot, type, isLocal);
			results = getClsSchemaObjects(databaseSnapshot, type,
					isLocal, nspcRes.length, 0);
		} else if (type.equals("MtMethod")) {
			nspcRes = getNspcSchemaObjects(databaseSnapshot, type, isLocal);
			results = getMthSchemaObjects(databaseSnapshot, type,
					isLocal, nspcRes.length, 0);
		} else if (type.equals("MtIndex")) {
			nspcRes = getNspcSchemaObjects(databaseSnapshot, type, isLocal);
			results = getIdxSchemaObjects(databaseSnapshot, type,
					isLocal, nspcRes.length, 0);
		} else if (type.equals("MtEntryPointDictionary")) {
			nspcRes = getNspcSchemaObjects(databaseSnapshot, type, isLocal);
			results = getEpdSchemaObjects(databaseSnapshot, type,
					isLocal, nspcRes.length, 0);
		}
		// The six copied columns match SCH_OBJS_DSC_OID through SCH_OBJS_DSC_PROPS.
		if (nspcRes != null) {
			for (int idx = 0; idx < nspcRes.length; idx++) {
				results[idx][0] = nspcRes[idx][0];
				results[idx][1] = nspcRes[idx][1];
				results[idx][2] = nspcRes[idx][2];
				results[idx][3] = nspcRes[idx][3];
				results[idx][4] = nspcRes[idx][4];
				results[idx][5] = nspcRes[idx][5];
			}
		}
		return results;
	}

	/**
	 * Gets the schema descriptors of the root namespaces of a snapshot.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            - the database snapshot which has to be parsed
	 * @param type
	 *            - the object type stored in the namespace properties
	 * @param isLocal
	 *            - true for the user namespaces, false for the predefined ones.
	 */
	private Object[][] getNspcSchemaObjects(String databaseSnapshot,
			String type, boolean isLocal) throws SQLException {
		Object[][] results = (Object[][]) null;
		StringBuilder queryCommand = new StringBuilder("");
		queryCommand.append("SELECT REF(obj) FROM MtNamespace obj WHERE obj.isPredefinedObject() = ");
		queryCommand.append(isLocal ? "false" : "true");
		queryCommand.append(" AND obj.MtNamespaceOf IS NULL");
		queryCommand.append(" ORDER BY MtFullName");
		MtDatabase connection = null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot,
					null);
		} catch (MtException e) {
			throw e;
		}
		try {
			Statement metaStatement = connection.createStatement();
			ResultSet qres = metaStatement.executeQuery(queryCommand
					.toString());
			// The table is sized from the qualified count of the Matisse result set before
			// iterating.
			results = new Object[(int) ((MtResultSet) qres)
					.getTotalNumQualified()][SCH_OBJS_DSC_SIZE];
			int row = 0;
			boolean hasRow = qres.next();
			while (hasRow) {
				MtNamespace namespace = (MtNamespace) qres.getObject(1);
				// Id
				results[row][SCH_OBJS_DSC_OID] = DBMgrHelper
						.inCastMtOid(namespace.getMtOid());
				// Name
				results[row][SCH_OBJS_DSC_NAM] = namespace
						.getMtName();
				// fullName
				results[row][SCH_OBJS_DSC_FULNAM] = namespace
						.getMtFullName();
				// type
				results[row][SCH_OBJS_DSC_CLSNAM] = "MtNamespace";
				// icon
				results[row][SCH_OBJS_DSC_ICON] = EMUiResources
						.getNamespaceIcon();
				// props
				results[row][SCH_OBJS_DSC_PROPS] = getNamespaceProperties(
						namespace, type);

				hasRow = qres.next();
				row++;
			}
			qres.close();
			metaStatement.close();
		}

		catch (SQLException e) {
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception ce) {
			}
		}
		return results;
	}

	/**
	 * Gets the schema descriptors of the classes of a namespace, stored after
	 * the first startID rows of the returned table.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            - the database snapshot which has to be parsed
	 * @param type
	 *            - the schema class name of the objects
	 * @param isLocal
	 *            - true for the user classes, false for the meta schema ones.
	 * @param startID
	 *            - index of the first row to be filled.
	 * @param startOid
	 *            - the namespace OID or 0 for the root namespace.
	 */
	private Object[][] getClsSchemaObjects(String databaseSnapshot,
			String type, boolean isLocal, int startID, long startOid)
			throws SQLException {
		Object[][] results = (Object[][]) null;
		StringBuilder queryCommand = new StringBuilder("");
		queryCommand.append("SELECT REF(obj) FROM ");
		queryCommand.append(type);
		queryCommand.append(" obj WHERE obj.isMetaSchema() = ");
		queryCommand.append(isLocal ? "false" : "true");
		// A namespace OID is written as a hex literal after "0x". 0 selects the classes outside
		// any namespace.
		if (startOid != 0) {
			queryCommand.append(" AND obj.MtNamespaceClassOf.MtOid = 0x").append(
					DBMgrHelper.toHexStringMtOid(startOid));
		} else {
			queryCommand.append(" AND obj.MtNamespaceClassOf IS NULL");
		}
		queryCommand.append(" ORDER BY MtFullName");
		MtDatabase connection = null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot,
					null);
		} catch (MtException e) {
			throw e;
		}

		try {
			Statement metaStatement = connection.createStatement();
			ResultSet qres = metaStatement.executeQuery(queryCommand
					.toString());
			// startID leading rows are left empty for the caller. Class rows have null properties.
			results = new Object[startID + (int) ((MtResultSet) qres)
					.getTotalNumQualified()][SCH_OBJS_DSC_SIZE];
			int row = startID;
			boolean hasRow = qres.next();
			while (hasRow) {
				MtClass metaClass = (MtClass) qres.getObject(1);
				// Id
				results[row][SCH_OBJS_DSC_OID] = DBMgrHelper
						.inCastMtOid(metaClass.getMtOid());
				// Name
				results[row][SCH_OBJS_DSC_NAM] = metaClass
						.getMtName();
				// fullName
				results[row][SCH_OBJS_DSC_FULNAM] = metaClass
						.getMtFullName();
				// type
				results[row][SCH_OBJS_DSC_CLSNAM] = type;
				// icon
				results[row][SCH_OBJS_DSC_ICON] = EMUiResources
						.getClassIcon();
				// props
				results[row][SCH_OBJS_DSC_PROPS] = null;
				hasRow = qres.next();
				row++;
			}
			qres.close();
			metaStatement.close();
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception ce) {
			}
		}
		return results;
	}

	/**
	 * Gets the schema descriptors of the methods of the classes of a
	 * namespace, stored after the first startID rows of the returned table.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            - the database snapshot which has to be parsed
	 * @param type
	 *            - the schema class name of the objects
	 * @param isLocal
	 *            - true for the user methods, false for the predefined ones.
	 * @param startID
	 *            - index of the first row to be filled.
	 * @param startOid
	 *            - the namespace OID or 0 for the root namespace.
	 */
	private Object[][] getMthSchemaObjects(String databaseSnapshot,
			String type, boolean isLocal, int startID, long startOid)
			throws SQLException {
		Object[][] results = (Object[][]) null;
		StringBuilder queryCommand = new StringBuilder("");
		queryCommand.append("SELECT REF(obj) FROM ");
		queryCommand.append(type);
		queryCommand.append(" obj WHERE obj.isPredefinedObject() = ");
		queryCommand.append(isLocal ? "false" : "true");
		// Methods are filtered by the namespace of the class that owns them.
		if (startOid != 0) {
			queryCommand.append(" AND obj.MtMethodOf.MtNamespaceClassOf.MtOid = 0x").append(
					DBMgrHelper.toHexStringMtOid(startOid));
		} else {
			queryCommand.append(" AND obj.MtMethodOf.MtNamespaceClassOf IS NULL");
		}
		// Methods are ordered by short name, unlike the other schema objects, which are ordered by
		// full name.
		queryCommand.append(" ORDER BY MtName");
		MtDatabase connection = null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot,
					null);
		} catch (MtException e) {
			throw e;
		}

		try {
			Statement metaStatement = connection.createStatement();
			ResultSet qres = metaStatement.executeQuery(queryCommand
					.toString());
			results = new Object[startID + (int) ((MtResultSet) qres)
					.getTotalNumQualified()][SCH_OBJS_DSC_SIZE];
			int row = startID;
			boolean hasRow = qres.next();
			while (hasRow) {
				MtMethod method = (MtMethod) qres.getObject(1);
				// Id
				results[row][SCH_OBJS_DSC_OID] = DBMgrHelper
						.inCastMtOid(method.getMtOid());
				// Name
				results[row][SCH_OBJS_DSC_NAM] = method
						.getMtName();
				// fullName is the name
				results[row][SCH_OBJS_DSC_FULNAM] = method
						.getMtName();
				// type
				results[row][SCH_OBJS_DSC_CLSNAM] = type;
				// icon
				Object[] props = getMethodProperties(method);
				boolean isStatic = ((Boolean) props[1]).booleanValue();
				results[row][SCH_OBJS_DSC_ICON] = ((isStatic) ? EMUiResources
						.getMethodStaticIcon()
						: EMUiResources.getMethodIcon());
				results[row][SCH_OBJS_DSC_PROPS] = props;
				hasRow = qres.next();
				row++;
			}
			qres.close();
			metaStatement.close();
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception ce) {
			}
		}
		return results;
	}

	/**
	 * Gets the schema descriptors of the indexes of a namespace, stored after
	 * the first startID rows of the returned table.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            - the database snapshot which has to be parsed
	 * @param type
	 *            - the schema class name of the objects
	 * @param isLocal
	 *            - true for the user indexes, false for the predefined ones.
	 * @param startID
	 *            - index of the first row to be filled.
	 * @param startOid
	 *            - the namespace OID or 0 for the root namespace.
	 */
	private Object[][] getIdxSchemaObjects(String databaseSnapshot,
			String type, boolean isLocal, int startID, long startOid)
			throws SQLException {
		Object[][] results = (Object[][]) null;
		StringBuilder queryCommand = new StringBuilder("");
		queryCommand.append("SELECT REF(obj) FROM ");
		queryCommand.append(type);
		queryCommand.append(" obj WHERE obj.isPredefinedObject() = ");
		queryCommand.append(isLocal ? "false" : "true");
		if (startOid != 0) {
			queryCommand.append(" AND obj.MtNamespaceIndexOf.MtOid = 0x").append(
					DBMgrHelper.toHexStringMtOid(startOid));
		} else {
			queryCommand.append(" AND obj.MtNamespaceIndexOf IS NULL");
		}
		queryCommand.append(" ORDER BY MtFullName");
		MtDatabase connection = null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot,
					null);
		} catch (MtException e) {
			throw e;
		}

		try {
			Statement metaStatement = connection.createStatement();
			ResultSet qres = metaStatement.executeQuery(queryCommand
					.toString());
			results = new Object[startID + (int) ((MtResultSet) qres)
					.getTotalNumQualified()][SCH_OBJS_DSC_SIZE];
			int row = startID;
			boolean hasRow = qres.next();
			while (hasRow) {
				MtIndex index = (MtIndex) qres.getObject(1);
				// Id
				results[row][SCH_OBJS_DSC_OID] = DBMgrHelper
						.inCastMtOid(index.getMtOid());
				// Name
				results[row][SCH_OBJS_DSC_NAM] = index
						.getMtName();
				// fullName
				results[row][SCH_OBJS_DSC_FULNAM] = index
						.getMtFullName();
				// type
				results[row][SCH_OBJS_DSC_CLSNAM] = type;
				// icon
				results[row][SCH_OBJS_DSC_ICON] = EMUiResources
						.getIndexIcon();
				// props
				results[row][SCH_OBJS_DSC_PROPS] = getIndexProperties(index);
				hasRow = qres.next();
				row++;
			}
			qres.close();
			metaStatement.close();
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception ce) {
			}
		}
		return results;
	}

	/**
	 * Gets the schema descriptors of the entry point dictionaries of a
	 * namespace, stored after the first startID rows of the returned table.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            - the database snapshot which has to be parsed
	 * @param type
	 *            - the schema class name of the objects
	 * @param isLocal
	 *            - true for the user dictionaries, false for the predefined
	 *            ones.
	 * @param startID
	 *            - index of the first row to be filled.
	 * @param startOid
	 *            - the namespace OID or 0 for the root namespace.
	 */
	private Object[][] getEpdSchemaObjects(String databaseSnapshot,
			String type, boolean isLocal, int startID, long startOid)
			throws SQLException {
		Object[][] results = (Object[][]) null;
		StringBuilder queryCommand = new StringBuilder("");
		queryCommand.append("SELECT REF(obj) FROM ");
		queryCommand.append(type);
		queryCommand.append(" obj WHERE obj.isPredefinedObject() = ");
		queryCommand.append(isLocal ? "false" : "true");
		if (startOid != 0) {
			queryCommand.append(" AND obj.MtNamespaceDictionaryOf.MtOid = 0x").append(
					DBMgrHelper.toHexStringMtOid(startOid));
		} else {
			queryCommand.append(" AND obj.MtNamespaceDictionaryOf IS NULL");
		}
		queryCommand.append(" ORDER BY MtFullName");
		MtDatabase connection = null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot,
					null);
		} catch (MtException e) {
			throw e;
		}

		try {
			Statement metaStatement = connection.createStatement();
			ResultSet qres = metaStatement.executeQuery(queryCommand
					.toString());
			results = new Object[startID + (int) ((MtResultSet) qres)
					.getTotalNumQualified()][SCH_OBJS_DSC_SIZE];
			int row = startID;
			boolean hasRow = qres.next();
			while (hasRow) {
				MtEntryPointDictionary epDict = (MtEntryPointDictionary) qres
						.getObject(1);
				// Id
				results[row][SCH_OBJS_DSC_OID] = DBMgrHelper
						.inCastMtOid(epDict.getMtOid());
				// Name
				results[row][SCH_OBJS_DSC_NAM] = epDict
						.getMtName();
				// fullName
				results[row][SCH_OBJS_DSC_FULNAM] = epDict
						.getMtFullName();
				// type
				results[row][SCH_OBJS_DSC_CLSNAM] = "MtEntryPointDictionary";
				// icon
				results[row][SCH_OBJS_DSC_ICON] = EMUiResources
						.getEpDictIcon();
				// props
				results[row][SCH_OBJS_DSC_PROPS] = getEPDictProperties(epDict);
				hasRow = qres.next();
				row++;
			}
			qres.close();
			metaStatement.close();
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception ce) {
			}
		}
		return results;
	}

	/**
	 * Returns the name of a schema object formatted to be displayed as a
	 * property value. Names longer than the maximum length are truncated to
	 * their first 63 characters followed by "...".
	 * <p>
	 * 
	 * @param name
	 *            the schem object name to be formatted.
	 * @return a String containing the schem object name.
	 */
	static String getFormattedSchemaPropertyName(String name) {
		// A 70-character name becomes its first 63 characters followed by "...", 66 characters in
		// all.
		return (name.length() > SCHEMA_OBJECT_NAME_DISPLAY_MAXLEN) ? name
				.substring(0, SCHEMA_OBJECT_NAME_DISPLAY_MAXLEN - 1) + "..."
				: name;
	}

	/**
	 * Returns the array describing the namespace path corresponding to the
	 * schema object fullname.
	 * <p>
	 * 
	 * @param objectFullname
	 *            the schema object full name.
	 * @return an array describing the namespace path, or null for the root
	 *         namespace.
	 */
	static String[] getNamespacePath(String objectFullname) {
		String[] namespaceArray = null;
		if (objectFullname != NS_ROOT_NAME)
			namespaceArray = objectFullname.split("\\.");
		return namespaceArray;
	}

	/**
	 * Returns the array describing the full path corresponding to the schema
	 * object fullname.
	 * <p>
	 * 
	 * @param objectFullname
	 *            the schema object full name.
	 * @return an array describing the path corresponding to the schema object
	 *         fullname.
	 */
	static String[] getFullnamePath(String objectFullname) {
		String[] fullPathArray = null;
		// The dot is escaped because split takes a regular expression.
		fullPathArray = objectFullname.split("\\.");
		return fullPathArray;
	}

	/**
	 * Returns a formatted string for the full name given as the parameter,
	 * each part being enclosed in double quotes.
	 * <p>
	 * 
	 * @param objectFullname
	 *            the schema object full name.
	 * @return a formatted represention of this fullnamepath.
	 */
	static String getFormattedFullname(String objectFullname) {
		StringBuilder formattedName = new StringBuilder("");
		String[] objectFullnameParts = getFullnamePath(objectFullname);
		// "A.B.C" becomes "\"A\".\"B\".\"C\"".
		formattedName.append("\"").append(objectFullnameParts[0]).append("\"");
		for (int index = 1; index < objectFullnameParts.length; index++) {
			formattedName.append(".\"").append(objectFullnameParts[index])
					.append("\"");
		}
		return formattedName.toString();
	}

	/**
	 * Returns the formatted namespace prefix for queries, or an empty string
	 * for the root namespace.
	 * <p>
	 * 
	 * @param objectFullname
	 *            the namespace full name.
	 * @return the formatted namespace prefix.
	 */
	static String getFormattedNamespace(String objectFullname) {
		// "A.B" gives "\"A\".\"B\".", a prefix ready for a qualified name.
		if (objectFullname != NS_ROOT_NAME)
			return getFormattedFullname(objectFullname) + ".";
		else
			return "";
	}

	/**
	 * Returns the namespace's MtFullName corresponding to the parameter passed
	 * as a parameter.
	 * <p>
	 * Simply return null is the namespace name is "Root".
	 * <p>
	 * 
	 * @param namespace
	 *            the namespace to be tested.
	 * @return the namespace's MtFullName corresponding to the parameter passed
	 *         as a parameter.
	 */
	static String formatNamespaceName(String namespace) {
		if (namespace != NS_ROOT_NAME)
			return namespace;
		else
			return null;
	}

	/**
	 * Returns the object with the given OID.
	 * <p>
	 * 
	 * @param databaseSnapshot
	 *            the database snapshot from which the object is read
	 * 
	 * @param objectOid
	 *            the object OID
	 * @return the object.
	 */
	public MtObject getObject(String databaseSnapshot, long objectOid) {
		MtObject object = null;
		MtDatabase connection = null;
		try {
			connection = this.setDatabaseContext(DBContextMode.VERSION, databaseSnapshot,
					null);
			// The object is read through a pooled connection that is checked back in before this
			// method returns.
			object = connection.upcast (DBMgrHelper
					.outCastMtOid(objectOid));
		} catch (MtException e) {
			throw e;
		} finally {
			// Check database connection
			try {
				if (connection != null) {
					connection.endVersionAccess();
					this.clearDatabaseContext(connection);
				}
			} catch (Exception ce) {
			}
		}
		return object;
	}

	/**
	 * Converts an enabled flag value to the corresponding text message.
	 * <p>
	 * 
	 * @param enabled
	 *            the enabled flag value.
	 * @return ENABLED_MSG if flag is true, DISABLED_MSG otherwie.
	 */
	public static String getEnabledText(boolean enabled) {
		return enabled ? ENABLED_MSG : DISABLED_MSG;
	}

	/**
	 * Converts an auto mode flag value to the corresponding text message.
	 * <p>
	 * 
	 * @param automatic
	 *            the auto mode flag value.
	 * @return AUTOMATIC_MSG if flag is true, MANUAL_MSG otherwie.
	 */
	public static String getAutoModeText(boolean automatic) {
		return automatic ? AUTOMATIC_MSG : MANUAL_MSG;
	}

	/**
	 * Converts a mirror mode flag value to the corresponding text message.
	 * <p>
	 * 
	 * @param mirror
	 *            the mirror mode flag value.
	 * @return MIRROR_MSG if flag is true, NO_MIRROR_MSG otherwie.
	 */
	public static String getMirrorModeText(boolean mirror) {
		return mirror ? MIRROR_MSG : NO_MIRROR_MSG;
	}

	/**
	 * Converts a retry mode flag value to the corresponding text message.
	 * <p>
	 * 
	 * @param retry
	 *            the retry mode flag value.
	 * @return RETRY_MSG if flag is true, NO_RETRY_MSG otherwie.
	 */
	public static String getRetryModeText(boolean retry) {
		return retry ? RETRY_MSG : NO_RETRY_MSG;
	}

	/**
	 * Converts a memory mode flag value to the corresponding text message.
	 * <p>
	 * 
	 * @param inMemory
	 *            the memory mode flag value.
	 * @return INMEMORY_MSG if flag is true, ONDISK_MSG otherwie.
	 */
	public static String getMemoryDataFileText(boolean inMemory) {
		return inMemory ? INMEMORY_MSG : ONDISK_MSG;
	}

	/**
	 * Converts a IO direct flag value to the corresponding text message.
	 * <p>
	 * 
	 * @param directIo
	 *            the IO direct flag value.
	 * @return the direct I/O enabled text if flag is true, an empty string
	 *         otherwie.
	 */
	public static String getIoDirectModeText(boolean directIo) {
		// Gives ", direct-io enabled", which is appended to another mode text.
		return directIo ? String.format(", %s %s", IODIRECT_MSG, ENABLED_MSG)
				: "";
	}

	/**
	 * Returns the long value of a mtoid string.
	 * <p>
	 * 
	 * @param oid
	 *            the string object oid in a format accepted by Long.decode.
	 * @return the decoded value, 0 if it cannot be decoded.
	 */
	public long decodeMtOid(String oid) {
		long result = 0;
		try {
			// Long.decode accepts decimal, "0x" or "#" hex, and octal with a leading 0, so "0x10"
			// gives 16 and "010" gives 8. Any other text is logged and gives 0.
			result = Long.decode(oid).longValue();
		} catch (NumberFormatException e) {
			EMLogManager.logTrace(e, this.getQualifiedName());
		}
		return result;
	}

	// ENUM
	/**
	 * Set of relationship access mode used to filter relationships collections.
	 * <p>
	 */
	enum MtRelAccess {
		DIRECT, INVERSE, ALL
	}

	/**
	 * Set of controlled operation used to uniquely identify an operation.
	 * <p>
	 */
	public enum ControlledOperation {
		Backup, Restore, AddDatafile, ExtendDatafile, RemoveDatafile, CreateNewDatabase, UpdateDatabaseProperties, StartStopDatabase, DeleteDatabase, EstablishReplication, DisestablishReplication;
	}

	/**
	 * Set of database context mode used to open dba connections.
	 * <p>
	 * <ul>
	 * <li>CONNECT: open connection,</li>
	 * <li>VERSION: open connection in version access mode,</li>
	 * <li>TRANSACTION: open connection in transaction mode.</li>
	 * </ul>
	 */
	enum DBContextMode {
		/**
		 * VERSION and TRANSACTION connections are never left with both modes active, as
		 * openActiveConnection enforces.
		 */
		CONNECT, VERSION, TRANSACTION
	}
}
