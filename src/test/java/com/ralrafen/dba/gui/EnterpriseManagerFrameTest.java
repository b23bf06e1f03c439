package com.ralrafen.dba.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralrafen.dba.cmd.MtDBAConfigInfo;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.dba.cmd.MtDBASiloInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start of the program: main builds the main window with its tree, menus and dialogs, and a
 * new database's configuration file comes from the template shipped with the program.
 */
public class EnterpriseManagerFrameTest {

	static HostTreeObject host;

	@BeforeClass
	public static void start() throws Exception {
		host = ProgramRun.start();
	}

	@Test
	public void startOpensTheMainWindowWithItsMenusAndDialogs() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EnterpriseManagerFrame frame = EnterpriseManagerFrame.getFrame();
			assertTrue(frame.isShowing());
			assertTrue(frame.getLeftTree().getModel().getRoot() instanceof NetworkTreeObject);
			assertEquals(7, frame.getJMenuBar().getMenuCount());
			// the new database dialog holds its three tabs, with the datafiles table in its scroll pane
			assertEquals(3, EnterpriseManagerFrame.newDBTabbedPane.getTabCount());
			assertTrue(SwingUtilities.isDescendingFrom(EnterpriseManagerFrame.newDBTabbedPane, EnterpriseManagerFrame.newDBDialog));
			assertSame(EnterpriseManagerFrame.newDBDataFilesTable,
					((JViewport) EnterpriseManagerFrame.newDBDataFilesTable.getParent()).getView());
			// the schedule type items follow the indexes that TasksDisplayer reads
			assertEquals("One time", EnterpriseManagerFrame.scheduleTypeComboBox.getItemAt(TasksDisplayer.SCHEDULE_ONE_TIME_IDX));
		});
	}

	/** A start with the log folder missing and the configuration file edited by hand. */
	@Test
	public void startGoesOnWithoutALogFolderAndWithAnEqualsSignInTheConfigFile() throws Exception {
		File home = new File(System.getProperty("user.home"), "startfolders");
		new File(home, "cfg").mkdirs();
		Files.write(new File(home, "cfg/mtemgr.cfg").toPath(), "InMemoryDatabase = 'YES'\n".getBytes());
		ProcessBuilder java = ListenerJobsTest.java(System.getProperty("java.class.path"), Start.class.getName());
		// given before the main class, these settings win over the test JVM's own
		java.command().addAll(java.command().size() - 1,
				Arrays.asList("-Dstandin.home=" + home, "-Duser.home=" + home, "-DMATISSE_LOG=" + new File(home, "nolog")));
		Process start = java.start();
		assertTrue(start.waitFor(60, TimeUnit.SECONDS));
		String out = new String(start.getInputStream().readAllBytes());
		assertTrue(out, out.contains("started, in-memory databases: YES"));
	}

	/** The start, reporting the configuration it read. */
	public static class Start {
		public static void main(String[] args) throws Exception {
			try {
				ProgramRun.start();
				System.out.println("started, in-memory databases: " + EMCfgManager.cfgManager.getInMemoryDatabaseSupport());
			} finally {
				System.exit(0);
			}
		}
	}

	/**
	 * The steps that Server->Exit and the window's close button take before the program exits
	 * (the exit itself would end the test JVM).
	 */
	@Test
	public void theExitStepsKeepTheSplitPanePositionsAndLogTheExit() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EnterpriseManagerFrame.getFrame().getEMSplitPane().setDividerLocation(211);
			EnterpriseManagerFrame.actionsBeforeExit();
		});
		String rc = new String(Files.readAllBytes(new File(System.getProperty("user.home"), ".mtemgrrc").toPath()));
		assertTrue(rc.contains("TreeSplitPane: '211'"));
		String audit = new String(Files.readAllBytes(new File(EMLogManager.logFilename()).toPath()));
		assertTrue(audit.endsWith(EMLogManager.EM_I_EXIT + "\n"));
	}

	@Test
	public void newDatabaseConfigFileIsWrittenFromTheTemplateOnce() throws Exception {
		HostDisplayer.current = host;
		MtDBAConfigInfo infos = host.hostManager.getDefaultConfigInfos();
		MtDBASiloInfo[] silos = { new MtDBASiloInfo(1, "/data/tmpl.dat", null, 4, 0, 0, null, null, false, 0, 0, 0) };
		File cfgFile = new File(MtDBANative.getMatisseCfgDir(), "tmpl.cfg");
		cfgFile.delete();

		assertEquals(0, HostDisplayer.createConfigFile("tmpl", infos, silos, true));
		String cfg = new String(Files.readAllBytes(cfgFile.toPath()));
		assertTrue(cfg.contains(" NAME: tmpl\n"));
		assertTrue(cfg.contains(" PATH: \"/data/tmpl.dat\" 4M\n"));
		assertFalse(cfg.contains("database.dat"));
		// an existing configuration is not overwritten
		assertEquals(2, HostDisplayer.createConfigFile("tmpl", infos, silos, true));
	}
}
