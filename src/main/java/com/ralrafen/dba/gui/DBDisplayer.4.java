package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBAReplicationInfo;
import com.ralrafen.dba.cmd.MtDBAServerInfo;
import com.ralrafen.dba.cmd.MtDBASiloInfo;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.math.BigDecimal;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Class used for database operations display
 */
final class DBDisplayer implements OpGroupDisplayerI, ActionListener, ComponentListener,
	ChangeListener, DocumentListener, Runnable {

    /** Displayer for db operations */
    static DBDisplayer displayer;
    /** Current database context */
    static DBTreeObject current;
    /** Timer for database panel refresh */
    static Timer dbTimer;

    /** Used to prevent from unwanted actions on combobox selection management */
    static boolean ignoreEvt = false;

    /**
     * Method called to manage combobox selection action
     * @param comboBox_a comboBox the action comes from
     */
    void actionPerformedFromComboBox(Object comboBox_a) {
	if (comboBox_a == EnterpriseManagerFrame.importDataClassNameComboBox) {
	    String className = getImportDataClassName();
	    EnterpriseManagerFrame.importDataClassNameComboBox.setToolTipText(className);
	    updateImportDataOKButtonState();
	} else if (comboBox_a == EnterpriseManagerFrame.importDataNsComboBox) {
	    // Changing the namespace reloads the class list from the latest schema version for that
	    // namespace.
	    String ns = (String)EnterpriseManagerFrame.importDataNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.importDataNsComboBox.setToolTipText(ns);
	    // Load classes
	    String[] classes = current.dbManager.getSchemaClasses("Latest Version", ns);
	    refreshImportDataClassComboBox(classes);
	} else if (comboBox_a == EnterpriseManagerFrame.importXmlInNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.importXmlInNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.importXmlInNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EnterpriseManagerFrame.exportOdlNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.exportOdlNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportOdlNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EnterpriseManagerFrame.exportDdlNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.exportDdlNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportDdlNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EnterpriseManagerFrame.exportDataNsComboBox) {
	    // Same reload as the import namespace: classes of the latest schema version in the chosen
	    // namespace.
	    String ns = (String)EnterpriseManagerFrame.exportDataNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportDataNsComboBox.setToolTipText(ns);
	    // Load classes
	    String[] classes = current.dbManager.getSchemaClasses("Latest Version", ns);
	    refreshExportDataClassComboBox(classes);
	} else if (comboBox_a == EnterpriseManagerFrame.exportDataClassNameComboBox) {
	    String className = getExportDataClassName();
	    EnterpriseManagerFrame.exportDataClassNameComboBox.setToolTipText(className);
	    updateExportDataOKButtonState();
	} else if (comboBox_a == EnterpriseManagerFrame.exportXmlNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.exportXmlNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportXmlNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EnterpriseManagerFrame.exportXmlClassNsComboBox) {
	    String ns = (String)EnterpriseManagerFrame.exportXmlClassNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.exportXmlClassNsComboBox.setToolTipText(ns);
	    // Load classes
	    String[] classes = current.dbManager.getSchemaClasses("Latest Version", ns);
	    refreshExportXmlClassComboBox(classes);
	} else if (comboBox_a == EnterpriseManagerFrame.exportXmlClassNameComboBox) {
	    String className = getExportXmlClassName();
	    EnterpriseManagerFrame.exportXmlClassNameComboBox.setToolTipText(className);
	    updateExportDataOKButtonState();
	} else if (comboBox_a == EnterpriseManagerFrame.generateCodeLangComboBox) {
	    String lang = (String)EnterpriseManagerFrame.generateCodeLangComboBox.getSelectedItem();
	    generateCodeUpdateOptions(lang);
	} else if (comboBox_a == EnterpriseManagerFrame.generateCodeDbNsComboBox) {
	    String text = (String)EnterpriseManagerFrame.generateCodeDbNsComboBox.getSelectedItem();
	    EnterpriseManagerFrame.generateCodeDbNsComboBox.setToolTipText(text);
	} else if (comboBox_a == EMDatabasePanel.dbLogHistoryComboBox) {
	    // While ignoreEvt is set, a selection change in the log history combo leaves
	    // current.currentLogIndex and the log panel untouched.
	    if (ignoreEvt) {
		// Do nothing
		return;
	    }
	    // Store selected index
	    current.currentLogIndex = EMDatabasePanel.dbLogHistoryComboBox.getSelectedIndex();
	    refreshDbLogPanel();
	}
    }

    /** Invoked when the target of the listener has changed its state. */
    public void stateChanged(ChangeEvent e) {
	Object source = e.getSource();
	if (source instanceof JTabbedPane) {
	    JTabbedPane tabbedPane = (JTabbedPane) source;
	    // The selected tab is stored on the context before refreshing, so it is known for this
	    // database later; the finally block restores the cursor even if the refresh throws.
	    current.selectedTabPane = tabbedPane.getSelectedComponent();
	    try {
		EnterpriseManagerFrame.displayWaitCursor(EMDatabasePanel.dbTabbedPane);
		refreshTabPane(current.selectedTabPane);
	    } finally {
		EnterpriseManagerFrame.displayDefaultCursor(EMDatabasePanel.dbTabbedPane);
	    }
	}
    }

    /**
     * Refresh currently selected tab pane
     */
    static void refreshTabPane(Component cp) {
	// Tabs other than general and log are not refreshed here.
	if (cp == EMDatabasePanel.dbGeneralPanel) {
	    refreshGeneralPanel();

	} else if (cp == EMDatabasePanel.dbLogPanel) {
	    refreshDbLogPanel();
	}
    }

    // DocumentListener implementation --------------------------------------
    public void changedUpdate(DocumentEvent e) {
	actionForDocumentUpdate(e);
    }
    public void insertUpdate(DocumentEvent e) {
	actionForDocumentUpdate(e);
    }
    public void removeUpdate(DocumentEvent e) {
	actionForDocumentUpdate(e);
    }

    /*
     * Manage document updates
     */

    public void actionForDocumentUpdate(DocumentEvent e) {
	Document doc = e.getDocument();
	// Either field's document lands here, so editing the username or the password re-evaluates the
	// same OK button.
	if (doc == EnterpriseManagerFrame.dbLoginUsernameText.getDocument()
		|| doc == EnterpriseManagerFrame.dbLoginPasswordText.getDocument()) {
	    // Manage ok button for login name
	    String loginStr = EnterpriseManagerFrame.dbLoginUsernameText.getText().trim();
	    char[] passwdGotten = EnterpriseManagerFrame.dbLoginPasswordText.getPassword();
	    // Login is counted after trim and must be 1 to 31 characters; the password is counted as
	    // typed, untrimmed, with the same 1 to 31 bound. Both must hold to enable OK.
	    boolean firstCondition = (loginStr.length() > 0 && loginStr.length() < 32);

	    // Login and passwd inputs are mandatory
	    boolean secondCondition = (passwdGotten.length > 0 && passwdGotten.length < 32);

	    boolean enableButton = (firstCondition && secondCondition);
	    EnterpriseManagerFrame.dbLoginOKButton.setEnabled(enableButton);
	} else if (doc == EnterpriseManagerFrame.importXmlTasksText.getDocument()) {
	    // Update import Xml OK button
	    updateImportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.importXmlParseText.getDocument()) {
	    updateImportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.importXmlCommitText.getDocument()) {
	    updateImportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlStatementTextArea.getDocument()) {
	    String em = EnterpriseManagerFrame.exportXmlStatementTextArea.getText();
	    // Whitespace alone counts as non-empty and enables the parse button.
	    boolean isEmpty = em.equals("");
	    EnterpriseManagerFrame.exportXmlParseButton.setEnabled(!isEmpty);
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlFileNameText.getDocument()) {
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlFileSizeText.getDocument()) {
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlTasksText.getDocument()) {
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportXmlPrefetchText.getDocument()) {
	    updateExportXmlOKButtonState();
	} else if (doc == EnterpriseManagerFrame.exportDataQueryTextArea.getDocument()) {
	    updateExportDataOKButtonState();
	} else if (doc == EnterpriseManagerFrame.generateCodePathText.getDocument()) {
	    generateCodeUpdateOKButton();
	} else if (doc == EnterpriseManagerFrame.generateCodeLangNsText.getDocument()) {
	    generateCodeUpdateOKButton();
	} else if (doc == EnterpriseManagerFrame.generateCodeADOText.getDocument()) {
	    generateCodeUpdateOKButton();
	}
    }

    // ComponentListener implementation --------------------------------------
    public void componentHidden(ComponentEvent e) {
	if (dbTimer != null) {
	    // The timer stops only if the database tabs are no longer visible, since this event can
	    // come from a component other than the tab pane.
	    if (!EMDatabasePanel.dbTabbedPane.isShowing()) {
		dbTimer.stop();
	    }
	}
    }
    public void componentMoved(ComponentEvent e) {}
    public void componentResized(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {
	if (dbTimer != null) {
	    // dbTimer may be null before a database panel has been set up; start only if the tabs are
	    // visible and it is not already running.
	    if (EMDatabasePanel.dbTabbedPane.isShowing() && !dbTimer.isRunning()) {
		dbTimer.start();
	    }
	}
    }

    /*
     * Refreshes db buttons
     *
     */
    static void refreshdbButtons() {
	boolean enableState;
	boolean isOnline = current.isOnline();
	boolean isOffline = current.isOffline();
	boolean isOnlineForRestore = current.isOnlinePreRestore();
	boolean isOnlineOpDenied = current.isOnlineOperationDenied();

	// Refresh and Stop share the same rule: online, or online for restore.
	enableState = isOnline || isOnlineForRestore;
	EMDatabasePanel.dbRefreshButton.setEnabled(enableState);

	enableState = true;
	// Ping is available in every database state.
	EMDatabasePanel.dbPingButton.setEnabled(enableState);

	enableState = (current.getPreviousSibling() != null);
	EMDatabasePanel.dbPreviousDBButton.setEnabled(enableState);

	enableState = isOffline;
	EMDatabasePanel.dbStartDBButton.setEnabled(enableState);

	// Manage stop button
	enableState = isOnline || isOnlineForRestore;
	EMDatabasePanel.dbStopDBButton.setEnabled(enableState);

	// Next requires a DBTreeObject sibling, while Previous only needs any non-null sibling.
	enableState = (current.getNextSibling() instanceof DBTreeObject);
	EMDatabasePanel.dbNextDBButton.setEnabled(enableState);

	// Manage properties button: only if not started
	enableState = isOffline;
	EMDatabasePanel.dbPropertiesDBButton.setEnabled(enableState);

	// Manage import button if db is online
	enableState = isOnline;
	EMDatabasePanel.dbImportDataButton.setEnabled(enableState);

	// Manage import xml button if db is online
	enableState = isOnline;
	EMDatabasePanel.dbImportXMLButton.setEnabled(enableState);

	// Manage object browser/sql analyzer button if db is online
	enableState = isOnline;
	EMDatabasePanel.dbSqlAnalyzerButton.setEnabled(enableState);
	EMDatabasePanel.dbObjectBrowserButton.setEnabled(enableState);
    }

    /*
     * Refreshes db General panel
     *
     */
    static void refreshGeneralPanelTitle() {
	// Checks run from most to least specific; any state not matched falls to offline, or
	// unreachable when isUnreachable holds. The changing state shows getName rather than
	// getDbName.
	if (current.isOnline()) {
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbOnlineBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText(current.getDbName()+ " is online");
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getGreenLightIcon());

	} else if (current.isOnlinePreRestore()) {
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbUpPreRestoreBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText(current.getDbName()+ " is online for restore");
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getYellowLightIcon());

	} else if (current.isOnlineOperationDenied()) {
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbOnlineOpDeniedBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText("Operations denied on " + current.getDbName());
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getYellowLightIcon());

	} else if (current.isChanging()) {
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbChangingBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText(current.getName());
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getYellowFlashLightIcon());

	} else {
	    String str = " is offline";
	    if (current.isUnreachable()) {
		str = " is unreachable";
	    }
	    EMDatabasePanel.dbIconStateLabel.setIcon(EMUiResources.getDbOfflineBigIcon((current.isInMemory())));
	    EMDatabasePanel.dbStateText.setText(current.getDbName() + str);
	    EMDatabasePanel.dbTrafficLightLabel.setIcon(EMUiResources.getRedLightIcon());
	}
    }

    /*
     * Refreshes db General panel
     *
     */
    static void refreshGeneralPanelConfigStatus() {
	// Configuration is filled before status on purpose: when the server is running, the status
	// step overwrites cache size, SOT cache, auto collect and auto clear with the live server
	// values, so swapping the calls would let static configuration hide them.
	refreshGeneralPanelConfiguration();
	refreshGeneralPanelStatus();
    }

    /*
     * Refreshes db General panel
     *
     */
    static void refreshGeneralPanelStatus() {
	// Reset first so a database that is changing, not running, or returns no server info never
	// shows values left over from an earlier refresh or another database.
	EMDatabasePanel.dbCreationDateText.setText("not available");
	EMDatabasePanel.dbUptimeText.setText("not available");
	EMDatabasePanel.dbBackupDateText.setText("not available");
	EMDatabasePanel.dbVCDateText.setText("not available");
	
	if ((!current.isChanging()) && (current.isUpAndRunning())) {
	    MtDBAServerInfo infos = current.dbManager.getServerInfos();
	    if (infos != null) {
		EMDatabasePanel.dbCreationDateText.setText(infos.last_start_date);
		EMDatabasePanel.dbUptimeText.setText(infos.uptime);
		EMDatabasePanel.dbBackupDateText.setText(infos.last_backup_date);
		EMDatabasePanel.dbVCDateText.setText(infos.last_collect_date);
		
		//Manage cache sizes
		String cacheSize = Integer.toString((infos.cachesiz*infos.pagesiz)/1024) + " MB";
		// Whole megabytes from cachesiz pages of pagesiz KB, rounded down: 8192 pages × 8 KB =
		// 65536 KB, /1024 = 64 MB; 100 pages × 8 KB = 800 KB shows as 0 MB.
		EMDatabasePanel.dbCacheSizeText.setText(cacheSize);
		
		String sotCacheSize = "unlimited";
		// Zero or a negative size is shown as "unlimited".
		if (infos.objtablesiz > 0) {
		    sotCacheSize = Integer.toString(infos.objtablesiz) + " MB";
		}
		EMDatabasePanel.dbSotCacheSizeText.setText(sotCacheSize);
		
		// Manage auto collect mode
		EMDatabasePanel.dbVCText.setText("not available");
		String autoCollect = DBManager.getAutoModeText(infos.autocollect);
		if (infos.autocollect) {
		    int freq = infos.autocollect_freq;
		    autoCollect = autoCollect + " with " + freq + " seconds minimum run frequency";
		}
		EMDatabasePanel.dbVCText.setText(autoCollect);
		
		// Manage auto clear mode
		EMDatabasePanel.dbSotClearText.setText("not available");
		int freq = infos.objtabclr_freq;
		// Auto clear is always reported as automatic; only the frequency comes from the server.
		String autoClear = DBManager.getAutoModeText(true) + " with "
				    + freq + " seconds minimum run frequency";
		EMDatabasePanel.dbSotClearText.setText(autoClear);
	    }
	} // If in changing state dont update infos
	
	//Login text
	EMDatabasePanel.dbLoginText.setText(current.dbManager.getFormattedLoginName());
    }

    /*
     * Method used to refresh General panel configuration
     */
    static void refreshGeneralPanelConfiguration() {
	// Get current configuration
	MtDBAConfigInfo configInfos = current.dbManager.getConfigInfos();
	
	// Default values
	EMDatabasePanel.dbCacheSizeText.setText("not available");
	EMDatabasePanel.dbSotCacheSizeText.setText("not available");
	EMDatabasePanel.dbRestartText.setText("not available");
	EMDatabasePanel.dbFailoverText.setText("not available");
	EMDatabasePanel.dbPageSizeText.setText("not available");
	EMDatabasePanel.dbDataFileTypeText.setText("not available");
	EMDatabasePanel.dbDataFileExtensionText.setText("not available");
	EMDatabasePanel.dbAccessControlText.setText("not available");
	EMDatabasePanel.dbLogsText.setText("not available");
	EMDatabasePanel.dbPortRangeText.setText("not available");
	EMDatabasePanel.dbVCText.setText("not available");
	EMDatabasePanel.dbSotClearText.setText("not available");
	EMDatabasePanel.dbSqlParallelText.setText("not available");
	
	if (configInfos != null) {
	    // Manage cache sizes
	    String cacheSize = Integer.toString((configInfos.cachesiz*configInfos.pagesiz)/1024) + " MB";
	    // Same conversion as the status panel: cachesiz × pagesiz KB / 1024, rounded down, e.g.
	    // 4096 × 16 = 65536 KB → 64 MB.
	    EMDatabasePanel.dbCacheSizeText.setText(cacheSize);

	    // Manage sot cache sizes
	    String sotCacheSize = "unlimited";
	    if (configInfos.objtablesiz > 0) {
		sotCacheSize = Integer.toString(configInfos.objtablesiz) + " MB";
	    }
	    EMDatabasePanel.dbSotCacheSizeText.setText(sotCacheSize);

	    // Manage restart mode
	    if (EnterpriseManagerFrame.isEmgrLite) {
		// The lite frame always reports "embedded", whatever autorestart says.
		EMDatabasePanel.dbRestartText.setText("embedded");
	    } else {
		String autoRestart = DBManager.getAutoModeText(configInfos.autorestart);
		EMDatabasePanel.dbRestartText.setText(autoRestart);
	    }

	    // Manage page size and data file type
	    String pagesiz = Integer.toString(configInfos.pagesiz) + " KB";
	    EMDatabasePanel.dbPageSizeText.setText(pagesiz);
	    String dbType = DBManager.getMemoryDataFileText(configInfos.inmemory) +
		    DBManager.getIoDirectModeText(configInfos.iodirect);
	    EMDatabasePanel.dbDataFileTypeText.setText(dbType);

	    // Manage db file extension
	    String autoExt = DBManager.getAutoModeText(configInfos.autoextend);
	    if (configInfos.autoextend) {
		autoExt = autoExt + " by " + configInfos.extendsiz + " MB increment";
	    }
	    EMDatabasePanel.dbDataFileExtensionText.setText(autoExt);

	    // Manage security
	    EMDatabasePanel.dbAccessControlText.setText(DBManager.getEnabledText(configInfos.security));

	    // Manage logs
	    String logs = "up to " + configInfos.serverlogs + " server log(s), " + configInfos.backuplogs + " backup log(s)";
	    EMDatabasePanel.dbLogsText.setText(logs);

	    // Manage VC mode
	    String autoCollect = DBManager.getAutoModeText(configInfos.autocollect);
	    if (configInfos.autocollect) {
		int freq = configInfos.autocollectfreq;
		autoCollect = autoCollect + " with " + freq + " seconds minimum run frequency";
	    }
	    EMDatabasePanel.dbVCText.setText(autoCollect);

	    // Manage auto clear mode
	    int freq = configInfos.objtabclrfreq;
	    String autoClear = DBManager.getAutoModeText(true) + " with "
		+ freq + " seconds minimum run frequency";
	    EMDatabasePanel.dbSotClearText.setText(autoClear);

	    // Manage sql parallel mode
	    // default is disabled
	    String sqlPara = "disabled";
	    // Parallel SQL counts as enabled only when both the degree of parallelism and the pool
	    // size are nonzero.
	    if ((configInfos.sqldop != 0) && (configInfos.sqlpool != 0)) {
		sqlPara = "enabled with threads pool of " + configInfos.sqlpool + " and dop of "
		    + configInfos.sqldop;
	    }
	    EMDatabasePanel.dbSqlParallelText.setText(sqlPara);
	}

        // Manage connection transports
	String infos = current.dbManager.getConnectionTransports();
        EMDatabasePanel.dbConnectionTransportText.setText(infos);

        // Port range is only written when configuration was read; otherwise it keeps "not
        // available" from the reset above. Connection transports are written either way.
        if (configInfos != null) {
	    // Manage port range
	    // Set to "none" when minport or maxport is 0
	    String port = "none";
	    // Either bound being 0 means no range: min 0, max 5000 still shows "none".
	    if (configInfos.minport != 0 && configInfos.maxport != 0) {
		port = "" + configInfos.minport + " to " + configInfos.maxport;
	    }
	    EMDatabasePanel.dbPortRangeText.setText(port);
        }
	// Manage Failover mode
	String replicationMode = "not available";
	// Replication mode is asked for only when online and not changing; in every other state it
	// reads "not available".
	if (!current.isChanging() && current.isOnline()) {
	    MtDBAReplicationInfo infosReplications = current.dbManager.getReplicationInfos();
	    if (infosReplications != null) {
		replicationMode = infosReplications.getReplicationMode();
	    }
	}
	EMDatabasePanel.dbFailoverText.setText(replicationMode);

	// Manage mirror mode
	String mirrorMode = "no mirroring";
	// The first silo with a non-empty mpath switches the text; a null or empty silo list leaves
	// "no mirroring".
	MtDBASiloInfo[] siloInfos = current.dbManager.getSilosList();
	if (siloInfos != null) {
	    for (int i=0; i<siloInfos.length; i++) {
		if (siloInfos[i].mpath != null) {
		    if (siloInfos[i].mpath.length() > 0) {
			mirrorMode = "data files mirroring";
			break;
		    }
		}
	    }
	}
	EMDatabasePanel.dbMirrorText.setText(mirrorMode);
    }

    /*
     * Refreshes db Silo Usages
     */
    static void refreshGeneralPanelSiloUsage() {
	BigDecimal[] infos = current.dbManager.getSizeSummary();
	if (infos != null) {
	    // Manage used size and percentage
	    if (current.isUpAndRunning()) {
		// infos holds at least four values: [0] percent used, [1] used MB, [2] free MB, [3]
		// capacity MB. When the database is not running the pie chart gets -1 and only capacity is
		// shown; when infos is null every field keeps its previous text.
		EMDatabasePanel.dbPercentSizeUsedText.setText(infos[0] + " %");
		EMDatabasePanel.dbUsedSizeText.setText(infos[1] + " MB");
		EMDatabasePanel.dbFreeSizeText.setText(infos[2] + " MB");

		((PieChartCanvas)EnterpriseManagerFrame.dbPieChartCanvas).setUsedPercent(infos[0].intValue());
	    } else {
		EMDatabasePanel.dbUsedSizeText.setText("not available");
		EMDatabasePanel.dbFreeSizeText.setText("not available");
		EMDatabasePanel.dbPercentSizeUsedText.setText("");

		((PieChartCanvas)EnterpriseManagerFrame.dbPieChartCanvas).setUsedPercent(-1);
	    }
	    // Manage Capacity size
	    EMDatabasePanel.dbCapacityText.setText(infos[3] + " MB");
	}
    }

    /*
     * Refreshes db General Panel
     */
    static void refreshGeneralPanel() {
	// Title, configuration and status, silo usage, then buttons; the refresh timer is considered
	// only after all of them.
	refreshGeneralPanelTitle();
	refreshGeneralPanelConfigStatus();
	refreshGeneralPanelSiloUsage();
	refreshdbButtons();
	// Then start timer for updates
	if ((!current.isChanging()) && (!dbTimer.isRunning())) {
	    dbTimer.start();
	}
    }

    static void pingDB(DBTreeObject currentContext_a) {
	// runAction works on the static current context, so it must be set before the action runs.
	current = currentContext_a;
	displayer.runAction(6);
    }

    static void pingDB() {
	DBTreeObject currentObj = EnterpriseManagerFrame.getCurrentDBTreeObject();
	pingDB(currentObj);
    }

    private void launchTransfer(int opType_a, String title_a, String sourceText_a,
			        ImageIcon sourceIcon_a, String targetText_a, ImageIcon targetIcon_a) {
	EnterpriseManagerFrame.transferDialog.setTitle(title_a);
	EnterpriseManagerFrame.transferSourceLabel.setText(sourceText_a);
	EnterpriseManagerFrame.transferSourceLabel.setIcon(sourceIcon_a);
	EnterpriseManagerFrame.transferTargetLabel.setText(targetText_a);
	EnterpriseManagerFrame.transferTargetLabel.setIcon(targetIcon_a);
	EnterpriseManagerFrame.transferStatusText.setText("Executing...");
	EnterpriseManagerFrame.transferDoneButton.setEnabled(false);
	// Resize dialog to fit text size
	EnterpriseManagerFrame.transferDialog.pack();

	// Labels, status text and the disabled Done button are all set, and the dialog is packed,
	// before the operation starts; the wait cursor and showing the dialog come after.
	runAction(opType_a);

	EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.transferDialog.getContentPane());
	ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.transferDialog,
		ResourceFileManager.windowLocation.CENTER);
    }
}
