/*
 * Builds a fixed list of remote operation requests and sends each one to a listener server,
 * printing every operation next to its result. main takes the server host from the first argument
 * (localhost if none) and always uses the default port. It calls init to fill the shared static
 * list, opens one client connection, runs executeTest for each entry in list order and then
 * disconnects. init must run before the loop, because executeTest only reads entries that init has
 * put in tstList.
 */
package com.ralrafen.dba.listener;

import java.util.Vector;

final class TestSMListener
{
    /**
     * Shared suite, null until init builds it; main walks it by index in insertion order.
     */
    public static Vector<RemoteOperationObject> tstList = null; 

    public TestSMListener()
    {
    }

    /**
     * Initialize test suite
     */
    public static void init()
    {
        // The null check makes init build the list only once, so later calls keep the existing
        // entries.
        if (tstList == null)
        {
            RemoteOperationObject opn;              
            // init test suite
            tstList = new Vector <RemoteOperationObject> ();

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_OS_NAME);
            tstList.add(opn);

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_OS_VERSION);
            tstList.add(opn);
            
            // GET_SYSTEM_INFO is the only request built with parameters: a one-element array
            // holding Boolean.FALSE.
            Vector<Object> params = new Vector<Object>();
            params.add(Boolean.FALSE);
            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_SYSTEM_INFO, params.toArray());
            tstList.add(opn);
            
            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_MATISSE_HOME_DIR);
            tstList.add(opn);

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_MATISSE_CFG_DIR);
            tstList.add(opn);

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_MATISSE_LOG_DIR);
            tstList.add(opn);			

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_MATISSE_SILOS_DEFAULT_DIR);
            tstList.add(opn);			

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_PORT_MONITOR_LIST);
            tstList.add(opn);			

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_DATABASE_LIST);
            tstList.add(opn);			

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.CACHE_DATABASE_LOGIN);
            tstList.add(opn);			

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.SAVE_CONFIG_FILE);
            tstList.add(opn);			

            // SET_CONFIG_INT_VALUE is added here and again below, both times with no parameters,
            // so the run sends it twice.
            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.SET_CONFIG_INT_VALUE);
            tstList.add(opn);			

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.SET_CONFIG_INT_VALUE);
            tstList.add(opn);			

            opn = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_DEFAULT_CONFIG_INT_VALUE);
            tstList.add(opn);		
        }
    }

  /**
   * Sends one request over the given connection and prints it with whatever came back; string
   * concatenation prints a null result as "null".
   */
  public static void executeTest(RemoteOperationObject opn, SMListenerClient svrConnection)
  {
    // execute remote operation on server
    Object result =  svrConnection.executeOperation(opn);

    // display execute operation/returned result 
    System.out.println("\nOperation: " + opn + "\nResult: " + result);
  }

  /**
   * @param args
   * @throws Exception
   */
  public static void main(String[] args) throws Exception
  {
    SMListenerClient svrConnection;
    int port = SMLCfgManager.DEFAULT_PORT_NUMBER; // default SM Listener server port id
    String svrName = "localhost"; // default listener running on localhost

    // Only the first argument is read, as the host name; any further arguments are ignored.
    if (args.length > 0)
    {
      svrName = args[0];
    }

    // initialize test suite
    init();
    // open connection
    svrConnection = new SMListenerClient(svrName, port, System.getProperty("user.name"));
    
    // execute suite
    System.out.println("SM Listener Tests started");
    // Requests run one after another on the same connection, each waiting for its printed result
    // before the next.
    for (int i=0; i<tstList.size(); i++)
    {
      executeTest(tstList.get(i), svrConnection);
    }
    // close connection
    svrConnection.disconnect();
    System.out.println("SM Listener Tests completed");
  }
}
