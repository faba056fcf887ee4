/*
 * Exercises the Android database layer under Robolectric against a fresh SQLite file. Before each
 * test, test.db is deleted, reopened with toCreate and given one twelve-column table t; afterward
 * the connection is closed. The helpers bindRow and assertRow write and check one row whose
 * columns cover every bind and getter type, so each test compares a full round trip through INSERT
 * and SELECT. The tests cover the creation rule, row counts of updates, both statement kinds,
 * reset, queries rerun with new bindings, and the text forms getDate accepts.
 */
package oracle.opensync.db.android;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Date;

import oracle.opensync.db.BufferedBlob;
import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.android.AndroidPlatformFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidDatabaseTest
{
  /**
   * The milliseconds end in 000, a whole second, so a bound date can be compared exactly after it
   * is read back.
   */
  private static final Date DATE = new Date(1268000000000L);
  /**
   * Twelve placeholders, one per column of t in table order, which bindRow fills.
   */
  private static final String INSERT = "INSERT INTO t VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

  private String home;
  private DBConnection conn;

  @Before
  public void open() throws Exception
  {
    // The cast relies on getInstance() building the Android factory, and setContext is called
    // before getFiles() is used.
    AndroidPlatformFactory pf = (AndroidPlatformFactory) PlatformFactory.getInstance();
    pf.setContext(RuntimeEnvironment.getApplication());
    home = pf.getFiles().getOpenSyncHome();
    File db = new File(home, "test.db");
    // Deleting first gives each test an empty database rather than one holding the previous test's
    // rows.
    db.delete();
    // Null parameters take the defaults; toCreate is true because the file was just deleted.
    conn = new AndroidFactory().getConnection(db.getPath(), null, true);
    // Columns z, y and h hold the boolean, byte and short; ba, bs and bl hold the byte array, the
    // slice and the blob; dt holds the date as text.
    update("CREATE TABLE t (s TEXT, z INTEGER, y INTEGER, h INTEGER, i INTEGER, l INTEGER,"
           + " f REAL, d REAL, ba BLOB, bs BLOB, bl BLOB, dt TEXT)");
  }

  @After
  public void close() throws Exception
  {
    conn.close();
  }

  /**
   * Runs one statement without bindings, closes it and returns the count executeUpdate() reported.
   */
  private int update(String sql) throws Exception
  {
    DBStatement st = conn.createStatement(sql);
    int n = st.executeUpdate();
    st.close();
    return n;
  }

  private static void bindRow(DBStatement st, int id) throws Exception
  {
    st.bindString(1, "row" + id);
    st.bindBoolean(2, true);
    st.bindByte(3, (byte) -5);
    st.bindShort(4, (short) 300);
    st.bindInt(5, id);
    // 2^40 is beyond the int range, so the long round trip is checked past 32 bits.
    st.bindLong(6, 1L << 40);
    st.bindFloat(7, 1.5f);
    st.bindDouble(8, 2.25);
    st.bindBytes(9, new byte[] { 1, 2, 3 });
    // Binds two bytes starting at offset 1, so the column stores 8 and 7.
    st.bindBytes(10, new byte[] { 9, 8, 7, 6 }, 1, 2);
    st.bindBlob(11, new BufferedBlob(new byte[] { 4, 5 }));
    st.bindDate(12, DATE);
  }

  private static void assertRow(DBCursor c, int id) throws Exception
  {
    assertTrue(c.next());
    assertEquals("row" + id, c.getString(1));
    assertTrue(c.getBoolean(2));
    assertEquals(-5, c.getByte(3));
    assertEquals(300, c.getShort(4));
    assertEquals(id, c.getInt(5));
    assertEquals(1L << 40, c.getLong(6));
    assertEquals(1.5f, c.getFloat(7), 0);
    assertEquals(2.25, c.getDouble(8), 0);
    assertArrayEquals(new byte[] { 1, 2, 3 }, c.getBytes(9));
    assertArrayEquals(new byte[] { 8, 7 }, c.getBytes(10));
    assertArrayEquals(new byte[] { 4, 5 }, ((BufferedBlob) c.getBlob(11)).array());
    assertEquals(DATE, c.getDate(12));
  }

  private int count(String where) throws Exception
  {
    // The condition is pasted into the SQL text, so callers pass literal conditions.
    DBCursor c = conn.createStatement("SELECT COUNT(*) FROM t WHERE " + where).executeQuery();
    assertTrue(c.next());
    return c.getInt(1);
  }

  @Test
  public void missingFileIsCreatedOnlyWithToCreate() throws Exception
  {
    File missing = new File(home, "missing.db");
    missing.delete();
    try {
      // Without toCreate, the factory must refuse a file that does not exist by throwing
      // DBException.
      new AndroidFactory().getConnection(missing.getPath(), null, false);
      fail();
    }
    catch (DBException e) { }
    // test.db was deleted and then opened with toCreate, so its existence shows the creating path.
    assertTrue(new File(home, "test.db").exists());
  }

  @Test
  public void insertUpdateDeleteWithEveryBindType() throws Exception
  {
    DBStatement ins = conn.createStatement(INSERT);
    // On this runtime createStatement gives the AndroidStatement11 kind; the next test builds the
    // other kind directly.
    assertTrue(ins instanceof AndroidStatement11);
    for (int id = 1; id <= 3; id++) {
      bindRow(ins, id);
      assertEquals(1, ins.executeUpdate());
    }
    DBStatement upd = conn.createStatement("UPDATE t SET s = ? WHERE i >= ?");
    upd.bindString(1, "changed");
    upd.bindInt(2, 2);
    // Rows with i equal to 2 and 3 match, so two rows change.
    assertEquals(2, upd.executeUpdate());
    DBStatement del = conn.createStatement("DELETE FROM t WHERE s = ?");
    del.bindString(1, "changed");
    assertEquals(2, del.executeUpdate());
    // Only row 1 should remain, with every column as it was bound.
    assertRow(conn.createStatement("SELECT * FROM t").executeQuery(), 1);
  }

  @Test
  public void api10StatementBindsDirectly() throws Exception
  {
    DBStatement ins = new AndroidStatement.Factory()
      .createStatement((AndroidConnection) conn, INSERT);
    bindRow(ins, 7);
    assertEquals(1, ins.executeUpdate());
    assertRow(conn.createStatement("SELECT * FROM t").executeQuery(), 7);
  }

  @Test
  public void resetKeepsOrClearsBindingsAndStatementsRefuseQueries() throws Exception
  {
    DBStatement[] stmts = { conn.createStatement(INSERT),
      new AndroidStatement.Factory().createStatement((AndroidConnection) conn, INSERT) };
    for (DBStatement st : stmts) {
      bindRow(st, 1);
      st.executeUpdate();
      // reset(false) keeps the bindings, so the next insert repeats row 1; reset(true) clears
      // them, so the insert after it stores nulls in every column.
      st.reset(false);
      st.executeUpdate();
      st.reset(true);
      st.executeUpdate();
      try {
        // A statement that inserts must refuse executeQuery with a DBException.
        st.executeQuery();
        fail();
      }
      catch (DBException e) { }
    }
    // Each of the two statements inserted row 1 twice while bound, giving four rows with i = 1.
    assertEquals(4, count("i = 1"));
    // The two inserts after reset(true) left s and dt null.
    assertEquals(2, count("s IS NULL AND dt IS NULL"));
  }

  @Test
  public void queryBindsArgsReadsCursorAndRequeries() throws Exception
  {
    DBStatement ins = conn.createStatement(INSERT);
    for (int id = 1; id <= 2; id++) {
      bindRow(ins, id);
      ins.executeUpdate();
    }
    // The boolean and date are bound the way bindRow stored them, so a match also checks their
    // stored forms.
    DBStatement q = conn.createStatement("select * from t where i = ? and z = ? and dt = ?");
    q.bindInt(1, 1);
    q.bindBoolean(2, true);
    q.bindDate(3, DATE);
    DBCursor c = q.executeQuery();
    assertSame(q, c.getStatement());
    assertRow(c, 1);
    assertFalse(c.next());
    c.close();

    // Only the first binding changes; the other two keep their values when the query runs again.
    q.bindInt(1, 2);
    c = q.executeQuery();
    assertRow(c, 2);
    assertFalse(c.next());
    try {
      // A query statement must refuse executeUpdate.
      q.executeUpdate();
      fail();
    }
    catch (DBException e) { }
    q.close();
  }

  @Test
  public void nullBlobAndDateForms() throws Exception
  {
    // A date-time text with milliseconds; ba stays NULL.
    update("INSERT INTO t (ba, dt) VALUES (NULL, '2010-03-07 14:05:09.250')");
    // The same instant as DATE, written in text as a count of milliseconds.
    update("INSERT INTO t (dt) VALUES ('1268000000000')");
    update("INSERT INTO t (dt) VALUES ('bad date')");
    DBCursor c = conn.createStatement("SELECT ba, dt FROM t").executeQuery();
    assertTrue(c.next());
    assertNull(c.getBlob(1));
    Date text = c.getDate(2);
    // formatDate shows whole seconds; the next line checks that getDate dropped the .250 fraction.
    assertEquals("2010-03-07 14:05:09", AndroidCursor.formatDate(text));
    assertEquals(0, text.getTime() % 1000);
    assertTrue(c.next());
    assertEquals(DATE, c.getDate(2));
    assertTrue(c.next());
    try {
      // Text in neither form makes getDate throw DBException.
      c.getDate(2);
      fail();
    }
    catch (DBException e) { }
  }
}
