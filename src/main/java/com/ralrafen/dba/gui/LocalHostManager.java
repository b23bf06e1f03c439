package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBADbInfo;
import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBAPortmonInfo;
import com.ralrafen.dba.cmd.MtDBASystemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Host manager for the machine running this JVM. Reachability, ping and localhost checks always
 * answer true, and the directory and system queries go straight to MtDBANative.
 */
final class LocalHostManager implements HostManagerI 
{
	/** name */
	private String name;

	/** machine IP address */
	private String ipAddress;
	
	/** OS name */
	private String osName;
	
	/** OS version */
	private String osVersion;

	/** login name */
	private String login;
	
	/** server and infrastructure management manager */
	private final LocalSMListenerManager smListener;
	
	/** TCP listener port number */
	private int tcpPortNumber = PMListenerManagerI.DEFAULT_MATISSE_PORT_NUMBER;
	
	/** number of available processors */
	private int processorCount = 0;
	
	/** create a new <code>LocalHostManager</code> object. */
	public LocalHostManager()
	{
		// These properties are read once here, so later changes to them are not seen by this
		// object.
		osName = System.getProperty("os.name");
		osVersion = System.getProperty("os.version");
		login = System.getProperty("user.name");
		
		try 
		{
			// If the lookup fails, name falls back to "localhost" and ipAddress to "unknown", so
			// the listener below always gets a host name.
			InetAddress inet = InetAddress.getLocalHost();
			name = inet.getHostName();
			ipAddress = inet.getHostAddress();			
		} 
		catch (Exception e) 
		{
			// name is still null at this point, because it is set only after the lookup succeeds.
			EMLogManager.logTrace(e, this.getName());
			name = "localhost";
			ipAddress = "unknown";
		}

		// This must stay after the try so the listener gets the resolved or fallback name. The
		// field is final and is assigned only here.
		smListener = new LocalSMListenerManager(this.name, this.login);
	}

	/** return the name of this host. */
	public String toString() 
	{
		return this.getName();
	}

	/** return the if the host is reachable or not */
	public boolean isReachable()
	{
		return true;
	}

	/** ping the host, return true if reacheable false otherwise */
	public boolean pingHost()
	{
		return true;
	}
	
	/** return true if the host is the current localhost */
	public boolean isLocalhost()
	{
		return true;
	}
	
	/** return the name of the host */
	public String getName() 
	{
		return this.name;
	}

	/** return the machine IP address */
	public String getIPAddress() 
	{
		return this.ipAddress;
	}

	/** return the login underwhich the host connection is made */
	public String getLoginName() 
	{
		return this.login;
	}
	/** set the login name */
	public void setLoginName(String login) 
	{
		this.login = login;
	}
	
	/** return the Operating system name */
	public String getOSName() 
	{
		return this.osName;
	}
	
	/** return the Operating system version */
	public String getOSVersion() 
	{
		return this.osVersion;
	}

	/** tcp port TCP/IP port number */
	public int getTcpPortMonitorNumber() 
	{
		return this.tcpPortNumber;
	}
	
	/** get the SM Listener attached to this host */
	public SMListenerManagerI getServerManagerListener()
	{
		return this.smListener;
	}

	/** return the server file separator '/' or '\' */
	public String getNativeFileSeparator()
	{
		return MtDBANative.getNativeFileSeparator();
	}

	/** return the server MATISSE_HOME path name */
	public String getHomeDir()
	{
		return MtDBANative.getMatisseHomeDir();
	}

	/** return the server MATISSE_CFG path name */
	public String getConfigDir()
	{
		return MtDBANative.getMatisseCfgDir();
	}

	/** return the server MATISSE_LOG path name */
	public String getLogDir()
	{
		return MtDBANative.getMatisseLogDir();
	}

	/** return the default silos files location */
	public String getSilosDefaultDir()
	{
		return MtDBANative.getMatisseSilosDefaultDir();
	}

	/** return the default mirror silos files location */
	public String getMirrorSilosDefaultDir()
	{
		return MtDBANative.getMatisseMirrorSilosDefaultDir();
	}

	/** return the default database backup files location */
	public String getBackupDefaultDir()
	{
		return MtDBANative.getMatisseBackupDefaultDir();
	}

	/** return the server system informations */
	public MtDBASystemInfo getSystemInfo(boolean directHostAccessRequired)
	{
		return MtDBANative.getSystemInfo(directHostAccessRequired);
	}

	/** return the number of local processors */
	@Override
	public int getLocalProcessorCount() 
	{
		// Zero means the count has not been fetched yet; after the first call the value is cached.
		// If the native call itself reports 0, it is asked again on every call.
		if (this.processorCount == 0)
		{
			this.processorCount = MtDBANative.getSystemInfo(false).processors;
		}
		
		return this.processorCount;
	}
	
	public PMListenerManagerI[] getPortMonitorListeners() 
	{
		// Returns null both when no port monitor exists and when the listing fails, never an empty
		// array. As a side effect, tcpPortNumber is updated from the tcp monitor.
		LocalPMListenerManager[] pmListenerManagers = null;
		
		try 
		{
			MtDBAPortmonInfo[] pms = MtDBANative.getPortMonitorList();
			if (pms.length > 0)
			{
				pmListenerManagers = new LocalPMListenerManager[pms.length];
				for (int i = 0; i < pms.length; i++)
				{
					pmListenerManagers[i] = new LocalPMListenerManager(pms[i]);
					if (pms[i].type.equals("tcp"))
					{
						try 
						{
							// Only a numeric tcp address replaces the port. A non-numeric one
							// keeps the previous value, and with several tcp entries the last
							// parseable one wins.
							this.tcpPortNumber = Integer.parseInt(pms[i].addr);
						}
						catch (NumberFormatException nfe) 
						{
						}
					}
				}
			}			
		} 
		catch (MtDBAException e) 
		{
			EMLogManager.logTrace(e, this.getName());
			pmListenerManagers = null;
		}
		return pmListenerManagers;
	}
		
	/** get the list of database manager on this host */
	public DBManager[] getDatabases() 
	{
		DBManager[] dbManagers = null;
		
		try 
		{
			MtDBADbInfo[] dbs = MtDBANative.getDatabaseInfoList(true);
			
			// An empty list gives an empty array; only an exception gives null.
			dbManagers = new DBManager[dbs.length];
			for (int i = 0; i < dbs.length; i++)
			{
				dbManagers[i] = new DBManager(new LocalDBManager(dbs[i], this.name), this);
			}	
		} 
		catch (Exception e) 
		{
			EMLogManager.logTrace(e, this.getName());
			dbManagers = null;
		}
		
		return dbManagers;
	}

	/** get the the database name referenced by the given <code>dbName</code> */
	public DBManager getDatabase(String dbName) 
	{
		DBManager dbManager = null;
		
		try 
		{
			// The native list is queried again on every call. Returns null both when no database
			// has this name and on failure. A null dbName with a non-empty list throws inside the
			// try and also ends as null.
			MtDBADbInfo[] dbs = MtDBANative.getDatabaseInfoList(true);
			
			for (int i = 0; i < dbs.length; i++)
			{
				if (dbName.equals(dbs[i].name))
				{
					return new DBManager(new LocalDBManager(dbs[i], this.name), this);
				}
			}	
		} 
		catch (Exception e) 
		{
			EMLogManager.logTrace(e, this.getName());
			dbManager = null;
		}
		
		return dbManager;
	}

	/** return the list of database names */
	public Vector<String> getDatabasesName()
	{
		// Never null. On failure the result is simply empty.
		Vector<String> dbNames = new Vector<String>();
		
		try 
		{
			MtDBADbInfo[] dbs = MtDBANative.getDatabaseInfoList(true);
			
			for (int i = 0; i < dbs.length; i++)
			{
				dbNames.add(dbs[i].name);
			}	
		} 
		catch (Exception e) 
		{
			EMLogManager.logTrace(e, this.getName());
		}
		
		return dbNames;
	}
	
	/** if the config file exists or not */
	public boolean configFileExists(String filename)
	{
		return new java.io.File(filename).exists();
	}

	/** save the configuration file for this host */
	public boolean saveConfigFile(String filename, String text)
	{
		FileOutputStream out = null;

		boolean rc = true;
		
		File file = new File(filename);
		try
		{
			// Any existing file is truncated. The text is encoded with the platform default
			// charset.
			out = new FileOutputStream(file);
			out.write(text.getBytes());
		}
		catch (Exception e)
		{
			EMLogManager.logTrace(e, this.getName());
			// Only a failure to open or write returns false. A failure on close is ignored and
			// still returns true.
			rc = false;
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException ioe)
			{
				// do nothing
			}
		}

		return rc;
	}
	
	/** set a specific integer configuration option */
	public void setConfigIntValue(String node, String option, int value)
	{
		try 
		{
			// Failures are only logged; the caller gets no signal.
			MtDBANative.setConfigIntValue(node, option, value);
		} 
		catch (MtDBAException e) 
		{
			EMLogManager.logTrace(e, node + "@" + this.name);			
		}
	}

	/** return the default value of a specific configuration option */
	public int getConfigDefaultIntValue(String option)
	{
		return MtDBANative.getConfigDefaultIntValue(option);
	}

	/** set the range values of a specific configuration option */
	public void setConfigIntRangeValues(String configSectionName, String configOptionName, int min, int max)
	{
		try 
		{
			MtDBANative.setConfigIntRangeValues(configSectionName, configOptionName, min, max);
		} 
		catch (MtDBAException e) 
		{
			EMLogManager.logTrace(e, configSectionName + "@" + this.name);			
		}
	}

	/** return the default configure information */
	@Override
	public MtDBAConfigInfo getDefaultConfigInfos() 
	{
		return MtDBANative.getDefaultDatabaseConfigInfo();
	}
}
