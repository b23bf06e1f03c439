package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBAPortmonInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Wraps one entry of the native port monitor list. ping overwrites the state of that same pmInfos
 * object.
 */
final class LocalPMListenerManager implements PMListenerManagerI 
{	
	/** port manager information object */
	MtDBAPortmonInfo pmInfos;

	/** login name used during the connection */
	private String loginName;
	
	/** listener log file name */
	private String logFileName;

	/** create a new <code>LocalPMListenerManager</code> object. */
	public LocalPMListenerManager(MtDBAPortmonInfo pmInfos) 
	{
		this.pmInfos = pmInfos;
		this.loginName = System.getProperty("user.name");
	}

	/** return the name of the port monitor listener */
	@Override
	public String getName() 
	{
		StringBuilder sb = new StringBuilder("");
		sb.append("[");
		sb.append(pmInfos.type);
		// The address is shown only when it is 1 to 5 characters long, e.g. "[tcp-7421]". Anything
		// longer is left out, giving "[ipc]".
		if (pmInfos.addr != null && pmInfos.addr.length() > 0 && pmInfos.addr.length() < 6)
		{
			sb.append("-" + pmInfos.addr);
		}
		sb.append("]");
		
		return sb.toString();
	}

	/** return the port manager address, ipc, local address or TCP/IP port number */
	@Override
	public String getAddr() 
	{
		return pmInfos.addr;
	}

	/** return the port manager type, ipc, local or tcp */
	@Override
	public String getTransport() 
	{
		return pmInfos.type;
	}
	
	/** return the port manager current state, stopped or starting or running or stopping */
	@Override
	public String getState() 
	{
		return pmInfos.state;
	}

	/** ping the port manager listener returns the state to check if it is running */
	@Override
	public String ping()
	{
		// Entries are matched by transport type only, so with several of one type the last entry's
		// state is kept. If nothing matches or the listing fails, "stopped" is stored.
		String state = "stopped";
		try 
		{
			MtDBAPortmonInfo[] portmonList = MtDBANative.getPortMonitorList();
			for (int i = 0; i < portmonList.length; i++)
			{
				if (portmonList[i].type.equals(this.getTransport()))
				{
					state = portmonList[i].state;
				}
			}
		} 
		catch (MtDBAException e) 
		{
			EMLogManager.logTrace(e, this.getName());
		}
		
		this.pmInfos.state = state;
		
		return state;
	}
	
	/** return the database registered list with this listener */
	public String getRegisteredDatabaseList()
	{
		return MtDBANative.getPortmonRegisteredDatabaseList(this.pmInfos.name);
	}

	/** return the login underwhich the connection is made */
	@Override
	public String getLoginName() 
	{
		return this.loginName;
	}

	/** return the name of the listener log file */
	public String getLogFilename(int archiveIndex)  
	{
		// The log name is taken from pmInfos once and then cached. An index of 0 or less means the
		// current file; index 2 gives "<logname>_2".
		if (this.logFileName == null)
		{
			this.logFileName = this.pmInfos.logname;
		}
		return this.logFileName + (archiveIndex > 0 ? ("_" + archiveIndex) : "");
	}

	/** return the content of the listener log file */
	@Override
	public String getLog(int archiveIndex) 
	{
		String logFilename = getLogFilename(archiveIndex);
		String text = null;
		try 
		{
			File logFile = new File(logFilename);
			
			// Returns null when the file is missing or cannot be read. Line endings come back as
			// '\n'.
			if (logFile.exists())
			{
				BufferedReader in = new BufferedReader(new FileReader(logFile));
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
			EMLogManager.logTrace(e, logFilename);
		}
		
		return text;
	}
}
