/*
 * Builds the tree model behind a three-column object result table, with columns for name, the node
 * itself and type name. It works in one of two modes. In the first, `insertResult` takes a query
 * result set and `refreshResultView` turns one page of it into a "selection" root with one child
 * per row. In the second, `setObject` shows a single object as the root. Each rebuild replaces
 * `root` and fires a tree-structure-changed event, so any tree table bound to this model redraws
 * from the new root.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.component.AbstractTreeTableModel;
import com.ralrafen.dba.component.TreeTableModel;

import java.text.SimpleDateFormat;
import java.util.Vector;

final class ObjectResultTreeTableModel extends AbstractTreeTableModel {

  /* The formatter. */
  static SimpleDateFormat formatter = new SimpleDateFormat("H:mm:ss.SSS"); //$NON-NLS-1$

  /* Names of the columns. */
  protected static String[] columnNames = {
      "Object",
      "Value",
      "Type",
  };

  /* Types of the columns. */
  protected static Class[] columnTypes = {
      TreeTableModel.class,
      MtObjectTreeObject.class,
      String.class,
  };

  SQLQueryExecutor.QueryResultSet queryRSet = null;
  int rowCount = 0;
  /**
   * The constructor that takes a result set passes these initial values, so the first page starts
   * at offset 1 with the default page size.
   */
  int rowOffset = 1;
  int rowLimitPerPage = SQLQueryExecutor.ROW_PER_PAGE_DEFAULT;
  String snapshotName = null;
  DBManager dbManager = null;

  public ObjectResultTreeTableModel() {
    super(null);
    root = null;
  }

  public ObjectResultTreeTableModel(
      SQLQueryExecutor.QueryResultSet qrs,
      DBManager dbManager,
      String snapshotName
  ) {
    this();
    // Field initializers have already run here, so this passes `rowOffset` 1 and the default
    // per-page limit, not zero.
    insertResult(qrs, rowOffset, rowLimitPerPage, dbManager, snapshotName);
  }

  public void insertResult(
      SQLQueryExecutor.QueryResultSet qrs,
      int rowOffset,
      int rowLimitPerPage,
      DBManager dbManager,
      String snapshotName
  ) {
    this.queryRSet = qrs;
    this.rowCount = 0;
    // Zeroing offset and limit makes `refreshResultView` see a change and rebuild, unless the
    // caller passes 0 for both.
    this.rowOffset = 0;
    this.rowLimitPerPage = 0;
    this.snapshotName = snapshotName;
    this.dbManager = dbManager;
    refreshResultView(rowOffset, rowLimitPerPage);
  }

  public void refreshResultView(int rowOffset, int rowLimitPerPage) {
    // The tree is rebuilt only when the page window moves. Same offset and limit just store the
    // values and return, leaving `root` as it is and firing no event.
    boolean makeStructureChange =
        (this.rowOffset != rowOffset) || (this.rowLimitPerPage != rowLimitPerPage);
    this.rowOffset = rowOffset;
    this.rowLimitPerPage = rowLimitPerPage;
    if (!makeStructureChange) {
      return;
    }
    root = null;
    if (queryRSet != null) {
      // `rowCount` is the total size of the result set, not the number of rows on this page. It is
      // what `getRowCount` reports.
      rowCount = queryRSet.getTotalRowCount();
      final String classRsetName = dbManager.getClassResultSet();
      final String name = "selection"; //$NON-NLS-1$
      final String className = "MtSelection"; //$NON-NLS-1$
      // For example, 250 rows with limit 100 and offset 1 gives "{Length=250 Limit=100 Offset=1}",
      // while 50 rows with the same limit gives just "{Length=50}".
      final String value = "{Length=" + rowCount
          + ((rowCount > this.rowLimitPerPage) ? (" Limit=" + this.rowLimitPerPage + " Offset="
          + this.rowOffset) : "") + "}";
      final long oid = 0L;
      final long type = 0L;
      final String typeName = classRsetName + "[]";
      final String classOfTypeName = classRsetName;
      final String classOfName = className;
      DBManager ownerDB = dbManager;
      root = new MtObjectTreeObject(
          null, oid, type, name, value, typeName, classOfTypeName,
          classOfName, EMUiResources.getSelectionIcon(), ownerDB,
          snapshotName
      );

      if (rowCount > 0) {
        Object[][] rset = dbManager.getAllSelectionValues(
            snapshotName,
            queryRSet,
            this.rowOffset,
            this.rowLimitPerPage
        );
        if (rset != null) {
          Vector values = new Vector();
          // Each row is read as [0] a `Long` oid, [1] the type name and [2] the class name. The
          // label uses the raw row index, so a skipped row leaves a gap; for example, if row 1 is
          // skipped, the children are labelled "[0]" and "[2]".
          for (int rsetIxs = 0; rsetIxs < rset.length; rsetIxs++) {
            Long rowoid = (Long) rset[rsetIxs][0];
            String rowTypeName = (String) rset[rsetIxs][1];
            String rowClassOfName = (String) rset[rsetIxs][2];
            if (rowoid == null || rowTypeName == null) {
              continue;
            }
            values.add(new MtObjectTreeObject(
                (MtObjectTreeObject) root,
                rowoid, 0L,/* type - fictive*/
                "[" + rsetIxs + "]",
                "{0x" + DBMgrHelper.toHexStringMtOid
                    (rowoid) + " " + rowTypeName + "}",
                rowTypeName,
                rowClassOfName,
                "MtClass",
                EMUiResources.getClassIcon(),
                dbManager,
                snapshotName
            ));
          }
          MtObjectTreeObject[] childObjs = new MtObjectTreeObject[values.size()];
          values.copyInto(childObjs);
          ((MtObjectTreeObject) root).setChildren(childObjs);
        }
      }
    }
    // When there is no result set, `root` stays null and the event is fired with a null path.
    MtObjectTreeObject[] objPath = null;
    if (root != null) {
      objPath = ((MtObjectTreeObject) root).getPath();
    }
    this.fireTreeStructureChanged(this, objPath, null, null);
  }

  public void setObject(
      long mtoid,
      String typeName,
      String classOfTypeName,
      String classOfName,
      DBManager dbManager
  ) {
    // Clearing the result-set state means a later `refreshResultView` call has no `queryRSet` to
    // build from.
    queryRSet = null;
    rowCount = 0;
    rowOffset = 0;
    rowLimitPerPage = 0;
    snapshotName = null;
    this.dbManager = dbManager;
    refreshObjectView(
        mtoid,
        typeName,
        classOfTypeName,
        classOfName
    );
  }

  public void refreshObjectView(
      long mtoid,
      String typeName,
      String classOfTypeName,
      String classOfName
  ) {
    // This builds a single childless root for one object. It uses whatever `snapshotName` is in
    // the field, which `setObject` has just cleared to null.
    root = null;
    final String name = classOfName;
    final String value = "{0x" + DBMgrHelper.toHexStringMtOid
        (mtoid) + " " + typeName + "}";
    final long oid = mtoid;
    final long type = 0L;
    final String typeNameOfObj = typeName;
    final String classOfTypeNameOfObj = classOfTypeName;
    final String classOfValue = "MtClass"; //$NON-NLS-1$
    DBManager ownerDB = dbManager;
    root = new MtObjectTreeObject(
        null,
        oid,
        type,
        name,
        value,
        typeNameOfObj,
        classOfTypeNameOfObj,
        classOfValue,
        EMUiResources.getClassIcon(),
        ownerDB,
        snapshotName
    );
    MtObjectTreeObject[] objPath = null;
    if (root != null) {
      objPath = ((MtObjectTreeObject) root).getPath();
    }
    this.fireTreeStructureChanged(this, objPath, null, null);
  }

  // Names of the columns.
  public String getColumnName(int column) {
    return columnNames[column];
  }

  // Types of the columns.
  public Class<?> getColumnClass(int column) {
    return columnTypes[column];
  }

  // The number of columns.
  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    return rowCount;
  }

  // The values.
  public Object getValueAt(Object node, int column) {
    MtObjectTreeObject mlOid = (MtObjectTreeObject) node;
    switch (column) {
      case 0:/* Name */
        return mlOid.name;
      case 1:/* oid */
        // Column 1 returns the node itself, matching the `MtObjectTreeObject` column type, so the
        // renderer gets the whole object.
        return mlOid;
      case 2:/* Type */
        return mlOid.typeName;
      default:
        return null;
    }
  }

  // the children of node
  public Object getChild(Object node, int indx) {
    return ((MtObjectTreeObject) node).getChildAt(indx);
  }

  public int getChildCount(Object node) {
    return ((MtObjectTreeObject) node).getChildCount();
  }

  public void nodeChanged(MtObjectTreeObject node) {
    MtObjectTreeObject parent = node.getParent();
    // A node with no parent, such as the root, fires no event here; `nodeStructureChanged` covers
    // that case.
    if (parent != null) {
      fireTreeNodesChanged(
          this,
          parent.getPath(),
          new int[]{getIndexOfChild(parent, node)},
          new Object[]{node}
      );
    }
  }

  public void nodeStructureChanged(MtObjectTreeObject node) {
    this.fireTreeStructureChanged(this, node.getPath(), null, null);
  }

}
