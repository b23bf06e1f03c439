package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

import com.ralrafen.MtDatabase;
import com.ralrafen.MtException;
import com.ralrafen.reflect.MtClass;
import com.ralrafen.sql.MtResultSet;
import com.ralrafen.sql.MtStatement;

/** Rules of the object SQL interpreter and of transactions that the program's queries rest on. */
public class SqlTest {

	static MtDatabase open(String db) throws Exception {
		Files.write(ServerState.configFile(db).toPath(),
				(" PATH: \"" + new File(ServerState.databaseDirectory(db), db + ".dbf") + "\" 1M\n").getBytes());
		try {
			NativeAdmin.stopDatabase(db, 1, false);
		} catch (Exception e) {
		}
		NativeAdmin.initializeDatabase(db, false);
		MtDatabase d = new MtDatabase("localhost", db);
		d.open(null, null);
		return d;
	}

	@Test
	public void countsLimitOffsetAndParseOnly() throws Exception {
		MtDatabase d = open("h4rules");
		Statement s = d.createStatement();
		s.execute("CREATE CLASS P (n INTEGER NOT NULL)");
		s.execute("INSERT INTO P (n) VALUES (3), (1), (2)");
		MtResultSet r = (MtResultSet) s.executeQuery("SELECT n FROM P ORDER BY n DESC LIMIT 1 OFFSET 1");
		assertEquals(1, r.getTotalNumObjects());
		assertEquals(3, r.getTotalNumQualified());
		assertTrue(r.absolute(1));
		assertEquals(2, r.getSQLValue(1).value);

		MtStatement p = (MtStatement) d.createStatement();
		assertEquals(9, p.parse("DELETE FROM P"));
		assertEquals(3, MtClass.get(d, "P").getInstanceNumber());
		try {
			p.parse("SELECT n FROM P WHERE n >");
			fail("incomplete statement parsed");
		} catch (SQLException e) {
			assertEquals("26", p.getStmtInfo(7));
		}
		try {
			s.execute("INSERT INTO P (n) VALUES (NULL)");
			fail("NULL stored in a NOT NULL attribute");
		} catch (SQLException e) {
			assertEquals("16", ((MtStatement) s).getStmtInfo(7));
		}
	}

	@Test
	public void rollbackDiscardsAndCommitRaisesSchemaVersion() throws Exception {
		MtDatabase d = open("h4tx");
		long v = d.getSchemaVersion();
		Statement s = d.createStatement();
		s.execute("CREATE CLASS Q (a STRING)");
		d.rollback();
		assertFalse(d.isTransactionInProgress());
		assertEquals(v, d.getSchemaVersion());
		try {
			MtClass.get(d, "Q");
			fail("rolled back class found");
		} catch (MtException e) {
		}
		s.execute("CREATE CLASS Q (a STRING)");
		d.commit();
		assertTrue(d.getSchemaVersion() > v);
		d.startVersionAccess(null);
		try {
			s.execute("INSERT INTO Q (a) VALUES ('x')");
			fail("written during version access");
		} catch (SQLException e) {
		}
	}
}
