package com.ralrafen.dba.listener;

/**
 * This class provides access to Operation Control object's data.
 */
public final class OperationControl {

	public static int OPERATIONS_CONTROL = 0;
	public static int DATABASE_OPERATIONS = 1;
	public static int BACKUP_OPERATIONS = 2;
	public static int DATAFILE_OPERATIONS = 3;

	public static int MAX_OPERATIONS = 4;

	/**
	 * Provides the login name of the local database adinistrator from an existing Operation Control object.
	 * 
	 * @param controlObj the <code>OperationControlObject</code>.
	 * 
	 * @return the login name of the local database adinistrator, or "any login" if none is set.
	 */
	public static String getLoginName(OperationControlObject controlObj) {

		String loginName = null;

		if (controlObj.login != null) {
			loginName = controlObj.login;
		} else {
			loginName = "any login";
		}
		
		return loginName;
	}

	/**
	 * Indicates whether the type of operation is denied to the local database administrator in remote management, where
	 * the operation type is one of the following:
	 * <ul>
	 * <li>OPERATIONS_CONTROL</li>
	 * <li>DATABASE_OPERATIONS </li>
	 * <li>BACKUP_OPERATIONS</li>
	 * <li>DATAFILE_OPERATIONS</li>
	 * </ul>
	 * 
	 * @param controlObj the <code>OperationControlObject</code>.
	 * @param index the operation type.
	 * 
	 * @return true if the type of operation is denied to the local database administrator; otherwise false.
	 */
	public static boolean isOperationDenied(OperationControlObject controlObj, int index) {

		return controlObj.deniedOperations[index];
	}

	/**
	 * Indicates whether all the remote mamnagement operations are allowed to the local database administrator.
	 * 
	 * @param controlObj the <code>OperationControlObject</code>.
	 * 
	 * @return true if the local database adinistrator has all priviliges; otherwise false.
	 */
	public static boolean isAdministrator(OperationControlObject controlObj) {

		return controlObj.administrator;
	}

	/**
	 * Indicates whether the specified <code>OperationControlObject</code> matches the specified host name and login
	 * name.
	 * 
	 * @param controlObj the <code>OperationControlObject</code> to be compared.
	 * @param hostName the host name to be compared.
	 * @param loginName the login name to be compared.
	 * 
	 * @return true if specified host name and login name matches the host name and login name of the
	 *         <code>OperationControlObject</code>; otherwise false.
	 */
	public static boolean isEqualTo(OperationControlObject controlObj, String hostName, String loginName) {

		return (hostName.equalsIgnoreCase(controlObj.connectingHost) && loginName.equalsIgnoreCase(controlObj.login));
	}

	/**
	 * Provide the identifier name of the <code>OperationControlObject</code>.
	 * 
	 * @param controlObj the <code>OperationControlObject</code>.
	 * 
	 * @return the identifier name of the <code>OperationControlObject</code>.
	 */
	public static String getName(OperationControlObject controlObj) {

		String name = null;

		if (controlObj.login != null) {
			name = "Operation Control [" + controlObj.login + "@" + controlObj.connectingHost + "]";
		} else {
			name = "Operation Control [any login@" + controlObj.connectingHost + "]";
		}

		return name;
	}

	/**
	 * Provides the OperationControlObject with specified information.
	 * 
	 * @param hostName the host name.
	 * @param loginName the local database administrator loginname; null stands for any login.
	 * @param administrator true of local database administrator has all priviliges.
	 * @param operationControlsDenied true if local database management of Operation Control is denied.
	 * @param detailedManagementDenied true if database management is denied.
	 * @param backupControlsDenied true if backup management is denied.
	 * @param datafileControlsDenied true if datafile management is denied.
	 * 
	 * @return the <code>OperationControlObject</code>.
	 */
	public static OperationControlObject getOperationControlObject(String hostName, String loginName,
			boolean administrator, boolean operationControlsDenied, boolean detailedManagementDenied,
			boolean backupControlsDenied, boolean datafileControlsDenied) {

		OperationControlObject controlObj = new OperationControlObject();

		controlObj.connectingHost = hostName;
		controlObj.login = loginName;
		controlObj.administrator = administrator;

		controlObj.deniedOperations = new boolean[MAX_OPERATIONS];
		controlObj.deniedOperations[OPERATIONS_CONTROL] = operationControlsDenied;
		controlObj.deniedOperations[DATABASE_OPERATIONS] = detailedManagementDenied;
		controlObj.deniedOperations[BACKUP_OPERATIONS] = backupControlsDenied;
		controlObj.deniedOperations[DATAFILE_OPERATIONS] = datafileControlsDenied;

		return controlObj;
	}
}
