/*
 * Runs the Tasks view of a Swing manager GUI: one shared instance, built lazily by init(), handles
 * events from the tasks panel, the task dialog and the schedule dialog, whose widgets are static
 * fields of EMTasksPanel and EnterpriseManagerFrame. setCurrent switches to a tree node, saves the
 * old node's view state into its info vector and restores the new one's, then refreshes either the
 * scheduled tasks table or the tasks log. While the tabbed pane is showing, a Swing Timer repeats
 * that refresh. Task and log data all go through the node's DBManager. After each dialog's
 * showWindow call, the code reads a flag set by that dialog's OK button, so it acts only if
 * showWindow returns after the dialog has been hidden. Schedule edits work on a duplicate of the
 * task's schedule, which is copied back only on OK.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.cmd.MtDBAException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.listener.ScheduledTask;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

/**
 * A single object serves as the action, change, component and document listener for every
 * registered widget. Each handler picks its branch by comparing the event source with the known
 * static components, so it matches on identity rather than on labels.
 */
final class TasksDisplayer implements TableDisplayerI, OpDisplayerI, ActionListener,
		ChangeListener, ComponentListener, DocumentListener {
	// Scheduler constants
	final static int SCHEDULE_RECURRING_IDX = 0;
	/**
	 * These are item positions in scheduleTypeComboBox: 0 is recurring and 1 is one-time.
	 * showEditScheduleDlg writes them and the combo handler reads them, so they must match the
	 * combo's item order.
	 */
	final static int SCHEDULE_ONE_TIME_IDX = 1;
	// Schedule Units
	final static int SCHEDULE_HR_IDX = 0;
	/**
	 * These are item positions in schedulerRecOccursEveryComboBox. showEditScheduleDlg maps SEC to
	 * 2, MIN to 1 and any other unit to 0.
	 */
	final static int SCHEDULE_MIN_IDX = 1;
	final static int SCHEDULE_SEC_IDX = 2;

	/**
	 * Set once by init() and returned on each later call. It is also the Timer's ActionListener,
	 * so timer ticks arrive in actionPerformed.
	 */
	static TasksDisplayer displayer;
	/**
	 * The tree node being shown. Its info vector holds the saved view state that saveContextInfo
	 * and restoreContextInfo exchange.
	 */
	static OpTreeObject current;
	/**
	 * Taken from current in setCurrent. Every task list, task add, update and delete, and every
	 * log read goes through it.
	 */
	static DBManager dbManager;

	/**
	 * Position in the log history combo. It is passed to getScheduledTasksLog and
	 * getScheduledTasksLogFilename to choose which log to show.
	 */
	static int currentLogIndex;
	/**
	 * Mirrors the auto-scroll checkbox and is passed to DBDisplayer.showLogText on each log
	 * refresh.
	 */
	static boolean logAutoScroll;
	/**
	 * Returned by DBDisplayer.showLogText and passed back to it on the next refresh, so its value
	 * carries over from one log refresh to the next.
	 */
	static boolean logSetCaretPosition;
	/**
	 * The tab to refresh on setCurrent. Per node it is saved only as "is the scheduled tasks tab",
	 * so any other tab comes back as the log tab.
	 */
	static Component selectedTabPane;

	/**
	 * Created on the first setCurrent with refreshInterval*1000 ms, so 7 gives 7000 ms.
	 * refreshInterval is read only at that point, so changing it later does not affect an existing
	 * timer.
	 */
	static Timer tasksTimer;
	static int refreshInterval = 7; // gui refresh interval in seconds
	/**
	 * One popup menu is shared by every component whose id is not -1.
	 */
	static JPopupMenu tasksMenu;
	/**
	 * The menu items are kept so handlers can compare sources by identity. The toolbar Create,
	 * Edit and Delete buttons reuse them as dispatch keys.
	 */
	static JMenuItem createTaskItem;
	static JMenuItem editTaskItem;
	static JMenuItem deleteTaskItem;

	// Local fields for Create/Edit Task dialog
	boolean taskOK;
	/**
	 * The task the dialog is editing. The Scheduler button edits its schedule, and
	 * showEditScheduleDlg replaces that schedule on OK.
	 */
	ScheduledTask currentTask;
	/**
	 * Loaded into the backup slices spinner each time the task dialog opens, before any saved
	 * backup step overrides it.
	 */
	public final Integer DEFAULT_SLICE_CNT = new Integer(1);

	// Local fields for EditSchedule dialog
	boolean schedulerOK;
	/**
	 * True while showEditScheduleDlg loads values into the widgets. Combo setSelectedIndex and
	 * spinner setValue fire events, and this flag makes the schedule-type and spinner handlers
	 * ignore them so half-loaded values are not copied into currentSchedule.
	 */
	boolean listenerOFF;
	/**
	 * The working copy the schedule dialog edits. Every schedule widget handler writes its value
	 * into this object.
	 */
	ScheduledTask.Schedule currentSchedule;

	/**
	 * Lazily builds the single instance and registers it with every widget it handles. The null
	 * check means later calls return the same object without adding listeners twice. It
	 * dereferences the panel, three of its ancestors and all the dialog widgets, so these must
	 * already exist when it runs.
	 */
	public static TasksDisplayer init() {
		if (displayer == null) {
			displayer = new TasksDisplayer();
			// Add listeners
			EMTasksPanel.scheduledTasksPanel.addComponentListener(displayer);
			// Listening on the panel and up to three ancestors means hiding or showing the view at
			// any of these levels reaches componentHidden or componentShown, which stop or start
			// the timer.
			EMTasksPanel.scheduledTasksPanel.getParent().addComponentListener(
					displayer);
			EMTasksPanel.scheduledTasksPanel.getParent().getParent()
					.addComponentListener(displayer);
			EMTasksPanel.scheduledTasksPanel.getParent().getParent()
					.getParent().addComponentListener(displayer);
			// Tab switches reach stateChanged, which records selectedTabPane and refreshes the
			// newly selected tab.
			EMTasksPanel.tasksTabbedPane.addChangeListener(displayer);
			EMTasksPanel.tasksLogHistoryComboBox.addActionListener(displayer);
			EMTasksPanel.tasksLogAutoScrollCheckBox.setSelected(true);
			EMTasksPanel.tasksLogAutoScrollCheckBox.addActionListener(displayer);
			EMTasksPanel.tasksShowHideTreeButton.addActionListener(displayer);
			EMTasksPanel.tasksRefreshButton.addActionListener(displayer);
			EMTasksPanel.tasksPingButton.addActionListener(displayer);
			EMTasksPanel.tasksCreateButton.addActionListener(displayer);
			EMTasksPanel.tasksEditButton.addActionListener(displayer);
			EMTasksPanel.tasksDeleteButton.addActionListener(displayer);
			EnterpriseManagerFrame.taskOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.taskCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.taskSchedulerButton
					.addActionListener(displayer);
			EnterpriseManagerFrame.taskCollectCheckBox
					.addActionListener(displayer);
			EnterpriseManagerFrame.taskCheckpointCheckBox
					.addActionListener(displayer);
			EnterpriseManagerFrame.taskBackupCheckBox
					.addActionListener(displayer);
			EnterpriseManagerFrame.taskLogCheckBox.addActionListener(displayer);
			EnterpriseManagerFrame.taskScriptCheckBox
					.addActionListener(displayer);
			// Typing in the task name or script name field re-runs checkTaskDlg on each insert or
			// remove, so the OK button state follows the text.
			EnterpriseManagerFrame.tasknameText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.taskScriptnameText.getDocument().addDocumentListener(displayer);
			EnterpriseManagerFrame.schedulerOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.schedulerCancelButton.addActionListener(displayer);
			EnterpriseManagerFrame.schedulerOneTimeNowRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.schedulerOneTimeAtRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.schedulerRecOccursOnceRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.schedulerRecOccursEveryRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.schedulerRecEndDateRadioButton.addActionListener(displayer);
			EnterpriseManagerFrame.schedulerRecNoEndDateRadioButton.addActionListener(displayer);
			// JComboBox fires an action event from setSelectedIndex as well as from user clicks,
			// which is why the schedule-type branch checks listenerOFF.
			EnterpriseManagerFrame.scheduleTypeComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.schedulerRecOccursEveryComboBox.addActionListener(displayer);
			// Each spinner change copies its value into currentSchedule in stateChanged, unless
			// listenerOFF is set.
			EnterpriseManagerFrame.schedulerOneTimeDateSpinner.addChangeListener(displayer);
			EnterpriseManagerFrame.schedulerOneTimeTimeSpinner.addChangeListener(displayer);
			EnterpriseManagerFrame.schedulerRecOccursSpinner.addChangeListener(displayer);
			EnterpriseManagerFrame.schedulerRecOccursOnceSpinner.addChangeListener(displayer);
			EnterpriseManagerFrame.schedulerRecOccursEverySpinner.addChangeListener(displayer);
			EnterpriseManagerFrame.schedulerRecOccursEveryStartSpinner.addChangeListener(displayer);
			EnterpriseManagerFrame.schedulerRecOccursEveryEndSpinner.addChangeListener(displayer);
			EnterpriseManagerFrame.schedulerRecStartDateSpinner.addChangeListener(displayer);
			EnterpriseManagerFrame.schedulerRecEndDateSpinner.addChangeListener(displayer);

			// These starting values match the defaults restoreContextInfo uses for a node with no
			// saved info.
			currentLogIndex = 0;
			logAutoScroll = true;
			logSetCaretPosition = true;
			selectedTabPane = EMTasksPanel.scheduledTasksPanel;
			// create popup menu
			tasksMenu = new JPopupMenu();
			JMenuItem defaultMenuItem;
			defaultMenuItem = new JMenuItem("Create task...");
			defaultMenuItem.addActionListener(displayer);
			tasksMenu.add(defaultMenuItem);
			createTaskItem = defaultMenuItem;
			defaultMenuItem = new JMenuItem("Edit task...");
			defaultMenuItem.addActionListener(displayer);
			tasksMenu.add(defaultMenuItem);
			editTaskItem = defaultMenuItem;
			defaultMenuItem = new JMenuItem("Delete task...");
			defaultMenuItem.addActionListener(displayer);
			tasksMenu.add(defaultMenuItem);
			deleteTaskItem = defaultMenuItem;
			// Schedule dialog components
			displayer.initEditScheduleDlg();
		}
		return displayer;
	}

	public String getName() {
		return "Tasks";
	}

	public ImageIcon getIcon() {
		return EMUiResources.getTasksIcon();
	}

	/**
	 * Stops the timer, or creates it on the first call, so no tick can run while the node changes.
	 * The refresh below, through refreshGeneralPanel or refreshTasksLogPanel, restarts it.
	 * newCurrent must not be null, since its dbManager is read.
	 */
	public void setCurrent(OpTreeObject newCurrent) {
		if (tasksTimer != null)
			tasksTimer.stop();
		else
			tasksTimer = new Timer(refreshInterval * 1000, displayer);
		// The outgoing node's state is saved before current is overwritten. Reselecting the same
		// node skips the swap and only refreshes.
		if (current != newCurrent) {
			if (current != null)
				saveContextInfo();
			current = newCurrent;
			dbManager = current.dbManager;
			restoreContextInfo();
		}
		try {
			EnterpriseManagerFrame.displayWaitCursor();
			// Pushes the restored state into the widgets. setSelectedIndex also fires the log
			// combo's action event, which this class handles.
			EMTasksPanel.tasksLogAutoScrollCheckBox.setSelected(logAutoScroll);
			EMTasksPanel.tasksLogHistoryComboBox.setSelectedIndex(currentLogIndex);
			// Update Tabs (sets the displayer for target List)
			refreshTabPane(selectedTabPane);
			EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.tasksPanel);
		} finally {
			EnterpriseManagerFrame.displayDefaultCursor();
		}
	}

	/**
	 * Stores four values at fixed positions: log index, auto-scroll, caret flag, and whether the
	 * scheduled tasks tab was selected. restoreContextInfo reads the same positions, so the two
	 * must keep the same order.
	 */
	void saveContextInfo() {
		java.util.Vector vec = new java.util.Vector();
		vec.add(new Integer(currentLogIndex));
		vec.add(new Boolean(logAutoScroll));
		vec.add(new Boolean(logSetCaretPosition));
		vec.add(new Boolean(selectedTabPane == EMTasksPanel.scheduledTasksPanel));
		current.info = vec;
	}

	/**
	 * A node with null info, such as one never shown before, gets the same defaults init() sets.
	 */
	void restoreContextInfo() {
		if (current.info != null) {
			currentLogIndex = ((Integer) current.info.get(0)).intValue();
			logAutoScroll = ((Boolean) current.info.get(1)).booleanValue();
			logSetCaretPosition = ((Boolean) current.info.get(2)).booleanValue();
			// Only the stored boolean comes back, so true gives the scheduled tasks tab and false
			// gives the log tab.
			if (((Boolean) current.info.get(3)).booleanValue())
				selectedTabPane = EMTasksPanel.scheduledTasksPanel;
			else
				selectedTabPane = EMTasksPanel.tasksLogPanel;
		} else {
			currentLogIndex = 0;
			logAutoScroll = true;
			logSetCaretPosition = true;
			selectedTabPane = EMTasksPanel.scheduledTasksPanel;
		}
	}

	/**
	 * Returns null for id -1 and the shared menu for any other id.
	 */
	public JPopupMenu getPopupMenu(int compId) {
		if (compId != -1)
			return tasksMenu;
		else
			return null;
	}

	/**
	 * Dispatches first by the source's widget class and then by identity in the helper methods.
	 * The timer is not a widget, so it is tested last. A tick refreshes the log if the log tab is
	 * selected, and the tasks table otherwise.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source instanceof JButton) {
			actionPerformedFromButton(source);
		} else if (source instanceof JMenuItem) {
			actionPerformedFromMenuItem(source);
		} else if (source instanceof JCheckBox) {
			actionPerformedFromCheckBox(source);
		} else if (source instanceof JRadioButton) {
			actionPerformedFromRadioButton(source);
		} else if (source instanceof JComboBox) {
			actionPerformedFromComboBox(source);
		} else if (source == tasksTimer) {
			if (EMTasksPanel.tasksTabbedPane.getSelectedComponent() == EMTasksPanel.tasksLogPanel)
				refreshTasksLogPanel();
			else
				refreshTasksTable();
		}
	}

	/**
	 * The toolbar Create, Edit and Delete buttons are routed through the matching menu items, so
	 * both entry points share one code path.
	 */
	public void actionPerformedFromButton(Object source) {
		if (source == EMTasksPanel.tasksShowHideTreeButton) {
			EnterpriseManagerFrame.showHideTree();
		} else if (source == EMTasksPanel.tasksRefreshButton) {
			refreshTasksTable();
		} else if (source == EMTasksPanel.tasksPingButton) {
			DBDisplayer.pingDB();
		} else if (source == EMTasksPanel.tasksCreateButton) {
			actionPerformedFromMenuItem(createTaskItem);
		} else if (source == EMTasksPanel.tasksEditButton) {
			actionPerformedFromMenuItem(editTaskItem);
		} else if (source == EMTasksPanel.tasksDeleteButton) {
			actionPerformedFromMenuItem(deleteTaskItem);
		} else if (source == EnterpriseManagerFrame.taskOKButton) {
			// taskOK is set before the dialog hides. launchCreateTaskDlg reads it once showWindow
			// returns and saves only if it is true. Cancel hides the dialog and leaves the flag
			// false.
			taskOK = true;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.taskDialog);
		} else if (source == EnterpriseManagerFrame.taskCancelButton) {
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.taskDialog);
		} else if (source == EnterpriseManagerFrame.taskSchedulerButton) {
			// The trimmed name is used only in the schedule dialog's title.
			String name = EnterpriseManagerFrame.tasknameText.getText().trim();
			showEditScheduleDlg(name, currentTask);
		} else if (source == EnterpriseManagerFrame.schedulerOKButton) {
			// The dialog closes with schedulerOK set only when validSchedule passes. On failure
			// validSchedule has already shown an error, and the dialog stays open.
			if(validSchedule(currentSchedule)) {
				schedulerOK = true;
				ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.schedulerDialog);
			}
		} else if (source == EnterpriseManagerFrame.schedulerCancelButton) {
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.schedulerDialog);
		}
	}

	/**
	 * Edit and Delete act on the selected table row. No selection gives -1, which editTask and
	 * deleteTask answer with an info message.
	 */
	public void actionPerformedFromMenuItem(Object source) {
		if (source == createTaskItem) {
			createTask();
		} else if (source == editTaskItem) {
			int row = EMTasksPanel.sTasksTable.getSelectedRow();
			editTask(row);
		} else if (source == deleteTaskItem) {
			int row = EMTasksPanel.sTasksTable.getSelectedRow();
			deleteTask(row);
		}
	}

	public void actionPerformedFromComboBox(Object source) {
		if (source == EMTasksPanel.tasksLogHistoryComboBox) {
			// Stores the chosen history position and then reloads the log for it.
			currentLogIndex = EMTasksPanel.tasksLogHistoryComboBox.getSelectedIndex();
			refreshTasksLogPanel();
		} else if (source == EnterpriseManagerFrame.scheduleTypeComboBox) {
			// Ignores events fired while showEditScheduleDlg is loading the combo. The panels are
			// set up there directly.
			if (listenerOFF)
				return;
			// Index 1 means one-time and any other index means recurring. Exactly one of the two
			// panels is enabled.
			boolean oneTime = (SCHEDULE_ONE_TIME_IDX == EnterpriseManagerFrame.scheduleTypeComboBox.getSelectedIndex());
			// Set panels state
			setPanelEnabled(EnterpriseManagerFrame.schedulerOneTimePanel, oneTime);
			setPanelEnabled(EnterpriseManagerFrame.schedulerRecurringPanel, !oneTime);
			// Update schedule
			currentSchedule.type = (oneTime ? ScheduledTask.ScheduleType.ONE_TIME
					: ScheduledTask.ScheduleType.RECURRING);
			// setPanelEnabled enables every child, so setOneTimeEnabled and setRecurringEnabled
			// must run after it to disable the spinners that the radio choices rule out again.
			if (oneTime) {
				EnterpriseManagerFrame.schedulerOneTimeNowRadioButton.setSelected(currentSchedule.oneTimeNow);
				EnterpriseManagerFrame.schedulerOneTimeAtRadioButton.setSelected(!currentSchedule.oneTimeNow);
				setOneTimeEnabled(currentSchedule);
			} else {
				EnterpriseManagerFrame.schedulerRecOccursOnceRadioButton.setSelected(currentSchedule.recurringOnce);
				EnterpriseManagerFrame.schedulerRecOccursEveryRadioButton.setSelected(!currentSchedule.recurringOnce);
				setRecurringEnabled(currentSchedule);
			}
			refreshScheduleDlgDescription(currentSchedule);
		} else if (source == EnterpriseManagerFrame.schedulerRecOccursEveryComboBox) {
			// Maps the selected item text to a unit. Text matching none of the three strings
			// leaves the unit unchanged. This branch has no listenerOFF check, so the
			// setSelectedIndex in showEditScheduleDlg runs it with the unit just loaded.
			String str = (String) EnterpriseManagerFrame.schedulerRecOccursEveryComboBox.getSelectedItem();
			if (str.equals("hours(s)"))
				currentSchedule.recurringIntervalUnit = ScheduledTask.ScheduleUnit.HR;
			else if (str.equals("minute(s)"))
				currentSchedule.recurringIntervalUnit = ScheduledTask.ScheduleUnit.MIN;
			else if (str.equals("second(s)"))
				currentSchedule.recurringIntervalUnit = ScheduledTask.ScheduleUnit.SEC;
			refreshScheduleDlgDescription(currentSchedule);
		}
	}

	void actionPerformedFromCheckBox(Object source) {
		// Any of the five operation checkboxes re-runs checkTaskDlg, which may enable or disable
		// OK and the backup sub-controls.
		if (source == EnterpriseManagerFrame.taskCollectCheckBox
				|| source == EnterpriseManagerFrame.taskCheckpointCheckBox
				|| source == EnterpriseManagerFrame.taskBackupCheckBox
				|| source == EnterpriseManagerFrame.taskLogCheckBox
				|| source == EnterpriseManagerFrame.taskScriptCheckBox) {
			checkTaskDlg();
		} else if (source == EMTasksPanel.tasksLogAutoScrollCheckBox) {
			// Only the flag is stored here. The next log refresh reads the checkbox again and
			// passes it to showLogText.
			logAutoScroll = EMTasksPanel.tasksLogAutoScrollCheckBox.isSelected();
		}
	}

	void actionPerformedFromRadioButton(Object source) {
		if (source == EnterpriseManagerFrame.taskBackupFullRadioButton
				|| source == EnterpriseManagerFrame.taskBackupIncrementRadioButton) {
			// The slice count applies only to incremental backups, so the spinner is enabled only
			// while Incremental is selected.
			boolean incremental = EnterpriseManagerFrame.taskBackupIncrementRadioButton.isSelected();
			EnterpriseManagerFrame.taskBackupSlicesSpinner.setEnabled(incremental);
		} else if (source == EnterpriseManagerFrame.schedulerOneTimeNowRadioButton
				|| source == EnterpriseManagerFrame.schedulerOneTimeAtRadioButton) {
			// Both buttons of a pair share one branch, and the "now" button's state alone decides
			// the field.
			currentSchedule.oneTimeNow = EnterpriseManagerFrame.schedulerOneTimeNowRadioButton.isSelected();
			setOneTimeEnabled(currentSchedule);
			refreshScheduleDlgDescription(currentSchedule);
		} else if (source == EnterpriseManagerFrame.schedulerRecOccursOnceRadioButton
				|| source == EnterpriseManagerFrame.schedulerRecOccursEveryRadioButton) {
			// "Occurs once" chooses the single time spinner. Otherwise the every/start/end group
			// is used, and setRecurringEnabled switches the enabled widgets to match.
			currentSchedule.recurringOnce = EnterpriseManagerFrame.schedulerRecOccursOnceRadioButton.isSelected();
			setRecurringEnabled(currentSchedule);
			refreshScheduleDlgDescription(currentSchedule);
		} else if (source == EnterpriseManagerFrame.schedulerRecEndDateRadioButton
				|| source == EnterpriseManagerFrame.schedulerRecNoEndDateRadioButton) {
			// The end-date spinner is used only when the no-end-date option is off.
			currentSchedule.recurringDurationNoEnd = EnterpriseManagerFrame.schedulerRecNoEndDateRadioButton.isSelected();
			setRecurringEnabled(currentSchedule);
			refreshScheduleDlgDescription(currentSchedule);
		}
	}

	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source instanceof JTabbedPane) {
			// Records the new tab so setCurrent and saveContextInfo can restore it, then refreshes
			// that tab under a wait cursor that is reset in finally.
			selectedTabPane = ((JTabbedPane) e.getSource()).getSelectedComponent();
			try {
				EnterpriseManagerFrame.displayWaitCursor(EMTasksPanel.tasksTabbedPane);
				refreshTabPane(selectedTabPane);
			} finally {
				EnterpriseManagerFrame.displayDefaultCursor(EMTasksPanel.tasksTabbedPane);
			}
		} else {
			// Any non-tab source here is a schedule spinner. The flag stops the setValue calls in
			// showEditScheduleDlg from writing into currentSchedule while it is being loaded.
			if (listenerOFF)
				return;
			if (source == EnterpriseManagerFrame.schedulerOneTimeDateSpinner) {
				// Each spinner branch follows the same pattern: read the model's date or number,
				// store it in the matching currentSchedule field, then redraw the description.
				SpinnerDateModel model = (SpinnerDateModel) EnterpriseManagerFrame.schedulerOneTimeDateSpinner.getModel();
				currentSchedule.oneTimeDate = model.getDate();
				refreshScheduleDlgDescription(currentSchedule);
			} else if (source == EnterpriseManagerFrame.schedulerOneTimeTimeSpinner) {
				SpinnerDateModel model = (SpinnerDateModel) EnterpriseManagerFrame.schedulerOneTimeTimeSpinner.getModel();
				currentSchedule.oneTimeTime = model.getDate();
				refreshScheduleDlgDescription(currentSchedule);
			} else if (source == EnterpriseManagerFrame.schedulerRecOccursSpinner) {
				SpinnerNumberModel model = (SpinnerNumberModel) EnterpriseManagerFrame.schedulerRecOccursSpinner.getModel();
				// The number models are read as int, so the frequency and interval fields receive
				// whole values.
				currentSchedule.recurringFrequency = model.getNumber().intValue();
				refreshScheduleDlgDescription(currentSchedule);
			} else if (source == EnterpriseManagerFrame.schedulerRecOccursOnceSpinner) {
				SpinnerDateModel model = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecOccursOnceSpinner.getModel();
				currentSchedule.recurringOnceTime = model.getDate();
				refreshScheduleDlgDescription(currentSchedule);
			} else if (source == EnterpriseManagerFrame.schedulerRecOccursEverySpinner) {
				SpinnerNumberModel model = (SpinnerNumberModel) EnterpriseManagerFrame.schedulerRecOccursEverySpinner.getModel();
				currentSchedule.recurringInterval = model.getNumber().intValue();
				refreshScheduleDlgDescription(currentSchedule);
			} else if (source == EnterpriseManagerFrame.schedulerRecOccursEveryStartSpinner) {
				SpinnerDateModel model = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecOccursEveryStartSpinner.getModel();
				currentSchedule.recurringStartTime = model.getDate();
				refreshScheduleDlgDescription(currentSchedule);
			} else if (source == EnterpriseManagerFrame.schedulerRecOccursEveryEndSpinner) {
				SpinnerDateModel model = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecOccursEveryEndSpinner.getModel();
				currentSchedule.recurringEndTime = model.getDate();
				refreshScheduleDlgDescription(currentSchedule);
			} else if (source == EnterpriseManagerFrame.schedulerRecStartDateSpinner) {
				SpinnerDateModel model = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecStartDateSpinner.getModel();
				currentSchedule.recurringDurationStartDate = model.getDate();
				refreshScheduleDlgDescription(currentSchedule);
			} else if (source == EnterpriseManagerFrame.schedulerRecEndDateSpinner) {
				SpinnerDateModel model = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecEndDateSpinner.getModel();
				currentSchedule.recurringDurationEndDate = model.getDate();
				refreshScheduleDlgDescription(currentSchedule);
			}
		}
	}

	// Used between tab changes and setCurrent()
	public void refreshTabPane(Component selectedPane) {
		// Makes the tasks panel and the given tab visible first, then refreshes the content. A
		// component that is neither known tab is shown but not refreshed.
		EnterpriseManagerFrame.showSelectedPaneAndTab(EnterpriseManagerPanel.tasksPanel, selectedPane);
		if (selectedPane == EMTasksPanel.scheduledTasksPanel) {
			refreshGeneralPanel();
		} else if (selectedPane == EMTasksPanel.tasksLogPanel) {
			refreshTasksLogPanel();
		}
	}

	public void componentHidden(ComponentEvent e) {
		// tasksTimer is null until the first setCurrent, so the check covers events that arrive
		// earlier. The timer stops only when the tabbed pane is no longer on screen.
		if (tasksTimer != null && !EMTasksPanel.tasksTabbedPane.isShowing())
			tasksTimer.stop();
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
		// Restarts the timer only when it exists, the tabbed pane is visible and it is not already
		// running, so repeated show events do not restart it.
		if (tasksTimer != null && EMTasksPanel.tasksTabbedPane.isShowing() && !tasksTimer.isRunning())
			tasksTimer.start();
	}

    /**
     * Insert, remove and attribute changes all go to one handler, so any edit of a watched field
     * revalidates the dialog.
     */
    public void changedUpdate(DocumentEvent e){actionForDocumentUpdate(e);}
    public void insertUpdate(DocumentEvent e){actionForDocumentUpdate(e);}
    public void removeUpdate(DocumentEvent e){actionForDocumentUpdate(e);}
    public void actionForDocumentUpdate(DocumentEvent e)
    {
        Document doc = e.getDocument();
        // Only the task name and script name documents matter here. Other documents are ignored.
        if((doc == EnterpriseManagerFrame.tasknameText.getDocument()) || (doc == EnterpriseManagerFrame.taskScriptnameText.getDocument())){
            checkTaskDlg();
        }
    }
    
	// ///////////////////////////////////////////////////////////////////////////
	//
	// Utility methods
	//
	// ///////////////////////////////////////////////////////////////////////////
	private void refreshToolbar(boolean rowSelected, boolean hasDB) {
		// Create needs hasDB, meaning the task list could be read. Edit and Delete also need
		// rowSelected, which callers pass as "the table has rows" rather than as an actual
		// selection.
		EMTasksPanel.tasksCreateButton.setEnabled(hasDB);
		EMTasksPanel.tasksEditButton.setEnabled(hasDB && rowSelected);
		EMTasksPanel.tasksDeleteButton.setEnabled(hasDB && rowSelected);
	}

	private void refreshGeneralPanel() {
		// Sets the title for this database, then fills the table. The timer started here must
		// already exist, which holds because setCurrent creates it before calling refreshTabPane.
		EMTasksPanel.sTasksTitleLabel.setText("Scheduled Tasks for "
				+ dbManager.getName());
		refreshTasksTable();
		if (!tasksTimer.isRunning())
			tasksTimer.start();
	}

	private void refreshTasksTable() {
		// A null array means the task list could not be read. The label then says the Server
		// Manager is not running, the large icon gets its false variant, and Create is disabled.
		// An empty array gives "Scheduled tasks: 0".
		ScheduledTask[] sTasks = getScheduledTasks();
		int nbTasks = 0;
		String sTasksLabel = "Scheduled tasks: None";
		boolean renewTaskDlg = true;
		JTable table = EMTasksPanel.sTasksTable;
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		int selectedRow = table.getSelectedRow();
		// Remembers the selected task by name before the rows are cleared, so it can be selected
		// again after the rebuild even if its row moves. For example, a task at row 3 that comes
		// back at row 1 is reselected at row 1. If the name is gone, no row is selected.
		String selectedName = (selectedRow != -1) ? (String) table.getValueAt(selectedRow, 0) : null;
		tableModel.setRowCount(0);
		if (sTasks != null) {
			nbTasks = sTasks.length;
			sTasksLabel = "Scheduled tasks: " + nbTasks;
		} else {
			sTasksLabel = "Scheduled tasks: Server Manager is not running";
			renewTaskDlg = false;
		}
		if (nbTasks > 0) {
			for (int row = 0; row < nbTasks; row++) {
				// Column order is name, enabled, status, last outcome, last run, next run,
				// schedule. Column 0 is read back by editTask, deleteTask and taskNameExists.
				Object[] objects = new Object[7];
				ScheduledTask sTask = sTasks[row];
				objects[0] = sTask.taskName;
				objects[1] = sTask.getEnabled();
				objects[2] = sTask.getStatus();
				objects[3] = sTask.getLastRunOutcome();
				objects[4] = sTask.getLastRunDate();
				objects[5] = sTask.getNextRunDate();
				objects[6] = sTask.getScheduled();
				tableModel.addRow(objects);
				if (selectedName != null && selectedName.equals(sTask.taskName))
					table.setRowSelectionInterval(row, row);
			}
			EnterpriseManagerFrame.updateTableSize(table);
		}
		EMTasksPanel.sTasksLabel.setText(sTasksLabel);
		EMTasksPanel.sTasksTitleLabel.setIcon(EMUiResources.getTasksBigIcon(renewTaskDlg));
		refreshToolbar((nbTasks > 0), renewTaskDlg);
	}

	void createTask() {
		// A new task starts with only the database name. The Checkpoint checkbox is enabled only
		// when isInMemory() is true.
		String dbName = dbManager.getName();
		showCreateTaskDlg(new ScheduledTask(dbName), dbManager.isInMemory());
	}

	void editTask(int row) {
		if (row != -1) {
			// Looks the task up again through dbManager by its column-0 name, so the dialog starts
			// from what dbManager returns rather than from the row's cells.
			String name = (String) EMTasksPanel.sTasksTable.getValueAt(row, 0);
			showEditTaskDlg(getScheduledTask(name), dbManager.isInMemory());
		} else
			DlgUtils.info("You need to first select a table row.");
	}

	void deleteTask(int row) {
		if (row != -1) {
			String name = (String) EMTasksPanel.sTasksTable.getValueAt(row, 0);
			// Deletes only after confirmation. A MtDBAException is shown with the database's
			// qualified name, and the table is refreshed whether or not the delete succeeded.
			if (DlgUtils.ask("Do you really want to delete task " + name + "?")) {
				try {
					deleteScheduledTask(name);
				} catch (MtDBAException mte) {
					DlgUtils.error(mte, dbManager.getQualifiedName());
				}
				refreshTasksTable();
			}
		} else
			DlgUtils.info("You need to first select a table row.");
	}

	void refreshTasksLogPanel() {
		// Create, Edit and Delete are disabled on the log tab by passing false for both flags.
		refreshToolbar(false, false);
		EMTasksPanel.tasksLogHistoryComboBox.setSelectedIndex(currentLogIndex);
		logAutoScroll = EMTasksPanel.tasksLogAutoScrollCheckBox.isSelected();
		String buffer = dbManager.getScheduledTasksLog(currentLogIndex);
		// A null filename is shown as an empty label.
		String filename = dbManager.getScheduledTasksLogFilename(currentLogIndex);
		if (filename == null)
			filename = "";
		EMTasksPanel.tasksLogFilenameLabel.setText(filename);
		// The flag returned here is passed back on the next refresh. The last argument is the text
		// passed for the no-log case.
		logSetCaretPosition = DBDisplayer.showLogText(EMTasksPanel.tasksLogTextArea,
				buffer, logAutoScroll, logSetCaretPosition, "No Server Tasks log.");
		if (!tasksTimer.isRunning())
			tasksTimer.start();
	}

	/**
	 * These wrappers forward to the DBManager of the node most recently passed to setCurrent.
	 */
	ScheduledTask[] getScheduledTasks() {
		return dbManager.getScheduledTasks();
	}

	void addScheduledTask(ScheduledTask st) {
		dbManager.addScheduledTask(st);
	}

	void updateScheduledTask(ScheduledTask st) {
		dbManager.updateScheduledTask(st);
	}

	ScheduledTask getScheduledTask(String name) {
		return dbManager.getScheduledTask(name);
	}

	void deleteScheduledTask(String scheduledTaskName) {
		dbManager.deleteScheduledTask(scheduledTaskName);
	}
	
	public void updateTaskDlgComponentsState(boolean enableOK,boolean enableListComps)
	{
		// OK and the Scheduler button are enabled together. The full/incremental buttons, slices
		// spinner and their labels follow the backup checkbox.
		EnterpriseManagerFrame.taskOKButton.setEnabled(enableOK);
		EnterpriseManagerFrame.taskSchedulerButton.setEnabled(enableOK);
		EnterpriseManagerFrame.taskBackupFullRadioButton.setEnabled(enableListComps);
		EnterpriseManagerFrame.taskBackupIncrementRadioButton.setEnabled(enableListComps);
		EnterpriseManagerFrame.taskBackupInLabel.setEnabled(enableListComps);
		EnterpriseManagerFrame.taskBackupSlicesSpinner.setEnabled(enableListComps);
		EnterpriseManagerFrame.taskBackupSlicesLabel.setEnabled(enableListComps);
	}

	public boolean taskNameExists(String name)
	{
        // Compares names case-insensitively with the rows currently in the table, which reflect
        // the last refresh rather than a new server query. For example, "Backup" matches an
        // existing "backup".
        boolean exists = false;
		DefaultTableModel tableModel = (DefaultTableModel)EMTasksPanel.sTasksTable.getModel();
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			if (name.equalsIgnoreCase(((String) tableModel.getValueAt(row, 0)))) {
				exists = true;
				break;
			}
		}
        return exists;
	}
	
	public void checkTaskDlg()
	{
		// The name field is disabled when an existing task is edited
		boolean isExistingTask=!EnterpriseManagerFrame.tasknameText.isEnabled();
		String taskName=EnterpriseManagerFrame.tasknameText.getText().trim();
		// A new name must be non-empty, start with a letter, and continue with letters, digits,
		// '_' or '-'. For example, "nightly_backup-1" passes and "1job" fails. It must also not
		// match an existing row in any letter case.
		boolean isTaskNameValid=(isExistingTask||(!taskName.isEmpty()&&taskName.matches("\\p{Alpha}[\\p{Alnum}_-]*"))&&!taskNameExists(taskName));
		boolean checkBackup=EnterpriseManagerFrame.taskBackupCheckBox.isSelected();
		// Run Script counts as an operation only when a script name has also been typed.
		boolean atLeastOneOpChecked=(checkBackup
									||EnterpriseManagerFrame.taskCollectCheckBox.isSelected()
									||EnterpriseManagerFrame.taskCheckpointCheckBox.isSelected()
									||EnterpriseManagerFrame.taskLogCheckBox.isSelected()
									||(EnterpriseManagerFrame.taskScriptCheckBox.isSelected()
									 &&!EnterpriseManagerFrame.taskScriptnameText.getText().trim().isEmpty()));
		// OK needs both a valid name and at least one operation. The backup options follow the
		// backup checkbox alone.
		updateTaskDlgComponentsState(isTaskNameValid&&atLeastOneOpChecked,checkBackup);
	}
	
	public void saveTask(ScheduledTask newTask, boolean addTask) {
		// Steps are cleared and rebuilt from the checkboxes, so they are always added in the same
		// fixed order (collect, checkpoint, backup, log, script), whatever order the boxes were
		// ticked in.
		newTask.taskName = EnterpriseManagerFrame.tasknameText.getText().trim();
		newTask.enabled = EnterpriseManagerFrame.taskEnabledCheckBox.isSelected();
		newTask.clearSteps();
		// Version Collect
		if (EnterpriseManagerFrame.taskCollectCheckBox.isSelected())
			newTask.addStep(ScheduledTask.TaskOperation.VERSION_COLLECT);
		// Checkpoint
		if (EnterpriseManagerFrame.taskCheckpointCheckBox.isSelected())
			newTask.addStep(ScheduledTask.TaskOperation.CHECKPOINT);
		// Backup
		if (EnterpriseManagerFrame.taskBackupCheckBox.isSelected()) {
			// Backup arguments are [mode, slice count]. launchCreateTaskDlg reads them back only
			// when there are exactly two, casting both to Integer, so this order and these types
			// must be kept.
			Vector args = new Vector();
			if (EnterpriseManagerFrame.taskBackupFullRadioButton.isSelected())
				args.add(ScheduledTask.BACKUP_FULL);
			else
				args.add(ScheduledTask.BACKUP_INCREMENTAL);
			// The spinner's Number is stored directly. The cast to Integer on reload expects the
			// model to hold Integer values, like DEFAULT_SLICE_CNT.
			args.add(((SpinnerNumberModel) EnterpriseManagerFrame.taskBackupSlicesSpinner.getModel()).getNumber());
			newTask.addStep(ScheduledTask.TaskOperation.BACKUP, args);
		}
		// Log
		if (EnterpriseManagerFrame.taskLogCheckBox.isSelected())
			newTask.addStep(ScheduledTask.TaskOperation.RECYCLE_LOG);
		// Run Script
		if (EnterpriseManagerFrame.taskScriptCheckBox.isSelected()) {
			String scriptName = EnterpriseManagerFrame.taskScriptnameText.getText().trim();
			Vector args = new Vector();
			args.add(scriptName);
			newTask.addStep(ScheduledTask.TaskOperation.RUN_SCRIPT, args);
		}
		// addTask picks add for a new task and update for an existing one. The table is then
		// refreshed to show the result.
		if (addTask)
			addScheduledTask(newTask);
		else
			updateScheduledTask(newTask);
		refreshTasksTable();
	}

	public void launchCreateTaskDlg(String title, // Create or Edit Title
			ScheduledTask newTask, boolean enableChkptCb, // Checkpoint
															// Checkbox Enabled
			boolean addTask) // add vs. update
	{
		String tooltip = "Script located in: "
				+ MtDBANative.getMatisseTaskScriptDefaultDir();
		// The Scheduler button uses currentTask, so it is set before the dialog opens.
		currentTask = newTask;
		// Initializes text fields
		EnterpriseManagerFrame.taskDialog.setTitle(title);
		EnterpriseManagerFrame.taskTitleLabel.setText("Schedule tasks for "
				+ newTask.dbName);
		EnterpriseManagerFrame.tasknameText.setText(newTask.taskName);
		// The name field is editable only when creating. checkTaskDlg treats a disabled name field
		// as meaning an existing task is being edited.
		EnterpriseManagerFrame.tasknameText.setEnabled(addTask);
		EnterpriseManagerFrame.taskEnabledCheckBox.setSelected(newTask.enabled);
		// Parse Task
		EnterpriseManagerFrame.taskCollectCheckBox.setSelected(false);
		EnterpriseManagerFrame.taskCheckpointCheckBox.setSelected(false);
		EnterpriseManagerFrame.taskLogCheckBox.setSelected(false);
		EnterpriseManagerFrame.taskScriptCheckBox.setSelected(false);
		EnterpriseManagerFrame.taskScriptCheckBox.setToolTipText(tooltip);
		EnterpriseManagerFrame.taskScriptnameText.setText("");
		EnterpriseManagerFrame.taskScriptnameText.setToolTipText(tooltip);
		EnterpriseManagerFrame.taskBackupCheckBox.setSelected(false);
		EnterpriseManagerFrame.taskBackupFullRadioButton.setSelected(true);
		EnterpriseManagerFrame.taskBackupIncrementRadioButton.setSelected(false);
		SpinnerNumberModel slices = (SpinnerNumberModel) EnterpriseManagerFrame.taskBackupSlicesSpinner.getModel();
		slices.setValue(DEFAULT_SLICE_CNT);
		// Force no edit of field
		((JSpinner.DefaultEditor) EnterpriseManagerFrame.taskBackupSlicesSpinner.getEditor()).getTextField().setEditable(false);
		// Parse for specific tasks
		for (ScheduledTask.Task t : newTask.steps) {
			if (t.operation == ScheduledTask.TaskOperation.VERSION_COLLECT)
				EnterpriseManagerFrame.taskCollectCheckBox.setSelected(true);
			else if (t.operation == ScheduledTask.TaskOperation.CHECKPOINT)
				EnterpriseManagerFrame.taskCheckpointCheckBox.setSelected(true);
			else if (t.operation == ScheduledTask.TaskOperation.RECYCLE_LOG)
				EnterpriseManagerFrame.taskLogCheckBox.setSelected(true);
			else if (t.operation == ScheduledTask.TaskOperation.RUN_SCRIPT) {
				EnterpriseManagerFrame.taskScriptCheckBox.setSelected(true);
				// The script name is taken from the first argument if there is one. Otherwise the
				// field stays empty.
				if (t.arguments.size() > 0) {
					String scriptName = (String) t.arguments.get(0);
					EnterpriseManagerFrame.taskScriptnameText.setText(scriptName);
				}
			} else if (t.operation == ScheduledTask.TaskOperation.BACKUP) {
				EnterpriseManagerFrame.taskBackupCheckBox.setSelected(true);
				// A backup step without exactly two arguments keeps the defaults: Full, with 1
				// slice. Any mode other than BACKUP_INCREMENTAL leaves Full selected.
				if (t.arguments.size() == 2) {
					Integer backupMode = (Integer) t.arguments.get(0);
					Integer sliceCnt = (Integer) t.arguments.get(1);
					if (backupMode.intValue() == ScheduledTask.BACKUP_INCREMENTAL.intValue())
						EnterpriseManagerFrame.taskBackupIncrementRadioButton.setSelected(true);
					slices.setValue(sliceCnt);
				}
			}
		}
		// Update scheduler text area
		EnterpriseManagerFrame.taskScheduleTextArea.setText(newTask.schedule.formatToString());
		// The enableChkptCb flag enables the Checkpoint box. The other controls stay as set above.
		EnterpriseManagerFrame.taskCheckpointCheckBox.setEnabled(enableChkptCb);
		// Set OK buttons state
		checkTaskDlg();
		// Display dialog
		taskOK = false;
		EnterpriseManagerFrame.taskDialog.pack();
		ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.taskDialog, ResourceFileManager.windowLocation.CENTER);
		// Set task if OK button
		if (taskOK)
			saveTask(newTask, addTask);
	}

	public void showCreateTaskDlg(ScheduledTask newTask, boolean enableChkptCb) {
		// Opens the dialog in create mode: editable name, and add on OK.
		launchCreateTaskDlg("Create Task", newTask, enableChkptCb, true);
	}

	public void showEditTaskDlg(ScheduledTask newTask, boolean enableChkptCb) {
		// Opens the dialog in edit mode: locked name, and update on OK.
		launchCreateTaskDlg("Edit Task", newTask, enableChkptCb, false);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Schedules Dialog Methods
	// ///////////////////////////////////////////////////////////////////////////
	void setPanelEnabled(JPanel panel, boolean b)
	{
		// Recurses into nested JPanels and sets other components directly, then the panel itself.
		// Children of containers that are not JPanels are not visited.
		Component[] comp=panel.getComponents();
		for(int i=0;i<comp.length;i++)
		{
			if(comp[i] instanceof JPanel) setPanelEnabled((JPanel)comp[i],b);
			else comp[i].setEnabled(b);
		}
		panel.setEnabled(b);
	}

	// Sets state of components for OneTime Schedule
	// "Set time at" components must be enabled only if "One time at" is on 
	void setOneTimeEnabled(ScheduledTask.Schedule schedule)
	{
		// With "now" selected, both the date and the time spinners are disabled.
		EnterpriseManagerFrame.schedulerOneTimeDateSpinner.setEnabled(!schedule.oneTimeNow);
		EnterpriseManagerFrame.schedulerOneTimeTimeSpinner.setEnabled(!schedule.oneTimeNow);
	}

	// Sets state of components for Recurring schedule
	// Duration end date must be enabled only if "End Date" is on 
	void setRecurringEnabled(ScheduledTask.Schedule schedule)
	{
		// The single-time spinner and the every/start/end group are enabled as opposites,
		// following recurringOnce.
		EnterpriseManagerFrame.schedulerRecOccursOnceSpinner.setEnabled(schedule.recurringOnce);
		EnterpriseManagerFrame.schedulerRecOccursEverySpinner.setEnabled(!schedule.recurringOnce);
		EnterpriseManagerFrame.schedulerRecOccursEveryComboBox.setEnabled(!schedule.recurringOnce);
		EnterpriseManagerFrame.schedulerRecOccursEveryStartSpinner.setEnabled(!schedule.recurringOnce);
		EnterpriseManagerFrame.schedulerRecOccursEveryEndSpinner.setEnabled(!schedule.recurringOnce);
		EnterpriseManagerFrame.schedulerRecEndDateSpinner.setEnabled(!schedule.recurringDurationNoEnd);
	}

	// Update the textarea
	public void refreshScheduleDlgDescription(ScheduledTask.Schedule schedule)
	{
		// Called after every schedule edit, so the text always reflects currentSchedule.
		EnterpriseManagerFrame.schedulerDescriptionTextArea.setText(schedule.formatToString());
	}
	
	// Checks time/date dependencies
	public boolean validSchedule(ScheduledTask.Schedule schedule){
		// Checks run whenever recurringOnce is false, whatever the schedule type. Because after()
		// is strict, equal times pass, while a start of 18:00 with an end of 08:00 fails. The
		// else-if shows at most one error, and the date pair is checked only when an end date is
		// in use.
		boolean ok=true;
		if (!schedule.recurringOnce) {
			if (schedule.recurringStartTime.after(schedule.recurringEndTime)){
				DlgUtils.error(EnterpriseManagerFrame.schedulerDialog, "Ending time must be greater than Starting time.");
				ok=false;
			}
			else if(!schedule.recurringDurationNoEnd && schedule.recurringDurationStartDate.after(schedule.recurringDurationEndDate)){
				DlgUtils.error(EnterpriseManagerFrame.schedulerDialog, "Duration End date must be greater than Start date.");
				ok=false;
			}
		}
		return ok;
	}

	// Initialize the schedule dialog
	public void initEditScheduleDlg()
	{
		JSpinner spinner;
		JSpinner.DateEditor editor;
		// Set default dynamic content
		// One-time panel
		spinner = EnterpriseManagerFrame.schedulerOneTimeDateSpinner;
		// Each date spinner gets a DateEditor with a date or time pattern and a read-only text
		// field, so values change only through the arrows.
		editor = new JSpinner.DateEditor(spinner, "yyyy-MM-dd");
		editor.getTextField().setEditable(false);
		EnterpriseManagerFrame.schedulerOneTimeDateSpinner.setEditor(editor);
		spinner = EnterpriseManagerFrame.schedulerOneTimeTimeSpinner;
		editor = new JSpinner.DateEditor(spinner, "HH:mm:ss");
		editor.getTextField().setEditable(false);
		EnterpriseManagerFrame.schedulerOneTimeTimeSpinner.setEditor(editor);
		// Recurring panel
		((JSpinner.DefaultEditor) EnterpriseManagerFrame.schedulerRecOccursSpinner.getEditor()).getTextField().setEditable(false);
		spinner = EnterpriseManagerFrame.schedulerRecOccursOnceSpinner;
		editor = new JSpinner.DateEditor(spinner, "HH:mm:ss");
		editor.getTextField().setEditable(false);
		EnterpriseManagerFrame.schedulerRecOccursOnceSpinner.setEditor(editor);
		((JSpinner.DefaultEditor) EnterpriseManagerFrame.schedulerRecOccursEverySpinner.getEditor()).getTextField().setEditable(false);
		EnterpriseManagerFrame.schedulerRecOccursEverySpinner.setEnabled(true);
		spinner = EnterpriseManagerFrame.schedulerRecOccursEveryStartSpinner;
		editor = new JSpinner.DateEditor(spinner, "HH:mm:ss");
		editor.getTextField().setEditable(false);
		EnterpriseManagerFrame.schedulerRecOccursEveryStartSpinner.setEditor(editor);
		spinner = EnterpriseManagerFrame.schedulerRecOccursEveryEndSpinner;
		editor = new JSpinner.DateEditor(spinner, "HH:mm:ss");
		editor.getTextField().setEditable(false);
		EnterpriseManagerFrame.schedulerRecOccursEveryEndSpinner.setEditor(editor);
		spinner = EnterpriseManagerFrame.schedulerRecStartDateSpinner;
		editor = new JSpinner.DateEditor(spinner, "yyyy-MM-dd");
		editor.getTextField().setEditable(false);
		EnterpriseManagerFrame.schedulerRecStartDateSpinner.setEditor(editor);
		spinner = EnterpriseManagerFrame.schedulerRecEndDateSpinner;
		editor = new JSpinner.DateEditor(spinner, "yyyy-MM-dd");
		editor.getTextField().setEditable(false);
		EnterpriseManagerFrame.schedulerRecEndDateSpinner.setEditor(editor);
	}

	public void showEditScheduleDlg(String taskName, ScheduledTask task)
	{
		// Edits a duplicate so that Cancel leaves task.schedule untouched. currentSchedule points
		// at the copy for all the widget handlers.
		ScheduledTask.Schedule schedule=task.schedule.duplicate();
		currentSchedule=schedule;
		// Suppresses the handlers while the widgets are loaded below. The flag is cleared before
		// the description refresh.
		listenerOFF = true;
		// Initialize the dialog
		EnterpriseManagerFrame.schedulerTitleLabel.setText("Create schedule for "+ taskName);
		// Set schedule type
		boolean oneTimeType = (schedule.type == ScheduledTask.ScheduleType.ONE_TIME);
		// The action event this fires returns early because listenerOFF is set, so the panels are
		// enabled explicitly on the next lines.
		if (oneTimeType)
			EnterpriseManagerFrame.scheduleTypeComboBox.setSelectedIndex(SCHEDULE_ONE_TIME_IDX);
		else
			EnterpriseManagerFrame.scheduleTypeComboBox.setSelectedIndex(SCHEDULE_RECURRING_IDX);
		// Set enable/disable states
		setPanelEnabled(EnterpriseManagerFrame.schedulerOneTimePanel,oneTimeType);
		setPanelEnabled(EnterpriseManagerFrame.schedulerRecurringPanel,!oneTimeType);
		EnterpriseManagerFrame.schedulerOneTimeNowRadioButton.setSelected(schedule.oneTimeNow);
		EnterpriseManagerFrame.schedulerOneTimeAtRadioButton.setSelected(!schedule.oneTimeNow);
		// Only the active panel's dependent spinners are adjusted, because the inactive panel has
		// just been disabled as a whole.
		if (oneTimeType)
			setOneTimeEnabled(schedule);
		// Update components values
		SpinnerDateModel dateModel;
		SpinnerNumberModel numberModel;
		dateModel = (SpinnerDateModel) EnterpriseManagerFrame.schedulerOneTimeDateSpinner.getModel();
		dateModel.setValue(schedule.oneTimeDate);
		dateModel = (SpinnerDateModel) EnterpriseManagerFrame.schedulerOneTimeTimeSpinner.getModel();
		dateModel.setValue(schedule.oneTimeTime);
		numberModel = (SpinnerNumberModel) EnterpriseManagerFrame.schedulerRecOccursSpinner.getModel();
		numberModel.setValue(new Integer(schedule.recurringFrequency));
		dateModel = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecOccursOnceSpinner.getModel();
		dateModel.setValue(schedule.recurringOnceTime);
		numberModel = (SpinnerNumberModel) EnterpriseManagerFrame.schedulerRecOccursEverySpinner.getModel();
		numberModel.setValue(new Integer(schedule.recurringInterval));
		// SEC selects index 2 and MIN selects index 1. Any other unit, including HR, selects index
		// 0.
		if (schedule.recurringIntervalUnit == ScheduledTask.ScheduleUnit.SEC)
			EnterpriseManagerFrame.schedulerRecOccursEveryComboBox
					.setSelectedIndex(SCHEDULE_SEC_IDX);
		else if (schedule.recurringIntervalUnit == ScheduledTask.ScheduleUnit.MIN)
			EnterpriseManagerFrame.schedulerRecOccursEveryComboBox
					.setSelectedIndex(SCHEDULE_MIN_IDX);
		else
			EnterpriseManagerFrame.schedulerRecOccursEveryComboBox
					.setSelectedIndex(SCHEDULE_HR_IDX);
		dateModel = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecOccursEveryStartSpinner.getModel();
		dateModel.setValue(schedule.recurringStartTime);
		dateModel = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecOccursEveryEndSpinner.getModel();
		dateModel.setValue(schedule.recurringEndTime);
		dateModel = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecStartDateSpinner.getModel();
		dateModel.setValue(schedule.recurringDurationStartDate);
		dateModel = (SpinnerDateModel) EnterpriseManagerFrame.schedulerRecEndDateSpinner.getModel();
		dateModel.setValue(schedule.recurringDurationEndDate);
		EnterpriseManagerFrame.schedulerRecEndDateRadioButton.setSelected(!schedule.recurringDurationNoEnd);
		EnterpriseManagerFrame.schedulerRecNoEndDateRadioButton.setSelected(schedule.recurringDurationNoEnd);
		EnterpriseManagerFrame.schedulerRecOccursOnceRadioButton.setSelected(schedule.recurringOnce);
		EnterpriseManagerFrame.schedulerRecOccursEveryRadioButton.setSelected(!schedule.recurringOnce);
		if (!oneTimeType)
			setRecurringEnabled(schedule);
		// Activate listeners
		listenerOFF = false;
		// Update description
		refreshScheduleDlgDescription(schedule);
		// Display dialog
		schedulerOK = false;
		// schedulerOK was cleared just before this and is set only by an OK that passes
		// validSchedule. The dialog is placed relative to the task dialog.
		EnterpriseManagerFrame.schedulerDialog.pack();
		ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.schedulerDialog,EnterpriseManagerFrame.taskDialog,ResourceFileManager.windowLocation.RELATIVE);
		// Update outside if needed
		if(schedulerOK){
			// The edited copy replaces the task's schedule, and the task dialog's text is updated.
			// It reaches dbManager only through saveTask, when the task dialog is confirmed.
			task.schedule=currentSchedule;
			EnterpriseManagerFrame.taskScheduleTextArea.setText(task.schedule.formatToString());
		}
	}
}
