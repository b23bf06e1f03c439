/*
 * Keeps one application log file per operating-system user in the directory returned by
 * MtDBANative.getMatisseLogDir(). The first call to any public static method runs init(), which
 * builds the shared instance and runs openLog(). openLog() rotates older copies, creates a fresh
 * file and writes an undated version header to it. Each message or stack trace then opens the file
 * in append mode, writes while locked on the shared File object, and closes it, so the file is
 * never held open between calls. If the file cannot be created, logFile stays null and every later
 * write is silently skipped.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.MtNative;
import com.ralrafen.dba.cmd.MtDBANative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class EMLogManager {
	/**
	 * Count of older copies kept beside the current log, suffixed _1 (newest) to _5 (oldest).
	 */
	public static final int MAX_LOG_VERSION = 5;
	/**
	 * The %s is filled with the system property user.name, so each user writes to a separate file.
	 */
	public static final String LOG_FILENAME = "mtemgr_%s.log";
	public static final String LOGLITE_FILENAME = "mtemgrlite_%s.log";
	public static final String VERSION_SEPARATOR = "_";
	
	/**
	 * The two %s/%d pairs are filled by logVersion(): a " Lite" suffix or nothing, the bit count,
	 * the four native version parts, and the bit count again.
	 */
	public static final String EM_VERSION_DESCRIPTOR = "Matisse%s Enterprise Manager x%d Version %d.%d.%d.%d (%d-bit Edition)";
	
	/**
	 * Message format strings for callers to pass through String.format before logMessage(String);
	 * each starts with a fixed code followed by its text.
	 */
	public static final String EM_I_PLATFORM = "EM-I-PLATFORM, Running on plaform %s %s - %s";
	public static final String EM_I_JAVARUNTIME = "EM-I-JAVARUNTIME, Running JRE %s on JVM %s";
	public static final String EM_I_LOGIN = "EM-I-LOGIN, Logged as '%s' on server '%s'";
	public static final String EM_I_RCFILELOADED = "EM-I-RCFILELOADED, Resource file %s loaded";
	public static final String EM_I_RCFILESAVED = "EM-I-RCFILESAVED, Resource file %s saved";
	public static final String EM_I_EXECUTED = "EM-I-EXECUTED, Completed operation %s on %s";
	public static final String EM_I_OPTOGGLED = "EM-I-OPTOGGLED, %s %s";
	public static final String EM_I_SQLSCRIPTLOADED = "EM-I-SQLSCRIPTLOADED, SQL script file %s loaded";
	public static final String EM_I_SQLSCRIPTSAVED = "EM-I-SQLSCRIPTSAVED, SQL script file %s saved";
	public static final String EM_I_OPDENIED = "EM-I-OPDENIED, %s operation denied.\nInsuffisant privilege for %s on %s to complete this operation";
	public static final String EM_I_EXIT = "EM-I-EXIT, Exit operation completed";
	public static final String EM_I_RCPNGTMOUT = "EM-I-RCPNGTMOUT, Ping Timeout resource (%d ms) loaded";
	public static final String EM_I_CFGFILELOADED = "EM-I-CFGFILELOADED, Configuration file %s loaded";
	public static final String EM_I_CFGFILESAVED = "EM-I-CFGFILESAVED, Configuration file %s saved";
	public static final String EM_I_RCSPLITPANLOC = "EM-I-RCSPLITPANLOC, %s resource (%d) loaded";
	
	public static final String EM_W_INVRCPNGTMOUT = "EM-W-INVRCPNGTMOUT, Invalid Ping Timeout resource (%d ms). Must be between %d and %d";
	public static final String EM_W_RCFILENOTFOUND = "EM-W-RCFILENOTFOUND, Resource file %s not found";
	public static final String EM_W_OPNOTENABLED = "EM-W-OPNOTENABLED, Operation not enabled";
	public static final String EM_W_RMTOPNOTENABLED = "EM-W-RMTOPNOTENABLED, Operation not enabled on a remote server";
	public static final String EM_W_CFGFILENOTFOUND = "EM-W-CFGFILENOTFOUND, Configuration file %s not found";
	public static final String EM_W_CXNPOOLEXTEND = "EM-W-CXNPOOLEXTEND, Connection pool extended to %d connections on %s";
	
	public static final String EM_E_EVTNOTEXPECTED = "EM-E-EVTNOTEXPECTED, Unexpected event for an operation on %s\n%s";
	public static final String EM_E_RMTHOSTACCES = "EM-E-RMTHOSTACCES, Unable to access remote host %s\n%s";
	public static final String EM_E_RCFILENOTLOADED = "EM-E-RCFILENOTLOADED, fail to load resource file %s";
	public static final String EM_E_RCFILENOTSAVED = "EM-E-RCFILENOTSAVED, fail to save resource file into %s";
	public static final String EM_E_ENCRYPTFAIL = "EM-E-ENCRYPTFAIL, Fail to manage encryption\n   %s";
	public static final String EM_E_CFGFILENOTLOADED = "EM-E-CFGFILENOTLOADED, fail to load configuration file %s";
	public static final String EM_E_CFGFILENOTSAVED = "EM-E-CFGFILENOTSAVED, fail to save configuration file into %s";
	
	/**
	 * Single shared instance, created lazily by init().
	 */
	static EMLogManager emLog;
	
	/**
	 * When true, logTrace(Exception, String) also prints the stack trace to standard error.
	 */
	public static boolean errorTraceOn = false;
	
	String logDir;
	String fileName;
	File logFile;
	SimpleDateFormat dateFormatter;
	
	EMLogManager() {
		logDir = MtDBANative.getMatisseLogDir();
		fileName = String.format(EnterpriseManagerFrame.isEmgrLite ? LOGLITE_FILENAME : LOG_FILENAME, System.getProperty("user.name"));
		logFile = null;
		// Day and hour are unpadded; the month is abbreviated and followed by a dot, and hours use
		// a 24-hour clock.
		dateFormatter = new SimpleDateFormat("d MMM. yyyy H:mm:ss");
	}
	
	/**
	 * Shifts existing copies up by one suffix, dropping the oldest, so the current name is free
	 * for a new file.
	 */
	private void recycleLogs() {
		String mainLog = logDir + File.separator + fileName;
		
		File oldest = new File(mainLog + VERSION_SEPARATOR + MAX_LOG_VERSION);
		if (oldest.exists()) {
			oldest.delete();
		}
		
		// Runs from 4 down to 1 so each rename targets a name already vacated; ascending order
		// would rename _1 onto _2 before _2 had moved to _3.
		for (int i = MAX_LOG_VERSION -1 ; i > 0 ; i--) {
			File version = new File(mainLog + VERSION_SEPARATOR + i);
			if (version.exists()) {
				version.renameTo(new File(mainLog + VERSION_SEPARATOR + (i + 1)));
			}
		}
		
		// Last step: the current log becomes _1, which the loop above has just freed.
		File current = new File(mainLog);
		if (current.exists()) {
			current.renameTo(new File(mainLog + VERSION_SEPARATOR + "1"));
		}
	}
	
	private void openLog() {
		String mainFile = logDir + File.separator + fileName;
		
		// Rotation must come first, otherwise the new session would append to the previous
		// session's file.
		recycleLogs();
		
		logFile = new File(mainFile);
		
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// A null logFile turns logMessage and logTrace into no-ops for the rest of the
				// run.
				logFile = null;
			}
		}
		
		logVersion();
	}
	
	/**
	 * A null date writes the message with no timestamp prefix, as logVersion() does for the
	 * header.
	 */
	private void logMessage(Date date, String message) {
		if (logFile == null) {
			return;
		}
		FileOutputStream fos = null;
		// Locks on the File object so that messages written from several threads do not
		// interleave; the date is also formatted under this lock.
		synchronized (logFile) {
			try {
				fos = new FileOutputStream(logFile, true);
				StringBuilder sb = new StringBuilder("");
				if (date != null) {
					sb.append(dateFormatter.format(date));
					sb.append(" ");
				}
				
				sb.append(message);
				
				sb.append("\n");
				
				// Uses the platform default charset, since no encoding is given to getBytes().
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
	}
	
	/**
	 * Writes the exception's full stack trace through a PrintStream over an append stream; the
	 * date argument is not used.
	 */
	private void logTrace(Date date, Exception ex) {
		if (logFile == null) {
			return;
		}
		FileOutputStream fos = null;
		PrintStream ps = null;
		synchronized (logFile) {
			try {
				fos = new FileOutputStream(logFile, true);
				ps = new PrintStream(fos);
				
				ex.printStackTrace(ps);
				
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				try {
					if (ps != null) {
						ps.close();
					}
					
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void logVersion() {
		// Any os.arch value containing "64" counts as a 64-bit run; every other value counts as
		// 32-bit.
		boolean isx64 = System.getProperty("os.arch").indexOf("64") != -1;
		int bit = isx64 ? 64 : 32;
		logMessage(null, String.format(EM_VERSION_DESCRIPTOR, (EnterpriseManagerFrame.isEmgrLite ? " Lite" : ""), bit, MtNative.getMajorVersion(), MtNative.getMinorVersion(), MtNative.getReleaseVersion(), MtNative.getPatchVersion(), bit));
	}
	
	private String getFilename() {
		return logDir + File.separator + fileName;
	}
	
	/**
	 * Creates and opens the log only once; later calls return the same instance.
	 */
	static EMLogManager init() {
		if (emLog == null) {
			emLog = new EMLogManager();
			emLog.openLog();
		}
		
		return emLog;
	}

	public static String logFilename() {
		return init().getFilename();
	}

	public static void logMessage(String message) {
		init().logMessage(new Date(), message);
	}

	public static void logTrace(Exception e, String opLabel) {
		if (errorTraceOn) {
			e.printStackTrace();
		}
		
		// The exception message fills the second %s, after a line break, so the dated entry spans
		// two lines.
		String message = String.format(EM_E_EVTNOTEXPECTED, opLabel, e.getMessage());
		
		init().logMessage(new Date(), message);
		// The stack trace follows the dated entry with no timestamp of its own.
		init().logTrace(null, e);
	}
}
