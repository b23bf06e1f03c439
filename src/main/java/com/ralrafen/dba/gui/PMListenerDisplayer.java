/*
 * Drives the Port Monitor panel from static state shared by every listener node. `init` creates
 * one displayer, registers it on the panel's tab pane, buttons, history combo box, auto-scroll
 * check box and the log panel's container chain, and builds the Ping/Refresh popup menu.
 * `setCurrent` must follow `init`: it switches the current node, saving and restoring each node's
 * chosen tab, creates the log timer and queues `run` to refresh the selected tab. The timer
 * refreshes the log every `refreshInterval` seconds. `componentShown`/`componentHidden` and
 * `refreshPMListenerLogPanel` start and stop it so that the log is polled only while it is
 * visible.
 */
package com.ralrafen.dba.gui;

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
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Specific class to display Port Monitor stuff.
 */

final class PMListenerDisplayer implements ActionListener, ComponentListener, ChangeListener,
    Runnable {

  static PMListenerDisplayer displayer;
  static PMListenerTreeObject current;
  static Component selectedTabPane;
  static Timer logTimer;
  /**
   * In seconds; this is read once, when the timer is created, giving a 5000 ms delay.
   */
  static int refreshInterval = 5;
  static JPopupMenu menu;
  static JMenuItem pingItem;
  static JMenuItem refreshItem;

  /** Initialization. */
  public static PMListenerDisplayer init() {
    // The displayer is created only once, so listeners are registered once; later calls return the
    // same instance.
    if (displayer == null) {
      displayer = new PMListenerDisplayer();

      // To check whether we are seen to call stop()/start()
      EMPmListenerPanel.pmListenerLogPanel.addComponentListener(displayer);
      // Listening on the log panel and three of its ancestors lets a show or hide at any of those
      // levels reach `componentShown`/`componentHidden`, which start and stop the timer.
      EMPmListenerPanel.pmListenerLogPanel.getParent()
          .addComponentListener(displayer);
      EMPmListenerPanel.pmListenerLogPanel.getParent()
          .getParent()
          .addComponentListener(displayer);
      EMPmListenerPanel.pmListenerLogPanel.getParent()
          .getParent()
          .getParent()
          .addComponentListener(displayer);

      EMPmListenerPanel.pmListenerTabbedPane.addChangeListener(displayer);

      EMPmListenerPanel.pmListenerShowHideTreeButton.addActionListener(displayer);
      EMPmListenerPanel.pmListenerRefreshButton.addActionListener(displayer);
      EMPmListenerPanel.pmListenerPingButton.addActionListener(displayer);

      EMPmListenerPanel.pmListenerLogHistoryComboBox.addActionListener(displayer);
      EMPmListenerPanel.pmListenerLogAutoScrollCheckBox.setSelected(true);
      EMPmListenerPanel.pmListenerLogAutoScrollCheckBox.addActionListener(displayer);

      menu = new JPopupMenu();
      JMenuItem pingItem = new JMenuItem("Ping"); //$NON-NLS-1$
      pingItem.addActionListener(displayer);
      menu.add(pingItem);
      // The local items shadow the static fields and are stored here so that
      // `actionPerformedFromMenuItem` can match event sources by identity.
      PMListenerDisplayer.pingItem = pingItem;
      JMenuItem refreshItem = new JMenuItem("Refresh"); //$NON-NLS-1$
      refreshItem.addActionListener(displayer);
      menu.add(refreshItem);
      PMListenerDisplayer.refreshItem = refreshItem;
    }
    return displayer;
  }

  /** Sets the current Port Monitor node. */
  public static void setCurrent(PMListenerTreeObject pmlistener) {
    // Only on a change of node: the outgoing node remembers whether its General tab was selected,
    // and the incoming node's auto-scroll flag and tab are restored. Passing the same node skips
    // this but still refreshes.
    if (current != pmlistener) {
      if (current != null) {
        current.isGeneralPanelShown = (selectedTabPane == EMPmListenerPanel.pmListenerGeneralPanel);
      }
      current = pmlistener;
      EMPmListenerPanel.pmListenerLogAutoScrollCheckBox.setSelected(current.logAutoScroll);

      if (current.isGeneralPanelShown) {
        selectedTabPane = EMPmListenerPanel.pmListenerGeneralPanel;
      } else {
        selectedTabPane = EMPmListenerPanel.pmListenerLogPanel;
      }
    }
    if (selectedTabPane == null) {
      selectedTabPane = EMPmListenerPanel.pmListenerGeneralPanel;
    }

    if (logTimer != null) {
      // Stopping the timer on each selection ensures the previous node's log is no longer polled.
      // `refreshPMListenerLogPanel` or `componentShown` restarts it when the log tab is visible.
      logTimer.stop(); // might be restarted by the ComponentShown event
    } else {
      logTimer = new Timer(refreshInterval * 1000, displayer);
    }

    EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.pmListenerPanel);

    // The selected tab is refreshed by run(), queued on the event thread, so selection returns at once.
    SwingUtilities.invokeLater(init());
  }

  /** Gets the popup <code>JMenu</code> on a node selected (by a right mouse button click). */
  public static JPopupMenu getPopupMenu() {
    return menu;
  }

  /** Refreshes the tabPane. */
  public void run() {
    try {
      /* Pops up the Wait cursor */
      EnterpriseManagerFrame.displayWaitCursor(EMPmListenerPanel.pmListenerTabbedPane);
      refreshTabPane(selectedTabPane);
    } finally {
      EnterpriseManagerFrame.displayDefaultCursor(EMPmListenerPanel.pmListenerTabbedPane);
    }
  }

  /** Forwards the action to suitable functions. */
  public void actionPerformed(ActionEvent evt) {
    // Dispatches by source type; the log timer refreshes the log. Sources of any other type are ignored.
    Object src = evt.getSource();
    // The timer is checked by identity first, since it is not one of the component types tested
    // below.
    if (src == logTimer) {
      refreshPMListenerLogPanel();
    } else if (src instanceof JMenuItem) {
      actionPerformedFromMenuItem(src);
      } else if (src instanceof JComboBox) {
        actionPerformedFromComboBox(src);
        } else if (src instanceof JButton) {
          actionPerformedFromButton(src);
          } else if (src instanceof JCheckBox) {
            actionPerformedFromCheckBox(src);
          }
    }

        void actionPerformedFromButton(Object object) {
          if (object == EMPmListenerPanel.pmListenerPingButton) {
            // The buttons reuse the popup-menu handlers, so a button and its menu item behave the
            // same.
            actionPerformedFromMenuItem(pingItem);
            } else if (object == EMPmListenerPanel.pmListenerRefreshButton) {
              actionPerformedFromMenuItem(refreshItem);
              } else if (object == EMPmListenerPanel.pmListenerShowHideTreeButton) {
                EnterpriseManagerFrame.showHideTree();
                } else if (object instanceof JCheckBox) {
                  actionPerformedFromCheckBox(object);
                }
          }

  void actionPerformedFromMenuItem(Object src) {
    if (src == refreshItem) {
      // Refresh runs on its own thread.
      new Thread(this).start();
      } else if (src == pingItem) {
        // Unlike Refresh, ping runs synchronously on the calling thread and shows a dialog.
        pingPortmon();
      }
  }

  void actionPerformedFromCheckBox(Object src) {
    if (src == EMPmListenerPanel.pmListenerLogAutoScrollCheckBox) {
      // The flag is kept per node so that `setCurrent` can restore it when the user returns to
      // this listener.
      current.logAutoScroll = EMPmListenerPanel.pmListenerLogAutoScrollCheckBox.isSelected();
    }
  }

  /** Forwards the action to suitable functions. */
  void actionPerformedFromComboBox(Object src) {
    if (src == EMPmListenerPanel.pmListenerLogHistoryComboBox) {
      // The chosen history index is stored in the node; the log refresh then reads it back to pick
      // the file name and text.
      current.currentLogIndex = EMPmListenerPanel.pmListenerLogHistoryComboBox.getSelectedIndex();
      refreshPMListenerLogPanel();
    }
  }

  /** Checks whether we are seen to call stop()/start(). */
  public void componentHidden(ComponentEvent evt) {
    if (logTimer != null) {
      // The timer stops when either the tabbed pane or the log tab is not showing, for example
      // when the General tab is visible.
      if (!EMPmListenerPanel.pmListenerTabbedPane.isShowing()
          || !EMPmListenerPanel.pmListenerLogPanel.isShowing()) {
        logTimer.stop();
        }
      }
  }

  /** unused */
  public void componentMoved(ComponentEvent evt) {
  }

  /** unused */
  public void componentResized(ComponentEvent evt) {
  }

  /** Checks whether we are seen to call stop()/start(). */
  public void componentShown(ComponentEvent evt) {
    if (logTimer != null) {
      // The timer restarts only when the log tab itself is visible, so showing the General tab
      // leaves polling off.
      if (EMPmListenerPanel.pmListenerLogPanel.isShowing()) {
        if (!logTimer.isRunning()) {
          logTimer.start();
          }
        }
      }
  }

  public void stateChanged(ChangeEvent e) {
    // The new tab is recorded so that `run` and a later `setCurrent` refresh the same tab, and it
    // is refreshed at once on the calling thread.
    selectedTabPane = ((JTabbedPane) e.getSource()).getSelectedComponent();
    try {
      /* Pops up the Wait cursor */
      EnterpriseManagerFrame.displayWaitCursor(EMPmListenerPanel.pmListenerTabbedPane);
      refreshTabPane(selectedTabPane);
    } finally {
      EnterpriseManagerFrame.displayDefaultCursor(EMPmListenerPanel.pmListenerTabbedPane);
    }
  }

  /** Pops up the tabPane. */
  public static void refreshTabPane(Component selectedTabPane) {
    EnterpriseManagerFrame.showSelectedPaneAndTab(EnterpriseManagerPanel.pmListenerPanel,
        selectedTabPane);
    // Tabs other than General and Log are only brought to front, without a data refresh.
    if (selectedTabPane == EMPmListenerPanel.pmListenerGeneralPanel) {
      refreshPMListenerGeneralPanel();
      } else if (selectedTabPane == EMPmListenerPanel.pmListenerLogPanel) {
        refreshPMListenerLogPanel();
      }
  }

  /** Refreshes the Port Monitor General panel */
  public static void refreshPMListenerGeneralPanel() {
    // `ping` queries the manager and updates the node's running flag, so `getFormattedState` below
    // reports the fresh state.
    if (current.ping()) {
      EMPmListenerPanel.pmListenerIconStateLabel.setIcon(EMUiResources.getPmRunningBigIcon());
      EMPmListenerPanel.pmListenerTrafficLightLabel.setIcon(EMUiResources.getGreenLightIcon());
    } else {
      EMPmListenerPanel.pmListenerIconStateLabel.setIcon(EMUiResources.getPmDeadBigIcon());
      EMPmListenerPanel.pmListenerTrafficLightLabel.setIcon(EMUiResources.getRedLightIcon());
    }
    String stateTextLabel = current.getFormattedState();
    EMPmListenerPanel.pmListenerStateLabel.setText(stateTextLabel);
    EMPmListenerPanel.pmListenerTransportTextLabel.setText(current.getTransport());
    EMPmListenerPanel.pmListenerAddressTextLabel.setText(current.getAddr());
    EMPmListenerPanel.pmListenerRegisteredDBTextArea.setText(current.getRegisteredDatabaseList());

    EnterpriseManagerFrame.setStatusbarMsg("Listener " + stateTextLabel);
  }

  void pingPortmon() {
    try {
      /* Pops up the Wait cursor */
      EnterpriseManagerFrame.displayWaitCursor();
      // The state is read before pinging, so the General panel is redrawn only when ping flips it;
      // the dialog is shown either way.
      boolean oldState = current.isRunning();
      boolean newState = current.ping();
      DlgUtils.info(current.getFormattedState());
      if (newState != oldState) {
        refreshPMListenerGeneralPanel();
      }
    } finally {
      EnterpriseManagerFrame.displayDefaultCursor();
    }
  }

  /** Refreshes the Port Monitor Log panel */
  static void refreshPMListenerLogPanel() {
    EMPmListenerPanel.pmListenerLogHistoryComboBox.setSelectedIndex(current.currentLogIndex);
    current.logAutoScroll = EMPmListenerPanel.pmListenerLogAutoScrollCheckBox.isSelected();
    EMPmListenerPanel.pmListenerLogFilenameLabel
        .setText(current.getLogFilename(current.currentLogIndex));
    String logText = current.getLog(current.currentLogIndex);
    // `showLogText` returns the caret flag to keep for the next refresh, and it is stored back in
    // the node.
    current.logSetCaretPosition = DBDisplayer.showLogText(
        EMPmListenerPanel.pmListenerLogHistoryTextArea,
        logText,
        current.logAutoScroll,
        current.logSetCaretPosition,
        "No Port Monitor log."
    );
    // Each log refresh, including each timer tick, ensures the timer is running, so polling
    // continues every `refreshInterval` seconds until `componentHidden` or `setCurrent` stops it.
    // This requires `setCurrent` to have created `logTimer`.
    if (!logTimer.isRunning()) {
      logTimer.start();
    }
    EnterpriseManagerFrame.setStatusbarMsg("Listener " + current.getFormattedState());
  }
}
