package com.ralrafen.dba.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Singleton that drives the schema pane. Selecting a schema group or namespace lists its objects
 * in the tab of their kind; selecting a class shows its hierarchy, indexes and entry point
 * dictionaries. The new-object actions open the SQL analyzer on a create template.
 */
final class DBSchemaDisplayer implements TableDisplayerI, ActionListener {

  static DBSchemaDisplayer displayer;

  /**
   * Schema node whose content the panel shows; the new-object actions run on its database.
   */
  static AbstractSchemaTreeObject current;

  static JPopupMenu menu;
  static JMenuItem newClassItem;
  static JMenuItem newMethodItem;
  static JMenuItem newEPDictItem;
  static JMenuItem newIndexItem;
  static JMenuItem refreshItem;

  /**
   * Runs its setup only once; the schema panel must already exist.
   */
  public static DBSchemaDisplayer init() {
    if (displayer == null) {
      displayer = new DBSchemaDisplayer();

      EMSchemaPanel.schemaShowHideTreeButton.addActionListener(displayer);
      EMSchemaPanel.schemaRefreshButton.addActionListener(displayer);
      EMSchemaPanel.schemaPingButton.addActionListener(displayer);
      EMSchemaPanel.newClassButton.addActionListener(displayer);
      EMSchemaPanel.newMethodButton.addActionListener(displayer);
      EMSchemaPanel.newIndexButton.addActionListener(displayer);
      EMSchemaPanel.newEPDictButton.addActionListener(displayer);

      menu = new JPopupMenu();
      newClassItem = addMenuItem("New Class...");
      newMethodItem = addMenuItem("New Method...");
      newEPDictItem = addMenuItem("New Entry Point Dictionary...");
      newIndexItem = addMenuItem("New Index...");
      menu.addSeparator();
      refreshItem = addMenuItem("Refresh");
    }

    return displayer;
  }

  private static JMenuItem addMenuItem(String label) {
    JMenuItem jmi = new JMenuItem(label);
    jmi.addActionListener(displayer);
    menu.add(jmi);
    return jmi;
  }

  /**
   * The tree UI selects a node before asking for its menu, so the actions apply to current.
   */
  public static JPopupMenu getPopupMenu(AbstractSchemaTreeObject object) {
    return menu;
  }

  public JPopupMenu getPopupMenu(int row) {
    return menu;
  }

  public static void setCurrent(AbstractSchemaTreeObject object) {
    current = object;
    refreshSchemaPanel();
    EnterpriseManagerFrame.showSelectedPane(EnterpriseManagerPanel.schemaPanel);
  }

  public void actionPerformed(ActionEvent actionEvent) {
    Object source = actionEvent.getSource();

    if (source == EMSchemaPanel.schemaShowHideTreeButton) {
      EnterpriseManagerFrame.showHideTree();
    } else if (source == EMSchemaPanel.schemaRefreshButton || source == refreshItem) {
      refreshSchemaPanel();
    } else if (source == EMSchemaPanel.schemaPingButton) {
      DBDisplayer.pingDB(EnterpriseManagerFrame.getCurrentDBTreeObject());
    } else if (source == EMSchemaPanel.newClassButton || source == newClassItem) {
      newClass();
    } else if (source == EMSchemaPanel.newMethodButton || source == newMethodItem) {
      newMethod(getSelectedClassName());
    } else if (source == EMSchemaPanel.newIndexButton || source == newIndexItem) {
      newIndex(getSelectedClassName());
    } else if (source == EMSchemaPanel.newEPDictButton || source == newEPDictItem) {
      newEPDict();
    }
  }

  /**
   * @return the full name of the current class node, or of the class selected in the classes
   *         table, or null.
   */
  private static String getSelectedClassName() {
    if (current instanceof DBSchemaObjTreeObject && "MtClass".equals(((DBSchemaObjTreeObject) current).mtClassName)) {
      return ((DBSchemaObjTreeObject) current).fullname;
    }
    int row = EMSchemaPanel.classesTable.getSelectedRow();
    if (EMSchemaPanel.classesTable.isShowing() && row != -1) {
      return (String) EMSchemaPanel.classesTable.getValueAt(row, 1);
    }
    return null;
  }

  public static void newClass() {
    showInSQLEditor("CREATE CLASS <Class_Name> (\n" + "   <Attribute1> <Type1>,\n"
        + "   <Attribute2> <Type2> NOT NULL\n" + ");");
  }

  public static void newMethod(String className) {
    showInSQLEditor("CREATE INSTANCE METHOD <Method_Name> (\n" + "   <Parameter1> <Type1>)\n"
        + "RETURNS <Type>\n" + "FOR " + (className != null ? className : "<Class_Name>") + "\n"
        + "BEGIN\n" + "   DECLARE <Variable> <Type> DEFAULT <Literal>;\n" + "   RETURN <Variable>;\n" + "END;");
  }

  public static void newEPDict() {
    showInSQLEditor("CREATE ENTRY_POINT DICTIONARY <Dictionary_Name>\n"
        + "   ON <Class_Name> (<Attribute>)\n" + "   MAKE_ENTRY \"make-full-text-entry\";");
  }

  public static void newIndex(String className) {
    showInSQLEditor("CREATE INDEX <Index_Name> ON " + (className != null ? className : "<Class_Name>") + " (\n"
        + "   <Attribute1> ASC\n" + ");");
  }

  /**
   * Opens the SQL analyzer of the current node's database on its schema editor with the script.
   */
  private static void showInSQLEditor(String script) {
    TreeNode node = current;
    while (node != null && !(node instanceof DBTreeObject)) {
      node = node.getParent();
    }
    SQLAnalyzerDisplayer sqlDisplayer = SQLAnalyzerDisplayer.init();
    if (node != null) {
      EnterpriseManagerFrame.selectDBSubNode((DBTreeObject) node, "Data", sqlDisplayer.getName());
    } else {
      EnterpriseManagerFrame.selectDBSubNode("Data", sqlDisplayer.getName());
    }
    sqlDisplayer.setSqlEditor(SQLAnalyzerDisplayer.SQLEditorType.SCHEMA, script);
  }

  /**
   * Selects the class in the Classes group of the current schema tree, following its namespace
   * path; a class that is not found there is shown in the panel directly.
   */
  public static void setCurrentClass(String[] nsnames, String name) {
    if (current == null) {
      return;
    }
    TreeNode node = current;
    while (node.getParent() instanceof AbstractSchemaTreeObject) {
      node = node.getParent();
    }
    if (node.getChildCount() > DBSchemaTreeObject.SCHEMA_GROUP_CLASS_POS) {
      node = node.getChildAt(DBSchemaTreeObject.SCHEMA_GROUP_CLASS_POS);
      int depth = (nsnames != null) ? nsnames.length : 0;
      for (int i = 0; i <= depth && node != null; i++) {
        String childName = (i < depth) ? nsnames[i] : name;
        String childClass = (i < depth) ? "MtNamespace" : "MtClass";
        TreeNode found = null;
        for (int j = 0; j < node.getChildCount(); j++) {
          DBSchemaObjTreeObject child = (DBSchemaObjTreeObject) node.getChildAt(j);
          if (childName.equals(child.name) && childClass.equals(child.mtClassName)) {
            found = child;
            break;
          }
        }
        node = found;
      }
      if (node != null) {
        EnterpriseManagerFrame.selectNode((DefaultMutableTreeNode) node);
        return;
      }
    }
    StringBuilder fullname = new StringBuilder("");
    for (int i = 0; nsnames != null && i < nsnames.length; i++) {
      fullname.append(nsnames[i]).append('.');
    }
    showClass(fullname.append(name).toString());
  }

  /**
   * Reloads the panel content of the current node from the database.
   */
  public static void refreshSchemaPanel() {
    if (current == null) {
      return;
    }
    DBManager dbManager = current.dbManager;
    try {
      if (current instanceof DBSchemaGroupTreeObject) {
        DBSchemaGroupTreeObject group = (DBSchemaGroupTreeObject) current;
        showList(group.mtClassName, group.name,
            dbManager.getSchemaObjects(null, group.mtClassName, !group.isMetaSchema));
      } else if (current instanceof DBSchemaObjTreeObject) {
        DBSchemaObjTreeObject object = (DBSchemaObjTreeObject) current;
        // Leaves (attributes, methods, indexes, ...) show the content of the node holding them.
        while (!"MtNamespace".equals(object.mtClassName) && !"MtClass".equals(object.mtClassName)
            && object.getParent() instanceof DBSchemaObjTreeObject) {
          object = (DBSchemaObjTreeObject) object.getParent();
        }
        if ("MtClass".equals(object.mtClassName)) {
          showClass(object.fullname);
        } else if ("MtNamespace".equals(object.mtClassName)) {
          String type = (String) object.properties[DBManager.SCH_NS_DSC_OBJCLS];
          showList(type, "Namespace " + object.fullname,
              dbManager.getNamespaceComponents(null, object.fullname, type, !isMetaSchema(object)));
        } else {
          DBSchemaGroupTreeObject group = (DBSchemaGroupTreeObject) object.getParent();
          showList(group.mtClassName, group.name,
              dbManager.getSchemaObjects(null, group.mtClassName, !group.isMetaSchema));
        }
      }
    } catch (Exception e) {
      DlgUtils.error(e, dbManager.getQualifiedName());
    }
  }

  private static boolean isMetaSchema(TreeNode node) {
    while (node != null && !(node instanceof DBSchemaGroupTreeObject)) {
      node = node.getParent();
    }
    return node != null && ((DBSchemaGroupTreeObject) node).isMetaSchema;
  }

  /**
   * Fills the tab of the given object kind with the rows of that kind (the namespace rows listed
   * before them are left out unless namespaces are listed) and shows only that tab.
   */
  private static void showList(String type, String title, Object[][] objs) {
    JPanel panel;
    JLabel titleLabel;
    JLabel countLabel;
    JTable table;
    String kind;
    if ("MtNamespace".equals(type)) {
      panel = EMSchemaPanel.nspacesPanel;
      titleLabel = EMSchemaPanel.nspacesTitleLabel;
      countLabel = EMSchemaPanel.nspacesLabel;
      table = EMSchemaPanel.nspacesTable;
      kind = DBSchemaTreeObject.SCHEMA_GROUP_NSPACE;
    } else if ("MtClass".equals(type)) {
      panel = EMSchemaPanel.classesPanel;
      titleLabel = EMSchemaPanel.classesTitleLabel;
      countLabel = EMSchemaPanel.classesLabel;
      table = EMSchemaPanel.classesTable;
      kind = DBSchemaTreeObject.SCHEMA_GROUP_CLASS;
    } else if ("MtMethod".equals(type)) {
      panel = EMSchemaPanel.methodsPanel;
      titleLabel = EMSchemaPanel.methodsTitleLabel;
      countLabel = EMSchemaPanel.methodsLabel;
      table = EMSchemaPanel.methodsTable;
      kind = DBSchemaTreeObject.SCHEMA_GROUP_METHOD;
    } else if ("MtIndex".equals(type)) {
      panel = EMSchemaPanel.indexesPanel;
      titleLabel = EMSchemaPanel.indexesTitleLabel;
      countLabel = EMSchemaPanel.indexesLabel;
      table = EMSchemaPanel.indexesTable;
      kind = DBSchemaTreeObject.SCHEMA_GROUP_INDEX;
    } else {
      panel = EMSchemaPanel.ePDictsPanel;
      titleLabel = EMSchemaPanel.ePDictsTitleLabel;
      countLabel = EMSchemaPanel.ePDictsLabel;
      table = EMSchemaPanel.ePDictsTable;
      kind = DBSchemaTreeObject.SCHEMA_GROUP_ENTRY_POINT_DICTIONARY;
    }

    int count = fillTable(table, type, objs, null);
    titleLabel.setText(title + " for " + current.dbManager.getName());
    countLabel.setText(kind + ": " + count);
    showTab(kind, panel);
  }

  /**
   * Shows the class hierarchy (superclasses above the class, subclasses below) and the indexes
   * and entry point dictionaries of the class.
   */
  private static void showClass(String fullname) {
    DBManager dbManager = current.dbManager;
    try {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode();
      Vector<String[]> superClasses = dbManager.getSuperClassesHierarchy(null, fullname);
      Vector<String[]> subClasses = dbManager.getSubClassesHierarchy(null, fullname);
      if (superClasses == null) {
        root.add(newClassNode(fullname, subClasses));
      } else {
        // Superclasses are read as a tree going up; each of its branches, from the top class down,
        // leads to a copy of the class.
        DefaultMutableTreeNode up = new DefaultMutableTreeNode(fullname);
        addHierarchy(up, superClasses, new int[] { 0 });
        DefaultMutableTreeNode leaf = up.getFirstLeaf();
        while (leaf != null) {
          Object[] path = leaf.getUserObjectPath();
          DefaultMutableTreeNode parent = root;
          for (int i = path.length - 1; i > 0; i--) {
            DefaultMutableTreeNode superNode = new DBClassHierarchyTreeObject((String) path[i]);
            parent.add(superNode);
            parent = superNode;
          }
          parent.add(newClassNode(fullname, subClasses));
          leaf = leaf.getNextLeaf();
        }
      }
      ((DefaultTreeModel) EMSchemaPanel.classHierarchyTree.getModel()).setRoot(root);
      for (int i = 0; i < EMSchemaPanel.classHierarchyTree.getRowCount(); i++) {
        EMSchemaPanel.classHierarchyTree.expandRow(i);
      }

      // Indexes and dictionaries are listed in the namespace of the class and name their classes
      // by short name.
      String[] path = DBManager.getFullnamePath(fullname);
      String name = path[path.length - 1];
      boolean isLocal = !isMetaSchema(current);
      String namespace = (path.length > 1) ? fullname.substring(0, fullname.length() - name.length() - 1) : null;
      int indexCount = fillTable(EMSchemaPanel.classIndexesTable, "MtIndex", (namespace == null)
          ? dbManager.getSchemaObjects(null, "MtIndex", isLocal)
          : dbManager.getNamespaceComponents(null, namespace, "MtIndex", isLocal), name);
      int ePDictCount = fillTable(EMSchemaPanel.classEPDictsTable, "MtEntryPointDictionary", (namespace == null)
          ? dbManager.getSchemaObjects(null, "MtEntryPointDictionary", isLocal)
          : dbManager.getNamespaceComponents(null, namespace, "MtEntryPointDictionary", isLocal), name);

      EMSchemaPanel.classTitleLabel.setText("Class " + fullname);
      EMSchemaPanel.classIndexesLabel.setText("Indexes: " + indexCount);
      EMSchemaPanel.classEPDictsLabel.setText("Entry Point Dictionaries: " + ePDictCount);
      showTab("Class", EMSchemaPanel.schemaClassSplitPane);
    } catch (Exception e) {
      DlgUtils.error(e, dbManager.getQualifiedName());
    }
  }

  private static DBClassHierarchyTreeObject newClassNode(String fullname, Vector<String[]> subClasses) {
    DBClassHierarchyTreeObject node = new DBClassHierarchyTreeObject(fullname);
    if (subClasses != null) {
      addHierarchy(node, subClasses, new int[] { 0 });
    }
    return node;
  }

  /**
   * Adds the classes read at pos[0] of a hierarchy table below node. Each entry lists the full
   * names of the classes one level further (null for none) and is followed by the entries of each
   * of these classes.
   */
  private static void addHierarchy(DefaultMutableTreeNode node, Vector<String[]> hierarchy, int[] pos) {
    String[] names = hierarchy.get(pos[0]++);
    for (int i = 0; names != null && i < names.length; i++) {
      DefaultMutableTreeNode child = (node instanceof DBClassHierarchyTreeObject)
          ? new DBClassHierarchyTreeObject(names[i]) : new DefaultMutableTreeNode(names[i]);
      node.add(child);
      addHierarchy(child, hierarchy, pos);
    }
  }

  /**
   * Fills a table with the rows of the given kind; for a class table (className not null) only the
   * objects on that class are kept, without the class column.
   *
   * @return the number of rows
   */
  private static int fillTable(JTable table, String type, Object[][] objs, String className) {
    DefaultTableModel model = (DefaultTableModel) table.getModel();
    model.setRowCount(0);
    for (int i = 0; objs != null && i < objs.length; i++) {
      if (!type.equals(objs[i][DBManager.SCH_OBJS_DSC_CLSNAM])) {
        continue;
      }
      Object name = objs[i][DBManager.SCH_OBJS_DSC_NAM];
      Object[] props = (Object[]) objs[i][DBManager.SCH_OBJS_DSC_PROPS];
      if ("MtNamespace".equals(type)) {
        model.addRow(new Object[] { name, objs[i][DBManager.SCH_OBJS_DSC_FULNAM], props[DBManager.SCH_NS_DSC_NSCNT],
            props[DBManager.SCH_NS_DSC_CLSCNT], props[DBManager.SCH_NS_DSC_IDXCNT], props[DBManager.SCH_NS_DSC_EPDCNT] });
      } else if ("MtClass".equals(type)) {
        model.addRow(new Object[] { name, objs[i][DBManager.SCH_OBJS_DSC_FULNAM] });
      } else if ("MtMethod".equals(type)) {
        model.addRow(new Object[] { name, props[DBManager.SCH_MTH_DSC_SIG1], props[DBManager.SCH_MTH_DSC_STIC],
            props[DBManager.SCH_MTH_DSC_CLSFULNAM] });
      } else {
        String[] classes = (String[]) props[0];
        if (className != null && !Arrays.asList(classes).contains(className)) {
          continue;
        }
        Vector<Object> row = new Vector<Object>();
        row.add(name);
        if (className == null) {
          row.add(String.join(", ", classes));
        }
        if ("MtIndex".equals(type)) {
          String[] criteria = (String[]) props[DBManager.SCH_IDX_DSC_CRITATT];
          row.add(props[DBManager.SCH_IDX_DSC_UNIQ]);
          for (int c = 0; c < 4; c++) {
            row.add((c < criteria.length) ? criteria[c] : null);
          }
        } else {
          row.add(props[DBManager.SCH_EPD_DSC_NAM]);
          row.add(props[DBManager.SCH_EPD_DSC_MEFCT]);
          row.add(props[DBManager.SCH_EPD_DSC_UNIQ]);
          row.add(props[DBManager.SCH_EPD_DSC_CS]);
        }
        model.addRow(row);
      }
    }
    return model.getRowCount();
  }

  /**
   * Leaves only the given tab in the schema tabbed pane.
   */
  private static void showTab(String title, Component tab) {
    if (EMSchemaPanel.schemaTabbedPane.getTabCount() != 1 || EMSchemaPanel.schemaTabbedPane.getComponentAt(0) != tab) {
      EMSchemaPanel.schemaTabbedPane.removeAll();
      EMSchemaPanel.schemaTabbedPane.addTab(title, tab);
    }
  }
}
