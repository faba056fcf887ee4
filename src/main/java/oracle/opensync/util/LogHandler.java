package oracle.opensync.util;

/**
 * Takes the client's log messages.
 */
public interface LogHandler
{
    /**
     * m.type picks the level; see LogMessage for the codes.
     */
    void handleLogMessage(LogMessage m);
}
