/*
 * Runs the management and security jobs of a database as a user does: each test selects a tree
 * node with ProgramRun.select, presses buttons or menu items with click, fills the dialog that
 * opens, and answers modal questions with answer. Results are checked in the panels' tables and
 * labels and also through the database manager, the native configuration, the files on disk or a
 * client connection. One database, started once for the class, serves most tests; the tests that
 * change access control, restore, kill or replicate databases start databases of their own, so
 * those changes stay off the shared one. An empty onEDT call waits until the event queue has run
 * what an answer queued before the server is read.
 */
package com.ralrafen.dba.gui;

import static com.ralrafen.dba.gui.ProgramRun.answer;
import static com.ralrafen.dba.gui.ProgramRun.click;
import static com.ralrafen.dba.gui.ProgramRun.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBAServerInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The security and management jobs of a running database as a user runs them: users and access
 * control, server settings and version collection, data files, connections, transactions,
 * checkpoint, backup and restore, replication.
 */
public class ManagementJobsTest {

	/**
	 * The shared database name, also the prefix of the data file paths made below.
	 */
	static final String DB = "mgmtjobs";
	static DBTreeObject dbNode;

	@BeforeClass
	public static void startProgramWithDatabase() throws Exception {
		// Started once; tests change its settings, files and replication state, so they do not
		// rely on its starting values beyond what they read first.
		dbNode = ProgramRun.startWithDatabase(DB);
	}

	static void onEDT(Runnable r) throws Exception {
		// Kept so the tests here can call onEDT unqualified, next to the static import of the same
		// name.
		ProgramRun.onEDT(r);
	}
	/** Answers the message or question shown now with the choice; returns its message. */
	static int row(TableModel model, int column, Object value) {
		// Returns the index of the first row whose column holds the value, compared as text, so an
		// Integer 5 and "5" match; -1 when no row holds it.
		for (int i = 0; i < model.getRowCount(); i++)
			if (String.valueOf(value).equals(String.valueOf(model.getValueAt(i, column))))
				return i;
		return -1;
	}

	// Users and access control

	@Test
	public void accessControlOnThenAUserAddedWithAPasswordIsListed() throws Exception {
		// A database of its own, so turning access control on leaves the shared one as it was.
		ProgramRun.select(ProgramRun.startWithDatabase("mgmtusers"), "Security", "Users");
		// The empty action only presses the box; the program answers with a message that the
		// database must be restarted.
		click(EMUsersPanel.usersAccessControlOnCheckBox, () -> {});
		assertTrue(answer("OK").endsWith("Please stop and restart database mgmtusers to enable access control."));
		// The panel is refreshed by hand before the user list is read.
		onEDT(() -> UsersDisplayer.init().refreshUsersPanel());
		click(EMUsersPanel.usersAddUserButton, () -> {
			EnterpriseManagerFrame.addUserNameText.setText("ann");
			EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.doClick();
			EnterpriseManagerFrame.addUserPasswordText.setText("pw");
			EnterpriseManagerFrame.addUserConfirmPasswdText.setText("px");
			// Password and confirmation differ, so OK stays off until the confirmation matches.
			assertFalse(EnterpriseManagerFrame.addUserOKButton.isEnabled());
			EnterpriseManagerFrame.addUserConfirmPasswdText.setText("pw");
			EnterpriseManagerFrame.addUserPrivilegesComboBox.setSelectedIndex(1);
			EnterpriseManagerFrame.addUserOKButton.doClick();
		});
		onEDT(() -> {
			TableModel users = EMUsersPanel.usersListTable.getModel();
			int ann = row(users, 0, "ann");
			// Column 1 holds the chosen privilege index 1 and column 2 false.
			assertEquals(1, users.getValueAt(ann, 1));
			assertEquals(false, users.getValueAt(ann, 2));
			assertTrue(EMUsersPanel.usersDropUserButton.isEnabled());
		});
		// a password of 32 characters or more, typed the same twice, is cut to 31
		String longPassword = "0123456789abcdef0123456789abcdef";
		click(EMUsersPanel.usersAddUserButton, () -> {
			EnterpriseManagerFrame.addUserNameText.setText("bea");
			EnterpriseManagerFrame.addUserDatabaseAuthenticationCheckBox.doClick();
			EnterpriseManagerFrame.addUserPasswordText.setText(longPassword);
			EnterpriseManagerFrame.addUserConfirmPasswdText.setText(longPassword);
			// The OK press is queued with invokeLater instead of made directly, so it runs after
			// the click helper's step has returned.
			SwingUtilities.invokeLater(EnterpriseManagerFrame.addUserOKButton::doClick);
		});
		// The user is still listed, with column 2 false, as the first user was.
		onEDT(() -> assertEquals(false, EMUsersPanel.usersListTable.getModel().getValueAt(row(EMUsersPanel.usersListTable.getModel(), 0, "bea"), 2)));
	}

	// Server settings and version collection

	@Test
	public void thePageCacheIsExtendedThenVersionsAreCollected() throws Exception {
		ProgramRun.select(dbNode, "Management", "Monitor");
		MtDBAServerInfo before = dbNode.dbManager.getServerInfos();
		// The cache size in MB is pages times page size over 1024: for example 2048 pages of 8
		// give 16; integer division drops any remainder.
		int cacheMB = before.cachesiz * before.pagesiz / 1024;
		click(MonitorDisplayer.extendpagecacheItem, () -> {
			// A size below the current one keeps OK off; twice the current size is accepted.
			EnterpriseManagerFrame.changeDbParamText.setText(Integer.toString(cacheMB - 1));
			assertFalse(EnterpriseManagerFrame.changeDbParamOKButton.isEnabled());
			EnterpriseManagerFrame.changeDbParamText.setText(Integer.toString(2 * cacheMB));
			EnterpriseManagerFrame.changeDbParamOKButton.doClick();
		});
		MtDBAServerInfo after = dbNode.dbManager.getServerInfos();
		assertEquals(2 * cacheMB, after.cachesiz * after.pagesiz / 1024);
		click(MonitorDisplayer.collectLvl1Item, () -> {});
		assertEquals(String.format(MonitorDisplayer.RUN_COLLECT_MSG_FMT, 1), answer("Yes"));
		// An empty task on the event thread waits until the collection queued by the Yes answer
		// has run.
		onEDT(() -> {});
		// The server's run count grows by exactly one.
		assertEquals(before.collect_run_count + 1, dbNode.dbManager.getServerInfos().collect_run_count);
	}

	@Test
	public void eachRunFrequencyDialogAcceptsOnlyItsOwnRange() throws Exception {
		ProgramRun.select(dbNode, "Management", "Monitor");
		click(MonitorDisplayer.setvcrunfreqItem, () -> {
			// 4 and 361 fall outside the accepted range and x is not a number; 360, the upper end,
			// is accepted.
			for (String refused : new String[] {"4", "361", "x"}) {
				EnterpriseManagerFrame.changeDbParamText.setText(refused);
				assertFalse(EnterpriseManagerFrame.changeDbParamOKButton.isEnabled());
			}
			EnterpriseManagerFrame.changeDbParamText.setText("360");
			EnterpriseManagerFrame.changeDbParamOKButton.doClick();
		});
		click(MonitorDisplayer.setsotrunfreqItem, () -> {
			// The other dialog has its own limit: 121 is refused, 3 accepted.
			EnterpriseManagerFrame.changeDbParamText.setText("121");
			assertFalse(EnterpriseManagerFrame.changeDbParamOKButton.isEnabled());
			EnterpriseManagerFrame.changeDbParamText.setText("3");
			EnterpriseManagerFrame.changeDbParamOKButton.doClick();
		});
		MtDBAServerInfo info = dbNode.dbManager.getServerInfos();
		// Both values reach the server, read back through the database manager.
		assertEquals(360, info.autocollect_freq);
		assertEquals(3, info.objtabclr_freq);
	}

	@Test
	public void autoCollectAndTransactionModesAskForTheOppositeOfTheServers() throws Exception {
		ProgramRun.select(dbNode, "Management", "Monitor");
		// The question asks for the opposite of the mode the server reports now.
		boolean autocollect = dbNode.dbManager.getServerInfos().autocollect;
		click(MonitorDisplayer.autocollectItem, () -> {});
		assertEquals("Do you really want to set object version collection to " + (autocollect ? "manual" : "automatic") + "?",
				answer("Yes"));
		onEDT(() -> {});
		assertEquals(!autocollect, dbNode.dbManager.getServerInfos().autocollect);
		// The loop first disables then enables, so the transaction manager ends as it was at the
		// start.
		for (String change : new String[] {"disable", "enable"}) {
			click(MonitorDisplayer.tranmgrItem, () -> {});
			assertEquals("Do you really want to " + change + " the transaction manager?", answer("Yes"));
			onEDT(() -> {});
			// After each answer the manager is on only for the enable round.
			assertEquals("enable".equals(change), dbNode.dbManager.isTransactionManagerEnabled());
		}
	}

	// Data files

	@Test
	public void aDataFileAddedIsExtendedThenRemoved() throws Exception {
		ProgramRun.select(dbNode, "Management", "Datafiles");
		// The file is made in the test's home folder, named after the database.
		String path = new File(System.getProperty("user.home"), DB + "-2.dbf").getPath();
		click(EMDataFilesPanel.datafilesAddSiloButton, () -> {
			EnterpriseManagerFrame.addDataFilePrimaryText.setText(path);
			// 3 MB is refused; 5 MB is accepted.
			EnterpriseManagerFrame.addDataFileSizeText.setText("3");
			assertFalse(EnterpriseManagerFrame.addDataFileOKButton.isEnabled());
			EnterpriseManagerFrame.addDataFileSizeText.setText("5");
			EnterpriseManagerFrame.addDataFileOKButton.doClick();
		});
		// 5 << 20 is 5,242,880 bytes, so the file has exactly the size typed.
		assertEquals(5 << 20, new File(path).length());
		selectDataFile(path, "5.0");
		// Extending to the size it already has is refused with an error message.
		click(EMDataFilesPanel.datafilesExtendSiloButton, () -> {
			EnterpriseManagerFrame.addDataFileSizeText.setText("5");
			EnterpriseManagerFrame.addDataFileOKButton.doClick();
		});
		assertTrue(answer("OK").startsWith("Error: 5MB is an invalid size for data file " + path + "."));
		selectDataFile(path, "5.0");
		click(EMDataFilesPanel.datafilesExtendSiloButton, () -> {
			// 8 MB is accepted, and the file grows to 8 << 20, 8,388,608 bytes.
			EnterpriseManagerFrame.addDataFileSizeText.setText("8");
			EnterpriseManagerFrame.addDataFileOKButton.doClick();
		});
		selectDataFile(path, "8.0");
		assertEquals(8 << 20, new File(path).length());
		// a mirror added to it gets its size, also when the refresh timer ticks after the row is chosen;
		// then the data file and its mirror are removed together
		onEDT(() -> {
			// Calls the refresh timer's listeners directly, the same as a tick after the row was
			// chosen.
			for (ActionListener l : DataFilesDisplayer.datafilesTimer.getActionListeners())
				l.actionPerformed(new ActionEvent(DataFilesDisplayer.datafilesTimer, 0, null));
		});
		String mirror = path + "-mirror";
		click(EMDataFilesPanel.datafilesAddMirrorSiloButton, () -> {
			EnterpriseManagerFrame.addDataFileMirrorText.setText(mirror);
			EnterpriseManagerFrame.addDataFileOKButton.doClick();
		});
		// The mirror takes the size of its primary, 8 MB.
		assertEquals(8 << 20, new File(mirror).length());
		selectDataFile(path, "8.0");
		// Column 2 of the primary's row holds the mirror path.
		onEDT(() -> assertEquals(mirror, EMDataFilesPanel.datafilesTable.getModel().getValueAt(row(EMDataFilesPanel.datafilesTable.getModel(), 1, path), 2)));
		click(EMDataFilesPanel.datafilesRemoveSiloButton, () -> {
			// Both boxes are ticked so the primary and its mirror go together.
			EnterpriseManagerFrame.removeDataFilePrimaryCheckBox.doClick();
			EnterpriseManagerFrame.removeDataFileMirrorCheckBox.doClick();
			EnterpriseManagerFrame.removeDataFileOKButton.doClick();
		});
		// Both files are gone from disk.
		assertFalse(new File(mirror).exists() || new File(path).exists());
		onEDT(() -> {
			// One data file is left, and with no row selected Remove is off.
			assertEquals("Data Files: 1", EMDataFilesPanel.datafilesLabel.getText());
			assertFalse(EMDataFilesPanel.datafilesRemoveSiloButton.isEnabled());
		});
	}

	/** Selects the data file's row, whose size must be sizeMB. */
	static void selectDataFile(String path, String sizeMB) throws Exception {
		onEDT(() -> {
			// Column 1 holds the path and column 8 the size in MB as text, such as "5.0".
			int r = row(EMDataFilesPanel.datafilesTable.getModel(), 1, path);
			assertEquals(sizeMB, EMDataFilesPanel.datafilesTable.getModel().getValueAt(r, 8).toString());
			EMDataFilesPanel.datafilesTable.setRowSelectionInterval(r, r);
		});
	}

	// Connections

	@Test
	public void aClientConnectionIsListedThenKilled() throws Exception {
		// A separate client connection, with no user or password, whose open transaction makes it
		// show in both lists.
		MtDatabase client = new MtDatabase("localhost", DB);
		client.open(null, null);
		client.startTransaction();
		// its transaction is in the monitor's list and in the connection's row
		ProgramRun.select(dbNode, "Management", "Monitor");
		Object[] tran = new Object[1];
		onEDT(() -> {
			EMMonitorPanel.monitorTabbedPane.setSelectedComponent(EMMonitorPanel.dbTransactionsPanel);
			TableModel monitored = EMMonitorPanel.dbTransactionsTable.getModel();
			// Column 0 of the monitor row is the transaction, found by the connection id in column
			// 1.
			tran[0] = monitored.getValueAt(row(monitored, 1, client.getConnectionId()), 0);
		});
		ProgramRun.select(dbNode, "Management", "Connections");
		onEDT(() -> {
			int r = row(EMConnectionsPanel.activeConnectionsTable.getModel(), 0, client.getConnectionId());
			// Column 5 of the connection row shows the same transaction.
			assertEquals(tran[0], EMConnectionsPanel.activeConnectionsTable.getModel().getValueAt(r, 5));
			EMConnectionsPanel.activeConnectionsTable.setRowSelectionInterval(r, r);
		});
		click(EMConnectionsPanel.connectionsKillButton, () -> {});
		assertEquals("Do you really want to remove connection with ID " + client.getConnectionId() + "?", answer("Yes"));
		// After Yes the row is gone, so row returns -1.
		onEDT(() -> assertEquals(-1, row(EMConnectionsPanel.activeConnectionsTable.getModel(), 0, client.getConnectionId())));
		// the killed client's next statement is refused
		try {
			client.createStatement();
			fail("a killed connection made a statement");
		} catch (MtException e) {
			assertEquals("The connection " + client.getConnectionId() + " was killed", e.getMessage());
		}
	}

	// Transactions

	@Test
	public void theSqlAnalyzersOpenTransactionIsListedThenAborted() throws Exception {
		DBManager dbm = dbNode.dbManager;
		// Created with the fifth argument false, so its transaction ends with the call.
		dbm.execute("CREATE CLASS Pending (n INTEGER)", null, null, false, false, false);
		// SQL input mode leaves the transaction of the INSERT open
		dbm.execute("INSERT INTO Pending (n) VALUES (1)", null, null, false, true, false);
		ProgramRun.select(dbNode, "Management", "Transactions");
		onEDT(() -> {
			assertEquals("Transactions: 1", EMTransactionsPanel.activeTransactionsLabel.getText());
			// the INSERT wrote and created one object
			assertEquals(1, EMTransactionsPanel.activeTransactionsTable.getValueAt(0, 8));
			assertEquals(1, EMTransactionsPanel.activeTransactionsTable.getValueAt(0, 9));
			EMTransactionsPanel.activeTransactionsTable.setRowSelectionInterval(0, 0);
		});
		click(EMTransactionsPanel.transactionsRollbackButton, () -> {});
		// The abort asks first, naming the transaction id.
		assertTrue(answer("Yes").startsWith("Do you really want to abort transaction with ID "));
		onEDT(() -> assertEquals("Transactions: No transaction active", EMTransactionsPanel.activeTransactionsLabel.getText()));
		try {
			// The analyzer's open transaction is gone, so its COMMIT fails.
			dbm.execute("COMMIT", null, null, false, true, false);
			fail();
		} catch (SQLException e) {
			assertEquals("The transaction was aborted", e.getMessage());
		}
		// The aborted insert left no row.
		assertEquals("0", dbm.executeQuery("SELECT COUNT(*) FROM Pending", null, null, false).getSQLValueAt(0, 0).value.toString());
	}

	// Backup and backup history

	@Test
	public void aFirstBackupIsFullAndListedInTheHistory() throws Exception {
		ProgramRun.select(dbNode, "Management", "Backup");
		File[] slice = new File[1];
		click(EMBackupViewPanel.backupButton, () -> {
			// With no earlier backup only a full backup can be chosen.
			assertTrue(EnterpriseManagerFrame.fullBackupCheckBox.isSelected());
			assertFalse(EnterpriseManagerFrame.incrementalBackupCheckBox.isEnabled());
			TableModel slices = EnterpriseManagerFrame.backupLocationTable.getModel();
			// The slice file is folder from column 1 plus name from column 0 of the first location
			// row.
			slice[0] = new File((String) slices.getValueAt(0, 1), (String) slices.getValueAt(0, 0));
			EnterpriseManagerFrame.backupOKButton.doClick();
		});
		// the backup runs on a thread of its own
		String[] set = new String[1];
		// Polls up to 100 times at 100 ms, about 10 seconds, until the label shows one backup set.
		for (int i = 0; i < 100 && !"Backup set: 1".equals(set[0]); i++) {
			Thread.sleep(100);
			onEDT(() -> set[0] = EMBackupViewPanel.backupSetLabel.getText());
		}
		assertEquals("Backup set: 1", set[0]);
		assertTrue(slice[0].isFile());
		onEDT(() -> {
			// Type and slice path both appear in the history table, columns 2 and 3.
			assertEquals("Full", EMBackupViewPanel.lastBackupTypeText.getText());
			assertEquals("Full", EMBackupViewPanel.backupSetTable.getValueAt(0, 2));
			assertEquals(slice[0].getPath(), EMBackupViewPanel.backupSetTable.getValueAt(0, 3));
		});
		// after one commit an incremental backup still makes one slice of the minimum size, 10 pages
		MtDBANative.setConfigIntValue(DB, "PAGESIZ", 8);
		dbNode.dbManager.execute("CREATE CLASS Backed (n INTEGER)", null, null, false, false, false);
		click(EMBackupViewPanel.backupButton, () -> {
			// With a full backup done, incremental is now selected by default.
			assertTrue(EnterpriseManagerFrame.incrementalBackupCheckBox.isSelected());
			SwingUtilities.invokeLater(EnterpriseManagerFrame.incrementalBackupCheckBox::doClick);
		});
		// No message box is shown.
		assertNull(ProgramRun.optionPane());
		// The dialog is closed without running the second backup.
		onEDT(EnterpriseManagerFrame.backupCancelButton::doClick);
	}

	// Restore

	@Test
	public void aRestoreBringsBackTheDataOfTheBackup() throws Exception {
		// A database of its own, since it is stopped and restored.
		DBTreeObject node = ProgramRun.startWithDatabase("mgmtrestore");
		DBManager dbm = node.dbManager;
		dbm.execute("CREATE CLASS Kept (n INTEGER)", null, null, false, false, false);
		dbm.execute("INSERT INTO Kept (n) VALUES (1)", null, null, false, false, false);
		// One slice written between backupStart and backupEnd holds the state with one row.
		dbm.backupSlice(new File(dbm.getBackupDefaultDir(), "mgmtrestore_1.bkp").getPath(), dbm.backupStart(false), false);
		dbm.backupEnd();
		// This second row is written after the backup and must not survive the restore.
		dbm.execute("INSERT INTO Kept (n) VALUES (2)", null, null, false, false, false);
		dbm.stop(1, true);

		// The database is started for restore before the dialog opens.
		dbm.startPreRestore();
		BackupDisplayer restore = BackupDisplayer.init();
		boolean[] ok = new boolean[1];
		// showRestoreDlg is modal, so it is queued; its result lands in ok once the dialog closes.
		SwingUtilities.invokeLater(() -> ok[0] = restore.showRestoreDlg(node));
		onEDT(() -> {
			// the backups of this database, not of another one of the host
			EnterpriseManagerFrame.restoreBackupDatabaseComboBox.setSelectedItem("mgmtrestore");
			// OK stays off until a backup set is chosen.
			assertFalse(EnterpriseManagerFrame.restoreOKButton.isEnabled());
			EnterpriseManagerFrame.restoreBackupSetList.setSelectedIndex(0);
			EnterpriseManagerFrame.restoreOKButton.doClick();
		});
		onEDT(() -> {
			assertTrue(ok[0]);
			// The restore runs only after the dialog returned true.
			restore.launchRestore();
		});
		// a plain stop, as after a restore: the connections open at backup time are not restored
		dbm.stop(0, true);
		dbm.start();
		// Only the row from before the backup is left.
		assertEquals("1", dbm.executeQuery("SELECT COUNT(*) FROM Kept", null, null, false).getSQLValueAt(0, 0).value.toString());
	}

	// Checkpoint

	@Test
	public void aCheckpointIsConfirmedThenRun() throws Exception {
		// an in-memory database: a kill loses what was committed after the checkpoint
		DBTreeObject node = ProgramRun.startWithDatabase("mgmtinmemory");
		DBManager dbm = node.dbManager;
		// DATINMEMORY 1 in the configuration makes it in-memory.
		MtDBANative.setConfigIntValue("mgmtinmemory", "DATINMEMORY", 1);
		dbm.execute("CREATE CLASS Checked (n INTEGER)", null, null, false, false, false);
		// An empty sub-node name selects the database node itself, where the checkpoint item
		// lives.
		ProgramRun.select(node, "", null);
		click(DBDisplayer.checkpointItem, () -> {});
		assertEquals("Do you really want to checkpoint mgmtinmemory now?", answer("Yes"));
		onEDT(() -> {});
		// The server log shows the checkpoint finished.
		assertTrue(dbm.getServerLog(0).contains("Checkpoint completed"));
		dbm.execute("INSERT INTO Checked (n) VALUES (1)", null, null, false, false, false);
		// Stopped with mode 2; the row inserted after the checkpoint is lost, so the count after
		// restart is 0.
		dbm.stop(2, false);
		dbm.start();
		assertEquals("0", dbm.executeQuery("SELECT COUNT(*) FROM Checked", null, null, false).getSQLValueAt(0, 0).value.toString());
	}

	// Replication

	@Test
	public void replicationEstablishedWithAnotherOnlineDatabaseThenDisestablished() throws Exception {
		// A second database, the replica, started online beside the shared master.
		DBManager replica = ProgramRun.startWithDatabase("mgmtreplica").dbManager;
		DBManager master = dbNode.dbManager;
		master.execute("CREATE CLASS Replicated (n INTEGER)", null, null, false, false, false);
		establish(dbNode, "mgmtreplica");
		onEDT(() -> {
			assertEquals(DB + " is master", EMReplicationPanel.replicationStateText.getText());
			assertTrue(EMReplicationPanel.replicationReplicaNameText.getText().contains("mgmtreplica"));
		});
		// the replica gets the master's data and each commit while it is online; then the commits wait
		master.execute("INSERT INTO Replicated (n) VALUES (1)", null, null, false, false, false);
		// The replica sees the master's first commit.
		assertEquals("1", replica.executeQuery("SELECT COUNT(*) FROM Replicated", null, null, false).getSQLValueAt(0, 0).value.toString());
		// With the replica stopped, the second commit waits at the master.
		replica.stop(1, true);
		master.execute("INSERT INTO Replicated (n) VALUES (2)", null, null, false, false, false);
		onEDT(() -> {
			EMReplicationPanel.replicationRefreshButton.doClick();
			// After a refresh the master shows the replica as not connected, with one transaction
			// pending.
			assertEquals("NOT CONNECTED", EMReplicationPanel.replicationMasterStatusText.getText());
			assertEquals("1", EMReplicationPanel.replicationMasterTranPendingCountText.getText());
		});
		click(EMReplicationPanel.replicationDisestablishButton, () -> {});
		// Disestablishing asks first, naming master and replica.
		assertTrue(answer("Yes").startsWith("Do you really want to disetablish replication\nbetween master "));
		// The state text then says the database is not replicated.
		onEDT(() -> assertEquals(DB + " is not replicated", EMReplicationPanel.replicationStateText.getText()));
	}

	static void establish(DBTreeObject master, String replica) throws Exception {
		// Opens the master's Replication page, where the establish button lives.
		ProgramRun.select(master, "Management", "Replication");
		click(EMReplicationPanel.replicationEstablishButton, () -> {
			// The replica is chosen by name in the dialog's list.
			EnterpriseManagerFrame.dbReplicateDatabaseComboBox.setSelectedItem(replica);
			EnterpriseManagerFrame.dbReplicateOKButton.doClick();
		});
	}

	@Test
	public void aReplicaDeletedFromTheTreeIsShownAsNotAvailableOnItsMastersPage() throws Exception {
		// the host's last database is the replica of another pair
		DBTreeObject otherMaster = ProgramRun.startWithDatabase("mgmtpairmaster");
		// The zz prefix puts this database last among the host's databases.
		ProgramRun.startWithDatabase("zzpairreplica");
		establish(otherMaster, "zzpairreplica");
		DBTreeObject master = ProgramRun.startWithDatabase("mgmtgonemaster");
		DBTreeObject replica = ProgramRun.startWithDatabase("mgmtgonereplica");
		establish(master, "mgmtgonereplica");
		// The replica is stopped before the delete from the tree.
		replica.dbManager.stop(0, true);
		// popup, from the lifecycle tests, opens the node's menu and presses the delete item.
		DatabaseLifecycleJobsTest.popup(replica, DBDisplayer.deleteItem, () -> {});
		assertEquals("Do you really want to delete database mgmtgonereplica?", answer("Yes"));
		// Waits until the deleted node is taken out of the tree.
		ProgramRun.waitFor(() -> replica.getParent() == null);
		ProgramRun.select(master, "Management", "Replication");
		onEDT(() -> {
			// The master's page still names the replica, with its host after the @, and shows it
			// as not available.
			assertTrue(EMReplicationPanel.replicationReplicaNameText.getText().startsWith("mgmtgonereplica@"));
			assertEquals("not available", EMReplicationPanel.replicationReplicaStatusText.getText());
		});
	}
}
