package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;
import com.ralrafen.MtObjectIterator;
import com.ralrafen.dba.cmd.MtDBABackupSliceInfo;
import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBAConnectionInfo;
import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBAMonActivityInfo;
import com.ralrafen.dba.cmd.MtDBAMonCMInfo;
import com.ralrafen.dba.cmd.MtDBAMonConnectionInfo;
import com.ralrafen.dba.cmd.MtDBAMonGOMInfo;
import com.ralrafen.dba.cmd.MtDBAMonSMInfo;
import com.ralrafen.dba.cmd.MtDBAMonSalInfo;
import com.ralrafen.dba.cmd.MtDBAMonSalState;
import com.ralrafen.dba.cmd.MtDBAMonSiloInfo;
import com.ralrafen.dba.cmd.MtDBAMonTMInfo;
import com.ralrafen.dba.cmd.MtDBAMonTransactionInfo;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBAPortmonInfo;
import com.ralrafen.dba.cmd.MtDBAReplicationInfo;
import com.ralrafen.dba.cmd.MtDBASaveTimeInfo;
import com.ralrafen.dba.cmd.MtDBAServerInfo;
import com.ralrafen.dba.cmd.MtDBASiloInfo;
import com.ralrafen.dba.cmd.MtDBASystemInfo;
import com.ralrafen.dba.cmd.MtDBATransactionInfo;
import com.ralrafen.dba.cmd.MtDBAUserInfo;
import com.ralrafen.reflect.MtAttribute;
import com.ralrafen.reflect.MtClass;
import com.ralrafen.reflect.MtNamespace;
import com.ralrafen.reflect.MtObject;
import com.ralrafen.reflect.MtRelationship;
import com.ralrafen.reflect.MtType;
import com.ralrafen.sql.MtConnection;

/**
 * Stand-in for the database server's native admin library (see README): the JNI functions of
 * stubs/native/admin.c forward every native of com.ralrafen.dba.cmd.MtDBANative here. The state
 * lives on disk (ServerState, ConfigFile) so that the program and the listener see the same
 * databases; success is 1 and failures throw MtDBAException(status, message).
 */
public final class NativeAdmin {

	static final int OK = 1;
	static final int FAILED = 2;
	static final int CONNECTIONS_OPEN = 7;

	static final byte MAJOR = 1, MINOR = 0, RELEASE = 0, PATCH = 0;

	private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** Login cache of this process: qualified name to {login, password}. */
	private static final Map<String, String[]> logins = new HashMap<String, String[]>();
	/** Open monitor handles of this process: handle to database name. */
	private static final Map<Long, String> monitors = new HashMap<Long, String>();
	private static long nextMonitor = 1;
	private static MtDBAMonConnectionInfo[] monConnections = new MtDBAMonConnectionInfo[0];
	private static MtDBAMonSiloInfo[] monDataFiles = new MtDBAMonSiloInfo[0];
	private static MtDBAMonTransactionInfo[] monTransactions = new MtDBAMonTransactionInfo[0];
	private static MtDBAMonSalState monSalState;
	/** The last CPU loads read and when: see cpuLoads. */
	private static final double[] CPU = new double[3];

	private NativeAdmin() {}

	public static boolean bind() {
		return true;
	}

	/** The names of the getenv natives of the class, sorted; admin.c registers them in bind. */
	public static String[] environmentNatives(Class<?> natives) {
		List<String> names = new ArrayList<String>();
		for (Method m : natives.getDeclaredMethods()) {
			if (Modifier.isNative(m.getModifiers()) && m.getName().startsWith("getenv")) {
				names.add(m.getName());
			}
		}
		String[] sorted = names.toArray(new String[0]);
		Arrays.sort(sorted);
		return sorted;
	}

	/** The getenv natives: the folder kind (Home, Cfg, Log) is the word before "Dir" in the native's name. */
	public static String getenvDir(String nativeName) {
		String kind = nativeName.substring(0, nativeName.length() - 3);
		int i = kind.length() - 1;
		while (i > 0 && !Character.isUpperCase(kind.charAt(i))) {
			i--;
		}
		String dir = ServerState.environmentFolder(kind.substring(i));
		if (kind.endsWith("Home")) {
			// an installed home holds the folder where the program writes its data transfer options files
			new File(dir, "options").mkdirs();
		}
		return dir;
	}

	static MtDBAException error(String message) {
		return new MtDBAException(FAILED, message);
	}

	static String now() {
		return date(System.currentTimeMillis());
	}

	static String date(long millis) {
		synchronized (DATE) {
			return millis <= 0 ? "" : DATE.format(new Date(millis));
		}
	}

	/** Appends a line to the server log "&lt;log&gt;/&lt;db&gt;.log". */
	static void log(String db, String message) {
		File file = new File(ServerState.folder("Log"), ServerState.plainName(db) + ".log");
		try {
			trace(file.getPath(), now() + " " + message, true);
		} catch (IOException e) {
		}
	}

	/** The failure of a server job: its reason goes to the database's server log first. */
	static MtDBAException logged(String db, String message) {
		log(db, message);
		return error(message);
	}

	/** The state, throwing when the database is not configured. */
	static int knownState(String db) {
		int state = ServerState.state(db);
		if (state == 0) {
			throw error("Database " + ServerState.plainName(db) + " does not exist");
		}
		return state;
	}

	static void requireOnline(String db) {
		if (knownState(db) != 1) {
			throw error("Database " + ServerState.plainName(db) + " is not online");
		}
	}

	static void setState(String db, int state) {
		ServerState.update(db, p -> {
			p.setProperty("state", Integer.toString(state));
			if (state == 1 || state == 3) {
				p.setProperty("startTime", Long.toString(System.currentTimeMillis()));
			} else {
				p.keySet().removeIf(k -> ((String) k).startsWith("conn.") || ((String) k).startsWith("tran."));
			}
			return null;
		});
	}

	static int intProperty(Properties p, String key, int dflt) {
		return Integer.parseInt(p.getProperty(key, Integer.toString(dflt)));
	}

	static long longProperty(Properties p, String key) {
		return Long.parseLong(p.getProperty(key, "0"));
	}

	static String osUser() {
		return System.getProperty("user.name");
	}

	static String hostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	SERVER MANAGEMENT
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static MtDBAPortmonInfo[] getPortMonitorList() {
		File log = new File(ServerState.folder("Log"), "portmon.log");
		try {
			log.createNewFile();
		} catch (IOException e) {
		}
		return new MtDBAPortmonInfo[] {new MtDBAPortmonInfo("tcp", "tcp", "7421", "running", log.getPath())};
	}

	/** Writes to the port monitor's log (portmon.log, see getPortMonitorList) that a database registered or left. */
	static void portmonLog(String db, String event) {
		log("portmon", "Database " + ServerState.plainName(db) + " " + event);
	}

	public static String getPortmonRegisteredDatabaseList(String portName) {
		StringBuilder list = new StringBuilder();
		for (String db : databases()) {
			if (ServerState.isDatabaseOnline(db)) {
				list.append(list.length() == 0 ? "" : ":").append(db);
			}
		}
		return list.length() == 0 ? null : list.toString();
	}

	/** The configured databases: the .cfg files of the config folder but the program's own. */
	static List<String> databases() {
		List<String> names = new ArrayList<String>();
		String[] files = ServerState.folder("Cfg").list();
		if (files != null) {
			Arrays.sort(files);
			for (String f : files) {
				if (f.endsWith(".cfg") && !f.equals("mtemgr.cfg") && !f.equals("mtsmlistener.cfg")) {
					names.add(f.substring(0, f.length() - 4));
				}
			}
		}
		return names;
	}

	public static MtDBADbInfo[] getDatabaseInfoList(boolean runningOnly) {
		List<MtDBADbInfo> list = new ArrayList<MtDBADbInfo>();
		for (String db : databases()) {
			list.add(new MtDBADbInfo(db, ServerState.state(db)));
		}
		return list.toArray(new MtDBADbInfo[0]);
	}

	public static MtDBADbInfo getDatabaseInfo(String dbname) {
		return new MtDBADbInfo(ServerState.plainName(dbname), knownState(dbname));
	}

	public static int initializeDatabase(String dbname, boolean verbose) {
		if (knownState(dbname) == 1) {
			throw logged(dbname, "Database " + dbname + " is online: stop it before initializing it");
		}
		for (String[] f : ConfigFile.dataFiles(dbname)) {
			createDataFile(dbname, f[0], Long.parseLong(f[2]));
			if (f[1] != null) {
				createDataFile(dbname, f[1], Long.parseLong(f[2]));
			}
		}
		ObjectStores.reset(dbname);
		ServerState.update(dbname, p -> {
			p.clear();
			p.setProperty("user." + osUser(), "2\t\ttrue");
			p.setProperty("ltime", "1");
			return null;
		});
		setState(dbname, 1);
		log(dbname, "Database initialized and started");
		portmonLog(dbname, "registered");
		return OK;
	}

	/** A PATH entry that names a folder (the location the new database dialog gives) holds &lt;db&gt;.dat. */
	static File dataFile(String dbname, String path) {
		File file = new File(path);
		return file.isDirectory() ? new File(file, ServerState.plainName(dbname) + ".dat") : file;
	}

	static void createDataFile(String dbname, String path, long sizeMB) {
		File file = dataFile(dbname, path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			f.setLength(sizeMB * 1024 * 1024);
		} catch (IOException e) {
			throw logged(dbname, "Cannot create data file " + path + ": " + e.getMessage());
		}
	}

	/** Deletes the database's files but its state (the object store, before a restore). */
	static void emptyStore(String dbname) {
		File[] files = ServerState.databaseDirectory(dbname).listFiles();
		if (files != null) {
			for (File f : files) {
				if (!f.getName().startsWith("state.")) {
					deleteTree(f);
				}
			}
		}
	}

	static void deleteTree(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	public static int startDatabase(String dbname, boolean verbose) {
		if (knownState(dbname) != 2) {
			throw logged(dbname, "Database " + dbname + " is not offline");
		}
		if (getConfigDataFilesCount(dbname) == 0) {
			throw logged(dbname, "Database " + dbname + " is not initialized");
		}
		setState(dbname, 1);
		log(dbname, "Database started");
		portmonLog(dbname, "registered");
		return OK;
	}

	public static int stopDatabase(String dbname, int mode, boolean verbose) {
		int state = knownState(dbname);
		if (state != 1 && state != 3) {
			throw error("Database " + dbname + " is not running");
		}
		if (mode == 0 && getDatabaseConnectionsCount(dbname) > 0) {
			return CONNECTIONS_OPEN;
		}
		if (ConfigFile.intValue(dbname, "DATINMEMORY") == 1) {
			// an in-memory database checkpoints at a stop; a kill (mode 2) goes back to its last checkpoint
			ObjectStores.checkpoint(dbname, mode == 2);
		}
		setState(dbname, 2);
		log(dbname, "Database stopped");
		if (state == 1) {
			portmonLog(dbname, "unregistered");
		}
		return OK;
	}

	public static int startPreRestoreDatabase(String dbname, boolean verbose) {
		int state = knownState(dbname);
		if (state == 1 || state == 3) {
			throw error("Database " + dbname + " is running: stop it first");
		}
		setState(dbname, 3);
		log(dbname, "Database started for restore");
		return OK;
	}

	public static MtDBAServerInfo getDatabaseServerInfo(String dbname) {
		int state = knownState(dbname);
		MtDBAConfigInfo c = getDatabaseConfigInfo(dbname);
		Properties p = ServerState.read(dbname);
		long start = longProperty(p, "startTime");
		long up = state == 1 || state == 3 ? (System.currentTimeMillis() - start) / 1000 : 0;
		String uptime = String.format("%d days %02d:%02d:%02d", up / 86400, up / 3600 % 24, up / 60 % 60, up % 60);
		MtDBAServerInfo.Version v = new MtDBAServerInfo.Version(MAJOR, MINOR, RELEASE, PATCH);
		int cacheKB = intProperty(p, "cacheKB", c.cachesiz * c.pagesiz);
		return new MtDBAServerInfo(v, v, date(start), uptime, longProperty(p, "ltime"),
				intProperty(p, "repl.mode", MtDBAReplicationInfo.NONE) != MtDBAReplicationInfo.NONE,
				Boolean.parseBoolean(p.getProperty("tm", "true")), false, c.security,
				longProperty(p, "backup.ltime"), date(longProperty(p, "backup.time")),
				Boolean.parseBoolean(p.getProperty("autocollect", Boolean.toString(c.autocollect))),
				intProperty(p, "autocollectFreq", c.autocollectfreq), intProperty(p, "objtabclrFreq", c.objtabclrfreq),
				c.objtabclrlevel, 0, 0, 0, longProperty(p, "collect.ltime"), date(longProperty(p, "collect.time")),
				intProperty(p, "collect.count", 0), c.pagesiz, cacheKB / c.pagesiz,
				intProperty(p, "objtablesiz", c.objtablesiz), c.inmemory, c.iodirect, c.fullinit, c.initsiz,
				c.autoextend, c.extendsiz);
	}

	public static int pingDatabaseServer(String dbname) {
		return ServerState.state(dbname);
	}

	public static int getDatabaseServerState(String dbname) {
		return ServerState.state(dbname);
	}

	public static String prettyPrintServerCall(String callbuffer) {
		return callbuffer;
	}

	public static int setDatabaseServerPageCache(String dbname, int cacheamount) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> p.setProperty("cacheKB", Integer.toString(cacheamount)));
		return OK;
	}

	public static int setDatabaseServerObjectTableCache(String dbname, int cacheamount) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> p.setProperty("objtablesiz", Integer.toString(cacheamount / 1024)));
		return OK;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	CONFIG MANAGEMENT
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static MtDBAConfigInfo getDefaultDatabaseConfigInfo() {
		return new MtDBAConfigInfo(true, 8, 8192, false, false, true, true, false, false, false, 5, 5, 0, 0,
				0, 0, MtDBAConfigInfo.DATAFILE_DISK_DEFAULT_EXTENDSIZ_MB, false, MtDBAConfigInfo.MIN_DATINITSIZ,
				60, 0, 30, 0, false);
	}

	public static MtDBAConfigInfo getDatabaseConfigInfo(String cfgname) {
		MtDBAConfigInfo c = getDefaultDatabaseConfigInfo();
		for (String key : new String[] {"PAGESIZ", "SECURITY", "MEMORYTRANS", "AUTOEXTEND", "AUTOCOLLECT",
				"AUTORESTART", "DATINMEMORY", "MAXSRVLOGFILES", "MAXBKPLOGFILES", "MAXSQLDOP", "MAXSQLTHRDPOOL",
				"DATEXTENDSIZ", "DATFULLINIT", "DATINITSIZ", "AUTOCOLLECTFREQ", "OBJTABLESIZ", "OBJTABCLRFREQ",
				"OBJTABCLRLEVEL", "TCPKEEPALIVE"}) {
			int v = ConfigFile.intValue(cfgname, key);
			if (v != -1) {
				c.setConfigIntValue(key, v);
			}
		}
		c.iodirect = ConfigFile.intValue(cfgname, "DATIODIRECT") == 1;
		int cacheMB = ConfigFile.intValue(cfgname, "CACHESIZ");
		if (cacheMB > 0) {
			c.cachesiz = cacheMB * 1024 / c.pagesiz;
		}
		Integer[] ports = getConfigIntRangeValues(cfgname, "PORTS");
		if (ports != null) {
			c.minport = ports[0];
			c.maxport = ports[1];
		}
		return c;
	}

	/** The copy and rename natives: the new database's config file, which must not exist yet. */
	static File newConfigFile(String cfgname, String newName) {
		int state = knownState(cfgname);
		if (state != 2) {
			throw error("Database " + cfgname + " must be offline");
		}
		File target = ServerState.configFile(newName);
		if (target.exists()) {
			throw error("Database " + newName + " already exists");
		}
		return target;
	}

	public static int copyDatabaseConfigFile(String cfgname, String new_cfgname) {
		File target = newConfigFile(cfgname, new_cfgname);
		ConfigFile.write(target, ConfigFile.lines(cfgname));
		ConfigFile.set(new_cfgname, "NAME", new_cfgname);
		return OK;
	}

	public static int renameDatabaseConfigFile(String cfgname, String new_cfgname) {
		File target = newConfigFile(cfgname, new_cfgname);
		File dir = ServerState.databaseDirectory(cfgname);
		if (!ServerState.configFile(cfgname).renameTo(target)) {
			throw error("Cannot rename " + cfgname);
		}
		ConfigFile.set(new_cfgname, "NAME", new_cfgname);
		File newDir = ServerState.databaseDirectory(new_cfgname);
		newDir.delete();
		dir.renameTo(newDir);
		return OK;
	}

	public static int removeDatabaseConfigFile(String cfgname) {
		int state = knownState(cfgname);
		if (state == 1 || state == 3) {
			throw error("Database " + cfgname + " is running: stop it first");
		}
		for (String[] f : ConfigFile.dataFiles(cfgname)) {
			dataFile(cfgname, f[0]).delete();
			if (f[1] != null) {
				dataFile(cfgname, f[1]).delete();
			}
		}
		ServerState.configFile(cfgname).delete();
		ObjectStores.reset(cfgname);
		deleteTree(ServerState.databaseDirectory(cfgname));
		return OK;
	}

	public static MtDBASiloInfo[] getConfigDataFileList(String cfgname) {
		return dataFileList(cfgname, null);
	}

	/** The data files of the config, with used/high-water figures and the status when status is not null. */
	static MtDBASiloInfo[] dataFileList(String db, String status) {
		List<String[]> files = ConfigFile.dataFiles(db);
		long used = status == null ? 0 : 256 + 8 * getDatabaseCurrentLogicaltime(db);
		MtDBASiloInfo[] list = new MtDBASiloInfo[files.size()];
		for (int i = 0; i < list.length; i++) {
			String[] f = files.get(i);
			long size = Long.parseLong(f[2]) * 1024;
			long u = Math.min(size, used);
			list[i] = new MtDBASiloInfo(i + 1, f[0], f[1], size, u, u, status, f[1] == null ? null : status, false,
					-1, 0, 0);
		}
		return list;
	}

	public static int getConfigDataFilesCount(String cfgname) {
		int count = 0;
		for (String[] f : ConfigFile.dataFiles(cfgname)) {
			if (dataFile(cfgname, f[0]).isFile()) {
				count++;
			}
		}
		return count;
	}

	public static void setConfigIntValue(String cfgname, String key, int value) {
		ConfigFile.set(cfgname, key, Integer.toString(value));
	}

	public static int getConfigIntValue(String cfgname, String key) {
		return ConfigFile.intValue(cfgname, key);
	}

	public static int getConfigDefaultIntValue(String key) {
		return getDefaultDatabaseConfigInfo().getConfigIntValue(key);
	}

	public static void setConfigIntRangeValues(String cfgname, String key, int min, int max) {
		ConfigFile.set(cfgname, key, min + " " + max);
	}

	public static Integer[] getConfigIntRangeValues(String cfgname, String key) {
		String v = ConfigFile.value(cfgname, key);
		String[] parts = v == null ? new String[0] : v.trim().split("\\s+");
		if (parts.length != 2) {
			return null;
		}
		return new Integer[] {Integer.valueOf(parts[0]), Integer.valueOf(parts[1])};
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	DATA FILES MANAGEMENT
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static MtDBASiloInfo[] getDatabaseDataFileList(String dbname) {
		knownState(dbname);
		return dataFileList(dbname, "online");
	}

	public static int addDatabaseDataFile(String dbname, String path, String target, long size, int type) {
		requireOnline(dbname);
		List<String[]> files = ConfigFile.dataFiles(dbname);
		for (String[] f : files) {
			if (path.equals(f[0]) && f[1] == null && target != null && !target.isEmpty()) {
				// a mirror for a data file without one, at the data file's size
				createDataFile(dbname, target, Long.parseLong(f[2]));
				f[1] = target;
				ConfigFile.setDataFiles(dbname, files);
				log(dbname, "Mirror " + target + " added to data file " + path);
				return OK;
			}
			if (path.equals(f[0]) || path.equals(f[1])) {
				throw error("Data file " + path + " is already in use");
			}
		}
		long mb = Math.max(1, size / 1024);
		if (target != null && target.isEmpty()) {
			target = null;
		}
		createDataFile(dbname, path, mb);
		if (target != null) {
			createDataFile(dbname, target, mb);
		}
		files.add(new String[] {path, target, Long.toString(mb)});
		ConfigFile.setDataFiles(dbname, files);
		log(dbname, "Data file " + path + " added");
		return OK;
	}

	public static int extendDatabaseDataFile(String dbname, String path, long sizeKB, int sid) {
		requireOnline(dbname);
		long size = sizeKB / 1024;
		List<String[]> files = ConfigFile.dataFiles(dbname);
		String[] f = dataFile(files, path);
		if (size <= Long.parseLong(f[2])) {
			throw error("The new size of " + path + " must be larger than " + f[2] + " MB");
		}
		f[2] = Long.toString(size);
		createDataFile(dbname, f[0], size);
		if (f[1] != null) {
			createDataFile(dbname, f[1], size);
		}
		ConfigFile.setDataFiles(dbname, files);
		log(dbname, "Data file " + path + " extended to " + size + " MB");
		return OK;
	}

	static String[] dataFile(List<String[]> files, String path) {
		for (String[] f : files) {
			if (path.equals(f[0]) || path.equals(f[1])) {
				return f;
			}
		}
		throw error("No data file " + path);
	}

	public static int removeDatabaseDataFile(String dbname, String path, int sid) {
		requireOnline(dbname);
		List<String[]> files = ConfigFile.dataFiles(dbname);
		String[] f = dataFile(files, path);
		if (f[1] != null) {
			// one copy of a mirrored pair (both, when both are removed, come one call each): the other one stays as the primary
			dataFile(dbname, path).delete();
			f[0] = path.equals(f[0]) ? f[1] : f[0];
			f[1] = null;
		} else {
			if (files.size() == 1) {
				throw error("The last data file of a database cannot be removed");
			}
			files.remove(f);
			dataFile(dbname, f[0]).delete();
			if (f[1] != null) {
				dataFile(dbname, f[1]).delete();
			}
		}
		ConfigFile.setDataFiles(dbname, files);
		log(dbname, "Data file " + path + " removed");
		return OK;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	TRANSACTIONS
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static MtDBATransactionInfo[] getDatabaseActiveTransactionList(String dbname) {
		requireOnline(dbname);
		Properties p = ServerState.read(dbname);
		List<MtDBATransactionInfo> list = new ArrayList<MtDBATransactionInfo>();
		p.forEach((k, v) -> {
			if (((String) k).startsWith("tran.")) {
				String[] t = (v + "\t0\t0\t0\t0").split("\t");
				String[] c = p.getProperty("conn." + t[0], "\t\t0").split("\t", -1);
				list.add(new MtDBATransactionInfo(Long.parseLong(((String) k).substring(5)), c[1], c[0],
						Integer.parseInt(c[2]), Integer.parseInt(t[0]), 0, Long.parseLong(t[1]), 0, Integer.parseInt(t[2]),
						Integer.parseInt(t[3]), Integer.parseInt(t[4]), Integer.parseInt(t[5])));
			}
		});
		list.sort((a, b) -> Long.compare(a.tid, b.tid));
		return list.toArray(new MtDBATransactionInfo[0]);
	}

	public static int enableDatabaseTransactionManager(String dbname) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> p.setProperty("tm", "true"));
		return OK;
	}

	public static int disableDatabaseTransactionManager(String dbname) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> p.setProperty("tm", "false"));
		return OK;
	}

	public static boolean isDatabaseTransactionManagerEnabled(String dbname) {
		return Boolean.parseBoolean(ServerState.read(dbname).getProperty("tm", "true"));
	}

	public static int abortDatabaseActiveTransaction(String dbname, long tranid) {
		requireOnline(dbname);
		if (!ServerState.endTransaction(dbname, tranid, "aborted")) {
			throw error("No active transaction " + tranid);
		}
		return OK;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	SNAPSHOTS
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static long getDatabaseCurrentLogicaltime(String dbname) {
		return longProperty(ServerState.read(dbname), "ltime");
	}

	public static MtDBASaveTimeInfo[] getDatabaseSnapshotList(String dbname) {
		List<MtDBASaveTimeInfo> list = new ArrayList<MtDBASaveTimeInfo>();
		ServerState.read(dbname).forEach((k, v) -> {
			if (((String) k).startsWith("snap.")) {
				list.add(new MtDBASaveTimeInfo(((String) k).substring(5), Long.parseLong((String) v)));
			}
		});
		return list.toArray(new MtDBASaveTimeInfo[0]);
	}

	static String snapshotKey(Properties p, String label) {
		for (Object k : p.keySet()) {
			if (((String) k).equalsIgnoreCase("snap." + label)) {
				return (String) k;
			}
		}
		return null;
	}

	public static MtDBASaveTimeInfo createDatabaseSnapshot(String dbname, String label) {
		requireOnline(dbname);
		long ltime = ServerState.update(dbname, p -> {
			if (snapshotKey(p, label) != null) {
				throw error("Snapshot " + label + " already exists");
			}
			long t = longProperty(p, "ltime");
			p.setProperty("snap." + label, Long.toString(t));
			p.setProperty("ltime", Long.toString(t + 1));
			return t;
		});
		ObjectStores.saveSnapshot(dbname, label);
		return new MtDBASaveTimeInfo(label, ltime);
	}

	public static int dropDatabaseSnapshot(String dbname, String label) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> {
			String key = snapshotKey(p, label);
			if (key == null) {
				throw error("No snapshot " + label);
			}
			return p.remove(key);
		});
		ObjectStores.dropSnapshot(dbname, label);
		return OK;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	USER MANAGEMENT
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void cacheDatabaseLoginInfo(String dbname, String username, String password) {
		synchronized (logins) {
			logins.put(dbname, new String[] {username, password});
		}
	}

	public static void clearCachedDatabaseLoginInfo(String dbname) {
		synchronized (logins) {
			logins.remove(dbname);
		}
	}

	/** The user's privilege (0-2) when the login fits a user of the state, else -1; a null or empty login is the system user. */
	static int userPrivilege(Properties p, String user, String password) {
		boolean system = user == null || user.isEmpty();
		String[] u = p.getProperty("user." + (system ? osUser() : user), "").split("\t", -1);
		if (u.length < 3 || Boolean.parseBoolean(u[2]) != system
				|| (!system && !u[1].equals(password == null ? "" : password))) {
			return -1;
		}
		return Integer.parseInt(u[0]);
	}

	public static MtDBAUserInfo[] getDatabaseUserList(String dbname) {
		requireOnline(dbname);
		if (ConfigFile.intValue(dbname, "SECURITY") != 1) {
			return null;
		}
		List<MtDBAUserInfo> list = new ArrayList<MtDBAUserInfo>();
		new TreeMap<Object, Object>(ServerState.read(dbname)).forEach((k, v) -> {
			if (((String) k).startsWith("user.")) {
				String[] u = ((String) v).split("\t", -1);
				list.add(new MtDBAUserInfo(((String) k).substring(5), Integer.parseInt(u[0]), Boolean.parseBoolean(u[2])));
			}
		});
		return list.toArray(new MtDBAUserInfo[0]);
	}

	public static int addDatabaseUser(String dbname, String username, int privs, String password) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> {
			if (p.containsKey("user." + username)) {
				throw error("User " + username + " already exists");
			}
			return p.setProperty("user." + username, privs + "\t" + (password == null ? "" : password) + "\t" + (password == null));
		});
		return OK;
	}

	/** Rewrites field i (0 privilege, 1 password) of an existing user. */
	static int changeUser(String dbname, String username, int i, String value) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> {
			String v = p.getProperty("user." + username);
			if (v == null) {
				throw error("No user " + username);
			}
			String[] u = v.split("\t", -1);
			u[i] = value;
			return p.setProperty("user." + username, String.join("\t", u));
		});
		return OK;
	}

	public static int dropDatabaseUser(String dbname, String username) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> {
			if (p.remove("user." + username) == null) {
				throw error("No user " + username);
			}
			return null;
		});
		return OK;
	}

	public static int setDatabaseUserPasswd(String dbname, String username, String password) {
		return changeUser(dbname, username, 1, password == null ? "" : password);
	}

	public static int grantDatabaseUserPriviledge(String dbname, String username, int privs) {
		return changeUser(dbname, username, 0, Integer.toString(privs));
	}

	public static int getDatabaseUserInfo(String dbname, String username, String opt) {
		if (ConfigFile.intValue(dbname, "SECURITY") != 1) {
			return 2;
		}
		int priv = userPrivilege(ServerState.read(dbname), username, opt);
		if (priv < 0) {
			throw error("Login refused for " + (username == null ? osUser() : username));
		}
		return priv;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	CONNECTION MANAGEMENT
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static MtDBAConnectionInfo[] getDatabaseConnectionList(String dbname) {
		List<MtDBAConnectionInfo> list = getConnections(ServerState.read(dbname));
		list.sort((a, b) -> a.conn_id - b.conn_id);
		return list.toArray(new MtDBAConnectionInfo[0]);
	}

	public static int getDatabaseConnectionsCount(String dbname) {
		return getDatabaseConnectionList(dbname).length;
	}

	public static int killDatabaseConnections(String dbname, String username, String hostname, int pid, int connid) {
		ServerState.update(dbname, p -> {
			int killed = 0;
			for (MtDBAConnectionInfo c : getConnections(p)) {
				if ((connid <= 0 || c.conn_id == connid) && (username == null || username.equals(c.user_name))
						&& (hostname == null || hostname.equals(c.client_node_name)) && (pid <= 0 || pid == c.pid)) {
					p.remove("conn." + c.conn_id);
					p.entrySet().removeIf(e -> ((String) e.getKey()).startsWith("tran.")
							&& ((String) e.getValue()).startsWith(c.conn_id + "\t"));
					killed++;
				}
			}
			return p.setProperty("killed", Integer.toString(intProperty(p, "killed", 0) + killed));
		});
		return OK;
	}

	static List<MtDBAConnectionInfo> getConnections(Properties p) {
		List<MtDBAConnectionInfo> list = new ArrayList<MtDBAConnectionInfo>();
		p.forEach((k, v) -> {
			if (((String) k).startsWith("conn.")) {
				String[] c = ((String) v).split("\t");
				String id = ((String) k).substring(5);
				long tran = p.stringPropertyNames().stream().filter(n -> n.startsWith("tran.") && p.getProperty(n).startsWith(id + "\t"))
						.mapToLong(n -> Long.parseLong(n.substring(5))).min().orElse(0);
				list.add(new MtDBAConnectionInfo(Integer.parseInt(id), c[1], c[0], Integer.parseInt(c[2]),
						c.length > 3 ? Integer.parseInt(c[3]) : 0, "", tran, 0));
			}
		});
		return list;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	VERSIONS COLLECTION, CHECKPOINT, LOG
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static int startDatabaseVersionsCollector(String dbname, int mode, boolean verbose) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> {
			p.setProperty("collect.time", Long.toString(System.currentTimeMillis()));
			p.setProperty("collect.ltime", p.getProperty("ltime", "0"));
			return p.setProperty("collect.count", Integer.toString(intProperty(p, "collect.count", 0) + 1));
		});
		log(dbname, "Versions collection (level " + mode + ") completed");
		return OK;
	}

	public static int setDatabaseAutoCollect(String dbname, boolean mode) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> p.setProperty("autocollect", Boolean.toString(mode)));
		return OK;
	}

	public static int setDatabaseVcRunFrequency(String dbname, int freq) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> p.setProperty("autocollectFreq", Integer.toString(freq)));
		return OK;
	}

	public static int setDatabaseClrSotRunFrequency(String dbname, int freq) {
		requireOnline(dbname);
		ServerState.update(dbname, p -> p.setProperty("objtabclrFreq", Integer.toString(freq)));
		return OK;
	}

	public static int startDatabaseCheckpoint(String dbname, boolean verbose) {
		requireOnline(dbname);
		if (ConfigFile.intValue(dbname, "DATINMEMORY") == 1) {
			ObjectStores.checkpoint(dbname, false);
		}
		log(dbname, "Checkpoint completed at logical time " + getDatabaseCurrentLogicaltime(dbname));
		return OK;
	}

	/** Rotates "&lt;log&gt;/&lt;db&gt;&lt;suffix&gt;" to _1 .. _max, dropping the oldest. */
	static void rotate(String dbname, String suffix, int max) {
		File dir = ServerState.folder("Log");
		String base = ServerState.plainName(dbname) + suffix;
		new File(dir, base + "_" + max).delete();
		for (int i = max - 1; i >= 0; i--) {
			new File(dir, i == 0 ? base : base + "_" + i).renameTo(new File(dir, base + "_" + (i + 1)));
		}
	}

	public static int recycleDatabaseLogFile(String dbname, boolean behind) {
		knownState(dbname);
		rotate(dbname, ".log", Math.max(1, ConfigFile.intValue(dbname, "MAXSRVLOGFILES")));
		log(dbname, "Log file recycled");
		return OK;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	BACKUPS
/////////////////////////////////////////////////////////////////////////////////////////////////////

	static File journal(String dbname, int version) {
		return new File(ServerState.folder("Log"), ServerState.plainName(dbname) + ".bjl" + (version == 0 ? "" : "_" + version));
	}

	/** The journal's entries, a cancelled set's slices left out; null when the journal does not exist. */
	static List<MtDBABackupSliceInfo> readJournal(File file) {
		if (!file.isFile()) {
			return null;
		}
		List<MtDBABackupSliceInfo> list = new ArrayList<MtDBABackupSliceInfo>();
		try {
			int setStart = 0;
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] e = line.split("\t");
				if (e.length < 5) {
					continue;
				}
				if (e[0].equals("Cancelled")) {
					list.subList(setStart, list.size()).clear();
					continue;
				}
				list.add(new MtDBABackupSliceInfo(e[0], Integer.parseInt(e[1]), Long.parseLong(e[2]), Long.parseLong(e[3]), e[4]));
				if (e[0].equals("Full") || e[0].equals("Incremental")) {
					setStart = list.size();
				}
			}
		} catch (IOException e) {
			throw error("Cannot read " + file + ": " + e.getMessage());
		}
		return list;
	}

	public static boolean isFirstDatabaseBackup(String dbname) {
		List<MtDBABackupSliceInfo> list = readJournal(journal(dbname, 0));
		if (list != null) {
			for (MtDBABackupSliceInfo s : list) {
				if (s.name.equals("Full")) {
					return true;
				}
			}
		}
		return false;
	}

	public static MtDBABackupSliceInfo[] getDatabaseBackupSliceList(String dbname, int day) {
		List<MtDBABackupSliceInfo> list = readJournal(journal(dbname, day));
		return list == null ? new MtDBABackupSliceInfo[0] : list.toArray(new MtDBABackupSliceInfo[0]);
	}

	public static MtDBABackupSliceInfo[] getBjlBackupSliceList(String dirname, int day) {
		List<MtDBABackupSliceInfo> list = readJournal(journal(dirname, day));
		return list == null ? null : list.toArray(new MtDBABackupSliceInfo[0]);
	}

	public static int startDatabaseBackup(String dbname, boolean verbose) {
		requireOnline(dbname);
		if (verbose && !isFirstDatabaseBackup(dbname)) {
			throw error("No full backup to base an incremental backup on");
		}
		long used = 0;
		for (MtDBASiloInfo s : getDatabaseDataFileList(dbname)) {
			used += s.used;
		}
		long since = verbose ? longProperty(ServerState.read(dbname), "backup.ltime") : 0;
		long size = verbose ? Math.min(used, 64 + 8 * (getDatabaseCurrentLogicaltime(dbname) - since)) : used;
		ServerState.update(dbname, p -> {
			p.setProperty("backup.kind", verbose ? "Incremental" : "Full");
			p.setProperty("backup.since", Long.toString(since));
			return p.setProperty("backup.slices", "");
		});
		// a backup is at least 10 pages
		return (int) Math.max(size, 10 * getDatabaseConfigInfo(dbname).pagesiz);
	}

	public static int backupDatabaseSlice(String dbname, String name, int level, boolean verbose) {
		if (ServerState.read(dbname).getProperty("backup.kind") == null) {
			throw error("No backup in progress on " + dbname);
		}
		File dir = ServerState.databaseDirectory(dbname);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(name))) {
			for (File f : dir.listFiles()) {
				if (f.isFile() && !f.getName().equals("state.lock")) {
					zip.putNextEntry(new ZipEntry(f.getName()));
					Files.copy(f.toPath(), zip);
					zip.closeEntry();
				}
			}
		} catch (IOException e) {
			throw error("Cannot write backup slice " + name + ": " + e.getMessage());
		}
		long ltime = getDatabaseCurrentLogicaltime(dbname);
		ServerState.update(dbname, p -> p.setProperty("backup.slices", p.getProperty("backup.slices")
				+ name + "\t" + level + "\t" + p.getProperty("backup.since") + "\t" + ltime + "\t" + now() + "\n"));
		return OK;
	}

	public static int endDatabaseBackup(String dbname, boolean verbose) {
		Properties p = ServerState.read(dbname);
		String kind = p.getProperty("backup.kind");
		if (kind == null) {
			return OK;
		}
		String slices = p.getProperty("backup.slices");
		int count = slices.isEmpty() ? 0 : slices.split("\n").length;
		long ltime = longProperty(p, "ltime");
		if (count > 0) {
			String marker = (verbose ? "Cancelled" : kind) + "\t" + count + "\t" + p.getProperty("backup.since") + "\t"
					+ ltime + "\t" + now() + "\n";
			try {
				Files.write(journal(dbname, 0).toPath(), (slices + marker).getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				throw error("Cannot write the backup journal: " + e.getMessage());
			}
		}
		ServerState.update(dbname, q -> {
			q.remove("backup.kind");
			q.remove("backup.slices");
			q.remove("backup.since");
			if (!verbose) {
				q.setProperty("backup.ltime", Long.toString(ltime));
				q.setProperty("backup.time", Long.toString(System.currentTimeMillis()));
			}
			return null;
		});
		if (!verbose) {
			log(dbname, kind + " backup completed (" + count + " slices)");
		}
		return OK;
	}

	public static int runDatabaseBackup(String dbname, boolean verbose, int backupMode, String name, boolean noXfer) {
		endDatabaseBackup(dbname, true);
		int size = startDatabaseBackup(dbname, verbose);
		try {
			backupDatabaseSlice(dbname, name + File.separator + ServerState.plainName(dbname) + "_"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".bkp", size, false);
		} catch (MtDBAException e) {
			endDatabaseBackup(dbname, true);
			throw e;
		}
		endDatabaseBackup(dbname, false);
		if (noXfer) {
			recycleDatabaseLogFile(dbname, false);
		}
		return OK;
	}

	public static int restoreDatabase(String dbname, String oid, boolean verbose) {
		if (knownState(dbname) != 3) {
			throw error("Database " + dbname + " must be started for restore");
		}
		File dir = ServerState.databaseDirectory(dbname);
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(oid))) {
			emptyStore(dbname);
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				if (e.getName().equals("state.properties")) {
					Properties saved = new Properties();
					saved.load(zip);
					ServerState.update(dbname, p -> {
						p.clear();
						p.putAll(saved);
						p.remove("backup.kind");
						p.remove("backup.slices");
						// the connections and transactions open at backup time are gone
						p.keySet().removeIf(k -> ((String) k).startsWith("conn.") || ((String) k).startsWith("tran."));
						return p.setProperty("state", "3");
					});
				} else {
					Files.copy(zip, new File(dir, new File(e.getName()).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (IOException e) {
			throw error("Cannot restore from " + oid + ": " + e.getMessage());
		}
		ObjectStores.drop(dbname);
		log(dbname, "Database restored from " + oid);
		return OK;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	REPLICATION
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static MtDBAReplicationInfo getDatabaseReplicationInfo(String dbname) {
		Properties p = ServerState.read(dbname);
		int mode = intProperty(p, "repl.mode", MtDBAReplicationInfo.NONE);
		boolean connected = mode != MtDBAReplicationInfo.NONE && ServerState.isDatabaseOnline(dbname)
				&& ServerState.isDatabaseOnline(p.getProperty("repl.db"));
		return new MtDBAReplicationInfo(mode, p.getProperty("repl.db"), p.getProperty("repl.host"),
				mode == MtDBAReplicationInfo.NONE ? null : connected ? "CONNECTED" : "NOT CONNECTED",
				intProperty(p, "repl.pending", 0),
				Boolean.parseBoolean(p.getProperty("repl.noretry")), longProperty(p, "ltime"),
				Boolean.parseBoolean(p.getProperty("tm", "true")));
	}

	static boolean isLocalHost(String host) {
		return host == null || host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1")
				|| host.equalsIgnoreCase(hostName());
	}

	static void setReplication(String db, int mode, String partnerDb, String partnerHost, boolean noretry) {
		ServerState.update(db, p -> {
			p.setProperty("repl.mode", Integer.toString(mode));
			p.remove("repl.pending");
			if (partnerDb == null) {
				p.remove("repl.db");
				p.remove("repl.host");
			} else {
				p.setProperty("repl.db", partnerDb);
				p.setProperty("repl.host", partnerHost);
			}
			return p.setProperty("repl.noretry", Boolean.toString(noretry));
		});
	}

	public static int establishDatabaseReplication(String dbname, String hostname, String name, boolean master) {
		requireOnline(dbname);
		if (!isLocalHost(hostname)) {
			throw error("Host " + hostname + " is not reachable");
		}
		requireOnline(name);
		if (ServerState.plainName(dbname).equals(name)) {
			throw error("A database cannot replicate to itself");
		}
		setReplication(dbname, MtDBAReplicationInfo.MASTER, name, hostname, master);
		setReplication(name, MtDBAReplicationInfo.REPLICA, ServerState.plainName(dbname), hostName(), master);
		ObjectStores.copy(dbname, name);
		log(dbname, "Replication to " + name + "@" + hostname + " established");
		return OK;
	}

	/** After a commit on a master: its replica gets a copy of its store while online, else the commit is pending. */
	static void replicate(String db) {
		Properties p = ServerState.read(db);
		if (intProperty(p, "repl.mode", MtDBAReplicationInfo.NONE) == MtDBAReplicationInfo.MASTER) {
			boolean online = ServerState.isDatabaseOnline(p.getProperty("repl.db"));
			if (online) {
				ObjectStores.copy(db, p.getProperty("repl.db"));
			}
			ServerState.update(db, q -> q.setProperty("repl.pending",
					online ? "0" : Long.toString(longProperty(q, "repl.pending") + 1)));
		}
	}

	public static int disestablishDatabaseReplication(String dbname, String hostname, String name) {
		Properties p = ServerState.read(dbname);
		String partner = name != null ? name : p.getProperty("repl.db");
		setReplication(dbname, MtDBAReplicationInfo.NONE, null, null, false);
		if (partner != null && ServerState.state(partner) != 0) {
			setReplication(partner, MtDBAReplicationInfo.NONE, null, null, false);
		}
		log(dbname, "Replication disestablished");
		return OK;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	CONVERTERS: through the client library, on the database's contents; null = success
/////////////////////////////////////////////////////////////////////////////////////////////////////

	interface Conversion {
		void run(MtDatabase db) throws Exception;
	}

	/** Opens the database with the cached login, runs the conversion in a transaction, commits. */
	static String convert(String dbname, Conversion c) {
		String[] login;
		synchronized (logins) {
			login = logins.getOrDefault(dbname, new String[2]);
		}
		int at = dbname.indexOf('@');
		MtDatabase db = new MtDatabase(at < 0 ? "localhost" : dbname.substring(at + 1), ServerState.plainName(dbname));
		try {
			db.open(login[0], login[1]);
			try {
				db.startTransaction();
				c.run(db);
				db.commit();
			} finally {
				if (db.isTransactionInProgress()) {
					db.rollback();
				}
				db.close();
			}
			ServerState.tick(dbname);
			return null;
		} catch (Exception e) {
			return errorMarker() + "CONVERSION, " + e.getMessage();
		}
	}

	/** The mark of an error in a converter's message that the program looks for: the word of the getenv natives, then "-E-". */
	static String errorMarker() {
		String home = ServerState.variableName("Home");
		return home == null ? "Error: " : home.substring(0, home.length() - "_HOME".length()) + "-E-";
	}

	static void write(String file, CharSequence text) throws IOException {
		Files.write(new File(file).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Writes a line to the trace file that the program shows while an XML import or export runs. */
	static void trace(String file, String line, boolean append) throws IOException {
		Files.write(new File(file).toPath(), (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
	}

	/** The user classes of namespace ns and of those under it (all when null), each after its superclasses. */
	static List<MtClass> classes(MtDatabase db, String ns) throws Exception {
		List<MtClass> left = new ArrayList<MtClass>();
		ResultSet rs = db.createStatement().executeQuery(
				"SELECT MtFullName FROM MtClass c WHERE c.isMetaSchema() = FALSE ORDER BY MtFullName");
		while (rs.next()) {
			if (ns == null || rs.getString(1).startsWith(ns + ".")) {
				left.add(MtClass.get(db, rs.getString(1)));
			}
		}
		List<MtClass> sorted = new ArrayList<MtClass>();
		while (!left.isEmpty()) {
			for (MtClass c : new ArrayList<MtClass>(left)) {
				if (Collections.disjoint(left, Arrays.asList(c.getMtSuperclasses()))) {
					sorted.add(c);
					left.remove(c);
				}
			}
		}
		return sorted;
	}

	/** True when the property (whose owners are given) is declared by class c, not inherited. */
	static boolean own(MtClass c, MtClass[] owners) {
		return Arrays.asList(owners).contains(c);
	}

	static MtAttribute attribute(MtClass c, String name) {
		for (MtAttribute a : c.getAllMtAttributes()) {
			if (a.getMtName().equalsIgnoreCase(name)) {
				return a;
			}
		}
		throw error("Class " + c.getMtFullName() + " has no attribute " + name);
	}

	static MtRelationship relationship(MtClass c, String name) {
		for (MtRelationship r : c.getAllMtRelationships()) {
			if (r.getMtName().equalsIgnoreCase(name)) {
				return r;
			}
		}
		throw error("Class " + c.getMtFullName() + " has no relationship " + name);
	}

	/** The objects of class c and of its subclasses. */
	static List<MtObject> extent(MtDatabase db, MtClass c) throws Exception {
		List<MtObject> l = new ArrayList<MtObject>();
		ResultSet rs = db.createStatement().executeQuery("SELECT REF(c) FROM " + c.getMtFullName() + " c");
		while (rs.next()) {
			l.add((MtObject) rs.getObject(1));
		}
		return l;
	}

	// The client library stand-in has no call that creates an object or adds a successor, so these
	// two work on its store directly.

	static MtObject newObject(MtDatabase db, MtClass c) {
		return new MtObject(db, db.write().create(c.getMtOid()).oid);
	}

	/** Links a to b through rel, and b to a through the inverse of rel. */
	static void link(MtDatabase db, MtObject a, MtRelationship rel, MtObject b) {
		db.write().link(a.getMtOid(), rel.getMtOid(), b.getMtOid());
	}

	/** The DDL type names of the type codes; ODL uses them in lower case. */
	static final String[] TYPES = {"5 AUDIO", "6 IMAGE", "7 VIDEO", "8 TEXT", "9 CHAR", "10 BOOLEAN", "14 STRING",
			"18 DOUBLE", "22 FLOAT", "26 DATE", "30 TIMESTAMP", "34 INTERVAL", "38 BYTE", "39 BYTES", "42 SHORT",
			"46 INTEGER", "50 LONG", "54 NUMERIC"};

	static String typeName(int type, boolean odl) {
		String name = "STRING";
		for (String t : TYPES) {
			if (t.startsWith(MtType.basicType(type) + " ")) {
				name = t.substring(t.indexOf(' ') + 1);
			}
		}
		name = odl ? name.toLowerCase() : name;
		return !MtType.isList(type) ? name : odl ? "list<" + name + ">" : "LIST(" + name + ")";
	}

	/** Reads the modules and interfaces of an ODL file and defines them as the DDL import would. */
	public static String importODLFile(String dbname, String odlfilename) {
		return convert(dbname, db -> {
			String text = new String(Files.readAllBytes(new File(odlfilename).toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("[A-Za-z_][\\w:]*|\\S").matcher(text.replaceAll("(?s)/\\*.*?\\*/|//[^\\n]*", ""));
			List<String> t = new ArrayList<String>();
			while (m.find()) {
				t.add(m.group());
			}
			List<String> modules = new ArrayList<String>();
			int i = 0;
			while (i < t.size()) {
				String w = t.get(i++);
				String prefix = modules.isEmpty() ? "" : modules.get(modules.size() - 1) + ".";
				if (w.equals("module")) {
					modules.add(prefix + t.get(i));
					i += 2;
					try {
						MtNamespace.get(db, prefix + t.get(i - 2));
					} catch (MtException e) {
						db.createStatement().execute("CREATE NAMESPACE " + prefix + t.get(i - 2));
					}
				} else if (w.equals("}") && !modules.isEmpty()) {
					modules.remove(modules.size() - 1);
				} else if (w.equals("interface") || w.equals("class")) {
					StringBuilder ddl = new StringBuilder("CREATE CLASS ").append(prefix).append(t.get(i++));
					String sep = " UNDER ";
					while (!t.get(i).equals("{")) {
						String s = t.get(i++);
						if (s.equals("(")) {
							// extent and keys
							while (!t.get(i++).equals(")")) {
							}
						} else if (!s.equals(":") && !s.equals(",") && !s.equals("extends")) {
							ddl.append(sep).append(s.replace("::", "."));
							sep = ", ";
						}
					}
					List<String> defs = new ArrayList<String>();
					for (i++; !t.get(i).equals("}"); i++) {
						List<String> p = new ArrayList<String>();
						while (!t.get(i).equals(";")) {
							p.add(t.get(i++));
						}
						p.remove("readonly");
						boolean many = p.size() > 3 && p.get(2).equals("<") && p.get(1).matches("list|set|bag|sequence|array");
						if (p.get(0).equals("attribute")) {
							String type = p.get(many ? 3 : 1).toUpperCase();
							defs.add(p.get(p.size() - 1) + " " + (many ? "LIST(" + type + ")" : type));
						} else if (p.get(0).equals("relationship")) {
							int inverse = p.indexOf("inverse");
							defs.add(p.get(many ? 5 : 2) + " REFERENCES " + (many ? "SET(" : "(") + p.get(many ? 3 : 1).replace("::", ".")
									+ ")" + (inverse < 0 ? "" : " INVERSE " + p.get(inverse + 1).replace("::", ".")));
						}
					}
					i++;
					db.createStatement().execute(ddl.append(" (").append(String.join(", ", defs)).append(")").toString());
				}
			}
		});
	}

	/** (db, file, namespace or null) as DBManager passes them. */
	public static String exportODLFile(String dbname, String odlfilename, String namespace) {
		return convert(dbname, db -> {
			StringBuilder out = new StringBuilder();
			for (MtClass c : classes(db, namespace)) {
				String[] path = c.getMtFullName().split("\\.");
				for (int i = 0; i < path.length - 1; i++) {
					out.append("module ").append(path[i]).append(" {\n");
				}
				out.append("interface ").append(c.getMtName());
				String sep = " : ";
				for (MtClass s : c.getMtSuperclasses()) {
					out.append(sep).append(s.getMtFullName().replace(".", "::"));
					sep = ", ";
				}
				out.append(" {\n");
				for (MtAttribute a : c.getAllMtAttributes()) {
					if (own(c, a.getMtAttributeOf())) {
						out.append("\tattribute ").append(typeName(a.getMtType(), true)).append(' ').append(a.getMtName()).append(";\n");
					}
				}
				for (MtRelationship r : c.getAllMtRelationships()) {
					if (own(c, r.getMtRelationshipOf())) {
						String succ = r.getMtSuccessors()[0].getMtFullName().replace(".", "::");
						MtRelationship inv = r.getMtInverseRelationship();
						out.append("\trelationship ").append(r.getMtCardinality()[1] == 1 ? succ : "set<" + succ + ">").append(' ')
								.append(r.getMtName()).append(inv.getMtAutomatic() ? "" : " inverse " + succ + "::" + inv.getMtName()).append(";\n");
					}
				}
				out.append("};\n");
				for (int i = 0; i < path.length - 1; i++) {
					out.append("};\n");
				}
			}
			write(odlfilename, out);
		});
	}

	public static String importDDLFile(String dbname, String ddlfilename) {
		return convert(dbname, db -> {
			for (String sql : splitSQLStatements(new String(Files.readAllBytes(new File(ddlfilename).toPath()), StandardCharsets.UTF_8))) {
				db.createStatement().execute(sql);
			}
		});
	}

	/** (db, file, namespace or null) as DBManager passes them; writes what importDDLFile reads back. */
	public static String exportDDLFile(String dbname, String ddlfilename, String namespace) {
		return convert(dbname, db -> {
			List<MtClass> classes = classes(db, namespace);
			TreeSet<String> namespaces = new TreeSet<String>();
			for (MtClass c : classes) {
				String full = c.getMtFullName();
				if (full.contains(".")) {
					namespaces.add(full.substring(0, full.lastIndexOf('.')));
				}
			}
			StringBuilder out = new StringBuilder();
			for (String ns : namespaces) {
				// CREATE NAMESPACE a.b creates a as well
				if (namespaces.subSet(ns + ".", ns + "/").isEmpty()) {
					out.append("CREATE NAMESPACE ").append(ns).append(";\n");
				}
			}
			for (MtClass c : classes) {
				out.append("CREATE CLASS ").append(c.getMtFullName());
				String sep = " UNDER ";
				for (MtClass s : c.getMtSuperclasses()) {
					out.append(sep).append(s.getMtFullName());
					sep = ", ";
				}
				List<String> defs = new ArrayList<String>();
				for (MtAttribute a : c.getAllMtAttributes()) {
					if (own(c, a.getMtAttributeOf())) {
						Object d = a.getMtDefaultValue();
						defs.add(a.getMtName() + " " + typeName(a.getMtType(), false)
								+ (d instanceof String ? " DEFAULT '" + ((String) d).replace("'", "''") + "'" : "")
								+ (d instanceof Number ? " DEFAULT " + new BigDecimal(d.toString()).toPlainString() : "")
								+ (d instanceof Boolean ? " DEFAULT " + d.toString().toUpperCase() : "")
								+ (a.getMtNullable() ? "" : " NOT NULL"));
					}
				}
				for (MtRelationship r : c.getAllMtRelationships()) {
					if (own(c, r.getMtRelationshipOf())) {
						int[] card = r.getMtCardinality();
						String succ = r.getMtSuccessors()[0].getMtFullName();
						MtRelationship inv = r.getMtInverseRelationship();
						defs.add(r.getMtName() + " REFERENCES " + (card[1] == 1 ? "(" : "SET(") + succ + ")"
								+ (card[0] != 0 || card[1] > 1 ? " CARDINALITY (" + card[0] + ", " + (card[1] < 0 ? "N" : card[1]) + ")" : "")
								+ (inv.getMtAutomatic() ? "" : " INVERSE " + succ + "." + inv.getMtName()));
					}
				}
				out.append(" (").append(defs.isEmpty() ? "" : "\n\t" + String.join(",\n\t", defs) + "\n").append(");\n");
			}
			write(ddlfilename, out);
		});
	}

	/**
	 * (db, file, options file, class) or (db, file, options file, SELECT statement) as the program passes them.
	 * Without a first row of column names the columns are the class's attributes in order.
	 */
	public static String importCSVFile(String dbname, String filePath, String optionsFile, String className) {
		return convert(dbname, db -> {
			String[] options = csvOptions(optionsFile);
			List<String> lines = Files.readAllLines(new File(filePath).toPath(), StandardCharsets.UTF_8);
			boolean header = options[0].equalsIgnoreCase("YES");
			List<String> names = header ? csvFields(lines.get(0), options) : new ArrayList<String>();
			for (MtAttribute a : header ? new MtAttribute[0] : MtClass.get(db, className).getAllMtAttributes()) {
				names.add(a.getMtName());
			}
			String columns = String.join(", ", names);
			MtConnection conn = new MtConnection(db, false);
			conn.setAutoCommit(false);
			for (String line : lines.subList(header ? 1 : 0, lines.size())) {
				List<String> values = csvFields(line, options);
				if (!line.trim().isEmpty()) {
					// one ? per value of the line, so that a line with too few or too many values is refused
					CallableStatement s = conn.prepareCall("INSERT INTO " + className + " (" + columns + ") VALUES ("
							+ String.join(", ", Collections.nCopies(values.size(), "?")) + ")");
					for (int i = 0; i < values.size(); i++) {
						String v = values.get(i);
						s.setObject(i + 1, v.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(v) : v);
					}
					s.execute();
				}
			}
		});
	}

	/**
	 * The fieldName (YES or NO), fieldDelimiter ({tab} is a tab) and textQualifier of the options
	 * file that the Import and Export Data dialogs write; without one a header row, ',' and '"'.
	 */
	static String[] csvOptions(String optionsfile) throws Exception {
		String[] options = {"YES", ",", "\""}, tags = {"fieldName", "fieldDelimiter", "textQualifier"};
		Element root = optionsfile == null ? null
				: DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(optionsfile)).getDocumentElement();
		for (int i = 0; root != null && i < tags.length; i++) {
			NodeList n = root.getElementsByTagName(tags[i]);
			options[i] = n.getLength() > 0 ? n.item(0).getTextContent() : options[i];
		}
		options[1] = options[1].replace("{tab}", "\t");
		return options;
	}

	static List<String> csvFields(String line, String[] options) {
		List<String> fields = new ArrayList<String>();
		StringBuilder f = new StringBuilder();
		boolean quoted = false;
		char q = options[2].charAt(0), delimiter = options[1].charAt(0);
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == q && quoted && i + 1 < line.length() && line.charAt(i + 1) == q) {
				f.append(c);
				i++;
			} else if (c == q) {
				quoted = !quoted;
			} else if (c == delimiter && !quoted) {
				fields.add(f.toString());
				f.setLength(0);
			} else {
				f.append(c);
			}
		}
		fields.add(f.toString());
		return fields;
	}

	public static String exportCSVFile(String dbname, String filePath, String optionsFile, String statement) {
		return convert(dbname, db -> {
			String select = statement != null && statement.trim().toUpperCase().startsWith("SELECT") ? statement
					: "SELECT * FROM " + optionsFile;
			String[] options = csvOptions(optionsFile);
			String q = options[2];
			java.sql.ResultSet rs = db.createStatement().executeQuery(select);
			int n = rs.getMetaData().getColumnCount();
			StringBuilder out = new StringBuilder();
			for (int row = options[0].equalsIgnoreCase("YES") ? 0 : 1; row == 0 || rs.next(); row++) {
				for (int i = 1; i <= n; i++) {
					Object v = row == 0 ? rs.getMetaData().getColumnLabel(i) : rs.getObject(i);
					out.append(i > 1 ? options[1] : "").append(v == null ? "" : q + v.toString().replace(q, q + q) + q);
				}
				out.append(System.lineSeparator());
			}
			Files.write(new File(filePath).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
		});
	}

	/**
	 * (db, descriptors file, options file or null) as DBManager passes them. Each descriptor
	 * &lt;relationship class="C" name="rel" key="a" successorKey="b"/&gt; links every object of C to the
	 * successors of rel whose attribute b has the value of its attribute a.
	 */
	public static String runXRDFile(String dbname, String filePath, String optionsFile) {
		return convert(dbname, db -> {
			NodeList descriptors = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath))
					.getElementsByTagName("relationship");
			for (int i = 0; i < descriptors.getLength(); i++) {
				Element d = (Element) descriptors.item(i);
				MtClass c = MtClass.get(db, d.getAttribute("class"));
				MtRelationship rel = relationship(c, d.getAttribute("name"));
				MtClass s = rel.getMtSuccessors()[0];
				MtAttribute key = attribute(c, d.getAttribute("key")), succKey = attribute(s, d.getAttribute("successorKey"));
				List<MtObject> successors = extent(db, s);
				for (MtObject o : extent(db, c)) {
					for (MtObject so : successors) {
						if (o.getValue(key) != null && o.getValue(key).toString().equals(String.valueOf(so.getValue(succKey)))) {
							link(db, o, rel, so);
						}
					}
				}
			}
		});
	}

	static final String STAMP = "yyyy-MM-dd HH:mm:ss.SSS";

	/** A value (or list element) as the XML document holds it. */
	static String text(Object v) {
		if (v instanceof Calendar) {
			return new SimpleDateFormat(STAMP).format(((Calendar) v).getTime());
		}
		return v instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) v) : v.toString();
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The value of a type code (a list code's elements have its basic type) read back from text. */
	static Object scalar(int type, String s) throws Exception {
		switch (type) {
		case 5: case 6: case 7: case 39: return Base64.getDecoder().decode(s);
		case 9: return s.charAt(0);
		case 10: return Boolean.valueOf(s);
		case 18: return Double.valueOf(s);
		case 22: return Float.valueOf(s);
		case 26: case 30:
			GregorianCalendar c = new GregorianCalendar();
			c.setTime(new SimpleDateFormat(STAMP).parse(s));
			return c;
		case 34: case 50: return Long.valueOf(s);
		case 38: return Byte.valueOf(s);
		case 42: return Short.valueOf(s);
		case 46: return Integer.valueOf(s);
		case 54: return new BigDecimal(s);
		default: return s;
		}
	}

	static Object value(int type, Element a) throws Exception {
		if (type == 4) {
			return null;
		}
		if (!MtType.isList(type)) {
			return scalar(type, a.getTextContent());
		}
		NodeList e = a.getElementsByTagName("e");
		Class<?> element = type == 11 ? boolean.class : type == 19 ? double.class : type == 23 ? float.class
				: type == 35 || type == 51 ? long.class : type == 43 ? short.class : type == 47 ? int.class
				: type == 55 ? BigDecimal.class : type == 27 || type == 31 ? GregorianCalendar.class : String.class;
		Object v = Array.newInstance(element, e.getLength());
		for (int i = 0; i < e.getLength(); i++) {
			Array.set(v, i, scalar(MtType.basicType(type), e.item(i).getTextContent()));
		}
		return v;
	}

	/**
	 * (db, trace file, source file, from namespace, in namespace, tasks, parse size, commit size) as
	 * DBManager passes them: adds the objects of a document written by exportXMLFile, with new oids.
	 */
	public static String importXMLFile(String dbname, String traceFileName, String sourceFileName, String fromNamespace, String inNamespace, int taskCount, int parseSize, int commitSize) {
		return convert(dbname, db -> {
			trace(traceFileName, "Importing objects from " + sourceFileName, false);
			NodeList objects = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(sourceFileName))
					.getElementsByTagName("object");
			String fromNs = fromNamespace == null ? "" : fromNamespace + ".", inNs = inNamespace == null ? "" : inNamespace + ".";
			Map<String, MtObject> made = new HashMap<String, MtObject>();
			for (int i = 0; i < objects.getLength(); i++) {
				Element e = (Element) objects.item(i);
				String cls = e.getAttribute("class");
				boolean mapped = fromNamespace != null ? cls.startsWith(fromNs) : inNamespace != null && !cls.contains(".");
				MtClass c = MtClass.get(db, mapped ? inNs + cls.substring(fromNs.length()) : cls);
				MtObject o = newObject(db, c);
				made.put(e.getAttribute("oid"), o);
				NodeList atts = e.getElementsByTagName("attribute");
				for (int j = 0; j < atts.getLength(); j++) {
					Element a = (Element) atts.item(j);
					int type = Integer.parseInt(a.getAttribute("type"));
					o.setValue(attribute(c, a.getAttribute("name")), type, value(type, a));
				}
			}
			for (int i = 0; i < objects.getLength(); i++) {
				Element e = (Element) objects.item(i);
				MtObject o = made.get(e.getAttribute("oid"));
				NodeList rels = e.getElementsByTagName("relationship");
				for (int j = 0; j < rels.getLength(); j++) {
					MtRelationship rel = relationship(o.getMtClass(), ((Element) rels.item(j)).getAttribute("name"));
					NodeList succ = ((Element) rels.item(j)).getElementsByTagName("successor");
					for (int k = 0; k < succ.getLength(); k++) {
						// successors that the document does not hold are left out
						MtObject s = made.get(((Element) succ.item(k)).getAttribute("oid"));
						if (s != null) {
							link(db, o, rel, s);
						}
					}
				}
			}
			trace(traceFileName, objects.getLength() + " objects imported.", true);
		});
	}

	/**
	 * (db, trace file, mode, namespace, statement, output file, tasks, prefetch, max file size,
	 * emedia, iodirect) as DBManager passes them: mode XMLEXPORT_FULL exports the objects of the
	 * classes (of the namespace), XMLEXPORT_SQL those that the SELECT returns, XMLEXPORT_OIDS the
	 * list "count oid...". The program passes emedia true when "Export media values" is unticked:
	 * the media (audio, image, video) attributes are then left out.
	 */
	public static String exportXMLFile(String dbname, String traceFileName, int mode, String namespace, String statement, String outFileName, int parallel, int prefetch, int maxFileSize, boolean emedia, boolean iodirect) {
		return convert(dbname, db -> {
			trace(traceFileName, "Exporting objects to " + outFileName, false);
			Set<MtObject> objects = new LinkedHashSet<MtObject>();
			List<String> selects = new ArrayList<String>();
			if (mode == MtDBANative.XMLEXPORT_OIDS) {
				String[] oids = statement.trim().split("\\s+");
				for (int i = 1; i < oids.length; i++) {
					objects.add(db.upcast((int) Long.parseLong(oids[i])));
				}
			} else if (mode == MtDBANative.XMLEXPORT_SQL) {
				selects.add(statement);
			} else {
				for (MtClass c : classes(db, namespace)) {
					selects.add("SELECT REF(c) FROM ONLY " + c.getMtFullName() + " c");
				}
			}
			for (String select : selects) {
				ResultSet rs = db.createStatement().executeQuery(select);
				while (rs.next()) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						if (rs.getObject(i) instanceof MtObject) {
							objects.add((MtObject) rs.getObject(i));
						}
					}
				}
			}
			StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<objects>\n");
			for (MtObject o : objects) {
				MtClass c = o.getMtClass();
				out.append("<object class=\"").append(xml(c.getMtFullName())).append("\" oid=\"").append(o.getMtOid()).append("\">\n");
				for (MtAttribute a : c.getAllMtAttributes()) {
					if (!o.isDefaultValue(a) && !(emedia && a.getMtType() >= 5 && a.getMtType() <= 7)) {
						Object v = o.getValue(a);
						out.append("\t<attribute name=\"").append(xml(a.getMtName())).append("\" type=\"").append(o.getType(a)).append("\">");
						for (int i = 0; v != null && v.getClass().isArray() && !(v instanceof byte[]) && i < Array.getLength(v); i++) {
							out.append("<e>").append(xml(text(Array.get(v, i)))).append("</e>");
						}
						out.append(v == null || (v.getClass().isArray() && !(v instanceof byte[])) ? "" : xml(text(v))).append("</attribute>\n");
					}
				}
				for (MtRelationship r : c.getAllMtRelationships()) {
					if (o.getSuccessorSize(r) == 0) {
						continue;
					}
					out.append("\t<relationship name=\"").append(xml(r.getMtName())).append("\">");
					for (MtObjectIterator i = o.successorIterator(r); i.hasNext();) {
						out.append("<successor oid=\"").append(i.next().getMtOid()).append("\"/>");
					}
					out.append("</relationship>\n");
				}
				out.append("</object>\n");
			}
			write(outFileName, out.append("</objects>\n"));
			trace(traceFileName, objects.size() + " objects exported.", true);
		});
	}

	static final int[] CODE_TYPES = {5, 6, 7, 8, 9, 10, 14, 18, 22, 26, 30, 34, 38, 39, 42, 46, 50, 54};
	/** Per language: the file suffix and the names of the CODE_TYPES. */
	static final Map<String, String[]> LANGUAGES = Map.of(
			"Java", new String[] {".java", "byte[] byte[] byte[] String char boolean String double float java.util.GregorianCalendar "
					+ "java.util.GregorianCalendar long byte byte[] short int long java.math.BigDecimal"},
			"C#", new String[] {".cs", "byte[] byte[] byte[] string char bool string double float System.DateTime System.DateTime "
					+ "long byte byte[] short int long decimal"},
			"C++", new String[] {".h", "std::vector<uint8_t> std::vector<uint8_t> std::vector<uint8_t> std::string char bool "
					+ "std::string double float std::string std::string int64_t uint8_t std::vector<uint8_t> short int int64_t std::string"},
			"PHP", new String[] {".php"}, "Python", new String[] {".py"},
			"Eiffel", new String[] {".e", "ARRAY[NATURAL_8] ARRAY[NATURAL_8] ARRAY[NATURAL_8] STRING CHARACTER BOOLEAN STRING REAL_64 "
					+ "REAL_32 DATE DATE_TIME INTEGER_64 NATURAL_8 ARRAY[NATURAL_8] INTEGER_16 INTEGER_32 INTEGER_64 STRING"});

	static String codeType(String language, int type) {
		String[] names = LANGUAGES.get(language)[1].split(" ");
		String name = names[6];
		for (int i = 0; i < CODE_TYPES.length; i++) {
			if (CODE_TYPES[i] == MtType.basicType(type)) {
				name = names[i];
			}
		}
		return !MtType.isList(type) ? name : language.equals("C++") ? "std::vector<" + name + ">"
				: language.equals("Eiffel") ? "ARRAY[" + name + "]" : name + "[]";
	}

	/**
	 * (db, project folder, language, schema namespace or null, package / namespace or null, psm)
	 * as DBManager passes them: one source file per class, its attributes as fields with accessors
	 * (PHP, Python and Eiffel: see scriptCode).
	 */
	public static String generateCode(String dbname, String workingPath, String language, String dbNamespace, String namespace, boolean psmMode) {
		if (!LANGUAGES.containsKey(language)) {
			return errorMarker() + "CODEGEN, " + language + " code generation is not available with the stand-in admin library.";
		}
		boolean java = language.equals("Java"), cs = language.equals("C#");
		StringBuilder done = new StringBuilder();
		String rc = convert(dbname, db -> {
			for (MtClass c : classes(db, dbNamespace)) {
				MtClass[] supers = c.getMtSuperclasses();
				StringBuilder out = new StringBuilder();
				String file = c.getMtName() + LANGUAGES.get(language)[0];
				if (!java && !cs && !language.equals("C++")) {
					write(new File(workingPath, file).getPath(), scriptCode(language, namespace, c, supers));
					done.append("Generated ").append(file).append('\n');
					continue;
				}
				if (!java && !cs) {
					out.append("#pragma once\n#include <cstdint>\n#include <string>\n#include <vector>\n");
					out.append(supers.length > 0 ? "#include \"" + supers[0].getMtName() + ".h\"\n" : "");
				}
				out.append(namespace == null ? "" : java ? "package " + namespace + ";\n" : "namespace " + namespace + " {\n");
				out.append(java || cs ? "\npublic class " : "\nclass ").append(c.getMtName());
				out.append(supers.length == 0 ? "" : (java ? " extends " : cs ? " : " : " : public ") + supers[0].getMtName()).append(" {\n");
				StringBuilder accessors = new StringBuilder();
				for (MtAttribute a : c.getAllMtAttributes()) {
					if (own(c, a.getMtAttributeOf())) {
						String f = a.getMtName(), t = codeType(language, a.getMtType()), u = Character.toUpperCase(f.charAt(0)) + f.substring(1);
						if (cs) {
							out.append("\tpublic ").append(t).append(' ').append(u).append(" { get; set; }\n");
							continue;
						}
						out.append(java ? "\tprivate " : "\t").append(t).append(' ').append(f).append(";\n");
						accessors.append(java ? "\tpublic " : "\t").append(t).append(" get").append(u).append(java ? "() {" : "() const {")
								.append(" return ").append(f).append("; }\n").append(java ? "\tpublic void set" : "\tvoid set").append(u)
								.append(java ? "(" + t : "(const " + t + "&").append(" v) { ").append(f).append(" = v; }\n");
					}
				}
				out.append(java ? "\n" : cs ? "" : "public:\n").append(accessors).append(java || cs ? "}\n" : "};\n");
				out.append(namespace != null && !java ? "}\n" : "");
				write(new File(workingPath, file).getPath(), out);
				done.append("Generated ").append(file).append('\n');
			}
		});
		return rc != null ? rc : done.toString();
	}

	/** A PHP (in the namespace given), Python or Eiffel class with its superclass and its own attributes, typed in Eiffel. */
	static StringBuilder scriptCode(String lang, String namespace, MtClass c, MtClass[] supers) {
		boolean php = lang.equals("PHP"), py = lang.equals("Python");
		String sup = supers.length == 0 ? null : supers[0].getMtName();
		StringBuilder out = new StringBuilder(php ? "<?php\n" : "");
		out.append(php && namespace != null ? "namespace " + namespace.replace('.', '\\') + ";\n" : "");
		out.append(sup == null ? "" : php ? "require_once '" + sup + ".php';\n" : py ? "from " + sup + " import " + sup + "\n" : "");
		out.append(out.length() > 0 ? "\n" : "").append(php ? "class " + c.getMtName() + (sup == null ? "" : " extends " + sup) + " {\n"
				: py ? "class " + c.getMtName() + (sup == null ? "" : "(" + sup + ")") + ":\n"
				: "class\n\t" + c.getMtName().toUpperCase() + (sup == null ? "" : "\n\ninherit\n\t" + sup.toUpperCase()) + "\n\nfeature\n");
		int head = out.length();
		for (MtAttribute a : c.getAllMtAttributes()) {
			if (own(c, a.getMtAttributeOf())) {
				String f = a.getMtName();
				out.append(php ? "\tpublic $" + f + ";\n" : py ? "    " + f + " = None\n" : "\t" + f + ": " + codeType(lang, a.getMtType()) + "\n");
			}
		}
		return out.append(php ? "}\n" : py ? (out.length() == head ? "    pass\n" : "") : "\nend\n");
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	SYSTEM INFO, VERSIONS, LICENCE
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static MtDBASystemInfo getAdmSystemInfo(boolean print) {
		com.sun.management.OperatingSystemMXBean os =
				(com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long mb = 1024 * 1024;
		String[] proc = new File("/proc").list((d, n) -> n.chars().allMatch(Character::isDigit));
		return new MtDBASystemInfo(Long.toHexString(hostName().hashCode() & 0xffffffffL),
				(int) (os.getTotalMemorySize() / mb), Runtime.getRuntime().availableProcessors(),
				System.getProperty("os.arch"), (int) (os.getTotalSwapSpaceSize() / mb), proc == null ? 0 : proc.length,
				(int) ((os.getTotalMemorySize() - os.getFreeMemorySize()) / mb), 0, 0,
				(int) Math.max(0, Math.round(os.getCpuLoad() * 100)));
	}

	public static String getAppVersionInfo() {
		return "Enterprise Manager (stand-in admin library) version " + MAJOR + "." + MINOR + "." + RELEASE + "." + PATCH;
	}

	public static String getLicenseInfo() {
		return "No licence is installed.";
	}

	public static String setLicenseKey(String licenseKey) {
		return "The licence key was refused: no licence can be installed here.";
	}

	public static String getLicenseRestriction(int nameType) {
		return "unlicensed";
	}

	public static int getMajorVersion() {
		return MAJOR;
	}

	public static int getMinorVersion() {
		return MINOR;
	}

	public static int getReleaseVersion() {
		return RELEASE;
	}

	public static int getPatchVersion() {
		return PATCH;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	SQL / ODL EDITOR
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static String[] getODLReservedKeywords() {
		return new String[] {"module", "interface", "class", "extends", "attribute", "relationship", "inverse",
				"readonly", "struct", "enum", "typedef", "const", "in", "out", "inout", "raises", "exception",
				"key", "keys", "extent", "persistent", "transient", "oneway", "void", "union", "switch", "case",
				"default", "sequence", "set", "list", "bag", "array", "dictionary", "entry_point", "index",
				"criteria", "ascending", "descending", "unique", "default", "nullable", "namespace"};
	}

	public static String[] getODLBuiltinNames() {
		return new String[] {"boolean", "char", "octet", "short", "long", "float", "double", "string",
				"unsigned", "date", "time", "timestamp", "interval", "numeric", "any", "byte", "integer", "text",
				"image", "audio", "video", "bytes"};
	}

	public static String[] getSQLReservedKeywords() {
		return new String[] {"ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BEGIN", "BETWEEN", "BY", "CALL",
				"CASE", "CAST", "CLASS", "COMMIT", "CREATE", "CURRENT", "DECLARE", "DEFAULT", "DELETE", "DESC",
				"DISTINCT", "DROP", "ELSE", "END", "ESCAPE", "EXCEPT", "EXISTS", "FALSE", "FOR", "FROM",
				"FUNCTION", "GRANT", "GROUP", "HAVING", "IF", "IN", "INDEX", "INSERT", "INTERSECT", "INTO",
				"IS", "JOIN", "LIKE", "LOOP", "METHOD", "NAMESPACE", "NOT", "NULL", "OF", "ON", "OR", "ORDER",
				"PROCEDURE", "REF", "RETURN", "ROLLBACK", "SELECT", "SELECTION", "SET", "THEN", "TO",
				"TRANSACTION", "TRUE", "UNION", "UPDATE", "VALUES", "WHERE", "WHILE", "WITH"};
	}

	public static String[] getSQLBuiltinNames() {
		return new String[] {"COALESCE", "NULLIF", "LENGTH", "CONCAT", "INSTR", "LOCATE", "REPLACE",
				"REPLICATE", "REVERSE", "SUBSTR", "LEFT", "RIGHT", "LPAD", "RPAD", "LTRIM", "RTRIM", "TRIM",
				"LOWER", "UPPER", "LIST", "LIST_COUNT", "LIST_AVG", "LIST_MIN", "LIST_MAX", "LIST_SUM", "ELEMENT",
				"SUBLIST", "COUNT", "AVG", "MIN", "MAX", "SUM", "EXTRACT", "CURRENT_DATE", "CURRENT_TIMESTAMP",
				"ABS", "ACOS", "ASIN", "ATAN", "ATAN2", "CEILING", "COS", "COT", "DEGREES", "EXP", "FLOOR", "LN",
				"LOG10", "LOG2", "LOG", "MOD", "PI", "POWER", "RADIANS", "ROUND", "SIGN", "SIN", "SQRT", "TAN",
				"TRUNCATE", "BIT_COUNT"};
	}

	public static String[] getSQLPseudoAttributeNames() {
		return new String[] {"MtOid", "MtClassName", "MtClassOid", "MtFullClassName", "MtFullName"};
	}

	public static String[] getSQLPseudoRelationshipNames() {
		return new String[] {"MtAllAttributes", "MtAllRelationships", "MtAllSubclasses", "MtAllSuperclasses",
				"MtAllInverseRelationships", "MtAllMethods", "MtAllSubnamespaces"};
	}

	/** Splits at ';' outside quotes, comments and BEGIN ... END blocks; trimmed, empty statements dropped. */
	public static String[] splitSQLStatements(String statementstext) {
		List<String> list = new ArrayList<String>();
		String s = statementstext == null ? "" : statementstext;
		int start = 0;
		int blocks = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'' || c == '"') {
				int j = s.indexOf(c, i + 1);
				i = j < 0 ? s.length() : j;
			} else if (s.startsWith("--", i)) {
				int j = s.indexOf('\n', i);
				i = j < 0 ? s.length() : j;
			} else if (s.startsWith("/*", i)) {
				int j = s.indexOf("*/", i + 2);
				i = j < 0 ? s.length() : j + 1;
			} else if (Character.isLetter(c) || c == '_') {
				int j = i;
				while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_' || s.charAt(j) == '$')) {
					j++;
				}
				String word = s.substring(i, j);
				blocks += word.equalsIgnoreCase("BEGIN") ? 1 : word.equalsIgnoreCase("END") && blocks > 0 ? -1 : 0;
				i = j - 1;
			} else if (c == ';' && blocks == 0) {
				list.add(s.substring(start, i).trim());
				start = i + 1;
			}
		}
		list.add(s.substring(Math.min(start, s.length())).trim());
		list.removeIf(String::isEmpty);
		return list.toArray(new String[0]);
	}

	public static String getSQLHelp(String helptext) {
		return "No help for " + helptext + "." + System.lineSeparator();
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
//	MONITOR
/////////////////////////////////////////////////////////////////////////////////////////////////////

	public static synchronized long openMonitorConnection(String dbname) {
		requireOnline(dbname);
		monitors.put(nextMonitor, dbname);
		return nextMonitor++;
	}

	public static synchronized void closeMonitorConnection(long conn) {
		monitors.remove(conn);
	}

	static synchronized String monitored(long conn) {
		String db = monitors.get(conn);
		if (db == null) {
			throw error("Monitor connection closed");
		}
		requireOnline(db);
		ServerState.update(db, NativeAdmin::sample);
		return db;
	}

	/** The machine's and this process's CPU loads in %, read at most once a second (a read right after another gives 0). */
	static double[] cpuLoads() {
		synchronized (CPU) {
			if (System.currentTimeMillis() - CPU[2] >= 1000) {
				com.sun.management.OperatingSystemMXBean os =
						(com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
				CPU[0] = Math.max(0, os.getCpuLoad() * 100);
				CPU[1] = Math.max(0, os.getProcessCpuLoad() * 100);
				CPU[2] = System.currentTimeMillis();
			}
			return CPU.clone();
		}
	}

	/** While activity recording runs, keeps the current minute's CPU loads, connections and calls in the history. */
	static Object sample(Properties p) {
		long start = longProperty(p, "sal.start");
		if (start > 0) {
			double[] cpu = cpuLoads();
			p.setProperty("sal." + Math.min(1439, (System.currentTimeMillis() - start) / 60000), Math.round(cpu[0]) + "\t"
					+ Math.round(cpu[1]) + "\t" + getConnections(p).size() + "\t" + longProperty(p, "calls"));
		}
		return null;
	}

	/** Captures the connection and data file lists that the handle-less getters return. */
	static synchronized void capture(String db) {
		List<MtDBAMonConnectionInfo> conns = new ArrayList<MtDBAMonConnectionInfo>();
		for (MtDBAConnectionInfo c : getDatabaseConnectionList(db)) {
			conns.add(new MtDBAMonConnectionInfo(c.conn_id, c.client_node_name, c.user_name, c.pid, c.call_count,
					c.procedure_name, c.tranid, c.blocked_tranid));
		}
		monConnections = conns.toArray(new MtDBAMonConnectionInfo[0]);
		int pagesiz = getDatabaseConfigInfo(db).pagesiz;
		List<MtDBAMonSiloInfo> silos = new ArrayList<MtDBAMonSiloInfo>();
		for (MtDBASiloInfo s : getDatabaseDataFileList(db)) {
			silos.add(new MtDBAMonSiloInfo(s.id, s.path, s.status, 0, 0, s.size / pagesiz, s.used / pagesiz,
					s.used / pagesiz, s.hwm / pagesiz, false, -1, 0, 0));
		}
		monDataFiles = silos.toArray(new MtDBAMonSiloInfo[0]);
	}

	public static MtDBAMonGOMInfo monitorOverview(long conn, int flags) {
		String db = monitored(conn);
		capture(db);
		MtDBAServerInfo s = getDatabaseServerInfo(db);
		int objtable = s.objtablesiz > 0 ? s.objtablesiz * 1024 : 65536;
		return new MtDBAMonGOMInfo(s.current_ltime, 0, objtable, (int) Math.min(objtable, 64 + s.current_ltime),
				s.objtablesiz * 1024, s.cachesiz * s.pagesiz, 0, 0, 0);
	}

	public static MtDBAMonSMInfo monitorDataFiles(long conn, int flags) {
		String db = monitored(conn);
		capture(db);
		MtDBAServerInfo s = getDatabaseServerInfo(db);
		long used = 0, capacity = 0;
		boolean mirrored = false;
		for (MtDBASiloInfo f : getDatabaseDataFileList(db)) {
			used += f.used / s.pagesiz;
			capacity += f.size / s.pagesiz;
			mirrored |= f.mpath != null;
		}
		return new MtDBAMonSMInfo(s.pagesiz, used, used, capacity, mirrored, s.autoextend, s.autocollect,
				s.last_collect_date, s.collect_run_count);
	}

	public static MtDBAMonCMInfo monitorConnections(long conn, int flags) {
		String db = monitored(conn);
		capture(db);
		Properties p = ServerState.read(db);
		return new MtDBAMonCMInfo(monConnections.length, intProperty(p, "opened", 0), intProperty(p, "killed", 0),
				ConfigFile.intValue(db, "SECURITY") == 1);
	}

	public static MtDBAMonTMInfo monitorTransactions(long conn, int flags) {
		String db = monitored(conn);
		Properties p = ServerState.read(db);
		List<MtDBAMonTransactionInfo> trans = new ArrayList<MtDBAMonTransactionInfo>();
		for (MtDBATransactionInfo t : getDatabaseActiveTransactionList(db)) {
			trans.add(new MtDBAMonTransactionInfo(t.tid, 0, 0, 0, 0, t.priority, 0, 0, false, 0, t.node_name, t.user_name,
					t.pid, t.connid, t.read_count, t.write_count, t.create_count, t.delete_count, t.start_ltime));
		}
		synchronized (NativeAdmin.class) {
			monTransactions = trans.toArray(new MtDBAMonTransactionInfo[0]);
		}
		return new MtDBAMonTMInfo(intProperty(p, "committed", 0), intProperty(p, "aborted", 0), 0, trans.size(), 0, 0, 0,
				getDatabaseCurrentLogicaltime(db), !isDatabaseTransactionManagerEnabled(db));
	}

	public static MtDBAMonActivityInfo monitorActivity(long conn, int flags) {
		MtDBAConnectionInfo[] conns = getDatabaseConnectionList(monitored(conn));
		double[] cpu = cpuLoads();
		return new MtDBAMonActivityInfo(cpu[0], cpu[1], conns.length, Arrays.stream(conns).mapToInt(c -> c.call_count).sum(),
				100.0, 0, 0, false);
	}

	public static void monitorSalRecord(long conn, boolean start) {
		String db = monitored(conn);
		ServerState.update(db, p -> {
			p.keySet().removeIf(k -> ((String) k).matches("sal\\.\\d+"));
			p.setProperty("sal.start", start ? Long.toString(System.currentTimeMillis()) : "0");
			return sample(p);
		});
	}

	public static MtDBAMonSalState monitorSalState(long conn) {
		long start = longProperty(ServerState.read(monitored(conn)), "sal.start");
		long records = start <= 0 ? 0 : Math.min(1440, (System.currentTimeMillis() - start) / 60000 + 1);
		return new MtDBAMonSalState((short) (start > 0 ? 3 : 2), (short) 1, (short) 1440, (short) records,
				start > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)) : "");
	}

	public static MtDBAMonSalInfo[] monitorSalInfo(long conn, int begin, int end) {
		MtDBAMonSalState state = monitorSalState(conn);
		String db = monitored(conn);
		int pagesiz = getDatabaseConfigInfo(db).pagesiz;
		Properties p = ServerState.read(db);
		int n = Math.min(state.availRecordCount, Math.max(0, end));
		MtDBAMonSalInfo[] records = new MtDBAMonSalInfo[n];
		// a minute without a sample of its own keeps the one before
		String[] s = {"0", "0", "0", "0"};
		for (int i = 0; i < n; i++) {
			s = p.getProperty("sal." + i, String.join("\t", s)).split("\t");
			records[i] = new MtDBAMonSalInfo(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 100L * i, 0, Integer.parseInt(s[2]),
					Integer.parseInt(s[3]), pagesiz, 0, 0, false);
		}
		synchronized (NativeAdmin.class) {
			monSalState = state;
		}
		return records;
	}

	public static synchronized MtDBAMonSalState getMonitorSalInfoState() {
		return monSalState;
	}

	public static synchronized MtDBAMonConnectionInfo[] getMonitorConnectionList() {
		return monConnections;
	}

	public static synchronized MtDBAMonTransactionInfo[] getMonitorTransactionList() {
		return monTransactions;
	}

	public static synchronized MtDBAMonSiloInfo[] getMonitorDataFileList() {
		return monDataFiles;
	}
}
