/*
 * Drives the running program through its Swing GUI from JUnit tests: one program run is started
 * before all tests, and tests click menu items and buttons, fill any dialog inside the callback
 * handed to click, answer message boxes through answer, then check the tree, panels, configuration
 * files and audit log. Work on components goes through onEDT, and waitFor polls until background
 * jobs such as start, stop or delete have changed a database's state. All tests share one host
 * node and the frame's static components, so some of them put back the tab, toggle or combo
 * selection they changed. Tests that need a database create their own with startWithDatabase under
 * a distinct name.
 */
package com.ralrafen.dba.gui;

import static com.ralrafen.dba.gui.ProgramRun.answer;
import static com.ralrafen.dba.gui.ProgramRun.click;
import static com.ralrafen.dba.gui.ProgramRun.onEDT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrafen.MtDatabase;
import com.ralrafen.dba.cmd.MtDBANative;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the program itself, its servers and the life of a database as a user runs them:
 * view options, the server list, host and network pages, new database, properties, start, stop,
 * initialize, delete, status and ping, logs, database login; then preferences, licence, about
 * and documentation.
 */
public class DatabaseLifecycleJobsTest {

	/**
	 * Server node returned by ProgramRun.start; its parent is cast to NetworkTreeObject and used
	 * as the root of the server list.
	 */
	static HostTreeObject host;

	@BeforeClass
	public static void start() throws Exception {
		// Runs once before any test, so every test works on this same host and the same frame.
		host = ProgramRun.start();
	}

	static void onEDT(Runnable r) throws Exception {
		// Declared here with the same name as the static import, so calls to onEDT inside this
		// class resolve to this method, which simply delegates.
		ProgramRun.onEDT(r);
	}
	/** Waits for the message or question, answers it with the choice and returns its message. */
	static TreeNode child(TreeNode parent, String name) {
		// Matches a child either by its toString or, for database nodes, by its manager's database
		// name, so either label finds it; returns the first match, or null when none matches or
		// the parent has no children.
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i).toString().equals(name)
					|| parent.getChildAt(i) instanceof DBTreeObject && ((DBTreeObject) parent.getChildAt(i)).dbManager.getName().equals(name))
				return parent.getChildAt(i);
		return null;
	}

	/** Selects the database node and clicks the item of its popup menu. */
	static void popup(DBTreeObject db, AbstractButton item, Runnable inDialog) throws Exception {
		// Selection and popup building run on the event thread, so the menu is built for this node
		// before its item is clicked.
		onEDT(() -> {
			EnterpriseManagerFrame.selectNode(db);
			db.getPopupMenu();
		});
		// The inDialog callback is passed on to click, which the tests use to fill the dialog the
		// item opens.
		click(item, inDialog);
	}

	static String read(File f) throws Exception {
		// Reads the whole file and decodes it with the platform's default charset.
		return new String(Files.readAllBytes(f.toPath()));
	}

	// Launch, navigate, view options

	@Test
	public void hidingAndShowingTheStatusBarIsLoggedToTheAudit() throws Exception {
		// Each click toggles the item, so two clicks leave the status bar shown for the other
		// tests and write both a deselected and a selected entry.
		click(EnterpriseManagerFrame.emViewStatusbarCheckBoxMenuItem, () -> {});
		assertFalse(EnterpriseManagerPanel.emFooterPanel.isVisible());
		click(EnterpriseManagerFrame.emViewStatusbarCheckBoxMenuItem, () -> {});
		assertTrue(EnterpriseManagerPanel.emFooterPanel.isVisible());
		String audit = read(new File(EMLogManager.logFilename()));
		assertTrue(audit.contains("EM-I-OPTOGGLED, Status Bar deselected"));
		assertTrue(audit.contains("EM-I-OPTOGGLED, Status Bar selected"));
	}

	// Server list

	@Test
	public void aServerIsConnectedItsLoginChangedThenItIsRemoved() throws Exception {
		NetworkTreeObject root = (NetworkTreeObject) host.getParent();
		click(EnterpriseManagerFrame.emServerConnectMenuItem, () -> {
			EnterpriseManagerFrame.addHostHostnameTextField.setText("localhost");
			// A login made only of a space keeps OK disabled, so whitespace alone does not count
			// as a login.
			EnterpriseManagerFrame.addHostLoginTextField.setText(" ");
			assertFalse(EnterpriseManagerFrame.addHostOKButton.isEnabled());
			EnterpriseManagerFrame.addHostLoginTextField.setText("v1admin");
			EnterpriseManagerFrame.addHostOKButton.doClick();
		});
		// The tree index of the new host is then used as its row in networkHostTable.
		int row = root.getIndex(child(root, "localhost"));
		assertEquals("v1admin", ((HostTreeObject) root.getChildAt(row)).getLoginName());

		onEDT(() -> {
			EnterpriseManagerFrame.selectNode(root);
			EMNetworkPanel.networkHostTable.setRowSelectionInterval(row, row);
		});
		click(EMNetworkPanel.networkChangeLoginButton, () -> {
			EnterpriseManagerFrame.addHostLoginTextField.setText("v1other");
			EnterpriseManagerFrame.addHostOKButton.doClick();
		});
		// Column 1 of the host table holds the login name.
		assertEquals("v1other", EMNetworkPanel.networkHostTable.getValueAt(row, 1));

		onEDT(() -> EMNetworkPanel.networkHostTable.setRowSelectionInterval(row, row));
		click(EMNetworkPanel.networkDisconnectButton, () -> {});
		// answer waits for the confirmation, picks Yes and returns its message, which is compared
		// here.
		assertEquals("Do you really want to disconnect and remove localhost?", answer("Yes"));
		assertNull(child(root, "localhost"));
		// Removing the server also drops it from the .mtemgrrc settings file in the user's home
		// directory.
		assertFalse(read(new File(System.getProperty("user.home"), ".mtemgrrc")).contains("'localhost'"));
	}

	@Test
	public void theLocalServerRowCanNeitherBeRemovedNorItsLoginChanged() throws Exception {
		onEDT(() -> {
			EnterpriseManagerFrame.selectNode((NetworkTreeObject) host.getParent());
			// No row is selected, so the first click must report that a row is needed.
			EMNetworkPanel.networkHostTable.clearSelection();
		});
		click(EMNetworkPanel.networkDisconnectButton, () -> {});
		assertEquals("You need to first select a table row.", answer("OK"));
		// Row 0 is the local server, the one started in start.
		onEDT(() -> EMNetworkPanel.networkHostTable.setRowSelectionInterval(0, 0));
		click(EMNetworkPanel.networkDisconnectButton, () -> {});
		assertEquals("You can't disconnect and remove localhost.", answer("OK"));
		// a refresh of the server list keeps the row chosen
		((NetworkTreeObject) host.getParent()).run();
		click(EMNetworkPanel.networkChangeLoginButton, () -> {});
		assertEquals("You can't change localhost login.", answer("OK"));
	}

	@Test
	public void theAuditTabShowsNewEntriesOnTheNextTick() throws Exception {
		onEDT(() -> {
			EnterpriseManagerFrame.selectNode((NetworkTreeObject) host.getParent());
			EMNetworkPanel.networkTabbedPane.setSelectedComponent(EMNetworkPanel.networkAuditPanel);
		});
		// Two toggles add audit entries while leaving the status bar as it was.
		click(EnterpriseManagerFrame.emViewStatusbarCheckBoxMenuItem, () -> {});
		click(EnterpriseManagerFrame.emViewStatusbarCheckBoxMenuItem, () -> {});
		// Fires one activity timer tick by hand instead of waiting for activityTimer; the audit
		// tab must then equal the whole log file.
		onEDT(() -> NetworkDisplayer.init().actionPerformed(new ActionEvent(NetworkDisplayer.activityTimer, ActionEvent.ACTION_PERFORMED, null)));
		String audit = read(new File(EMLogManager.logFilename()));
		onEDT(() -> {
			assertEquals(audit, EMNetworkPanel.networkAuditHistoryTextArea.getText());
			// Puts the general tab back so later tests find the network page as it started.
			EMNetworkPanel.networkTabbedPane.setSelectedComponent(EMNetworkPanel.networkGeneralPanel);
		});
	}

	// Host page, ping, refresh

	@Test
	public void theServerPageShowsTheHostAndItsPingSaysItIsAlive() throws Exception {
		onEDT(() -> EnterpriseManagerFrame.selectNode(host));
		click(EMHostPanel.hostRefreshButton, () -> {});
		// After a refresh the OS field must hold something other than "unknown".
		assertFalse("unknown".equals(EMHostPanel.hostOSText.getText().trim()));
		click(EMHostPanel.hostPingButton, () -> {});
		assertEquals("Server " + host.getName() + " is alive", answer("OK"));
	}

	// Network overview

	@Test
	public void theNetworkPageListsTheServersTheirActivityAndTheAudit() throws Exception {
		onEDT(() -> {
			EnterpriseManagerFrame.selectNode((NetworkTreeObject) host.getParent());
			// Column 0 of the host table holds an Object array whose first element is the server
			// name.
			assertEquals(host.getName(), ((Object[]) EMNetworkPanel.networkHostTable.getValueAt(0, 0))[0]);
			EMNetworkPanel.networkTabbedPane.setSelectedComponent(EMNetworkPanel.networkActivityPanel);
			// In the activity table, element 1 of the column 0 array is Boolean.TRUE for this
			// server, and column 3 holds an Integer.
			assertEquals(Boolean.TRUE, ((Object[]) EMNetworkPanel.networkActivityTable.getValueAt(0, 0))[1]);
			assertTrue(EMNetworkPanel.networkActivityTable.getValueAt(0, 3) instanceof Integer);
			EMNetworkPanel.networkTabbedPane.setSelectedComponent(EMNetworkPanel.networkAuditPanel);
			// The audit tab includes the EM-I-LOGIN entry written when the program started.
			assertTrue(EMNetworkPanel.networkAuditHistoryTextArea.getText().contains("EM-I-LOGIN"));
			EMNetworkPanel.networkTabbedPane.setSelectedComponent(EMNetworkPanel.networkGeneralPanel);
		});
	}

	// New database

	@Test
	public void aDatabaseCreatedInTheDialogGetsItsDataFileInTheChosenLocationOnFirstStart() throws Exception {
		onEDT(() -> EnterpriseManagerFrame.selectNode(host));
		click(EMHostPanel.hostNewDBButton, () -> {
			EnterpriseManagerFrame.newDBNameText.setText("v1new");
			// Column 2 of the first data file row defaults to the host's primary silos directory.
			assertEquals(host.getPrimarySilosDefaultDir(), EnterpriseManagerFrame.newDBDataFilesTable.getValueAt(0, 2));
			EnterpriseManagerFrame.newDBOKButton.doClick();
		});
		DBTreeObject db = (DBTreeObject) child(host, "v1new");
		// Creating the database writes v1new.cfg but leaves it offline; its data file is only
		// checked after the first start below.
		assertTrue(new File(MtDBANative.getMatisseCfgDir(), "v1new.cfg").isFile());
		assertFalse(db.dbManager.isOnline());

		popup(db, DBDisplayer.startItem, () -> {});
		// The start runs in the background, so the test polls until the database is online.
		ProgramRun.waitFor(() -> db.dbManager.isOnline());
		assertTrue(db.dbManager.isOnline());
		assertTrue(new File(host.getPrimarySilosDefaultDir(), "v1new.dat").isFile());
	}

	@Test
	public void theNewDatabaseNameMustBeAFreeIdentifierOfAtMost31Characters() throws Exception {
		ProgramRun.startWithDatabase("v1taken");
		onEDT(() -> EnterpriseManagerFrame.selectNode(host));
		click(EMHostPanel.hostNewDBButton, () -> {
			// Each name is refused: it starts with a digit, holds a space, has 32 characters, or
			// matches the existing v1taken in another case, so the name check ignores case.
			for (String bad : new String[] { "1abc", "a b", "a23456789012345678901234567890bc", "V1TAKEN" }) {
				EnterpriseManagerFrame.newDBNameText.setText(bad);
				assertFalse(bad, EnterpriseManagerFrame.newDBOKButton.isEnabled());
			}
			// 31 characters, the upper limit, enables OK.
			EnterpriseManagerFrame.newDBNameText.setText("a23456789012345678901234567890b");
			assertTrue(EnterpriseManagerFrame.newDBOKButton.isEnabled());
			EnterpriseManagerFrame.newDBCancelButton.doClick();
		});
		// Cancel creates no node for the accepted name.
		assertNull(child(host, "a23456789012345678901234567890b"));
	}

	@Test
	public void aDataFileAddedInTheNewDatabaseDialogShowsInItsTable() throws Exception {
		onEDT(() -> EnterpriseManagerFrame.selectNode(host));
		click(EMHostPanel.hostNewDBButton, () -> {
			EnterpriseManagerFrame.newDBNameText.setText("v1rows");
			// Queued with invokeLater instead of clicked at once, so the add data file dialog
			// opens after this callback returns; the next onEDT block fills it in.
			SwingUtilities.invokeLater(HostDisplayer.addDataFileItem::doClick);
		});
		onEDT(() -> {
			EnterpriseManagerFrame.addDataFilePrimaryText.setText("/tmp/v1rows");
			EnterpriseManagerFrame.addDataFileOKButton.doClick();
		});
		onEDT(() -> {
			JTable table = EnterpriseManagerFrame.newDBDataFilesTable;
			// The default data file plus the added one make 2 rows; the new path sits in row 1,
			// column 2, and the table grows tall enough to show both.
			assertEquals(2, table.getRowCount());
			assertEquals("/tmp/v1rows", table.getValueAt(1, 2));
			assertTrue(table.getPreferredSize().height >= 2 * table.getRowHeight());
			// with two data files, one of them can be removed
			HostDisplayer.displayer.getPopupMenu(1);
			assertTrue(HostDisplayer.removeDataFileItem.isEnabled());
			EnterpriseManagerFrame.newDBCancelButton.doClick();
		});
	}

	// Properties of an offline database

	@Test
	public void thePropertiesOfAnOfflineDatabaseAreWrittenToItsConfiguration() throws Exception {
		DBTreeObject db = ProgramRun.startWithDatabase("v1props");
		// Stopped directly through its manager, so the properties dialog edits an offline
		// database, where the name field is locked.
		db.dbManager.stop(0, true);
		popup(db, DBDisplayer.propertiesItem, () -> {
			assertFalse(EnterpriseManagerFrame.newDBNameText.isEnabled());
			EnterpriseManagerFrame.newDBExtendSizText.setText("20");
			EnterpriseManagerFrame.newDBOKButton.doClick();
		});
		String cfg = read(new File(MtDBANative.getMatisseCfgDir(), "v1props.cfg"));
		// The edited extension size appears as a DATEXTENDSIZ line, the data file keeps its 2M
		// size, and the database panel shows the new increment.
		assertTrue(cfg.contains(" DATEXTENDSIZ: 20\n"));
		assertTrue(cfg.contains("v1props.dbf\" 2M"));
		assertEquals("automatic by 20 MB increment", EMDatabasePanel.dbDataFileExtensionText.getText());
	}

	// Start, stop, kill

	@Test
	public void stoppingWithClientsAsksFirstThenStartAndKill() throws Exception {
		DBTreeObject db = ProgramRun.startWithDatabase("v1stop");
		// An open client connection makes the stop ask first; answering No leaves the database
		// online.
		MtDatabase client = new MtDatabase(host.getName(), "v1stop");
		client.open(null, null);
		popup(db, DBDisplayer.stopItem, () -> {});
		assertEquals("There are 1 client connections to v1stop database.\nDo you want to stop it anyway?", answer("No"));
		assertTrue(db.dbManager.isOnline());
		popup(db, DBDisplayer.stopItem, () -> {});
		answer("Yes");
		ProgramRun.waitFor(() -> !db.dbManager.isOnline());
		assertFalse(db.dbManager.isOnline());

		popup(db, DBDisplayer.startItem, () -> {});
		ProgramRun.waitFor(() -> db.dbManager.isOnline());
		// stopkillItem stops without a checkpoint after its own confirmation.
		popup(db, DBDisplayer.stopkillItem, () -> {});
		assertEquals("Do you really want to stop v1stop without checkpointing data?", answer("Yes"));
		ProgramRun.waitFor(() -> !db.dbManager.isOnline());
		assertFalse(db.dbManager.isOnline());
	}

	@Test
	public void aStartThatFailsShowsWhyInTheLogTab() throws Exception {
		// Writes a configuration whose data file lies under /proc, so creating it fails on start;
		// the node is then added by hand because the file was written outside the program.
		Files.write(new File(MtDBANative.getMatisseCfgDir(), "v1fail.cfg").toPath(), " PATH: \"/proc/v1fail.dbf\" 2M\n".getBytes());
		onEDT(() -> host.addDatabaseNode("v1fail"));
		popup((DBTreeObject) child(host, "v1fail"), DBDisplayer.startItem, () -> {});
		// The failure message is answered, and the log tab must then show why the start failed.
		assertTrue(answer("Yes").startsWith("Action START on database v1fail not performed!"));
		onEDT(() -> assertTrue(EMDatabasePanel.dbLogTextArea.getText().contains("Cannot create data file /proc/v1fail.dbf")));
	}

	// Initialize

	@Test
	public void reInitializingAsksFirstAndThenStartsTheDatabase() throws Exception {
		DBTreeObject db = ProgramRun.startWithDatabase("v1init");
		// Stopped first; answering No to the re-initialize question leaves it offline, while Yes
		// re-initializes it and brings it online.
		db.dbManager.stop(0, true);
		popup(db, DBDisplayer.initItem, () -> {});
		assertEquals("Do you really want to re-initialize database v1init and lose ALL existing DATA?", answer("No"));
		assertFalse(db.dbManager.isOnline());
		popup(db, DBDisplayer.initItem, () -> {});
		answer("Yes");
		ProgramRun.waitFor(() -> db.dbManager.isOnline());
		assertTrue(db.dbManager.isOnline());
	}

	// Delete

	@Test
	public void aDeletedDatabaseLosesItsNodeAndConfiguration() throws Exception {
		DBTreeObject db = ProgramRun.startWithDatabase("v1del");
		// Stopped before deleting; the node goes away in the background, hence the poll, and its
		// configuration file is removed too.
		db.dbManager.stop(0, true);
		popup(db, DBDisplayer.deleteItem, () -> {});
		assertEquals("Do you really want to delete database v1del?", answer("Yes"));
		ProgramRun.waitFor(() -> child(host, "v1del") == null);
		assertNull(child(host, "v1del"));
		assertFalse(new File(MtDBANative.getMatisseCfgDir(), "v1del.cfg").exists());
	}

	// Status page and ping

	@Test
	public void theStatusPageShowsTheDatabaseOnlineAndSoDoesItsPing() throws Exception {
		DBTreeObject db = ProgramRun.startWithDatabase("v1ping");
		onEDT(() -> EnterpriseManagerFrame.selectNode(db));
		assertEquals("v1ping is online", EMDatabasePanel.dbStateText.getText());
		click(EMDatabasePanel.dbPingButton, () -> {});
		assertEquals("Database v1ping is ONLINE", answer("OK"));
	}

	// Logs and recycle

	@Test
	public void recyclingTheServerLogStartsANewOneAndKeepsTheOldInTheHistory() throws Exception {
		DBTreeObject db = ProgramRun.startWithDatabase("v1logs");
		// With MAXSRVLOGFILES at 3, three recycles keep the first log in the history, at index 3.
		MtDBANative.setConfigIntValue("v1logs", "MAXSRVLOGFILES", 3);
		ProgramRun.select(db, "Management", "Logs");
		for (int i = 0; i < 3; i++) {
			click(EMLogPanel.recycleLogButton, () -> {});
			assertEquals("Do you really want to recycle the server log file now?", answer("Yes"));
		}
		onEDT(() -> {
			assertTrue(EMLogPanel.serverLogTextArea.getText().contains("Log file recycled"));
			// three recycles later the first log is the oldest of the history: -3
			EMLogPanel.serverLogHistoryComboBox.setSelectedIndex(3);
			assertTrue(EMLogPanel.serverLogTextArea.getText().contains("Database initialized"));
			// Selects the last history entry, the oldest one kept.
			EMLogPanel.serverLogHistoryComboBox.setSelectedIndex(EMLogPanel.serverLogHistoryComboBox.getItemCount() - 1);
		});
		// the oldest log stays chosen when the database is left and chosen again, also after its
		// history has grown by one
		DBTreeObject other = ProgramRun.startWithDatabase("v1logs2");
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1)
				db.dbManager.setConfigIntValue("MAXSRVLOGFILES", db.dbManager.getMaxServerLogIndex() + 1);
			ProgramRun.select(other, "Management", "Logs");
			ProgramRun.select(db, "Management", "Logs");
			onEDT(() -> {
				// At the oldest log, previous leaves the selection there, so it must equal
				// getMaxServerLogIndex.
				EMLogPanel.previousLogButton.doClick();
				assertEquals(db.dbManager.getMaxServerLogIndex(), EMLogPanel.serverLogHistoryComboBox.getSelectedIndex());
			});
		}
		// and the database's own page shows the same oldest log chosen
		ProgramRun.select(other, "Management", "Logs");
		onEDT(() -> {
			EnterpriseManagerFrame.selectNode(db);
			assertEquals(db.dbManager.getMaxServerLogIndex(), EMDatabasePanel.dbLogHistoryComboBox.getSelectedIndex());
		});
		// Puts the history back on index 0, the current log, for later use of the shared panel.
		onEDT(() -> EMLogPanel.serverLogHistoryComboBox.setSelectedIndex(0));
	}

	// Database login

	@Test
	public void aLoginIsSetThenResetAndABadOneIsRefused() throws Exception {
		DBTreeObject db = ProgramRun.startWithDatabase("v1login");
		popup(db, DBDisplayer.setLoginItem, () -> {
			EnterpriseManagerFrame.dbLoginUsernameText.setText("bob");
			// OK stays disabled until both username and password are filled in.
			assertFalse(EnterpriseManagerFrame.dbLoginOKButton.isEnabled());
			EnterpriseManagerFrame.dbLoginPasswordText.setText("pw");
			EnterpriseManagerFrame.dbLoginOKButton.doClick();
		});
		// The status bar login of the database now starts with the new user.
		assertTrue(db.getStatusbarLoginName().startsWith("bob"));
		popup(db, DBDisplayer.resetLoginItem, () -> {});
		assertTrue(answer("Yes").startsWith("Do you really want to switch from login bob"));
		assertFalse(db.getStatusbarLoginName().startsWith("bob"));

		// With SECURITY set to 1 in the configuration, the same login is refused with an error
		// message.
		MtDBANative.setConfigIntValue("v1login", "SECURITY", 1);
		popup(db, DBDisplayer.setLoginItem, () -> {
			EnterpriseManagerFrame.dbLoginUsernameText.setText("bob");
			EnterpriseManagerFrame.dbLoginPasswordText.setText("pw");
			EnterpriseManagerFrame.dbLoginOKButton.doClick();
		});
		assertTrue(answer("OK").startsWith("Error: login bob is invalid for database v1login\n"));
	}

	// Preferences

	@Test
	public void aPreviewFontChosenInThePreferencesIsAppliedAndSaved() throws Exception {
		// DBDisplayer is initialized before the preferences dialog; the test later reads the font
		// of importOdlPreviewTextPane.
		onEDT(() -> DBDisplayer.init());
		// One-element array so the lambda can hand the chosen family back, since captured locals
		// must be effectively final.
		String[] family = new String[1];
		click(EnterpriseManagerFrame.emViewPreferencesMenuItem, () -> {
			EnterpriseManagerFrame.prefsSettingsComboBox.setSelectedIndex(3);
			// Chooses whichever of the first two fonts isn't selected, so the choice always
			// changes: selected 0 gives 1, anything else gives 0.
			int other = EnterpriseManagerFrame.prefsFontsComboBox.getSelectedIndex() == 0 ? 1 : 0;
			EnterpriseManagerFrame.prefsFontsComboBox.setSelectedIndex(other);
			family[0] = (String) EnterpriseManagerFrame.prefsFontsComboBox.getSelectedItem();
			EnterpriseManagerFrame.prefsOKButton.doClick();
		});
		assertEquals(family[0], EnterpriseManagerFrame.importOdlPreviewTextPane.getFont().getFamily());
		// The chosen font is also saved as PreviewFont in .mtemgrrc.
		assertTrue(read(new File(System.getProperty("user.home"), ".mtemgrrc")).contains("PreviewFont: '" + family[0] + "'"));
	}

	@Test
	public void defaultsForOneSettingThenCancelLeaveAnotherSettingsWindowsAlone() throws Exception {
		onEDT(() -> DBDisplayer.init());
		String family = EnterpriseManagerFrame.importOdlPreviewTextPane.getFont().getFamily();
		click(EnterpriseManagerFrame.emViewPreferencesMenuItem, () -> {
			EnterpriseManagerFrame.prefsSettingsComboBox.setSelectedIndex(3);
			EnterpriseManagerFrame.prefsFontsComboBox.setSelectedIndex(EnterpriseManagerFrame.prefsFontsComboBox.getSelectedIndex() == 0 ? 1 : 0);
			// Defaults are applied to setting 0 and then the dialog is cancelled, so the font
			// changed for setting 3 must not reach the preview pane.
			EnterpriseManagerFrame.prefsSettingsComboBox.setSelectedIndex(0);
			EnterpriseManagerFrame.prefsDefaultsButton.doClick();
			EnterpriseManagerFrame.prefsCancelButton.doClick();
		});
		assertEquals(family, EnterpriseManagerFrame.importOdlPreviewTextPane.getFont().getFamily());
	}

	// Licence

	@Test
	public void aLicenceKeyIsRefusedAndTheProgramStaysUnlicensed() throws Exception {
		click(EnterpriseManagerFrame.emLicenseMenuItem, () -> {
			// Set stays disabled while the key field is empty.
			assertFalse(EnterpriseManagerFrame.licenseSetButton.isEnabled());
			EnterpriseManagerFrame.licenseKeyTextField.setText("V1-BOGUS-KEY");
			EnterpriseManagerFrame.licenseSetButton.doClick();
		});
		// the key is set off the event thread, with "Updating..." shown meanwhile
		String info = MtDBANative.getLicenseInfo();
		// Waits until the text is neither the old licence info nor the Updating message;
		// Pattern.quote makes the old info match literally.
		ProgramRun.waitFor(() -> !EnterpriseManagerFrame.licenseTextArea.getText().matches(Pattern.quote(info) + "|Updating.*"));
		onEDT(() -> {
			// The text must equal what setLicenseKey returns for the same key, and the frame title
			// must end with restriction 2.
			assertEquals(MtDBANative.setLicenseKey("V1-BOGUS-KEY"), EnterpriseManagerFrame.licenseTextArea.getText());
			assertTrue(EnterpriseManagerFrame.getFrame().getTitle().endsWith(" - " + MtDBANative.getLicenseRestriction(2)));
			EnterpriseManagerFrame.licenseCloseButton.doClick();
		});
	}

	// About

	@Test
	public void theAboutBoxShowsTheVersionsAndTheLicenceRestriction() throws Exception {
		click(EnterpriseManagerFrame.emAboutMenuItem, () -> {
			String about = EnterpriseManagerFrame.aboutTextArea.getText();
			// The about text includes the Java runtime name and restriction 1.
			assertTrue(about.contains(System.getProperty("java.runtime.name")));
			assertTrue(about.contains(MtDBANative.getLicenseRestriction(1)));
			EnterpriseManagerFrame.aboutCloseButton.doClick();
		});
	}

	// Documentation

	@Test
	public void theDocumentationItemsFollowDesktopSupportAndOpenNoDialog() throws Exception {
		// Both documentation items are enabled exactly when Desktop is supported.
		assertEquals(Desktop.isDesktopSupported(), EnterpriseManagerFrame.emTutorialMenuItem.isEnabled());
		assertEquals(Desktop.isDesktopSupported(), EnterpriseManagerFrame.emOnlineDocMenuItem.isEnabled());
		if (Desktop.isDesktopSupported())
			click(EnterpriseManagerFrame.emTutorialMenuItem, () -> {});
		// Opening the tutorial must show no option pane.
		assertNull(ProgramRun.optionPane());
	}
}
