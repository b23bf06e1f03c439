package standin;

import java.io.File;

/**
 * Stand-in for the database servers that the native admin library drives (see README): the
 * on-disk state that the admin stand-in (NativeAdmin) keeps per database, shared with the client
 * library stand-in (com.ralrafen.*) in the same process and with other processes through disk.
 */
public final class ServerState {

	private ServerState() {}

	/** The folder holding the database's files (data files, object store). */
	public static File databaseDirectory(String dbName) {
		throw new UnsupportedOperationException("not yet written");
	}

	/** True when the database is started (online) and accepts client connections. */
	public static boolean isDatabaseOnline(String dbName) {
		throw new UnsupportedOperationException("not yet written");
	}

	/** True when the user may open the database with that password. */
	public static boolean checkLogin(String dbName, String user, String password) {
		throw new UnsupportedOperationException("not yet written");
	}

	/** Records a client connection; returns its connection id. */
	public static int openConnection(String dbName, String user, String host) {
		throw new UnsupportedOperationException("not yet written");
	}

	/** Forgets a client connection opened by openConnection. */
	public static void closeConnection(String dbName, int connectionId) {
		throw new UnsupportedOperationException("not yet written");
	}
}
