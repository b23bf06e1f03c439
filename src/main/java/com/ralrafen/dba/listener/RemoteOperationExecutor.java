/*
 * Runs one remote management request on the listener host. execute switches on the request's
 * operation, reads its positional arguments with getArgument, and hands the work to the server's
 * data manager, to its task scheduler or to the native DBA calls. The result goes back as a plain
 * Object, and failures are returned rather than thrown, as an MtDBAException in place of the
 * result. Many state-changing operations log a completion line that names the requestor built by
 * getRequestor, while queries log nothing. The file helpers below serve log file reads and config
 * file writes, and isInDirectory keeps both inside the directory the native layer reports.
 */
package com.ralrafen.dba.listener;

import com.ralrafen.MtException;
import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBAPortmonInfo;
import com.ralrafen.dba.cmd.MtDBASiloInfo;
import com.ralrafen.dba.cmd.MtDBASystemInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class RemoteOperationExecutor {

	/**
	 * Server whose logManager, dataManager and tskScheduler are shared by every operation; it is
	 * set once in the constructor.
	 */
	private SMListenerServer smlServer;

	public RemoteOperationExecutor(SMListenerServer smlServer) {

		this.smlServer = smlServer;
	}

	/**
	 * Writes the exception's trace through the server's log manager; each catch in execute calls
	 * it before logging the failure message.
	 */
	private void logTrace(Exception ex) {

		smlServer.logManager.logTrace(ex);
	}

	private void logOperation(String message) {

		smlServer.logManager.logMessage(message);
	}

	/**
	 * Generic completion line for cases with no more specific target to name, e.g.
	 * "SML-I-EXECUTED, Completed START_DATABASE operation requested by dba@host1".
	 */
	private void logOperation(RemoteOperationObject rmtOpObj) {

		String message = String.format("SML-I-EXECUTED, Completed %s operation requested by %s", rmtOpObj.operation,
				getRequestor(rmtOpObj));

		logOperation(message);
	}

	// Operation execution

	public Object execute(RemoteOperationObject rmtOpObj) {

		// Holds either the case's result or, after a failure, an MtDBAException; nothing is thrown
		// to the caller, so the caller must test the type of the returned object.
		Object retObj = null;
		String message;

		try {

			// A null operation makes this switch throw NullPointerException. A wrong argument
			// count or type fails through getArgument or the casts. All of these reach the last
			// catch and come back as code 0 failures.
			switch (rmtOpObj.operation) {

			// Add and update take the same path: both hand the object to addOperationControl and
			// differ only in the operation name written to the log.
			case ADD_OPERATION_CONTROL_OBJECT:
			case UPDATE_OPERATION_CONTROL_OBJECT: {

				OperationControlObject ctrlObj = (OperationControlObject) getArgument(rmtOpObj, 0);

				smlServer.dataManager.addOperationControl(ctrlObj);

				message = String.format("SML-I-OPCTRL, Completed %s operation for %s requested by %s",
						rmtOpObj.operation, OperationControl.getName(ctrlObj), getRequestor(rmtOpObj));
				logOperation(message);

				retObj = Boolean.TRUE;
				break;
			}

			case REMOVE_OPERATION_CONTROL_OBJECT: {

				OperationControlObject ctrlObj = (OperationControlObject) getArgument(rmtOpObj, 0);

				// The object this call returns is the one named in the log. A null result skips
				// the log line, but the request still reports TRUE.
				OperationControlObject removedCtrl = smlServer.dataManager.removeOperationControl(ctrlObj);

				if (removedCtrl != null) {
					message = String.format("SML-I-OPCTRL, Completed %s operation for %s requested by %s",
							rmtOpObj.operation, OperationControl.getName(removedCtrl), getRequestor(rmtOpObj));
					logOperation(message);
				}

				retObj = Boolean.TRUE;

				break;
			}

			case REMOVE_ALL_OPERATION_CONTROL_OBJECTS: {

				smlServer.dataManager.removeAllOperationControls();

				message = String.format("SML-I-OPCTRL, Completed %s operation for %s requested by %s",
						rmtOpObj.operation, "all Operation Controls", getRequestor(rmtOpObj));
				logOperation(message);

				retObj = Boolean.TRUE;

				break;
			}

			case GET_OPERATION_CONTROL_OBJECT_LIST: {

				retObj = smlServer.dataManager.getOperationControlList();
				break;
			}

			// The boolean is autoboxed into retObj; the four manager checks below follow the same
			// host-then-login argument pattern.
			case IS_OPERATION_CONTROL_ADMINISTRATOR: {

				String hostName = (String) getArgument(rmtOpObj, 0);
				String loginName = (String) getArgument(rmtOpObj, 1);

				boolean isOperCtrlAdm = smlServer.dataManager.isOperationControlAdministrator(hostName, loginName);

				retObj = isOperCtrlAdm;

				break;
			}

			case IS_OPERATION_CONTROL_MANAGER: {

				String hostName = (String) getArgument(rmtOpObj, 0);
				String loginName = (String) getArgument(rmtOpObj, 1);

				boolean isOperCtrlManager = smlServer.dataManager.isOperationControlManager(hostName, loginName);

				retObj = isOperCtrlManager;

				break;
			}

			case IS_DATABASE_OPERATION_MANAGER: {

				String hostName = (String) getArgument(rmtOpObj, 0);
				String loginName = (String) getArgument(rmtOpObj, 1);

				boolean isDbOperManager = smlServer.dataManager.isDatabaseOperationManager(hostName, loginName);

				retObj = isDbOperManager;

				break;
			}

			case IS_BACKUP_OPERATION_MANAGER: {

				String hostName = (String) getArgument(rmtOpObj, 0);
				String loginName = (String) getArgument(rmtOpObj, 1);

				boolean isBackupOperManager = smlServer.dataManager.isBackupOperationManager(hostName, loginName);

				retObj = isBackupOperManager;

				break;
			}

			case IS_DATAFILE_OPERATION_MANAGER: {

				String hostName = (String) getArgument(rmtOpObj, 0);
				String loginName = (String) getArgument(rmtOpObj, 1);

				boolean isDbfileOperManager = smlServer.dataManager.isDatafileOperationManager(hostName, loginName);

				retObj = isDbfileOperManager;

				break;
			}

			case ADD_SCHEDULED_TASK: {

				ScheduledTask task = (ScheduledTask) getArgument(rmtOpObj, 0);

				String taskDescr = task.taskName + " on " + task.dbName;

				// The task is stored first and only then scheduled; if storing throws, the
				// scheduler never receives the task and no completion line is logged.
				smlServer.dataManager.addScheduledTask(task, true);

				smlServer.tskScheduler.schedule(task);

				message = String.format("SML-I-SCHDTSKDONE, Completed %s operation for %s requested by %s",
						rmtOpObj.operation, taskDescr, getRequestor(rmtOpObj));
				logOperation(message);

				retObj = Boolean.TRUE;
				break;
			}

			case UPDATE_SCHEDULED_TASK: {

				ScheduledTask task = (ScheduledTask) getArgument(rmtOpObj, 0);

				String taskDescr = task.taskName + " on " + task.dbName;

				// removes existing task schedule

				smlServer.tskScheduler.cancelSchedule(task);
				// The old schedule is cancelled before the stored record is replaced, and the task
				// is scheduled again only after the update returns, so an exception from
				// updateScheduledTask leaves the task unscheduled.
				smlServer.dataManager.updateScheduledTask(task);

				// schedule updated task
				smlServer.tskScheduler.schedule(task);

				message = String.format("SML-I-SCHDTSKDONE, Completed %s operation for %s requested by %s",
						rmtOpObj.operation, taskDescr, getRequestor(rmtOpObj));
				logOperation(message);

				retObj = Boolean.TRUE;
				break;
			}

			case GET_SCHEDULED_TASK: {

				String dbName = (String) getArgument(rmtOpObj, 0);
				String taskName = (String) getArgument(rmtOpObj, 1);

				ScheduledTask storedTask = smlServer.dataManager.getScheduledTask(dbName, taskName);

				retObj = storedTask;
				break;
			}

			case DELETE_SCHEDULED_TASK: {

				String dbName = (String) getArgument(rmtOpObj, 0);
				String taskName = (String) getArgument(rmtOpObj, 1);

				// Only names arrive in the request, so the stored task is fetched to give
				// cancelSchedule the object it takes, and this must happen before
				// deleteScheduledTask removes it.
				ScheduledTask storedTask = smlServer.dataManager.getScheduledTask(dbName, taskName);

				smlServer.tskScheduler.cancelSchedule(storedTask);
				smlServer.dataManager.deleteScheduledTask(dbName, taskName, true);

				String taskDescr = taskName + " on " + dbName;

				message = String.format("SML-I-SCHDTSKDONE, Completed %s operation for %s requested by %s",
						rmtOpObj.operation, taskDescr, getRequestor(rmtOpObj));
				logOperation(message);

				retObj = Boolean.TRUE;
				break;
			}

			case GET_SCHEDULED_TASKS: {

				String dbName = (String) getArgument(rmtOpObj, 0);

				ScheduledTask[] storedTasks = smlServer.dataManager.getScheduledTasks(dbName);

				retObj = storedTasks;
				break;
			}

			case DELETE_SCHEDULED_TASKS: {

				String dbName = (String) getArgument(rmtOpObj, 0);

				// Deletes the database's stored tasks in one call; unlike DELETE_SCHEDULED_TASK,
				// this case makes no scheduler call.
				smlServer.dataManager.deleteScheduledTasks(dbName);

				message = String.format("SML-I-SCHDTSKDONE, Completed %s operation for %s requested by %s",
						rmtOpObj.operation, dbName, getRequestor(rmtOpObj));
				logOperation(message);

				retObj = Boolean.TRUE;
				break;
			}

			case PING: {

				retObj = Boolean.TRUE;
				break;
			}

			case GET_OS_NAME: {

				// Reports the listener host's JVM properties, not the client's.
				retObj = System.getProperty("os.name");
				break;
			}

			case GET_OS_VERSION: {

				retObj = System.getProperty("os.version");
				break;
			}

			case GET_SYSTEM_INFO: {

				// Unboxing a null argument throws NullPointerException, which comes back as an
				// MtDBAException with code 0.
				boolean isOnline = (Boolean) getArgument(rmtOpObj, 0);

				MtDBASystemInfo sysInfoXML = MtDBANative.getSystemInfo(isOnline);

				retObj = sysInfoXML;
				break;
			}

			case GET_FILE_SEPARATOR: {

				String fileSep = MtDBANative.getNativeFileSeparator();

				retObj = fileSep;
				break;
			}

			case GET_MATISSE_HOME_DIR: {

				String mtsHomeDir = MtDBANative.getMatisseHomeDir();

				retObj = mtsHomeDir;
				break;
			}

			case GET_MATISSE_CFG_DIR: {

				String mtsCfgDir = MtDBANative.getMatisseCfgDir();

				retObj = mtsCfgDir;
				break;
			}

			case GET_MATISSE_LOG_DIR: {

				String mtsLogDir = MtDBANative.getMatisseLogDir();

				retObj = mtsLogDir;
				break;
			}

			case GET_MATISSE_SILOS_DEFAULT_DIR: {

				String mtsSilosDefDir = MtDBANative.getMatisseSilosDefaultDir();

				retObj = mtsSilosDefDir;
				break;
			}

			case GET_MATISSE_MIRROR_SILOS_DEFAULT_DIR: {

				String mirrorMtsSilosDefDir = MtDBANative.getMatisseMirrorSilosDefaultDir();

				retObj = mirrorMtsSilosDefDir;
				break;
			}

			case GET_MATISSE_BACKUP_DEFAULT_DIR: {

				String mtsBkpDefDir = MtDBANative.getMatisseBackupDefaultDir();

				retObj = mtsBkpDefDir;
				break;
			}

			case GET_LOG_FILE: {

				String fileName = (String) getArgument(rmtOpObj, 0);
				// The requested path must resolve inside the log directory before any read
				// happens. A file that is missing or unreadable yields null content, not an error.
				if (!isInDirectory(fileName, MtDBANative.getMatisseLogDir())) {
					throw new MtDBAException(0, "Log file is not in the log directory: " + fileName);
				}
				String fileContent = getFileContent(fileName);

				retObj = fileContent;
				break;
			}

			case GET_PORT_MONITOR_LIST: {

				MtDBAPortmonInfo[] portMonInfoList = MtDBANative.getPortMonitorList();

				retObj = portMonInfoList;
				break;
			}

			case GET_DATABASE_LIST: {

				retObj = MtDBANative.getDatabaseInfoList(true);
				break;
			}

			case GET_DATABASE_INFO: {

				String dbName = (String) getArgument(rmtOpObj, 0);

				retObj = MtDBANative.getDatabaseInfo(dbName);
				break;
			}

			case GET_PORTMON_REGISTERED_DATABASE_LIST: {

				String portMonDbList = null;

				String portName = (String) getArgument(rmtOpObj, 0);

				portMonDbList = MtDBANative.getPortmonRegisteredDatabaseList(portName);

				retObj = portMonDbList;
				break;
			}

			case GET_BJL_BACKUP_SLICE_LIST: {

				String sourceDb = (String) getArgument(rmtOpObj, 0);
				int maxSlice = (Integer) getArgument(rmtOpObj, 1);

				retObj = MtDBANative.getBjlBackupSliceList(sourceDb, maxSlice);
				break;
			}

			case CACHE_DATABASE_LOGIN: {

				String dbName = (String) getArgument(rmtOpObj, 0);
				String userName = (String) getArgument(rmtOpObj, 1);
				String password = (String) getArgument(rmtOpObj, 2);

				MtDBANative.cacheDatabaseLoginInfo(dbName, userName, password);

				retObj = Boolean.TRUE;
				break;
			}

			case CLEAR_CACHED_DATABASE_LOGIN: {

				String dbName = (String) getArgument(rmtOpObj, 0);

				MtDBANative.clearCachedDatabaseLoginInfo(dbName);

				retObj = Boolean.TRUE;
				break;
			}

			case CONFIG_FILE_EXISTS: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);

				// Checks the path as given; a relative name resolves against the listener's
				// working directory.
				boolean exists = configFileExists(cfgFileName);
				retObj = new Boolean(exists);
				break;
			}

			case SAVE_CONFIG_FILE: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				String cfgFileStr = (String) getArgument(rmtOpObj, 1);

				// The directory check runs before saving, so a path outside the config directory
				// is rejected without touching the file. saveConfigFile reports I/O failure as
				// false rather than throwing, so the completion line is logged whatever the
				// Boolean result.
				if (!isInDirectory(cfgFileName, MtDBANative.getMatisseCfgDir())) {
					throw new MtDBAException(0, "Config file is not in the config directory: " + cfgFileName);
				}

				boolean result = saveConfigFile(cfgFileName, cfgFileStr);

				retObj = new Boolean(result);

				logOperation(rmtOpObj);

				break;
			}

			case SET_CONFIG_INT_VALUE: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				String keyCode = (String) getArgument(rmtOpObj, 1);
				int value = (Integer) getArgument(rmtOpObj, 2);

				// Config setters return TRUE once the native call returns, and they write no log
				// line.
				MtDBANative.setConfigIntValue(cfgFileName, keyCode, value);

				retObj = Boolean.TRUE;

				break;
			}

			case GET_CONFIG_INT_VALUE: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				String keyCode = (String) getArgument(rmtOpObj, 1);

				int value = MtDBANative.getConfigIntValue(cfgFileName, keyCode);

				retObj = new Integer(value);
				break;
			}

			case GET_DEFAULT_CONFIG_INT_VALUE: {

				String keyCode = (String) getArgument(rmtOpObj, 0);

				int value = MtDBANative.getConfigDefaultIntValue(keyCode);

				retObj = new Integer(value);
				break;
			}

			case SET_CONFIG_INT_RG_VALUES: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				String keyCode = (String) getArgument(rmtOpObj, 1);
				int min = (Integer) getArgument(rmtOpObj, 2);
				int max = (Integer) getArgument(rmtOpObj, 3);

				MtDBANative.setConfigIntRangeValues(cfgFileName, keyCode, min, max);

				retObj = Boolean.TRUE;
				break;
			}

			case GET_CONFIG_INT_RG_VALUES: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				String keyCode = (String) getArgument(rmtOpObj, 1);

				Integer[] rgValues = MtDBANative.getConfigIntRangeValues(cfgFileName, keyCode);

				retObj = rgValues;
				break;
			}

			case GET_CONFIG_DATAFILE_COUNT: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);

				int count = MtDBANative.getConfigDataFilesCount(cfgFileName);

				retObj = new Integer(count);
				break;
			}

			case GET_CONFIG_DATAFILE_LIST: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);

				MtDBASiloInfo[] dbfileListXML = MtDBANative.getConfigDataFileList(cfgFileName);

				retObj = dbfileListXML;
				break;
			}

			case GET_DATABASE_CONFIG_INFO: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);

				MtDBAConfigInfo dbCfgInfo = MtDBANative.getDatabaseConfigInfo(cfgFileName);

				retObj = dbCfgInfo;
				break;
			}

			case INITIALIZE_DATABASE: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				boolean isAsync = (Boolean) getArgument(rmtOpObj, 1);

				// The native int status is passed back unchanged and the completion line is logged
				// for any value, since only an exception counts as failure here.
				int result = MtDBANative.initializeDatabase(cfgFileName, isAsync);

				retObj = new Integer(result);

				logOperation(rmtOpObj);

				break;
			}

			case START_DATABASE: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				boolean isAsync = (Boolean) getArgument(rmtOpObj, 1);

				int result = MtDBANative.startDatabase(cfgFileName, isAsync);

				retObj = new Integer(result);

				logOperation(rmtOpObj);

				break;
			}

			case STOP_DATABASE: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				// Arguments are positional: config file, stop option, then the async flag.
				int stopOption = (Integer) getArgument(rmtOpObj, 1);
				boolean isAsync = (Boolean) getArgument(rmtOpObj, 2);

				int result = MtDBANative.stopDatabase(cfgFileName, stopOption, isAsync);

				retObj = new Integer(result);

				logOperation(rmtOpObj);

				break;
			}

			case START_PRE_RESTORE_DATABASE: {

				String cfgFileName = (String) getArgument(rmtOpObj, 0);
				boolean isAsync = (Boolean) getArgument(rmtOpObj, 1);

				int result = MtDBANative.startPreRestoreDatabase(cfgFileName, isAsync);

				retObj = new Integer(result);

				logOperation(rmtOpObj);

				break;
			}

			case RESTORE_DATABASE: {

				String cfgInfoXML = (String) getArgument(rmtOpObj, 0);
				String mtsPasswd = (String) getArgument(rmtOpObj, 1);
				boolean isInteractive = (Boolean) getArgument(rmtOpObj, 2);

				// Arguments come in the order config info, password, interactive flag; the int
				// result is returned and logged like the other lifecycle cases.
				int result = MtDBANative.restoreDatabase(cfgInfoXML, mtsPasswd, isInteractive);

				retObj = new Integer(result);

				logOperation(rmtOpObj);

				break;
			}

			case RENAME_DATABASE_CONFIG_FILE: {

				String oldCfgFile = (String) getArgument(rmtOpObj, 0);
				String newCfgFile = (String) getArgument(rmtOpObj, 1);

				int ret = MtDBANative.renameDatabaseConfigFile(oldCfgFile, newCfgFile);

				retObj = new Integer(ret);

				logOperation(rmtOpObj);

				break;
			}

			case COPY_DATABASE_CONFIG_FILE: {

				String srcCfgFile = (String) getArgument(rmtOpObj, 0);
				String tgtCfgFile = (String) getArgument(rmtOpObj, 1);

				int ret = MtDBANative.copyDatabaseConfigFile(srcCfgFile, tgtCfgFile);

				retObj = new Integer(ret);

				logOperation(rmtOpObj);

				break;
			}

			case REMOVE_DATABASE_CONFIG_FILE: {

				String srcCfgFile = (String) getArgument(rmtOpObj, 0);

				int ret = MtDBANative.removeDatabaseConfigFile(srcCfgFile);

				retObj = new Integer(ret);

				logOperation(rmtOpObj);

				break;
			}
			}
		} catch (MtDBAException ex) {
			// Native-layer errors are returned unchanged, so the caller keeps their code and
			// message.
			logTrace(ex);
			message = String.format("SML-E-EXECUTEFAIL, Fail to complete %s operation requested by %s\n   %s",
					rmtOpObj.operation, getRequestor(rmtOpObj), ex.getMessage());
			logOperation(message);
			retObj = ex;
		} catch (MtException ex) {
			// Other MtException errors are rewrapped as MtDBAException with the same code and
			// message, so the caller sees a single exception type.
			logTrace(ex);
			message = String.format("SML-E-EXECUTEFAIL, Fail to complete %s operation requested by %s\n   %s",
					rmtOpObj.operation, getRequestor(rmtOpObj), ex.getMessage());
			logOperation(message);
			retObj = new MtDBAException(ex.getErrorCode(), ex.getMessage());
		} catch (Exception ex) {
			// Anything else, including bad arguments and IOException from isInDirectory, becomes
			// an MtDBAException with code 0 and the original message, which may be null.
			logTrace(ex);
			message = String.format("SML-E-EXECUTEFAIL, Fail to complete %s operation requested by %s\n   %s",
					rmtOpObj.operation, getRequestor(rmtOpObj), ex.getMessage());
			logOperation(message);
			retObj = new MtDBAException(0, ex.getMessage());
		}

		return retObj;
	}

	// utils

	public static Object getArgument(RemoteOperationObject rmtOpObj, int index) {

		// An index past the end throws ArrayIndexOutOfBoundsException and a null arguments vector
		// throws NullPointerException; execute reports both as code 0 failures.
		return rmtOpObj.arguments.elementAt(index);
	}

	public static String getRequestor(RemoteOperationObject rmtOpObj) {

		// Builds "login@host" for log lines and substitutes placeholders for missing parts, e.g.
		// clientLogin "dba" with a null host gives "dba@unknownHost".
		StringBuilder sb = new StringBuilder("");

		if (rmtOpObj.clientLogin != null) {
			sb.append(rmtOpObj.clientLogin);
		} else {
			sb.append("unknownLogin");
		}

		sb.append("@");

		if (rmtOpObj.clientHostName != null) {
			sb.append(rmtOpObj.clientHostName);
		} else {
			sb.append("unknownHost");
		}

		return sb.toString();
	}

	public static String getFileContent(String fileName) {

		// Returns null when the file does not exist or any read fails, since the exception is
		// swallowed. Otherwise lines are read with the platform default charset and each is
		// followed by '\n', so "a\r\nb" reads back as "a\nb\n" and an empty file as "".
		String contentStr = null;

		try {
			File file = new File(fileName);

			if (file.exists()) {
				try (BufferedReader reader = new BufferedReader(new FileReader(file))) {

					StringBuilder sb = new StringBuilder("");
					String line = reader.readLine();
					while (line != null) {
						sb.append(line);
						sb.append('\n');
						line = reader.readLine();
					}

					contentStr = sb.toString();
				}
			}

		} catch (Exception ex) {
		}

		return contentStr;
	}

	private static boolean isInDirectory(String fileName, String dirName) throws IOException {

		// Canonical paths resolve ".." and symbolic links before the comparison, so
		// "/logs/../etc/x" fails for directory "/logs". The trailing separator keeps a sibling
		// such as "/logs2/x" from matching and also rejects the directory itself.
		String dirPath = new File(dirName).getCanonicalPath() + File.separator;
		return new File(fileName).getCanonicalPath().startsWith(dirPath);
	}

	public static boolean configFileExists(String cfgFileName) {

		File file = new File(cfgFileName);

		return file.exists();
	}

	public static boolean saveConfigFile(String cfgFileName, String contentStr) {

		// True unless opening or writing throws. The file is created or truncated, and the text is
		// encoded with the platform default charset. Errors from close are ignored and leave the
		// status true.
		boolean status = true;

		FileOutputStream os = null;

		File file = new File(cfgFileName);

		try {

			os = new FileOutputStream(file);

			os.write(contentStr.getBytes());

		} catch (Exception ex) {
			status = false;
		} finally {
			try {
				// the stream is null when the file could not be opened
				if (os != null) {
					os.close();
				}
			} catch (IOException ex1) {
			}
		}

		return status;
	}
}
