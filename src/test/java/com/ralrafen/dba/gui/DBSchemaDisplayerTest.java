/*
 * Starts the program once on a database and creates a schema through the database manager: Animal,
 * Dog under Animal and Puppy under Dog, an index on each of the first two, a static method on
 * Animal and an entry point dictionary on Dog. It then refreshes the database's tree nodes. Each
 * test selects nodes in the program's tree or panel on the event thread, then reads the schema
 * panel's tables, labels and hierarchy tree. All tests share the static node and this schema.
 */
package com.ralrafen.dba.gui;

import static com.ralrafen.dba.gui.ProgramRun.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The schema panel of a running database, whose schema is created through the program's SQL
 * execution, as a user selects the schema nodes in the tree of the started program.
 */
public class DBSchemaDisplayerTest {

	static final String DB = "schemapanel";
	static DBTreeObject dbNode;

	@BeforeClass
	public static void startProgramWithSchema() throws Exception {
		dbNode = ProgramRun.startWithDatabase(DB);
		// The statements run on the event thread, and a checked failure is rethrown unchecked so
		// the lambda compiles and the class setup fails.
		onEDT(() -> {
			try {
				dbNode.dbManager.execute("CREATE CLASS Animal (name STRING, age INTEGER)", null, null, false, false, false);
				dbNode.dbManager.execute("CREATE CLASS Dog UNDER Animal (breed STRING)", null, null, false, false, false);
				dbNode.dbManager.execute("CREATE CLASS Puppy UNDER Dog (owner STRING)", null, null, false, false, false);
				dbNode.dbManager.execute("CREATE INDEX byName ON Animal (name ASC)", null, null, false, false, false);
				dbNode.dbManager.execute("CREATE INDEX byBreed ON Dog (breed ASC)", null, null, false, false, false);
				dbNode.dbManager.execute("CREATE STATIC METHOD oldest (years INTEGER) RETURNS BOOLEAN FOR Animal"
						+ " BEGIN DECLARE old BOOLEAN DEFAULT years > 20; RETURN old; END", null, null, false, false, false);
				dbNode.dbManager.execute("CREATE ENTRY_POINT DICTIONARY breedWords ON Dog (breed) MAKE_ENTRY \"make-full-text-entry\"",
						null, null, false, false, false);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Done after the statements so the schema nodes that child() searches include the new
			// classes.
			dbNode.updateDBSubNodes();
		});
	}

	/**
	 * Searches only the direct children for an exact name. Any child that is not a schema object
	 * node throws ClassCastException, and a missing name fails with an AssertionError naming it.
	 */
	static DBSchemaObjTreeObject child(TreeNode node, String name) {
		for (int i = 0; i < node.getChildCount(); i++) {
			DBSchemaObjTreeObject c = (DBSchemaObjTreeObject) node.getChildAt(i);
			if (c.name.equals(name))
				return c;
		}
		throw new AssertionError(name + " not found");
	}

	/**
	 * Joins a column's values with commas in row order, so the assertions check order as well as
	 * content, e.g. "Animal,Dog,Puppy".
	 */
	static String column(JTable table, int col) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < table.getRowCount(); i++)
			sb.append(i > 0 ? "," : "").append(table.getValueAt(i, col));
		return sb.toString();
	}

	@Test
	public void groupsListTheirObjectsAndAClassShowsItsHierarchyAndIndexes() throws Exception {
		onEDT(() -> {
			EnterpriseManagerFrame.selectDBSubNode(dbNode, "Schema", "Classes");
			assertSame(EMSchemaPanel.classesPanel, EMSchemaPanel.schemaTabbedPane.getSelectedComponent());
			assertEquals("Animal,Dog,Puppy", column(EMSchemaPanel.classesTable, 0));
			assertEquals("Classes: 3", EMSchemaPanel.classesLabel.getText());

			EnterpriseManagerFrame.selectDBSubNode(dbNode, "Schema", "Indexes");
			assertSame(EMSchemaPanel.indexesPanel, EMSchemaPanel.schemaTabbedPane.getSelectedComponent());
			// Index names come back as byBreed before byName, and column 1 gives each index's
			// class in the same order.
			assertEquals("byBreed,byName", column(EMSchemaPanel.indexesTable, 0));
			assertEquals("Dog,Animal", column(EMSchemaPanel.indexesTable, 1));

			EnterpriseManagerFrame.selectDBSubNode(dbNode, "Schema", "Methods");
			// The parameter declared as INTEGER is shown with the type name Integer.
			assertEquals("oldest(years Integer)", column(EMSchemaPanel.methodsTable, 1));
			assertEquals("Animal", column(EMSchemaPanel.methodsTable, 3));
			EnterpriseManagerFrame.selectDBSubNode(dbNode, "Schema", "Entry Point Dictionaries");
			assertEquals("breedWords", column(EMSchemaPanel.ePDictsTable, 0));
			assertEquals("make-full-text-entry", column(EMSchemaPanel.ePDictsTable, 3));

			// After the last group selection, current is a schema group node, so its parent holds
			// the groups and the classes group is taken by its fixed position.
			DBSchemaGroupTreeObject classes = (DBSchemaGroupTreeObject) DBSchemaDisplayer.current.getParent()
					.getChildAt(DBSchemaTreeObject.SCHEMA_GROUP_CLASS_POS);
			EnterpriseManagerFrame.selectNode(child(classes, "Dog"));
			assertSame(EMSchemaPanel.schemaClassSplitPane, EMSchemaPanel.schemaTabbedPane.getSelectedComponent());
			// superclass on top, then the class, then its subclass
			TreeModel tree = EMSchemaPanel.classHierarchyTree.getModel();
			// The hierarchy tree's root holds the topmost superclass, and each level holds the
			// next subclass down.
			Object animal = tree.getChild(tree.getRoot(), 0);
			Object dog = tree.getChild(animal, 0);
			assertEquals("Animal", ((DBClassHierarchyTreeObject) animal).getName());
			assertEquals("Dog", ((DBClassHierarchyTreeObject) dog).getName());
			assertEquals("Puppy", ((DBClassHierarchyTreeObject) tree.getChild(dog, 0)).getName());
			// only the indexes on the class itself
			assertEquals("byBreed", column(EMSchemaPanel.classIndexesTable, 0));
			assertEquals(Boolean.FALSE, EMSchemaPanel.classIndexesTable.getValueAt(0, 1));
			assertEquals("breed", EMSchemaPanel.classIndexesTable.getValueAt(0, 2));
			assertEquals("breedWords", column(EMSchemaPanel.classEPDictsTable, 0));

			// a class clicked in the hierarchy becomes the class selected in the tree
			EMSchemaPanel.classHierarchyTree.setSelectionPath(new TreePath(new Object[] { tree.getRoot(), animal }));
			// Selecting a class in the hierarchy tree moves both DBSchemaDisplayer.current and the
			// left tree's selection to that class's node, and retitles the panel.
			assertSame(child(classes, "Animal"), DBSchemaDisplayer.current);
			assertSame(DBSchemaDisplayer.current, EnterpriseManagerFrame.getFrame().getLeftTree().getLastSelectedPathComponent());
			assertEquals("Class Animal", EMSchemaPanel.classTitleLabel.getText());
		});
	}

	@Test
	public void anAttributeShowsTheClassHoldingIt() throws Exception {
		onEDT(() -> {
			EnterpriseManagerFrame.selectDBSubNode(dbNode, "Schema", "Classes");
			// Selecting the Classes group makes it current, so Animal is found among its children.
			DBSchemaObjTreeObject animal = child(DBSchemaDisplayer.current, "Animal");
			EnterpriseManagerFrame.selectNode(child(animal, "age"));
			assertEquals("Class Animal", EMSchemaPanel.classTitleLabel.getText());
			// The attribute's node shows its class's panel: Animal's own index byName, and a
			// hierarchy whose root holds only Animal, the top class.
			assertEquals("byName", column(EMSchemaPanel.classIndexesTable, 0));
			TreeModel tree = EMSchemaPanel.classHierarchyTree.getModel();
			assertEquals(1, tree.getChildCount(tree.getRoot()));
		});
	}

	@Test
	public void newClassOpensTheSqlAnalyzerOnTheCreateTemplate() throws Exception {
		onEDT(() -> {
			EnterpriseManagerFrame.selectDBSubNode(dbNode, "Schema", "Classes");
			// The button leaves the schema view: the left tree's selection becomes the SQL
			// analyzer node, and the editor starts with the class template.
			EMSchemaPanel.newClassButton.doClick();
			assertSame(SQLAnalyzerDisplayer.current, EnterpriseManagerFrame.getFrame().getLeftTree().getLastSelectedPathComponent());
			assertTrue(EMDataSQLPanel.dataSQLEditorText.getText().startsWith("CREATE CLASS <Class_Name> ("));
		});
	}
}
