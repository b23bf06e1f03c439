/*
 * Tests select panels under the database's Management and Data groups in the running program's
 * tree and check the Swing components they show, reading and changing them only on the event
 * thread through onEDT. One program and one database are started for the whole class and shared by
 * every test, so each test leaves behind state that later tests see: the selected monitor tab, the
 * refresh interval and the snapshots created. The monitor test opens a client connection of its
 * own and compares transaction counts, per-connection call counts and activity samples before and
 * after the Refresh button.
 */
package com.ralrafen.dba.gui;

import static com.ralrafen.dba.gui.ProgramRun.answer;
import static com.ralrafen.dba.gui.ProgramRun.click;
import static com.ralrafen.dba.gui.ProgramRun.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.table.TableModel;

import com.ralrafen.MtDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Monitor, Tasks and Database Snapshots panels of a running database, selected in the tree of
 * the started program as a user selects them.
 */
public class OperationPanelsTest {

	static final String DB = "operations";
	/**
	 * The tree node of the shared database, set once before any test runs.
	 */
	static DBTreeObject dbNode;

	@BeforeClass
	public static void startProgramWithDatabase() throws Exception {
		dbNode = ProgramRun.startWithDatabase(DB);
	}

	static void select(String group, String name) throws Exception {
		ProgramRun.select(dbNode, group, name);
	}

	@Test
	public void monitorShowsTheDataFilesAndChartsTheActivity() throws Exception {
		// A connection of its own gives the monitor one connection whose calls are known; it is
		// closed at the end of the test.
		MtDatabase client = new MtDatabase("localhost", DB);
		client.open(null, null);
		select("Management", "Monitor");
		// Single-element arrays carry values out of the lambdas run on the event thread, which can
		// only capture effectively final locals.
		int[] committed = new int[1];
		onEDT(() -> {
			assertSame(EMMonitorPanel.dbSummaryPanel, EMMonitorPanel.monitorTabbedPane.getSelectedComponent());
			assertEquals("Data Files: 1", EMMonitorPanel.dbMonSummarySilosLabel.getText());
			assertTrue(((String) EMMonitorPanel.dbMonSummarySilosTable.getValueAt(0, 1)).endsWith(DB + ".dbf"));
			assertTrue(EMMonitorPanel.dbMonSummaryPercentLabel.getText().endsWith(" %"));
			EMMonitorPanel.monitorTabbedPane.setSelectedComponent(EMMonitorPanel.dbTransactionsPanel);
			// The commit count is read before the client's transaction, so the check after Refresh
			// can expect exactly one more.
			committed[0] = Integer.parseInt(EMMonitorPanel.dbMonTMCommitedText.getText());
		});
		// the client's two calls (start, commit) and one more committed transaction
		client.startTransaction();
		client.commit();
		int[] calls = new int[1];
		onEDT(() -> {
			EMMonitorPanel.monitorRefreshButton.doClick();
			assertEquals(committed[0] + 1, Integer.parseInt(EMMonitorPanel.dbMonTMCommitedText.getText()));
			EMMonitorPanel.monitorTabbedPane.setSelectedComponent(EMMonitorPanel.dbConnectionsPanel);
			TableModel conns = EMMonitorPanel.dbConnectionsTable.getModel();
			// Column 4 holds each connection's call count and is summed over all rows; the
			// client's own row, found by its connection ID in column 0, must show its two calls.
			for (int r = 0; r < conns.getRowCount(); r++) {
				calls[0] += (Integer) conns.getValueAt(r, 4);
				if (conns.getValueAt(r, 0).equals(client.getConnectionId()))
					assertEquals(2, conns.getValueAt(r, 4));
			}

			// a tab shown takes no sample; the Refresh button does
			EMMonitorPanel.monitorTabbedPane.setSelectedComponent(EMMonitorPanel.dbActivityPanel);
			EMMonitorPanel.monitorRefreshButton.doClick();
			// After the sample taken by Refresh, the CPU chart panel holds one chart, and the
			// current connection and query figures equal the row count and the call total gathered
			// on the Connections tab.
			assertEquals(1, EMMonitorPanel.dbMonACpuChartPanel.getComponentCount());
			assertTrue(EMMonitorPanel.dbMonANodeCpuCurText.getText().endsWith(" %"));
			assertTrue(EMMonitorPanel.dbMonAIOWriteMaxText.getText().endsWith(" MB"));
			assertEquals(conns.getRowCount() + "", EMMonitorPanel.dbMonAConnCurText.getText());
			assertEquals(calls[0] + "", EMMonitorPanel.dbMonAQueryCurText.getText());
			EMMonitorPanel.monitorTabbedPane.setSelectedComponent(EMMonitorPanel.dbHistoryPanel);
		});
		// a recording started holds the connections open in its history
		click(EMMonitorPanel.monitorRunButton, () -> {});
		// The run button asks for confirmation; answering Yes starts the recording, and range
		// index 1 is then chosen for the history chart.
		answer("Yes");
		onEDT(() -> EMMonitorPanel.dbMonHChartRangeComboBox.setSelectedIndex(1));
		// the most connections of any sample, so at least those open; each history refresh first
		// resets the label to "not available", so the text waited for is kept
		String[] seen = new String[1];
		int[] open = new int[1];
		onEDT(() -> open[0] = EMMonitorPanel.dbConnectionsTable.getRowCount());
		// ProgramRun.waitFor gives up silently after ten seconds, so the assertion below is what
		// fails when the text never appears; it also checks that the leading number is at least
		// the count of connections found open.
		ProgramRun.waitFor(() -> (seen[0] = EMMonitorPanel.dbMonHQueryConnText.getText()).matches("\\d+ \\(.*"));
		assertTrue(seen[0], seen[0].matches("\\d+ \\(.*") && Integer.parseInt(seen[0].split(" ")[0]) >= open[0]);
		client.close();
	}

	@Test
	public void theRefreshIntervalChosenOnOneTabHoldsOnEveryTab() throws Exception {
		select("Management", "Monitor");
		onEDT(() -> {
			EMMonitorPanel.monitorTabbedPane.setSelectedComponent(EMMonitorPanel.dbConnectionsPanel);
			EMMonitorPanel.dbMonConnRefreshComboBox.setSelectedItem("10");
			// Choosing "10" on the Connections tab sets the one shared monitor timer to 10000 ms,
			// and the Transactions tab's box then shows the same choice.
			assertEquals(10000, MonitorDisplayer.monitorTimer.getDelay());
			EMMonitorPanel.monitorTabbedPane.setSelectedComponent(EMMonitorPanel.dbTransactionsPanel);
			assertEquals("10", EMMonitorPanel.dbMonTranRefreshComboBox.getSelectedItem());
			// The Transactions box changes the same shared interval, here to 3 seconds, before the
			// Summary tab is selected again.
			EMMonitorPanel.dbMonTranRefreshComboBox.setSelectedItem("3");
			EMMonitorPanel.monitorTabbedPane.setSelectedComponent(EMMonitorPanel.dbSummaryPanel);
		});
	}

	@Test
	public void tasksShowTheScheduledTasksAndTheTasksLog() throws Exception {
		select("Management", "Tasks");
		onEDT(() -> {
			assertSame(EMTasksPanel.scheduledTasksPanel, EMTasksPanel.tasksTabbedPane.getSelectedComponent());
			assertEquals("Scheduled Tasks for " + DB, EMTasksPanel.sTasksTitleLabel.getText());
			String label = EMTasksPanel.sTasksLabel.getText();
			// without a running server manager no task can be created
			assertTrue(label.startsWith("Scheduled tasks: "));
			assertEquals(!label.endsWith("Server Manager is not running"), EMTasksPanel.tasksCreateButton.isEnabled());

			EMTasksPanel.tasksTabbedPane.setSelectedComponent(EMTasksPanel.tasksLogPanel);
			// On the log tab the create button is disabled whatever the server manager's state,
			// and the log area holds text.
			assertFalse(EMTasksPanel.tasksCreateButton.isEnabled());
			assertFalse(EMTasksPanel.tasksLogTextArea.getText().isEmpty());
			EMTasksPanel.tasksTabbedPane.setSelectedComponent(EMTasksPanel.scheduledTasksPanel);
		});
	}

	@Test
	public void aSnapshotTaggedIsListedWithItsLogicalTime() throws Exception {
		select("Data", "Database Snapshots");
		onEDT(() -> {
			assertEquals("Database Snapshots for " + DB, EMSnapshotsPanel.snapshotsTitleLabel.getText());
			String ltime = EMSnapshotsPanel.snapshotsCurrentLogicalTimeText.getText();
			// The logical time shown equals the manager's current one, and the snapshot created
			// next must be listed with that same time.
			assertEquals(Long.toString(dbNode.dbManager.getCurrentLogicalTime()), ltime);

			// the name typed in the dialog, then OK
			EnterpriseManagerFrame.createSnapshotNameText.setText("before");
			EnterpriseManagerFrame.createSnapshotOKButton.doClick();
			int rows = EMSnapshotsPanel.snapshotsListTable.getRowCount();
			// The count label follows the table's row count; the search below scans rows from 0
			// until it meets the one named "before".
			assertEquals("Snapshots: " + rows, EMSnapshotsPanel.snapshotsCountLabel.getText());
			int row = 0;
			while (!"before".equals(EMSnapshotsPanel.snapshotsListTable.getValueAt(row, 0)))
				row++;
			assertEquals(ltime, EMSnapshotsPanel.snapshotsListTable.getValueAt(row, 1));
			assertTrue(EMSnapshotsPanel.dropSnapshotButton.isEnabled());
		});
	}

	@Test
	public void aSnapshotNameMustBeNewIgnoringCase() throws Exception {
		select("Data", "Database Snapshots");
		onEDT(() -> {
			EnterpriseManagerFrame.createSnapshotNameText.setText("nightly");
			// Any non-empty new name enables OK, and an empty name disables it.
			assertTrue(EnterpriseManagerFrame.createSnapshotOKButton.isEnabled());
			EnterpriseManagerFrame.createSnapshotNameText.setText("");
			assertFalse(EnterpriseManagerFrame.createSnapshotOKButton.isEnabled());
			// Adding a save time through the manager and refreshing the panel makes "Nightly" an
			// existing name; "NIGHTLY" is then refused, so the comparison ignores case.
			dbNode.dbManager.addSaveTime("Nightly");
			SnapshotsDisplayer.refreshSnapshotsPanel();
			EnterpriseManagerFrame.createSnapshotNameText.setText("NIGHTLY");
			assertFalse(EnterpriseManagerFrame.createSnapshotOKButton.isEnabled());
		});
	}
}
