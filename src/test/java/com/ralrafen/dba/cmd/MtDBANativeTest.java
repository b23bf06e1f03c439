package com.ralrafen.dba.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.ServerState;

/**
 * The native admin library (its stand-in) as the database managers and the listener drive it
 * through MtDBANative.
 */
public class MtDBANativeTest {

	/** Writes name.cfg as HostDisplayer.createConfigFile does: template text, then one key at a time. */
	static void createConfigFile(String name, String paths) throws Exception {
		if (MtDBANative.pingDatabaseServer(name) != 0) {
			// left over by an earlier run
			try {
				MtDBANative.stopDatabase(name, 1, false);
			} catch (MtDBAException e) {
			}
			MtDBANative.removeDatabaseConfigFile(name);
		}
		new File(MtDBANative.getMatisseLogDir(), name + ".bjl").delete();
		Files.write(new File(MtDBANative.getMatisseCfgDir(), name + ".cfg").toPath(),
				("# database configuration\n NAME: " + name + "\n PAGESIZ: 8\n CACHESIZ: 64M\n PATH: " + paths + "\n")
						.getBytes(StandardCharsets.UTF_8));
		MtDBANative.setConfigIntValue(name, "SECURITY", 0);
		MtDBANative.setConfigIntValue(name, "MAXSRVLOGFILES", 5);
		MtDBANative.setConfigIntRangeValues(name, "PORTS", 0, 0);
	}

	static String dataFile(String name) {
		return "\"" + MtDBANative.getMatisseSilosDefaultDir() + File.separator + name + ".dbf\" 4M";
	}

	static int stateOf(MtDBADbInfo[] list, String name) {
		for (MtDBADbInfo info : list) {
			if (info.name.equals(name)) {
				return info.state;
			}
		}
		return -1;
	}

	/** The second process: prints the databases it sees. */
	public static void main(String[] args) {
		for (MtDBADbInfo info : MtDBANative.getDatabaseInfoList(true)) {
			System.out.println(info.name + " " + info.state);
		}
	}

	@Test
	public void databaseLifecycleIsSeenByASecondProcess() throws Exception {
		createConfigFile("h3life", dataFile("h3life"));
		assertEquals(2, stateOf(MtDBANative.getDatabaseInfoList(true), "h3life"));
		assertEquals(0, MtDBANative.getConfigDataFilesCount("h3life"));

		assertEquals(1, MtDBANative.initializeDatabase("h3life", false));
		assertEquals(1, MtDBANative.pingDatabaseServer("h3life@localhost"));
		assertEquals(1, MtDBANative.getConfigDataFilesCount("h3life"));

		int conn = ServerState.openConnection("h3life", "u", "localhost");
		assertEquals(7, MtDBANative.stopDatabase("h3life", 0, false));
		assertEquals(1, MtDBANative.stopDatabase("h3life", 1, false));
		assertEquals(0, MtDBANative.getDatabaseConnectionsCount("h3life"));
		ServerState.closeConnection("h3life", conn);

		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Dstandin.home=" + System.getProperty("standin.home"),
				"-Duser.home=" + System.getProperty("user.home"), MtDBANativeTest.class.getName())
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor());
		assertTrue(out, out.contains("h3life 2"));

		assertEquals(1, MtDBANative.startDatabase("h3life", false));
		assertEquals(1, MtDBANative.stopDatabase("h3life", 0, false));
		assertEquals(1, MtDBANative.removeDatabaseConfigFile("h3life"));
		assertEquals(-1, stateOf(MtDBANative.getDatabaseInfoList(false), "h3life"));
		assertEquals(0, MtDBANative.pingDatabaseServer("h3life"));
	}

	@Test
	public void lifecycleRulesRefuseWrongStates() throws Exception {
		createConfigFile("h3rules", dataFile("h3rules"));
		try {
			MtDBANative.startDatabase("h3rules", false);
			fail("started without data files");
		} catch (MtDBAException e) {
		}
		MtDBANative.initializeDatabase("h3rules", false);
		try {
			MtDBANative.initializeDatabase("h3rules", false);
			fail("initialized while online");
		} catch (MtDBAException e) {
		}
		try {
			MtDBANative.removeDatabaseConfigFile("h3rules");
			fail("removed while online");
		} catch (MtDBAException e) {
		}
		MtDBANative.createDatabaseSnapshot("h3rules@localhost", "Before");
		try {
			MtDBANative.createDatabaseSnapshot("h3rules@localhost", "BEFORE");
			fail("snapshot names are unique regardless of case");
		} catch (MtDBAException e) {
		}
		assertTrue(MtDBANative.getDatabaseCurrentLogicaltime("h3rules@localhost") > MtDBANative.getDatabaseSnapshotList("h3rules@localhost")[0].ltime);
		try {
			MtDBANative.getDatabaseInfo("h3none");
			fail("unknown database");
		} catch (MtDBAException e) {
		}
		MtDBANative.stopDatabase("h3rules", 0, false);
		MtDBANative.removeDatabaseConfigFile("h3rules");
	}

	@Test
	public void configFileKeepsEntriesAndKeys() throws Exception {
		String dir = MtDBANative.getMatisseSilosDefaultDir() + File.separator;
		createConfigFile("h3cfg", "\"" + dir + "a.dbf\" 4M,\n\"" + dir + "b.dbf\" | \"" + dir + "bm.dbf\" 10M");
		MtDBANative.setConfigIntValue("h3cfg", "SECURITY", 1);
		MtDBASiloInfo[] files = MtDBANative.getConfigDataFileList("h3cfg");
		assertEquals(2, files.length);
		assertNull(files[0].mpath);
		assertEquals(dir + "bm.dbf", files[1].mpath);
		assertEquals(10 * 1024, files[1].size);
		MtDBAConfigInfo info = MtDBANative.getDatabaseConfigInfo("h3cfg");
		assertTrue(info.security);
		assertEquals(64 * 1024 / 8, info.cachesiz);
		assertEquals(5, info.serverlogs);
		assertArrayEquals(new Integer[] {0, 0}, MtDBANative.getConfigIntRangeValues("h3cfg", "PORTS"));
		assertEquals(-1, MtDBANative.getConfigIntValue("h3cfg", "MAXSQLDOP"));
		MtDBANative.removeDatabaseConfigFile("h3cfg");
	}

	@Test
	public void backupJournalRecordsSetsAndHidesCancelledOnes() throws Exception {
		createConfigFile("h3bkp", dataFile("h3bkp"));
		MtDBANative.initializeDatabase("h3bkp", false);
		String q = "h3bkp@localhost";
		String dir = MtDBANative.getMatisseBackupDefaultDir() + File.separator;
		try {
			MtDBANative.startDatabaseBackup(q, true);
			fail("incremental backup without a full one");
		} catch (MtDBAException e) {
		}
		assertFalse(MtDBANative.isFirstDatabaseBackup(q));
		assertTrue(MtDBANative.startDatabaseBackup(q, false) > 0);
		MtDBANative.backupDatabaseSlice(q, dir + "h3bkp_1.bkp", 100, false);
		MtDBANative.endDatabaseBackup(q, false);
		MtDBANative.startDatabaseBackup(q, true);
		MtDBANative.backupDatabaseSlice(q, dir + "h3bkp_2.bkp", 100, false);
		MtDBANative.endDatabaseBackup(q, true);

		List<String> names = new ArrayList<String>();
		for (MtDBABackupSliceInfo s : MtDBANative.getDatabaseBackupSliceList(q, 0)) {
			names.add(s.name + " " + s.size);
		}
		assertEquals("[" + dir + "h3bkp_1.bkp 100, Full 1]", names.toString());
		assertTrue(MtDBANative.isFirstDatabaseBackup(q));
		assertNull(MtDBANative.getBjlBackupSliceList("h3bkp", 1));
		assertNotNull(MtDBANative.getBjlBackupSliceList("h3bkp", 0));

		try {
			MtDBANative.restoreDatabase("h3bkp", dir + "h3bkp_1.bkp", false);
			fail("restore outside the pre-restore state");
		} catch (MtDBAException e) {
		}
		MtDBANative.stopDatabase("h3bkp", 0, false);
		MtDBANative.startPreRestoreDatabase("h3bkp", false);
		assertEquals(1, MtDBANative.restoreDatabase("h3bkp", dir + "h3bkp_1.bkp", false));
		assertEquals(3, MtDBANative.getDatabaseServerState(q));
		MtDBANative.stopDatabase("h3bkp", 0, false);
		MtDBANative.removeDatabaseConfigFile("h3bkp");
	}

	@Test
	public void ddlAndCsvImportsReachTheExport() throws Exception {
		createConfigFile("h3conv", dataFile("h3conv"));
		MtDBANative.initializeDatabase("h3conv", false);
		File ddl = new File(MtDBANative.getMatisseHomeDir(), "h3conv.ddl");
		File csv = new File(MtDBANative.getMatisseHomeDir(), "h3conv.csv");
		Files.write(ddl.toPath(), "CREATE CLASS Person (name STRING, age INTEGER);".getBytes(StandardCharsets.UTF_8));
		Files.write(csv.toPath(), "name,age\n\"Ann, B\",3\n".getBytes(StandardCharsets.UTF_8));
		assertNull(MtDBANative.importDDLFile("h3conv@localhost", ddl.getPath()));
		assertNull(MtDBANative.importCSVFile("h3conv@localhost", csv.getPath(), "Person", null));
		assertNull(MtDBANative.exportCSVFile("h3conv@localhost", csv.getPath(), "Person", "SELECT name, age FROM Person"));
		assertEquals("\"name\",\"age\"\n\"Ann, B\",\"3\"\n", new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
		assertNotNull(MtDBANative.importDDLFile("h3conv@localhost", ddl.getPath()));
		MtDBANative.stopDatabase("h3conv", 0, false);
		MtDBANative.removeDatabaseConfigFile("h3conv");
	}

	@Test
	public void editorAndLicenceRules() {
		assertArrayEquals(new String[] {"select 'a;b' from x", "-- c;\ninsert into y values (\";\")", "delete /* ; */ z"},
				MtDBANative.splitSQLStatements("select 'a;b' from x;\n-- c;\ninsert into y values (\";\");\ndelete /* ; */ z;"));
		assertEquals(0, MtDBANative.splitSQLStatements(" ; ").length);
		assertNotNull(MtDBANative.setLicenseKey("ANY-KEY"));
		assertTrue(MtDBANative.getLicenseInfo().contains("No licence"));
	}
}
