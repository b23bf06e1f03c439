package com.ralrafen.dba.gui;

import javax.swing.JPopupMenu;

/**
 * The displayer allows to display info in the main GUI area.
 * Use this interface only for items that are parents of other items in
 * the tree. Otherwise use OpDisplayerI.
 *
 * @see    OpGroupTreeObject
 */
interface OpGroupDisplayerI {

  /**
   * Gets the popup <code>JMenu</code> on a node selected (by a right mouse button click).
   *
   * @param   node                is the <code>DefaultMutableTreeNode</code> element.
   * @return  the <code>JPopupMenu</code> that drives the action.
   */
  JPopupMenu getPopupMenu(OpGroupTreeObject node);

  /**
   * Sets the current node.
   *
   * @param node the selected node
   */
  void setCurrent(OpGroupTreeObject node);

}
