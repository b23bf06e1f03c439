package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Properties;
import java.util.function.Function;

import com.ralrafen.dba.cmd.MtDBANative;

/**
 * Stand-in for the database servers that the native admin library drives (see README): the
 * on-disk state that the admin stand-in (NativeAdmin) keeps per database, shared with the client
 * library stand-in (com.ralrafen.*) in the same process and with other processes through disk.
 */
public final class ServerState {

	private ServerState() {}

	/**
	 * The environment variable (or system property) behind the getenv native whose name ends with
	 * kind + "Dir": the word between "getenv" and kind, upper-cased, then "_" and kind upper-cased.
	 */
	static String variableName(String kind) {
		for (String n : NativeAdmin.environmentNatives(MtDBANative.class)) {
			if (n.endsWith(kind + "Dir")) {
				return n.substring(6, n.length() - kind.length() - 3).toUpperCase() + "_" + kind.toUpperCase();
			}
		}
		return null;
	}

	/** The stand-in's own root: property standin.home, else ${user.home}/.dba-standin. */
	static File root() {
		String r = System.getProperty("standin.home");
		return new File(r != null ? r : System.getProperty("user.home") + File.separator + ".dba-standin");
	}

	/** The folder of kind Home, Cfg or Log: property, else environment, else under the root. */
	static File folder(String kind) {
		String var = variableName(kind);
		String v = var == null ? null : System.getProperty(var);
		if (v == null) {
			return new File(environmentFolder(kind));
		}
		File dir = new File(v);
		dir.mkdirs();
		return dir;
	}

	/** The environment's value for the folder of kind Home, Cfg or Log, else the stand-in's own folder. */
	static String environmentFolder(String kind) {
		String var = variableName(kind);
		String v = var == null ? null : System.getenv(var);
		File dir = v != null ? new File(v) : new File(root(), kind.toLowerCase());
		dir.mkdirs();
		return dir.getPath();
	}

	/** "db@host" or "db" gives "db". */
	static String plainName(String dbName) {
		int at = dbName.indexOf('@');
		return at < 0 ? dbName : dbName.substring(0, at);
	}

	static File configFile(String dbName) {
		return new File(folder("Cfg"), plainName(dbName) + ".cfg");
	}

	/** The folder holding the database's files (data files, object store). */
	public static File databaseDirectory(String dbName) {
		File dir = new File(new File(folder("Home"), "databases"), plainName(dbName));
		dir.mkdirs();
		return dir;
	}

	/** The server state of the database (0-8 as MtDBADbInfo uses them); 0 when it is unknown. */
	static int state(String dbName) {
		if (!configFile(dbName).isFile()) {
			return 0;
		}
		return NativeAdmin.intProperty(read(dbName), "state", 2);
	}

	/** True when the database is started (online) and accepts client connections. */
	public static boolean isDatabaseOnline(String dbName) {
		return state(dbName) == 1;
	}

	/** True when the user may open the database with that password. */
	public static boolean checkLogin(String dbName, String user, String password) {
		if (ConfigFile.intValue(dbName, "SECURITY") != 1) {
			return true;
		}
		return NativeAdmin.userPrivilege(read(dbName), user, password) >= 0;
	}

	/** Records a client connection; returns its connection id. */
	public static int openConnection(String dbName, String user, String host) {
		return update(dbName, p -> {
			int id = NativeAdmin.intProperty(p, "nextConn", 1);
			p.setProperty("nextConn", Integer.toString(id + 1));
			p.setProperty("conn." + id, (user == null ? NativeAdmin.osUser() : user) + "\t"
					+ (host == null ? "localhost" : host) + "\t" + ProcessHandle.current().pid());
			p.setProperty("opened", Integer.toString(NativeAdmin.intProperty(p, "opened", 0) + 1));
			return id;
		});
	}

	/** True while a client connection opened by openConnection is neither closed nor killed. */
	public static boolean isConnectionOpen(String dbName, int connectionId) {
		return read(dbName).containsKey("conn." + connectionId);
	}

	/** Forgets a client connection opened by openConnection. */
	public static void closeConnection(String dbName, int connectionId) {
		update(dbName, p -> p.remove("conn." + connectionId));
	}

	/** Records the start of a transaction of a client connection; returns its transaction id. */
	public static long startTransaction(String dbName, int connectionId) {
		return update(dbName, p -> {
			long id = Long.parseLong(p.getProperty("nextTran", "1"));
			p.setProperty("nextTran", Long.toString(id + 1));
			p.setProperty("tran." + id, connectionId + "\t" + p.getProperty("ltime", "0"));
			return id;
		});
	}

	/** Forgets a transaction, counting it as "committed" or "aborted"; false when it was no longer open. */
	public static boolean endTransaction(String dbName, long transactionId, String counter) {
		return update(dbName, p -> {
			boolean open = p.remove("tran." + transactionId) != null;
			if (open)
				p.setProperty(counter, Long.toString(NativeAdmin.longProperty(p, counter) + 1));
			return open;
		});
	}

	/**
	 * Counts a request of a client connection (a statement, a transaction start or end) and keeps
	 * the objects its transaction read, wrote, created and deleted so far.
	 */
	public static void call(String dbName, int connectionId, long transactionId, int[] counts) {
		update(dbName, p -> {
			String[] c = p.getProperty("conn." + connectionId, "").split("\t");
			if (c.length > 2)
				p.setProperty("conn." + connectionId, c[0] + "\t" + c[1] + "\t" + c[2] + "\t"
						+ (c.length > 3 ? Integer.parseInt(c[3]) + 1 : 1));
			String[] t = p.getProperty("tran." + transactionId, "").split("\t");
			if (t.length > 1 && counts != null)
				p.setProperty("tran." + transactionId, t[0] + "\t" + t[1] + "\t" + counts[0] + "\t" + counts[1] + "\t"
						+ counts[2] + "\t" + counts[3]);
			p.setProperty("calls", Long.toString(NativeAdmin.longProperty(p, "calls") + 1));
			return NativeAdmin.sample(p);
		});
	}

	/** Advances the database's logical time (every change to its contents does); returns the new value. */
	public static long tick(String dbName) {
		return update(dbName, p -> {
			long t = NativeAdmin.longProperty(p, "ltime") + 1;
			p.setProperty("ltime", Long.toString(t));
			return t;
		});
	}

	/** The database's state properties as they are on disk now. */
	static Properties read(String dbName) {
		return update(dbName, p -> p);
	}

	/** Reads the state file, applies the change and writes it back, locked against other processes. */
	static synchronized <T> T update(String dbName, Function<Properties, T> change) {
		File dir = databaseDirectory(dbName);
		File file = new File(dir, "state.properties");
		try (RandomAccessFile lockFile = new RandomAccessFile(new File(dir, "state.lock"), "rw");
				FileLock lock = lockFile.getChannel().lock()) {
			Properties p = new Properties();
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					p.load(in);
				}
			}
			Properties before = (Properties) p.clone();
			T result = change.apply(p);
			if (!p.equals(before)) {
				try (OutputStream out = new FileOutputStream(file)) {
					p.store(out, null);
				}
			}
			return result;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
