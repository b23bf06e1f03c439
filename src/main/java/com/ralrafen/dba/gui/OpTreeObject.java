package com.ralrafen.dba.gui;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree node for displaying possible operations with the connected DB.
 */

class OpTreeObject extends DefaultMutableTreeNode implements EnterpriseManagerTreeObject {

  /** Serialization version UID. */
  private static final long serialVersionUID = -6090750463727281369L;

  /** DBManager to refresh depending on displayer. */
  DBManager dbManager;
  /** Allows to display infor about the node in the GUI. */
  OpDisplayerI displayer;

  Vector<Object> info;

  /**
   * Returns the message to be displayed in the Manager Frame status bar.
   *
   * @return the message to be displayed in the Manager Frame status bar.
   */
  public String getStatusbarMessage() {
    // Requires non-null dbManager and displayer. Produces "Database <qualified name> - <displayer
    // name>".
    StringBuilder sb = new StringBuilder(""); //$NON-NLS-1$
    sb.append("Database "); //$NON-NLS-1$
    sb.append(dbManager.getQualifiedName());
    sb.append(" - "); //$NON-NLS-1$
    sb.append(displayer.getName());
    return sb.toString();
  }

  /**
   * Returns the login name to be displayed in the Manager Frame status bar.
   *
   * @return the login name to be displayed in the Manager Frame status bar.
   */
  public String getStatusbarLoginName() {
    return dbManager.getFormattedLoginName(false);
  }

  /**
   * Returns the name of the node, displayed in the EM Tree.
   *
   * @return the name of the node, displayed in the EM Tree.
   */
  public String getName() {
    // The name comes from the displayer, so toString and the status bar follow it too.
    return displayer.getName();
  }

  /**
   * Returns the icon of the node, displayed in the EM Tree.
   *
   * @return the icon of the node, displayed in the EM Tree.
   */
  public ImageIcon getIcon(boolean expanded) {
    return displayer.getIcon();
  }

  /**
   * Returns the popup menu (or null) on the node, selected in the EM Tree.
   *
   * @return the popup menu (or null) on the node, selected in the EM Tree.
   */
  public JPopupMenu getPopupMenu() {
    // Single operation nodes never show a popup menu.
    return null;
  }

  /**
   * Performs action when a node is selected in the EM Tree. Initializes and displays the defined
   * info panel.
   */
  public void select() {
    try {
      EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
      displayer.setCurrent(this);
      EnterpriseManagerFrame.setStatusbarMsg(getStatusbarMessage());
      EnterpriseManagerFrame.setStatusbarLogin(getStatusbarLoginName());
    } finally {
      // Runs in finally so the default cursor returns even if setCurrent throws.
      EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
    }
  }

  /** Does nothing. */
  public void refresh() {
  }

  /**
   * Construction helper.
   *
   * @param dbManager DBManager of the node
   * @param displayer Displayer of the node
   */
  public OpTreeObject(DBManager dbManager, OpDisplayerI displayer) {
    // Both arguments are needed, since nearly every method dereferences them.
    super();
    this.dbManager = dbManager;
    this.displayer = displayer;
    this.info = null;
  }

  public String toString() {
    return "OpTreeObject - " + getName(); //$NON-NLS-1$
  }

}
