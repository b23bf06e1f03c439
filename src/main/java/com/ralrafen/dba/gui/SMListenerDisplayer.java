/*
 * Drives the Server Manager listener screen: a single shared instance, built lazily by init(),
 * receives the events of the screen's buttons, check boxes, combo box, tabs, popup menus and the
 * add/edit control dialog, and routes each one to a static refresh or edit routine. All of these
 * routines work on static state: the tree object being shown (current), the tab last selected, the
 * operation control list last loaded into the table, and a Swing timer that redraws the audit log.
 * init() must run before setCurrent(), and setCurrent() must run before any refresh, since the
 * refreshes dereference current and the timer. Adding, editing and removing controls opens the
 * service dialog, reads its OK flag and fields, calls current.smManager, then rebuilds the general
 * panel and control table.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.listener.OperationControl;
import com.ralrafen.dba.listener.OperationControlObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

final class SMListenerDisplayer implements TableDisplayerI, ActionListener, ComponentListener, ChangeListener, DocumentListener {

	/**
	 * Single shared listener instance created on the first init() call and registered on every
	 * widget of the screen.
	 */
	static SMListenerDisplayer displayer;

	/**
	 * Controls as last loaded by refreshControlTable(); table row i shows element i, so a selected
	 * row index maps straight onto this array.
	 */
	static OperationControlObject[] opCtrlObjectList = null;

	/**
	 * Tree object whose listener is shown; setCurrent() sets it, and every refresh and edit
	 * routine reads it.
	 */
	static SMListenerTreeObject current;

	/**
	 * Tab to show for current; setCurrent() restores it from the tree object and stateChanged()
	 * records each tab switch.
	 */
	static Component selectedTabPane;

	static boolean isLocal;

	/**
	 * Created once by setCurrent() with this displayer as listener; each tick reaches
	 * actionPerformed() and redraws the audit log.
	 */
	static javax.swing.Timer auditLogTimer;

	/**
	 * Converted to milliseconds when the timer is built: 5 gives a 5000 ms delay between ticks.
	 */
	static int refreshInterval = 5;  // Audit Log refresh interval in seconds.

	/**
	 * Popup menu for the tree node; static getPopupMenu() returns it with no per-row enabling.
	 */
	static JPopupMenu treeMenu;

	static JMenuItem pingTreeItem;

	static JMenuItem refreshTreeItem;

	static JPopupMenu menu;

	/**
	 * Kept so actionPerformedFromMenuItem() can match event sources by identity and so the toolbar
	 * buttons can reuse the same handlers.
	 */
	static JMenuItem refreshItem, addControlItem, updateControlItem, deleteControlItem;


	/**
	 * Set by the dialog's OK and Cancel buttons and read by the add and edit routines right after
	 * showSMServiceDialog() returns; they clear it first so an earlier answer is never reused.
	 */
	static boolean smServiceDialogOK;


	/**
	 * Only the first call builds and wires the displayer; later calls return the same instance. It
	 * also listens on the audit panel's parent, grandparent and great-grandparent, so hiding or
	 * showing any of those containers reaches componentHidden() or componentShown() and can stop
	 * or start the audit timer. The auto-scroll box is ticked before its listener is added, so
	 * that setup raises no event here.
	 */
	public static SMListenerDisplayer init() {
		if (displayer == null) {
			displayer = new SMListenerDisplayer();
			EMSmListenerPanel.smListenerAuditPanel.addComponentListener(displayer);
			EMSmListenerPanel.smListenerAuditPanel.getParent().addComponentListener(displayer);
			EMSmListenerPanel.smListenerAuditPanel.getParent().getParent().addComponentListener(displayer);
			EMSmListenerPanel.smListenerAuditPanel.getParent().getParent().getParent().addComponentListener(displayer);
			EMSmListenerPanel.smListenerTabbedPane.addChangeListener(displayer);
			EMSmListenerPanel.smListenerShowHideTreeButton.addActionListener(displayer);
			EMSmListenerPanel.smListenerRefreshButton.addActionListener(displayer);
			EMSmListenerPanel.smListenerPingButton.addActionListener(displayer);
			EMSmListenerPanel.smListenerNewServiceControlButton.addActionListener(displayer);
			EMSmListenerPanel.smListenerUpdateServiceControlButton.addActionListener(displayer);
			EMSmListenerPanel.smListenerDeleteServiceControlButton.addActionListener(displayer);
			EMSmListenerPanel.smListenerOffControlCheckBox.addActionListener(displayer);
			EMSmListenerPanel.smListenerOnControlCheckBox.addActionListener(displayer);
			EMSmListenerPanel.smListenerAuditHistoryComboBox.addActionListener(displayer);
			EMSmListenerPanel.smListenerAuditAutoScrollCheckBox.setSelected(true);
			EMSmListenerPanel.smListenerAuditAutoScrollCheckBox.addActionListener(displayer);

			// Add listeners to the SM Service dialog box.
			EnterpriseManagerFrame.smServiceNoLoginCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.smServiceLoginCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.smServiceOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.smServiceCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.smServiceHostTextField.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.smServiceLoginTextField.getDocument().addDocumentListener(displayer);

			selectedTabPane = null;

			// Make Server Manager tree popup menu.
			treeMenu = new JPopupMenu();
			JMenuItem pingMenuItem = new JMenuItem("Ping");
			pingMenuItem.addActionListener(displayer);
			treeMenu.add(pingMenuItem);
			pingTreeItem = pingMenuItem;

			JMenuItem refreshTreeMenuItem = new JMenuItem("Refresh");
			refreshTreeMenuItem.addActionListener(displayer);
			treeMenu.add(refreshTreeMenuItem);
			refreshTreeItem = refreshTreeMenuItem;

			// Make Service Operations Control popup menu.
			menu = new JPopupMenu();
			JMenuItem addControlMenuItem = new JMenuItem("Add Control...");
			addControlMenuItem.addActionListener(displayer);
			menu.add(addControlMenuItem);
			addControlItem = addControlMenuItem;
			JMenuItem editControlMenuItem = new JMenuItem("Edit Control...");
			editControlMenuItem.addActionListener(displayer);
			menu.add(editControlMenuItem);
			updateControlItem = editControlMenuItem;
			menu.addSeparator();
			JMenuItem deleteControlMenuItem = new JMenuItem("Delete Control");
			deleteControlMenuItem.addActionListener(displayer);
			menu.add(deleteControlMenuItem);
			deleteControlItem = deleteControlMenuItem;
			menu.addSeparator();
			JMenuItem refreshMenuItem = new JMenuItem("Refresh");
			refreshMenuItem.addActionListener(displayer);
			menu.add(refreshMenuItem);
			refreshItem = refreshMenuItem;
		}
		return displayer;
	}


	/**
	 * Runs the save-and-restore step only when the object changes: it records whether the general
	 * tab was on screen for the old object, then reuses the new object's saved tab and auto-scroll
	 * choice. A null argument that differs from current fails on the logAutoScroll read. The timer
	 * is stopped rather than rebuilt on later calls; refreshTabPane() starts it again only for the
	 * audit tab.
	 */
	public static void setCurrent(SMListenerTreeObject smListenerTobj) {
		if (current != smListenerTobj) {
			if (current != null) {
				current.isGeneralPanelShown = (selectedTabPane == EMSmListenerPanel.smListenerGeneralPanel);
			}
			current = smListenerTobj;

			EMSmListenerPanel.smListenerAuditAutoScrollCheckBox.setSelected(current.logAutoScroll);

			if (current.isGeneralPanelShown) {
				selectedTabPane = EMSmListenerPanel.smListenerGeneralPanel;
			}
			else {
				selectedTabPane = EMSmListenerPanel.smListenerAuditPanel;
			}

			isLocal = current.isLocal();
		}

		// Covers the first call with an object equal to current, for example null to null, where
		// no tab was chosen yet; the general tab is the default.
		if (selectedTabPane == null) {
			selectedTabPane = EMSmListenerPanel.smListenerGeneralPanel;
		}

		if (auditLogTimer != null) {
			auditLogTimer.stop();
		}
		else {
			// Timer delay is refreshInterval*1000, so 5 seconds gives 5000 ms; it is created
			// stopped and first starts in refreshSMListenerAuditPanel() or componentShown().
			auditLogTimer = new javax.swing.Timer(refreshInterval*1000, displayer);
		}

		EnterpriseManagerFrame.showSelectedPaneAndTab(EnterpriseManagerPanel.smListenerPanel, selectedTabPane);
		refreshTabPane(selectedTabPane);
	}


	public static JPopupMenu getPopupMenu() {
		return treeMenu;
	}


	/**
	 * Enables the control table's popup entries for the clicked row and returns null when controls
	 * are off or the user is neither operation control administrator nor manager, so no menu
	 * appears. Row -1 means the click hit no row: only Add stays enabled and the table selection
	 * is cleared. Edit and Delete stay disabled for an administrator's entry or the user's own
	 * host/login entry, matching the refusals in updateOperationControl() and
	 * deleteOperationControl().
	 */
	public JPopupMenu getPopupMenu(int row) {
		addControlItem.setEnabled(false);
		updateControlItem.setEnabled(false);
		deleteControlItem.setEnabled(false);

		if (EMSmListenerPanel.smListenerOnControlCheckBox.isSelected() && (current.isOperationControlAdministrator() || current.isOperationControlManager())) {
			addControlItem.setEnabled(true);
			if (row != -1) {
				// Row indexes opCtrlObjectList directly; this holds because refreshControlTable()
				// adds table rows in the same order as that array.
				if (OperationControl.isAdministrator(opCtrlObjectList[row]) || OperationControl.isEqualTo(opCtrlObjectList[row], current.getHostname(), current.getLogin())) {
					updateControlItem.setEnabled(false);
					deleteControlItem.setEnabled(false);
				}
				else {
					updateControlItem.setEnabled(true);
					deleteControlItem.setEnabled(true);
				}
			}
			else {
				updateControlItem.setEnabled(false);
				deleteControlItem.setEnabled(false);
				EMSmListenerPanel.smListenerControlTable.clearSelection();
			}
			return menu;
		}
		else { // Only admin/manager invokes control ops.
			return null;
		}
	}


	/**
	 * Splits events by source type; JButton, JMenuItem, JComboBox and JCheckBox are separate Swing
	 * classes, so no source matches two branches, and the timer falls through to the last test.
	 */
	public void actionPerformed(ActionEvent e) {
		Object target = e.getSource();

		if (target instanceof JButton)
			actionPerformedFromButton(target);
		else if (target instanceof JMenuItem)
			actionPerformedFromMenuItem(target);
		else if (target instanceof JComboBox)
			actionPerformedFromComboBox(target);
		else if (target instanceof JCheckBox)
			actionPerformedFromCheckBox(target);
		else if (target == auditLogTimer) {
			// Timer ticks redraw the log only while the audit tab is selected, so the timer can
			// keep running after a tab switch without touching the general panel.
			if (EMSmListenerPanel.smListenerTabbedPane.getSelectedComponent() == EMSmListenerPanel.smListenerAuditPanel)
				refreshSMListenerAuditPanel();
		}
	}


	/**
	 * Toolbar buttons pass the matching menu item to actionPerformedFromMenuItem(), so a button
	 * and its popup entry run the same code. Tree show/hide and the dialog's OK/Cancel are handled
	 * here directly.
	 */
	void actionPerformedFromButton(Object target) {
		if (target == EMSmListenerPanel.smListenerShowHideTreeButton)
			EnterpriseManagerFrame.showHideTree();

		else if (target == EMSmListenerPanel.smListenerRefreshButton) {
			actionPerformedFromMenuItem(refreshTreeItem);
		}

		else if (target == EMSmListenerPanel.smListenerPingButton) {
			actionPerformedFromMenuItem(pingTreeItem);
		}

		else if (target == EMSmListenerPanel.smListenerNewServiceControlButton) {
			actionPerformedFromMenuItem(addControlItem);
		}

		else if (target == EMSmListenerPanel.smListenerUpdateServiceControlButton) {
			actionPerformedFromMenuItem(updateControlItem);
		}

		else if (target == EMSmListenerPanel.smListenerDeleteServiceControlButton) {
			actionPerformedFromMenuItem(deleteControlItem);
		}

		else if (target == EnterpriseManagerFrame.smServiceOKButton) {
			// Records the answer before the dialog is hidden, so the caller of
			// showSMServiceDialog() sees true only after an OK press.
			smServiceDialogOK = true;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.smServiceDialog);
		}

		else if (target == EnterpriseManagerFrame.smServiceCancelButton) {
			smServiceDialogOK = false;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.smServiceDialog);
		}
	}


	/**
	 * Runs the action for a menu item, whether the event came from the popup menus or from a
	 * toolbar button that passed that item.
	 */
	void actionPerformedFromMenuItem(Object target) {
		if (target == pingTreeItem) {
			pingServerManager();
		}

		else if (target == refreshTreeItem) {
			refreshSMListenerGeneralPanel();
		}

		else if (target == refreshItem) { // This action, initiated from the popup menu, acts upon the control table only: Refresh.
			refreshControlTable();
		}

		else if (target == addControlItem) { // This action, initiated from the popup menu, acts upon the control table only: Add.
			addNewOperationControl();
		}

		else if (target == updateControlItem) { // This action, initiated from the popup menu, acts upon the control table only: Update.
			// getSelectedRow() returns -1 when no row is selected; the update and delete routines
			// treat -1 as "no row" and show a hint.
			updateOperationControl(EMSmListenerPanel.smListenerControlTable.getSelectedRow());
		}

		else if (target == deleteControlItem) { // This action, initiated from the popup menu, acts upon the control table only: Delete.
			deleteOperationControl(EMSmListenerPanel.smListenerControlTable.getSelectedRow());
		}
	}


	void actionPerformedFromComboBox(Object target) {
		if (target == EMSmListenerPanel.smListenerAuditHistoryComboBox) {
			// Stores the chosen log on current so later refreshes, including timer ticks, keep
			// showing that log.
			current.currentLogIndex = EMSmListenerPanel.smListenerAuditHistoryComboBox.getSelectedIndex();
			refreshSMListenerAuditPanel();
		}
	}


	void actionPerformedFromCheckBox(Object target) {
		// Choosing "no login" clears and locks the login field. The setText("") call fires
		// removeUpdate() on the login document, which disables OK because the login option is no
		// longer selected; the host check after it decides OK again, e.g. host "db1" gives an
		// enabled OK.
		if (target == EnterpriseManagerFrame.smServiceNoLoginCheckBox) {
			EnterpriseManagerFrame.smServiceLoginTextField.setEnabled(false);
			EnterpriseManagerFrame.smServiceLoginTextField.setText("");
			if (EnterpriseManagerFrame.smServiceHostTextField.getText().trim().length() > 0) {
				EnterpriseManagerFrame.smServiceOKButton.setEnabled(true);
			}
			else {
				EnterpriseManagerFrame.smServiceOKButton.setEnabled(false);
			}
		}

		else if (target == EMSmListenerPanel.smListenerAuditAutoScrollCheckBox) {
			current.logAutoScroll = EMSmListenerPanel.smListenerAuditAutoScrollCheckBox.isSelected();
		}

		else if (target == EnterpriseManagerFrame.smServiceLoginCheckBox) {
			EnterpriseManagerFrame.smServiceLoginTextField.setEnabled(true);
			// OK stays disabled until typing a login fires actionForDocumentUpdate() with both
			// host and login non-blank.
			EnterpriseManagerFrame.smServiceOKButton.setEnabled(false);
		}

		else if (target == EMSmListenerPanel.smListenerOffControlCheckBox) {
			// Turning controls off removes every control for the host once the user confirms; if
			// the user declines, the On box is selected again so the shown state does not change.
			if (DlgUtils.ask("Do you really want to disable operation controls on " + current.getHostname() + "?")) {
				current.smManager.removeAllOperationControls();
				refreshControlTable();
			}
			else {
				EMSmListenerPanel.smListenerOnControlCheckBox.setSelected(true);
			}
		}

		else if (target == EMSmListenerPanel.smListenerOnControlCheckBox) {
			// Turning controls on adds one entry for the user's own host and login with the third
			// flag set to true, unlike the dialog paths, which pass false, and the four deny flags
			// cleared.
			OperationControlObject opCtrlObject = OperationControl.getOperationControlObject(current.getHostname(), current.getLogin(), true, false, false, false, false);
			current.smManager.addOperationControl(opCtrlObject);
			refreshControlTable();
		}
	}


	/**
	 * Re-checks whether the dialog's OK button may be enabled whenever the host or login text
	 * changes. Host edits allow OK for a non-blank host with either "no login" chosen or a
	 * non-blank login; login edits need the login option selected plus both values non-blank.
	 * Example: host "db1", login option selected, login "" leaves OK disabled; typing "a" into the
	 * login enables it. Values are trimmed, so "  " counts as empty.
	 */
	void actionForDocumentUpdate(DocumentEvent evt) {
		Document target = evt.getDocument();

		if (target == EnterpriseManagerFrame.smServiceHostTextField.getDocument()) {

			String hostname = EnterpriseManagerFrame.smServiceHostTextField.getText().trim();
			boolean noLogin = EnterpriseManagerFrame.smServiceNoLoginCheckBox.isSelected();
			String loginname = null;
			if (!noLogin) {
				loginname = EnterpriseManagerFrame.smServiceLoginTextField.getText().trim();
			}
			// Either 1. hostname and login name must be present when the login option is selected; 2. or login name is undefined when the no login option is selected.
			if ((hostname.length() > 0) && (noLogin || (!noLogin && loginname.length() > 0))) {
				EnterpriseManagerFrame.smServiceOKButton.setEnabled(true);
			}
			else {
				EnterpriseManagerFrame.smServiceOKButton.setEnabled(false);
			}
		}

		else if (target == EnterpriseManagerFrame.smServiceLoginTextField.getDocument()) {

			String hostname = EnterpriseManagerFrame.smServiceHostTextField.getText().trim();
			String loginname = EnterpriseManagerFrame.smServiceLoginTextField.getText().trim();
			boolean loginFlag = EnterpriseManagerFrame.smServiceLoginCheckBox.isSelected();
			// Both hostname and login name must be present when the login option is selected.
			if ((hostname.length() > 0) && loginFlag && (loginname.length() > 0)) {
				EnterpriseManagerFrame.smServiceOKButton.setEnabled(true);
			}
			else {
				EnterpriseManagerFrame.smServiceOKButton.setEnabled(false);
			}
		}
	}


	/**
	 * Attribute changes, inserts and removals are all treated the same: each one runs the OK
	 * check.
	 */
	public void changedUpdate(DocumentEvent evt) {
		actionForDocumentUpdate(evt);
	}


	public void insertUpdate(DocumentEvent evt) {
		actionForDocumentUpdate(evt);
	}


	public void removeUpdate(DocumentEvent evt) {
		actionForDocumentUpdate(evt);
	}


	/**
	 * Stops the audit timer once the tabbed pane or the audit panel is off screen, whichever
	 * watched container was hidden.
	 */
	public void componentHidden(ComponentEvent e) {
		if (auditLogTimer != null) {
			if (!EMSmListenerPanel.smListenerTabbedPane.isShowing() || !EMSmListenerPanel.smListenerAuditPanel.isShowing())
				auditLogTimer.stop();
		}
	}


	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}


	/**
	 * Restarts the audit timer when a watched container reappears and the audit panel is again on
	 * screen; nothing happens before setCurrent() has created the timer.
	 */
	public void componentShown(ComponentEvent e) {
		if (auditLogTimer != null) {
			if (EMSmListenerPanel.smListenerAuditPanel.isShowing()) {
				if (!auditLogTimer.isRunning()) {
					auditLogTimer.start();
				}
			}
		}
	}


	/**
	 * Records the newly selected tab so setCurrent() can save it for the current object, then
	 * refreshes that tab with a wait cursor; the finally block restores the normal cursor even if
	 * the refresh throws.
	 */
	public void stateChanged(ChangeEvent e) {
		JTabbedPane tabbedPane = (JTabbedPane)e.getSource();
		selectedTabPane = tabbedPane.getSelectedComponent();

		try {
			EnterpriseManagerFrame.displayWaitCursor(EMSmListenerPanel.smListenerTabbedPane);
			refreshTabPane(selectedTabPane);
		}
		finally {
			EnterpriseManagerFrame.displayDefaultCursor(EMSmListenerPanel.smListenerTabbedPane);
		}
	}


	/**
	 * Components other than the general and audit panels are ignored, so no refresh runs for them.
	 */
	static void refreshTabPane(Component component) {
		if (component == EMSmListenerPanel.smListenerGeneralPanel) {
			refreshSMListenerGeneralPanel();
		}
		else if (component == EMSmListenerPanel.smListenerAuditPanel) {
			refreshSMListenerAuditPanel();
		}
	}


	/**
	 * Pings the listener to pick icons and state text, then reloads the control table. The Off box
	 * is selected first as a default; refreshControlTable() selects On instead when any control
	 * exists. Only an operation control administrator may toggle the On/Off pair.
	 */
	static void refreshSMListenerGeneralPanel() {
		if (current.ping()) {  // The server manager is running.
			EMSmListenerPanel.smListenerIconStateLabel.setIcon(EMUiResources.getSmlUpBigIcon());
			EMSmListenerPanel.smListenerTrafficLightLabel.setIcon(EMUiResources.getGreenLightIcon());
		}
		else {
			EMSmListenerPanel.smListenerIconStateLabel.setIcon(EMUiResources.getSmlDownBigIcon());
			EMSmListenerPanel.smListenerTrafficLightLabel.setIcon(EMUiResources.getRedLightIcon());
		}
		String state = current.getFormattedState();
		EMSmListenerPanel.smListenerStateLabel.setText(state);

		EMSmListenerPanel.smListenerOffControlCheckBox.setSelected(true);
		boolean acl = current.isOperationControlAdministrator();
		EMSmListenerPanel.smListenerOffControlCheckBox.setEnabled(acl);
		EMSmListenerPanel.smListenerOnControlCheckBox.setEnabled(acl);

		refreshControlTable();

		EnterpriseManagerFrame.setStatusbarMsg("Listener " + state);
	}


	/**
	 * Disables all three control buttons; setMenubarButtons() then enables the ones the loaded
	 * list and the user's role allow.
	 */
	static void resetMenubarButtons() {
		EMSmListenerPanel.smListenerUpdateServiceControlButton.setEnabled(false);
		EMSmListenerPanel.smListenerDeleteServiceControlButton.setEnabled(false);
		EMSmListenerPanel.smListenerNewServiceControlButton.setEnabled(false);
	}


	/**
	 * New is enabled for an administrator or manager while controls are on; Edit and Delete also
	 * need more than one entry, so a list of 1 leaves them disabled and a list of 2 enables them.
	 * A null list counts as 0.
	 */
	static void setMenubarButtons() {
		int opCtrlObjectCount = (opCtrlObjectList != null) ? opCtrlObjectList.length : 0;
		if (EMSmListenerPanel.smListenerOnControlCheckBox.isSelected() && (current.isOperationControlAdministrator() || current.isOperationControlManager())) {
			EMSmListenerPanel.smListenerNewServiceControlButton.setEnabled(true);
			if (opCtrlObjectCount > 1) {
				EMSmListenerPanel.smListenerUpdateServiceControlButton.setEnabled(true);
				EMSmListenerPanel.smListenerDeleteServiceControlButton.setEnabled(true);
			}
		}
	}


	/**
	 * Rebuilds the table from current.smManager and stores the fetched array in opCtrlObjectList
	 * for later row lookups. On is selected only when the list is non-empty; for an empty or null
	 * list the table is left empty and enabled, and all control buttons stay disabled.
	 */
	static void refreshControlTable() {
		DefaultTableModel tableModel = (DefaultTableModel)EMSmListenerPanel.smListenerControlTable.getModel();
		// setRowCount(0) drops every row in one call before the list is loaded again.
		tableModel.setRowCount(0);  // This is different from the removeRow method.

		// Disable the buttons appropriately before enabling them by setMenubarButtons() later.
		resetMenubarButtons();
		EMSmListenerPanel.smListenerControlTable.setEnabled(true);

		EMSmListenerPanel.smListenerOnControlCheckBox.setSelected(false);

		opCtrlObjectList = current.smManager.getOperationControlList();
		if ((opCtrlObjectList != null) && (opCtrlObjectList.length > 0)) { // We do have atleast one operation control.
			EMSmListenerPanel.smListenerOnControlCheckBox.setSelected(true);

			for (int i = 0; i < opCtrlObjectList.length; i++) {
				// Six columns: host, login, then one "denied"/"authorized" cell each for the
				// operations, database, backup and datafile control categories.
				Object[] row = new Object[6];
				OperationControlObject oco = opCtrlObjectList[i];
				row[0] = oco.connectingHost;
				row[1] = OperationControl.getLoginName(oco);
				row[2] = (OperationControl.isOperationDenied(oco, OperationControl.OPERATIONS_CONTROL)) ? "denied" : "authorized";
				row[3] = (OperationControl.isOperationDenied(oco, OperationControl.DATABASE_OPERATIONS)) ? "denied" : "authorized";
				row[4] = (OperationControl.isOperationDenied(oco, OperationControl.BACKUP_OPERATIONS)) ? "denied" : "authorized";
				row[5] = (OperationControl.isOperationDenied(oco, OperationControl.DATAFILE_OPERATIONS)) ? "denied" : "authorized";
				tableModel.addRow(row);
			}
			setMenubarButtons();
			EMSmListenerPanel.smListenerControlTable.setEnabled((current.isOperationControlAdministrator() || current.isOperationControlManager()));  // Admin/manager controls others.
		}

		EnterpriseManagerFrame.updateTableSize(EMSmListenerPanel.smListenerControlTable);
	}


	/**
	 * Redraws the selected audit log and makes sure the timer is running; the timer must already
	 * exist, which setCurrent() ensures.
	 */
	static void refreshSMListenerAuditPanel() {
		// Disable the buttons appropriately.
		resetMenubarButtons();

		EMSmListenerPanel.smListenerAuditHistoryComboBox.setSelectedIndex(current.currentLogIndex);
		// The auto-scroll choice is read from the box on every redraw, so the current object keeps
		// the last choice and setCurrent() can restore it.
		current.logAutoScroll = EMSmListenerPanel.smListenerAuditAutoScrollCheckBox.isSelected();
		EMSmListenerPanel.smListenerAuditFilenameLabel.setText(current.getAuditLogFilename(current.currentLogIndex));
		String log = current.getAuditLog(current.currentLogIndex);
		// showLogText() receives the saved caret position and returns a new one, which is stored
		// back so the next timer redraw continues from it.
		current.logSetCaretPosition = DBDisplayer.showLogText(EMSmListenerPanel.smListenerAuditHistoryTextArea, log, current.logAutoScroll, current.logSetCaretPosition, "No Server Manager Audit log.");

		if (!auditLogTimer.isRunning()) {
			auditLogTimer.start();
		}

		EnterpriseManagerFrame.setStatusbarMsg("Listener " + current.getFormattedState());
	}


	/**
	 * Compares the running state before and after the ping and redraws the selected tab only when
	 * the state changed; the state text is shown in a dialog either way.
	 */
	void pingServerManager() {
		boolean wasRunning = current.isRunning();
		boolean isRunning = current.ping();
		DlgUtils.info(current.getFormattedState());
		if (isRunning != wasRunning)
			refreshTabPane(selectedTabPane);
	}


	/**
	 * Fills and shows the shared add/edit dialog; callers read smServiceDialogOK and the dialog's
	 * fields after it returns. Each true flag selects the "off" box of its pair, otherwise the
	 * "on" box. Setting the host and login text fires actionForDocumentUpdate(), so the OK state
	 * chosen at the end of this method must come after those setText calls to take effect.
	 */
	static void showSMServiceDialog(
			boolean isEditOp,
			String title,
			String hostname,
			String loginname,
			boolean hasLoginName,
			boolean operationsOff,
			boolean databaseOff,
			boolean backupOff,
			boolean datafileOff
			) {

		// Initialize the dialog
		EnterpriseManagerFrame.smServiceTitleLabel.setText(title);
		EnterpriseManagerFrame.smServiceHostTextField.setText(hostname);
		EnterpriseManagerFrame.smServiceLoginTextField.setText(loginname);

		if (hasLoginName) {
			EnterpriseManagerFrame.smServiceLoginCheckBox.setSelected(true);
		}
		else {
			EnterpriseManagerFrame.smServiceNoLoginCheckBox.setSelected(true);
		}
		// The login field is editable only when a login exists: adding passes hasLoginName false
		// and login null, so it starts locked with "no login" chosen.
		EnterpriseManagerFrame.smServiceLoginTextField.setEnabled(hasLoginName && (loginname != null));

		if (operationsOff)
			EnterpriseManagerFrame.smServiceServicesOffCheckBox.setSelected(true);
		else
			EnterpriseManagerFrame.smServiceServicesOnCheckBox.setSelected(true);

		if (databaseOff)
			EnterpriseManagerFrame.smServiceDatabaseOffCheckBox.setSelected(true);
		else
			EnterpriseManagerFrame.smServiceDatabaseOnCheckBox.setSelected(true);

		if (backupOff)
			EnterpriseManagerFrame.smServiceBackupOffCheckBox.setSelected(true);
		else
			EnterpriseManagerFrame.smServiceBackupOnCheckBox.setSelected(true);

		if (datafileOff)
			EnterpriseManagerFrame.smServiceDataFileOffCheckBox.setSelected(true);
		else
			EnterpriseManagerFrame.smServiceDataFileOnCheckBox.setSelected(true);

		if (isEditOp) {
			EnterpriseManagerFrame.smServiceTitleLabel.setIcon(EMUiResources.getOpCtrlEditIcon());
			// In edit mode host and login are locked, so the values read back after OK are the
			// prefilled ones and only the four operation flags can change.
			EnterpriseManagerFrame.smServiceHostTextField.setEnabled(false);
			EnterpriseManagerFrame.smServiceLoginTextField.setEnabled(false);
			EnterpriseManagerFrame.smServiceLoginCheckBox.setEnabled(false);
			EnterpriseManagerFrame.smServiceNoLoginCheckBox.setEnabled(false);
			EnterpriseManagerFrame.smServiceOKButton.setEnabled(true); // This lets any operation option changes to be saved as is.
		}
		else { // Add operation control.
			EnterpriseManagerFrame.smServiceTitleLabel.setIcon(EMUiResources.getOpCtrlNewIcon());
			EnterpriseManagerFrame.smServiceHostTextField.setEnabled(true);
			EnterpriseManagerFrame.smServiceLoginCheckBox.setEnabled(true);
			EnterpriseManagerFrame.smServiceNoLoginCheckBox.setEnabled(true);
			EnterpriseManagerFrame.smServiceOKButton.setEnabled(false); // Let the hostname and login name be handled appropriately.
		}

		ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.smServiceDialog, ResourceFileManager.windowLocation.RELATIVE);
	}


	/**
	 * Opens the dialog with an empty host, no login and all four categories denied. After OK the
	 * trimmed host, the login (only when the login option is chosen) and the four "off" boxes
	 * build a new control for the server manager, and the general panel is rebuilt so both
	 * opCtrlObjectList and the table show it.
	 */
	static void addNewOperationControl() {
		smServiceDialogOK = false;
		showSMServiceDialog(false, "Add a new Operation Control", "", null, false, true, true, true, true);
		if (smServiceDialogOK) {
			String hostname = EnterpriseManagerFrame.smServiceHostTextField.getText().trim();
			String loginname = null;
			if (EnterpriseManagerFrame.smServiceLoginCheckBox.isSelected()) {
				loginname = EnterpriseManagerFrame.smServiceLoginTextField.getText().trim();
			}
			OperationControlObject opCtrlObject = OperationControl.getOperationControlObject(
					hostname,
					loginname,
					false,
					EnterpriseManagerFrame.smServiceServicesOffCheckBox.isSelected(),
					EnterpriseManagerFrame.smServiceDatabaseOffCheckBox.isSelected(),
					EnterpriseManagerFrame.smServiceBackupOffCheckBox.isSelected(),
					EnterpriseManagerFrame.smServiceDataFileOffCheckBox.isSelected());
			current.smManager.addOperationControl(opCtrlObject);
			try {
				EnterpriseManagerFrame.displayWaitCursor();
				refreshSMListenerGeneralPanel(); // This refreshes both the operation control list object and the table.
			}
			finally {
				EnterpriseManagerFrame.displayDefaultCursor();
			}
		}
	}


	/**
	 * Edits the control at the given table row. It returns quietly when no list is loaded or the
	 * row is out of range, warns for an administrator's entry or the user's own entry, and
	 * otherwise opens the dialog prefilled from that entry. On OK a new object built from the
	 * dialog is passed to updateOperationControl(); host and login are locked, so it names the
	 * same host and login as the selected entry.
	 */
	static void updateOperationControl(int row) {
		smServiceDialogOK = false;
		if (row != -1) {
			if ((opCtrlObjectList == null) || (row >= opCtrlObjectList.length)) {
				return;
			}
			OperationControlObject opCtrlObject = opCtrlObjectList[row];
			if (OperationControl.isAdministrator(opCtrlObject) || OperationControl.isEqualTo(opCtrlObject, current.getHostname(), current.getLogin())) {
				String errMsg = null;
				if (OperationControl.isAdministrator(opCtrlObject)) {
					errMsg = "You can't edit Administrator " + OperationControl.getName(opCtrlObject) + ".";
				}
				else {
					errMsg = "You can't edit yourself.";
				}
				DlgUtils.warn(errMsg);
			}
			else {
				boolean operationsOff = OperationControl.isOperationDenied(opCtrlObject, OperationControl.OPERATIONS_CONTROL);
				boolean databaseOff = OperationControl.isOperationDenied(opCtrlObject, OperationControl.DATABASE_OPERATIONS);
				boolean backupOff = OperationControl.isOperationDenied(opCtrlObject, OperationControl.BACKUP_OPERATIONS);
				boolean datafileOff = OperationControl.isOperationDenied(opCtrlObject, OperationControl.DATAFILE_OPERATIONS);

				// The stored login doubles as the "has login" flag: null gives the "no login"
				// choice, anything else selects the login option.
				showSMServiceDialog(true, "Edit Operation Control", opCtrlObject.connectingHost, opCtrlObject.login, (opCtrlObject.login != null), operationsOff, databaseOff, backupOff, datafileOff);
				if (smServiceDialogOK) {
					String hostname = EnterpriseManagerFrame.smServiceHostTextField.getText().trim();
					String loginname = null;
					if (EnterpriseManagerFrame.smServiceLoginCheckBox.isSelected()) {
						loginname = EnterpriseManagerFrame.smServiceLoginTextField.getText().trim();
					}
					OperationControlObject opCtrlObject2 = OperationControl.getOperationControlObject(
							hostname,
							loginname,
							false,
							EnterpriseManagerFrame.smServiceServicesOffCheckBox.isSelected(),
							EnterpriseManagerFrame.smServiceDatabaseOffCheckBox.isSelected(),
							EnterpriseManagerFrame.smServiceBackupOffCheckBox.isSelected(),
							EnterpriseManagerFrame.smServiceDataFileOffCheckBox.isSelected());
					current.smManager.updateOperationControl(opCtrlObject2);
					try {
						EnterpriseManagerFrame.displayWaitCursor();
						refreshSMListenerGeneralPanel(); // This refreshes both the operation control list object and the table.
					}
					finally {
						EnterpriseManagerFrame.displayDefaultCursor();
					}
				}
			}
		}
		else {
			DlgUtils.info("You need to first select a table row.");
		}
	}


	/**
	 * Removes the control at the given table row after confirmation, with the same administrator
	 * and self refusals as editing. The row is looked up in opCtrlObjectList as loaded by the last
	 * refreshControlTable(); a row past its end does nothing. After removal the general panel is
	 * rebuilt so the list and table drop the entry.
	 */
	static void deleteOperationControl(int row) {
		if (row != -1) {
			if (row < opCtrlObjectList.length) {
				OperationControlObject opCtrlObject = opCtrlObjectList[row];
				if (OperationControl.isAdministrator(opCtrlObject) || OperationControl.isEqualTo(opCtrlObject, current.getHostname(), current.getLogin())) {
					String errMsg = null;
					if (OperationControl.isAdministrator(opCtrlObject)) {
						errMsg = "You can't drop Administrator " + OperationControl.getName(opCtrlObject) + ".";
					}
					else {
						errMsg = "You can't drop yourself.";
					}
					DlgUtils.warn(errMsg);
				}
				else {
					String msg = "Do you really want to remove " + OperationControl.getName(opCtrlObject) + "?";
					if (DlgUtils.ask(msg)) {
						// Delete it from the server manager instance.
						current.smManager.removeOperationControl(opCtrlObject);

						try {
							EnterpriseManagerFrame.displayWaitCursor();
							refreshSMListenerGeneralPanel(); // This refreshes both the operation control list object and the table.
						}
						finally {
							EnterpriseManagerFrame.displayDefaultCursor();
						}
					}
				}
			}
		}
		else {
			DlgUtils.info("You need to first select a table row.");
		}
	}

}
