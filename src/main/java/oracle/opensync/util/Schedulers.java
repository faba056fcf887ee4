package oracle.opensync.util;

/**
 * The platform's schedulers for the client's background work.
 */
public interface Schedulers
{
}
