/*
 * Records document edits in a Swing UndoManager capped at 512 entries and exposes undo and redo as
 * actions bound to Ctrl+Z and Ctrl+Y in the given input map. Once registered as an
 * UndoableEditListener, it drops every edit whose presentation name starts with "style", so
 * attribute changes never become undo steps. After each recorded edit, undo or redo, both actions
 * reread the manager to refresh their enabled flag and label. Each action therefore relies on the
 * other being refreshed whenever history changes.
 */
package com.ralrafen.dba.component.highlighter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * 
 * UndoEditHandler add redo and undo actions to the highlighter
 * 
 */
public class UndoEditHandler implements UndoableEditListener {
  
  private UndoManager manager = new UndoManager();
  
  private UndoAction undoAction;
  
  private RedoAction redoAction;
  
  public UndoEditHandler(InputMap inputMap) {
    // UndoManager discards its oldest edits once more than 512 are held.
    this.manager.setLimit(512);
    
    // Both actions must exist before addBindings runs, because the input map stores these action
    // objects.
    this.undoAction = new UndoAction();
    this.redoAction = new RedoAction();
    
    addBindings(inputMap);
  }
  
  protected void addBindings(InputMap inputMap) {
    // The action object itself is the action-map key for the keystroke.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK), this.redoAction);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK), this.undoAction);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.swing.event.UndoableEditListener#undoableEditHappened(javax.swing
   * .event.UndoableEditEvent)
   */
  @Override
  public void undoableEditHappened(UndoableEditEvent undoableEditEvent) {
    UndoableEdit edit = undoableEditEvent.getEdit();
    // Skips style changes so Ctrl+Z only reverts text edits.
    if (edit.getPresentationName().startsWith("style")) {
      return;
    }
    this.manager.addEdit(edit);
    // A new edit makes undo possible and drops any redoable edits, so both actions are refreshed.
    this.undoAction.updateUndoState();
    this.redoAction.updateRedoState();
  }
  
  /**
   * The undo action of the undo handler.
   */
  private class UndoAction extends AbstractAction {
    
    /**
     * unique serial version UID.
     */
    private static final long serialVersionUID = 1818058540081333519L;
    
    public UndoAction() {
      super("Undo");
      setEnabled(false);
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
      try {
        // A failed undo is only logged; the states below are refreshed either way.
        UndoEditHandler.this.manager.undo();
      } catch (CannotUndoException exception) {
        System.out.println("UndoAction.actionPerformed - Unable to undo: " + exception);
        exception.printStackTrace();
      }
      updateUndoState();
      UndoEditHandler.this.redoAction.updateRedoState();
    }
    
    protected void updateUndoState() {
      if (UndoEditHandler.this.manager.canUndo()) {
        setEnabled(true);
        // The label comes from the manager, so it names the edit that would be undone.
        putValue(Action.NAME, UndoEditHandler.this.manager.getUndoPresentationName());
      } else {
        setEnabled(false);
        putValue(Action.NAME, "Undo");
      }
    }
  }
  
  /**
   * The redo action of the undo handler.
   */
  class RedoAction extends AbstractAction {
    
    /**
     * unique serial version UID.
     */
    private static final long serialVersionUID = -8670108851837792602L;
    
    public RedoAction() {
      super("Redo");
      setEnabled(false);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
     * ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
      try {
        UndoEditHandler.this.manager.redo();
      } catch (CannotRedoException exception) {
        System.out.println("RedoAction.actionPerformed - Unable to redo: " + exception);
        exception.printStackTrace();
      }
      // A redo makes undo possible again, so both actions are refreshed.
      updateRedoState();
      UndoEditHandler.this.undoAction.updateUndoState();
    }
    
    protected void updateRedoState() {
      if (UndoEditHandler.this.manager.canRedo()) {
        setEnabled(true);
        putValue(Action.NAME, UndoEditHandler.this.manager.getRedoPresentationName());
      } else {
        setEnabled(false);
        putValue(Action.NAME, "Redo");
      }
    }
  }
}
