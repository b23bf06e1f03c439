/*
 * Carries one remote management request: the operation to run, its positional arguments, and the
 * logins and host that identify the two sides. The class is serializable, so a request can be
 * serialized as a single object. The executor reads arguments by index, so the order of values in
 * arguments must match that operation's case.
 */
package com.ralrafen.dba.listener;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class encapsulates RemoteOperation object's data.
 */
public final class RemoteOperationObject implements Serializable {

	private static final long serialVersionUID = -539088868597459578L;

	/** The operation which needs to be performed. */
	public Operation operation;

	/** The list of arguments which required for performing execution of operation. */
	public Vector<Object> arguments;

	/** The server side Matisse DBA Listener login user name */
	public String serverLogin;

	/** The client side machine host name */
	public String clientHostName;

	/** The client side client login name */
	public String clientLogin;

	/**
	 * Formats the request for logs, e.g. GET_SCHEDULED_TASK with arguments "db1" and "nightly",
	 * serverLogin "srv", clientHostName null and clientLogin "dba" gives
	 * "[OP=GET_SCHEDULED_TASK(db1, nightly) {srv, null, dba}]".
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder("[");

		sb.append("OP=" + this.operation + "(");
		// The first argument goes in without a comma so the list reads "a, b, c"; a null or empty
		// vector prints "()".
		if (arguments != null && arguments.size() > 0) {
			sb.append(arguments.get(0));
			for (int i = 1; i < arguments.size(); i++) {
				sb.append(", " + arguments.get(i));
			}
		}
		sb.append(") ");

		sb.append("{");
		sb.append(serverLogin);
		sb.append(", ");
		sb.append(clientHostName);
		sb.append(", ");
		sb.append(clientLogin);
		sb.append("}");

		sb.append("]");

		return sb.toString();
	}

	/**
	 * Each constant has its own case in the executor's switch, and that case fixes how many
	 * arguments it reads, in what order and of which types.
	 */
	public enum Operation {
		ADD_OPERATION_CONTROL_OBJECT, UPDATE_OPERATION_CONTROL_OBJECT, REMOVE_OPERATION_CONTROL_OBJECT, REMOVE_ALL_OPERATION_CONTROL_OBJECTS, GET_OPERATION_CONTROL_OBJECT_LIST, IS_OPERATION_CONTROL_ADMINISTRATOR, IS_OPERATION_CONTROL_MANAGER, IS_DATABASE_OPERATION_MANAGER, IS_BACKUP_OPERATION_MANAGER, IS_DATAFILE_OPERATION_MANAGER,

		ADD_SCHEDULED_TASK, UPDATE_SCHEDULED_TASK, GET_SCHEDULED_TASK, DELETE_SCHEDULED_TASK, GET_SCHEDULED_TASKS, DELETE_SCHEDULED_TASKS,

		PING, GET_OS_NAME, GET_OS_VERSION, GET_SYSTEM_INFO, GET_FILE_SEPARATOR, GET_MATISSE_HOME_DIR, GET_MATISSE_CFG_DIR, GET_MATISSE_LOG_DIR, GET_MATISSE_SILOS_DEFAULT_DIR, GET_MATISSE_MIRROR_SILOS_DEFAULT_DIR, GET_MATISSE_BACKUP_DEFAULT_DIR, GET_LOG_FILE,

		GET_PORT_MONITOR_LIST, GET_PORTMON_REGISTERED_DATABASE_LIST, GET_DATABASE_LIST, GET_DATABASE_INFO, CACHE_DATABASE_LOGIN, CLEAR_CACHED_DATABASE_LOGIN, GET_BJL_BACKUP_SLICE_LIST,

		CONFIG_FILE_EXISTS, SAVE_CONFIG_FILE, SET_CONFIG_INT_VALUE, GET_CONFIG_INT_VALUE, GET_DEFAULT_CONFIG_INT_VALUE, SET_CONFIG_INT_RG_VALUES, GET_CONFIG_INT_RG_VALUES, GET_CONFIG_DATAFILE_LIST, GET_CONFIG_DATAFILE_COUNT, GET_DATABASE_CONFIG_INFO,

		INITIALIZE_DATABASE, START_DATABASE, STOP_DATABASE, RESTORE_DATABASE, START_PRE_RESTORE_DATABASE, RENAME_DATABASE_CONFIG_FILE, COPY_DATABASE_CONFIG_FILE, REMOVE_DATABASE_CONFIG_FILE

	}
}
