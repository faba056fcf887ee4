package oracle.opensync.db;

/**
 * A database error, wrapping the platform's exception.
 */
public class DBException extends Exception
{
  /**
   * The platform's exception stays reachable through getCause().
   */
  public DBException(Exception cause)
  {
    super(cause);
  }
}
