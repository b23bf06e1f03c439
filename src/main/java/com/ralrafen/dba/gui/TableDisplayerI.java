package com.ralrafen.dba.gui;

import javax.swing.JPopupMenu;

/**
 * An interface to be implemented by operation pane objects that show a table with a popup menu.
 */
interface TableDisplayerI {

  /**
   * This method is to get the associated popup menu for this operation.
   *
   * @param row table row to which the menu applies
   * @return associated popup menu
   */
  JPopupMenu getPopupMenu(int row);

}
