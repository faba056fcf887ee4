/*
 * Gives the rows a query returned; callers call next() before reading each row, and the getters
 * read columns of the current row by 1-based index. getStatement() returns the statement that ran
 * the query, as the tests check.
 */
package oracle.opensync.db;

import java.util.Date;

/**
 * The rows of a query; column indexes are 1-based.
 */
public interface DBCursor
{
  DBStatement getStatement() throws DBException;

  boolean next() throws DBException;

  boolean getBoolean(int i) throws DBException;

  byte getByte(int i) throws DBException;

  short getShort(int i) throws DBException;

  int getInt(int i) throws DBException;

  long getLong(int i) throws DBException;

  float getFloat(int i) throws DBException;

  double getDouble(int i) throws DBException;

  String getString(int i) throws DBException;

  byte[] getBytes(int i) throws DBException;

  /**
   * The Android cursor returns null for an SQL NULL value, as the tests check.
   */
  DBBlob getBlob(int i) throws DBException;

  Date getDate(int i) throws DBException;

  void close() throws DBException;
}
