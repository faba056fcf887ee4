package oracle.opensync.db;

/**
 * A database connection; SQL runs through the statements it creates.
 */
public interface DBConnection
{
  /**
   * SQL may hold ? markers, bound by 1-based index on the statement made here.
   */
  DBStatement createStatement(String sql) throws DBException;

  void close() throws DBException;
}
