/*
 * Singleton controller for the Logs pane: it attaches itself as listener to the static widgets of
 * EMLogPanel, shows the server or backup log of the selected DBTreeObject and re-reads the visible
 * tab on each tick of a Swing Timer. init must run once first, then setCurrent, which creates the
 * timer, rebuilds the history combo boxes when the selected object changes, restores that object's
 * saved indices, scroll flags and tab, and loads the tab. Timer ticks, buttons, combos, tab
 * switches and visibility changes all come back through the listener methods to the two refresh
 * methods. Per-object view state lives in DBTreeObject fields, so switching objects and back
 * restores it.
 */
package com.ralrafen.dba.gui;

import javax.swing.Timer;

/**
 * One instance serves as action, component and change listener, so every event source is told
 * apart by comparing the event source with known widgets.
 */
final class LogDisplayer implements
		java.awt.event.ActionListener,
		java.awt.event.ComponentListener,
		javax.swing.event.ChangeListener,
		com.ralrafen.dba.gui.OpDisplayerI {

	/**
	 * Created by the first init call and returned by every later one.
	 */
	static LogDisplayer displayer = null;
	/**
	 * Object whose logs are shown; stays null until setCurrent runs, and the refresh and event
	 * methods dereference it.
	 */
	DBTreeObject current;

	/**
	 * Created in setCurrent with this instance as listener, so its ticks arrive in actionPerformed
	 * as events whose source is the timer.
	 */
	javax.swing.Timer logTimer;
	/**
	 * In seconds; multiplied by 1000 for the Timer, so 10 gives a 10000 ms delay.
	 */
	int refreshInterval;
	/**
	 * Set while setCurrent selects combo entries, so the action events those selections fire
	 * neither overwrite the saved indices nor trigger an extra refresh.
	 */
	boolean ignoreEvt;

	/**
	 * The casts and parent chains below need serverLogPanel to have at least three ancestors, with
	 * its direct parent a JTabbedPane.
	 */
	public static LogDisplayer init() {
		if (displayer == null) {
			displayer = new LogDisplayer();
			displayer.current = null;
			displayer.logTimer = null;
			displayer.refreshInterval = 10; // 10 seconds
			displayer.ignoreEvt = false;

			boolean isLite = com.ralrafen.dba.cmd.MtDBANative.isLite();

			// Listening on the panel and three enclosing levels lets hiding or showing any of them
			// reach componentHidden and componentShown.
			EMLogPanel.serverLogPanel.addComponentListener(displayer);
			EMLogPanel.serverLogPanel.getParent().addComponentListener(
					displayer);
			EMLogPanel.serverLogPanel.getParent().getParent()
					.addComponentListener(displayer);
			EMLogPanel.serverLogPanel.getParent().getParent().getParent()
					.addComponentListener(displayer);

			((javax.swing.JTabbedPane) EMLogPanel.serverLogPanel.getParent())
					.addChangeListener(displayer);

			EMLogPanel.logShowHideTreeButton.addActionListener(displayer);
			EMLogPanel.logRefreshButton.addActionListener(displayer);
			EMLogPanel.logPingButton.addActionListener(displayer);

			EMLogPanel.previousLogButton.addActionListener(displayer);
			EMLogPanel.nextLogButton.addActionListener(displayer);
			EMLogPanel.recycleLogButton.addActionListener(displayer);
			EMLogPanel.serverLogHistoryComboBox.addActionListener(displayer);
			EMLogPanel.backupLogHistoryComboBox.addActionListener(displayer);
			EMLogPanel.serverLogAutoScrollCheckBox.setSelected(true);
			EMLogPanel.serverLogAutoScrollCheckBox.addActionListener(displayer);
			EMLogPanel.backupLogAutoScrollCheckBox.setSelected(true);
			EMLogPanel.backupLogAutoScrollCheckBox.addActionListener(displayer);

			// With the backup tab removed, only the server log can be selected, so timer ticks
			// only refresh that panel.
			if (isLite) {
				EMLogPanel.logTabbedPane.remove(EMLogPanel.backupLogPanel);
			}
		}
		return displayer;
	}

	public String getName() {
		return "Logs";
	}

	public javax.swing.ImageIcon getIcon() {
		return EMUiResources.getLogIcon();
	}

	public void setCurrent(OpTreeObject currentObj) {
		// The timer is stopped during the switch; whichever refresh method runs at the end
		// restarts it.
		if (logTimer != null) {
			logTimer.stop();
		} else {
			logTimer = new Timer(refreshInterval * 1000, displayer);
		}

		DBTreeObject newCurrent = EnterpriseManagerFrame.getCurrentDBTreeObject();
		if (current != newCurrent) {
			// Zeroing both maxima makes the two blocks below run on every object change, so the
			// log counts are fetched again from dbManager.
			newCurrent.maxLogIndex = 0;
			newCurrent.maxBkpIndex = 0;
			current = newCurrent;
			if (current.maxLogIndex == 0) {
				current.maxLogIndex = current.dbManager.getMaxServerLogIndex();
				// Index 0 is "current" and index i is "-i", so combo index equals log index; with
				// maximum 3 the list is current, -1, -2, -3 (size 4), rebuilt only when the size
				// differs.
				if (current.logIdxItems.size() != current.maxLogIndex + 1) {
					current.logIdxItems = new java.util.Vector<>(
							current.maxLogIndex + 1);
					current.logIdxItems.add("current");
					for (int i = 1; i <= current.maxLogIndex; i++) {
						current.logIdxItems.add("-" + i);
					}
				}
				EMLogPanel.serverLogHistoryComboBox
						.setModel(new javax.swing.DefaultComboBoxModel<>(
								current.logIdxItems));
				// If fewer log files exist now than when the index was saved, fall back to the
				// current log.
				if (current.currentLogIndex > current.maxLogIndex) {
					current.currentLogIndex = 0;
				}
			}
			if (current.maxBkpIndex == 0) {
				current.maxBkpIndex = current.dbManager.getMaxBackupLogIndex();
				if (current.bkpIdxItems.size() != current.maxBkpIndex + 1) {
					current.bkpIdxItems = new java.util.Vector<>(
							current.maxBkpIndex + 1);
					current.bkpIdxItems.add("current");
					for (int i = 1; i <= current.maxBkpIndex; i++) {
						current.bkpIdxItems.add("-" + i);
					}
				}
				EMLogPanel.backupLogHistoryComboBox
						.setModel(new javax.swing.DefaultComboBoxModel<>(
								current.bkpIdxItems));
				if (current.currentBkpIndex > current.maxBkpIndex) {
					current.currentBkpIndex = 0;
				}
			}
		}

		// Only the combo selections are suppressed; the caret flags are set so the next display
		// positions the caret again.
		ignoreEvt = true;
		EMLogPanel.serverLogHistoryComboBox
				.setSelectedIndex(current.currentLogIndex);
		EMLogPanel.backupLogHistoryComboBox
				.setSelectedIndex(current.currentBkpIndex);
		ignoreEvt = false;
		EMLogPanel.serverLogAutoScrollCheckBox
				.setSelected(current.logAutoScroll);
		current.logSetCaretPosition = true;
		EMLogPanel.backupLogAutoScrollCheckBox
				.setSelected(current.bkpAutoScroll);
		current.bkpSetCaretPosition = true;

		// Brings the Logs pane forward on the tab last used for this object and loads that tab.
		EnterpriseManagerFrame.showSelectedPaneAndTab(
				EnterpriseManagerPanel.logPanel,
				current.logPanelSelectedTabPane);
		refreshTabPane(current.logPanelSelectedTabPane);
	}

	/**
	 * Stores the checkbox state in the object, fetches the log for the selected index and keeps
	 * the caret flag that showLogText returns for the next call. Starting the timer needs
	 * setCurrent to have created it.
	 */
	void refreshServerLogPanel() {
		EMLogPanel.serverLogFilenameLabel.setText(current.dbManager
				.getLogFilename(current.currentLogIndex));
		current.logAutoScroll = EMLogPanel.serverLogAutoScrollCheckBox
				.isSelected();
		String serverLog = current.dbManager
				.getServerLog(current.currentLogIndex);
		current.logSetCaretPosition = DBDisplayer.showLogText(
				EMLogPanel.serverLogTextArea, serverLog, current.logAutoScroll,
				current.logSetCaretPosition, "No server log.");
		refreshLogButtons();
		if (!logTimer.isRunning()) {
			logTimer.start();
		}
	}

	void refreshBackupLogPanel() {
		EMLogPanel.backupLogFilenameLabel.setText(current.dbManager
				.getBackupFilename(current.currentBkpIndex));
		current.bkpAutoScroll = EMLogPanel.backupLogAutoScrollCheckBox
				.isSelected();
		String backupLog = current.dbManager
				.getBackupLog(current.currentBkpIndex);
		current.bkpSetCaretPosition = DBDisplayer.showLogText(
				EMLogPanel.backupLogTextArea, backupLog, current.bkpAutoScroll,
				current.bkpSetCaretPosition, "No backup log.");
		// Navigation and recycle apply only to the server log, so they are all off on the backup
		// tab.
		disableLogButtons();
		if (!logTimer.isRunning()) {
			logTimer.start();
		}
	}

	/**
	 * Higher index means older file: Previous moves to index+1, Next to index-1. At 0 there is
	 * nothing newer; at the maximum nothing older. With maximum 0 the first branch applies.
	 */
	void refreshLogButtons() {
		if (current.currentLogIndex == 0) {
			EMLogPanel.nextLogButton.setEnabled(false);
			EMLogPanel.previousLogButton.setEnabled(true);
		} else {
			if (current.currentLogIndex == current.maxLogIndex) {
				EMLogPanel.nextLogButton.setEnabled(true);
				EMLogPanel.previousLogButton.setEnabled(false);
			} else {
				EMLogPanel.nextLogButton.setEnabled(true);
				EMLogPanel.previousLogButton.setEnabled(true);
			}
		}
		// Recycling is offered only while the database reports online.
		EMLogPanel.recycleLogButton.setEnabled(current.dbManager.isOnline());

	}

	void disableLogButtons() {
		EMLogPanel.nextLogButton.setEnabled(false);
		EMLogPanel.previousLogButton.setEnabled(false);
		EMLogPanel.recycleLogButton.setEnabled(false);
	}

	// ///////////////////////////////
	// LISTENERS

	//
	// ACTION LISTENER
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		Object src = evt.getSource();
		if (src == logTimer) {
			java.awt.Component comp = EMLogPanel.logTabbedPane
					.getSelectedComponent();
			if (comp == EMLogPanel.serverLogPanel) {
				refreshServerLogPanel();
			} else if (comp == EMLogPanel.backupLogPanel) {
				refreshBackupLogPanel();
			}
		} else if (src == EMLogPanel.serverLogAutoScrollCheckBox) {
			if (!ignoreEvt) {
				current.logAutoScroll = EMLogPanel.serverLogAutoScrollCheckBox
						.isSelected();
			}
		} else if (src == EMLogPanel.backupLogAutoScrollCheckBox) {
			if (!ignoreEvt) {
				current.bkpAutoScroll = EMLogPanel.backupLogAutoScrollCheckBox
						.isSelected();
			}
		} else if (src == EMLogPanel.recycleLogButton) {
			// Selecting index 0 fires the combo's action event, and the combo branch below reloads
			// the server panel.
			if (DlgUtils
					.ask("Do you really want to recycle the server log file now?")) {
				current.dbManager.recycleLog();
				current.currentLogIndex = 0;
				EMLogPanel.serverLogHistoryComboBox
						.setSelectedIndex(current.currentLogIndex);
			}
		} else if (src == EMLogPanel.previousLogButton) {
			// Bounded by maxLogIndex; the combo selection then triggers the reload, as with
			// recycle.
			if (current.currentLogIndex < current.maxLogIndex) {
				current.currentLogIndex++;
				EMLogPanel.serverLogHistoryComboBox
						.setSelectedIndex(current.currentLogIndex);
			}
		} else if (src == EMLogPanel.nextLogButton) {
			if (current.currentLogIndex > 0) {
				current.currentLogIndex--;
				EMLogPanel.serverLogHistoryComboBox
						.setSelectedIndex(current.currentLogIndex);
			}
		} else if (src == EMLogPanel.serverLogHistoryComboBox) {
			// Any selection not made inside setCurrent updates the saved index and reloads the
			// panel.
			if (!ignoreEvt) {
				current.currentLogIndex = EMLogPanel.serverLogHistoryComboBox
						.getSelectedIndex();
				refreshServerLogPanel();
			}
		} else if (src == EMLogPanel.backupLogHistoryComboBox) {
			if (!ignoreEvt) {
				current.currentBkpIndex = EMLogPanel.backupLogHistoryComboBox
						.getSelectedIndex();
				refreshBackupLogPanel();
			}
		} else if (src == EMLogPanel.logShowHideTreeButton) {
			EnterpriseManagerFrame.showHideTree();
		} else if (src == EMLogPanel.logRefreshButton) {
			refreshTabPane(current.logPanelSelectedTabPane);
		} else if (src == EMLogPanel.logPingButton) {
			com.ralrafen.dba.gui.DBDisplayer.pingDB();
		}
	}

	//
	// COMPONENT LISTENERS
	public void componentHidden(java.awt.event.ComponentEvent evt) {
		// logTimer is only created once setCurrent has run
		if (logTimer != null) {
			// Stops only when the whole tabbed pane is off screen, so hiding a single ancestor
			// that leaves it visible keeps refreshing.
			if (EMLogPanel.logTabbedPane.isShowing() == false) {
				logTimer.stop();
			}
		}
	}

	public void componentMoved(java.awt.event.ComponentEvent evt) {
	}

	public void componentResized(java.awt.event.ComponentEvent evt) {
	}

	public void componentShown(java.awt.event.ComponentEvent evt) {
		// logTimer is only created once setCurrent has run
		if (logTimer != null) {
			// Restarts only if one of the two log panels is actually visible.
			if (EMLogPanel.serverLogPanel.isShowing()
					|| EMLogPanel.backupLogPanel.isShowing()) {
				logTimer.start();
			}
		}
	}

	//
	// CHANGE LISTENER
	public void stateChanged(javax.swing.event.ChangeEvent evt) {
		Object src = evt.getSource();
		if (src instanceof javax.swing.JTabbedPane) {
			// The chosen tab is remembered per object so setCurrent can reopen it; the finally
			// block restores the cursor even if loading throws.
			current.logPanelSelectedTabPane = ((javax.swing.JTabbedPane) src)
					.getSelectedComponent();
			try {
				EnterpriseManagerFrame
						.displayWaitCursor(EMLogPanel.logTabbedPane);
				refreshTabPane(current.logPanelSelectedTabPane);
			} finally {
				EnterpriseManagerFrame
						.displayDefaultCursor(EMLogPanel.logTabbedPane);
			}
		}
	}

	/**
	 * Any other component is ignored and nothing is loaded.
	 */
	void refreshTabPane(java.awt.Component comp) {
		if (comp == EMLogPanel.serverLogPanel) {
			refreshServerLogPanel();
		} else if (comp == EMLogPanel.backupLogPanel) {
			refreshBackupLogPanel();
		}
	}

}
