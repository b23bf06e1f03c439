package com.ralrafen.dba.listener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * The object holding the listener's settings, loaded from its configuration file
 * (mtsmlistener.cfg inside the configuration directory). The file holds lines such as
 * SMListenerPort:'7412'; the port stays 7412 when the file or the value is missing.
 */
final class SMLCfgManager {
	final static String SMLISTENER_PORT = "SMListenerPort";
	final static int DEFAULT_PORT_NUMBER = 7412;

	public enum fieldTag {
		NONE, SMLISTENER_PORT
	};

	private int portNumber = DEFAULT_PORT_NUMBER;
	private String cfgFilename;
	private SMLLogManager logManager;

	SMLCfgManager(String cfgFilename, SMLLogManager logManager) {
		this.cfgFilename = cfgFilename;
		this.logManager = logManager;
	}

	int getSMListenerPortNumber() {
		return portNumber;
	}

	/**
	 * Only the first value gathered after a tag is used; a value that is not a number leaves the
	 * port unchanged.
	 */
	void updateResourceList(fieldTag tag, Vector<String> rl) {
		switch (tag) {
		case SMLISTENER_PORT:
			try {
				if (rl.size() >= 1) portNumber = Integer.parseInt(rl.get(0).trim());
			} catch (NumberFormatException e) {
				// ignore
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Load the configuration file into memory. A missing file only logs a warning.
	 */
	void loadConfigFile() {
		StreamTokenizer tokenizedStream = null;
		FileInputStream cfgFile = null;
		Vector<String> resourceList = null;
		fieldTag tag = fieldTag.NONE;

		try {
			cfgFile = new FileInputStream(cfgFilename);
		} catch (FileNotFoundException fnfException) {
			logManager.logMessage(String.format("SML-W-CFGFILENOTFOUND, Configuration file %s not found", cfgFilename));
			return;
		}

		try {
			tokenizedStream = new StreamTokenizer(new InputStreamReader(cfgFile));

			// Each SMListenerPort word starts a new field and flushes the values gathered for the
			// previous one; other words and quoted strings become values of the current field.
			while (tokenizedStream.nextToken() != StreamTokenizer.TT_EOF) {
				// skip separators and numbers
				if (tokenizedStream.sval != null) {
					if (tokenizedStream.sval.compareTo(SMLISTENER_PORT) == 0) {
						// new configuration field tag
						if (resourceList != null) updateResourceList(tag, resourceList);
						resourceList = null;
						tag = fieldTag.SMLISTENER_PORT;
						continue;
					} else {
						// new resource
						if (resourceList == null) resourceList = new Vector<String>();
						resourceList.add(tokenizedStream.sval);
					}
				}
			}

			// The last field has no following tag to flush it, so it is applied here.
			if (resourceList != null) updateResourceList(tag, resourceList);

			logManager.logMessage(String.format("SML-I-CFGFILELOADED, Configuration file %s loaded", cfgFilename));
		} catch (IOException e) {
			logManager.logMessage(String.format("SML-E-CFGFILENOTLOADED, fail to load configuration file %s", cfgFilename));
			logManager.logTrace(e);
		} finally {
			try {
				cfgFile.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
