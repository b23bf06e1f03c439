/*
 * Base for lazily loaded schema tree nodes. Each node starts with no children but reports that it
 * has some, so the tree draws an expander. updateSubNodes drops the children and clears
 * loadedChildren so they load again.
 */
package com.ralrafen.dba.gui;

import javax.swing.JTree;

/* ---------------- AbstractSchemaTreeObject ---------------- */

abstract class AbstractSchemaTreeObject extends JTree.DynamicUtilTreeNode implements EnterpriseManagerTreeObject {
  static Object emptyChildrenList[] = new Object[0];
  
  DBManager dbManager;
  
  public AbstractSchemaTreeObject() {
    super(null, emptyChildrenList);
    hasChildren = true;
    loadedChildren = false;
  }
  
  public void updateSubNodes() {
    removeAllChildren();
    loadedChildren = false;
  }
  
  @Override
  public String toString() {
    return getClass().getName() + " - name: " + getName();
  }
}
