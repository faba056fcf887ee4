/*
 * Turns internal errors into unchecked RuntimeExceptions; check() raises one with the message
 * "check failed" when its condition is false.
 */
package oracle.opensync.util;

/**
 * Raises internal errors as unchecked exceptions.
 */
public class Debug
{
    public static void raiseError(Throwable e)
    {
        throw new RuntimeException(e);
    }

    public static void raiseError(String msg)
    {
        throw new RuntimeException(msg);
    }

    public static void check(boolean cond)
    {
        if (!cond)
            raiseError("check failed");
    }
}
