/*
 * Tree node for a server manager listener under a host. It keeps a cached running flag from its
 * SMListenerManagerI, which getIcon, getState and isRunning read without querying the manager.
 * That flag is set at construction and updated again only by refresh, which notifies the frame
 * just when the value flips, and by ping. Permission checks pass the parent host's name and login
 * to the manager, and audit log calls are forwarded unchanged.
 */
package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

final class SMListenerTreeObject 
extends DefaultMutableTreeNode
implements EnterpriseManagerTreeObject {
  private static final long serialVersionUID = -4107244506678120702L;
  static final String SML_RUNNING = "running";
  static final String SML_STOPPED = "stopped";
  
  /**
   * Cached running state, refreshed only by the constructor, refresh and ping.
   */
  private boolean isRunning;
  SMListenerManagerI smManager;
  int currentLogIndex;
  boolean logAutoScroll;
  boolean logSetCaretPosition;
  boolean isGeneralPanelShown;

  public SMListenerTreeObject(SMListenerManagerI smManager) {
    this.smManager = smManager;

    isRunning = this.smManager.isRunning();

    currentLogIndex = 0;
    logAutoScroll = true;
    logSetCaretPosition = true;

    isGeneralPanelShown = true;

    // Make sure that the displayer is loaded.
    SMListenerDisplayer.init();
  }

  public String getStatusbarLoginName() {
    return smManager.getLoginName();
  }

  public String getName() {
    return "Server Manager " + smManager.getName();
  }

  public ImageIcon getIcon(boolean isSelected) {
    if (isRunning) {
      return EMUiResources.getSmlUpIcon();
    } else {
      return EMUiResources.getSmlDownIcon(); // down icon ...
    }
  }

  public JPopupMenu getPopupMenu() {
    return SMListenerDisplayer.getPopupMenu();
  }

  public void select() {
    try {
      // Wait cursor on the left tree; the finally block restores it even if setCurrent throws.
      EnterpriseManagerFrame.displayWaitCursor(
          EnterpriseManagerFrame.getFrame().getLeftTree());

      SMListenerDisplayer.setCurrent(this);

      EnterpriseManagerFrame.setStatusbarLogin(getStatusbarLoginName());

    } finally {
      EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
    }
  }

  public void refresh() {
    boolean newIsRunning = smManager.isRunning();
    // The frame is told about the node only when the flag actually flips, so an unchanged state
    // triggers no nodeChanged call.
    if (newIsRunning != isRunning) {
      isRunning = newIsRunning;
      EnterpriseManagerFrame.nodeChanged(this);
    }
  }

  public String getHostname() {
    // Assumes the node's parent is a HostTreeObject; getLogin relies on the same parent.
    return ((HostTreeObject)getParent()).getName();
  }


  public String getLogin() {
    return ((HostTreeObject)getParent()).getLoginName();
  }

    public boolean ping() {
    // Unlike refresh, this updates the cache without calling nodeChanged.
    isRunning = smManager.isRunning();
    return isRunning;
  }

  public boolean isRunning() {
    return isRunning;
  }


  String getState() {
    if (isRunning) {
      return SML_RUNNING;
    } else {
      return SML_STOPPED;      
    }
  }

  /**
   * Example: a manager named X that is running gives "Server Manager X is running".
   */
  public String getFormattedState() {
    StringBuilder sb = new StringBuilder(getName());
    sb.append(" is ");
    sb.append(getState());
    return sb.toString();    
  }

  public boolean isLocal() {
    return smManager.isLocal();
  }

  public boolean isOperationControlAdministrator() {
    // Each permission check asks the manager about the parent host's name and login pair.
    return smManager.isOperationControlAdministrator(getHostname(), getLogin());
  }

  public boolean isOperationControlManager() {
    return smManager.isOperationControlManager(getHostname(), getLogin());
  }

  public boolean isDatabaseOperationManager() {
    return smManager.isDatabaseOperationManager(getHostname(), getLogin());
  }

  public boolean isBackupOperationManager() {
    return smManager.isBackupOperationManager(getHostname(), getLogin());
  }

  public boolean isDatafileOperationManager() {
    return smManager.isDatafileOperationManager(getHostname(), getLogin());
  }

  public String getAuditLogFilename(int yesterday) {
    // yesterday follows the manager's convention: 0 for today, -X for X days earlier.
    return smManager.getAuditLogFilename(yesterday);
  }

  public String getAuditLog(int yesterday) {
    return smManager.getAuditLog(yesterday);
  }
} // Fin de la classe SMListenerTreeObject.
