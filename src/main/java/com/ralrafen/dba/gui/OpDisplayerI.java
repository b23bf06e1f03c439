package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;

/**
 * The displayer allows to display info in the main GUI area.
 *
 * @see    OpTreeObject
 */
interface OpDisplayerI {

  /**
   * Returns the node name.
   *
   * @return the node name.
   */
  String getName();

  /**
   * Returns the icon.
   *
   * @return the icon.
   */
  ImageIcon getIcon();

  /**
   * Sets the current node.
   *
   * @param optree the selected node
   */
  void setCurrent(OpTreeObject optree);

}
