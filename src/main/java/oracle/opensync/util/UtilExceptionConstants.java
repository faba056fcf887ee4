package oracle.opensync.util;

/**
 * Error codes of UtilException: -10003 an invalid argument, -10005 not supported.
 */
public interface UtilExceptionConstants
{
}
