package oracle.opensync.util;

/**
 * A log message; type is 0 for info, 1 for a warning, 2 for an error.
 */
public class LogMessage
{
    /**
     * The Android system handler raises a RuntimeException for any other value.
     */
    public int type;
    public String source;
    public String text;
    /**
     * May be null.
     */
    public Throwable cause;

    public LogMessage(int type, String source, String text, Throwable cause)
    {
        this.type = type;
        this.source = source;
        this.text = text;
        this.cause = cause;
    }
}
