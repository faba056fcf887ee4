/*
 * Runs non-SELECT SQL through one SQLiteStatement, compiled in the constructor, binding values
 * straight onto it. Booleans and all integer kinds go through bindLong, float goes through
 * bindDouble, and byte slices and blobs go through bindBytes. Dates are bound as the text
 * AndroidCursor parses. AndroidStatement11 overrides bindLong, bindDouble, bindBytes and
 * bindString, and the final wrappers reach those overrides. Factory is the hook AndroidConnection
 * uses to choose which class to build. executeUpdate returns the connection's SQLite change count.
 */
package oracle.opensync.db.android;

import android.database.sqlite.SQLiteMisuseException;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import oracle.opensync.db.BufferedBlob;
import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;
import oracle.opensync.util.Utils;

class AndroidStatement implements DBStatement
{
  static class Factory
  {
    AndroidStatement createStatement(AndroidConnection conn, String sql)
      throws Exception
    {
      return new AndroidStatement(conn, sql);
    }
  }

  protected AndroidConnection conn;
  protected SQLiteStatement stmt;

  AndroidStatement(AndroidConnection conn, String sql) throws Exception
  {
    this.conn = conn;
    // A compile error is thrown from the constructor, and AndroidConnection.createStatement wraps
    // it in DBException.
    stmt = conn.conn.compileStatement(sql);
  }

  public final DBConnection getConnection() throws DBException
  {
    return conn;
  }

  public final void bindBoolean(int i, boolean v) throws DBException
  {
    bindLong(i, (v ? 1 : 0));
  }

  public final void bindByte(int i, byte v) throws DBException
  {
    bindLong(i, v);
  }

  public final void bindShort(int i, short v) throws DBException
  {
    bindLong(i, v);
  }

  public final void bindInt(int i, int v) throws DBException
  {
    bindLong(i, v);
  }

  public void bindLong(int i, long v) throws DBException
  {
    // SQLiteStatement parameters are 1-based, like DBStatement indexes, so i passes through
    // unchanged.
    stmt.bindLong(i, v);
  }

  public final void bindFloat(int i, float v) throws DBException
  {
    bindDouble(i, v);
  }

  public void bindDouble(int i, double v) throws DBException
  {
    stmt.bindDouble(i, v);
  }

  // a null byte[] is bound as SQL NULL
  public void bindBytes(int i, byte[] v) throws DBException
  {
    if (v != null)
      stmt.bindBlob(i, v);
    else 
      stmt.bindNull(i); 
  }

  public final void bindBytes(int i, byte[] v, int off, int len) 
    throws DBException
  { 
    if (v != null) {
      // The whole array is bound as it is; otherwise a new array of len bytes is built from the
      // slice starting at off, e.g. off 2 and len 3 give three bytes.
      if (off == 0 && len == v.length)
        bindBytes(i, v);
      else {
        byte[] b = new byte[len];
        Utils.copy(b,0,v,off,len);
        bindBytes(i,b);
      }
    }
    else
      bindBytes(i, null);
  }

  // a null String is bound as SQL NULL
  public void bindString(int i, String v) throws DBException 
  {
    if (v != null)
      stmt.bindString(i, v);
    else 
      stmt.bindNull(i); 
  }

  public void bindBlob(int i, DBBlob v) throws DBException
  {
    if (v != null) {
      BufferedBlob bb = (BufferedBlob) v;
      bindBytes(i, bb.array(), 0, (int)bb.size());
    }
    else
      bindBytes(i, null);
  }

  // a null Date is bound as SQL NULL
  public void bindDate(int i, Date v) throws DBException 
  {
    bindString(i, (v != null ? AndroidCursor.formatDate(v) : null));
  }

  public int executeUpdate() throws DBException
  { 
    try {
      stmt.execute();
      // The count comes from CHANGES() on the same connection, so it reflects this statement only
      // if nothing else ran on that connection in between.
      return conn.getChanges();
    }
    catch (Exception e) {
      throw new DBException(e);
    }
  }

  public DBCursor executeQuery() throws DBException
  {
    // queries are handled by AndroidQuery
    throw new DBException(new SQLiteMisuseException());
  }

  public void reset(boolean clearBindings) throws DBException
  {
    // Without clearBindings, the values already bound stay on the statement for the next
    // executeUpdate.
    if (clearBindings)
      stmt.clearBindings();
  }

  public void close() throws DBException
  {
    if (stmt != null) {
      // Setting stmt to null makes a second close do nothing.
      stmt.close();
      stmt = null;
    }
  }
}
