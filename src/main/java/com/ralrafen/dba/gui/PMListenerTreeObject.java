package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Port Monitor tree node.
 */

final class PMListenerTreeObject extends DefaultMutableTreeNode implements EnterpriseManagerTreeObject {

  /** Serialization version UID. */
  private static final long serialVersionUID = 204447557202244404L;

  /* Listener state. */
  boolean isRunning;

  /* An interface to the Port Monitor manager. */
  PMListenerManagerI pmManager;

  // Log
  int currentLogIndex;
  /**
   * Per-node log view state, kept across switches between nodes.
   */
  boolean logAutoScroll;
  boolean logSetCaretPosition;

  // UI
  boolean isGeneralPanelShown;

  /** Construction helper. */
  public PMListenerTreeObject(PMListenerManagerI pm) {
    super();
    pmManager = pm;
    // Exact match with "running"; getState must not return null.
    isRunning = pmManager.getState().compareTo(PMListenerManagerI.PM_RUNNING) == 0;
    currentLogIndex = 0;
    logAutoScroll = true;
    logSetCaretPosition = true;
    isGeneralPanelShown = true;
    // Makes sure the shared displayer and its listeners exist before the node is first selected.
    PMListenerDisplayer.init();
  }

  /**
   * Returns the login name to be displayed in the Manager Frame status bar.
   *
   * @return the login name to be displayed in the Manager Frame status bar.
   */
  public String getStatusbarLoginName() {
    return pmManager.getLoginName();
  }

  /**
   * Returns the name of the node, displayed in the EM Tree.
   *
   * @return the name of the node, displayed in the EM Tree.
   */
  public String getName() {
    return "Port Monitor " + pmManager.getName();
  }

  /**
   * Returns the icon of the node, displayed in the EM Tree.
   *
   * @return the icon of the node, displayed in the EM Tree.
   */
  public ImageIcon getIcon(boolean expanded) {
    if (isRunning) {
      return EMUiResources.getPmRunningIcon();
    }
    return EMUiResources.getPmDeadIcon();
  }

  /**
   * Returns the popup menu (or null) on the node, selected in the EM Tree.
   *
   * @return the popup menu (or null) on the node, selected in the EM Tree.
   */
  public JPopupMenu getPopupMenu() {
    return PMListenerDisplayer.getPopupMenu();
  }

  /**
   * Performs action when a node is selected in the EM Tree. Initializes and displays the defined
   * info panel.
   */
  public void select() {
    try {
      EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
      // setCurrent sets the status message itself; only the login is set here.
      PMListenerDisplayer.setCurrent(this);
      EnterpriseManagerFrame.setStatusbarLogin(getStatusbarLoginName());
    } finally {
      EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
    }
  }

    public String getTransport() {
    return pmManager.getTransport();
  }

  public String getAddr() {
    return pmManager.getAddr();
  }

  /**
   * Reports the cached flag without contacting the monitor. Only ping and refresh update it.
   */
  public String getState() {
    if (isRunning) {
      return PMListenerManagerI.PM_RUNNING;
    }
    return PMListenerManagerI.PM_STOPPED;
  }

  public boolean ping() {
      isRunning = pmManager.ping().compareTo(PMListenerManagerI.PM_RUNNING) == 0;
    return isRunning;
  }

  public boolean isRunning() {
    return isRunning;
  }

  public String getFormattedState() {
    StringBuilder sb = new StringBuilder(getName());
    sb.append(" is "); //$NON-NLS-1$
    sb.append(getState());
    return sb.toString();
  }

  public String getRegisteredDatabaseList() {
    String ret = pmManager.getRegisteredDatabaseList();
    if (ret != null) {
      // Puts one database per line, e.g. "db1:db2" becomes "db1\ndb2". A null list stays null.
      return ret.replace(':', '\n');
    }
    return null;
  }

  public void refresh() {
      boolean oldState = isRunning;
      boolean newState = pmManager.ping().compareTo(PMListenerManagerI.PM_RUNNING) == 0;
    // The tree is notified only when the state flips, so the icon is redrawn without needless
    // events.
    if (newState != oldState) {
      isRunning = newState;
      EnterpriseManagerFrame.nodeChanged(this);
    }
  }

  public String getLogFilename(int index) {
    return pmManager.getLogFilename(index);
  }

  public String getLog(int index) {
    return pmManager.getLog(index);
  }

}
