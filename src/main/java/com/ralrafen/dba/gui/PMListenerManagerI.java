package com.ralrafen.dba.gui;

/**
 * The interface for Port Monitor manager.
 */

interface PMListenerManagerI {

  /** "running" */
  static final String PM_RUNNING = "running";
  /** "stopped" */
  static final String PM_STOPPED = "stopped";

  /**
   * Default TCP-IP port number for Matisse databases
   */

  public static final int DEFAULT_MATISSE_PORT_NUMBER = 7421;

  public String getName();

  public String getTransport();

  public String getAddr();

  /**
   * Results of getState and ping are matched exactly against PM_RUNNING; any other string counts
   * as stopped.
   */
  public String getState();

  public String ping();

  public String getRegisteredDatabaseList();

  public String getLoginName();

  /**
   * index selects an entry of the log history, as chosen in the history combo box.
   */
  public String getLogFilename(int index);

  public String getLog(int index);

}
