package oracle.opensync.db;

/**
 * Opens the platform's database connections.
 */
public abstract class DBFactory
{
  /**
   * Opens the database at url; toCreate creates it when it does not exist.
   */
  public abstract DBConnection getConnection(String url, DBParameters params,
                                             boolean toCreate) throws DBException;
}
