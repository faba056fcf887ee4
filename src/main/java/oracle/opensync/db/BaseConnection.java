package oracle.opensync.db;

/**
 * Base of the platforms' connections.
 */
public abstract class BaseConnection implements DBConnection
{
}
