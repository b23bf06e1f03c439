package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree node for displaying possible operations with the connected DB.
 */
final class OpGroupTreeObject extends DefaultMutableTreeNode implements EnterpriseManagerTreeObject {

  /** Serialization version UID. */
  private static final long serialVersionUID = 2976719702621951206L;

  /** DBManager to refresh depending on displayer. */
  DBManager dbManager;
  /** Node name. */
  String name;
  /** Node icon. */
  ImageIcon icon;
  /** Allows to display infor about the node in the GUI. */
  OpGroupDisplayerI displayer;

  /**
   * Returns the message to be displayed in the Manager Frame status bar.
   *
   * @return the message to be displayed in the Manager Frame status bar.
   */
  public String getStatusbarMessage() {
    // The parent must be a DBTreeObject, otherwise the cast throws. The result is the parent's
    // message followed by " - " and this node's name.
    StringBuilder sb = new StringBuilder(""); //$NON-NLS-1$
    sb.append(((DBTreeObject) this.getParent()).getStatusbarMessage());
    sb.append(" - ").append(name); //$NON-NLS-1$
    return sb.toString();
  }

  /**
   * Returns the login name to be displayed in the Manager Frame status bar.
   *
   * @return the login name to be displayed in the Manager Frame status bar.
   */
  public String getStatusbarLoginName() {
    // A group without its own DBManager shows the parent's login instead.
    if (dbManager == null) {
      return ((DBTreeObject) this.getParent()).getStatusbarLoginName();
    }
    return dbManager.getFormattedLoginName(false);
  }

  /**
   * Returns the name of the node, displayed in the EM Tree.
   *
   * @return the name of the node, displayed in the EM Tree.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the icon of the node, displayed in the EM Tree.
   *
   * @return the icon of the node, displayed in the EM Tree.
   */
  public ImageIcon getIcon(boolean expanded) {
    return icon;
  }

  /**
   * Returns the popup menu (or null) on the node, selected in the EM Tree.
   *
   * @return the popup menu (or null) on the node, selected in the EM Tree.
   */
  public JPopupMenu getPopupMenu() {
    // Groups without a displayer offer no popup menu.
    return (displayer != null) ? displayer.getPopupMenu(this) : null;
  }

  /**
   * Performs action when a node is selected in the EM Tree. Initializes and displays the defined
   * info panel.
   */
  public void select() {
    if (displayer != null) {
      try {
        EnterpriseManagerFrame.displayWaitCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
        displayer.setCurrent(this);
        EnterpriseManagerFrame.setStatusbarMsg(getStatusbarMessage());
        EnterpriseManagerFrame.setStatusbarLogin(getStatusbarLoginName());
      } finally {
        EnterpriseManagerFrame.displayDefaultCursor(EnterpriseManagerFrame.getFrame().getLeftTree());
      }
    } else {
      ((EnterpriseManagerTreeObject) this.getChildAt(0)).select();
    }
  }

  /** Does nothing. */
  public void refresh() {
  }

  /**
   * Construction helper.
   *
   * @param name Name of the node
   * @param icon Icon of the node
   * @param treeObjects Children of the node
   */
  public OpGroupTreeObject(String name, ImageIcon icon, OpTreeObject[] treeObjects) {
    // Creates a pure grouping node with no DBManager and no displayer; selecting it selects its
    // first child.
    this(name, icon, treeObjects, null, null);
  }

  /**
   * Construction helper.
   *
   * @param name Name of the node
   * @param icon Icon of the node
   * @param treeObjects Children of the node
   */
  public OpGroupTreeObject(
      String name,
      ImageIcon icon,
      OpTreeObject[] treeObjects,
      DBManager dbManager,
      OpGroupDisplayerI displayer
  ) {
    super();
    this.name = name;
    this.icon = icon;
    this.dbManager = dbManager;
    this.displayer = displayer;
    // treeObjects must not be null. Children keep the array order, and add() detaches each one
    // from any previous parent.
    for (int i = 0; i < treeObjects.length; i++) {
      this.add(treeObjects[i]);
    }
  }

}
