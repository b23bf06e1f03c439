package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Tree object.
 */
interface EnterpriseManagerTreeObject {

  /**
   * Get name.
   * @return name
   */
  public String getName();

  /**
   * Get icon.
   * @param expanded expanded
   * @return icon
   */
  public ImageIcon getIcon(boolean expanded);

  /**
   * Get popup menu.
   * @return popup menu
   */
  public JPopupMenu getPopupMenu();

  /**
   * Select handler.
   */
  public void select();

  /**
   * Refresh.
   */
  public void refresh();
}
