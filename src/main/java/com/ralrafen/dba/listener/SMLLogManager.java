package com.ralrafen.dba.listener;

import com.ralrafen.dba.cmd.MtDBANative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the listener's audit log, mtsmlistener.log in the log directory. openLog() rotates the
 * files of earlier starts before the new log is started; the GUI reads the current log and its
 * archives _1 (newest) to _5 (oldest).
 */
final class SMLLogManager {
	/**
	 * Number of rotated copies kept beside the current log, suffixed _1 (newest) to _5 (oldest).
	 */
	public static final int MAX_LOG_VERSION = 5;
	public static final String LOG_FILENAME = "mtsmlistener.log";
	public static final String VERSION_SEPARATOR = "_";

	public static final String SML_VERSION_DESCRIPTOR = "Server Manager Listener x%d Version %d.%d.%d.%d (%d-bit Edition) on %s";

	String hostName;
	File logFile;
	SimpleDateFormat dateFormatter;

	SMLLogManager(String logDir, String hostName) {
		this.hostName = hostName;
		logFile = new File(logDir + File.separator + LOG_FILENAME);
		dateFormatter = new SimpleDateFormat("d MMM. yyyy H:mm:ss");
	}

	/**
	 * Shifts old logs up one slot, from highest to lowest: _5 is deleted, _4 becomes _5 ... _1
	 * becomes _2, and the current log becomes _1.
	 */
	private void recycleLogs() {
		String mainLog = logFile.getPath();

		File oldest = new File(mainLog + VERSION_SEPARATOR + MAX_LOG_VERSION);
		if (oldest.exists()) {
			oldest.delete();
		}

		for (int i = MAX_LOG_VERSION - 1; i > 0; i--) {
			File version = new File(mainLog + VERSION_SEPARATOR + i);
			if (version.exists()) {
				version.renameTo(new File(mainLog + VERSION_SEPARATOR + (i + 1)));
			}
		}

		if (logFile.exists()) {
			logFile.renameTo(new File(mainLog + VERSION_SEPARATOR + "1"));
		}
	}

	/**
	 * Rotation runs before the file is created, so each start begins an empty log whose first
	 * line is the version banner.
	 */
	synchronized void openLog() {
		recycleLogs();

		try {
			logFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		logVersion();
	}

	/**
	 * Opens in append mode and closes for every message, so each line is on disk once the call
	 * returns. A null date omits the timestamp prefix.
	 */
	private synchronized void logMessage(Date date, String message) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(logFile, true);
			StringBuilder sb = new StringBuilder("");
			if (date != null) {
				sb.append(dateFormatter.format(date));
				sb.append(" ");
			}

			sb.append(message);

			sb.append("\n");

			fos.write(sb.toString().getBytes());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void logVersion() {
		// Any os.arch containing "64" (e.g. amd64) counts as 64-bit.
		boolean isx64 = System.getProperty("os.arch").indexOf("64") != -1;
		int bit = isx64 ? 64 : 32;
		logMessage(null, String.format(SML_VERSION_DESCRIPTOR, bit, MtDBANative.getMajorVersion(), MtDBANative.getMinorVersion(), MtDBANative.getReleaseVersion(), MtDBANative.getPatchVersion(), bit, hostName));
	}

	void logMessage(String message) {
		logMessage(new Date(), message);
	}

	/**
	 * Writes the stack trace with no timestamp; the callers log the failure message themselves.
	 */
	synchronized void logTrace(Exception ex) {
		FileOutputStream fos = null;
		PrintStream ps = null;
		try {
			fos = new FileOutputStream(logFile, true);
			ps = new PrintStream(fos);

			ex.printStackTrace(ps);

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}
}
