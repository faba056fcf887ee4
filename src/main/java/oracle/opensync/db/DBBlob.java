package oracle.opensync.db;

/**
 * A binary large object value.
 */
public interface DBBlob
{
}
