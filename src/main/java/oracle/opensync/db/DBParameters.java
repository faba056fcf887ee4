package oracle.opensync.db;

/**
 * Options for opening a connection; null takes the defaults.
 */
public class DBParameters
{
}
