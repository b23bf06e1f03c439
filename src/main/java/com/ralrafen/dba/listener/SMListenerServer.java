/*
 * Runs the listener process that serves remote database-administration requests. main builds the
 * log, config and data managers from directories returned by MtDBANative, then runs init, a
 * delayed auto-restart pass, a delayed task-rescheduling pass, and finally blocks in listen
 * accepting sockets. Each accepted client is served on its own thread by ClientTask, which reads
 * RemoteOperationObject requests in a loop, hands each to the shared RemoteOperationExecutor and
 * writes the result back until the client closes the stream. Every log line starts with an
 * SML-severity-code tag.
 */
package com.ralrafen.dba.listener;

import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBANative;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;

final class SMListenerServer
{
	/**
	 * Both waits are in seconds and are multiplied by 1000 for Thread.sleep.
	 */
	static final int AUTO_RESTART_WAIT = 5;
	static final int RESCHEDULE_WAIT = 5;
	int portNumber;
	String login;
	String hostName;
	RemoteOperationExecutor opExecutor;
	TaskScheduler tskScheduler;
	SMLLogManager logManager;
	SMLCfgManager cfgManager;
	SMLDataManager dataManager;
	/**
	 * Stays null until listen binds it.
	 */
	ServerSocket server = null;


	SMListenerServer()
	{
		login = System.getProperty("user.name");
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		}
		catch(Exception ex) {
			hostName = "localhost";
		}

		opExecutor = new RemoteOperationExecutor(this);
		tskScheduler = new TaskScheduler(this);

		// Load listener log manager
		String logDirectory = MtDBANative.getMatisseLogDir();
		logManager = new SMLLogManager(logDirectory, hostName);

		// Load listener controls manager
		String logFileName = MtDBANative.getMatisseCfgDir() +
				File.separator + "mtsmlistener.cfg";
		cfgManager = new SMLCfgManager(logFileName, logManager);
		// Only a default; init replaces it with the configured port before listen binds.
		portNumber = SMLCfgManager.DEFAULT_PORT_NUMBER;

		// Load listener data manager
		logFileName = MtDBANative.getMatisseCfgDir() +
				File.separator + "mtsmlistener.dat";
		dataManager = new SMLDataManager(logFileName, logManager);
	}


	void init()
	{
		// The log is opened first because the config and data managers were both given logManager
		// when constructed.
		logManager.openLog();
		logManager.logMessage("SML-I-INITED, Initialization complete");

		cfgManager.loadConfigFile();
		portNumber = cfgManager.getSMListenerPortNumber();

		dataManager.loadSMLDataFile();
	}


	void runAutoRestart()
	{
		try {
			Thread.sleep(AUTO_RESTART_WAIT * 1000);
		}
		catch(Exception ex_ign) {}	// ignore

		// Declared outside the loop so the outer catch can name the database being handled when it
		// failed; it stays "undefined" if the failure happens before the first one.
		String databaseName = "undefined";
		try {
			int count = 0;
			MtDBADbInfo[] infoList = MtDBANative.getDatabaseInfoList(true);
			if( infoList != null )
				count = infoList.length;
			for( int idx = 0; idx < count; ++idx ) {
				databaseName = infoList[idx].name;
				// A database is restarted only when its AUTORESTART config value is 1, its
				// reported state is 2 and it has at least one configured data file.
				boolean autoRestart = MtDBANative.getConfigIntValue(databaseName, "AUTORESTART") == 1;
				if( autoRestart && (infoList[idx].state == 2) ) {
					try {
						int files = MtDBANative.getConfigDataFilesCount(databaseName);
						if( files > 0 ) {
							MtDBANative.startDatabase(databaseName, false);
							logManager.logMessage(String.format(
								"SML-I-DBSTARTED, Database %s restarted", databaseName));
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
						logManager.logMessage(
								String.format("SML-E-DBSTARTFAIL, Database %s restart failed to complete\n   %s",
										databaseName, ex.getMessage()));
					}
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			logManager.logMessage(String.format(
					"SML-E-DBSTARTFAIL, Database %s restart failed to complete\n   %s", databaseName, ex.getMessage()));
			return;
		}

		logManager.logMessage("SML-I-DBRESTARTDONE, Completed database auto restart operation");
	}


	/**
	 * Names match case-insensitively; a null list gives false.
	 */
	boolean databaseExists(MtDBADbInfo[] infoList, String databaseName)
	{
		boolean exists = false;

		int count = 0;
		if( infoList != null )
			count = infoList.length;
		for( int idx = 0; idx < count; ++idx ) {
			if( infoList[idx].name.equalsIgnoreCase(databaseName) ) {
				exists = true;
				break;
			}
		}

		return exists;
	}


	void runRescheduleTasks()
	{
		try {
			Thread.sleep(RESCHEDULE_WAIT * 1000);
		}
		catch(Exception ex_ign) {}	// ignore

		String taskName = "Undefined";
		String databaseName = "Undefined";
		try {
			MtDBADbInfo[] infoList = MtDBANative.getDatabaseInfoList(false);

			Enumeration<String> databases = dataManager.getScheduledTaskDatabases();
			while( databases.hasMoreElements() ) {
				databaseName = databases.nextElement();
				if( databaseExists(infoList, databaseName) ) {
					for( ScheduledTask task : dataManager.getScheduledTasks(databaseName) ) {
						// Tasks for which isNowTask is true are not handed to the scheduler.
						if( !task.isNowTask() )
							tskScheduler.schedule(task);
					}
				}
				else {
					// Stored tasks of a database no longer in the list are deleted instead of
					// rescheduled.
					dataManager.deleteScheduledTasks(databaseName);
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			logManager.logMessage(String.format("SML-E-RESCHDFAIL, Task %s on %s rescheduling failed to complete\n   %s",
					taskName, databaseName, ex.getMessage()));
			return;
		}

		logManager.logMessage("SML-I-RESCHDDONE, Completed task rescheduling operation");
	}


	void listen()
	{
		Socket client;

		try {
			// If the port cannot be bound the method logs and returns, and main then logs the
			// shutdown.
			server = new ServerSocket(portNumber);
			logManager.logMessage(String.format("SML-I-STATE, Listening on port %d", portNumber));
		}
		catch (IOException e) {
			logManager.logMessage(String.format(
					"SML-E-LISTENFAIL, Fail to listen on port %d - %s", portNumber, e.getMessage()));
			return;
		}
		logManager.logMessage(String.format("SML-I-STARTED, Started by %s on %s", login, hostName));

		try {
			while (true) {
				// Each client gets a new thread; the loop ends only when accept throws.
				client = server.accept();
				Runnable task = new ClientTask(client);
				(new Thread(task)).start();
			}
		}
		catch (IOException e) {
			logManager.logMessage(String.format(
					"SML-E-ACCEPTFAIL, Fail to accept connection on port %d - %s", portNumber, e.getMessage()));
			return;
		}
	}


	@Override
	protected void finalize()
	{
		try {
			server.close();
		}
		catch (IOException e) {
			logManager.logMessage(String.format(
					"SML-E-CLOSEFAIL, Fail to close connection on port %d - %s", portNumber, e.getMessage()));
			return;
		}
		finally {
			// The shutdown message is logged whether or not closing succeeds.
			logManager.logMessage("SML-I-STOPPED, Shutdown complete");
		}

	}

	
	public static void main(String args[])
	{
		// Startup order: load config and data, restart databases, reschedule tasks, then block
		// serving clients.
		SMListenerServer server = new SMListenerServer();
		server.init();
		server.runAutoRestart();
		server.runRescheduleTasks();
		server.listen();
		// Reached only after listen returns on a bind or accept failure.
		server.logManager.logMessage("SML-I-STOPPED, Shutdown complete");
	}


	class ClientTask implements Runnable
	{
		private Socket client;
		private String clientName;


		ClientTask(Socket client)
		{
			this.client = client;
			this.clientName = client.getInetAddress().getHostName();
			String clientDottedNotation = client.getInetAddress().getHostAddress();
			if( !clientName.equals(clientDottedNotation) )
				clientName = clientName + " (" + clientDottedNotation + ")";
		}


		Object executeTask(RemoteOperationObject task)
		{
			Object result = null;

			// Runs on the client's thread; one executor is shared by every client thread.
			result = opExecutor.execute(task);

			return result;
		}


		private void closeClient()
		{
			try {
				client.close();
			}
			catch(IOException e_ign) {}	// ignore
		}


		@Override
		public void run()
		{
			RemoteOperationObject task = null;
			Object result = null;
			ObjectInputStream in = null;
			ObjectOutputStream out = null;

			// The input stream is created first, reading the header the client sends when it
			// creates its output stream, matching the client's order.
			try {
				in = new ObjectInputStream(client.getInputStream());
				// only the operation objects and the plain values they carry are read
				in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.util.Vector;java.util.Date;com.ralrafen.dba.listener.*;!*"));
				out = new ObjectOutputStream(client.getOutputStream());
			}
			catch( IOException e ) {
				logManager.logMessage(String.format("SML-E-IOFAIL, Fail to complete read or write operation requested by %s\n   %s",
						clientName, e.getMessage()));
				closeClient();
				return;
			}

			logManager.logMessage(String.format("SML-I-CONNOPEN, Connection with %s established", clientName));

			try {
				while( true ) {
					task = null;
					// A class rejected by the input filter makes readObject throw
					// InvalidClassException, an IOException, ending the session with SML-E-IOFAIL.
					task = (RemoteOperationObject) in.readObject();
					result = executeTask(task);
					out.writeObject(result);
					// reset keeps repeated result objects from being sent as back-references to
					// earlier writes.
					out.reset();
				}
			}
			catch(EOFException e) {
				// ignore, do nothing
			}
			catch(IOException e) {
				logManager.logMessage(String.format("SML-E-IOFAIL, Fail to complete read or write operation requested by %s\n   %s",
						clientName, e.getMessage()));
			}
			catch(ClassNotFoundException e) {
				logManager.logMessage(String.format("SML-E-INVALMSG, Invalid operation requested by %s\n   %s",
						clientName, e.getMessage()));
			}
			catch(Exception e) {
				// Covers anything else, such as a ClassCastException when the object read is not a
				// RemoteOperationObject or an exception from the executor.
				logManager.logMessage(String.format("SML-E-SOCKETFAIL, Socket %s failed\n   %s",
						clientName, e.getMessage()));
			}

			// Reached after every way out of the loop, including a normal EOF when the client
			// closes its end.
			closeClient();
			logManager.logMessage(String.format("SML-I-CONNCLOSE, Connection with %s closed", clientName));
		}
	}
}
