package oracle.opensync.util;

/**
 * The client's files.
 */
public interface Files
{
    /** The folder that holds the client's databases and settings. */
    String getOpenSyncHome() throws Exception;
}
