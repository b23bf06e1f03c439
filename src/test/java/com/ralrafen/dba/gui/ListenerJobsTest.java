/*
 * Drives the server manager listener and port monitor jobs through the program's own windows and
 * dialogs, against a listener started as a separate Java process. The class setup starts the
 * program with one database, reads the listener port from the listener node's name, and starts a
 * listener only if that port is free; when it is held, the listener field stays null and each
 * listener test skips itself through assumeListener. The tests click buttons and read tables on
 * the event thread, answer modal questions with ProgramRun.answer, and read the output of child
 * processes started by java to check the console client and the lite start.
 */
package com.ralrafen.dba.gui;

import static com.ralrafen.dba.gui.ProgramRun.answer;
import static com.ralrafen.dba.gui.ProgramRun.click;
import static com.ralrafen.dba.gui.ProgramRun.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.listener.ScheduledTask;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs that go through the server manager listener (scheduled tasks, operation controls), the
 * port monitor node, and the lite edition's start. The listener runs as its own program, started
 * as the README starts it, on the port the program's local host uses.
 */
public class ListenerJobsTest {

	/**
	 * One database name for the whole class, so every test finds its task rows and port monitor
	 * registration under the same name.
	 */
	static final String DB = "listenerjobs";
	static DBTreeObject dbNode;
	static HostTreeObject host;
	static Process listener;

	@BeforeClass
	public static void startListenerAndProgram() throws Exception {
		// Started before the port probe, because the port comes from the host's listener node,
		// which only exists once the program is running.
		dbNode = ProgramRun.startWithDatabase(DB);
		host = (HostTreeObject) dbNode.getParent();
		// the port the program talks to, as its node names it: "[tcp-7412/L]"
		String name = host.getSMListenerTreeObject().smManager.getName();
		// The port is the digits between index 5 and the first slash: for "[tcp-7412/L]",
		// substring(5, 9) gives "7412".
		int port = Integer.parseInt(name.substring(5, name.indexOf('/')));
		try {
			// Binding a socket and closing it at once probes whether the port is free; the return
			// in the catch leaves listener null.
			new ServerSocket(port).close();
		} catch (Exception e) {
			// another listener (of other folders) holds the port: the listener jobs are skipped
			return;
		}
		// The listener's files live in the same configuration folder that the native layer
		// reports.
		File cfgDir = new File(MtDBANative.getMatisseCfgDir());
		// mtsmlistener.dat is removed before every start, so what it holds is never carried over
		// from an earlier run.
		new File(cfgDir, "mtsmlistener.dat").delete();
		FileOutputStream fos = new FileOutputStream(new File(cfgDir, "mtsmlistener.cfg"));
		// The listener reads its port from this line, for example SMListenerPort:'7412', so it
		// listens where the program's node expects it.
		fos.write(("SMListenerPort:'" + port + "'\n").getBytes());
		fos.close();
		// Output is discarded so the child never blocks on a full pipe; java merges standard error
		// into standard output, so both are covered.
		listener = java(System.getProperty("java.class.path"), "com.ralrafen.dba.listener.SMListenerServer")
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls at most 300 times with 100 ms between tries, about 30 seconds; the loop ends
		// either way, and a listener that never comes up shows only as failing tests.
		for (int i = 0; i < 300 && !host.getSMListenerTreeObject().smManager.isRunning(); i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stopListener() {
		// Null when the port was held and no listener was started.
		if (listener != null)
			listener.destroy();
	}

	/** The README's start command, in this test's folders. */
	static ProcessBuilder java(String classpath, String mainClass) {
		// The main class is the last argument, so callers can insert more -D options just before
		// it; standin.home and user.home are passed on so the child uses this test's folders.
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Dstandin.home=" + System.getProperty("standin.home"), "-Duser.home=" + System.getProperty("user.home"),
				mainClass).redirectErrorStream(true);
	}

	static void assumeListener() {
		// Assume marks a test as skipped rather than failed when the class setup started no
		// listener.
		Assume.assumeTrue("the program's listener port is held by another listener", listener != null);
	}

	static void onEDT(Runnable r) throws Exception {
		// Kept so the tests here can call onEDT unqualified, next to the static import of the same
		// name.
		ProgramRun.onEDT(r);
	}
	/** Answers the message or question shown now with the choice; returns its message. */
	static String cell(JTable table, String first, int column) {
		// Scans the rows for the first one whose column 0 equals first and returns the asked
		// column of that row as text; the first match wins and a missing row gives null.
		for (int row = 0; row < table.getRowCount(); row++)
			if (first.equals(table.getValueAt(row, 0)))
				return String.valueOf(table.getValueAt(row, column));
		return null;
	}

	// Schedule tasks

	@Test
	public void aTaskCreatedInTheDialogRunsInTheListenerThenIsDisabledAndDeleted() throws Exception {
		// Skips the test when the class setup found the port taken.
		assumeListener();
		ProgramRun.select(dbNode, "Management", "Tasks");
		// Create, run now (the default schedule)
		click(EMTasksPanel.tasksCreateButton, () -> {
			EnterpriseManagerFrame.tasknameText.setText("Nightly");
			EnterpriseManagerFrame.taskCollectCheckBox.doClick();
			EnterpriseManagerFrame.taskOKButton.doClick();
		});
		// The label counts rows only once the dialog's OK has added the task.
		onEDT(() -> assertEquals("Scheduled tasks: 1", EMTasksPanel.sTasksLabel.getText()));
		String[] outcome = new String[1];
		// Waits up to 50 rounds of 200 ms, about 10 seconds, refreshing the table each round until
		// column 3 of the task's row reads succeeded.
		for (int i = 0; i < 50 && !"succeeded".equals(outcome[0]); i++) {
			Thread.sleep(200);
			onEDT(() -> {
				EMTasksPanel.tasksRefreshButton.doClick();
				outcome[0] = cell(EMTasksPanel.sTasksTable, "Nightly", 3);
			});
		}
		assertEquals("succeeded", outcome[0]);
		onEDT(() -> {
			// The log tab is shown before its text is read, and the scheduled tab is put back so
			// the following row selection and Edit press act on the task table.
			EMTasksPanel.tasksTabbedPane.setSelectedComponent(EMTasksPanel.tasksLogPanel);
			assertTrue(EMTasksPanel.tasksLogTextArea.getText().contains("SML-I-TSKDONE, Completed task Nightly on " + DB));
			EMTasksPanel.tasksTabbedPane.setSelectedComponent(EMTasksPanel.scheduledTasksPanel);
			// Edit works on the selected row, so row 0, the only task, is selected first.
			EMTasksPanel.sTasksTable.setRowSelectionInterval(0, 0);
		});
		// Edit: disable
		click(EMTasksPanel.tasksEditButton, () -> {
			// In edit mode the name is fixed, while the step chosen at creation is still ticked.
			assertFalse(EnterpriseManagerFrame.tasknameText.isEnabled());
			assertTrue(EnterpriseManagerFrame.taskCollectCheckBox.isSelected());
			EnterpriseManagerFrame.taskEnabledCheckBox.setSelected(false);
			EnterpriseManagerFrame.taskOKButton.doClick();
		});
		// Column 1 shows whether the task is enabled.
		onEDT(() -> assertEquals("no", cell(EMTasksPanel.sTasksTable, "Nightly", 1)));
		// Delete
		onEDT(() -> EMTasksPanel.sTasksTable.setRowSelectionInterval(0, 0));
		// invokeLater, not onEDT, because the confirmation is modal and would block an
		// invokeAndWait until answered.
		SwingUtilities.invokeLater(EMTasksPanel.tasksDeleteButton::doClick);
		// answer presses Yes on the shown question and returns its text.
		assertEquals("Do you really want to delete task Nightly?", answer("Yes"));
		onEDT(() -> assertEquals("Scheduled tasks: 0", EMTasksPanel.sTasksLabel.getText()));
	}

	@Test
	public void aTaskNeedsANewWellFormedNameAndAStep() throws Exception {
		assumeListener();
		ProgramRun.select(dbNode, "Management", "Tasks");
		// Added straight through the database manager, not the dialog, only so that its name is
		// already taken.
		ScheduledTask weekly = new ScheduledTask(DB);
		weekly.taskName = "Weekly";
		weekly.enabled = false;
		dbNode.dbManager.addScheduledTask(weekly);
		onEDT(() -> EMTasksPanel.tasksRefreshButton.doClick());
		click(EMTasksPanel.tasksCreateButton, () -> {
			EnterpriseManagerFrame.tasknameText.setText("Other");
			// A name alone is not enough: OK stays off until a step is chosen and filled in.
			assertFalse(EnterpriseManagerFrame.taskOKButton.isEnabled());
			EnterpriseManagerFrame.taskScriptCheckBox.doClick();
			// Ticking the script step without a script name still leaves OK off.
			assertFalse(EnterpriseManagerFrame.taskOKButton.isEnabled());
			EnterpriseManagerFrame.taskScriptnameText.setText("purge");
			assertTrue(EnterpriseManagerFrame.taskOKButton.isEnabled());
			// A name starting with a digit is refused.
			EnterpriseManagerFrame.tasknameText.setText("2other");
			assertFalse(EnterpriseManagerFrame.taskOKButton.isEnabled());
			// A name differing from an existing task only in letter case is refused too.
			EnterpriseManagerFrame.tasknameText.setText("WEEKLY");
			assertFalse(EnterpriseManagerFrame.taskOKButton.isEnabled());
			EnterpriseManagerFrame.taskCancelButton.doClick();
		});
		// Removed at the end because the task is stored by the listener, not by this test.
		dbNode.dbManager.deleteScheduledTask("Weekly");
	}

	// Server manager listener node

	@Test
	public void operationControlsAreTurnedOnAddedEditedAndTurnedOffWithTheAuditLogShown() throws Exception {
		assumeListener();
		SMListenerTreeObject node = host.getSMListenerTreeObject();
		onEDT(() -> {
			// The tree selection and the node's own select are both made, so the node's panel is
			// built and shown.
			EnterpriseManagerFrame.selectNode(node);
			node.select();
		});
		// the General tab is refreshed on a thread of its own
		ProgramRun.waitFor(() -> EMPmListenerPanel.pmListenerRegisteredDBTextArea.getText().contains(DB));
		onEDT(() -> {
			assertTrue(EMSmListenerPanel.smListenerStateLabel.getText().endsWith(" is running"));
			// Turning controls on adds a row for this host, marked authorized in column 2.
			EMSmListenerPanel.smListenerOnControlCheckBox.doClick();
			assertEquals("authorized", cell(EMSmListenerPanel.smListenerControlTable, node.getHostname(), 2));
		});
		// a new control: every operation denied but database operations
		click(EMSmListenerPanel.smListenerNewServiceControlButton, () -> {
			EnterpriseManagerFrame.smServiceHostTextField.setText("otherhost");
			EnterpriseManagerFrame.smServiceLoginCheckBox.doClick();
			// With the login box ticked, OK stays off until a login is typed.
			assertFalse(EnterpriseManagerFrame.smServiceOKButton.isEnabled());
			EnterpriseManagerFrame.smServiceLoginTextField.setText("bob");
			EnterpriseManagerFrame.smServiceDatabaseOnCheckBox.doClick();
			EnterpriseManagerFrame.smServiceOKButton.doClick();
		});
		onEDT(() -> {
			JTable table = EMSmListenerPanel.smListenerControlTable;
			// Column 1 is the login, column 3 database operations and column 4 the next operation,
			// which this control leaves denied.
			assertEquals("bob", cell(table, "otherhost", 1));
			assertEquals("authorized", cell(table, "otherhost", 3));
			assertEquals("denied", cell(table, "otherhost", 4));
			table.setRowSelectionInterval(0, 0);
		});
		// the administrator (this user) can't be edited
		SwingUtilities.invokeLater(EMSmListenerPanel.smListenerUpdateServiceControlButton::doClick);
		assertTrue(answer("OK").startsWith("You can't edit Administrator "));
		onEDT(() -> {
			EMSmListenerPanel.smListenerTabbedPane.setSelectedComponent(EMSmListenerPanel.smListenerAuditPanel);
			// Adding the control is recorded in the listener's audit history under the user and
			// host it names.
			assertTrue(EMSmListenerPanel.smListenerAuditHistoryTextArea.getText().contains("ADD_OPERATION_CONTROL_OBJECT operation for Operation Control [bob@otherhost]"));
			EMSmListenerPanel.smListenerTabbedPane.setSelectedComponent(EMSmListenerPanel.smListenerGeneralPanel);
		});
		SwingUtilities.invokeLater(EMSmListenerPanel.smListenerOffControlCheckBox::doClick);
		// Turning controls off asks first, naming this host.
		assertEquals("Do you really want to disable operation controls on " + node.getHostname() + "?", answer("Yes"));
		onEDT(() -> {
			// With controls off the table empties and no new control can be added.
			assertEquals(0, EMSmListenerPanel.smListenerControlTable.getRowCount());
			assertFalse(EMSmListenerPanel.smListenerNewServiceControlButton.isEnabled());
		});
	}

	// The listener's console test client, on the listener's default port

	@Test
	public void theConsoleTestClientPrintsTheListenersReplies() throws Exception {
		assumeListener();
		// The client connects to the listener's default port, which in this setup is the one
		// written to the listener's configuration.
		Process client = java(System.getProperty("java.class.path"), "com.ralrafen.dba.listener.TestSMListener").start();
		// readAllBytes returns only when the client closes its output, so by the waitFor below the
		// process has usually ended.
		String out = new String(client.getInputStream().readAllBytes());
		assertTrue(out, client.waitFor(60, TimeUnit.SECONDS) && out.endsWith("SM Listener Tests completed\n"));
		// The reply to the OS name request must be the operating system of this JVM, since the
		// listener runs on the same machine.
		assertTrue(out, out.contains("GET_OS_NAME() " ) && out.contains("Result: " + System.getProperty("os.name") + "\n"));
		// The host id in the system information reply must match what the native layer reports
		// here.
		assertTrue(out, out.contains("Result: HostId: " + MtDBANative.getSystemInfo(false).HostId + " Memory: "));
	}

	// Port monitor node

	@Test
	public void thePortMonitorShowsItsStateDatabasesAndLog() throws Exception {
		assumeListener();
		PMListenerTreeObject node = host.getPMListenerTreeObject();
		onEDT(() -> {
			EnterpriseManagerFrame.selectNode(node);
			node.select();
		});
		// the General tab is refreshed on a thread of its own
		ProgramRun.waitFor(() -> EMPmListenerPanel.pmListenerRegisteredDBTextArea.getText().contains(DB));
		onEDT(() -> {
			assertTrue(EMPmListenerPanel.pmListenerStateLabel.getText().endsWith(" is running"));
			assertEquals("tcp", EMPmListenerPanel.pmListenerTransportTextLabel.getText());
			assertTrue(EMPmListenerPanel.pmListenerRegisteredDBTextArea.getText().contains(DB));
			EMPmListenerPanel.pmListenerTabbedPane.setSelectedComponent(EMPmListenerPanel.pmListenerLogPanel);
			// The log tab shows the file that the node reports as its first log, index 0.
			assertEquals(node.getLogFilename(0), EMPmListenerPanel.pmListenerLogFilenameLabel.getText());
			// the database registered with the port monitor when it was initialized
			assertTrue(EMPmListenerPanel.pmListenerLogHistoryTextArea.getText().contains("Database " + DB + " registered"));
			EMPmListenerPanel.pmListenerTabbedPane.setSelectedComponent(EMPmListenerPanel.pmListenerGeneralPanel);
		});
		SwingUtilities.invokeLater(PMListenerDisplayer.pingItem::doClick);
		// Ping shows the node's formatted state in an OK message.
		assertEquals(node.getFormattedState(), answer("OK"));
	}

	// Full vs lite edition

	@Test
	public void theLiteStartOpensASingleHostWithoutListenersOrSecurity() throws Exception {
		// target/lite is appended after the normal class path; the expected line lists the
		// database's children, the Management children, and the Monitor tab titles.
		Process lite = java(System.getProperty("java.class.path") + File.pathSeparator + "target/lite", LiteStart.class.getName()).start();
		assertTrue(lite.waitFor(60, TimeUnit.SECONDS));
		String out = new String(lite.getInputStream().readAllBytes());
		assertTrue(out, out.contains("lite window: Schema, Meta Schema, Data, Management, / Monitor, Datafiles, Connections, Transactions, Logs, / Summary Data Files Connections Transactions"));
	}

	/** The lite start, reporting the window it opened. */
	public static class LiteStart {
		public static void main(String[] args) throws Exception {
			try {
				// In this child JVM the program starts with its own database, separate from the
				// class setup's.
				DBTreeObject db = ProgramRun.startWithDatabase("listenerlite");
				onEDT(() -> {
					TreeNode root = (TreeNode) EnterpriseManagerFrame.getFrame().getLeftTree().getModel().getRoot();
					assertTrue(EnterpriseManagerFrame.getFrame().getTitle().contains(" Lite "));
					// The database's parent is the tree root, so the window opens on a single
					// host, not a network.
					assertEquals(db.getParent(), root);
					assertNull(((HostTreeObject) root).getSMListenerTreeObject());
					assertFalse(EnterpriseManagerFrame.emTaskTasksMenu.isEnabled());
					StringBuilder sb = new StringBuilder("lite window: ");
					TreeNode management = null;
					for (int i = 0; i < db.getChildCount(); i++) {
						sb.append(((EnterpriseManagerTreeObject) db.getChildAt(i)).getName() + ", ");
						// Management is remembered while the database's children are listed; if it
						// were missing, the loop below would throw, and the catch prints that.
						if (((EnterpriseManagerTreeObject) db.getChildAt(i)).getName().equals("Management"))
							management = db.getChildAt(i);
					}
					sb.append("/ ");
					for (int i = 0; i < management.getChildCount(); i++)
						sb.append(((EnterpriseManagerTreeObject) management.getChildAt(i)).getName() + ", ");
					// Selecting Monitor builds the monitor panel, whose tab titles end the line.
					EnterpriseManagerFrame.selectDBSubNode(db, "Management", "Monitor");
					sb.append("/");
					for (int i = 0; i < EMMonitorPanel.monitorTabbedPane.getTabCount(); i++)
						sb.append(" " + EMMonitorPanel.monitorTabbedPane.getTitleAt(i));
					// Printed to standard output, where the parent test reads it.
					System.out.println(sb);
				});
			} catch (Throwable t) {
				// Any Throwable, including failed assertions, goes to standard output, so the
				// parent's assertion message shows it.
				t.printStackTrace(System.out);
			} finally {
				// exit(0) in any case, so the Swing threads cannot keep this JVM running past the
				// parent's 60 second wait.
				System.exit(0);
			}
		}
	}
}
