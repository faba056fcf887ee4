/*
 * Adapts a SQLiteCursor to DBCursor, turning the interface's 1-based column indexes into the
 * cursor's 0-based ones and wrapping every failure in DBException. Dates are stored as text and
 * read back in one of two forms. A value with a space after its first character is parsed as
 * "yyyy-MM-dd HH:mm:ss[.fraction]" in the default time zone; any other value is read as a
 * millisecond count. formatDate writes the first form, and the statement classes use it when
 * binding dates, so stored dates round-trip at whole-second precision.
 */
package oracle.opensync.db.android;

import android.database.sqlite.SQLiteCursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import oracle.opensync.db.BufferedBlob;
import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;

class AndroidCursor implements DBCursor
{
  private DBStatement stmt;
  private SQLiteCursor rs;

  AndroidCursor(DBStatement stmt, SQLiteCursor rs)
  {
    this.stmt = stmt;
    this.rs   = rs;
  }

  public DBStatement getStatement() throws DBException
  {
    return stmt;
  }

  public boolean next() throws DBException
  {
    try { return rs.moveToNext(); }
    catch (Exception e) { throw new DBException(e); }
  }

  public boolean getBoolean(int i) throws DBException
  {
    // Any non-zero value reads as true, so 2 or -1 both give true.
    try { return rs.getShort(i -1) != 0; }
    catch (Exception e) { throw new DBException(e); }
  }

  public byte getByte(int i) throws DBException
  {
    // The int is narrowed, so a stored 300 comes back as 44.
    try { return (byte) rs.getInt(i - 1); }
    catch (Exception e) { throw new DBException(e); }
  }

  public short getShort(int i) throws DBException
  {
    try { return rs.getShort(i - 1); }
    catch (Exception e) { throw new DBException(e); }
  }

  public int getInt(int i) throws DBException
  {
    try { return rs.getInt(i - 1); }
    catch (Exception e) { throw new DBException(e); }
  }

  public long getLong(int i) throws DBException
  {
    try { return rs.getLong(i - 1); }
    catch (Exception e) { throw new DBException(e); }
  }

  public float getFloat(int i) throws DBException
  {
    try { return rs.getFloat(i - 1); }
    catch (Exception e) { throw new DBException(e); }
  }

  public double getDouble(int i) throws DBException
  {
    try { return rs.getDouble(i - 1); }
    catch (Exception e) { throw new DBException(e); }
  }

  public String getString(int i) throws DBException
  {
    try { return rs.getString(i - 1); }
    catch (Exception e) { throw new DBException(e); }
  }

  public byte[] getBytes(int i) throws DBException
  {
    try { return rs.getBlob(i - 1); }
    catch (Exception e) { throw new DBException(e); }
  }

  public DBBlob getBlob(int i) throws DBException
  {
    try {
      byte[] ba = rs.getBlob(i - 1);
      return (ba != null ? new BufferedBlob(ba) : null);
    }
    catch (Exception e) { throw new DBException(e); }
  }

  public Date getDate(int i) throws DBException
  {
    try {
      final String ds = rs.getString(i - 1);
      if (ds == null)
        return null;
      // A value with a space at index 0, or with no space, goes to Long.parseLong; text that is
      // not a number throws and surfaces as DBException.
      if (ds.indexOf(' ') > 0)
        return getDate(ds);
      else
        return getDate(Long.parseLong(ds));
    }
    catch (Exception e) { throw new DBException(e); }
  }

  private static Date getDate(String ds) throws DBException
  {
    int idx0 = 0, idx = -1;
    // The five separators split year, month, day, hour and minute; the seconds field runs up to an
    // optional '.' or the end of the text.
    char[] dtok = new char[] { '-', '-', ' ', ':', ':' };
    int[] df = new int[dtok.length + 1];

    for (int i = 0; i < dtok.length; i++) {
      idx = parseNextDateIdx(ds, idx0, dtok[i]);
      df[i] = Integer.parseInt(ds.substring(idx0, idx));
      idx0 = idx + 1;
    }
    // The fraction after '.' is never parsed, so sub-second digits are dropped.
    idx = ds.indexOf('.', idx0); // fraction
    if (idx < 0)
      idx = ds.length();
    df[5] = Integer.parseInt(ds.substring(idx0, idx));

    Calendar cal = Calendar.getInstance();
    int off = 0;
    cal.set(Calendar.YEAR, df[off++]);
    cal.set(Calendar.MONTH, df[off++] - 1); // Calendar months are 0 based
    cal.set(Calendar.DATE, df[off++]);
    cal.set(Calendar.HOUR_OF_DAY, df[off++]);
    cal.set(Calendar.MINUTE, df[off++]);
    cal.set(Calendar.SECOND, df[off++]);
    // Calendar.getInstance starts from the current time, so milliseconds must be cleared or the
    // current clock's milliseconds would leak into the result.
    cal.set(Calendar.MILLISECOND, 0);

    return cal.getTime();
  }

  /**
   * The text form that getDate reads, in the default time zone.
   */
  static String formatDate(Date d)
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
  }

  private static Date getDate(long dt) throws DBException
  {
    return new Date(dt);
  }

  private static int parseNextDateIdx(String ds, int idx, char c)
    throws IllegalArgumentException
  {
    int retIdx = ds.indexOf(c, idx);
    // A result of -1 means the separator is missing; 0 would mean it opens the string. Both are
    // rejected.
    if (retIdx < 1)
      throw new IllegalArgumentException("Date Format unrecognized:: " + ds);
    return retIdx;
  }

  public void close() throws DBException
  {
    // The cursor is deactivated, not closed, so AndroidQuery can requery the same SQLiteCursor on
    // its next execution.
    try { rs.deactivate(); }
    catch (Exception e) { throw new DBException(e); }
  }
}
