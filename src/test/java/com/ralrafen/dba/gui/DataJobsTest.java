/*
 * Drives the program's data screens on one started database that all tests share and add to. Setup
 * creates namespace zoo with class Animal and 250 objects. The tests add classes, change one
 * value, create a method and a snapshot. Statements go through run(), which clicks a result
 * format, types the statements, clicks Execute and waits for the worker thread and for Execute to
 * be enabled again. It returns the message text and sets the table-and-object format back. Object
 * Browser tests open a class with browse(), act through popup() and read rows with node(); dialogs
 * are answered through ProgramRun helpers.
 */
package com.ralrafen.dba.gui;

import static com.ralrafen.dba.gui.ProgramRun.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ralrafen.sql.MtSQLValue;

/**
 * The data jobs of a running database as a user runs them: SQL statements in the SQL Query
 * Analyzer, objects in the Object Browser, an object value edited from its result tree, and
 * database snapshots made, read in the analyzer and dropped.
 */
public class DataJobsTest {

	static final String DB = "datajobs";
	static DBTreeObject dbNode;

	@BeforeClass
	public static void startProgramWithDatabase() throws Exception {
		dbNode = ProgramRun.startWithDatabase(DB);
		ProgramRun.select(dbNode, "Data", "SQL Query Analyzer");
		StringBuilder script = new StringBuilder("CREATE NAMESPACE zoo;\nCREATE CLASS zoo.Animal (name STRING, age INTEGER);\n");
		// Names run a0 to a249 and each age equals its index, which later checks rely on: 250
		// objects, a200 opening the third page of 100, and a248 and a249 being the only ages
		// between 247 and 250.
		for (int i = 0; i < 250; i++)
			script.append("INSERT INTO zoo.Animal (name, age) VALUES ('a" + i + "', " + i + ");\n");
		run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, script.toString());
	}

	/** Runs the editor's statements in that output format with the Execute button, to their end. */
	static String run(int format, String statements) throws Exception {
		// One-element arrays carry values out of the lambdas run on the event thread, since a
		// lambda may capture only effectively final locals.
		Thread[] worker = new Thread[1];
		ProgramRun.onEDT(() -> {
			SQLAnalyzerDisplayer.resultFormatItems[format].doClick();
			// Cleared first so the text returned holds only this run's messages.
			EMDataSQLPanel.dataSQLMessageText.setText("");
			EMDataSQLPanel.dataSQLEditorText.setText(statements);
			EMDataSQLPanel.executeQueryButton.doClick();
			try {
				// Reads the displayer's private executeQueryThread field by reflection to get the
				// worker Execute started. It is null when no worker is running.
				Field f = SQLAnalyzerDisplayer.class.getDeclaredField("executeQueryThread");
				f.setAccessible(true);
				worker[0] = (Thread) f.get(SQLAnalyzerDisplayer.init());
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		// join blocks only the test thread, so the event thread stays free for the worker's
		// updates.
		if (worker[0] != null)
			worker[0].join();
		// a quick run clears its thread field before its last step enables Execute again
		ProgramRun.waitFor(EMDataSQLPanel.executeQueryButton::isEnabled);
		String[] messages = new String[1];
		ProgramRun.onEDT(() -> {
			messages[0] = EMDataSQLPanel.dataSQLMessageText.getText();
			// Reset after the messages are read, so each run leaves the analyzer in the
			// table-and-object format for the next test.
			SQLAnalyzerDisplayer.resultFormatItems[SQLAnalyzerDisplayer.TABLE_AND_OBJECT_OUTPUT_FORMAT].doClick();
		});
		return messages[0];
	}

	static JTable resultTable() {
		// The view is a JTable only in the table formats, and the cast fails in text format.
		return (JTable) EMDataSQLPanel.dataSQLResultScrollPane.getViewport().getView();
	}

	static Object cell(JTable table, int row, int col) {
		// Cells hold MtSQLValue, so the value field is unwrapped to compare plain values such as
		// "a200" or true.
		return ((MtSQLValue) table.getValueAt(row, col)).value;
	}

	// Run SQL statements

	@Test
	public void aSelectIsShownByPagesAndACellCanBeViewedAndTheScriptSaved() throws Exception {
		ProgramRun.select(dbNode, "Data", "SQL Query Analyzer");
		String messages = run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "SELECT name, age FROM zoo.Animal");
		// The message names the snapshot and namespace in use, echoes the statement and counts the
		// objects.
		assertTrue(messages, messages.startsWith("In 'Latest Version' snapshot and in 'Root' namespace.\n"
				+ "SELECT name, age FROM zoo.Animal\n> 250 objects selected."));
		// another database listed in the tree leaves the result shown
		ProgramRun.startWithDatabase("datapages");
		ProgramRun.onEDT(() -> {
			// With a limit of 100, two Next clicks reach offset 200. The third page holds 50 rows
			// starting at a200, the offset label reads 201 because it counts from one, and Next is
			// disabled on the last page.
			EMDataSQLPanel.dataSQLResultLimitComboBox.setSelectedItem(100);
			EMDataSQLPanel.dataSQLResultNextButton.doClick();
			EMDataSQLPanel.dataSQLResultNextButton.doClick();
			assertEquals(50, resultTable().getRowCount());
			assertEquals("a200", cell(resultTable(), 0, 0));
			assertEquals("201", EMDataSQLPanel.dataSQLResultRowOffsetValueLabel.getText());
			assertFalse(EMDataSQLPanel.dataSQLResultNextButton.isEnabled());
		});

		// "View Data..." on the second row of the page
		SwingUtilities.invokeLater(() -> {
			// Row index 1 and column index 1 are the age of a201. The dialog reports them as Row
			// #2 and Column #1, and the value is 201.
			SQLAnalyzerDisplayer.init().getPopupMenu(1, 1);
			SQLAnalyzerDisplayer.viewDataItem.doClick();
		});
		// the dialog fills its text after it shows
		ProgramRun.onEDT(() -> {});
		ProgramRun.onEDT(() -> {
			assertEquals("Row #2 , Column #1 (\"age\")", EnterpriseManagerFrame.viewPropertyObjectValueLabel.getText());
			assertEquals("201", EnterpriseManagerFrame.viewPropertyTextArea.getText());
			EnterpriseManagerFrame.viewPropertyCloseButton.doClick();
		});

		// The script goes to the user's home directory, and the file must hold exactly the
		// editor's text with no newline added.
		File script = new File(System.getProperty("user.home"), "datajobs.sql");
		ProgramRun.onEDT(() -> {
			SQLAnalyzerDisplayer.current.setSqlEditorQueryScriptFilename(script.getPath());
			EMDataSQLPanel.saveButton.doClick();
		});
		assertEquals("SELECT name, age FROM zoo.Animal", new String(Files.readAllBytes(script.toPath())));

		// a folder that does not exist takes no script, and the user is told so
		String lost = new File(script.getParentFile(), "none/datajobs.sql").getPath();
		ProgramRun.onEDT(() -> SQLAnalyzerDisplayer.current.setSqlEditorQueryScriptFilename(lost));
		ProgramRun.click(EMDataSQLPanel.saveButton, () -> {});
		assertTrue(answer("OK").contains(lost));
		// The failed save is reported in the dialog only, not in the message area.
		ProgramRun.onEDT(() -> assertFalse(EMDataSQLPanel.dataSQLMessageText.getText().contains(lost)));
	}

	@Test
	public void textOutputListsTheRowsInColumns() throws Exception {
		run(SQLAnalyzerDisplayer.TEXT_OUTPUT_FORMAT, "SELECT name FROM zoo.Animal WHERE age > 247 AND age < 250");
		// Text output pads each value to 32 characters followed by a space, under a header line
		// and a line of 32 dashes. For example, the header is "name", 28 spaces, a space and a
		// newline.
		ProgramRun.onEDT(() -> assertEquals(String.format("%-32s \n%s \n%-32s \n%-32s \n", "name", "-".repeat(32), "a248", "a249"),
				((javax.swing.JTextArea) EMDataSQLPanel.dataSQLResultScrollPane.getViewport().getView()).getText()));
	}

	@Test
	public void anErrorIsMarkedUnderItsPositionAndOnlyOneSelectGoesToAFile() throws Exception {
		String messages = run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "SELECT nope FROM zoo.Animal");
		// The caret line has seven spaces, the length of "SELECT ", so ^ sits under position 8,
		// the n of nope.
		assertTrue(messages, messages.endsWith("SELECT nope FROM zoo.Animal\n       ^\n> Unknown property nope (position 8)\n"));
		messages = run(SQLAnalyzerDisplayer.FILE_OUTPUT_FORMAT, "SELECT name FROM zoo.Animal; SELECT age FROM zoo.Animal");
		// Two selects are refused in file format before anything runs. Since the messages were
		// cleared, that line is all run() returns.
		assertEquals("> SQL Editor must contain only one Select statement to save the result into a file.\n", messages);
		File csv = new File(System.getProperty("user.home"), "datajobs.csv");
		csv.delete();
		ProgramRun.onEDT(() -> {
			SQLAnalyzerDisplayer.resultFormatItems[SQLAnalyzerDisplayer.FILE_OUTPUT_FORMAT].doClick();
			EMDataSQLPanel.dataSQLMessageText.setText("");
			EMDataSQLPanel.dataSQLEditorText.setText("SELECT name FROM zoo.Animal WHERE age = 7");
		});
		// The export's file chooser is found among the shown windows, given the csv path and
		// approved.
		ProgramRun.click(EMDataSQLPanel.executeQueryButton, () -> {
			JFileChooser chooser = ProgramRun.showing(JFileChooser.class);
			chooser.setSelectedFile(csv);
			chooser.approveSelection();
		});
		ProgramRun.onEDT(() -> {
			assertEquals("> Data Export to " + csv.getPath() + " succeeded.\n", EMDataSQLPanel.dataSQLMessageText.getText());
			SQLAnalyzerDisplayer.resultFormatItems[SQLAnalyzerDisplayer.TABLE_AND_OBJECT_OUTPUT_FORMAT].doClick();
		});
		ProgramRun.onEDT(() -> {
			EMDataSQLPanel.dataSQLMessageText.setText("");
			EMDataSQLPanel.dataSQLEditorText.setText("SELEC 1");
			EMDataSQLPanel.parseQueryButton.doClick();
			// Parse reports the error without running, with the caret at column one for position
			// 1.
			assertTrue(EMDataSQLPanel.dataSQLMessageText.getText().endsWith("SELEC 1\n^\n> Unsupported statement near 'SELEC' (position 1)\n"));
		});
	}

	@Test
	public void aCommentOpenerTypedAboveALineColoursItAsCommentUntilItIsDeleted() throws Exception {
		ProgramRun.select(dbNode, "Data", "SQL Query Analyzer");
		ProgramRun.onEDT(() -> {
			JTextPane editor = EMDataSQLPanel.dataSQLEditorText;
			editor.setText("SELECT name\nFROM zoo.Animal\n");
			editor.setCaretPosition(0);
			editor.replaceSelection("/*");
			// the F of FROM, on the line below
			assertEquals(new Color(0, 128, 128), StyleConstants.getForeground(editor.getStyledDocument().getCharacterElement(14).getAttributes()));
			editor.select(0, 2);
			// Once the two characters are gone, the F is back at index 12 and its colour must
			// change back to blue.
			editor.replaceSelection("");
			assertEquals(Color.blue, StyleConstants.getForeground(editor.getStyledDocument().getCharacterElement(12).getAttributes()));
		});
	}

	// Browse objects

	@Test
	public void theBrowserQueriesTheClassChosenAndCountsTheObjectsOfANamespace() throws Exception {
		ProgramRun.select(dbNode, "Data", "Object Browser");
		ProgramRun.onEDT(() -> {
			EMObjectBrowserPanel.oBrowserNsComboBox.setSelectedItem("zoo");
			EMObjectBrowserPanel.oBrowserFromClassComboBox.setSelectedItem("Animal");
			EMObjectBrowserPanel.oBrowserLimitCheckBox.doClick();
			EMObjectBrowserPanel.oBrowserLimitTextField.setText("3");
			ObjectBrowserDisplayer.init().run();
			// With the limit at 3, only three of the 250 qualifying objects are selected.
			assertTrue(EMObjectBrowserPanel.oBrowserMessageTextArea.getText().contains("> 3 objects selected. 250 objects qualified."));
			// the first object opened shows its attribute values
			ObjectBrowserDisplayer.objectResultTreeTable.getTree().expandRow(1);
			assertEquals("name", node(2).toString());
			assertEquals("a0", node(2).getStringValue());

			EMObjectBrowserPanel.oBrowserStatsNsComboBox.setSelectedItem("zoo");
			EMObjectBrowserPanel.oBrowserStatsRefreshButton.doClick();
		});
		// the statistics load on a thread of their own, then on the event thread
		ProgramRun.waitFor(() -> EMObjectBrowserPanel.oBrowserStatsRefreshButton.isEnabled()
				&& EMObjectBrowserPanel.oBrowserStatsTable.getRowCount() > 0);
		ProgramRun.onEDT(() -> {
			assertEquals("zoo.Animal", EMObjectBrowserPanel.oBrowserStatsTable.getValueAt(0, 0));
			// Column 2 of the statistics row holds the object count of the class in column 0.
			assertEquals(250, EMObjectBrowserPanel.oBrowserStatsTable.getValueAt(0, 2));

			// the query builder, with a where value typed, moves to a namespace without classes
			EMObjectBrowserPanel.oBrowserAdvancedQueryButton.doClick();
			EnterpriseManagerFrame.aQBNsComboBox.setSelectedItem("zoo");
			EnterpriseManagerFrame.aQBWhereClauseRelationTextField.setText("a1");
			EnterpriseManagerFrame.aQBNsComboBox.setSelectedItem("Root");
			assertEquals("", EnterpriseManagerFrame.aQBWhereClauseRelationTextField.getText());
			assertFalse(EnterpriseManagerFrame.aQBOrderByCheckBox.isEnabled());
			EnterpriseManagerFrame.aQBCancelButton.doClick();
		});
	}

	/**
	 * Opens the Object Browser on a zoo class, runs it and expands the first object, so node(2)
	 * and node(3) are its first two attributes.
	 */
	static void browse(String className) throws Exception {
		ProgramRun.select(dbNode, "Data", "Object Browser");
		ProgramRun.onEDT(() -> {
			EMObjectBrowserPanel.oBrowserNsComboBox.setSelectedItem("zoo");
			EMObjectBrowserPanel.oBrowserFromClassComboBox.setSelectedItem(className);
			ObjectBrowserDisplayer.init().run();
			ObjectBrowserDisplayer.objectResultTreeTable.getTree().expandRow(1);
		});
	}

	// Edit an object value

	/** Clicks the item in the popup of the browser's row; a dialog it opens fills its text after it shows. */
	static void popup(int row, JMenuItem item) throws Exception {
		// Queued rather than run with onEDT so the test thread does not wait for the click, and it
		// can then answer whatever dialog the item opens.
		SwingUtilities.invokeLater(() -> {
			ObjectBrowserDisplayer.getPopupMenu(node(row));
			item.doClick();
		});
		ProgramRun.onEDT(() -> {});
	}

	@Test
	public void aValueEditedInItsDialogIsStoredAndShown() throws Exception {
		browse("Animal");
		// Row 3 is the age attribute of the first object, just below its name at row 2.
		popup(3, ObjectBrowserDisplayer.editItem);
		ProgramRun.onEDT(() -> {
			assertEquals("age", node(3).toString());
			// The dialog names the attribute as the object's value shown on row 1 followed by
			// ".age".
			assertEquals(node(1).getStringValue() + ".age", EnterpriseManagerFrame.updatePropertyObjectValueLabel.getText());
			EnterpriseManagerFrame.updatePropertyNewRadioButton.doClick();
			EnterpriseManagerFrame.updatePropertyTextArea.setText("1000");
			EnterpriseManagerFrame.updatePropertyCommitButton.doClick();
			assertEquals("1000", node(3).getStringValue());
		});
		ProgramRun.select(dbNode, "Data", "SQL Query Analyzer");
		// The stored value is read back through SQL: exactly one object now has age 1000.
		String m = run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "SELECT name FROM zoo.Animal WHERE age = 1000");
		assertTrue(m, m.contains("> 1 object selected."));
	}

	@Test
	public void aTimestampValueIsOfferedTheCurrentTimestamp() throws Exception {
		run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "CREATE CLASS zoo.Visit (at TIMESTAMP); INSERT INTO zoo.Visit (at) VALUES (TIMESTAMP '2020-01-02 03:04:05')");
		browse("Visit");
		popup(2, ObjectBrowserDisplayer.editItem);
		ProgramRun.onEDT(() -> {
			EnterpriseManagerFrame.updatePropertyNewRadioButton.doClick();
			assertTrue(EnterpriseManagerFrame.updatePropertyValueComboBox.isEnabled());
			EnterpriseManagerFrame.updatePropertyValueComboBox.setSelectedItem("CURRENT_TIMESTAMP");
			// Picking CURRENT_TIMESTAMP fills the text with a timestamp that starts with the
			// current year and a dash.
			assertTrue(EnterpriseManagerFrame.updatePropertyTextArea.getText().startsWith(java.time.Year.now() + "-"));
			EnterpriseManagerFrame.updatePropertyCancelButton.doClick();
		});
	}

	@Test
	public void aMediaFileGoneBeforeItsUploadIsConfirmedIsReportedAsAnError() throws Exception {
		File clip = new File(System.getProperty("user.home"), "clip.wav");
		// A three-byte file is written so the chooser has a real file to pick.
		Files.write(clip.toPath(), new byte[] {1, 2, 3});
		run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "CREATE CLASS zoo.Clip (sound AUDIO); INSERT INTO zoo.Clip (sound) VALUES (NULL)");
		browse("Clip");
		popup(2, ObjectBrowserDisplayer.uploadMediaItem);
		ProgramRun.waitFor(() -> ProgramRun.showing(JFileChooser.class) != null);
		ProgramRun.onEDT(() -> {
			JFileChooser fc = ProgramRun.showing(JFileChooser.class);
			fc.setSelectedFile(clip);
			fc.approveSelection();
		});
		ProgramRun.waitFor(() -> ProgramRun.optionPane() != null);
		// The file is deleted only once the confirmation dialog shows, so it existed when chosen
		// and is gone when the upload runs.
		clip.delete();
		assertTrue(answer("Yes").startsWith("Do you really want to update "));
		assertTrue(answer("OK").startsWith("Unable to complete update on : "));
	}

	// Run a method on an object

	@Test
	public void aMethodCreatedInTheAnalyzerRunsOnAnObjectFromItsPopup() throws Exception {
		ProgramRun.select(dbNode, "Data", "SQL Query Analyzer");
		String m = run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "CREATE INSTANCE METHOD named (n STRING)\nRETURNS BOOLEAN\n"
				+ "FOR zoo.Animal\nBEGIN\n   DECLARE same BOOLEAN DEFAULT name = n;\n   RETURN same;\nEND;");
		assertTrue(m, m.contains("> Schema object created."));
		browse("Animal");
		String[] call = new String[1];
		ProgramRun.onEDT(() -> {
			ObjectBrowserDisplayer.getPopupMenu(node(1));
			JMenuItem item = (JMenuItem) ObjectBrowserDisplayer.methodMenu.getMenuComponent(0);
			// The menu shows the method's signature, with the declared STRING parameter written as
			// String.
			assertEquals("named(n String)", item.getText());
			item.doClick();
			call[0] = EMDataSQLPanel.dataSQLEditorText.getText();
		});
		// Clicking the item appends a CALL on the object, found by class and a hex id, with the
		// parameter left as the placeholder "n String".
		assertTrue(call[0], call[0].matches("(?s).*\nCALL LOOKUP\\(\"zoo.Animal\", '0x[0-9a-f]+'\\)\\.named\\(n String\\);\n"));
		// The placeholder is replaced by 'a0', the first object's name, so the method returns
		// true.
		m = run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, call[0].replace("n String", "'a0'"));
		assertTrue(m, m.contains("> One method executed."));
		ProgramRun.onEDT(() -> assertEquals(true, cell(resultTable(), 0, 0)));
	}

	// Database snapshots

	@Test
	public void aSnapshotIsReadInTheAnalyzerThenDropped() throws Exception {
		ProgramRun.select(dbNode, "Data", "SQL Query Analyzer");
		run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "CREATE CLASS zoo.Keeper (name STRING); INSERT INTO zoo.Keeper (name) VALUES ('Kim')");
		ProgramRun.select(dbNode, "Data", "Database Snapshots");
		ProgramRun.onEDT(() -> {
			EnterpriseManagerFrame.createSnapshotNameText.setText("keepers");
			EnterpriseManagerFrame.createSnapshotOKButton.doClick();
		});
		ProgramRun.select(dbNode, "Data", "SQL Query Analyzer");
		// Kim is in the snapshot and Lou is added after it, so reading from the snapshot gives one
		// object and reading the latest version gives two.
		run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "INSERT INTO zoo.Keeper (name) VALUES ('Lou')");
		// a new editor lists the snapshot
		ProgramRun.onEDT(() -> {
			EMDataSQLPanel.newSqlEditorButton.doClick();
			EMDataSQLPanel.dataSQLFromSnapshotComboBox.setSelectedItem("keepers");
		});
		assertTrue(run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "SELECT name FROM zoo.Keeper").contains("> 1 object selected."));
		// A statement that writes is refused while reading from a snapshot.
		assertTrue(run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "DELETE FROM zoo.Keeper").endsWith("> The connection is read-only\n"));
		// Index 0 returns the editor to the latest version.
		ProgramRun.onEDT(() -> EMDataSQLPanel.dataSQLFromSnapshotComboBox.setSelectedIndex(0));
		assertTrue(run(SQLAnalyzerDisplayer.TABLE_OUTPUT_FORMAT, "SELECT name FROM zoo.Keeper").contains("> 2 objects selected."));

		ProgramRun.select(dbNode, "Data", "Database Snapshots");
		ProgramRun.onEDT(() -> {
			// Selects whichever row's first column is keepers, since the list's order is not fixed
			// by the test.
			for (int row = 0; row < EMSnapshotsPanel.snapshotsListTable.getRowCount(); row++)
				if ("keepers".equals(EMSnapshotsPanel.snapshotsListTable.getValueAt(row, 0)))
					EMSnapshotsPanel.snapshotsListTable.setRowSelectionInterval(row, row);
		});
		// Queued so the test thread is free to answer the confirmation that the click opens.
		SwingUtilities.invokeLater(() -> EMSnapshotsPanel.dropSnapshotButton.doClick());
		assertEquals("Do you really want to remove the database snapshot keepers?", answer("Yes"));
		ProgramRun.onEDT(() -> assertFalse(java.util.Arrays.asList(dbNode.dbManager.getDBSnapshots()).contains("keepers")));
	}

	static MtObjectTreeObject node(int row) {
		// The row's tree path ends at the object or attribute node shown on that row.
		return (MtObjectTreeObject) ObjectBrowserDisplayer.objectResultTreeTable.getTree().getPathForRow(row).getLastPathComponent();
	}
}
