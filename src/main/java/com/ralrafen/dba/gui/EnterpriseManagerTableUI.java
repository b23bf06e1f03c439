package com.ralrafen.dba.gui;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table-specific UI. Provides support for the right mouse menu.
 */
final class EnterpriseManagerTableUI extends BasicTableUI {
  /**
   * Displayer associated with this table.
   */
  TableDisplayerI displayer;

  /**
   * Constructor.
   * @param d displayer
   */
  public EnterpriseManagerTableUI(TableDisplayerI d) {
    displayer = d;
  }

  /**
   * Install the UI.
   * @param c component
   */
  @Override
  public void installUI(JComponent c) {
    super.installUI(c);

    table.getSelectionModel()
        .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Listening on the parent also catches presses below the last row, where rowAtPoint returns -1
    // and the popup is requested for row -1. The table must already have a parent when the UI is
    // installed.
    table.getParent()
        .addMouseListener(mouseInputListener);
  }

  @Override
  protected MouseInputListener createMouseInputListener() {
    return new MouseHandler();
  } // createMouseInputListener

  /**
   * Mouse handler. Shows the popup menu on a right click.
   */
  @SuppressWarnings("synthetic-access")
  public class MouseHandler
      extends MouseInputHandler
      implements Runnable {
    /**
     * Menu to display.
     */
    JPopupMenu menu;

    /**
     * Coordinates.
     */
    int x;

    /**
     * Coordinates.
     */
    int y;

    /**
     * Runs a task.
     */
    @Override
    public void run() {
      menu.show(table, x, y);
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     * @param e mouse event
     */
    @Override
    public void mousePressed(MouseEvent e) {

      // Presses on the viewport below the rows come in its coordinates; the menu is shown on the table.
      Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), table);
      x = p.x;
      y = p.y;

      // if the right mouse button was pressed
      if (((e.getModifiers() & InputEvent.BUTTON3_MASK) ==
          InputEvent.BUTTON3_MASK) && !e.isControlDown() && !e.isShiftDown()
          ) {

        int row = table.rowAtPoint(p);

        // When no row is under the pointer (-1), the selection stays unchanged.
        if (!table.isRowSelected(row) && (row != -1)) {
          table.setRowSelectionInterval(row, row);
        }

        if (displayer != null) {
          menu = displayer.getPopupMenu(row);

          if (menu != null) {
            if (menu.isVisible()) {
              // this condition happens when this
              // handler is called twice
              menu.setVisible(false);
              // The menu is hidden now and shown again by run() on a later event-dispatch pass, at
              // the x and y stored above.
              SwingUtilities.invokeLater(this);
            } else {
              // normal execution
              menu.show(table, x, y);
            }
          }
        }
      } else {
        // process events from the table only
        if (e.getSource() == table) {
          super.mousePressed(e);
        }
      }
    }
  }
}
