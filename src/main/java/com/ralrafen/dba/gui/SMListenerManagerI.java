package com.ralrafen.dba.gui;

import com.ralrafen.dba.listener.OperationControlObject;
import com.ralrafen.dba.listener.ScheduledTask;

/**
 * Operations on one server manager listener: status, audit logs, operation-control roles and
 * scheduled tasks. Implementations may reach the listener over the network.
 */
interface SMListenerManagerI {
  public String getName();

  /**
   * check if the <code>SMListener</code> is running.
   * Do not connect to the <code>SMListener</code>.
   *
   * @return true if the <code>SMListener</code> is already running.
   */
  public boolean isRunning();

  /**
   * check if the <code>SMListener</code> is running.
   *
   * @param connect when <code>true</code> connect to the <code>SMListener</code>
   *                to verify if the <code>SMListener</code> is running
   *                otherwise do not perform
   *                a connection to the <code>SMListener</code>.
   * @return true if the <code>SMListener</code> is already running.
   */
  public boolean isRunning(boolean connect);

  /**
   * Returns true if the <code>SMListener</code> is local.
   */
  public boolean isLocal();

  /**
   * Disconnect the <code>SMListener</code> from the network.
   */
  public void disconnect();

  /**
   * Returns the file name of the audit log file.
   *
   * @param nbYesterday 0 for today, or -X for X days before today
   * @see #getAuditLog
   */
  public String getAuditLogFilename(int nbYesterday);

  /**
   * Returns the audit log file content according to the given index.
   *
   * @param nbYesterday 0 for today, or -X for X days before today
   * @see #getAuditLogFilename
   */
  public String getAuditLog(int nbYesterday);

  /**
   * Add an <code>OperationControlObject</code> in
   * the list of operation controls.
   */
    public void addOperationControl(OperationControlObject oco);

  /**
   * Update an <code>OperationControlObject</code>.
   */
  public void updateOperationControl(OperationControlObject oco);

  /**
   * Remove an <code>OperationControlObject</code>.
   */
    public void removeOperationControl(OperationControlObject oco);

  /**
   * Remove all <code>OperationControlObject</code> in the table.
   * <BR><STRONG>This method should be used carefully.</STRONG>
   */
  public void removeAllOperationControls();

  /**
   * Returns the list of operation controls for the <code>SMListener</code>.
   * Returns <code>null</code> if no operation controls are defined for the
   * <code>SMListener</code>.
   */
    public OperationControlObject[] getOperationControlList();

  /**
   * Returns <code>true</code> if the (host-name,login-name) pair is
   * defined as operation control administrator for the <code>SMListener</code>.
   */
  public boolean isOperationControlAdministrator(String hostname, String login);

  /**
   * Returns <code>true</code> if the (host-name,login-name) pair is
   * defined as operation control manager for the <code>SMListener</code>.
   */
  public boolean isOperationControlManager(String hostname, String login);

  /**
   * Returns <code>true</code> if the (host-name,login-name) pair is
   * defined as database operation manager for the <code>SMListener</code>.
   */
  public boolean isDatabaseOperationManager(String hostname, String login);

  /**
   * Returns <code>true</code> if the (host-name,login-name) pair is
   * defined as backup operation manager for the <code>SMListener</code>.
   */
  public boolean isBackupOperationManager(String hostname, String login);

  /**
   * Returns <code>true</code> if the (host-name,login-name) pair is
   * defined as data file operation manager for the <code>SMListener</code>.
   */
  public boolean isDatafileOperationManager(String hostname, String login);

  /**
   * Add a scheduled tasks in the list on the remote server.
   */
  public void addScheduledTask(ScheduledTask task);

  /**
   * Edit details of a scheduled task.
   *
   * @param task The scheduled task
   */
  public void updateScheduledTask(ScheduledTask task);

  /**
   * Get a scheduled task to the list on the remote server.
   *
   * @param host_name the name of the host server
   * @param task_name the name of the scheduled task
   * @return task the scheduled task
   */
  public ScheduledTask getScheduledTask(String host_name, String task_name);

  /**
   * Get the list of schedule tasks on the remote server.
   *
   * @param host_name all tasks belong to this host
   * @return tasks the scheduled tasks
   */
  public ScheduledTask[] getScheduledTasks(String host_name);

  /**
   * Delete a scheduled task from the list on the remote server.
   *
   * @param host_name the name of the host server
   * @param task_name the name of the scheduled task
   */
  public void deleteScheduledTask(String host_name, String task_name);

  /**
   * Delete all scheduled tasks from the list on the remote server.
   *
   * @param host_name the name of the host server
   */
  public void deleteScheduledTasks(String host_name);

  /**
   * Return the current login name for the <code>SMListener</code> instance.
   * Returns <code>null</code> if the <code>SMListener</code> is not running
   * and accessible.
   */
  public String getLoginName();
} // Fin de l'interface SMListenerManagerI.
