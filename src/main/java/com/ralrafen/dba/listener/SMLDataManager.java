package com.ralrafen.dba.listener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The listener's operation controls and scheduled tasks, kept in its data file (mtsmlistener.dat
 * inside the configuration directory), one per line:
 * <ul>
 * <li>CONTROL:host:login:administrator:denied0:denied1:denied2:denied3 (an empty login stands
 * for any login)</li>
 * <li>TASK:followed by ScheduledTask.format()</li>
 * </ul>
 * The tasks handed out are the stored instances, which the scheduler updates with their run
 * status.
 */
final class SMLDataManager {
	final static String CONTROL_TAG = "CONTROL";
	final static String TASK_TAG = "TASK";
	final static String SEPARATOR = ":";

	private String datFilename;
	private SMLLogManager logManager;
	private Vector<OperationControlObject> controlList;
	private Hashtable<String, Vector<ScheduledTask>> taskTable;

	SMLDataManager(String datFilename, SMLLogManager logManager) {
		this.datFilename = datFilename;
		this.logManager = logManager;
		controlList = new Vector<OperationControlObject>();
		taskTable = new Hashtable<String, Vector<ScheduledTask>>();
	}

	/**
	 * Load the data file into memory. A missing file leaves the store empty.
	 */
	synchronized void loadSMLDataFile() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(datFilename));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(CONTROL_TAG + SEPARATOR)) {
					String[] fields = line.split(SEPARATOR, -1);
					String login = fields[2].length() > 0 ? fields[2] : null;
					controlList.add(OperationControl.getOperationControlObject(fields[1], login,
							Boolean.parseBoolean(fields[3]), Boolean.parseBoolean(fields[4]), Boolean.parseBoolean(fields[5]),
							Boolean.parseBoolean(fields[6]), Boolean.parseBoolean(fields[7])));
				} else if (line.startsWith(TASK_TAG + SEPARATOR)) {
					ScheduledTask task = ScheduledTask.parse(line.substring(TASK_TAG.length() + 1));
					if (task != null) {
						addScheduledTask(task, false);
					} else {
						logManager.logMessage(String.format("SML-E-DATINVALTASK, Invalid task in data file %s\n   %s", datFilename, line));
					}
				}
			}
			logManager.logMessage(String.format("SML-I-DATFILELOADED, Data file %s loaded", datFilename));
		} catch (FileNotFoundException fnfException) {
			logManager.logMessage(String.format("SML-W-DATFILENOTFOUND, Data file %s not found", datFilename));
		} catch (Exception e) {
			logManager.logMessage(String.format("SML-E-DATFILENOTLOADED, fail to load data file %s", datFilename));
			logManager.logTrace(e);
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Rewrites the whole data file from the store.
	 */
	private void saveSMLDataFile() {
		StringBuilder sb = new StringBuilder("");
		for (OperationControlObject ctrlObj : controlList) {
			sb.append(CONTROL_TAG).append(SEPARATOR).append(ctrlObj.connectingHost).append(SEPARATOR);
			sb.append(ctrlObj.login != null ? ctrlObj.login : "").append(SEPARATOR).append(ctrlObj.administrator);
			for (int i = 0; i < OperationControl.MAX_OPERATIONS; i++) {
				sb.append(SEPARATOR).append(OperationControl.isOperationDenied(ctrlObj, i));
			}
			sb.append("\n");
		}
		for (Vector<ScheduledTask> tasks : taskTable.values()) {
			for (ScheduledTask task : tasks) {
				sb.append(TASK_TAG).append(SEPARATOR).append(task.format()).append("\n");
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(datFilename);
			fos.write(sb.toString().getBytes());
		} catch (IOException e) {
			logManager.logMessage(String.format("SML-E-DATFILENOTSAVED, fail to save data file into %s", datFilename));
			logManager.logTrace(e);
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	// Operation controls

	/**
	 * An entry is identified by its host and its login (null for any login), both without case.
	 */
	private int indexOfOperationControl(String hostName, String loginName) {
		for (int idx = 0; idx < controlList.size(); idx++) {
			OperationControlObject ctrlObj = controlList.get(idx);
			if (ctrlObj.connectingHost.equalsIgnoreCase(hostName)
					&& (ctrlObj.login == null ? loginName == null : ctrlObj.login.equalsIgnoreCase(loginName)))
				return idx;
		}
		return -1;
	}

	/**
	 * Adds the entry, or replaces the one with the same host and login.
	 */
	synchronized void addOperationControl(OperationControlObject ctrlObj) {
		int idx = indexOfOperationControl(ctrlObj.connectingHost, ctrlObj.login);
		if (idx >= 0)
			controlList.set(idx, ctrlObj);
		else
			controlList.add(ctrlObj);
		saveSMLDataFile();
	}

	/**
	 * Returns the removed entry, or null when none has the same host and login.
	 */
	synchronized OperationControlObject removeOperationControl(OperationControlObject ctrlObj) {
		int idx = indexOfOperationControl(ctrlObj.connectingHost, ctrlObj.login);
		if (idx < 0)
			return null;
		OperationControlObject removedCtrl = controlList.remove(idx);
		saveSMLDataFile();
		return removedCtrl;
	}

	synchronized void removeAllOperationControls() {
		controlList.clear();
		saveSMLDataFile();
	}

	synchronized OperationControlObject[] getOperationControlList() {
		return controlList.toArray(new OperationControlObject[controlList.size()]);
	}

	/**
	 * With no controls every operation is allowed. Otherwise the entry for the login wins over
	 * the entry for any login of the host; an administrator entry allows all, and without an
	 * entry nothing is allowed. A negative operation index asks for the administrator right.
	 */
	private synchronized boolean isAllowed(String hostName, String loginName, int operation) {
		if (controlList.isEmpty())
			return true;
		int idx = indexOfOperationControl(hostName, loginName);
		if (idx < 0)
			idx = indexOfOperationControl(hostName, null);
		if (idx < 0)
			return false;
		OperationControlObject ctrlObj = controlList.get(idx);
		if (OperationControl.isAdministrator(ctrlObj))
			return true;
		return operation >= 0 && !OperationControl.isOperationDenied(ctrlObj, operation);
	}

	boolean isOperationControlAdministrator(String hostName, String loginName) {
		return isAllowed(hostName, loginName, -1);
	}

	boolean isOperationControlManager(String hostName, String loginName) {
		return isAllowed(hostName, loginName, OperationControl.OPERATIONS_CONTROL);
	}

	boolean isDatabaseOperationManager(String hostName, String loginName) {
		return isAllowed(hostName, loginName, OperationControl.DATABASE_OPERATIONS);
	}

	boolean isBackupOperationManager(String hostName, String loginName) {
		return isAllowed(hostName, loginName, OperationControl.BACKUP_OPERATIONS);
	}

	boolean isDatafileOperationManager(String hostName, String loginName) {
		return isAllowed(hostName, loginName, OperationControl.DATAFILE_OPERATIONS);
	}

	// Scheduled tasks

	private int indexOfScheduledTask(Vector<ScheduledTask> tasks, String taskName) {
		for (int idx = 0; idx < tasks.size(); idx++) {
			if (tasks.get(idx).taskName.equals(taskName))
				return idx;
		}
		return -1;
	}

	/**
	 * Adds the task, or replaces the one with the same name on the same database. The flag saves
	 * the data file (false while loading it).
	 */
	synchronized void addScheduledTask(ScheduledTask task, boolean save) {
		Vector<ScheduledTask> tasks = taskTable.get(task.dbName);
		if (tasks == null) {
			tasks = new Vector<ScheduledTask>();
			taskTable.put(task.dbName, tasks);
		}
		int idx = indexOfScheduledTask(tasks, task.taskName);
		if (idx >= 0)
			tasks.set(idx, task);
		else
			tasks.add(task);
		if (save)
			saveSMLDataFile();
	}

	void updateScheduledTask(ScheduledTask task) {
		addScheduledTask(task, true);
	}

	synchronized ScheduledTask getScheduledTask(String dbName, String taskName) {
		Vector<ScheduledTask> tasks = taskTable.get(dbName);
		if (tasks == null)
			return null;
		int idx = indexOfScheduledTask(tasks, taskName);
		return idx >= 0 ? tasks.get(idx) : null;
	}

	synchronized void deleteScheduledTask(String dbName, String taskName, boolean save) {
		Vector<ScheduledTask> tasks = taskTable.get(dbName);
		if (tasks == null)
			return;
		int idx = indexOfScheduledTask(tasks, taskName);
		if (idx >= 0)
			tasks.remove(idx);
		if (tasks.isEmpty())
			taskTable.remove(dbName);
		if (save)
			saveSMLDataFile();
	}

	/**
	 * Never null: a database without tasks gives an empty array.
	 */
	synchronized ScheduledTask[] getScheduledTasks(String dbName) {
		Vector<ScheduledTask> tasks = taskTable.get(dbName);
		if (tasks == null)
			return new ScheduledTask[0];
		return tasks.toArray(new ScheduledTask[tasks.size()]);
	}

	synchronized void deleteScheduledTasks(String dbName) {
		taskTable.remove(dbName);
		saveSMLDataFile();
	}

	/**
	 * A copy of the database names, so the caller may delete tasks while going through it.
	 */
	synchronized Enumeration<String> getScheduledTaskDatabases() {
		return new Vector<String>(taskTable.keySet()).elements();
	}
}
