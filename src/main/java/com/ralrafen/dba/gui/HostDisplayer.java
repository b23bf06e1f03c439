/*
 * Drives the host pane of a database administration GUI and the dialogs that create a database,
 * edit its properties and add, extend or remove its datafiles. One shared instance, built once by
 * init, listens on many static widgets owned by EnterpriseManagerFrame and EMHostPanel and routes
 * each event by its source. All state sits in static fields: the selected host node in current, a
 * repeating refresh timer, and flags and counters that dialog buttons set before a dialog closes.
 * Each dialog method fills the fields, shows the window, and after the show call returns reads an
 * OK flag set by the button handler. createConfigFile then turns the collected settings into a
 * config file built from a bundled template.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBASiloInfo;
import com.ralrafen.dba.cmd.MtDBASystemInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;
import javax.swing.tree.TreeNode;

/**
 * One object receives timer ticks, button, menu, checkbox, radio and combo actions, visibility
 * changes of the host pane, tab changes and text edits, and tells them apart by comparing the
 * event source with the stored widgets; getPopupMenu(int) supplies the datafile table's popup for
 * a given row.
 */
final class HostDisplayer implements ActionListener, ComponentListener,
		ChangeListener, DocumentListener, TableDisplayerI {
	static SimpleDateFormat formatter = new SimpleDateFormat("H:mm:ss.SSS");
	/**
	 * The single instance created by init; it is null until init runs, and setCurrent hands it to
	 * the timer as its listener.
	 */
	static HostDisplayer displayer;
	/**
	 * Host node shown in the pane and used by the dialogs; most static methods dereference it
	 * without a null check, so setCurrent (or showDatabasePropertiesDlg) must have set it first.
	 */
	static HostTreeObject current;
	/**
	 * Created on the first setCurrent call; each tick calls actionPerformed, which refreshes the
	 * host's dynamic figures or its audit log.
	 */
	static Timer hostTimer;
	/**
	 * Read only when the timer is built, so the 5 gives a 5000 ms delay; changing this value later
	 * does not affect a timer that already exists.
	 */
	static int refreshInterval = 5; // 5 seconds
	static JPopupMenu hostMenu;
	static JMenuItem newDBItem;
	static JMenuItem pingItem;
	static JMenuItem refreshItem;
	static JMenuItem disconnectHostItem;
	/**
	 * Column indexes of the datafile table; SILO_TBL_COL_MAX is the length of each row array, and
	 * the same order is used for the arrays returned by the add-datafile dialogs.
	 */
	static int SILO_TBL_COL_NAME = 0;
	static int SILO_TBL_COL_SIZE = 1;
	static int SILO_TBL_COL_PRIMARY = 2;
	static int SILO_TBL_COL_MIRROR = 3;
	static int SILO_TBL_COL_MAX = 4;
	/**
	 * Written as a side effect of newDataFileSizeIsValid, which runs on every edit of the size
	 * field; the datafile dialogs read it back after OK.
	 */
	static int newDataFileSize;
	static JPopupMenu dataFilesMenu;
	static JMenuItem addDataFileItem;
	static JMenuItem updateDataFileItem;
	static JMenuItem removeDataFileItem;
	/**
	 * Page size taken from the host defaults or from the edited database; isCacheSizeValid and
	 * readDbConfigInfo convert between MB and pages with it, and readDbConfigInfo divides by it,
	 * so it must be set before that call.
	 */
	static int dbPageSize;
	/**
	 * Set true only by the new-database OK button; every caller clears it before showing the
	 * dialog and checks it afterwards.
	 */
	static boolean dbConfigOK;
	/**
	 * Counts datafile copies in the table rather than rows: a row with a mirror counts twice. It
	 * decides whether Remove is offered and whether both copies of a row may be removed at once.
	 */
	static int dataFilesCount;
	/**
	 * Set true by the OK buttons of the add/extend and remove datafile dialogs; each dialog method
	 * clears it before showing its window.
	 */
	static boolean updateDataFileOK;
	/**
	 * Copied from the argument of showRemoveDataFileDlg before its dialog opens, then read by the
	 * checkbox handler to decide whether checking both copies still enables OK.
	 */
	static boolean allowPrimaryAndMirrorRemoval = false;

	/**
	 * Idempotent: the first call builds the instance and wires it to every widget and menu; later
	 * calls just return it. The frame and host panel widgets must already exist when it first
	 * runs.
	 */
	public static HostDisplayer init() {
		if (displayer == null) {
			displayer = new HostDisplayer();
			EMHostPanel.hostShowHideTreeButton.addActionListener(displayer);
			EMHostPanel.hostRefreshButton.addActionListener(displayer);
			EMHostPanel.hostPingButton.addActionListener(displayer);
			EMHostPanel.hostNewDBButton.addActionListener(displayer);
			EnterpriseManagerFrame.newDBOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.newDBCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.addDataFileOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.addDataFileCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.addDataFileChoosePrimaryButton.addActionListener(displayer);
			EnterpriseManagerFrame.addDataFileChooseMirrorButton.addActionListener(displayer);
			EnterpriseManagerFrame.removeDataFileOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.removeDataFileCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.removeDataFilePrimaryCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.removeDataFileMirrorCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.newDBPortSelectionAutomaticRadioButton
					.addActionListener(displayer);
			EnterpriseManagerFrame.newDBPortSelectionRangeRadioButton
					.addActionListener(displayer);
			EnterpriseManagerFrame.newDBInMemoryCheckBox
					.addActionListener(displayer);
			EnterpriseManagerFrame.newDBAutoExtendCheckBox
					.addActionListener(displayer);
			EnterpriseManagerFrame.newDBPartialInitCheckBox
					.addActionListener(displayer);
			EnterpriseManagerFrame.newDBQueryPpEnableRadioButton
					.addActionListener(displayer);
			EnterpriseManagerFrame.newDBQueryPpDisableRadioButton
					.addActionListener(displayer);
			// Listening on the general panel and its three nearest ancestors lets hiding any of
			// them stop the refresh timer and showing them restart it; the panel needs at least
			// three ancestors for these getParent chains.
			EMHostPanel.hostGeneralPanel
					.addComponentListener(displayer);
			EMHostPanel.hostGeneralPanel.getParent()
					.addComponentListener(displayer);
			EMHostPanel.hostGeneralPanel.getParent().getParent()
					.addComponentListener(displayer);
			EMHostPanel.hostGeneralPanel.getParent().getParent()
					.getParent()
					.addComponentListener(displayer);
			// Each edited document reaches doCheck, so the OK buttons are re-evaluated on every
			// keystroke in these fields.
			EnterpriseManagerFrame.newDBNameText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBExtendSizText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBPartialInitSizText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBVCRunFreqText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBObjTableSizeText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBTabClrFreqText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBTabClrLevelText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBServerLogText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBBackupLogText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBQueryDopText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBQueryPoolText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBPageCacheSizeText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.addDataFilePrimaryText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.addDataFileMirrorText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.addDataFileSizeText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBSelectedPortMinText.getDocument()
					.addDocumentListener(displayer);
			EnterpriseManagerFrame.newDBSelectedPortMaxText.getDocument()
					.addDocumentListener(displayer);
			// Only the lite mode listens for tab changes and the audit history selector; otherwise
			// the audit tab is taken out, and stateChanged, which records the selected tab, is
			// registered only in this branch.
			if (EnterpriseManagerFrame.isEmgrLite == true) {
				EMHostPanel.hostTabbedPane.addChangeListener(displayer);
				EMHostPanel.hostAuditHistoryComboBox.addActionListener(displayer);
			} else {
				EMHostPanel.hostTabbedPane.remove(EMHostPanel.hostAuditPanel);
			}
			// Menu actions are routed by comparing the source with the stored item fields, so each
			// item created here is also kept in its field.
			hostMenu = new JPopupMenu();
			JMenuItem m = new JMenuItem("New Database...");
			m.addActionListener(displayer);
			hostMenu.add(m);
			newDBItem = m;
			hostMenu.add(new JSeparator());
			m = new JMenuItem("Disconnect");
			m.addActionListener(displayer);
			hostMenu.add(m);
			disconnectHostItem = m;
			hostMenu.add(new JSeparator());
			m = new JMenuItem("Ping");
			m.addActionListener(displayer);
			hostMenu.add(m);
			pingItem = m;
			m = new JMenuItem("Refresh");
			m.addActionListener(displayer);
			hostMenu.add(m);
			refreshItem = m;

			// Popup for the datafile table of the new-database dialog; getPopupMenu(int) sets
			// which of its items are enabled before it is shown.
			dataFilesMenu = new JPopupMenu();
			m = new JMenuItem("Add Datafile");
			m.addActionListener(displayer);
			dataFilesMenu.add(m);
			addDataFileItem = m;
			m = new JMenuItem("Update Datafile");
			m.addActionListener(displayer);
			dataFilesMenu.add(m);
			updateDataFileItem = m;
			m = new JMenuItem("Remove Datafile");
			m.addActionListener(displayer);
			dataFilesMenu.add(m);
			removeDataFileItem = m;
		}
		return displayer;
	}

	/**
	 * The timer is stopped before the switch so no tick refreshes the pane while the new host is
	 * being loaded; the first call creates it with displayer as listener, so init must have run
	 * for ticks to reach actionPerformed.
	 */
	public static void setCurrent(HostTreeObject node) {
		if (hostTimer != null) {
			hostTimer.stop();
		} else {
			hostTimer = new Timer(refreshInterval * 1000, displayer);
		}
		if (current != node) {
			current = node;
		}
		refreshHostButtons();
		EnterpriseManagerFrame.showSelectedPaneAndTab(
				EnterpriseManagerPanel.hostPanel,
				EMHostPanel.hostGeneralPanel);
		// The general panel is filled synchronously here, then the timer is restarted; a restarted
		// Swing timer waits its full delay, so the next automatic refresh comes 5 seconds later.
		refreshHostGeneralPanel();
		if (!hostTimer.isRunning())
			hostTimer.start();
	}

	/**
	 * Disconnect is disabled for the local host, since disconnectHost removes remote host nodes
	 * from the tree.
	 */
	public static JPopupMenu getPopupMenu() {
		if (current.hostManager.isLocalhost()) {
			disconnectHostItem.setEnabled(false);
		} else {
			disconnectHostItem.setEnabled(true);
		}
		return hostMenu;
	}

	/**
	 * Timer ticks are checked first because the timer is not a component; the remaining sources
	 * are dispatched by widget type, and the handlers then match the exact widget.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == hostTimer) {
			// The audit log is reloaded only when the host's recorded tab is the audit panel; in
			// every other case the tick refreshes the dynamic system figures with true, which
			// leaves the static fields untouched.
			if ((current) == null || current.selectedTabPane != EMHostPanel.hostAuditPanel) {
				refreshHostDynamicInfos(true);
			} else {
				refreshLiteHostAuditPanel();
			}
		} else if (source instanceof JButton) {
			actionPerformedFromButton(source);
		} else if (source instanceof JMenuItem) {
			actionPerformedFromMenuItem(source);
		} else if (source instanceof JCheckBox) {
			actionPerformedFromCheckBox(source);
		} else if (source instanceof JRadioButton) {
			actionPerformedFromRadioButton(source);
		} else if (source instanceof JComboBox) {
			actionPerformedFromComboBox(source);
		}
	}

	/**
	 * The chosen log index is stored on the host node so later timer ticks, which re-select it in
	 * refreshLiteHostAuditPanel, keep showing the same log.
	 */
	void actionPerformedFromComboBox(Object source) {
		if (source == EMHostPanel.hostAuditHistoryComboBox) {
			current.currentLogIndex = EMHostPanel.hostAuditHistoryComboBox.getSelectedIndex();
			refreshLiteHostAuditPanel();
		}
	}

	/**
	 * The toolbar buttons delegate to the menu item handler, so the toolbar and the popup menu run
	 * the same code for refresh, ping and new database.
	 */
	void actionPerformedFromButton(Object source) {
		// OK only raises the flag and hides the dialog; showNewDatabaseDlg or
		// showDatabasePropertiesDlg does the actual work once its show call returns.
		if (source == EnterpriseManagerFrame.newDBOKButton) {
			HostDisplayer.dbConfigOK = true;
			ResourceFileManager.rcManager
					.hideWindow(EnterpriseManagerFrame.newDBDialog);
		} else if (source == EnterpriseManagerFrame.newDBCancelButton) {
			ResourceFileManager.rcManager
					.hideWindow(EnterpriseManagerFrame.newDBDialog);
		} else if (source == EMHostPanel.hostShowHideTreeButton) {
			EnterpriseManagerFrame.showHideTree();
		} else if (source == EMHostPanel.hostRefreshButton) {
			actionPerformedFromMenuItem(HostDisplayer.refreshItem);
		} else if (source == EMHostPanel.hostPingButton) {
			actionPerformedFromMenuItem(HostDisplayer.pingItem);
		} else if (source == EMHostPanel.hostNewDBButton) {
			actionPerformedFromMenuItem(HostDisplayer.newDBItem);
		} else if (source == EnterpriseManagerFrame.addDataFileCancelButton) {
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.addDataFileDialog);
		} else if (source == EnterpriseManagerFrame.addDataFileOKButton) {
			updateDataFileOK = true;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.addDataFileDialog);
		} else if (source == EnterpriseManagerFrame.addDataFileChoosePrimaryButton) {
			HostTreeObject host;
			// Browsing for a directory is allowed only when a host is selected and it is the local
			// machine; a remote host gets a warning and the field is left unchanged.
			if ((host = EnterpriseManagerFrame.getCurrentHostTreeObject()) != null && host.hostManager.isLocalhost()) {
				File path = DlgUtils.chooseDirectory(EnterpriseManagerFrame.newDBDialog, "Choose Datafile primary location", 
								host.getPrimarySilosDefaultDir());
				if (path != null) {
					String pathStr = path.getAbsolutePath();
					// The chosen path is rejected if it is textually equal to the mirror field, so
					// paths that differ only in case or a trailing separator still pass here.
					if (pathStr.compareTo(EnterpriseManagerFrame.addDataFileMirrorText.getText()) == 0) {
						DlgUtils.error(EnterpriseManagerFrame.addDataFileDialog,
								"Primary and Mirror locations must be different");
					} else {
						EnterpriseManagerFrame.addDataFilePrimaryText.setText(pathStr);
						EnterpriseManagerFrame.addDataFilePrimaryText.setToolTipText(pathStr);
						// The parent of the chosen directory becomes the next default, so choosing
						// /data/db1 makes the chooser start in /data next time; a root directory
						// has no parent and is kept as is.
						path = path.getParentFile();
						if (path != null) {
							pathStr = path.getAbsolutePath();
						}
						host.setPrimarySilosDefaultDir(pathStr);
					}
				}
			} else {
				DlgUtils.warn("EM-W-RMTOPNOTENABLED, Operation not enabled on a remote server");
			}
		} else if (source == EnterpriseManagerFrame.addDataFileChooseMirrorButton) {
			HostTreeObject host;
			if ((host = EnterpriseManagerFrame.getCurrentHostTreeObject()) != null && host.hostManager.isLocalhost()) {
				File path = DlgUtils.chooseDirectory(EnterpriseManagerFrame.newDBDialog, "Choose Datafile Mirror location", 
								host.getMirrorSilosDefaultDir());
				if (path != null) {
					String pathStr = path.getAbsolutePath();
					// Same rule as for the primary: the mirror may not equal the primary text
					// exactly, and its parent directory becomes the next mirror default.
					if (pathStr.compareTo(EnterpriseManagerFrame.addDataFilePrimaryText.getText()) == 0) {
						DlgUtils.error(EnterpriseManagerFrame.addDataFileDialog,
								"Primary and Mirror locations must be different");
					} else {
						EnterpriseManagerFrame.addDataFileMirrorText.setText(pathStr);
						EnterpriseManagerFrame.addDataFileMirrorText.setToolTipText(pathStr);
						path = path.getParentFile();
						if (path != null) {
							pathStr = path.getAbsolutePath();
						}
						host.setMirrorSilosDefaultDir(pathStr);
					}
				}
			} else {
				DlgUtils.warn("EM-W-RMTOPNOTENABLED, Operation not enabled on a remote server");
			}
		} else if (source == EnterpriseManagerFrame.removeDataFileOKButton) {
			// Raises the flag read by showRemoveDataFileDlg after its dialog closes; Cancel below
			// only hides the window, leaving the flag false.
			updateDataFileOK = true;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.removeDataFileDialog);
		} else if (source == EnterpriseManagerFrame.removeDataFileCancelButton) {
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.removeDataFileDialog);
		}
	}

	/**
	 * Dispatch for the host and datafile popup items; ping shows the state text that the host node
	 * reports.
	 */
	void actionPerformedFromMenuItem(Object source) {
		if (source == newDBItem) {
			showNewDatabaseDlg();
		} else if (source == disconnectHostItem) {
			disconnectHost();
		} else if (source == pingItem) {
			DlgUtils.info("Server " + current.getFormattedState());
		} else if (source == refreshItem) {
			refreshHostNode();
		} else if (source == addDataFileItem) {
			showAddDataFileDlg();
		} else if (source == updateDataFileItem) {
			showExtendDataFileDlg();
		} else if (source == removeDataFileItem) {
			showRemoveDataFileDlg();
		}
	}

	/**
	 * With removal of both copies allowed, any checked box enables OK; otherwise exactly one must
	 * be checked. Traced: primary only gives true in both modes, both checked gives true only when
	 * allowed, none gives false.
	 */
	void actionPerformedFromCheckBox(Object source) {
		if (source == EnterpriseManagerFrame.removeDataFilePrimaryCheckBox ||
				source == EnterpriseManagerFrame.removeDataFileMirrorCheckBox) {
			boolean isChecked1 = EnterpriseManagerFrame.removeDataFilePrimaryCheckBox.isSelected();
			boolean isChecked2 = EnterpriseManagerFrame.removeDataFileMirrorCheckBox.isSelected();
			// none checked -> OK disabled; both checked -> OK enabled only if both may be removed
			EnterpriseManagerFrame.removeDataFileOKButton.setEnabled(
					allowPrimaryAndMirrorRemoval ? (isChecked1 || isChecked2) : (isChecked1 ^ isChecked2));
		} else if (source == EnterpriseManagerFrame.newDBInMemoryCheckBox) {
			// Switching to in-memory sets extension 256 and turns partial init off; switching back
			// sets 10 and turns it on. These match the fallback extension sizes readDbConfigInfo
			// uses when auto-extend is off.
			if (EnterpriseManagerFrame.newDBInMemoryCheckBox.isSelected()) {
				EnterpriseManagerFrame.newDBExtendSizText.setText("256");
				EnterpriseManagerFrame.newDBPartialInitCheckBox.setSelected(false);
				EnterpriseManagerFrame.newDBIconLabel
						.setIcon(EMUiResources.getDbUpdateBigIcon(true));
			} else {
				EnterpriseManagerFrame.newDBExtendSizText.setText("10");
				EnterpriseManagerFrame.newDBPartialInitCheckBox.setSelected(true);
				EnterpriseManagerFrame.newDBIconLabel
						.setIcon(EMUiResources.getDbUpdateBigIcon(false));
			}
			// Each toggle changes which fields the validators inspect, so the whole form is
			// revalidated.
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBPartialInitCheckBox) {
			if (EnterpriseManagerFrame.newDBPartialInitCheckBox.isSelected()) {
				EnterpriseManagerFrame.newDBPartialInitSizText.setEnabled(true);
			} else {
				EnterpriseManagerFrame.newDBPartialInitSizText.setEnabled(false);
			}
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBAutoExtendCheckBox) {
			if (EnterpriseManagerFrame.newDBAutoExtendCheckBox.isSelected()) {
				EnterpriseManagerFrame.newDBExtendSizText.setEnabled(true);
			} else {
				EnterpriseManagerFrame.newDBExtendSizText.setEnabled(false);
			}
			updateNewDBOKButtonState();
		}
	}

	/**
	 * The port and query validators read these radio buttons, so enabling or disabling the fields
	 * is followed by a revalidation.
	 */
	void actionPerformedFromRadioButton(Object source) {
		if (source == EnterpriseManagerFrame.newDBPortSelectionAutomaticRadioButton) {
			EnterpriseManagerFrame.newDBSelectedPortMinText.setEnabled(false);
			EnterpriseManagerFrame.newDBSelectedPortMaxText.setEnabled(false);
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBPortSelectionRangeRadioButton) {
			EnterpriseManagerFrame.newDBSelectedPortMinText.setEnabled(true);
			EnterpriseManagerFrame.newDBSelectedPortMaxText.setEnabled(true);
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBQueryPpEnableRadioButton) {
			EnterpriseManagerFrame.newDBQueryDopText.setEnabled(true);
			EnterpriseManagerFrame.newDBQueryPoolText.setEnabled(true);
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBQueryPpDisableRadioButton) {
			EnterpriseManagerFrame.newDBQueryDopText.setEnabled(false);
			EnterpriseManagerFrame.newDBQueryPoolText.setEnabled(false);
			updateNewDBOKButtonState();
		}
	}

	/**
	 * Hiding the host pane or one of its ancestors stops polling; componentShown restarts the
	 * timer only if setCurrent has already created it.
	 */
	public void componentHidden(ComponentEvent e) {
		if (hostTimer != null)
			hostTimer.stop();
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
		if (hostTimer != null && !hostTimer.isRunning())
			hostTimer.start();
	}

	/**
	 * A null tab is treated as the general panel, which covers a host whose selected tab has not
	 * yet been recorded by stateChanged.
	 */
	public static void refreshTabPane(Component tab) {
		//*** refresh only visible panels
		if (tab == null || tab == EMHostPanel.hostGeneralPanel) {
			refreshHostGeneralPanel();
		} else if (tab == EMHostPanel.hostAuditPanel) {
			refreshLiteHostAuditPanel();
		}
	}

	/**
	 * The selected tab is stored on the host node so timer ticks and refreshHostNode refresh that
	 * same tab; the finally block restores the cursor even when the refresh throws.
	 */
	public void stateChanged(ChangeEvent e) {
		current.selectedTabPane = ((JTabbedPane) e.getSource()).getSelectedComponent();
		try {
			EnterpriseManagerFrame.displayWaitCursor(EMHostPanel.hostTabbedPane);
			refreshTabPane(current.selectedTabPane);
		} finally {
			EnterpriseManagerFrame.displayDefaultCursor(EMHostPanel.hostTabbedPane);
		}
	}

	/**
	 * A valid database name unlocks tabs 1 and 2 and the in-memory option; isDbnameValid also
	 * rebuilds the datafile table as a side effect. Every other new-database field just
	 * revalidates the form.
	 */
	public void doCheck(DocumentEvent evt) {
		Document source = evt.getDocument();
		if (source == EnterpriseManagerFrame.newDBNameText.getDocument()) {
			boolean dbnameIsOK = HostDisplayer.isDbnameValid();
			EnterpriseManagerFrame.newDBTabbedPane.setEnabledAt(1,
					dbnameIsOK);
			EnterpriseManagerFrame.newDBTabbedPane.setEnabledAt(2,
					dbnameIsOK);
			// When only in-memory databases are supported the checkbox stays disabled whatever the
			// name, because initNewDBDialog has already forced it on.
			if (EMCfgManager.cfgManager.onlyInMemoryDatabaseSupport()) {
				EnterpriseManagerFrame.newDBInMemoryCheckBox.setEnabled(false);
			} else {
				EnterpriseManagerFrame.newDBInMemoryCheckBox
						.setEnabled(dbnameIsOK);
			}
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBExtendSizText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBPartialInitSizText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBVCRunFreqText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBObjTableSizeText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBTabClrFreqText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBTabClrLevelText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBServerLogText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBBackupLogText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBQueryDopText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBQueryPoolText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBPageCacheSizeText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.newDBSelectedPortMinText.getDocument() ||
					source == EnterpriseManagerFrame.newDBSelectedPortMaxText.getDocument()) {
			updateNewDBOKButtonState();
		} else if (source == EnterpriseManagerFrame.addDataFilePrimaryText.getDocument()
				|| source == EnterpriseManagerFrame.addDataFileMirrorText.getDocument()
				|| source == EnterpriseManagerFrame.addDataFileSizeText.getDocument()) {
			// The datafile dialog's OK needs a non-empty primary and a size of at least 4; the
			// mirror text is not checked here, so editing it only re-evaluates those two
			// conditions.
			boolean isOk = (newDataFileLocationIsValid() && newDataFileSizeIsValid());
			EnterpriseManagerFrame.addDataFileOKButton.setEnabled(isOk);
		}
	}

	/**
	 * All three document notifications funnel into doCheck, so attribute changes revalidate too.
	 */
	public void changedUpdate(DocumentEvent evt) {
		doCheck(evt);
	}

	public void insertUpdate(DocumentEvent evt) {
		doCheck(evt);
	}

	public void removeUpdate(DocumentEvent evt) {
		doCheck(evt);
	}

	/**
	 * Only children after the first are removed; the host name list is indexed one lower than the
	 * tree, so child 2 maps to getHostnameAt(1). After confirmation the node is removed and the
	 * network node is selected.
	 */
	public static void disconnectHost() {
		TreeNode root = current.getParent();
		int index = root.getIndex(current);
		if (index > 0) {
			String hostname = ResourceFileManager.rcManager
					.getHostnameAt(index - 1);
			if (DlgUtils.ask("Do you really want to disconnect and remove "
					+ hostname + "?")) {
				((NetworkTreeObject) root).removeRemoteHostTreeNode(index);
				EnterpriseManagerFrame.selectNode((NetworkTreeObject) root);
			}
		}
	}

	/**
	 * Reloads the host node's data, then repaints whichever tab was last recorded; the finally
	 * block resets the cursor even when the reload fails.
	 */
	public static void refreshHostNode() {
		try {
			EnterpriseManagerFrame.displayWaitCursor();
			current.refresh();
			refreshTabPane(current.selectedTabPane);
		} finally {
			EnterpriseManagerFrame.displayDefaultCursor();
		}
	}

	/**
	 * Ping and new database are disabled while the audit log is shown and re-enabled by
	 * refreshHostGeneralPanel. A null log shows a fixed message, but the filename label is set in
	 * both cases.
	 */
	static void refreshLiteHostAuditPanel() {
		EMHostPanel.hostPingButton.setEnabled(false);
		EMHostPanel.hostNewDBButton.setEnabled(false);
		EMHostPanel.hostAuditHistoryComboBox.setSelectedIndex(current.currentLogIndex);
		String content = current.getAuditLog(current.currentLogIndex);
		if (content != null) {
			EMHostPanel.hostAuditHistoryTextArea.setText(content);
			EMHostPanel.hostAuditFilenameLabel.setText(current.getAuditLogFilename(current.currentLogIndex));
		} else {
			EMHostPanel.hostAuditHistoryTextArea.setText("No Enterprise Manager Audit log.");
			EMHostPanel.hostAuditFilenameLabel.setText(current.getAuditLogFilename(current.currentLogIndex));
		}
	}

	/**
	 * Passing false makes the dynamic refresh also fill the static system fields such as CPU
	 * count, memory and swap.
	 */
	public static void refreshHostGeneralPanel() {
		EMHostPanel.hostPingButton.setEnabled(true);
		EMHostPanel.hostNewDBButton.setEnabled(true);
		refreshHostStaticInfos();
		refreshHostDynamicInfos(false);
	}

	/**
	 * Reachability selects the icons; the text fields below are filled from the node whether or
	 * not the host answers.
	 */
	public static void refreshHostStaticInfos() {
		if (current.hostManager.isReachable()) {
			EMHostPanel.hostIconStateLabel
					.setIcon(EMUiResources.getHostAliveBigIcon());
			EMHostPanel.hostTrafficLightLabel
					.setIcon(EMUiResources.getGreenLightIcon());
		} else {
			EMHostPanel.hostIconStateLabel
					.setIcon(EMUiResources.getHostUnreachableBigIcon());
			EMHostPanel.hostTrafficLightLabel
					.setIcon(EMUiResources.getRedLightIcon());
		}
		EMHostPanel.hostStateLabel.setText(current.getFormattedState());
		EMHostPanel.hostIdentText.setText(current.getName());
		EMHostPanel.ipAdressIdentText.setText(current.getIPAddress());
		EMHostPanel.loginIdentText.setText(current.getLoginName());

		// A null OS version becomes an empty string, so the field reads, for example, "Linux "
		// with a trailing space.
		EMHostPanel.hostOSText
				.setText(current.getOSName()
						+ " "
						+ (current.getOSVersion() != null ? current.getOSVersion() : ""));
	}

	/**
	 * Divides by 1024.0 and rounds away from zero at two decimals: 1500 MB gives 1.46484375, shown
	 * as 1.47.
	 */
	static BigDecimal convertMBToGB(int size) {
		return (new BigDecimal(size / 1024.0)).setScale(2, BigDecimal.ROUND_UP);
	}

	/**
	 * dynamicOnly is also passed to the host query, and when true the processor, host id, memory
	 * and swap fields keep their previous text.
	 */
	public static void refreshHostDynamicInfos(boolean dynamicOnly) {
		MtDBASystemInfo systemInfos = current.hostManager
				.getSystemInfo(dynamicOnly);
		if (systemInfos != null) {
			if (!dynamicOnly) {
				EMHostPanel.hostCPUsText.setText(Integer
						.toString(systemInfos.processors));
				EMHostPanel.hostProcessorTypeText
						.setText(systemInfos.processorType);
				EMHostPanel.hostPhysicalAddressText
						.setText(Long.parseLong(systemInfos.HostId, 16) != 0 ? systemInfos.HostId
								: "unknown");
				EMHostPanel.hostPhysicalMemText.setText(Integer
						.toString(systemInfos.physicalMemory) + " MB");
				EMHostPanel.hostSwapText.setText(Integer
						.toString(systemInfos.swapSize) + " MB");
			}
			// The BigDecimal is already scaled to two places, so %.2f prints it unchanged, e.g.
			// 2048 MB becomes "2.00 GB".
			EMHostPanel.hostDisksFreeText
					.setText(String.format("%.2f GB", convertMBToGB(systemInfos.freeDisksSpace)));
			EMHostPanel.hostDisksCapacityText
					.setText(String.format("%.2f GB", convertMBToGB(systemInfos.disksCapacity)));
			EMHostPanel.cpuUsageText.setText(Integer
					.toString(systemInfos.cpuActivity)
					+ " %");
			EMHostPanel.memUsageText.setText(Integer
					.toString(systemInfos.usedMem)
					+ " MB");
			EMHostPanel.processCountText.setText(Integer
					.toString(systemInfos.processes));
		} else {
			// With no system info all ten fields read "unknown", static ones included, even on a
			// dynamic-only tick.
			EMHostPanel.hostCPUsText.setText("unknown");
			EMHostPanel.hostProcessorTypeText.setText("unknown");
			EMHostPanel.hostPhysicalAddressText.setText("unknown");
			EMHostPanel.hostPhysicalMemText.setText("unknown");
			EMHostPanel.hostSwapText.setText("unknown");
			EMHostPanel.hostDisksFreeText.setText("unknown");
			EMHostPanel.hostDisksCapacityText.setText("unknown");
			EMHostPanel.cpuUsageText.setText("unknown");
			EMHostPanel.memUsageText.setText("unknown");
			EMHostPanel.processCountText.setText("unknown");
		}
	}

	static void refreshHostButtons() {
		EMHostPanel.hostRefreshButton.setEnabled(true);
		EMHostPanel.hostPingButton.setEnabled(true);
		EMHostPanel.hostNewDBButton.setEnabled(true);
	}

	/**
	 * Called by isDbnameValid each time the name is valid. An empty table gets one default row
	 * named after the database, with size 4 (1024 for in-memory), the host's default primary
	 * directory and no mirror, and the copy count set to 1.
	 */
	static void updateSilos(String dbname) {
		// at least one silo
		int lineCount = EnterpriseManagerFrame.newDBDataFilesTable
				.getRowCount();
		if (lineCount == 0) {
			int size = 4;
			if (EnterpriseManagerFrame.newDBInMemoryCheckBox.isSelected()) {
				size = 1024;
			}
			Object line[] = new Object[SILO_TBL_COL_MAX];
			line[SILO_TBL_COL_NAME] = dbname + ".dat";
			line[SILO_TBL_COL_SIZE] = Long.valueOf(size);
			line[SILO_TBL_COL_PRIMARY] = current.getPrimarySilosDefaultDir();
			line[SILO_TBL_COL_MIRROR] = "";
			DefaultTableModel model = (DefaultTableModel) EnterpriseManagerFrame.newDBDataFilesTable
					.getModel();
			model.setRowCount(0);
			model.addRow(line);
			dataFilesCount = 1;
		} else {
			// For a filled table every row is renamed to the new name plus ".dat", and only
			// untouched default sizes follow the in-memory switch: 4 becomes 1024 and 1024 becomes
			// 4, while a size such as 100 is kept.
			String siloname = dbname + ".dat";
			for (int i = 0; i < lineCount; i++) {
				EnterpriseManagerFrame.newDBDataFilesTable.setValueAt(siloname, i, SILO_TBL_COL_NAME);
				long size = ((Long) EnterpriseManagerFrame.newDBDataFilesTable.getValueAt(i,
						SILO_TBL_COL_SIZE)).longValue();
				if (EnterpriseManagerFrame.newDBInMemoryCheckBox.isSelected()) {
					if (4 == size) {
						EnterpriseManagerFrame.newDBDataFilesTable.setValueAt(Long.valueOf(1024), i,
								SILO_TBL_COL_SIZE);
					}
				} else {
					if (1024 == size) {
						EnterpriseManagerFrame.newDBDataFilesTable.setValueAt(Long.valueOf(4), i,
								SILO_TBL_COL_SIZE);
					}
				}
			}
		}
		EnterpriseManagerFrame.updateTableSize(EnterpriseManagerFrame.newDBDataFilesTable);
	}

	/**
	 * A disabled name field means the properties dialog, where the name is fixed and always
	 * accepted.
	 */
	static boolean isDbnameValid() {
		if (EnterpriseManagerFrame.newDBNameText.isEnabled() == false)
			return true;
		String dbname = EnterpriseManagerFrame.newDBNameText.getText();
		int n = dbname.length();
		// Rules: 1 to 31 characters, a letter first, then letters, digits or underscores; "db_1"
		// passes, "1db" and "db-1" fail. Character.isLetter also accepts non-ASCII letters.
		if (dbname == null || n == 0 || n > 31)
			return false;
		char chr = dbname.charAt(0);
		if (!Character.isLetter(chr))
			return false;
		for (int i = 1; i < n; i++) {
			chr = dbname.charAt(i);
			if (!Character.isLetterOrDigit(chr) && chr != '_')
				return false;
		}
		// The name also may not equal, ignoring case, the name of any database node already under
		// this host, so "Sales" is rejected when "SALES" exists.
		int count = current.getChildCount();
		for (int i = 0; i < count; i++) {
			TreeNode node = current.getChildAt(i);
			if (node instanceof DBTreeObject) {
				String name = ((DBTreeObject) node).dbManager.getName();
				if (dbname.equalsIgnoreCase(name))
					return false;
			}
		}
		// The datafile table is rebuilt only after every check passes, so an invalid name leaves
		// it untouched.
		updateSilos(dbname);
		return true;
	}

	/**
	 * The minimum passed on is 1250*pagesize/1024+1 in integer arithmetic: a page size of 8 gives
	 * 9 plus 1, so 10; parsing and comparison happen in MtDBAConfigInfo.
	 */
	static boolean isCacheSizeValid() {
		return MtDBAConfigInfo.isCacheSizeValid(
				EnterpriseManagerFrame.newDBPageCacheSizeText.getText(), 
				1250*dbPageSize/1024+1);
	}

	/**
	 * Checked only while auto-extend is selected: 4 to 256 inclusive, anything non-numeric fails;
	 * with auto-extend off the field is always accepted.
	 */
	static boolean isExtendSizValid() {
		boolean isValid = true;
		if (EnterpriseManagerFrame.newDBAutoExtendCheckBox.isSelected()) {
			String str = EnterpriseManagerFrame.newDBExtendSizText.getText();
			try {
				int size = Integer.parseInt(str);
				if (size < 4 || size > 256)
					isValid = false;
			} catch (NumberFormatException nfex) {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Same pattern for partial initialization, 20 to 256 inclusive, checked only while the option
	 * is selected.
	 */
	static boolean isPartialInitSizValid() {
		boolean isValid = true;
		if (EnterpriseManagerFrame.newDBPartialInitCheckBox.isSelected()) {
			String str = EnterpriseManagerFrame.newDBPartialInitSizText.getText();
			try {
				int size = Integer.parseInt(str);
				if (size < 20 || size > 256)
					isValid = false;
			} catch (NumberFormatException nfex) {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * These four fields delegate parsing and range rules to MtDBAConfigInfo; no limits are applied
	 * in this class.
	 */
	static boolean isAutoCollectFreqValid() {
		return MtDBAConfigInfo.isAutoCollectFreqValid(
				EnterpriseManagerFrame.newDBVCRunFreqText.getText());
	}

	static boolean isObjectTableSizeValid() {
		return MtDBAConfigInfo.isObjectTableSizeValid(
				EnterpriseManagerFrame.newDBObjTableSizeText.getText());
	}
	
	static boolean isObjTabClrFreqValid() {
		return MtDBAConfigInfo.isObjTabClrFreqValid(
				EnterpriseManagerFrame.newDBTabClrFreqText.getText());
	}
	
	static boolean isObjTabClrLevelValid() {
		return MtDBAConfigInfo.isObjTabClrLevelValid(
				EnterpriseManagerFrame.newDBTabClrLevelText.getText());
	}
	
	/**
	 * Always checked, since log counts have no enabling option: 1 to 256 inclusive; the backup log
	 * count below uses the same rule.
	 */
	static boolean isServerLogValid() {
		boolean isValid = true;
		String str = EnterpriseManagerFrame.newDBServerLogText.getText();
		try {
			int size = Integer.parseInt(str);
			if (size < 1 || size > 256)
				isValid = false;
		} catch (NumberFormatException nfex) {
			isValid = false;
		}
		return isValid;
	}
	
	static boolean isBackupLogValid() {
		boolean isValid = true;
		String str = EnterpriseManagerFrame.newDBBackupLogText.getText();
		try {
			int size = Integer.parseInt(str);
			if (size < 1 || size > 256)
				isValid = false;
		} catch (NumberFormatException nfex) {
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Checked only when parallel queries are enabled: degree 0 to 1024, and the pool size below 0
	 * to 2048.
	 */
	static boolean isQueryDopValid() {
		boolean isValid = true;
		if (EnterpriseManagerFrame.newDBQueryPpEnableRadioButton.isSelected()) {
			String str = EnterpriseManagerFrame.newDBQueryDopText.getText();
			try {
				int size = Integer.parseInt(str);
				if (size < 0 || size > 1024)
					isValid = false;
			} catch (NumberFormatException nfex) {
				isValid = false;
			}
		}
		return isValid;
	}
	
	static boolean isQueryPoolValid() {
		boolean isValid = true;
		if (EnterpriseManagerFrame.newDBQueryPpEnableRadioButton.isSelected()) {
			String str = EnterpriseManagerFrame.newDBQueryPoolText.getText();
			try {
				int size = Integer.parseInt(str);
				if (size < 0 || size > 2048)
					isValid = false;
			} catch (NumberFormatException nfex) {
				isValid = false;
			}
		}
		return isValid;
	}
	
	/**
	 * Automatic selection always passes; two empty fields fail. Otherwise both must parse and min
	 * must be strictly less than max: 5000/5010 passes, 5000/5000 fails, and one empty field
	 * throws inside the try and fails.
	 */
	static boolean isPortsRangeValid() {
		if (EnterpriseManagerFrame.newDBPortSelectionAutomaticRadioButton.isSelected()) {
			return true;
		}
		if (EnterpriseManagerFrame.newDBSelectedPortMinText.getText().equals("") &&
			EnterpriseManagerFrame.newDBSelectedPortMaxText.getText().equals("")) {
			return false;
		}
		try {
			if (Integer.parseInt(EnterpriseManagerFrame.newDBSelectedPortMinText.getText()) < 
					Integer.parseInt(EnterpriseManagerFrame.newDBSelectedPortMaxText.getText())) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	/*
	 * Validate new datafile locations (different from each other and from existing ones)
	 */
	static boolean checkDatafileLocations(String primary, String mirror, int ignorerow) {
		// Primary and a non-empty mirror must differ, and neither may equal any primary or mirror
		// of another row; ignorerow excludes the row being edited, and -1 excludes none.
		// Comparisons are exact string matches.
		boolean isOk = true;
		String [] dbSilosPath = listDbSiloPath(ignorerow);

		if (mirror != null && 
				mirror.length() > 0 &&
				primary.compareTo(mirror) == 0) {
			isOk = false;
		}
		if (isOk) {
			/* check new primary and mirror against old primarys and mirrors */
			for (int i=0; i < dbSilosPath.length; i++) {
				// listDbSiloPath packs real entries at the front and pads with nulls, so the first
				// null ends the list.
				if (dbSilosPath[i] == null) {
					break;
				}
				String oldpath = dbSilosPath[i];
				if (oldpath.compareTo(primary) == 0) {
					return false;
				}
				if (mirror != null && mirror.length() > 0) {
					if (oldpath.compareTo(mirror) == 0) {
						return false;
					}
				}
			}
		}
		return isOk;
	}
	
	/**
	 * Only the primary location is required; the mirror is optional.
	 */
	static boolean newDataFileLocationIsValid() {
		String str = EnterpriseManagerFrame.addDataFilePrimaryText.getText();
		if (str == null || str.length() <= 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Minimum 4 with no upper bound. The parsed value is stored even when it is below 4, and a
	 * parse failure leaves the previous value in place.
	 */
	static boolean newDataFileSizeIsValid() {
		boolean isValid = true;
		String str = EnterpriseManagerFrame.addDataFileSizeText.getText();
		try {
			newDataFileSize = Integer.parseInt(str);
			if (newDataFileSize < 4)
				isValid = false;
		} catch (NumberFormatException nfex) {
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * A negative row means nothing is selected, so only Add stays enabled. Remove needs more than
	 * one counted copy, so a single row with a mirror (count 2) can still drop one copy.
	 */
	public JPopupMenu getPopupMenu(int row) {
		if (row < 0) {
			removeDataFileItem.setEnabled(false);
			updateDataFileItem.setEnabled(false);
		} else {
			updateDataFileItem.setEnabled(true);
			removeDataFileItem.setEnabled(dataFilesCount > 1);
		}
		return dataFilesMenu;
	}

	/**
	 * Resets every field of the shared dialog to the host's defaults; OK and tabs 1 and 2 stay
	 * disabled until a valid name is typed. Each setText fires doCheck, so validation runs
	 * repeatedly while the fields are filled.
	 */
	private static void initNewDBDialog() {
		EnterpriseManagerFrame.newDBDialog
				.setTitle("Create a new database");
		EnterpriseManagerFrame.newDBOKButton.setEnabled(false);
		EnterpriseManagerFrame.newDBTabbedPane.setEnabledAt(1, false);
		EnterpriseManagerFrame.newDBTabbedPane.setEnabledAt(2, false);
		EnterpriseManagerFrame.newDBTabbedPane.setSelectedIndex(0);
		EnterpriseManagerFrame.newDBIconLabel
				.setIcon(EMUiResources.getDbNewBigIcon(EMCfgManager.cfgManager.onlyInMemoryDatabaseSupport()));
		// 1-Initialize default values
		MtDBAConfigInfo defaults = current.hostManager.getDefaultConfigInfos();
		// Stored for later cache-size validation and the MB-to-pages conversion in
		// readDbConfigInfo.
		HostDisplayer.dbPageSize = defaults.pagesiz;
		// General
		EnterpriseManagerFrame.newDBNameText.setText("");
		EnterpriseManagerFrame.newDBNameText.setToolTipText(
				"Database name is alphanumeric up to 31 characters");
		EnterpriseManagerFrame.newDBNameText.setEnabled(true);
		if (EnterpriseManagerFrame.isEmgrLite == true
				|| EMCfgManager.cfgManager.noInMemoryDatabaseSupport()) {
			// The in-memory option is hidden in lite mode or when in-memory databases are
			// unsupported.
			EnterpriseManagerFrame.newDBInMemoryCheckBox.setVisible(false);
		}
		if (EMCfgManager.cfgManager.onlyInMemoryDatabaseSupport()) {
			EnterpriseManagerFrame.newDBInMemoryCheckBox.setSelected(true);
			EnterpriseManagerFrame.newDBInMemoryCheckBox.setEnabled(false);
		} else {
			EnterpriseManagerFrame.newDBInMemoryCheckBox.setSelected(defaults.inmemory);
			EnterpriseManagerFrame.newDBInMemoryCheckBox.setEnabled(true);
		}
		EnterpriseManagerFrame.newDBInMemoryCheckBox.setToolTipText(
				"When selected database is in-memory, " + 
				"only server state can be checkpointed on-disk");
		// Silos table
		DefaultTableModel model = (DefaultTableModel) EnterpriseManagerFrame.newDBDataFilesTable
				.getModel();
		// The table starts empty with a count of zero; the first valid name typed then creates the
		// default row through updateSilos.
		model.setRowCount(0);	// 0 row
		dataFilesCount = 0;
		int dbExtendSize = defaults.extendsiz;
		boolean autoExtend = defaults.autoextend;
		// Hosts that support only in-memory databases always start with an extension size of 256.
		if (EMCfgManager.cfgManager.onlyInMemoryDatabaseSupport()) {
			dbExtendSize = 256;
		}
		EnterpriseManagerFrame.newDBAutoExtendCheckBox.setSelected(autoExtend);
		EnterpriseManagerFrame.newDBExtendSizText.setText(dbExtendSize + "");
		EnterpriseManagerFrame.newDBExtendSizText.setEnabled(autoExtend);
		EnterpriseManagerFrame.newDBExtendSizText.setToolTipText(
				"Increment size between 4MB and 256MB");
		EnterpriseManagerFrame.newDBIoDirectCheckBox.setSelected(defaults.iodirect);
		// Parameters
		int initsiz = defaults.initsiz;
		// The dialog shows partial init as the inverse of the default full-init flag; for
		// in-memory-only hosts it is forced off and locked.
		boolean partialInit = !defaults.fullinit;
		boolean enablepartialInit = true;
		if (EMCfgManager.cfgManager.onlyInMemoryDatabaseSupport()) {
			// in-memory (complete is enforced)
			partialInit = false;
			enablepartialInit = false;
		}
		EnterpriseManagerFrame.newDBPartialInitCheckBox.setSelected(partialInit);
		EnterpriseManagerFrame.newDBPartialInitCheckBox.setEnabled(enablepartialInit);
		EnterpriseManagerFrame.newDBPartialInitSizText.setText(initsiz + "");
		EnterpriseManagerFrame.newDBPartialInitSizText.setEnabled(enablepartialInit && partialInit);
		EnterpriseManagerFrame.newDBPartialInitCheckBox.setToolTipText(
				"When selected, speed up the one time initialization phase of a large database");
		EnterpriseManagerFrame.newDBPartialInitSizText.setToolTipText(
				"Partial initialization size between 20MB and 256MB");
		boolean security = defaults.security;
		EnterpriseManagerFrame.newDBAccessControlEnableButton.setSelected(security);
		EnterpriseManagerFrame.newDBAccessControlDisableButton.setSelected(!security);
		EnterpriseManagerFrame.newDBAccessControlEnableButton.setToolTipText(
				"When selected, database access restricted to user with credentials");
		//*** cache size in MB
		EnterpriseManagerFrame.newDBPageCacheSizeText.setText(Integer.toString(
				defaults.cachesiz * defaults.pagesiz / 1024));
		int minimumCacheSize = 1250*defaults.pagesiz / 1024;
		String tooltip = "Minimum size of "+ minimumCacheSize + "MB"; 
		EnterpriseManagerFrame.newDBPageCacheSizeText.setToolTipText(tooltip);
		
		//*** restart mode
		EnterpriseManagerFrame.newDBRestartAutomaticRadioButton.setSelected(defaults.autorestart);
		EnterpriseManagerFrame.newDBRestartManualRadioButton.setSelected(!defaults.autorestart);
		EnterpriseManagerFrame.newDBRestartAutomaticRadioButton.setToolTipText(
				"When selected, automatic database restart at boot time");
		//*** Freelist collect
		boolean autoclct = defaults.autocollect;
		EnterpriseManagerFrame.newDBVersionCollectionAutomaticButton.setSelected(autoclct);
		EnterpriseManagerFrame.newDBVersionCollectionOnDemandButton.setSelected(!autoclct);
		EnterpriseManagerFrame.newDBVersionCollectionAutomaticButton.setToolTipText(
				"When selected, automatic collection of obsolete object versions to reclaim space");
		EnterpriseManagerFrame.newDBVCRunFreqText.setText(Integer.toString(defaults.autocollectfreq));
		EnterpriseManagerFrame.newDBVCRunFreqText.setToolTipText(
				"Automatic object version collection run frequency between 5 and 360");
		EnterpriseManagerFrame.newDBObjTableSizeText.setText(Integer.toString(defaults.objtablesiz));
		EnterpriseManagerFrame.newDBObjTableSizeText.setToolTipText(
				"Multi-version object table maximum size or 0 to disable the control of the maximum size");
		EnterpriseManagerFrame.newDBTabClrFreqText.setText(Integer.toString(defaults.objtabclrfreq));
		EnterpriseManagerFrame.newDBTabClrFreqText.setToolTipText(
				"Automatic object table clearing run frequency between 3 and 120");
		EnterpriseManagerFrame.newDBTabClrLevelText.setText(Integer.toString(defaults.objtabclrlevel));
		EnterpriseManagerFrame.newDBTabClrLevelText.setToolTipText(
				"Automatic object table clearing run level between 10 and 90 or 0 to disable the control");
		
		//*** Logs
		EnterpriseManagerFrame.newDBServerLogText.setText(Integer.toString(defaults.serverlogs));
		EnterpriseManagerFrame.newDBServerLogText.setToolTipText(
				"Recycled log count between 1 and 256");
		EnterpriseManagerFrame.newDBBackupLogText.setText(Integer.toString(defaults.backuplogs));
		EnterpriseManagerFrame.newDBBackupLogText.setToolTipText(
				"Recycled log count between 1 and 256");
		//*** Network *************************************************************
		//*** shared memory
		boolean sharedmem = defaults.memorytrans;
		EnterpriseManagerFrame.newDBSharedMemEnableButton.setSelected(sharedmem);
		EnterpriseManagerFrame.newDBSharedMemDisableButton.setSelected(!sharedmem);
		EnterpriseManagerFrame.newDBSharedMemEnableButton.setToolTipText(
				"When selected, client-server communication is in shared memory when available");
		//*** keepalive
		boolean keepalive = defaults.tcpkeepalive;
		EnterpriseManagerFrame.newDBKeepaliveEnableButton.setSelected(keepalive);
		EnterpriseManagerFrame.newDBKeepaliveDisableButton.setSelected(!keepalive);
		EnterpriseManagerFrame.newDBKeepaliveEnableButton.setToolTipText(
				"When selected, it verifies on a regular basis that the endpoint at the " +
				"remote end of the connection is still available");
		//*** monitor port
		EnterpriseManagerFrame.newDBSelectedPortMonitorText.setText("7421");
		//*** port selection mode
		EnterpriseManagerFrame.newDBPortSelectionAutomaticRadioButton.setSelected(true);
		EnterpriseManagerFrame.newDBSelectedPortMinText.setEnabled(false);
		EnterpriseManagerFrame.newDBSelectedPortMinText.setText("");
		EnterpriseManagerFrame.newDBSelectedPortMaxText.setEnabled(false);
		EnterpriseManagerFrame.newDBSelectedPortMaxText.setText("");
		EnterpriseManagerFrame.newDBPortSelectionRangeRadioButton.setToolTipText(
				"When selected, enable connection through firewall with restricted tcp ports access");
		
		//*** Queries *************************************************************
		if (defaults.sqldop != 0 && defaults.sqlpool != 0) {
			EnterpriseManagerFrame.newDBQueryPpEnableRadioButton.setSelected(true);
			EnterpriseManagerFrame.newDBQueryDopText.setEnabled(true);
			EnterpriseManagerFrame.newDBQueryDopText.setText("" + defaults.sqldop);
			EnterpriseManagerFrame.newDBQueryPoolText.setEnabled(true);
			EnterpriseManagerFrame.newDBQueryPoolText.setText("" + defaults.sqlpool);
		} else {
			EnterpriseManagerFrame.newDBQueryPpDisableRadioButton.setSelected(true);
			EnterpriseManagerFrame.newDBQueryDopText.setText("");
			EnterpriseManagerFrame.newDBQueryDopText.setEnabled(false);
			EnterpriseManagerFrame.newDBQueryPoolText.setText("");
			EnterpriseManagerFrame.newDBQueryPoolText.setEnabled(false);
		}
		EnterpriseManagerFrame.newDBQueryPpEnableRadioButton.setToolTipText(
				"When selected, enable parallel processing of SQL queries");
		EnterpriseManagerFrame.newDBQueryDopText.setToolTipText(
				"Maximum number of execution threads, " +
				"no greater than the number of logical CPUs");
		EnterpriseManagerFrame.newDBQueryPoolText.setToolTipText(
				"Maximum number of threads in the pool, " +
				"no greater twice than the number of logical CPUs");

		// Enlarge
		Dimension size = EnterpriseManagerFrame.newDBDialog.getSize();
		// Widens the dialog by a fifth in integer arithmetic, e.g. 800 pixels becomes 960.
		size.width = size.width + size.width/5;
		EnterpriseManagerFrame.newDBDialog.setSize(size);
		EnterpriseManagerFrame.newDBDialog
				.setLocationRelativeTo(EnterpriseManagerFrame.getFrame());
		EnterpriseManagerFrame.newDBDialog.pack();
	}

	/**
	 * The && chain stops at the first failing check, so later validators run only when the earlier
	 * ones pass; since the name check comes first and rebuilds the datafile table on success,
	 * every revalidation with a valid name touches the table.
	 */
	private static void updateNewDBOKButtonState() {
		boolean state = isDbnameValid() && 
						isCacheSizeValid() &&
						isExtendSizValid() &&
						isPartialInitSizValid() &&
						isPortsRangeValid() &&
						isAutoCollectFreqValid() &&
						isObjectTableSizeValid() &&
						isObjTabClrFreqValid() &&
						isObjTabClrLevelValid() &&
						isServerLogValid() &&
						isBackupLogValid() &&
						isQueryDopValid() &&
						isQueryPoolValid();
		EnterpriseManagerFrame.newDBOKButton.setEnabled(state);
	}

	/**
	 * Adds the new database under the current host with a wait cursor, restored in finally even if
	 * adding fails.
	 */
	public static void addDatabaseNode(String dbName) {
		try {
			EnterpriseManagerFrame.displayWaitCursor();
			current.addDatabaseNode(dbName);
		} finally {
			EnterpriseManagerFrame.displayDefaultCursor();
		}
	}

	/**
	 * Builds the settings from the form without re-validating, so it relies on the OK button
	 * having been enabled only for valid fields; non-numeric text would throw
	 * NumberFormatException.
	 */
	static MtDBAConfigInfo readDbConfigInfo() {
		int pagesiz = dbPageSize;
		// MB back to pages: 32 MB times 1024 is 32768, divided by a page size of 8 gives 4096
		// pages.
		int cachesiz = Integer.parseInt(EnterpriseManagerFrame.newDBPageCacheSizeText
				.getText())*1024;
		cachesiz = cachesiz / pagesiz;
		boolean security = EnterpriseManagerFrame.newDBAccessControlEnableButton
				.isSelected();
		boolean memorytrans = EnterpriseManagerFrame.newDBSharedMemEnableButton
				.isSelected();
		boolean autoextend = EnterpriseManagerFrame.newDBAutoExtendCheckBox
				.isSelected();
		boolean autocollect = EnterpriseManagerFrame.newDBVersionCollectionAutomaticButton
				.isSelected();
		boolean autorestart = EnterpriseManagerFrame.newDBRestartAutomaticRadioButton
				.isSelected();
		boolean inmemory = EnterpriseManagerFrame.newDBInMemoryCheckBox
				.isSelected();
		boolean iodirect = EnterpriseManagerFrame.newDBIoDirectCheckBox
				.isSelected();
		int serverlogs = Integer.parseInt(EnterpriseManagerFrame.newDBServerLogText.getText());
		int backuplogs = Integer.parseInt(EnterpriseManagerFrame.newDBBackupLogText.getText());
		boolean tcpkeepalive = EnterpriseManagerFrame.newDBKeepaliveEnableButton.isSelected();
		// Ports stay 0 and 0 for automatic selection, and query degree and pool stay 0 when
		// parallel queries are disabled.
		int minport = 0;
		int maxport = 0;
		int vcRunFreq	= Integer.parseInt(EnterpriseManagerFrame.newDBVCRunFreqText.getText());
		int objtablesiz = Integer.parseInt(EnterpriseManagerFrame.newDBObjTableSizeText.getText());
		int objtabclrfreq = Integer.parseInt(EnterpriseManagerFrame.newDBTabClrFreqText.getText());
		int objtabclrlevel= Integer.parseInt(EnterpriseManagerFrame.newDBTabClrLevelText.getText());
		if (! EnterpriseManagerFrame.newDBPortSelectionAutomaticRadioButton.isSelected()) {
			minport = Integer.parseInt(EnterpriseManagerFrame.newDBSelectedPortMinText.getText());
			maxport = Integer.parseInt(EnterpriseManagerFrame.newDBSelectedPortMaxText.getText());
		}
		int sqldop = 0;
		int sqlpool = 0;
		if (EnterpriseManagerFrame.newDBQueryPpEnableRadioButton.isSelected()) {
			sqldop = Integer.parseInt(EnterpriseManagerFrame.newDBQueryDopText.getText());
			sqlpool = Integer.parseInt(EnterpriseManagerFrame.newDBQueryPoolText.getText());
		}
		// With auto-extend off the extension size falls back to 10, or 256 for in-memory; with it
		// on the field value is used.
		int extendsiz = 10;
		if (EnterpriseManagerFrame.newDBInMemoryCheckBox.isSelected()) {
			extendsiz = 256;
		}
		if (autoextend) {
			extendsiz = Integer.parseInt(EnterpriseManagerFrame.newDBExtendSizText.getText());
		}
		// The partial-init box is stored inverted as the full-init flag; an unchecked box sends
		// initsiz 20.
		boolean initsiz_partial = EnterpriseManagerFrame.newDBPartialInitCheckBox.isSelected();
		int initsiz = 20;
		if (initsiz_partial) {
			initsiz = Integer.parseInt(EnterpriseManagerFrame.newDBPartialInitSizText.getText());
		}
		MtDBAConfigInfo infos = new MtDBAConfigInfo(
				true, pagesiz, cachesiz, security, memorytrans, 
				autoextend, autocollect, autorestart, inmemory, iodirect,
				serverlogs, backuplogs, minport, maxport, sqldop, sqlpool,
				extendsiz, (!initsiz_partial), initsiz,
				vcRunFreq, objtablesiz, objtabclrfreq, objtabclrlevel,
				tcpkeepalive);
		return infos;
	}

	/**
	 * Returns 2 slots per row, filled from the front with each row's primary and non-empty mirror,
	 * skipping ignorerow, and padded with nulls. Rows A(pA, mA) and B(pB, "") with -1 give [pA,
	 * mA, pB, null].
	 */
	static String[] listDbSiloPath(int ignorerow) {
		int lineCount = EnterpriseManagerFrame.newDBDataFilesTable
				.getRowCount();
		String[] array = new String[2 * lineCount];
		int index = 0;
		for (int i = 0; i < lineCount; i++) {
			if (i != ignorerow) {
				array[index++] = (String) EnterpriseManagerFrame.newDBDataFilesTable.getValueAt(i, SILO_TBL_COL_PRIMARY);
				String mirrorpath = (String) EnterpriseManagerFrame.newDBDataFilesTable.getValueAt(i, SILO_TBL_COL_MIRROR);
				if (mirrorpath != null && mirrorpath.length() > 0) {
					array[index++] = mirrorpath;
				}
			}
		}
		while (index < 2*lineCount) {
			array[index++] = null;
		}
		return array;
	}
	
	/**
	 * One entry per table row, numbered from 1; an empty mirror becomes null so createConfigFile
	 * writes no mirror part, and the size is taken as stored in the table.
	 */
	static MtDBASiloInfo[] readDbSiloInfo() {
		int lineCount = EnterpriseManagerFrame.newDBDataFilesTable
				.getRowCount();
		MtDBASiloInfo[] infos = new MtDBASiloInfo[lineCount];
		for (int i = 0; i < lineCount; i++) {
			String primarypath = (String) EnterpriseManagerFrame.newDBDataFilesTable
					.getValueAt(i, SILO_TBL_COL_PRIMARY);
			String mirrorpath = (String) EnterpriseManagerFrame.newDBDataFilesTable
					.getValueAt(i, SILO_TBL_COL_MIRROR);
			if (mirrorpath != null && mirrorpath.length() == 0) {
				mirrorpath = null;
			}
			long size = ((Long) EnterpriseManagerFrame.newDBDataFilesTable.getValueAt(i, SILO_TBL_COL_SIZE))
					.longValue();
			infos[i] = new MtDBASiloInfo(
					(i+1), primarypath, mirrorpath, size, 0L, 0L, 
					null, null, false, 0, 0L, 0L);
		}
		return infos;
	}

	/**
	 * Stops early with a message when database management is denied for this host. dbConfigOK is
	 * cleared before the dialog is prepared so only a press of OK during this display creates the
	 * database.
	 */
	public static void showNewDatabaseDlg() {
		if (current.isDatabaseManagementDenied()) {
			DlgUtils.info(current.getOperationDeniedErrorMessage(DBManager.ControlledOperation.CreateNewDatabase));
			return ;
		}
		HostDisplayer.dbConfigOK = false;
		initNewDBDialog();
		ResourceFileManager.rcManager
				.showWindow(EnterpriseManagerFrame.newDBDialog,
						ResourceFileManager.windowLocation.CENTER);
		if (HostDisplayer.dbConfigOK) {
			final String dbName = EnterpriseManagerFrame.newDBNameText.getText();
			// createConfigFile returns 0 on success, 1 when the config directory is unavailable, 2
			// when the database's config file already exists, and 9 for read or save failures,
			// which falls to the default message.
			int status = createConfigFile(dbName, HostDisplayer.readDbConfigInfo(),
					HostDisplayer.readDbSiloInfo(), true);
			switch (status) {
			case 0:
				HostDisplayer.addDatabaseNode(dbName);
				break;
			case 1:
				DlgUtils
						.error("New database not created: unable to access config directory");
				break;
			case 2:
				DlgUtils
						.error("New database not created: "
								+ EnterpriseManagerFrame.newDBNameText.getText()
								+ " already exists");
				break;
			default:
				DlgUtils.error("New database not created: unexpected IO error");
				break;
			}
		}
	}

	/**
	 * Reuses the new-database dialog for an existing database. current is set to host only when no
	 * host is selected, because validators and createConfigFile read current.
	 */
	public static void showDatabasePropertiesDlg(DBManager dm, HostTreeObject host) {
		if (dm.isDatabaseManagementDenied()) {
			DlgUtils.info(dm.getOperationDeniedErrorMessage(DBManager.ControlledOperation.UpdateDatabaseProperties));
			return ;
		}
		if (current == null) {
			current = host;
		}
		initNewDBDialog();
		MtDBAConfigInfo dbInfos = dm.getConfigInfos();
		/* update current dbPageSize */
		dbPageSize = 	dbInfos.pagesiz;
		// A disabled name field makes isDbnameValid accept the name without rebuilding the
		// datafile table.
		EnterpriseManagerFrame.newDBNameText.setText(dm.getName());
		EnterpriseManagerFrame.newDBNameText.setEnabled(false);
		EnterpriseManagerFrame.newDBInMemoryCheckBox
				.setSelected(dbInfos.inmemory);
		if (EMCfgManager.cfgManager.onlyInMemoryDatabaseSupport()) {
			EnterpriseManagerFrame.newDBInMemoryCheckBox.setEnabled(false);
		} else {
			EnterpriseManagerFrame.newDBInMemoryCheckBox.setEnabled(true);
		}
		updateNewDBOKButtonState();
		// Silos table
		DefaultTableModel model = (DefaultTableModel) EnterpriseManagerFrame.newDBDataFilesTable
				.getModel();
		model.setRowCount(0); // 0 row
		dataFilesCount = 0;
		String filename = dm.getName() + ".dat";
		MtDBASiloInfo[] silos = dm.getSilosList();
		// The table is filled from the database's silos and counts each primary and each non-empty
		// mirror; without a silo list the dialog is not shown and an error is reported.
		if (silos != null) {
			for (int i = 0; i < silos.length; i++) {
				dataFilesCount++;
				Object line[] = new Object[SILO_TBL_COL_MAX];
				line[SILO_TBL_COL_NAME] = filename;
				// Silo sizes are divided by 1024 to match the table's MB values, e.g. 10240
				// becomes 10.
				line[SILO_TBL_COL_SIZE] = Long.valueOf(silos[i].size / 1024L);
				line[SILO_TBL_COL_PRIMARY] = silos[i].path;
				if (silos[i].mpath != null && silos[i].mpath.length() > 0) {
					line[SILO_TBL_COL_MIRROR] = silos[i].mpath;
					dataFilesCount++;
				}
				model.addRow(line);
			}
			EnterpriseManagerFrame.updateTableSize(EnterpriseManagerFrame.newDBDataFilesTable);
			EnterpriseManagerFrame.newDBAutoExtendCheckBox.setSelected(dbInfos.autoextend);
			EnterpriseManagerFrame.newDBExtendSizText.setText(dbInfos.extendsiz + "");
			EnterpriseManagerFrame.newDBExtendSizText.setEnabled(dbInfos.autoextend);
			EnterpriseManagerFrame.newDBIoDirectCheckBox.setSelected(dbInfos.iodirect);
			int initsiz = dbInfos.initsiz;
			boolean partialInit = !dbInfos.fullinit;
			// Partial initialization cannot be toggled for an in-memory database.
			boolean enablepartialInit = !dbInfos.inmemory;	// no partialinit if in-memory
			EnterpriseManagerFrame.newDBPartialInitCheckBox.setSelected(partialInit);
			EnterpriseManagerFrame.newDBPartialInitCheckBox.setEnabled(enablepartialInit);
			EnterpriseManagerFrame.newDBPartialInitSizText.setText(initsiz + "");
			EnterpriseManagerFrame.newDBPartialInitSizText.setEnabled(partialInit);
			EnterpriseManagerFrame.newDBAccessControlEnableButton.setSelected(dbInfos.security);
			EnterpriseManagerFrame.newDBAccessControlDisableButton.setSelected(!dbInfos.security);
			EnterpriseManagerFrame.newDBPageCacheSizeText.setText(Integer.toString(
					dbInfos.cachesiz*dbInfos.pagesiz/1024));
			EnterpriseManagerFrame.newDBRestartAutomaticRadioButton.setSelected(dbInfos.autorestart);
			EnterpriseManagerFrame.newDBRestartManualRadioButton.setSelected(!dbInfos.autorestart);
			EnterpriseManagerFrame.newDBVersionCollectionAutomaticButton.setSelected(dbInfos.autocollect);
			EnterpriseManagerFrame.newDBVersionCollectionOnDemandButton.setSelected(!dbInfos.autocollect);
			EnterpriseManagerFrame.newDBVCRunFreqText.setText(Integer.toString(dbInfos.autocollectfreq));
			EnterpriseManagerFrame.newDBObjTableSizeText.setText(Integer.toString(dbInfos.objtablesiz));
			EnterpriseManagerFrame.newDBTabClrFreqText.setText(Integer.toString(dbInfos.objtabclrfreq));
			EnterpriseManagerFrame.newDBTabClrLevelText.setText(Integer.toString(dbInfos.objtabclrlevel));
			EnterpriseManagerFrame.newDBServerLogText.setText(Integer.toString(dbInfos.serverlogs));
			EnterpriseManagerFrame.newDBBackupLogText.setText(Integer.toString(dbInfos.backuplogs));

			EnterpriseManagerFrame.newDBSharedMemEnableButton.setSelected(dbInfos.memorytrans);
			EnterpriseManagerFrame.newDBSharedMemDisableButton.setSelected(!dbInfos.memorytrans);
			EnterpriseManagerFrame.newDBKeepaliveEnableButton.setSelected(dbInfos.tcpkeepalive);
			EnterpriseManagerFrame.newDBKeepaliveDisableButton.setSelected(!dbInfos.tcpkeepalive);
			EnterpriseManagerFrame.newDBSelectedPortMonitorText.setText("7421");
			int minport = dbInfos.minport;
			int maxport = dbInfos.maxport;
			// A port range is shown only when both ports are non-zero and min is below max;
			// anything else is shown as automatic selection.
			if (minport != 0 && maxport != 0 && minport < maxport) {
				EnterpriseManagerFrame.newDBPortSelectionRangeRadioButton.setSelected(true);
				EnterpriseManagerFrame.newDBSelectedPortMinText.setEnabled(true);
				EnterpriseManagerFrame.newDBSelectedPortMinText.setText(minport + "");
				EnterpriseManagerFrame.newDBSelectedPortMaxText.setEnabled(true);
				EnterpriseManagerFrame.newDBSelectedPortMaxText.setText(maxport + "");
			} else {
				EnterpriseManagerFrame.newDBPortSelectionAutomaticRadioButton.setSelected(true);
				EnterpriseManagerFrame.newDBSelectedPortMinText.setEnabled(false);
				EnterpriseManagerFrame.newDBSelectedPortMinText.setText("");
				EnterpriseManagerFrame.newDBSelectedPortMaxText.setEnabled(false);
				EnterpriseManagerFrame.newDBSelectedPortMaxText.setText("");
			}
			if (dbInfos.sqldop != 0 && dbInfos.sqlpool != 0) {
				EnterpriseManagerFrame.newDBQueryPpEnableRadioButton.setSelected(true);
				EnterpriseManagerFrame.newDBQueryDopText.setEnabled(true);
				EnterpriseManagerFrame.newDBQueryDopText.setText("" + dbInfos.sqldop);
				EnterpriseManagerFrame.newDBQueryPoolText.setEnabled(true);
				EnterpriseManagerFrame.newDBQueryPoolText.setText("" + dbInfos.sqlpool);
			} else {
				EnterpriseManagerFrame.newDBQueryPpDisableRadioButton.setSelected(true);
				EnterpriseManagerFrame.newDBQueryDopText.setText("");
				EnterpriseManagerFrame.newDBQueryDopText.setEnabled(false);
				EnterpriseManagerFrame.newDBQueryPoolText.setText("");
				EnterpriseManagerFrame.newDBQueryPoolText.setEnabled(false);
			}
			//*** enable the other tabs
			EnterpriseManagerFrame.newDBTabbedPane.setEnabledAt(1, true);
			EnterpriseManagerFrame.newDBTabbedPane.setEnabledAt(2, true);
			// Opens on tab 1 because the name on the first tab is fixed.
			EnterpriseManagerFrame.newDBTabbedPane.setSelectedIndex(1);
			EnterpriseManagerFrame.newDBIconLabel
					.setIcon(EMUiResources.getDbUpdateBigIcon(dbInfos.inmemory));
			EnterpriseManagerFrame.newDBDialog
					.setTitle("Update database properties");
			EnterpriseManagerFrame.newDBDialog
					.setLocationRelativeTo(EnterpriseManagerFrame.getFrame());
			dbConfigOK = false;
			ResourceFileManager.rcManager
					.showWindow(EnterpriseManagerFrame.newDBDialog,
							ResourceFileManager.windowLocation.CENTER);
			if (dbConfigOK) {
				// false lets the existing config file be rewritten, so the "already exists" status
				// cannot arise here and is not handled.
				int status = createConfigFile(EnterpriseManagerFrame.newDBNameText.getText(),
						HostDisplayer.readDbConfigInfo(),
						HostDisplayer.readDbSiloInfo(), false);
				switch (status) {
				case 0:
					DBDisplayer.refreshGeneralPanel();
					break;
				case 1:
					DlgUtils
							.error("Update database not completed: unable to access config directory");
					break;
				default:
					DlgUtils.error("Update database not completed: unexpected IO error");
					break;
				}
			}
		} else {
			DlgUtils.error("Change database properties not completed: invalid configuration file");
		}
	}

	/**
	 * Pre-fills the size as the current extension size plus 10 (256 when the new-database dialog's
	 * in-memory box is checked), so 20 gives 30; paths are locked. Returns the accepted size, or
	 * -1 when the dialog is cancelled.
	 */
	public static int showExtendDataFileDlg(String name, String pf, String mf, int extendsiz) {
		int ext_datsiz = 10;
		if (EnterpriseManagerFrame.newDBInMemoryCheckBox.isSelected()) {
			ext_datsiz = 256;
		}
		EnterpriseManagerFrame.addDataFileNameText.setText(name + ".dat");
		EnterpriseManagerFrame.addDataFileNameText.setEnabled(false);
		EnterpriseManagerFrame.addDataFilePrimaryText.setText(pf);
		EnterpriseManagerFrame.addDataFilePrimaryText.setToolTipText(pf);
		EnterpriseManagerFrame.addDataFilePrimaryText.setEnabled(false);
		EnterpriseManagerFrame.addDataFileMirrorText.setText(mf);
		EnterpriseManagerFrame.addDataFileMirrorText.setToolTipText(mf);
		EnterpriseManagerFrame.addDataFileMirrorText.setEnabled(false);
		// Setting the size text fires doCheck, which parses it into newDataFileSize; that is why
		// OK can be enabled immediately and why the value returned below is valid even if the user
		// edits nothing.
		EnterpriseManagerFrame.addDataFileSizeText.setText((extendsiz + ext_datsiz) + "");
		EnterpriseManagerFrame.addDataFileSizeText.setEnabled(true);
		EnterpriseManagerFrame.addDataFileChoosePrimaryButton.setEnabled(false);
		EnterpriseManagerFrame.addDataFileChooseMirrorButton.setEnabled(false);
		EnterpriseManagerFrame.addDataFileOKButton.setEnabled(true);
		EnterpriseManagerFrame.addDataFileText.setText("Extend datafile for " + name);
		updateDataFileOK = false;
		//*** display dialog
		int returnValue = -1;
		EnterpriseManagerFrame.showAddDataFileDialog(null, "Extend Datafile");
		if (updateDataFileOK) {
			returnValue = newDataFileSize;
		} 
		return returnValue;
	}
	
	/**
	 * Starts with blank paths and a default size of 4 (1024 for in-memory); OK stays disabled
	 * until doCheck sees a primary and a size of at least 4. Returns a row in table column order,
	 * or null when cancelled.
	 */
	public static Object[] showAddDataFileDlg(JDialog parent, String name) {
		int ext_datsiz = 4;
		if (EnterpriseManagerFrame.newDBInMemoryCheckBox.isSelected()) {
			ext_datsiz = 1024;
		}
		EnterpriseManagerFrame.addDataFileNameText.setText(name + ".dat");
		EnterpriseManagerFrame.addDataFileNameText.setEnabled(false);
		EnterpriseManagerFrame.addDataFilePrimaryText.setText("");
		EnterpriseManagerFrame.addDataFilePrimaryText.setToolTipText("");
		EnterpriseManagerFrame.addDataFilePrimaryText.setEnabled(true);
		EnterpriseManagerFrame.addDataFileMirrorText.setText("");
		EnterpriseManagerFrame.addDataFileMirrorText.setToolTipText("");
		EnterpriseManagerFrame.addDataFileMirrorText.setEnabled(true);
		EnterpriseManagerFrame.addDataFileSizeText.setText(Integer.toString(ext_datsiz));
		EnterpriseManagerFrame.addDataFileSizeText.setEnabled(true);
		EnterpriseManagerFrame.addDataFileChoosePrimaryButton.setEnabled(true);
		EnterpriseManagerFrame.addDataFileChooseMirrorButton.setEnabled(true);
		EnterpriseManagerFrame.addDataFileOKButton.setEnabled(false);
		EnterpriseManagerFrame.addDataFileText.setText("Add a new datafile to " + name);
		updateDataFileOK = false;
		//*** display dialog
		EnterpriseManagerFrame.showAddDataFileDialog(parent, "Add Datafile");
		Object[] array;
		if (updateDataFileOK) {
			array = new Object[SILO_TBL_COL_MAX];
			array[SILO_TBL_COL_NAME] = EnterpriseManagerFrame.addDataFileNameText.getText();
			array[SILO_TBL_COL_SIZE] = Long.valueOf(newDataFileSize);
			array[SILO_TBL_COL_PRIMARY] = EnterpriseManagerFrame.addDataFilePrimaryText.getText();
			array[SILO_TBL_COL_MIRROR] = EnterpriseManagerFrame.addDataFileMirrorText.getText();
		} else {
			array = null;
		}
		return array;
	}

	/**
	 * Same dialog with no parent window.
	 */
	public static Object[] showAddDataFileDlg(String name) {
		return showAddDataFileDlg(null, name);
	}

	//*** new Database dialog
	static void showAddDataFileDlg() {
		// Adds the returned row only when its locations differ from each other and from every
		// existing row; a rejected row is not added. The copy count grows by 1, or 2 when a mirror
		// was given.
		Object[] line = showAddDataFileDlg(
				EnterpriseManagerFrame.newDBDialog,
				EnterpriseManagerFrame.newDBNameText.getText());  
		if (line != null) {
			String mf = (String) line[SILO_TBL_COL_MIRROR];
			if (checkDatafileLocations(
					(String) line[SILO_TBL_COL_PRIMARY], 
					mf,
					-1)) {
				DefaultTableModel model = (DefaultTableModel) EnterpriseManagerFrame.newDBDataFilesTable
						.getModel();
				model.addRow(line);
				model.fireTableStructureChanged();
				dataFilesCount++;
				if (mf != null && mf.length() > 0) {
					dataFilesCount++;
				}
				EnterpriseManagerFrame.updateTableSize(EnterpriseManagerFrame.newDBDataFilesTable);
			}
		}
	}

	/**
	 * Primary and size are fixed and only the mirror can be chosen. Setting the size text fires
	 * doCheck, which stores it in newDataFileSize, the value placed in the returned row.
	 */
	public static Object[] showAddMirrorDataFileDlg(JDialog parent, String name, String primary, int size) {
		EnterpriseManagerFrame.addDataFileNameText.setText(name + ".dat");
		EnterpriseManagerFrame.addDataFileNameText.setEnabled(false);
		EnterpriseManagerFrame.addDataFilePrimaryText.setText(primary);
		EnterpriseManagerFrame.addDataFilePrimaryText.setToolTipText(primary);
		EnterpriseManagerFrame.addDataFilePrimaryText.setEnabled(false);
		EnterpriseManagerFrame.addDataFileMirrorText.setText("");
		EnterpriseManagerFrame.addDataFileMirrorText.setToolTipText("");
		EnterpriseManagerFrame.addDataFileMirrorText.setEnabled(true);
		EnterpriseManagerFrame.addDataFileSizeText.setText(Integer.toString(size));
		EnterpriseManagerFrame.addDataFileSizeText.setEnabled(false);
		EnterpriseManagerFrame.addDataFileChoosePrimaryButton.setEnabled(false);
		EnterpriseManagerFrame.addDataFileChooseMirrorButton.setEnabled(true);
		EnterpriseManagerFrame.addDataFileOKButton.setEnabled(false);
		EnterpriseManagerFrame.addDataFileText.setText("Add a new mirror datafile to " + name);
		updateDataFileOK = false;
		EnterpriseManagerFrame.showAddDataFileDialog(parent, "Add Mirror Datafile");
		Object[] array;
		if (updateDataFileOK) {
			array = new Object[SILO_TBL_COL_MAX];
			array[SILO_TBL_COL_NAME] = EnterpriseManagerFrame.addDataFileNameText.getText();
			array[SILO_TBL_COL_SIZE] = Long.valueOf(newDataFileSize);
			array[SILO_TBL_COL_PRIMARY] = EnterpriseManagerFrame.addDataFilePrimaryText.getText();
			array[SILO_TBL_COL_MIRROR] = EnterpriseManagerFrame.addDataFileMirrorText.getText();
		} else {
			array = null;
		}
		return array;
	}

	//*** new Database dialog
	static void showExtendDataFileDlg() {
		// Works on the selected table row, which getPopupMenu(int) requires to exist before Update
		// is offered; the row's values fill the shared dialog.
		EnterpriseManagerFrame.addDataFileText.setText("Update datafile of " +
						EnterpriseManagerFrame.newDBNameText.getText());
		int lineno = EnterpriseManagerFrame.newDBDataFilesTable.getSelectedRow();
		DefaultTableModel model = (DefaultTableModel) EnterpriseManagerFrame.newDBDataFilesTable.getModel();
		EnterpriseManagerFrame.addDataFileNameText.setText((String) 
				model.getValueAt(lineno, SILO_TBL_COL_NAME));
		EnterpriseManagerFrame.addDataFileNameText.setEnabled(false);
		EnterpriseManagerFrame.addDataFilePrimaryText.setText((String) 
				model.getValueAt(lineno, SILO_TBL_COL_PRIMARY));
		EnterpriseManagerFrame.addDataFilePrimaryText.setToolTipText((String)
				model.getValueAt(lineno, SILO_TBL_COL_PRIMARY));
		EnterpriseManagerFrame.addDataFileMirrorText.setText((String) 
				model.getValueAt(lineno, SILO_TBL_COL_MIRROR));
		EnterpriseManagerFrame.addDataFileMirrorText.setToolTipText((String) 
				model.getValueAt(lineno, SILO_TBL_COL_MIRROR));
		EnterpriseManagerFrame.addDataFileSizeText.setText(((Long) 
				model.getValueAt(lineno, SILO_TBL_COL_SIZE)).toString());
		EnterpriseManagerFrame.addDataFileSizeText.setEnabled(true);
		EnterpriseManagerFrame.addDataFileChoosePrimaryButton.setEnabled(true);
		EnterpriseManagerFrame.addDataFileChooseMirrorButton.setEnabled(true);
		EnterpriseManagerFrame.addDataFileOKButton.setEnabled(true);
		updateDataFileOK = false;
		EnterpriseManagerFrame.showAddDataFileDialog(
				EnterpriseManagerFrame.newDBDialog, "Update Datafile");
		// *** Update Datafile OK
		if (updateDataFileOK) {
			String tmpPrimary = EnterpriseManagerFrame.addDataFilePrimaryText.getText();
			String tmpMirror = EnterpriseManagerFrame.addDataFileMirrorText.getText();
			// New paths are written only when they pass the location check against the other rows;
			// the copy count changes by one when a mirror is gained or lost.
			if (checkDatafileLocations(tmpPrimary, tmpMirror, lineno)) {
				String oldMirror = (String) model.getValueAt(lineno, SILO_TBL_COL_MIRROR);
				boolean hadMirror = (oldMirror != null && oldMirror.length() > 0);
				boolean hasMirror = (tmpMirror != null && tmpMirror.length() > 0);
				if (hadMirror != hasMirror) {
					dataFilesCount += (hasMirror ? 1 : -1);
				}
				model.setValueAt(tmpPrimary, 
						lineno, SILO_TBL_COL_PRIMARY);
				model.setValueAt(tmpMirror, 
						lineno, SILO_TBL_COL_MIRROR);
			}
			// The size is written whether or not the paths were accepted.
			model.setValueAt(Long.valueOf(newDataFileSize), 
					lineno, SILO_TBL_COL_SIZE);
		}
	}

	static void showRemoveDataFileDlg() {
		// Removing both copies of the selected row is allowed only if other copies remain: count
		// above 2 when the row has a mirror, above 1 otherwise. A lone row with a mirror (count 2)
		// can lose only one copy.
		int lineno = EnterpriseManagerFrame.newDBDataFilesTable.getSelectedRow();
		DefaultTableModel model = (DefaultTableModel) EnterpriseManagerFrame.newDBDataFilesTable.getModel();
		String mirrorpath = (String) model.getValueAt(lineno, SILO_TBL_COL_MIRROR);
		if (mirrorpath != null && mirrorpath.length() == 0) {
			mirrorpath = null;
		}
		String[] array = showRemoveDataFileDlg(
				EnterpriseManagerFrame.newDBDialog, 
				EnterpriseManagerFrame.newDBNameText.getText(), 
				(String) model.getValueAt(lineno, SILO_TBL_COL_PRIMARY),
				mirrorpath,
				dataFilesCount > (mirrorpath != null ? 2 : 1));
		if (array != null) {
			boolean wasPrimary = (array[0] != null);
			boolean wasMirror = (array[1] != null);
			// Removing just the primary of a mirrored row promotes the mirror to primary and
			// clears the mirror; removing both, or a primary without a mirror, deletes the row.
			if (wasPrimary) {
				dataFilesCount--;
				if (wasMirror) {
					dataFilesCount--;
				}
				if (wasMirror == false && mirrorpath != null) {
					model.setValueAt(mirrorpath, lineno, SILO_TBL_COL_PRIMARY);
					model.setValueAt("", lineno, SILO_TBL_COL_MIRROR);
				} else {
					model.removeRow(lineno);
					model.fireTableStructureChanged();
				}
				
			} else {
				/* Mirror only selected */
				dataFilesCount--;
				model.setValueAt("", lineno, SILO_TBL_COL_MIRROR);
			}
		}
	}

	public static String[] showRemoveDataFileDlg(String dbname, String pf, String mf, 
			boolean allowPrimaryAndMirrorRemoval) {
		return showRemoveDataFileDlg(null, dbname, pf, mf, allowPrimaryAndMirrorRemoval);
	}
	
	/**
	 * Shows full file paths, each location joined with the database name plus ".dat". Without a
	 * mirror the primary is preselected and OK enabled; with one, nothing is selected and OK waits
	 * for the checkbox handler. Returns [primary or null, mirror or null], or null on cancel.
	 */
	public static String[] showRemoveDataFileDlg(JDialog parent, String dbname, String pf, String mf,
			boolean allowPrimaryAndMirrorRemoval) {
		String filename = dbname + ".dat";
		EnterpriseManagerFrame.removeDataFilePrimaryText.setText(
				(new File(pf, filename)).getAbsolutePath());
		EnterpriseManagerFrame.removeDataFileMirrorCheckBox.setSelected(false);
		if (mf == null || (mf != null && mf.length() == 0)) {
			mf = null;
			EnterpriseManagerFrame.removeDataFileMirrorText.setText("");
			EnterpriseManagerFrame.removeDataFileMirrorCheckBox.setEnabled(false);
			EnterpriseManagerFrame.removeDataFilePrimaryCheckBox.setSelected(true);
			EnterpriseManagerFrame.removeDataFileOKButton.setEnabled(true);
		} else {
			EnterpriseManagerFrame.removeDataFileMirrorText.setText((new File(mf, filename)).getAbsolutePath());
			EnterpriseManagerFrame.removeDataFileMirrorCheckBox.setEnabled(true);
			EnterpriseManagerFrame.removeDataFilePrimaryCheckBox.setSelected(false);
			EnterpriseManagerFrame.removeDataFileOKButton.setEnabled(false);
		}
		EnterpriseManagerFrame.removeDataFileText.setText("remove datafiles from " + dbname);
		// Must be stored before the dialog opens, since the checkbox handler reads it while the
		// dialog is showing.
		HostDisplayer.allowPrimaryAndMirrorRemoval = allowPrimaryAndMirrorRemoval;
		updateDataFileOK = false;
		//*** display dialog
		EnterpriseManagerFrame.showRemoveDataFileDialog(parent);
		String[] array;
		if (updateDataFileOK) {
			array = new String[2];
			array[0] = (EnterpriseManagerFrame.removeDataFilePrimaryCheckBox.isSelected() ? pf : null);
			array[1] = (EnterpriseManagerFrame.removeDataFileMirrorCheckBox.isSelected() ? mf : null);
		} else {
			array = null;
		}
		return array;
	}
	
	/**
	 * Status 1 when the host has no config directory, 2 when creating a new database whose file
	 * already exists, 9 when reading the template or saving fails, 0 on success. Built from the
	 * bundled defaults.cfg template with NAME, PAGESIZ, CACHESIZ and PATH replaced.
	 */
	public static int createConfigFile(String name, MtDBAConfigInfo infos, MtDBASiloInfo[] silos, 
						boolean nouveau) {
		String dir = current.hostManager.getConfigDir();
		int status = 1;
		if (dir != null) {
			String cfgfile = dir + File.separator + name + ".cfg";
			if (!nouveau || !current.hostManager.configFileExists(cfgfile)) {
				BufferedReader br = null;
				InputStream is = null;
				StringBuilder buffer = new StringBuilder("");
				try {
					is = HostDisplayer.class.getResourceAsStream(
							"/com/ralrafen/dba/gui/cfg/defaults.cfg");
					br = new BufferedReader(new InputStreamReader(is));
					String line;
					boolean pathWritten = false;
					while ((line = br.readLine()) != null) {
						// Empty lines are dropped and comment lines copied unchanged.
						if (line.length() > 0) {
							if (line.trim().charAt(0) == '#') {
								// comments
								buffer.append(line + '\n');
								continue;
							}
							// After PATH is written, the lines that follow are dropped if they
							// have no ':' or contain ":\", which removes the template's own path
							// continuation lines.
							if (pathWritten) {
								// eat the remaining default path lines
								int pos1 = line.indexOf(':');
								int pos2 = line.indexOf(":\\");
								if (pos1 == -1 || pos2 != -1) {
									continue;
								}
							}
							// The key is the text before the first ':' trimmed; replaced lines are
							// written with a leading space.
							StringTokenizer st = new StringTokenizer(line, ":");
							String key = st.nextToken().trim();
							if (key.equals("NAME")) {
								buffer.append(" " + key + ": " + name + '\n');
							} else if (key.equals("PAGESIZ")) {
								buffer.append(" " + key + ": " + infos.pagesiz + '\n');
							} else if (key.equals("CACHESIZ")) {
								// Pages back to MB: 4096 pages of size 8 give 32, written as
								// "32M".
								buffer.append(" " + key + ": " 
										+ (infos.cachesiz*infos.pagesiz/1024) + "M"
										+ '\n');
							} else if (key.equals("PATH")) {
								String path = "";
								// One entry per silo, quoted, with an optional " | " mirror and
								// the size in M, joined by ",\n"; the final ",\n" is cut off. An
								// empty silo array makes the cut throw, which the catch turns into
								// status 9.
								for (int i=0; i<silos.length; i++) {
									path +=  ("\"" + silos[i].path + "\""
											+ (silos[i].mpath == null ? "" : " | \"" +
												silos[i].mpath + "\""))
											+ " " + (silos[i].size) + "M,\n";
								}
								path = path.substring(0, path.length()-2);
								buffer.append(" " + key + ": " + path + '\n');
								pathWritten = true;
							} else {
								buffer.append(line + '\n');
							}
						}
					}
				} catch (Exception ioex) {
					EMLogManager.logTrace(ioex, current.getName());
					status = 9;
					// Returning from inside the try still runs the finally block that closes the
					// streams.
					return status;
				} finally {
					try {
						is.close();
					} catch (IOException e) {
					}
					try {
						br.close();
					} catch (IOException e) {
					}
				}
				// After the template-based file is saved, the remaining settings are written one
				// by one, booleans as 1 or 0 and the ports as a min-max pair.
				if (current.hostManager.saveConfigFile(cfgfile, buffer.toString())) {
					current.hostManager.setConfigIntValue(name, "SECURITY", infos.security ? 1 : 0);
					current.hostManager.setConfigIntValue(name, "AUTOEXTEND", infos.autoextend ? 1 : 0);
					current.hostManager.setConfigIntValue(name, "DATEXTENDSIZ", infos.extendsiz);
					current.hostManager.setConfigIntValue(name, "AUTOCOLLECT", infos.autocollect ? 1 : 0);
					current.hostManager.setConfigIntValue(name, "AUTOCOLLECTFREQ", infos.autocollectfreq);
					current.hostManager.setConfigIntValue(name, "OBJTABLESIZ", infos.objtablesiz);
					current.hostManager.setConfigIntValue(name, "OBJTABCLRFREQ", infos.objtabclrfreq);
					current.hostManager.setConfigIntValue(name, "OBJTABCLRLEVEL", infos.objtabclrlevel);
					current.hostManager.setConfigIntValue(name, "AUTORESTART", infos.autorestart ? 1 : 0);
					current.hostManager.setConfigIntValue(name, "DATFULLINIT", infos.fullinit ? 1 : 0);
					current.hostManager.setConfigIntValue(name, "DATINITSIZ", infos.initsiz);
					current.hostManager.setConfigIntValue(name, "DATINMEMORY", infos.inmemory ? 1 : 0);
					current.hostManager.setConfigIntValue(name, "DATIODIRECT", infos.iodirect ? 1 : 0);
					current.hostManager.setConfigIntValue(name, "MEMORYTRANS", infos.memorytrans ? 1 : 0);
					current.hostManager.setConfigIntValue(name, "MAXSQLDOP", infos.sqldop);
					current.hostManager.setConfigIntValue(name, "MAXSQLTHRDPOOL", infos.sqlpool);
					current.hostManager.setConfigIntValue(name, "MAXSRVLOGFILES", infos.serverlogs);
					current.hostManager.setConfigIntValue(name, "MAXBKPLOGFILES", infos.backuplogs);
					current.hostManager.setConfigIntValue(name, "TCPKEEPALIVE", infos.tcpkeepalive ? 1 : 0);
					current.hostManager.setConfigIntRangeValues(name, "PORTS", infos.minport, infos.maxport);
					status = 0;
				} else {
					status = 9;
				}
			} else {
				status = 2;
			}
		}
		return status;
	}
}
