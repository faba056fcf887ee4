package oracle.opensync.util;

/**
 * A secret, such as a password.
 */
public class SecureString
{
}
