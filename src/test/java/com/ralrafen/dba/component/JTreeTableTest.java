/*
 * Checks that the row model of a JTreeTable follows its tree, using a model whose nodes are built
 * on demand from their ids. Expanding a row, collapsing one and replacing the model root must
 * change the row count, the values shown and the number of table events. The last case needs the
 * event thread drained before its checks. A second test covers which cells are editable and how a
 * node's child count decides whether it is a leaf.
 */
package com.ralrafen.dba.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.junit.Test;

public class JTreeTableTest {

    /** Nodes are int[] { id, child count }; node n has children 10n+1 .. 10n+count. */
    static class NumberModel extends AbstractTreeTableModel {
        NumberModel() {
            super(new int[] { 0, 2 });
        }

        void setRoot(int[] newRoot) {
            root = newRoot;
            // Reports the structure change from the new root with no child indices, which is what
            // makes the table rebuild all its rows.
            fireTreeStructureChanged(this, new Object[] { root }, null, null);
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Node" : "Id";
        }

        public Class<?> getColumnClass(int column) {
            return column == 0 ? TreeTableModel.class : Integer.class;
        }

        public Object getValueAt(Object node, int column) {
            // Every column returns the node's id; the test reads column 1 to check which node sits
            // on a row.
            return ((int[]) node)[0];
        }

        public Object getChild(Object parent, int index) {
            int id = ((int[]) parent)[0];
            // A child's id is its parent's id times ten plus its index plus one, and only children
            // of node 0 get a child of their own. So the tree is 0 holding 1 and 2, which hold 11
            // and 21.
            return new int[] { id * 10 + index + 1, id == 0 ? 1 : 0 };
        }

        public int getChildCount(Object parent) {
            return ((int[]) parent)[1];
        }

        // the children are made anew at each call
        public int getIndexOfChild(Object parent, Object child) {
            // The index is recovered from the ids rather than from the arrays, e.g. child 21 of
            // node 2 gives 21 - 20 - 1 = 0.
            return ((int[]) child)[0] - ((int[]) parent)[0] * 10 - 1;
        }
    }

    @Test
    public void rowsFollowExpandAndModelEvents() throws Exception {
        final NumberModel model = new NumberModel();
        final JTreeTable treeTable = new JTreeTable(model);
        final TableModel rows = treeTable.getModel();
        // { events, rows seen at the last event }
        final int[] changes = { 0, 0 };
        rows.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                changes[0]++;
                changes[1] = rows.getRowCount();
            }
        });

        // the root shows expanded: 0, 1, 2
        assertEquals(3, rows.getRowCount());
        // Row 2 is node 2, so its single child 21 becomes row 3.
        treeTable.getTree().expandRow(2);
        // 0, 1, 2, 21
        assertEquals(4, rows.getRowCount());
        assertEquals(21, rows.getValueAt(3, 1));
        assertEquals(1, changes[0]);

        // Collapsing the root row hides the other three rows and fires the second event.
        treeTable.getTree().collapseRow(0);
        assertEquals(1, rows.getRowCount());
        assertEquals(2, changes[0]);

        // a new root: the table is told once the tree has its new rows
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                model.setRoot(new int[] { 5, 1 });
            }
        });
        // An empty task queued with invokeAndWait returns only after the event thread has run
        // whatever the first task left queued.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(3, changes[0]);
        // The new root 5 has the single child 51, so the last event saw two rows.
        assertEquals(2, changes[1]);
        assertEquals(51, rows.getValueAt(1, 1));
    }

    @Test
    public void treeColumnIsEditableAndUnloadedNodesAreNotLeaves() {
        NumberModel model = new NumberModel();
        // clicks reach the tree only through its editor
        assertTrue(model.isCellEditable(model.getRoot(), 0));
        assertFalse(model.isCellEditable(model.getRoot(), 1));
        assertTrue(new JTreeTable(model).getModel().isCellEditable(0, 0));

        assertTrue(model.isLeaf(new int[] { 7, 0 }));
        // a count of -1 means not loaded yet
        assertFalse(model.isLeaf(new int[] { 7, -1 }));
    }
}
