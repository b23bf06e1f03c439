/*
 * Tests drive a local database through DBManager alone, with no program window: startDatabase
 * writes a one-file configuration, initializes the database and returns its manager. Each test
 * then runs SQL statements and queries through that manager and checks what comes back: schema
 * listings, query rows, a value edit, error positions and a refused login. Each test builds its
 * own database under its own name, so none reads another's data.
 */
package com.ralrafen.dba.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;

import org.junit.Test;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;
import com.ralrafen.dba.cmd.MtDBANative;
import com.ralrafen.reflect.MtObject;

/**
 * The client library (its stand-in) as DBManager and SQLQueryExecutor drive it: schema made in
 * SQL and read back, objects inserted, a REF() query over a relationship path, a value edit, an
 * entry-point dictionary query.
 */
public class ObjectSQLJobTest {

	/**
	 * Writes a configuration naming one 1M data file in the user's home directory, then
	 * initializes the database and prepares the resource file manager before the local host
	 * manager is asked for the database's manager; the try block closes the file before
	 * initialization runs.
	 */
	static DBManager startDatabase(String db) throws Exception {
		File cfgDir = new File(MtDBANative.getMatisseCfgDir());
		cfgDir.mkdirs();
		try (FileOutputStream fos = new FileOutputStream(new File(cfgDir, db + ".cfg"))) {
			fos.write((" PATH: \"" + new File(System.getProperty("user.home"), db + ".dbf").getPath() + "\" 1M\n").getBytes());
		}
		MtDBANative.initializeDatabase(db, false);
		ResourceFileManager.init();
		return new LocalHostManager().getDatabase(db);
	}

	/**
	 * Unwraps the plain value of one result cell; row and column count from 0.
	 */
	static Object cell(SQLQueryExecutor.QueryResultSet r, int row, int col) {
		return r.getSQLValueAt(row, col).value;
	}

	@Test
	public void schemaObjectsQueryAndValueEdit() throws Exception {
		DBManager dbm = startDatabase("objectsql");
		dbm.execute("CREATE NAMESPACE zoo", null, null, false, false, false);
		dbm.execute("CREATE CLASS zoo.Keeper (name STRING NOT NULL)", null, null, false, false, false);
		dbm.execute("CREATE CLASS zoo.Animal (name STRING, age INTEGER,"
				+ " keeper REFERENCES (zoo.Keeper) INVERSE zoo.Keeper.animals)", null, null, false, false, false);
		dbm.execute("INSERT INTO zoo.Keeper (name) VALUES ('Kim')", null, null, false, false, false);
		// The OID comes back as a string and is spliced into the next INSERT as a literal, so Rex
		// points at Kim while Tom's keeper stays NULL.
		String kim = (String) cell(dbm.executeQuery("SELECT MtOid FROM zoo.Keeper k", null, null, false), 0, 0);
		dbm.execute("INSERT INTO zoo.Animal (name, age, keeper) VALUES ('Rex', 3, " + kim + "), ('Tom', 5, NULL)",
				null, null, false, false, false);

		assertEquals("zoo", dbm.getSchemaObjects(null, "MtNamespace", true)[0][DBManager.SCH_OBJS_DSC_FULNAM]);
		// The classes of zoo come back with Animal first and Keeper second.
		Object[][] classes = dbm.getNamespaceComponents(null, "zoo", "MtClass", true);
		assertEquals("zoo.Animal", classes[0][DBManager.SCH_OBJS_DSC_FULNAM]);
		assertEquals("zoo.Keeper", classes[1][DBManager.SCH_OBJS_DSC_FULNAM]);
		// Only name and age are listed as attributes of Animal, in the order declared; keeper is a
		// relationship, and its inverse animals is listed on Keeper.
		Object[][] atts = dbm.getAllClassComponents(null, "zoo.Animal", "MtAttribute");
		assertEquals("name", atts[0][DBManager.SCH_OBJS_DSC_NAM]);
		assertEquals("age", atts[1][DBManager.SCH_OBJS_DSC_NAM]);
		Object[][] rels = dbm.getAllClassComponents(null, "zoo.Keeper", "MtRelationship");
		assertEquals("animals", rels[0][DBManager.SCH_OBJS_DSC_NAM]);

		// Only Rex passes: the path starts from Kim and reaches Rex, whose age 3 is above 2; Tom
		// is older but has no keeper, so no keeper's path reaches him.
		SQLQueryExecutor.QueryResultSet r = dbm.executeQuery("SELECT REF(k.animals.Animal) FROM zoo.Keeper k"
				+ " WHERE k.animals.Animal.age > 2 AND k.name = 'Kim'", null, null, false);
		assertEquals(1, r.getTotalRowCount());
		MtObject rex = (MtObject) cell(r, 0, 0);
		// The class name read from the object has no namespace prefix.
		assertEquals("Animal", rex.getMtClass().getMtName());

		// The attribute's OID is taken from the age row of the attribute listing; the edit passes
		// the new value as the text "4", and it reads back as the integer 4.
		long ageOid = (Long) atts[1][DBManager.SCH_OBJS_DSC_OID];
		dbm.setValue(rex.getMtOid(), ageOid, 46, "4");
		assertEquals(4, dbm.getValue(null, rex.getMtOid(), ageOid));
	}

	@Test
	public void anEntryPointDictionaryFindsTheObjectsHavingAWordOfTheAttribute() throws Exception {
		DBManager dbm = startDatabase("h4words");
		dbm.execute("CREATE CLASS Note (text STRING)", null, null, false, false, false);
		dbm.execute("INSERT INTO Note (text) VALUES ('The brown dog barks'), ('A grey cat'), ('Barking mad')",
				null, null, false, false, false);
		dbm.execute("CREATE ENTRY_POINT DICTIONARY words ON Note (text) MAKE_ENTRY \"make-full-text-entry\"",
				null, null, false, false, false);
		SQLQueryExecutor.QueryResultSet r = dbm.executeQuery("SELECT text FROM Note n WHERE ENTRY_POINT(words) = 'barks'",
				null, null, false);
		assertEquals(1, r.getTotalRowCount());
		assertEquals("The brown dog barks", cell(r, 0, 0));
		// 'barks' matches a word of the first note only, while the prefix 'bark%' also matches
		// 'Barking' in the third note, so 2 rows come back and the capital B makes no difference.
		r = dbm.executeQuery("SELECT text FROM Note n WHERE ENTRY_POINT(words) LIKE 'bark%'", null, null, false);
		assertEquals(2, r.getTotalRowCount());
	}

	@Test
	public void badStatementAndBadLogin() throws Exception {
		DBManager dbm = startDatabase("h4err");
		try {
			dbm.execute("SELECT name FROM Nowhere n", null, null, false, false, false);
			fail("unknown class accepted");
		} catch (SQLException e) {
			// The error position counts from 1: "SELECT name FROM " has 17 characters, so 18 is
			// where Nowhere begins.
			assertEquals(18, dbm.getErrorPosition());
		}
		// a method body holding a statement other than DECLARE and RETURN
		try {
			dbm.execute("CREATE STATIC METHOD m () RETURNS INTEGER FOR Nowhere BEGIN SET x = 1; RETURN 1; END",
					null, null, false, false, false);
			fail("unsupported method body accepted");
		} catch (SQLException e) {
			// Counted the same way, 61 is the first character of SET, just after "BEGIN ".
			assertEquals(61, dbm.getErrorPosition());
		}
		// With SECURITY set to 1 in the database's configuration, opening with an unknown user and
		// a wrong password fails with a message naming that user.
		MtDBANative.setConfigIntValue("h4err", "SECURITY", 1);
		try {
			new MtDatabase("localhost", "h4err").open("nobody", "wrong");
			fail("bad login accepted");
		} catch (MtException e) {
			assertTrue(e.getMessage().contains("nobody"));
		}
	}
}
