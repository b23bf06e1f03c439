package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import com.ralrafen.MtException;

/**
 * Stand-in for the database server's storage of objects (see README): one ObjectStore per
 * database, shared by every client library handle of the process.
 */
public final class ObjectStores {

	private static final HashMap<String, ObjectStore> STORES = new HashMap<String, ObjectStore>();
	/** The file of an in-memory database's store as of its last checkpoint. */
	static final String CHECKPOINT = ObjectStore.FILE + ".checkpoint";

	private ObjectStores() {}

	/** The store of a database, read from its directory on first use. */
	public static synchronized ObjectStore get(String dbName) {
		dbName = ServerState.plainName(dbName);
		ObjectStore s = STORES.get(dbName);
		if (s == null)
			STORES.put(dbName, s = new ObjectStore(dbName));
		return s;
	}

	/** Empties a database's store, in memory and on disk (initialize / delete of the database). */
	public static synchronized void reset(String dbName) {
		dbName = ServerState.plainName(dbName);
		new File(ServerState.databaseDirectory(dbName), ObjectStore.FILE).delete();
		new File(ServerState.databaseDirectory(dbName), CHECKPOINT).delete();
		STORES.put(dbName, new ObjectStore(dbName));
	}

	/** Forgets the store of a database held in memory, so that the next get reads it from disk (restore). */
	public static synchronized void drop(String dbName) {
		STORES.remove(ServerState.plainName(dbName));
	}

	/**
	 * Saves the committed state as the checkpointed copy (checkpoint or stop of an in-memory
	 * database) or, back, brings the store back to that copy (kill).
	 */
	public static void checkpoint(String dbName, boolean back) {
		ObjectStore s = get(dbName);
		File copy = new File(s.file().getParentFile(), CHECKPOINT);
		File from = back ? copy : s.file(), to = back ? s.file() : copy;
		synchronized (s) {
			try {
				if (from.isFile())
					Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
				else
					to.delete();
			} catch (IOException e) {
				throw new MtException(140804003, "Cannot write " + to + ": " + e);
			}
		}
		if (back)
			drop(dbName);
	}

	/** Gives a database (a replica) a copy of another one's committed state, in memory and on disk. */
	public static void copy(String from, String to) {
		ObjectStore s = get(to);
		synchronized (s) {
			s.data = get(from).copy();
			s.save();
		}
		ServerState.tick(to);
	}

	/** Saves the committed state of a database under a snapshot name (create snapshot). */
	public static void saveSnapshot(String dbName, String name) {
		ObjectStore s = get(dbName);
		synchronized (s) {
			s.snapshots.put(name.toLowerCase(), s.data);
			s.save();
		}
	}

	/** Forgets a snapshot (drop snapshot). */
	public static void dropSnapshot(String dbName, String name) {
		ObjectStore s = get(dbName);
		synchronized (s) {
			s.snapshots.remove(name.toLowerCase());
			s.save();
		}
	}
}
