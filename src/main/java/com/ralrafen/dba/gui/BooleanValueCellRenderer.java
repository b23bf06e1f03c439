/*
 * Renders every boolean cell with this one reused checkbox. Each call resets the colours, the text
 * and the check state, so nothing carries over from the previous cell.
 */
package com.ralrafen.dba.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The BooleanValueCellRenderer renders boolean cells in emgr tables as 'Yes'
 * or 'No' (or 'True' or 'False') with an indicator checked or unchecked.
 */
final class BooleanValueCellRenderer extends JCheckBox implements TableCellRenderer {
  
  private static final long serialVersionUID = 4085229771166911218L;
  
  static final int YES_NO_TEXT = 0;
  
  static final int TRUE_FALSE_TEXT = 1;
  
  int text_type;
  
  /**
   * which should be YES_NO_TEXT or TRUE_FALSE_TEXT; only YES_NO_TEXT is tested, so any other value
   * gives the True/False wording.
   */
  public BooleanValueCellRenderer(int which) {
    super();
    text_type = which;
    setHorizontalAlignment(CENTER);
  }
  
  public BooleanValueCellRenderer() {
    this(YES_NO_TEXT);
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object r_value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    
    // Selected rows take the table's selection colours, and other rows take its normal colours.
    if (isSelected) {
      setForeground(table.getSelectionForeground());
      super.setBackground(table.getSelectionBackground());
    }
    else {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }
    
    // The value must be null or a Boolean. Null and false both render unchecked, for example as
    // "No".
    if (r_value == null || !(Boolean) r_value) {
      if (text_type == YES_NO_TEXT)
        setText("No");
      else
        setText("False");
      setSelected(false);
    }
    else {
      if (text_type == YES_NO_TEXT)
        setText("Yes");
      else
        setText("True");
      setSelected(true);
    }
    return this;
  }
}
