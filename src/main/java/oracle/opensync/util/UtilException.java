package oracle.opensync.util;

/**
 * An error of the utility layer; its message carries the code and the arguments.
 */
public class UtilException extends Exception
{
    public UtilException(int code, String arg)
    {
        super("UTIL" + code + ": " + arg);
    }

    /**
     * Joins the arguments with ", ": code -10003 with a, b gives "UTIL-10003: a, b".
     */
    public UtilException(int code, String arg1, String arg2)
    {
        this(code, arg1 + ", " + arg2);
    }
}
