/*
 * Tests the SYNC statement against an in-memory H2 database that gets two orders rows before each
 * test. Each sync body is made of XML blocks with optional header parameters and before and after
 * elements. The tests check affected row counts, the table contents afterwards, the
 * EnableMultipleSyncs setting, how errors from several blocks are joined, and that other
 * statements are refused.
 */
package SelneVel;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SyncStatementTest {
	private Connection db;
	/**
	 * The settings are shared with each DataConnection; a test changes them before it syncs.
	 */
	private Settings props = new Settings();

	@BeforeEach
	void open() throws Exception {
		// An unnamed in-memory H2 database is new for each connection, so every test starts with
		// rows 1a and 2b.
		db = DriverManager.getConnection("jdbc:h2:mem:");
		db.createStatement().execute("CREATE TABLE orders (id INT PRIMARY KEY, name VARCHAR(20))");
		db.createStatement().execute("INSERT INTO orders VALUES (1, 'a'), (2, 'b')");
	}

	@AfterEach
	void close() throws Exception {
		db.close();
	}

	private DataResult sync(String body) throws Exception {
		return new StatementBuilder().create(new DataConnection(db, props), StatementBuilder.PARSED, "SYNC s " + body)
				.execute(new ParameterList());
	}

	/**
	 * Renders the table as each id followed by its name, space-separated and in id order.
	 */
	private String rows() throws Exception {
		StringBuilder sb = new StringBuilder();
		ResultSet rs = db.createStatement().executeQuery("SELECT id, name FROM orders ORDER BY id");
		while (rs.next()) {
			sb.append(rs.getInt(1)).append(rs.getString(2)).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * SINGLE inserts one row whose id comes from the integer parameter 7 and whose name contains
	 * an apostrophe.
	 */
	private static final String SINGLE = "<sync><header><param name='id' type='integer'>7</param></header>"
			+ "<after><orders id='$id' name=\"it's\"/></after></sync>";
	/**
	 * MULTI pairs a before with id 1 and an after with name z to update row 1. Its trailing before
	 * with id 2 has no after and deletes row 2.
	 */
	private static final String MULTI = "<sync><before><orders id='1'/></before><after><orders name='z'/></after>"
			+ "<before><orders id='2'/></before></sync>";

	@Test
	void singleAndMultiCommandBlocksChangeRows() throws Exception {
		// One insert, one update and one delete give 3 affected rows.
		assertEquals(3, sync(SINGLE + MULTI).getAffectedRows());
		assertEquals("1z 7it's", rows());
		// a value that only starts with $ is text, not a parameter
		assertEquals(1, sync("<sync><after><orders id='8' name='$5 off'/></after></sync>").getAffectedRows());
		assertEquals("1z 7it's 8$5 off", rows());
	}

	@Test
	void textWithApostrophesAndEntitiesIsTakenWhole() throws Exception {
		// Parameter text with an apostrophe or an XML entity is inserted whole, and &amp; arrives
		// as &.
		String body = "<sync><header><param name='n'>O'Brien</param></header><after><orders id='3' name='$n'/></after></sync>"
				+ "<sync><header><param name='n'>nuts &amp; bolts</param></header><after><orders id='4' name='$n'/></after></sync>";
		assertEquals(2, sync(body).getAffectedRows());
		assertEquals("1a 2b 3O'Brien 4nuts & bolts", rows());
	}

	@Test
	void multipleSyncsDisabled() throws Exception {
		props.set("EnableMultipleSyncs", "false");
		// The rejected call inserts nothing: SINGLE can insert id 7 right afterwards.
		Exception e = assertThrows(CodeException.class, () -> sync(SINGLE + MULTI));
		assertEquals("Multiple sync blocks were detected but EnableMultipleSyncs was set to false.", e.getMessage());
		assertEquals(1, sync(SINGLE).getAffectedRows());
	}

	@Test
	void failingBlocksComeBackAsSyncN() throws Exception {
		String dup = "<sync><after><orders id='1' name='d'/></after></sync>";
		String badParam = "<sync><header><param name='id' type='integer'>x</param></header>"
				+ "<before><orders id='$id'/></before><after><orders id='$id'/></after></sync>";
		String missing = "<sync><before><orders id='$none'/></before><before><orders id='2'/></before></sync>";
		// The duplicate key, the bad integer and the missing parameter each produce an error. The
		// message lists them as Sync[n] lines, numbered from 1 in block order.
		Exception e = assertThrows(CodeException.class, () -> sync(dup + badParam + missing));
		String m = e.getMessage(), nl = System.lineSeparator();
		assertTrue(m.startsWith("Updategrams error: Sync[1]: "), m);
		assertTrue(m.endsWith(nl + "Sync[2]: Cannot convert [x] to INTEGER." + nl
				+ "Sync[3]: No value for the parameter @none."), m);
		// Afterwards row 1 is unchanged and row 2 is gone.
		assertEquals("1a", rows());
	}

	@Test
	void onlySyncIsRun() {
		// The builder refuses anything but SYNC when the statement is created.
		Exception e = assertThrows(CodeException.class, () -> new StatementBuilder()
				.create(new DataConnection(db, props), StatementBuilder.PARSED, "ROLLBACK"));
		assertEquals("Only SYNC statements run here.", e.getMessage());
	}
}
