package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.listener.OperationControl;
import com.ralrafen.dba.listener.OperationControlObject;
import com.ralrafen.dba.listener.RemoteOperationObject;
import com.ralrafen.dba.listener.SMListenerClient;
import com.ralrafen.dba.listener.ScheduledTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** this class represents a manager for the <code>SMListener</code> server and infrastructure manager attached to each
 * database server host */
final class LocalSMListenerManager implements SMListenerManagerI
{
	
	/** SM Listener client connection object */
	private SMListenerClient smlClient;
	
	/** port number of the matisse server and infrastructure manager attached localhost */
	private int portNumber = 7412;
	
	/** log file name */
	private String auditFileName = null;

	/** server host name */
	private String serverHostname;

	/** get operation control list remote operation reference */
	private RemoteOperationObject getOperationControlListOp;

	/** remove all operation controls remote operation reference */
	private RemoteOperationObject removeAllOperationControlOp;
	
	/** login name used during the connection */
	private String loginName;
	
	/** create a new <code>LocalSMListenerManager</code> object. */
	LocalSMListenerManager(String serverHostname, String loginName)
	{
		this.serverHostname = serverHostname ;
		
		// MATISSE_SMLISTENER_ADDR overrides the default port 7412 only when it parses as an
		// integer. Otherwise the default is kept without any message.
		String envvar = System.getenv("MATISSE_SMLISTENER_ADDR");
		if (envvar != null)
		{
			try 
			{
				this.portNumber = Integer.parseInt(envvar);
			}
			catch (NumberFormatException ne) 
			{
			}
		}

		// setup the listener client connection object
		this.smlClient = new SMListenerClient(this.serverHostname, this.portNumber, loginName);
		// get operation control list remote operation reference
		this.getOperationControlListOp = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_OPERATION_CONTROL_OBJECT_LIST);
		// remove all operation controls remote operation reference
		this.removeAllOperationControlOp = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.REMOVE_ALL_OPERATION_CONTROL_OBJECTS);
		// set the current login Name
		this.loginName = System.getProperty("user.name");
	}

	/**
	 * Tries to disconnect when the object is collected and ignores any error. This runs even if
	 * disconnect() was already called.
	 */
	@Override
	protected void finalize() 
	{
		try 
		{
			this.smlClient.disconnect();
		} 
		catch (Exception e) 
		{
			// do nothing
		}
	}
	
	/** return the server and infrastructure management name */
	@Override
	public String getName()
	{
		// For example "[tcp-7412/L]". The port reflects the environment override.
		StringBuilder sb = new StringBuilder("[tcp-");
		sb.append(this.portNumber);
		sb.append("/L]");
		return sb.toString();
	}

	/** check the listener running state */
	@Override
	public boolean isRunning(boolean forceCheck)
	{
		// forceCheck is not consulted; both overloads give the same answer from the client.
		return this.smlClient.isRunning();
	}

	/** check the listener running state */
	@Override
	public boolean isRunning()
	{
		return this.smlClient.isRunning();
	}

	/** return true as this listener is local */
	@Override
	public boolean isLocal()
	{
		return true;
	}
	
	/** disconnect from the server manager listener port */
	@Override
	public void disconnect()
	{
		String opname = "Close SM Listener " + getName() + " connection";
		try 
		{
			this.smlClient.disconnect();
			// The success message is logged only when disconnect returns normally. Errors are
			// logged and not rethrown.
			EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
		} 
		catch (Exception e) 
		{
			EMLogManager.logTrace(e, this.getName() + "@" + this.serverHostname);
		}
	}
	
	/** return the name of the listener log file */
	public String getAuditLogFilename(int archiveIndex)
	{
		if (this.auditFileName == null)
		{
			// Built once from the native log directory and separator, then cached. Index 1 gives
			// ".../mtsmlistener.log_1", and index 0 or less gives the current file.
			this.auditFileName = MtDBANative.getMatisseLogDir() + MtDBANative.getNativeFileSeparator() + "mtsmlistener.log";
		}
		return this.auditFileName + (archiveIndex > 0 ? ("_" + archiveIndex) : "");
	}

	/** return the content of the listener log file */
	public String getAuditLog(int archiveIndex) 
	{
		String auditLogFilename = getAuditLogFilename(archiveIndex);
		String text = null;
		try 
		{
			File auditLogFile = new File(auditLogFilename);
			
			// Returns null when the file is missing or cannot be read. Line endings come back as
			// '\n'.
			if (auditLogFile.exists())
			{
				BufferedReader in = new BufferedReader(new FileReader(auditLogFile));
				StringBuilder sb = new StringBuilder("");
				try
				{
					String line;
					while ((line = in.readLine()) != null)
					{
						sb.append(line);
						sb.append('\n');
					}
				}
				finally
				{
					in.close();
				}
				text = sb.toString();
			}
		} 
		catch (Exception e) 
		{
			EMLogManager.logTrace(e, this.getName() + "@" + this.serverHostname);
		}
		
		return text;
	}
	
	/** add a specific operation control */
	public void addOperationControl(OperationControlObject ocInfo) 
	{
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.ADD_OPERATION_CONTROL_OBJECT, ocInfo);
		// The reply is ignored, and nothing here catches errors. A runtime exception from the call
		// skips the log message; any normal return is logged as completed.
		this.smlClient.executeOperation(rop);		
		String opname = "Add operation control " + OperationControl.getName(ocInfo);
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
	}

	/** update a specific operation control */
	public void updateOperationControl(OperationControlObject ocInfo) 
	{
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.UPDATE_OPERATION_CONTROL_OBJECT, ocInfo);
		this.smlClient.executeOperation(rop);		
		String opname = "Update operation control " + OperationControl.getName(ocInfo);
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
	}
	
	/** remove a specific operation control */
	public void removeOperationControl(OperationControlObject ocInfo) 
	{
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.REMOVE_OPERATION_CONTROL_OBJECT, ocInfo);
		this.smlClient.executeOperation(rop);		
		String opname = "Remove operation control " + OperationControl.getName(ocInfo);
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
	}
	
	/** remove all operation controls */
	public void removeAllOperationControls()
	{
		// Reuses the operation object built in the constructor instead of creating a new one per
		// call.
		this.smlClient.executeOperation(this.removeAllOperationControlOp);
		String opname = "Disable operation control ";
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
	}
	
	/** get the current operation control list */
	public OperationControlObject[] getOperationControlList()
	{
		// The cast assumes the reply is an OperationControlObject array. A null reply passes
		// through, and any other type throws ClassCastException.
		return (OperationControlObject[]) this.smlClient.executeOperation(this.getOperationControlListOp);
	}
	
	/** return the user name is an operation controller or not */
	public boolean isOperationControlAdministrator(String userName, String hostName)
	{
		// Starts true, and only a Boolean reply can make it false, so a null or non-Boolean reply
		// grants the role. The four checks below follow the same rule.
		boolean isSo = true;
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.IS_OPERATION_CONTROL_ADMINISTRATOR, userName, hostName);
		Object obj = this.smlClient.executeOperation(rop);
		if ((obj instanceof Boolean)) 
		{
		    isSo = ((Boolean) obj).booleanValue();
		}
		
		return isSo;
	}

	/** return the user name is an operation controller or not */
	public boolean isOperationControlManager(String userName, String hostName)
	{
		boolean isSo = true;
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.IS_OPERATION_CONTROL_MANAGER, userName, hostName);
		Object obj = this.smlClient.executeOperation(rop);
		if ((obj instanceof Boolean)) 
		{
		    isSo = ((Boolean) obj).booleanValue();
		}
		
		return isSo;
	}

	/** return the user name is an administrator role of a specific database Manager */
	public boolean isDatabaseOperationManager(String userName, String hostName)
	{		
		boolean isSo = true;
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.IS_DATABASE_OPERATION_MANAGER, userName, hostName);
		Object obj = this.smlClient.executeOperation(rop);
		if ((obj instanceof Boolean)) 
		{
		    isSo = ((Boolean) obj).booleanValue();
		}
		
		return isSo;
	}

	/** return the user name is an administrator role of a specific database Manager */
	public boolean isBackupOperationManager(String userName, String hostName)
	{
		boolean isSo = true;
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.IS_BACKUP_OPERATION_MANAGER, userName, hostName);
		Object obj = this.smlClient.executeOperation(rop);
		if ((obj instanceof Boolean)) 
		{
		    isSo = ((Boolean) obj).booleanValue();
		}
		
		return isSo;
	}
	
	/** return the user name is an administrator role of a specific database Manager */
	public boolean isDatafileOperationManager(String userName, String hostName)
	{
		boolean isSo = true;
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.IS_DATAFILE_OPERATION_MANAGER, userName, hostName);
		Object obj = this.smlClient.executeOperation(rop);
		if ((obj instanceof Boolean)) 
		{
		    isSo = ((Boolean) obj).booleanValue();
		}
		
		return isSo;
	}	

	/** return the login name used during this connection */
	public String getLoginName() 
	{
		return this.loginName;
	}
	
	/** Add a scheduled task object */
	@Override
	public void addScheduledTask(ScheduledTask task) 
	{		
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.ADD_SCHEDULED_TASK, task);
		this.smlClient.executeOperation(rop);		
		// The remote call runs before task's fields are read for the log line.
		String opname = task.taskName + " on " + task.dbName;
		opname = "Add scheduled task " + opname;
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
	}

	/** Update a scheduled task object */
	@Override
	public void updateScheduledTask(ScheduledTask task) 
	{		
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.UPDATE_SCHEDULED_TASK, task);
		this.smlClient.executeOperation(rop);
		String opname = task.taskName + " on " + task.dbName;
		opname = "Update scheduled task " + opname;
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
	}

	/** get a scheduled task */
	@Override
	public ScheduledTask getScheduledTask(String dbName, String taskName) 
	{
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_SCHEDULED_TASK, dbName, taskName);
		// A null reply passes through as null, and a reply of another type throws
		// ClassCastException.
		return (ScheduledTask) this.smlClient.executeOperation(rop);
	}

	/** get the schedule tasks */
	@Override
	public ScheduledTask[] getScheduledTasks(String dbName) 
	{
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.GET_SCHEDULED_TASKS, dbName);
		// The same cast rule applies here, for an array of ScheduledTask.
		return (ScheduledTask[]) this.smlClient.executeOperation(rop);
	}
	
	/** delete a scheduled task object */
	@Override
	public void deleteScheduledTask(String dbName, String taskName) 
	{
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.DELETE_SCHEDULED_TASK, dbName, taskName);
		this.smlClient.executeOperation(rop);
		String opname = taskName + " on " + dbName;
		opname = "Delete scheduled task " + opname;
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
	}

	/** delete all scheduled tasks of a given <code>dbName</code> */
	@Override
	public void deleteScheduledTasks(String dbName) 
	{
		RemoteOperationObject rop = SMListenerClient.getRemoteOperationObject(RemoteOperationObject.Operation.DELETE_SCHEDULED_TASKS, dbName);
		this.smlClient.executeOperation(rop);
		String opname = "Delete scheduled tasks on " + dbName;
		EMLogManager.logMessage(String.format("EM-I-EXECUTED, Completed operation %s on %s", opname, this.serverHostname));
	}
	
}
