/*
 * Runs SELECT text through rawQuery, carrying every bound value as a string selection argument
 * kept in a StringList until execution. The first executeQuery opens a cursor. Later calls set the
 * arguments again and requery that same cursor, so every AndroidCursor returned shares it. reset
 * deactivates the cursor and can drop the arguments. close releases the cursor, so the next
 * executeQuery opens a new one.
 */
package oracle.opensync.db.android;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteMisuseException;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import oracle.opensync.db.BufferedBlob;
import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;
import oracle.opensync.util.Debug;
import oracle.opensync.util.StringList;

class AndroidQuery implements DBStatement
{
  private AndroidConnection conn;
  private String sql;
  private StringList selArgs;
  private SQLiteCursor c;

  AndroidQuery(AndroidConnection conn, String sql) throws Exception
  {
    this.conn = conn;
    this.sql  = sql;
    selArgs = new StringList(8);
  }

  public DBConnection getConnection() throws DBException
  {
    return conn;
  }

  public final void bindString(int i, String v) throws DBException 
  {
    try {
      // Grows the list so 1-based index i fits slot i-1; binding index 3 first gives size 3,
      // leaving slots 0 and 1 unset.
      if (i > selArgs.size())
        selArgs.setSize(i);
      selArgs.setString(i - 1, v);
    }
    catch (Exception e) {
      throw new DBException(e);
    }
  }

  public final void bindBoolean(int i, boolean v) throws DBException
  {
    // Booleans go in as 1 or 0, as AndroidStatement stores them.
    bindLong(i, (v ? 1 : 0));
  }

  public final void bindByte(int i, byte v) throws DBException
  {
    bindString(i, Byte.toString(v));
  }

  public final void bindShort(int i, short v) throws DBException
  {
    bindString(i, Short.toString(v));
  }

  public final void bindInt(int i, int v) throws DBException
  {
    bindString(i, Integer.toString(v));
  }

  public final void bindLong(int i, long v) throws DBException
  {
    bindString(i, Long.toString(v));
  }

  public final void bindFloat(int i, float v) throws DBException
  {
    bindString(i, Float.toString(v));
  }

  public final void bindDouble(int i, double v) throws DBException
  {
    bindString(i, Double.toString(v));
  }

  public final void bindBytes(int i, byte[] v, int off, int len) throws DBException
  {
    // Selection arguments are strings, so bytes are decoded as UTF-8; a null array leaves s null.
    String s = null;
    try {
      if (v != null)
        s = new String(v, off, len, "UTF-8");
    } catch (UnsupportedEncodingException e) {
        Debug.raiseError(e);
    }
    bindString(i, s);
  }

  public final void bindBytes(int i, byte[] v) throws DBException
  {
    // A null array passes length 0 with it, so the three-argument form never reads v.length.
    bindBytes(i, v, 0, (v != null ? v.length : 0));
  }

  public final void bindBlob(int i, DBBlob v) throws DBException
  {
    if (v != null) {
      // Only BufferedBlob is accepted; another DBBlob type fails the cast with an unchecked
      // exception.
      BufferedBlob bb = (BufferedBlob) v;
      bindBytes(i, bb.array(), 0, (int)bb.size());
    }
    else
      bindBytes(i, null);
  }

  public final void bindDate(int i, Date v) throws DBException 
  {
    // The "yyyy-MM-dd HH:mm:ss" text that AndroidCursor parses.
    bindString(i, (v != null ? AndroidCursor.formatDate(v) : null));
  }

  public int executeUpdate() throws DBException
  { 
    // queries can only be executed with executeQuery()
    throw new DBException(new SQLiteMisuseException());
  }

  public DBCursor executeQuery() throws DBException
  {
    try {
      String[] selArgArray = 
        (selArgs.size() != 0 ? selArgs.toStringArray() : null);
      if (c == null)
        c = (SQLiteCursor) conn.conn.rawQuery(sql, selArgArray);
      else {
        // When nothing is bound, the cursor keeps the arguments from its previous run.
        if (selArgArray != null)
          c.setSelectionArguments(selArgArray);
        // requery returning false is turned into an SQLiteException, which is then wrapped in
        // DBException.
        if (! c.requery())
          throw new SQLiteException("requiery() failed for \"" + sql + "\"");
      }

      return new AndroidCursor(this, c);
    }
    catch (Exception e) {
      throw new DBException(e);
    }
  }

  public void reset(boolean clearBindings) throws DBException
  {
    if (c != null)
      c.deactivate();
    // Without clearBindings the arguments stay and are reused by the next executeQuery.
    if (clearBindings)
      selArgs.setSize(0);
  }

  public void close() throws DBException
  {
    if (c != null) {
      c.close();
      c = null;
    }
    selArgs.setSize(0);
  }
}
