/*
 * Sends RemoteOperationObject requests to a listener server over TCP using Java object
 * serialization, and returns whatever object the server writes back. Callers go through
 * executeOperation, which borrows a connection from the pool, runs one request/response exchange
 * on it and always returns it to the pool. Each connection opens its socket lazily and reopens it
 * after a failed write or read. A null result stands for any failure, which isRunning relies on
 * with a prebuilt PING operation.
 */
package com.ralrafen.dba.listener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

final public class SMListenerClient
{
	private String serverHostName;
	private int serverPortNumber;
	private String serverLogin;
	private String clientHostName;
	private String clientLogin;
	private RemoteOperationObject ping;
	private SMLConnectionPool connectionPool;

	public SMListenerClient(String hostname)
	{
		// The port falls back to SMLCfgManager.DEFAULT_PORT_NUMBER and the server login to the
		// local user name.
		this(hostname, SMLCfgManager.DEFAULT_PORT_NUMBER, System.getProperty("user.name"));
	}


	public SMListenerClient(String hostname, int port, String login)
	{
		serverHostName = hostname;
		serverLogin = login;
		serverPortNumber = port;

		try {
			// If the local host name cannot be resolved, "unknown" is used so construction never
			// fails here.
			clientHostName = InetAddress.getLocalHost().getHostName();
		}
		catch(Exception ex) {
			clientHostName = "unknown";
		}
		clientLogin = System.getProperty("user.name");

		// No socket is opened yet; connections are created and connected on first use.
		connectionPool = new SMLConnectionPool(serverHostName, serverPortNumber);
		// Built once with no arguments and reused by every isRunning call.
		ping= getRemoteOperationObject(RemoteOperationObject.Operation.PING);
	}


	public void disconnect() throws IOException
	{
		// Only connections idle in the pool are closed; one checked out by executeOperation at
		// that moment is not in the list.
		connectionPool.closeConnections();
	}


	public Object executeOperation(RemoteOperationObject rcOperationObject)
	{
		Object result = null;

		// Never blocks: when no idle connection exists a new one is made, so the pool grows to the
		// largest number of concurrent callers.
		SMLConnection connection = connectionPool.getConnection();
		try {
			result = connection.executeOperation(rcOperationObject);
		}
		finally {
			// The finally puts the connection back even after a failed exchange; it reconnects on
			// its next use because isConnected was cleared.
			connectionPool.releaseConnection(connection);
		}

		return result;
	}


	public boolean isRunning()
	{
		// True only when the server answered with a non-null object; a failed connect, write or
		// read all yield null.
		return executeOperation(ping) != null;
	}


	/**
	 * Called by SMLConnection.executeOperation just before sending, overwriting these fields on
	 * the caller's object.
	 */
	void setConnectionInfo(RemoteOperationObject server)
	{
		server.serverLogin = serverLogin;
		server.clientHostName = clientHostName;
		server.clientLogin = clientLogin;
	}


	/**
	 * For example, (op, "db1", 5) gives arguments as a Vector holding "db1" and 5; with no
	 * arguments the field stays null rather than an empty Vector.
	 */
	public static RemoteOperationObject getRemoteOperationObject(RemoteOperationObject.Operation operationCode, Object ... arguments)
	{
		RemoteOperationObject operation = new RemoteOperationObject();
		operation.operation = operationCode;
		operation.arguments = null;
		if( arguments.length > 0 ) {
			operation.arguments = new Vector<Object>();
			for( Object a : arguments )
				operation.arguments.add(a);
		}
		return operation;
	}


	class SMLConnectionPool
	{
		private String serverHostName;
		private int serverPortNumber;
		private Vector<SMLConnection> connections;


		SMLConnectionPool(String hostname, int port)
		{
			serverHostName = hostname;
			serverPortNumber = port;
			connections = new Vector<SMLConnection>();
		}


		SMLConnection getConnection()
		{
			SMLConnection connection = null;

			synchronized(connections) {
				// Idle connections are taken from the front and returned to the back, so they are
				// reused in FIFO order.
				if( connections.size() > 0 )
					connection = connections.remove(0);
				else
					connection = new SMLConnection(serverHostName, serverPortNumber);
			}

			return connection;
		}


		void releaseConnection(SMLConnection connection)
		{
			synchronized(connections) {
				connections.add(connection);
			}
		}


		void closeConnections() throws IOException
		{
			synchronized(connections) {
				for( int idx = 0; idx < connections.size(); ++idx )
					connections.get(idx).disconnect();
			}
		}
	}


	class SMLConnection
	{
		private String serverHostName;
		private int serverPortNumber;
		private Socket socket;
		private ObjectOutputStream out;
		private ObjectInputStream in;
		private boolean isConnected;


		SMLConnection(String hostname, int port)
		{
			serverHostName = hostname;
			serverPortNumber = port;
			isConnected = false;
			socket = null;
			in = null;
			out = null;
		}


		/**
		 * Any previous socket is closed first; connect failures are swallowed and leave
		 * isConnected false, which executeOperation turns into a null result.
		 */
		public void establishConnection()
		{
			try {
				try {
					disconnect();
				}
				catch( IOException e1 ) {}
				socket = new Socket(serverHostName, serverPortNumber);
				// The output stream is made first because the ObjectInputStream constructor blocks
				// until it reads the peer's header; the server creates its input stream first, so
				// the two sides never wait on each other.
				out = new ObjectOutputStream(socket.getOutputStream());
				in = new ObjectInputStream(socket.getInputStream());
				isConnected = true;
			}
			catch (UnknownHostException e) {
			}
			catch (IOException e) {
			}
		}


		public void disconnect() throws IOException
		{
			if( socket != null )
				socket.close();
			// Clearing the flag makes the next isConnectionActive call reconnect.
			isConnected = false;
			socket = null;
			out = null;
			in = null;
		}


		public boolean isConnectionActive()
		{
			if( !isConnected )
				establishConnection();
			return isConnected;
		}


		/**
		 * Synchronized so a write and its matching read are never interleaved with another request
		 * on the same streams.
		 */
		public synchronized Object executeOperation(RemoteOperationObject operationObject)
		{
			Object serverResponse = null;

			if( isConnectionActive() ) {
				try {
					setConnectionInfo(operationObject);
					out.writeObject(operationObject);
					// reset drops the stream's back-references, so a reused object such as the
					// ping is sent again with its current fields rather than as a handle.
					out.reset();
				}
				catch(IOException ex) {
					// A write failure returns null immediately without reading; the next call
					// reconnects.
					isConnected = false;
					return null;
				}
				try {
					serverResponse = in.readObject();
				}
				catch(IOException | ClassNotFoundException e) {
					// A read failure leaves the response null and forces a reconnect next time.
					isConnected = false;
				}
			}

			return serverResponse;
		}
	}
}
