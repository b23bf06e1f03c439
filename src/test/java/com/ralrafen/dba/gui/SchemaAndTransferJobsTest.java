/*
 * Tests drive the running program's menus and dialogs from the test thread: clicks are posted with
 * invokeLater so a modal dialog cannot hold the test, waitFor polls until a dialog, file chooser
 * or message box shows, and components are read and set on the event thread through edt and
 * ProgramRun.onEDT. All tests share one database filled once in startProgramWithData and one
 * temporary directory for the files they write and read, so objects added by one test are seen by
 * later ones. Results are checked through the transfer dialog's status text, message box texts,
 * the files written and SQL queries flattened to comma-separated text.
 */
package com.ralrafen.dba.gui;

import static com.ralrafen.dba.gui.ProgramRun.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ralrafen.sql.MtSQLValue;

/**
 * The schema and data transfer jobs of a running database as a user runs them: a menu item of
 * the Schema or Data menu, its dialog with the file chosen in its file chooser, OK, and the
 * transfer dialog that reports the result; then the file written or the database read back.
 */
public class SchemaAndTransferJobsTest {

	static final String DB = "xferjobs";
	static DBTreeObject dbNode;
	/**
	 * Temporary directory for every file the tests write, choose or read back.
	 */
	static File dir;

	@BeforeClass
	public static void startProgramWithData() throws Exception {
		dbNode = ProgramRun.startWithDatabase(DB);
		dir = Files.createTempDirectory("xferjobs").toFile();
		ProgramRun.onEDT(() -> {
			// Runs in order on the event thread: the Animals get keeperBadge values but no keeper,
			// left for the relationships test to link by badge, and zoo.Photo extends zoo.Exhibit
			// with an IMAGE attribute for the media export.
			for (String sql : new String[] { "CREATE NAMESPACE zoo", "CREATE CLASS Note (text STRING)",
					"CREATE CLASS zoo.Keeper (name STRING, badge INTEGER)", "CREATE CLASS zoo.Visitor (name STRING, age INTEGER)",
					"CREATE CLASS zoo.Animal (name STRING, keeperBadge INTEGER, keeper REFERENCES (zoo.Keeper) INVERSE zoo.Keeper.animals)",
					"CREATE CLASS zoo.Crate (label STRING)", "CREATE CLASS zoo.Exhibit (title STRING)",
					"CREATE CLASS zoo.Photo UNDER zoo.Exhibit (picture IMAGE)", "INSERT INTO zoo.Keeper (name, badge) VALUES ('Kim', 7), ('Lee', 9)",
					"INSERT INTO zoo.Animal (name, keeperBadge) VALUES ('Rex', 7), ('Tom', 9), ('Mia', 7)",
					"INSERT INTO zoo.Crate (label) VALUES ('A1')" }) {
				try {
					dbNode.dbManager.execute(sql, null, null, false, false, false);
				} catch (Exception e) {
					// A Runnable cannot throw checked exceptions, so a refused statement is
					// rethrown unchecked and stops the class setup.
					throw new RuntimeException(e);
				}
			}
			// The node's subnodes are rebuilt so the tree lists the classes just created.
			dbNode.updateDBSubNodes();
		});
	}

	/** A dialog left open by a failed test would block the tests after it. */
	@After
	public void closeDialogs() throws Exception {
		// Hiding a modal dialog ends its nested event loop, so a click posted earlier can return
		// as well.
		ProgramRun.onEDT(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					w.setVisible(false);
		});
	}

	/**
	 * Runs the callable on the event thread and returns its result; a checked exception is wrapped
	 * so that it can leave the Runnable.
	 */
	static <T> T edt(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		ProgramRun.onEDT(() -> {
			try {
				r[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		// Polls up to 200 times at 100 ms, about 20 seconds, then asserts the condition once more,
		// so unlike ProgramRun.waitFor a timeout fails the test here.
		for (int i = 0; i < 200 && !edt(c); i++)
			Thread.sleep(100);
		assertTrue(edt(c));
	}

	/** Clicks later, as a click that opens a modal dialog must not hold the test. */
	static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Menu ▸ host ▸ database, as the menu bar builds it when opened. */
	static void menu(JMenu top) throws Exception {
		// Selecting and then deselecting the top menu makes it build its items; item 0 is taken as
		// the host submenu, the item named after the database is found in it and clicked later,
		// and an AssertionError names the menu when the database is not listed.
		click(edt(() -> {
			top.setSelected(true);
			top.setSelected(false);
			JMenu host = (JMenu) top.getItem(0);
			for (int i = 0; i < host.getItemCount(); i++)
				if (host.getItem(i).getText().equals(DB))
					return host.getItem(i);
			throw new AssertionError(DB + " not in " + top.getText());
		}));
	}

	/** Opens the dialog from its menu and picks the file in the chooser that its button opens. */
	static void openAndChoose(JMenu top, Dialog dialog, AbstractButton chooseButton, File file) throws Exception {
		menu(top);
		waitFor(dialog::isShowing);
		choose(chooseButton, file);
	}

	/** Picks the file in the chooser that the button opens. */
	static void choose(AbstractButton chooseButton, File file) throws Exception {
		click(chooseButton);
		// The chooser is found among the showing windows; the file is set and approved in one
		// event-thread step, and the wait ends once no chooser is showing.
		waitFor(() -> showing(JFileChooser.class) != null);
		ProgramRun.onEDT(() -> {
			JFileChooser fc = showing(JFileChooser.class);
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		waitFor(() -> showing(JFileChooser.class) == null);
	}

	/** Opens the dialog from its menu, ticks its "Use an options file" box and cancels it. */
	static void tickOptionsFileAndCancel(JMenu top, Dialog dialog, AbstractButton optionsBox, AbstractButton cancel) throws Exception {
		menu(top);
		waitFor(dialog::isShowing);
		// Ticking the box and cancelling happen in one event-thread step, so the dialog closes
		// with the box ticked.
		ProgramRun.onEDT(() -> {
			optionsBox.doClick();
			cancel.doClick();
		});
		waitFor(() -> !dialog.isShowing());
	}

	/** Clicks OK, waits for the transfer to end and returns its status text after Done. */
	static String transfer(AbstractButton ok) throws Exception {
		// A click on a disabled OK would start no transfer and fail only after the whole wait, so
		// the state is checked first.
		assertTrue(ok.isEnabled());
		click(ok);
		// Done becomes enabled when the job ends; the status is read before Done closes the
		// dialog.
		waitFor(() -> EnterpriseManagerFrame.transferDialog.isShowing() && EnterpriseManagerFrame.transferDoneButton.isEnabled());
		String status = edt(EnterpriseManagerFrame.transferStatusText::getText);
		click(EnterpriseManagerFrame.transferDoneButton);
		waitFor(() -> !EnterpriseManagerFrame.transferDialog.isShowing());
		return status;
	}

	/** Returns the text of the message box shown and closes it. */
	static String message() throws Exception {
		waitFor(() -> showing(JOptionPane.class) != null);
		String msg = edt(() -> String.valueOf(showing(JOptionPane.class).getMessage()));
		// Closes the box by clicking the first showing button found in it in component order.
		ProgramRun.onEDT(() -> showing(showing(JOptionPane.class), JButton.class).doClick());
		return msg;
	}

	static File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		// Writes and reads both use the platform's default charset, so the text round-trips
		// unchanged.
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	static String query(String select) throws Exception {
		return edt(() -> {
			SQLQueryExecutor.QueryResultSet r = dbNode.dbManager.executeQuery(select, null, null, false);
			StringBuilder sb = new StringBuilder();
			// Values of all rows are joined with commas in row order, so rows run together: two
			// rows of two columns give four items.
			for (int i = 0; i < r.getTotalRowCount(); i++)
				for (MtSQLValue v : r.getRow(i))
					sb.append(sb.length() > 0 ? "," : "").append(v.value);
			return sb.toString();
		});
	}

	static String children(TreeNode node) {
		StringBuilder sb = new StringBuilder();
		// Each name is preceded by a comma, so a test can look for ",name" at the start of a
		// listed name.
		for (int i = 0; i < node.getChildCount(); i++)
			sb.append(",").append(((DBSchemaObjTreeObject) node.getChildAt(i)).name);
		return sb.toString();
	}

	static TreeNode classesGroup() {
		// The schema node is the database node's first child, and the classes group sits at
		// SCHEMA_GROUP_CLASS_POS under it.
		return dbNode.getChildAt(0).getChildAt(DBSchemaTreeObject.SCHEMA_GROUP_CLASS_POS);
	}

	// Browse schema and meta-schema, create a schema object

	@Test
	public void schemaMenusBrowseTheSchemaAndNewIndexCreatesAnIndex() throws Exception {
		menu(EnterpriseManagerFrame.emViewSchemaMenu);
		// The View Schema menu selects the classes group, whose table shows Note in its first row.
		waitFor(() -> DBSchemaDisplayer.current == classesGroup());
		assertEquals("Note", edt(() -> EMSchemaPanel.classesTable.getValueAt(0, 0)));
		menu(EnterpriseManagerFrame.emViewMetaSchemaMenu);
		waitFor(() -> EnterpriseManagerFrame.getFrame().getLeftTree().getLastSelectedPathComponent() instanceof DBMetaModelTreeObject);
		// The meta-schema table lists MtClass among its classes.
		assertTrue(edt(() -> SchemaAndTransferJobsTest.column(EMSchemaPanel.classesTable)).contains(",MtClass,"));

		ProgramRun.onEDT(() -> EnterpriseManagerFrame.selectNode(dbNode));
		// New Index fills the SQL editor with a template; the test replaces it with its own
		// statement and executes that.
		click(DBDisplayer.newIndexItem);
		waitFor(() -> EMDataSQLPanel.dataSQLEditorText.getText().startsWith("CREATE INDEX <Index_Name> ON <Class_Name>"));
		ProgramRun.onEDT(() -> EMDataSQLPanel.dataSQLEditorText.setText("CREATE INDEX byText ON Note (text ASC);"));
		click(EMDataSQLPanel.executeQueryButton);
		waitFor(() -> EMDataSQLPanel.dataSQLMessageText.getText().contains("created"));
		ProgramRun.select(dbNode, "Schema", "Indexes");
		assertEquals("byText", edt(() -> EMSchemaPanel.indexesTable.getValueAt(0, 0)));
	}

	static String column(JTable t) {
		// Commas at both ends of every name let contains(",MtClass,") match only a whole name.
		StringBuilder sb = new StringBuilder(",");
		for (int i = 0; i < t.getRowCount(); i++)
			sb.append(t.getValueAt(i, 0)).append(",");
		return sb.toString();
	}

	// Import a schema

	@Test
	public void importDdlDefinesTheSchemaAndRefreshesTheSchemaTree() throws Exception {
		ProgramRun.select(dbNode, "Schema", "Classes");
		File ddl = write("farm.sql", "CREATE NAMESPACE farm;\nCREATE CLASS farm.Cow (name STRING, weight INTEGER);\n");
		openAndChoose(EnterpriseManagerFrame.emImportDDLMenu, EnterpriseManagerFrame.importDdlDialog,
				EnterpriseManagerFrame.importDdlSourceFileChooseButton, ddl);
		assertEquals("DDL Import from " + ddl.getPath() + " succeeded.", transfer(EnterpriseManagerFrame.importDdlOKButton));
		// The farm namespace now shows under the classes group, and farm.Cow exists with no
		// objects.
		assertTrue(edt(() -> children(classesGroup())).contains(",farm"));
		assertEquals("0", query("SELECT COUNT(*) FROM farm.Cow c"));
	}

	@Test
	public void aRefusedDdlIsReportedAndLeavesTheSchemaTree() throws Exception {
		ProgramRun.select(dbNode, "Schema", "Classes");
		String before = edt(() -> children(classesGroup()));
		File ddl = write("bad.sql", "CREATE CLASS Broken (x NOSUCHTYPE);\n");
		openAndChoose(EnterpriseManagerFrame.emImportDDLMenu, EnterpriseManagerFrame.importDdlDialog,
				EnterpriseManagerFrame.importDdlSourceFileChooseButton, ddl);
		assertTrue(transfer(EnterpriseManagerFrame.importDdlOKButton).contains("NOSUCHTYPE"));
		// A refused statement is reported in the status and leaves the classes group exactly as it
		// was.
		assertEquals(before, edt(() -> children(classesGroup())));

		// a file removed after it was chosen
		openAndChoose(EnterpriseManagerFrame.emImportDDLMenu, EnterpriseManagerFrame.importDdlDialog,
				EnterpriseManagerFrame.importDdlSourceFileChooseButton, ddl);
		// The file is deleted after the chooser accepted it, so OK reports the missing file in a
		// message box instead of opening the transfer dialog.
		ddl.delete();
		click(EnterpriseManagerFrame.importDdlOKButton);
		assertEquals("Import DDL schema error: file " + ddl.getPath() + " not found.", message());
	}

	// Export a schema

	@Test
	public void exportDdlOfANamespaceWritesItsClasses() throws Exception {
		File ddl = new File(dir, DB + "Schema.sql");
		openAndChoose(EnterpriseManagerFrame.emExportDDLMenu, EnterpriseManagerFrame.exportDdlDialog,
				EnterpriseManagerFrame.exportDdlFileChooseButton, ddl);
		ProgramRun.onEDT(() -> {
			// With the namespace box ticked and zoo chosen, only zoo's classes are written, one
			// attribute per tab-indented line, and Note, outside zoo, is absent.
			EnterpriseManagerFrame.exportDdlNsCheckBox.doClick();
			EnterpriseManagerFrame.exportDdlNsComboBox.setSelectedItem("zoo");
		});
		assertEquals("DDL Export to " + ddl.getPath() + " succeeded.", transfer(EnterpriseManagerFrame.exportDdlOKButton));
		String text = read(ddl);
		assertTrue(text.contains("CREATE CLASS zoo.Keeper (\n\tname STRING,\n\tbadge INTEGER,"));
		assertFalse(text.contains("Note"));
	}

	// Generate code

	@Test
	public void generateCodeWritesAJavaClassPerClassInThePackage() throws Exception {
		File project = new File(dir, "project");
		project.mkdirs();
		openAndChoose(EnterpriseManagerFrame.emGenerateCodeMenu, EnterpriseManagerFrame.generateCodeDialog,
				EnterpriseManagerFrame.generateCodePathButton, project);
		// Choosing the path alone enables OK; the language left as it is writes Java, as
		// Keeper.java shows.
		assertTrue(EnterpriseManagerFrame.generateCodeOKButton.isEnabled());
		// a ticked package needs its name
		ProgramRun.onEDT(EnterpriseManagerFrame.generateCodeLangNsCheckBox::doClick);
		assertFalse(EnterpriseManagerFrame.generateCodeOKButton.isEnabled());
		ProgramRun.onEDT(() -> EnterpriseManagerFrame.generateCodeLangNsText.setText("com.acme"));
		assertTrue(transfer(EnterpriseManagerFrame.generateCodeOKButton).contains("- Generate Classes in package: com.acme\n"));
		// The generated Java file opens with the package typed and then the class.
		assertTrue(read(new File(project, "Keeper.java")).startsWith("package com.acme;\n\npublic class Keeper {"));

		// PHP in its namespace; Python and Eiffel (typed) have no namespace box
		String[][] files = { { "PHP", "Keeper.php", "<?php\nnamespace zoo\\keep;\n\nclass Keeper {\n\tpublic $name;\n\tpublic $badge;\n}\n" },
				{ "Python", "Photo.py", "from Exhibit import Exhibit\n\nclass Photo(Exhibit):\n    picture = None\n" },
				{ "Eiffel", "Photo.e", "class\n\tPHOTO\n\ninherit\n\tEXHIBIT\n\nfeature\n\tpicture: ARRAY[NATURAL_8]\n\nend\n" } };
		// For each language the dialog is opened again on the same project directory and
		// "zoo.keep" is typed; PHP writes it as the namespace zoo\keep, while the expected Python
		// and Eiffel files have no namespace, and both show Photo inheriting from Exhibit.
		for (String[] f : files) {
			openAndChoose(EnterpriseManagerFrame.emGenerateCodeMenu, EnterpriseManagerFrame.generateCodeDialog,
					EnterpriseManagerFrame.generateCodePathButton, project);
			ProgramRun.onEDT(() -> {
				EnterpriseManagerFrame.generateCodeLangComboBox.setSelectedItem(f[0]);
				EnterpriseManagerFrame.generateCodeLangNsCheckBox.doClick();
				EnterpriseManagerFrame.generateCodeLangNsText.setText("zoo.keep");
			});
			assertTrue(transfer(EnterpriseManagerFrame.generateCodeOKButton).contains("Generated " + f[1] + "\n"));
			assertEquals(f[2], read(new File(project, f[1])));
		}
	}

	// Import CSV

	@Test
	public void importCsvAddsTheRowsToTheClassNamedLikeTheFile() throws Exception {
		File csv = new File(dir, "visitor.csv");
		// the options file and the file properties are either/or: the dialog opens again on the file properties
		tickOptionsFileAndCancel(EnterpriseManagerFrame.emImportCSVMenu, EnterpriseManagerFrame.importDataDialog,
				EnterpriseManagerFrame.importDataOptionsCheckBox, EnterpriseManagerFrame.importDataCancelButton);
		// With a header row and qualifier index 0, the double-quoted "Bo, Jr" keeps its comma as
		// one value.
		assertEquals("Data Import from " + csv.getPath() + " succeeded.", importVisitors("name,age\nAnn,31\n\"Bo, Jr\",8\n", true, 0));
		// as the options say: ';' (the dialog finds it in the first line), text in single quotes and
		// no header row, so the columns are the class's attributes in order
		assertEquals("Data Import from " + csv.getPath() + " succeeded.", importVisitors("'Cy; Jr';40\nDee;12\n", false, 1));
		// The flattened query puts the commas inside values ("Bo, Jr") next to the separators:
		// four rows of name and age, in import order.
		assertEquals("Ann,31,Bo, Jr,8,Cy; Jr,40,Dee,12", query("SELECT name, age FROM zoo.Visitor v"));
		// the options file written for the import is gone
		assertFalse(new File(dbNode.dbManager.getOptionsFilesHomeDir(), DB + "_import_Visitor.opt").exists());
	}

	/** Imports the text as visitor.csv into zoo.Visitor with the header box and text qualifier given. */
	static String importVisitors(String text, boolean header, int qualifier) throws Exception {
		// Each call writes visitor.csv again, so the second import reads the new text from the
		// same path.
		File csv = write("visitor.csv", text);
		menu(EnterpriseManagerFrame.emImportCSVMenu);
		waitFor(EnterpriseManagerFrame.importDataDialog::isShowing);
		// The box is found unticked, as the earlier cancel reopens the dialog on the file
		// properties.
		assertFalse(edt(EnterpriseManagerFrame.importDataOptionsCheckBox::isSelected));
		// The namespace is set before the file is chosen; the class box is then waited on until it
		// shows Visitor, named after visitor.csv.
		ProgramRun.onEDT(() -> EnterpriseManagerFrame.importDataNsComboBox.setSelectedItem("zoo"));
		choose(EnterpriseManagerFrame.importDataSourceFileChooseButton, csv);
		waitFor(() -> "Visitor".equals(EnterpriseManagerFrame.importDataClassNameComboBox.getSelectedItem()));
		ProgramRun.onEDT(() -> {
			EnterpriseManagerFrame.importDataFileColumnNameCheckBox.setSelected(header);
			EnterpriseManagerFrame.importDataTextQualifierComboBox.setSelectedIndex(qualifier);
		});
		return transfer(EnterpriseManagerFrame.importDataOKButton);
	}

	// Establish relationships

	@Test
	public void anXrdFileLinksTheObjectsWhoseKeysMatch() throws Exception {
		// The descriptor links each Animal's keeper to the Keeper whose badge equals the Animal's
		// keeperBadge.
		File xrd = write("keepers.xrd", "<relationships>\n <relationship class=\"zoo.Animal\" name=\"keeper\""
				+ " key=\"keeperBadge\" successorKey=\"badge\"/>\n</relationships>\n");
		openAndChoose(EnterpriseManagerFrame.emEstablishRelMenu, EnterpriseManagerFrame.establishRelationshipsDialog,
				EnterpriseManagerFrame.establishRelationshipDescriptorsFileChooseButton, xrd);
		// an options file chosen after the descriptors file
		ProgramRun.onEDT(EnterpriseManagerFrame.establishRelationshipsOptionsCheckBox::doClick);
		choose(EnterpriseManagerFrame.establishRelationshipsOptionsFileChooseButton, write("keepers.opt", "<DTSoptions/>\n"));
		assertEquals("Establish Relationships from " + xrd.getPath() + " succeeded.",
				transfer(EnterpriseManagerFrame.establishRelationshipsLinkButton));
		// Traced through the data: Rex (7) gets Kim (7), Tom (9) gets Lee (9), and Mia (7) gets
		// Kim.
		assertEquals("Rex,Kim,Tom,Lee,Mia,Kim", query("SELECT a.name, a.keeper.name FROM zoo.Animal a"));
	}

	// Export CSV

	@Test
	public void exportCsvOfAClassWritesItsAttributes() throws Exception {
		File csv = new File(dir, "keepers.csv"), tsv = new File(dir, "keepers-tab.csv");
		tickOptionsFileAndCancel(EnterpriseManagerFrame.emExportCSVMenu, EnterpriseManagerFrame.exportDataDialog,
				EnterpriseManagerFrame.exportDataOptionsCheckBox, EnterpriseManagerFrame.exportDataCancelButton);
		// The status first shows the SELECT built from the chosen class, with the attributes in
		// order and the alias c; index 0 in both boxes gives commas and double quotes, the header
		// names quoted too.
		assertEquals("Export SQL Statement:\nSELECT c.name, c.badge FROM zoo.Keeper c\nData Export to " + csv.getPath() + " succeeded.",
				exportKeepers(csv, true, 0, 0));
		// Line separators are normalized to "\n" so the check holds on any platform.
		assertEquals("\"name\",\"badge\"\n\"Kim\",\"7\"\n\"Lee\",\"9\"\n", read(csv).replace(System.lineSeparator(), "\n"));
		// as the options say: a tab between fields, text in single quotes, no header row
		exportKeepers(tsv, false, 2, 1);
		assertEquals("'Kim'\t'7'\n'Lee'\t'9'\n", read(tsv).replace(System.lineSeparator(), "\n"));
	}

	/** Exports zoo.Keeper to the file with the header box, field delimiter and text qualifier given. */
	static String exportKeepers(File csv, boolean header, int delimiter, int qualifier) throws Exception {
		openAndChoose(EnterpriseManagerFrame.emExportCSVMenu, EnterpriseManagerFrame.exportDataDialog,
				EnterpriseManagerFrame.exportDataSourceFileChooseButton, csv);
		assertFalse(edt(EnterpriseManagerFrame.exportDataOptionsCheckBox::isSelected));
		ProgramRun.onEDT(() -> {
			EnterpriseManagerFrame.exportDataNsComboBox.setSelectedItem("zoo");
			EnterpriseManagerFrame.exportDataClassNameComboBox.setSelectedItem("Keeper");
			EnterpriseManagerFrame.exportDataFileColumnNameCheckBox.setSelected(header);
			EnterpriseManagerFrame.exportDataFieldDelimiterComboBox.setSelectedIndex(delimiter);
			EnterpriseManagerFrame.exportDataTextQualifierComboBox.setSelectedIndex(qualifier);
		});
		return transfer(EnterpriseManagerFrame.exportDataOKButton);
	}

	@Test
	public void exportCsvParseTakesOnlyASelect() throws Exception {
		menu(EnterpriseManagerFrame.emExportCSVMenu);
		waitFor(EnterpriseManagerFrame.exportDataDialog::isShowing);
		ProgramRun.onEDT(EnterpriseManagerFrame.exportDataQueryStatementRadioButton::doClick);
		click(EnterpriseManagerFrame.exportDataParseButton);
		// Parse with an empty query asks for one; a DELETE is refused, as only a SELECT can be
		// exported.
		assertEquals("Please enter a SQL query statement first.", message());
		ProgramRun.onEDT(() -> EnterpriseManagerFrame.exportDataQueryTextArea.setText("DELETE FROM zoo.Crate"));
		click(EnterpriseManagerFrame.exportDataParseButton);
		assertEquals("Invalid SQL statement.\nYou can only enter SELECT statement to export data.", message());
	}

	// Export XML, import XML

	@Test
	public void exportXmlOfAClassWritesItsObjects() throws Exception {
		File xml = new File(dir, "keepers.xml");
		exportXml("Keeper", xml, true);
		// the class picked, not the first of the namespace (Animal), shows in the box's tooltip
		assertEquals("Keeper", edt(EnterpriseManagerFrame.exportXmlClassNameComboBox::getToolTipText));
		String text = read(xml);
		// The file holds Keeper objects with their attribute values and nothing from zoo.Animal.
		assertTrue(text.contains("<object class=\"zoo.Keeper\""));
		assertTrue(text.contains("<attribute name=\"name\" type=\"14\">Lee</attribute>"));
		assertFalse(text.contains("zoo.Animal"));
	}

	static void exportXml(String className, File xml, boolean media) throws Exception {
		openAndChoose(EnterpriseManagerFrame.emExportXMLMenu, EnterpriseManagerFrame.exportXmlDialog,
				EnterpriseManagerFrame.exportXmlFileChooseButton, xml);
		ProgramRun.onEDT(() -> {
			// The class-name radio button is chosen first, then the namespace, the class in it and
			// the media box.
			EnterpriseManagerFrame.exportXmlClassNameRadioButton.doClick();
			EnterpriseManagerFrame.exportXmlClassNsComboBox.setSelectedItem("zoo");
			EnterpriseManagerFrame.exportXmlClassNameComboBox.setSelectedItem(className);
			EnterpriseManagerFrame.exportXmlEmediaCheckBox.setSelected(media);
		});
		// endsWith, because the status holds other lines before the success line.
		assertTrue(transfer(EnterpriseManagerFrame.exportXmlOKButton).endsWith("XML Export to " + xml.getPath() + " succeeded."));
	}

	@Test
	public void importXmlAddsTheObjectsOfAnExport() throws Exception {
		File xml = new File(dir, "crates.xml");
		// Exporting the crate and importing that file adds a second crate with the same label
		// instead of replacing the first, giving "A1,A1".
		exportXml("Crate", xml, true);
		openAndChoose(EnterpriseManagerFrame.emImportXMLMenu, EnterpriseManagerFrame.importXmlDialog,
				EnterpriseManagerFrame.importXmlSourceFileChooseButton, xml);
		// parse size 1..512
		ProgramRun.onEDT(() -> EnterpriseManagerFrame.importXmlParseText.setText("600"));
		// The button is read on the test thread, after onEDT has returned from setting the text.
		assertFalse(EnterpriseManagerFrame.importXmlOKButton.isEnabled());
		ProgramRun.onEDT(() -> EnterpriseManagerFrame.importXmlParseText.setText("256"));
		assertTrue(transfer(EnterpriseManagerFrame.importXmlOKButton).endsWith("XML Import from " + xml.getPath() + " succeeded."));
		assertEquals("A1,A1", query("SELECT label FROM zoo.Crate c"));
	}

	@Test
	public void exportXmlLeavesTheMediaValuesOutUnlessAsked() throws Exception {
		// One Photo with a title and a picture is written by hand and imported first.
		File in = write("photos.xml", "<objects><object class=\"zoo.Photo\" oid=\"1\"><attribute name=\"title\" type=\"14\">Cat</attribute>"
				+ "<attribute name=\"picture\" type=\"6\">AQID</attribute></object></objects>");
		openAndChoose(EnterpriseManagerFrame.emImportXMLMenu, EnterpriseManagerFrame.importXmlDialog,
				EnterpriseManagerFrame.importXmlSourceFileChooseButton, in);
		transfer(EnterpriseManagerFrame.importXmlOKButton);
		File media = new File(dir, "photos-media.xml"), xml = new File(dir, "photos-out.xml");
		// Exported with media, the picture attribute comes back with the same text.
		exportXml("Photo", media, true);
		assertTrue(read(media).contains("<attribute name=\"picture\" type=\"6\">AQID</attribute>"));
		exportXml("Photo", xml, false);
		assertTrue(read(xml).contains("<attribute name=\"title\" type=\"14\">Cat</attribute>"));
		// Without media, the title is still written but the word picture does not appear at all.
		assertFalse(read(xml).contains("picture"));
	}
}
