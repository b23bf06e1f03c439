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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		assertNull(MtDBANative.importCSVFile("h3conv@localhost", csv.getPath(), null, "Person"));
		assertNull(MtDBANative.exportCSVFile("h3conv@localhost", csv.getPath(), "Person", "SELECT name, age FROM Person"));
		assertEquals("\"name\",\"age\"\n\"Ann, B\",\"3\"\n", new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
		assertNotNull(MtDBANative.importDDLFile("h3conv@localhost", ddl.getPath()));
		MtDBANative.stopDatabase("h3conv", 0, false);
		MtDBANative.removeDatabaseConfigFile("h3conv");
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** The XML document with each oid replaced by the rank of its object in the document. */
	static String ranked(String xml) {
		List<String> oids = new ArrayList<String>();
		Matcher m = Pattern.compile("<object [^>]*oid=\"(\\d+)\"").matcher(xml);
		while (m.find()) {
			oids.add(m.group(1));
		}
		m = Pattern.compile("oid=\"(\\d+)\"").matcher(xml);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(b, "oid=\"" + oids.indexOf(m.group(1)) + "\"");
		}
		return m.appendTail(b).toString();
	}

	@Test
	public void schemaAndObjectsSurviveExportAndImport() throws Exception {
		for (String db : new String[] {"h3src", "h3ddl", "h3odl"}) {
			createConfigFile(db, dataFile(db));
			MtDBANative.initializeDatabase(db, false);
		}
		File dir = new File(MtDBANative.getMatisseHomeDir());
		File odl = new File(dir, "h3.odl"), ddl = new File(dir, "h3.ddl"), file = new File(dir, "h3.csv");
		File xml = new File(dir, "h3.xml"), copy = new File(dir, "h3copy.xml"), trace = new File(dir, "h3trace.log");
		Files.write(odl.toPath(), ("module shop {\n interface Item { attribute string name; attribute integer orderNo;\n"
				+ "  relationship set<shop::Order> orders inverse shop::Order::items; };\n"
				+ " interface Order { attribute integer no; attribute timestamp placed;\n"
				+ "  relationship set<shop::Item> items inverse shop::Item::orders; };\n"
				+ " interface Rush : shop::Order { attribute list<integer> slots; };\n};\n").getBytes(StandardCharsets.UTF_8));
		assertNull(MtDBANative.importODLFile("h3src@localhost", odl.getPath()));
		assertNull(MtDBANative.exportODLFile("h3src@localhost", odl.getPath(), null));
		String schema = read(odl);
		assertTrue(schema, schema.contains("interface Rush : shop::Order {\n\tattribute list<integer> slots;\n};"));
		assertNull(MtDBANative.exportDDLFile("h3src@localhost", ddl.getPath(), "shop"));
		assertNull(MtDBANative.importDDLFile("h3ddl@localhost", ddl.getPath()));
		assertNull(MtDBANative.importODLFile("h3odl@localhost", odl.getPath()));
		for (String db : new String[] {"h3ddl", "h3odl"}) {
			assertNull(MtDBANative.exportODLFile(db + "@localhost", odl.getPath(), null));
			assertEquals(schema, read(odl));
		}

		// objects: CSV rows, linked by an XRD descriptor, then exported to XML and imported elsewhere
		Files.write(file.toPath(), "name,orderNo\npen,1\nink,2\npad,2\n".getBytes(StandardCharsets.UTF_8));
		assertNull(MtDBANative.importCSVFile("h3src@localhost", file.getPath(), null, "shop.Item"));
		Files.write(file.toPath(), "no,placed\n1,\"2024-01-02 10:00:00\"\n".getBytes(StandardCharsets.UTF_8));
		assertNull(MtDBANative.importCSVFile("h3src@localhost", file.getPath(), null, "shop.Order"));
		Files.write(file.toPath(), "no\n2\n".getBytes(StandardCharsets.UTF_8));
		assertNull(MtDBANative.importCSVFile("h3src@localhost", file.getPath(), null, "shop.Rush"));
		Files.write(file.toPath(), "<relationships><relationship class=\"shop.Item\" name=\"orders\" key=\"orderNo\" successorKey=\"no\"/></relationships>"
				.getBytes(StandardCharsets.UTF_8));
		assertNull(MtDBANative.runXRDFile("h3src@localhost", file.getPath(), null));
		assertNull(MtDBANative.exportXMLFile("h3src@localhost", trace.getPath(), MtDBANative.XMLEXPORT_FULL, null, null, xml.getPath(), 0, 128, 0, true, false));
		String objects = read(xml);
		assertTrue(objects, objects.contains("<attribute name=\"name\" type=\"14\">pad</attribute>"));
		assertEquals(objects, 6, objects.split("<successor ").length - 1);
		assertNull(MtDBANative.importXMLFile("h3ddl@localhost", trace.getPath(), xml.getPath(), null, null, 0, 256, 20480));
		assertTrue(read(trace).contains("5 objects imported."));
		assertNull(MtDBANative.exportXMLFile("h3ddl@localhost", trace.getPath(), MtDBANative.XMLEXPORT_FULL, null, null, copy.getPath(), 0, 128, 0, true, false));
		assertEquals(ranked(objects), ranked(read(copy)));

		// class mode: a SELECT of one extent
		assertNull(MtDBANative.exportXMLFile("h3ddl@localhost", trace.getPath(), MtDBANative.XMLEXPORT_SQL, null,
				"SELECT REF(c) FROM ONLY shop.Rush c", copy.getPath(), 0, 128, 0, true, false));
		assertEquals(1, read(copy).split("<object ").length - 1);
		assertNull(MtDBANative.generateCode("h3ddl@localhost", dir.getPath(), "Java", "shop", "app", false).contains("-E-") ? "failed" : null);
		assertTrue(read(new File(dir, "Rush.java")).contains("public class Rush extends Order {\n\tprivate int[] slots;"));
		Files.write(odl.toPath(), "interface Broken { attribute nosuchtype x; };".getBytes(StandardCharsets.UTF_8));
		assertTrue(MtDBANative.importODLFile("h3odl@localhost", odl.getPath()).contains("-E-"));
		for (String db : new String[] {"h3src", "h3ddl", "h3odl"}) {
			MtDBANative.stopDatabase(db, 0, false);
			MtDBANative.removeDatabaseConfigFile(db);
		}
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
