package oracle.opensync.db;

import java.util.Date;

/**
 * A prepared SQL statement; bind indexes are 1-based.
 */
public interface DBStatement
{
  DBConnection getConnection() throws DBException;

  void bindString(int i, String v) throws DBException;

  void bindBoolean(int i, boolean v) throws DBException;

  void bindByte(int i, byte v) throws DBException;

  void bindShort(int i, short v) throws DBException;

  void bindInt(int i, int v) throws DBException;

  void bindLong(int i, long v) throws DBException;

  void bindFloat(int i, float v) throws DBException;

  void bindDouble(int i, double v) throws DBException;

  /**
   * Binds len bytes of v from off; off 1, len 2 of {9,8,7,6} binds {8,7}.
   */
  void bindBytes(int i, byte[] v, int off, int len) throws DBException;

  void bindBytes(int i, byte[] v) throws DBException;

  void bindBlob(int i, DBBlob v) throws DBException;

  void bindDate(int i, Date v) throws DBException;

  /** Runs INSERT, UPDATE, DELETE or DDL and returns the number of rows changed. */
  int executeUpdate() throws DBException;

  /** Runs a SELECT. */
  DBCursor executeQuery() throws DBException;

  /**
   * false keeps the bound values for the next run; true leaves every marker NULL.
   */
  void reset(boolean clearBindings) throws DBException;

  void close() throws DBException;
}
