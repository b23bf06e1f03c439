package com.ralrafen.dba.component;

/**
 * Base of the cell editors of the component package. Swing's AbstractCellEditor keeps the editor
 * listeners and lets every cell be edited; subclasses supply the component.
 */
public class AbstractCellEditor extends javax.swing.AbstractCellEditor {

    @Override
    public Object getCellEditorValue() {
        return null;
    }
}
