/*
 * Tree node for a class in the class hierarchy. It splits the class's full name into a namespace
 * path and a simple name. Selecting the node passes both to the schema displayer so that class is
 * shown.
 */
package com.ralrafen.dba.gui;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/* ---------------- DBClassHierarchyTreeObject ---------------- */

final class DBClassHierarchyTreeObject extends DefaultMutableTreeNode implements EnterpriseManagerTreeObject {
  private static final long serialVersionUID = -4532293804106759953L;
  
  String name;
  
  String nsnames[];
  
  @Override
  public String getName() {
    return name;
  }
  
  public DBClassHierarchyTreeObject(String fullname) {
    super();
    String[] nameComponents = DBManager.getFullnamePath(fullname);
    // A path of a, b, C gives nsnames {a, b} and name C. A single component gives null nsnames,
    // and the full name is kept unchanged.
    if (nameComponents.length > 1) {
      nsnames = new String[nameComponents.length - 1];
      for (int i = 0; i < nsnames.length; i++) {
        nsnames[i] = nameComponents[i];
      }
      name = nameComponents[nameComponents.length - 1];
    }
    else {
      nsnames = null;
      name = fullname;
    }
  }
  
  @Override
  public ImageIcon getIcon(boolean isExpanded) {
    return EMUiResources.getClassIcon();
  }
  
  @Override
  public void refresh() {
  }
  
  @Override
  public JPopupMenu getPopupMenu() {
    return null;
  }
  
  @Override
  public void select() {
    // nsnames is null when the name has no namespace path.
    DBSchemaDisplayer.setCurrentClass(nsnames, name);
  }
}
