/*
 * Keeps the user's settings in memory and mirrors them to a text file in the home directory: a
 * ping timeout, four font names, five split-pane locations, a remote host list and per-database
 * logins with encrypted passwords. init creates the shared instance in rcManager and loads the
 * file only when it creates it. Every setter and list mutator rewrites the whole file through
 * saveResourceFile, which writes one line per tag followed by quoted values. loadResourceFile
 * reads that format back with a StreamTokenizer and hands each tag's values to updateResourceList.
 * The class also places and shows windows.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.component.StringEncrypter;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * The object holding the resources of the user: remote hosts, database
 * logins, ping timeout, fonts and split pane locations. They are loaded from
 * the resource file in the user's home directory and saved back to it at
 * each change. Any component wishing to have access to the resources can do
 * so by ensuring the rcManager static object is created through a call of
 * init() API and by calling the appropriate method to access data. It also
 * places and shows the windows of the program.
 */

final class ResourceFileManager {
    /**
     * When the file is read, the tokenizer returns ':' as an ordinary character token, which the
     * load loop skips; only words and single-quoted strings count.
     */
    final static String RESOURCE_SEPARATOR = ":";
    /**
     * The file name is joined to the user's home directory in the constructor.
     */
    final static String RC_FILENAME = ".mtemgrrc";
    /**
     * A ping timeout read from the file is accepted only within these inclusive bounds. Otherwise
     * the default stays in effect.
     */
    final static int PING_TIMEOUT_MIN = 100;
    final static int PING_TIMEOUT_MAX = 60000;
    final static int PING_TIMEOUT_DEFAULT = 1240;
    // DESede needs a key of 24 bytes at least
    final static String ENCRYPTION_KEY = "EnterpriseManagerResourceFileKey";

    /**
     * showWindow handles CENTER_LEFT and RELATIVE explicitly; CENTER falls into the default
     * branch, which centres the window on the screen.
     */
    public enum windowLocation {
		CENTER, CENTER_LEFT, RELATIVE
	};

    /**
     * Each tag's text is the word written before its values in the file and matched when reading.
     * NONE has null text, so it never matches a word, and values following an unknown word fall
     * into the default branch of updateResourceList and are dropped.
     */
    public enum fieldTag {
		NONE(null), PING_TIMEOUT("PingTimeout"),
		EDITOR_FONT("EditorFont"), RESULT_FONT("ResultFont"), MESSAGE_FONT("MessageFont"), PREVIEW_FONT("PreviewFont"),
		TREE_SPLITPANE("TreeSplitPane"), CLASS_SPLITPANE("ClassSplitPane"), BROWSER_SPLITPANE("BrowserSplitPane"),
		ANALYZER_SPLITPANE("AnalyzerSplitPane"), MONITOR_SPLITPANE("MonitorSplitPane"),
		REMOTE_HOST("RemoteHost"), DATABASE_LOGIN("DatabaseLogin");

		final String text;

		fieldTag(String text) {
			this.text = text;
		}
	};

    /**
     * A remote host of the network tree, with the login used on it and the
     * port of its listener (0 for the default one).
     */
    static class RemoteHostDsc {
        String hostname;
        String login;
        int smlPortNumber;

        RemoteHostDsc(String hostname, String login, int smlPortNumber) {
            this.hostname = hostname;
            this.login = login;
            this.smlPortNumber = smlPortNumber;
        }
    }

    /**
     * This path is fixed at construction, and both loading and saving use it.
     */
    private String rcFilename;
    private int pingTimeout = PING_TIMEOUT_DEFAULT;
    private String editorFontName = null;
    private String resultFontName = null;
    private String messageFontName = null;
    private String previewFontName = null;
    /**
     * These defaults stay in effect when the file lacks a tag or holds a non-integer value for it.
     */
    private int treeSplitPaneLocation = 230;
    private int classSplitPaneLocation = -1;
    private int browserSplitPaneLocation = 280;
    private int analyzerSplitPaneLocation = 250;
    private int monitorSplitPaneLocation = -1;
    /**
     * Entries keep their file and insertion order; the index arguments of getHostnameAt,
     * getLoginAt, updateLoginAt and removeFromRemoteHostList are positions in this vector.
     */
    private Vector<RemoteHostDsc> remoteHosts = new Vector<RemoteHostDsc>();
    // each entry is { database@host, login, encrypted password }
    private Vector<String[]> databaseLogins = new Vector<String[]>();
    /**
     * Stays null if the encrypter could not be built. New passwords are then stored as null, and
     * password reads return null.
     */
    private StringEncrypter encrypter = null;

    /**
     * The shared instance; it is null until init runs.
     */
    public static ResourceFileManager rcManager = null;

    /**
     * Only builds the path and the encrypter. Loading happens in init, so an instance made
     * directly starts with the defaults.
     */
    ResourceFileManager() {
        rcFilename = System.getProperty("user.home") + File.separator + RC_FILENAME;
        try {
            encrypter = new StringEncrypter(ENCRYPTION_KEY);
        } catch (StringEncrypter.EncryptionException e) {
            EMLogManager.logMessage(String.format(EMLogManager.EM_E_ENCRYPTFAIL, e.getMessage()));
        }
    }

    /**
     * Init the object if not already created and loads the resources from
     * the resource file.
     */
    public static void init() {
        // Without this check, a second call would replace the instance and reload the file,
        // discarding any in-memory state not yet saved.
        if (rcManager == null) {
            rcManager = new ResourceFileManager();
            rcManager.loadResourceFile();
        }
    }

    /*
     * Windows
     */

    /**
     * Place the window relative to its owner (or the main frame) and show
     * it. For a modal dialog, it returns once hideWindow has hidden it.
     */
    public void showWindow(Window w, windowLocation location) {
        showWindow(w, null, location);
    }

    public void showWindow(Window w, Window relativeTo, windowLocation location) {
        // Choice of reference window: the given window if it is showing, else w's owner if that is
        // showing, else the main frame.
        if (relativeTo == null || !relativeTo.isShowing()) {
            relativeTo = (w.getOwner() != null && w.getOwner().isShowing()) ? w.getOwner() : EnterpriseManagerFrame.getFrame();
        }
        switch (location) {
        case CENTER_LEFT:
            // centered on the screen, aligned to the left of the main window
            w.setLocationRelativeTo(null);
            if (relativeTo != null && relativeTo != w) w.setLocation(Math.max(relativeTo.getX(), 0), w.getY());
            break;
        case RELATIVE:
            // If the fallback picked w itself, as when w is the main frame, the window is centred
            // on the screen instead of relative to itself.
            w.setLocationRelativeTo(relativeTo == w ? null : relativeTo);
            break;
        default:
            w.setLocationRelativeTo(null);
            break;
        }
        w.setVisible(true);
    }

    public void hideWindow(Window w) {
        w.setVisible(false);
    }

    /*
     * Remote hosts
     */

    public Vector<RemoteHostDsc> getRemoteHostList() {
        // Returns the live vector itself. Changes made through it are written to the file only
        // when another call saves.
        return remoteHosts;
    }

    public RemoteHostDsc getRemoteHost(String hostname) {
        // Returns the first entry whose hostname equals the argument exactly (case-sensitive), or
        // null when none does.
        for (RemoteHostDsc host : remoteHosts) {
            if (host.hostname.equals(hostname)) return host;
        }
        return null;
    }

    public String getHostnameAt(int index) {
        // The index must be within the list, or Vector.get throws ArrayIndexOutOfBoundsException.
        return remoteHosts.get(index).hostname;
    }

    public String getLoginAt(int index) {
        return remoteHosts.get(index).login;
    }

    public void addToRemoteHostList(String hostname, String login, int smlPortNumber) {
        // Nothing checks for an existing hostname, so adding the same host twice gives two
        // entries, and getRemoteHost returns the earlier one.
        remoteHosts.add(new RemoteHostDsc(hostname, login, smlPortNumber));
        saveResourceFile();
    }

    public void updateLoginAt(int index, String login) {
        remoteHosts.get(index).login = login;
        saveResourceFile();
    }

    public void removeFromRemoteHostList(int index) {
        remoteHosts.remove(index);
        saveResourceFile();
    }

    /*
     * Database logins, by qualified database name (database@host)
     */

    private String[] getDatabaseLogin(String qualifiedName) {
        // Returns the first entry whose qualified name matches exactly, or null.
        for (String[] dbLogin : databaseLogins) {
            if (dbLogin[0].equals(qualifiedName)) return dbLogin;
        }
        return null;
    }

    public String getLoginFromDatabaseLoginList(String qualifiedName) {
        String[] dbLogin = getDatabaseLogin(qualifiedName);
        return (dbLogin == null) ? null : dbLogin[1];
    }

    /**
     * The password is kept encrypted; null if the database has no login or
     * the password cannot be decrypted.
     */
    public String getPasswordFromDatabaseLoginList(String qualifiedName) {
        String[] dbLogin = getDatabaseLogin(qualifiedName);
        // Without an entry or an encrypter there is nothing to decrypt, so the method returns null
        // before trying.
        if (dbLogin == null || encrypter == null) return null;
        try {
            return encrypter.decrypt(dbLogin[2]);
        } catch (StringEncrypter.EncryptionException e) {
            EMLogManager.logMessage(String.format(EMLogManager.EM_E_ENCRYPTFAIL, e.getMessage()));
            return null;
        }
    }

    public void addToDatabaseLoginList(String qualifiedName, String login, String passwd) {
        String encryptedPasswd = null;
        try {
            // When the encrypter is null or encryption fails, the password stays null and is saved
            // as an empty quoted value.
            if (encrypter != null) encryptedPasswd = encrypter.encrypt(passwd);
        } catch (StringEncrypter.EncryptionException e) {
            EMLogManager.logMessage(String.format(EMLogManager.EM_E_ENCRYPTFAIL, e.getMessage()));
        }
        // the resource file keeps a value on one line
        if (encryptedPasswd != null) encryptedPasswd = encryptedPasswd.replaceAll("\\s", "");
        // An existing entry is updated in place, so this method keeps at most one entry per
        // qualified name.
        String[] dbLogin = getDatabaseLogin(qualifiedName);
        if (dbLogin == null) {
            databaseLogins.add(new String[] { qualifiedName, login, encryptedPasswd });
        } else {
            dbLogin[1] = login;
            dbLogin[2] = encryptedPasswd;
        }
        saveResourceFile();
    }

    public void removeFromDatabaseLoginList(String qualifiedName) {
        // For an unknown name the lookup gives null, Vector.remove finds no matching element, and
        // the list is unchanged, but the file is still rewritten.
        databaseLogins.remove(getDatabaseLogin(qualifiedName));
        saveResourceFile();
    }

    /*
     * Ping timeout, fonts (null for the default font) and split pane locations
     */

    public int getPingTimeout() {
        return pingTimeout;
    }

    public String getEditorFontName() {
        return editorFontName;
    }

    public void setEditorFontName(String name) {
        editorFontName = name;
        saveResourceFile();
    }

    public String getResultFontName() {
        return resultFontName;
    }

    public void setResultFontName(String name) {
        resultFontName = name;
        saveResourceFile();
    }

    public String getMessageFontName() {
        return messageFontName;
    }

    public void setMessageFontName(String name) {
        messageFontName = name;
        saveResourceFile();
    }

    public String getPreviewFontName() {
        return previewFontName;
    }

    public void setPreviewFontName(String name) {
        previewFontName = name;
        saveResourceFile();
    }

    public int getTreeSplitPaneLocation() {
        return treeSplitPaneLocation;
    }

    public void setTreeSplitPaneLocation(int location) {
        treeSplitPaneLocation = location;
        saveResourceFile();
    }

    public int getClassSplitPaneLocation() {
        return classSplitPaneLocation;
    }

    public void setClassSplitPaneLocation(int location) {
        classSplitPaneLocation = location;
        saveResourceFile();
    }

    public int getBrowserSplitPaneLocation() {
        return browserSplitPaneLocation;
    }

    public void setBrowserSplitPaneLocation(int location) {
        browserSplitPaneLocation = location;
        saveResourceFile();
    }

    public int getAnalyzerSplitPaneLocation() {
        return analyzerSplitPaneLocation;
    }

    public void setAnalyzerSplitPaneLocation(int location) {
        analyzerSplitPaneLocation = location;
        saveResourceFile();
    }

    public int getMonitorSplitPaneLocation() {
        return monitorSplitPaneLocation;
    }

    public void setMonitorSplitPaneLocation(int location) {
        monitorSplitPaneLocation = location;
        saveResourceFile();
    }

    /*
     * Resource file
     */

    private int parseSplitPaneLocation(fieldTag tag, String str, int location) {
        // Example: "250" sets 250 and logs it; "abc" or null (an empty value in the file) makes
        // parseInt throw NumberFormatException, so the previous location is kept and nothing is
        // logged.
        try {
            location = Integer.parseInt(str);
            EMLogManager.logMessage(String.format(EMLogManager.EM_I_RCSPLITPANLOC, tag.text, location));
        } catch (NumberFormatException e) {
            // ignore
        }
        return location;
    }

    /**
     * Update the field of the tag with the values read after it. Empty
     * values stand for null.
     */
    void updateResourceList(fieldTag tag, Vector<String> rl) {
        // Turning empty strings into null reverses appendResource writing null as '', so a font
        // saved as '' reads back as null, meaning the default font.
        for (int i = 0; i < rl.size(); i++) {
            if (rl.get(i).length() == 0) rl.set(i, null);
        }
        // rl is never empty when called from loadResourceFile, which creates the list only while
        // adding its first value.
        String value = rl.get(0);
        switch (tag) {
        case PING_TIMEOUT:
            try {
                // Example: 50 is below 100, so a warning is logged and the timeout stays 1240;
                // 5000 is inside the range and replaces it.
                int timeout = Integer.parseInt(value);
                if (timeout < PING_TIMEOUT_MIN || timeout > PING_TIMEOUT_MAX) {
                    EMLogManager.logMessage(String.format(EMLogManager.EM_W_INVRCPNGTMOUT, timeout,
                                    PING_TIMEOUT_MIN, PING_TIMEOUT_MAX));
                } else {
                    pingTimeout = timeout;
                    EMLogManager.logMessage(String.format(EMLogManager.EM_I_RCPNGTMOUT, timeout));
                }
            } catch (NumberFormatException e) {
                // ignore
            }
            break;
        case EDITOR_FONT:
            editorFontName = value;
            break;
        case RESULT_FONT:
            resultFontName = value;
            break;
        case MESSAGE_FONT:
            messageFontName = value;
            break;
        case PREVIEW_FONT:
            previewFontName = value;
            break;
        case TREE_SPLITPANE:
            treeSplitPaneLocation = parseSplitPaneLocation(tag, value, treeSplitPaneLocation);
            break;
        case CLASS_SPLITPANE:
            classSplitPaneLocation = parseSplitPaneLocation(tag, value, classSplitPaneLocation);
            break;
        case BROWSER_SPLITPANE:
            browserSplitPaneLocation = parseSplitPaneLocation(tag, value, browserSplitPaneLocation);
            break;
        case ANALYZER_SPLITPANE:
            analyzerSplitPaneLocation = parseSplitPaneLocation(tag, value, analyzerSplitPaneLocation);
            break;
        case MONITOR_SPLITPANE:
            monitorSplitPaneLocation = parseSplitPaneLocation(tag, value, monitorSplitPaneLocation);
            break;
        case REMOTE_HOST:
            // A host needs all three values and a non-null name. A non-integer port drops the
            // whole entry, while a null login is kept.
            if (rl.size() >= 3 && value != null) {
                try {
                    remoteHosts.add(new RemoteHostDsc(value, rl.get(1), Integer.parseInt(rl.get(2))));
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
            break;
        case DATABASE_LOGIN:
            // The password value may be null here when it was saved as an empty string.
            if (rl.size() >= 3 && value != null) databaseLogins.add(new String[] { value, rl.get(1), rl.get(2) });
            break;
        default:
            break;
        }
    }

    /**
     * Load the resource file into memory. A missing file leaves the default
     * resources.
     */
    public void loadResourceFile() {
        StreamTokenizer tokenizedStream = null;
        FileInputStream rcFile = null;
        Vector<String> resourceList = null;
        fieldTag tag = fieldTag.NONE;

        try {
            // A missing file is not an error: the method logs a warning and returns with all
            // defaults in place.
            rcFile = new FileInputStream(rcFilename);
        } catch (FileNotFoundException fnfException) {
            EMLogManager.logMessage(String.format(EMLogManager.EM_W_RCFILENOTFOUND, rcFilename));
            return;
        }

        try {
            // The StreamTokenizer defaults shape the format: letters form words (the tags), and
            // single and double quotes delimit strings with backslash escapes undone. Only
            // single-quoted strings are treated as values below.
            tokenizedStream = new StreamTokenizer(new InputStreamReader(rcFile, "UTF-8"));

            // Each tag starts a new field and flushes the values gathered for the
            // previous one; the quoted strings are the values of the current field.
            while (tokenizedStream.nextToken() != StreamTokenizer.TT_EOF) {
                // A word ends the previous field. Its gathered values are applied before the new
                // tag is looked up.
                if (tokenizedStream.ttype == StreamTokenizer.TT_WORD) {
                    // new resource field tag
                    if (resourceList != null) updateResourceList(tag, resourceList);
                    resourceList = null;
                    tag = fieldTag.NONE;
                    for (fieldTag t : fieldTag.values()) {
                        // Tag texts are unique, so at most one tag matches even though the loop
                        // does not stop early.
                        if (tokenizedStream.sval.equals(t.text)) tag = t;
                    }
                } else if (tokenizedStream.ttype == '\'') {
                    // new resource
                    if (resourceList == null) resourceList = new Vector<String>();
                    resourceList.add(tokenizedStream.sval);
                }
            }

            // The last field has no following word to flush it, so it is applied here.
            if (resourceList != null) updateResourceList(tag, resourceList);

            EMLogManager.logMessage(String.format(EMLogManager.EM_I_RCFILELOADED, rcFilename));
        } catch (IOException e) {
            EMLogManager.logMessage(String.format(EMLogManager.EM_E_RCFILENOTLOADED, rcFilename));
            EMLogManager.logTrace(e, rcFilename);
        } finally {
            try {
                // rcFile is non-null here because the method returned earlier if the file could
                // not be opened.
                rcFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Produces one line such as Tag:'value1' 'value2', a null value being
     * written ''.
     */
    private void appendResource(StringBuilder strBuilder, fieldTag tag, Object... values) {
        // Example: REMOTE_HOST with "db1", null and 0 produces the line: RemoteHost: 'db1' '' '0'
        // followed by a newline.
        strBuilder.append(tag.text);
        strBuilder.append(RESOURCE_SEPARATOR);
        for (Object value : values) {
            strBuilder.append(" '");
            // Backslashes are doubled before quotes are escaped. In the other order, the backslash
            // added before a quote would itself be doubled. Example: it's becomes it\'s and a\b
            // becomes a\\b, which the tokenizer reverses on load.
            if (value != null) strBuilder.append(value.toString().replace("\\", "\\\\").replace("'", "\\'"));
            strBuilder.append("'");
        }
        strBuilder.append("\n");
    }

    /**
     * Save the current resources into the resource file.
     */
    public void saveResourceFile() {
        FileOutputStream fos = null;
        StringBuilder strBuilder = new StringBuilder("");

        // Numbers are boxed and written as quoted text, because the loader reads only quoted
        // strings and parses them back.
        appendResource(strBuilder, fieldTag.PING_TIMEOUT, pingTimeout);
        appendResource(strBuilder, fieldTag.EDITOR_FONT, editorFontName);
        appendResource(strBuilder, fieldTag.RESULT_FONT, resultFontName);
        appendResource(strBuilder, fieldTag.MESSAGE_FONT, messageFontName);
        appendResource(strBuilder, fieldTag.PREVIEW_FONT, previewFontName);
        appendResource(strBuilder, fieldTag.TREE_SPLITPANE, treeSplitPaneLocation);
        appendResource(strBuilder, fieldTag.CLASS_SPLITPANE, classSplitPaneLocation);
        appendResource(strBuilder, fieldTag.BROWSER_SPLITPANE, browserSplitPaneLocation);
        appendResource(strBuilder, fieldTag.ANALYZER_SPLITPANE, analyzerSplitPaneLocation);
        appendResource(strBuilder, fieldTag.MONITOR_SPLITPANE, monitorSplitPaneLocation);
        for (RemoteHostDsc host : remoteHosts) {
            appendResource(strBuilder, fieldTag.REMOTE_HOST, host.hostname, host.login, host.smlPortNumber);
        }
        for (String[] dbLogin : databaseLogins) {
            // The cast spreads the array into its three values; without it, the array would become
            // a single value printed with its toString.
            appendResource(strBuilder, fieldTag.DATABASE_LOGIN, (Object[]) dbLogin);
        }

        try {
            // The stream truncates the file, and all the built text is written in one call, so the
            // file always holds a full snapshot of the in-memory settings.
            fos = new FileOutputStream(new File(rcFilename));
            fos.write(strBuilder.toString().getBytes("UTF-8"));

            EMLogManager.logMessage(String.format(EMLogManager.EM_I_RCFILESAVED, rcFilename));
        } catch (IOException e) {
            EMLogManager.logMessage(String.format(EMLogManager.EM_E_RCFILENOTSAVED, rcFilename));
            EMLogManager.logTrace(e, rcFilename);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
