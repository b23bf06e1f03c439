package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBANative;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * The object holding the configurations for the enterprise manager. The
 * configurations are loaded from the configuration file and can be saved back
 * to it. Any component wishing to have access to the configurations can do
 * so by ensuring the cfgManager static object is created through a call of
 * init() API and by calling the appropriate method to access data.
 */

final class EMCfgManager {
    final static String RESOURCE_SEPARATOR = ":";
    final static String INMEMORY_DATABASE = "InMemoryDatabase";
    final static String ONLY_TXT = "only";
    final static String YES_TXT = "yes";
    final static String NO_TXT = "no";
    final static String CFG_FILENAME = "mtemgr.cfg";

    public enum inMemoryDbSupport {
		ONLY, YES, NO
	};

    public enum fieldTag {
		NONE, INMEMORY_DATABASE
	};

    private inMemoryDbSupport inMemDb = inMemoryDbSupport.NO;
    private String cfgFilename;
    private boolean isLoaded = false;

    public static EMCfgManager cfgManager = null;

    /**
     * The file path is fixed once here from the Matisse configuration directory; loadConfigFile
     * and saveConfigFile both reuse it and never recompute it.
     */
    EMCfgManager() {
        cfgFilename = MtDBANative.getMatisseCfgDir() + File.separator + CFG_FILENAME;
    }

    /**
     * Init the object if not already created and loads the configurations
     * from the configuration file (mtemgr.cfg inside the Matisse configuration
     * directory).
     */
    public static void init() {
        // Only the first call creates and loads the shared instance; later calls return without
        // rereading the file, so a reload has to call loadConfigFile() directly.
        if (cfgManager == null) {
            cfgManager = new EMCfgManager();
            cfgManager.loadConfigFile();
        }
    }

    /**
     * Update the specific field with the string in parameter
     */
    private void updateInMemoryDatabase(String str) {
        try {
            // valueOf is case-sensitive and accepts only the names ONLY, YES and NO; any other
            // text throws and is ignored, leaving the previous setting (NO by default) in place.
            inMemoryDbSupport inMemDbEnum = inMemoryDbSupport.valueOf(str);
            this.inMemDb = inMemDbEnum;
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Produces one line such as InMemoryDatabase:'YES'. StreamTokenizer returns the colon as its
     * own ':' token and the quoted YES as a token whose sval is YES, so loadConfigFile reads back
     * exactly this value.
     */
    private String inMemoryDatabaseToString() {
        StringBuilder strBuilder = new StringBuilder("");

        strBuilder.append(INMEMORY_DATABASE);
        strBuilder.append(RESOURCE_SEPARATOR);
        strBuilder.append("'");
        strBuilder.append(this.inMemDb.toString());
        strBuilder.append("'");
        strBuilder.append("\n");

        return strBuilder.toString();
    }

    public inMemoryDbSupport getInMemoryDatabaseSupport() {
        return this.inMemDb;
    }

    public boolean noInMemoryDatabaseSupport() {
        return (inMemoryDbSupport.NO == this.inMemDb);
    }

    public boolean onlyInMemoryDatabaseSupport() {
        return (inMemoryDbSupport.ONLY == this.inMemDb);
    }

    /**
     * Only the first value gathered after a tag is used; values gathered under NONE, before any
     * tag, are dropped.
     */
    void updateResourceList(fieldTag tag, Vector<String> rl) {
        switch (tag) {
        case INMEMORY_DATABASE:
            if (rl.size() >= 1) updateInMemoryDatabase(rl.get(0));
            break;
        default:
            break;
        }
    }

    /**
     * Load the configuration file (mtemgr.cfg inside the Matisse configuration
     * directory) into memory.
     */
    public void loadConfigFile() {
        StreamTokenizer tokenizedStream = null;
        FileInputStream cfgFile = null;
        Vector<String> resourceList = null;
        fieldTag tag = fieldTag.NONE;

        try {
            // A missing file only logs a warning: the defaults stay in effect and isLoaded stays
            // false.
            cfgFile = new FileInputStream(cfgFilename);
        } catch (FileNotFoundException fnfException) {
            EMLogManager.logMessage(String.format("EM-W-CFGFILENOTFOUND, Configuration file %s not found",
                            cfgFilename));
            return;
        }

        try {
            tokenizedStream = new StreamTokenizer(new InputStreamReader(cfgFile));

            // Each InMemoryDatabase word starts a new field and flushes the values gathered for
            // the previous one; other words and quoted strings become values of the current field.
            while (tokenizedStream.nextToken() != StreamTokenizer.TT_EOF) {
                // skip separators and numbers
                if ((tokenizedStream.ttype != ':')
                        && (tokenizedStream.ttype != StreamTokenizer.TT_NUMBER)
                        && (tokenizedStream.sval != null)) {
                    if (tokenizedStream.sval.compareTo(INMEMORY_DATABASE) == 0) {
                        // new configuration field tag
                        if (resourceList != null) updateResourceList(tag, resourceList);
                        resourceList = null;
                        tag = fieldTag.INMEMORY_DATABASE;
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

            EMLogManager.logMessage(String.format("EM-I-CFGFILELOADED, Configuration file %s loaded", cfgFilename));
        } catch (IOException e) {
            EMLogManager.logMessage(String.format("EM-E-CFGFILENOTLOADED, fail to load configuration file %s",
                            cfgFilename));
            EMLogManager.logTrace(e, cfgFilename);
        } finally {
            try {
                cfgFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Also set after a read error, so it only tells that the file could be opened.
        isLoaded = true;
    }
        

    /**
     * Save the current values into the configuration file (mtemgr.cfg inside
     * the Matisse configuration directory).
     */
    public void saveConfigFile() {
        FileOutputStream fos = null;

        try {
            File file = new File(cfgFilename);
            // FileOutputStream truncates the file, so it ends up holding just the InMemoryDatabase
            // line.
            fos = new FileOutputStream(file);
            fos.write(inMemoryDatabaseToString().getBytes());

            EMLogManager.logMessage(String.format("EM-I-CFGFILESAVED, Configuration file %s saved", cfgFilename));
        } catch (IOException e) {
            EMLogManager.logMessage(String.format("EM-E-CFGFILENOTSAVED, fail to save configuration file into %s",
                            cfgFilename));
            EMLogManager.logTrace(e, cfgFilename);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
