/*
 * Serves each manager request against a listener on another host by wrapping it in a
 * RemoteOperationObject and handing it to one SMListenerClient, then casting or unwrapping the
 * Object that comes back. The constructor settles the port, builds the client and prebuilds the
 * argument-free operation objects, which are reused on every call; operations that take arguments
 * are built fresh per call. Many replies are checked for an MtDBAException delivered as a value,
 * which is then thrown here, and Integer or Boolean replies fall back to a fixed default when the
 * reply has another type. Changes to operation controls and scheduled tasks write a completion
 * message to EMLogManager once executeOperation returns. The audit log path is looked up remotely
 * once and cached for later calls.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBABackupSliceInfo;
import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBAPortmonInfo;
import com.ralrafen.dba.cmd.MtDBASiloInfo;
import com.ralrafen.dba.cmd.MtDBASystemInfo;
import com.ralrafen.dba.listener.OperationControl;
import com.ralrafen.dba.listener.OperationControlObject;
import com.ralrafen.dba.listener.RemoteOperationObject;
import com.ralrafen.dba.listener.SMListenerClient;
import com.ralrafen.dba.listener.ScheduledTask;

/**
 * Remote variant of the listener manager: isLocal reports false, and every host-specific answer
 * (OS, directories, file separator) comes from the listener's host rather than this JVM.
 */
final class RemoteSMListenerManager implements SMListenerManagerI
{
  /**
   * Port used when the constructor gets a non-positive port and the environment variable is absent
   * or not a whole number.
   */
  private int portNumber = 7412;
  /**
   * Base audit log path. It stays null until the first getAuditLogFilename call builds it from the
   * remote log directory and separator; after that it is reused as is.
   */
  private String auditFileName = null;
  /**
   * The single client through which every operation in this class travels; disconnect and finalize
   * both close it.
   */
  private SMListenerClient smlClient;
  // Session
  private String serverHostname;
  /**
   * Local OS user taken from the user.name system property at construction, not a user reported by
   * the listener.
   */
  private String loginName;
  /**
   * Last running state fetched from the client; isRunning(true) returns this cached value without
   * contacting the listener.
   */
  private boolean running;
  // Operations
  private RemoteOperationObject getOperationControlListOp;
  private RemoteOperationObject osNameOp;
  private RemoteOperationObject osVersionOp;
  private RemoteOperationObject fileSeparatorOp;
  private RemoteOperationObject homeDirOp;
  private RemoteOperationObject configDirOp;
  private RemoteOperationObject logDirOp;
  private RemoteOperationObject silosDefaultDirOp;
  private RemoteOperationObject mirrorSilosDefaultDirOp;
  private RemoteOperationObject backupDefaultDirOp;
  private RemoteOperationObject portMonitorListOp;
  private RemoteOperationObject databaseListOp;


  /**
   * The port argument wins when positive. Otherwise the environment variable is tried, e.g. port 0
   * with the variable set to "7500" gives 7500, while a value of "abc" leaves the default 7412.
   * The name is passed to the client and kept for messages; hostname goes only to the client.
   */
  RemoteSMListenerManager(String name, String hostname, int portNumber)
  {
    serverHostname = name;
    running = false;
    if (portNumber > 0)
      this.portNumber = portNumber;
    else
    {
      // Read only on the non-positive branch; a NumberFormatException below is swallowed, so a
      // malformed value silently keeps the default.
      String addr = System.getenv("MATISSE_SMLISTENER_ADDR");
      if (addr != null)
      {
        try
        {
          this.portNumber = Integer.parseInt(addr);
        } catch (NumberFormatException ex)
        {
          // Ignore bad env variable
        }
      }
    }
    // Built after the port is resolved so the client receives the final value, not the constructor
    // argument.
    smlClient =
       new SMListenerClient(name, this.portNumber, hostname);
    getOperationControlListOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_OPERATION_CONTROL_OBJECT_LIST);
    osNameOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_OS_NAME);
    osVersionOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_OS_VERSION);
    fileSeparatorOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_FILE_SEPARATOR);
    homeDirOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_MATISSE_HOME_DIR);
    configDirOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_MATISSE_CFG_DIR);
    logDirOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_MATISSE_LOG_DIR);
    silosDefaultDirOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_MATISSE_SILOS_DEFAULT_DIR);
    mirrorSilosDefaultDirOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation
             .GET_MATISSE_MIRROR_SILOS_DEFAULT_DIR);
    backupDefaultDirOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_MATISSE_BACKUP_DEFAULT_DIR);
    portMonitorListOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_PORT_MONITOR_LIST);
    databaseListOp =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_DATABASE_LIST);
    // Captured once; later changes to the property are not seen by getLoginName.
    loginName = System.getProperty("user.name");
  }


  /**
   * Closes the client when the manager is garbage collected; any exception is dropped because
   * nothing can act on it at that point.
   */
  @Override
  protected void finalize()
  {
    try
    {
      smlClient.disconnect();
    }
    catch (Exception ex)
    {
    }
  }


  /**
   * The label depends only on the port, e.g. port 7412 gives "[tcp-7412/R]"; it tags disconnect
   * messages and traces.
   */
  public String getName()
  {
    StringBuilder str = new StringBuilder("[tcp-");
    str.append(portNumber);
    str.append("/R]");
    return str.toString();
  }


  /**
   * With realTime false the client is queried and the cache refreshed; with realTime true the
   * cached value is returned. So if the last query saw the listener up and it has since stopped,
   * isRunning(true) still reports true until a non-real-time call runs.
   */
  public boolean isRunning(boolean realTime)
  {
    if (!realTime)
    {
      running = smlClient.isRunning();
    }
    return running;
  }


  /**
   * Passes false, so this form always asks the client and refreshes the cached state.
   */
  public boolean isRunning()
  {
    return isRunning(false);
  }


  public boolean isLocal()
  {
    return false;
  }


  /**
   * The completion message is logged only when the client's disconnect returns normally; any
   * exception is recorded as a trace tagged name@host and not passed to the caller.
   */
  public void disconnect()
  {
    try
    {
      smlClient.disconnect();
      EMLogManager
         .logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s",
            "Close SM Listener " + getName() + " connection", serverHostname));
    }
    catch (Exception ex)
    {
      EMLogManager.logTrace(ex, getName() + "@" + serverHostname);
    }
  }


  /**
   * The first call costs two remote round trips (log directory, then separator) and caches the
   * joined path. A level above zero appends an underscore suffix: with log dir "/x/log" and
   * separator "/", level 2 gives "/x/log/mtsmlistener.log_2", while level 0 or a negative level
   * gives the base path.
   */
  public String getAuditLogFilename(int level)
  {
    // Because of this cache, a later change in the remote log directory is not reflected for this
    // manager instance.
    if (auditFileName == null)
    {
      StringBuilder buf = new StringBuilder();
      buf.append(getLogDir());
      buf.append(getNativeFileSeparator());
      buf.append("mtsmlistener.log");
      auditFileName = buf.toString();
    }
    StringBuilder buf = new StringBuilder();
    buf.append(auditFileName);
    if (level > 0)
    {
      buf.append("_");
      buf.append(level);
    }
    return buf.toString();
  }


  /**
   * Resolves the file name first (possibly two remote calls on first use), then fetches that
   * file's content with one more round trip through getLogFile.
   */
  public String getAuditLog(int level)
  {
    return getLogFile(getAuditLogFilename(level));
  }


  /**
   * The reply is not inspected; the completion message, labelled by OperationControl.getName, is
   * logged whenever executeOperation returns normally.
   */
  public void addOperationControl(OperationControlObject ocObject)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.ADD_OPERATION_CONTROL_OBJECT,
          ocObject);
    smlClient.executeOperation(rOpObject);
    EMLogManager
       .logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s",
          "Add operation control " + OperationControl.getName(ocObject),
          serverHostname));
  }


  /**
   * Same flow as addOperationControl with the update operation: send, ignore the reply, log on
   * normal return.
   */
  public void updateOperationControl(OperationControlObject ocObject)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.UPDATE_OPERATION_CONTROL_OBJECT,
          ocObject);
    smlClient.executeOperation(rOpObject);
    EMLogManager
       .logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s",
          "Update operation control " + OperationControl.getName(ocObject),
          serverHostname));
  }


  /**
   * Same flow as addOperationControl with the remove operation.
   */
  public void removeOperationControl(OperationControlObject ocObject)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.REMOVE_OPERATION_CONTROL_OBJECT,
          ocObject);
    smlClient.executeOperation(rOpObject);
    EMLogManager
       .logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s",
          "Remove operation control " + OperationControl.getName(ocObject),
          serverHostname));
  }


  public void removeAllOperationControls()
  {
  }


  /**
   * The reply is cast straight to an array, so a reply of another type fails with
   * ClassCastException and a null reply comes back as null.
   */
  public OperationControlObject[] getOperationControlList()
  {
    return (OperationControlObject[])smlClient.
       executeOperation(getOperationControlListOp);
  }


  public boolean isOperationControlAdministrator(String loginName,
                                                 String osGroupName)
  {
    return false;
  }


  /**
   * The result stays false unless the reply is a Boolean, so a null reply or an exception object
   * returned as a value reads as "not a manager" rather than raising anything.
   */
  public boolean isOperationControlManager(String loginName, String osGroupName)
  {
    boolean result = false;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.IS_OPERATION_CONTROL_MANAGER,
          loginName, osGroupName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Boolean)
      result = ((Boolean)ret).booleanValue();
    return result;
  }


  /**
   * Same Boolean-or-false handling as isOperationControlManager, for the database role.
   */
  public boolean isDatabaseOperationManager(String loginName,
                                            String osGroupName)
  {
    boolean result = false;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.IS_DATABASE_OPERATION_MANAGER,
          loginName, osGroupName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Boolean)
      result = ((Boolean)ret).booleanValue();
    return result;
  }


  /**
   * Same Boolean-or-false handling, for the backup role.
   */
  public boolean isBackupOperationManager(String loginName,
                                          String osGroupName)
  {
    boolean result = false;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.IS_BACKUP_OPERATION_MANAGER,
          loginName, osGroupName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Boolean)
      result = ((Boolean)ret).booleanValue();
    return result;
  }


  /**
   * Same Boolean-or-false handling, for the datafile role.
   */
  public boolean isDatafileOperationManager(String loginName,
                                            String osGroupName)
  {
    boolean result = false;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.IS_DATAFILE_OPERATION_MANAGER,
          loginName, osGroupName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Boolean)
      result = ((Boolean)ret).booleanValue();
    return result;
  }


  /**
   * Reports the OS name of the listener's host, cast straight from the reply.
   */
  public String getOSName()
  {
    String result = "unknown";
    return (String)smlClient.executeOperation(osNameOp);
  }


  /**
   * OS version of the listener's host, cast straight from the reply.
   */
  public String getOSVersion()
  {
    return (String)smlClient.executeOperation(osVersionOp);
  }


  /**
   * The flag is boxed because operation arguments travel as objects; the reply is cast without
   * checking for a returned exception.
   */
  public MtDBASystemInfo getSystemInfo(boolean isVerbose)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_SYSTEM_INFO,
          new Boolean(isVerbose));
    return (MtDBASystemInfo)smlClient.executeOperation(rOpObject);
  }


  /**
   * An MtDBAException delivered as the reply is thrown here; any other reply is cast, so null
   * comes back as null.
   */
  public MtDBAPortmonInfo[] getPortMonitorListeners()
  {
    final MtDBAPortmonInfo[] emptyResult = null;
    Object ret = smlClient.executeOperation(portMonitorListOp);
    if (ret instanceof MtDBAException)
      throw ((MtDBAException)ret);
    return (MtDBAPortmonInfo[])ret;
  }


  /**
   * Same exception-or-cast handling as getPortMonitorListeners, for the database list.
   */
  public MtDBADbInfo[] getDatabases()
  {
    final MtDBADbInfo[] emptyResult = null;
    Object ret = smlClient.executeOperation(databaseListOp);
    if (ret instanceof MtDBAException)
      throw ((MtDBAException)ret);
    return (MtDBADbInfo[])ret;
  }


  /**
   * The port monitor name goes as the only argument; the reply is cast to String.
   */
  public String getPortmonRegisteredDatabaseList(String portmonName)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_PORTMON_REGISTERED_DATABASE_LIST,
          portmonName);
    return (String)smlClient.executeOperation(rOpObject);
  }


  /**
   * Separator of the listener's host, which is what getAuditLogFilename needs when that host's OS
   * differs from the local one.
   */
  public String getNativeFileSeparator()
  {
    return (String)smlClient.executeOperation(fileSeparatorOp);
  }


  /**
   * Each directory getter here makes one round trip per call; unlike the audit file name, none of
   * them is cached.
   */
  public String getHomeDir()
  {
    return (String)smlClient.executeOperation(homeDirOp);
  }


  public String getConfigDir()
  {
    return (String)smlClient.executeOperation(configDirOp);
  }


  public String getLogDir()
  {
    return (String)smlClient.executeOperation(logDirOp);
  }


  public String getSilosDefaultDir()
  {
    return (String)smlClient.executeOperation(silosDefaultDirOp);
  }


  public String getMirrorSilosDefaultDir()
  {
    return (String)smlClient.executeOperation(mirrorSilosDefaultDirOp);
  }


  public String getBackupDefaultDir()
  {
    return (String)smlClient.executeOperation(backupDefaultDirOp);
  }


  /**
   * The database name is the only argument; the reply is cast to an array without an exception
   * check.
   */
  public MtDBASiloInfo[] getConfigDataFileList(String dbName)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_CONFIG_DATAFILE_LIST,
          dbName);
    return (MtDBASiloInfo[])smlClient.executeOperation(rOpObject);
  }


  /**
   * Looks up a configuration file by name on the listener's host and casts the reply.
   */
  public MtDBAConfigInfo getDatabaseConfigInfo(String cfgFileName)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_DATABASE_CONFIG_INFO,
          cfgFileName);
    return (MtDBAConfigInfo)smlClient.executeOperation(rOpObject);
  }


  /**
   * Returns the whole file content as one String, as produced by the listener.
   */
  public String getLogFile(String logFileName)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_LOG_FILE,
          logFileName);
    return (String)smlClient.executeOperation(rOpObject);
  }


  /**
   * Reply is cast directly, so a null reply returns null.
   */
  public MtDBADbInfo getDatabaseInfo(String dbName)
  {
    final MtDBADbInfo dbInfo = null;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_DATABASE_INFO,
          dbName);
    return (MtDBADbInfo)smlClient.executeOperation(rOpObject);
  }


  /**
   * The reply is unboxed directly, so a null reply throws NullPointerException and a non-Integer
   * reply throws ClassCastException, unlike the status methods below that fall back to 2.
   */
  public int getConfigDataFilesCount(String dbName)
  {
    int result = 0;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_CONFIG_DATAFILE_COUNT,
          dbName);
    return ((Integer)smlClient.executeOperation(rOpObject)).intValue();
  }


  /**
   * The status is the Integer reply; a returned MtDBAException is thrown; any other reply,
   * including null, leaves the default 2.
   */
  public int initializeDatabase(String dbName, boolean startDatabase)
     throws MtDBAException
  {
    int result = 2;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.INITIALIZE_DATABASE,
          dbName, new Boolean(startDatabase));
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * Same status handling as initializeDatabase: Integer reply, thrown exception, or 2 otherwise.
   */
  public int startDatabase(String dbName, boolean startPRRDatabase)
  {
    int result = 2;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.START_DATABASE,
          dbName, new Boolean(startPRRDatabase));
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * Arguments go in the order name, boxed stop mode, boxed flag; status handling matches
   * initializeDatabase.
   */
  public int stopDatabase(String dbName, int dbStopMode,
                          boolean startPRRDatabase)
  {
    int result = 2;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.STOP_DATABASE,
          dbName, new Integer(dbStopMode), new Boolean(startPRRDatabase));
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * Same status handling with the force flag boxed as the second argument.
   */
  public int startPreRestoreDatabase(String dbName, boolean forceStart)
  {
    int result = 2;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.START_PRE_RESTORE_DATABASE,
          dbName, new Boolean(forceStart));
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * Old name then new name are sent; status handling matches initializeDatabase.
   */
  public int renameDatabaseConfigFile(String oldCfgFileName,
                                      String newCfgFileName)
  {
    int result = 2;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.RENAME_DATABASE_CONFIG_FILE,
          oldCfgFileName, newCfgFileName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * Same argument order and status handling as renameDatabaseConfigFile.
   */
  public int copyDatabaseConfigFile(String oldCfgFileName,
                                    String newCfgFileName)
  {
    int result = 2;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.COPY_DATABASE_CONFIG_FILE,
          oldCfgFileName, newCfgFileName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * Single file name argument; Integer reply, thrown exception, or 2.
   */
  public int removeDatabaseConfigFile(String configFileName)
  {
    int result = 2;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.REMOVE_DATABASE_CONFIG_FILE,
          configFileName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * Database name, user name and password are sent as arguments for the listener to hold; only an
   * exception reply is acted on, any other reply is ignored.
   */
  public void cacheDatabaseLoginInfo(String dbName,
                                     String userName, String password)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.CACHE_DATABASE_LOGIN,
          dbName, userName, password);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
  }


  /**
   * Only an exception reply is acted on; any other reply is ignored.
   */
  public void clearCachedLoginInfo(String dbName)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.CLEAR_CACHED_DATABASE_LOGIN,
          dbName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
  }


  /**
   * The int slice type is autoboxed into the argument list; a returned exception is thrown,
   * otherwise the reply is cast and null passes through.
   */
  public MtDBABackupSliceInfo[] getBjlBackupSliceList(String bkSetDirName,
                                                      int sliceType)
  {
    final MtDBABackupSliceInfo[] emptyResult = null;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_BJL_BACKUP_SLICE_LIST,
          bkSetDirName, sliceType);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return (MtDBABackupSliceInfo[])ret;
  }


  /**
   * The boolean is autoboxed rather than wrapped explicitly; status handling matches
   * initializeDatabase.
   */
  public int restoreDatabase(String cfgName, String bkSetName,
                             boolean forceRestore)
  {
    int result = 2;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.RESTORE_DATABASE,
          cfgName, bkSetName, forceRestore);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * False is returned both when the reply is false and when it is not a Boolean at all.
   */
  public boolean configFileExists(String cfgFileName)
  {
    boolean result = false;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.CONFIG_FILE_EXISTS,
          cfgFileName);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Boolean)
      result = ((Boolean)ret).booleanValue();
    return result;
  }


  /**
   * Sends the whole content in one call; like configFileExists, a non-Boolean reply yields false.
   */
  public boolean saveConfigFile(String cfgFileName, String content)
  {
    boolean result = false;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.SAVE_CONFIG_FILE,
          cfgFileName, content);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Boolean)
      result = ((Boolean)ret).booleanValue();
    return result;
  }


  /**
   * The value is boxed as the third argument; only an exception reply is acted on.
   */
  public void setConfigIntValue(String cfgFileName, String key, int value)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.SET_CONFIG_INT_VALUE,
          cfgFileName, key, new Integer(value));
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
  }


  /**
   * Default here is -1 rather than 2, e.g. a null reply gives -1, while an Integer reply is
   * returned and an exception reply is thrown.
   */
  public int getConfigIntValue(String cfgFileName, String key)
  {
    int result = -1;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_CONFIG_INT_VALUE,
          cfgFileName, key);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof Integer)
      result = ((Integer)ret).intValue();
    else if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return result;
  }


  /**
   * Lower bound is sent before upper bound; only an exception reply is acted on.
   */
  public void setConfigIntRangeValues(String cfgFileName, String key,
                                      int lowerValue, int upperValue)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.SET_CONFIG_INT_RG_VALUES,
          cfgFileName, key, new Integer(lowerValue), new Integer(upperValue));
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
  }


  /**
   * A returned exception is thrown; otherwise the reply is cast to Integer[], so null passes
   * through.
   */
  public Integer[] getConfigIntRangeValues(String cfgFileName, String key)
  {
    Integer[] result = null;
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_CONFIG_INT_RG_VALUES,
          cfgFileName, key);
    Object ret = smlClient.executeOperation(rOpObject);
    if (ret instanceof MtDBAException)
      throw (MtDBAException)ret;
    return (Integer[])ret;
  }


  /**
   * Returns the local user captured at construction, with no remote call.
   */
  public String getLoginName()
  {
    return loginName;
  }


  /**
   * The log label joins task name and database, e.g. taskName "nightly" and dbName "db1" give "Add
   * scheduled task nightly on db1"; String.valueOf turns a null task name into "null". The reply
   * is not inspected.
   */
  public void addScheduledTask(ScheduledTask task)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.ADD_SCHEDULED_TASK,
          task);
    smlClient.executeOperation(rOpObject);
    StringBuilder name = new StringBuilder(String.valueOf(task.taskName));
    name.append(" on ");
    name.append(task.dbName);
    EMLogManager
       .logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s",
          "Add scheduled task " + name.toString(), serverHostname));
  }


  /**
   * Same send-then-log flow as addScheduledTask with the update operation.
   */
  public void updateScheduledTask(ScheduledTask task)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.UPDATE_SCHEDULED_TASK,
          task);
    smlClient.executeOperation(rOpObject);
    StringBuilder name = new StringBuilder(String.valueOf(task.taskName));
    name.append(" on ");
    name.append(task.dbName);
    EMLogManager
       .logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s",
          "Update scheduled task " + name.toString(), serverHostname));
  }


  /**
   * Reply is cast directly; a null reply returns null.
   */
  public ScheduledTask getScheduledTask(String dbName, String taskKey)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_SCHEDULED_TASK,
          dbName, taskKey);
    return (ScheduledTask)smlClient.executeOperation(rOpObject);
  }


  /**
   * Reply is cast directly to an array; a null reply returns null.
   */
  public ScheduledTask[] getScheduledTasks(String dbName)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.GET_SCHEDULED_TASKS,
          dbName);
    return (ScheduledTask[])smlClient.executeOperation(rOpObject);
  }


  /**
   * The log label uses the task key rather than a task name, e.g. key "k1" on "db1" gives "Delete
   * scheduled task k1 on db1".
   */
  public void deleteScheduledTask(String dbName, String taskKey)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.DELETE_SCHEDULED_TASK,
          dbName, taskKey);
    smlClient.executeOperation(rOpObject);
    StringBuilder name = new StringBuilder(String.valueOf(taskKey));
    name.append(" on ");
    name.append(dbName);
    EMLogManager
       .logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s",
          "Delete scheduled task " + name.toString(), serverHostname));
  }


  /**
   * The whole built text is passed as the operation description, e.g. "Delete scheduled tasks on
   * db1"; the reply is not inspected.
   */
  public void deleteScheduledTasks(String dbName)
  {
    final RemoteOperationObject rOpObject =
       SMListenerClient.getRemoteOperationObject(
          RemoteOperationObject.Operation.DELETE_SCHEDULED_TASKS,
          dbName);
    smlClient.executeOperation(rOpObject);
    StringBuilder name = new StringBuilder("Delete scheduled tasks");
    name.append(" on ");
    name.append(dbName);
    EMLogManager
       .logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s",
          name.toString(), serverHostname));
  }
}
