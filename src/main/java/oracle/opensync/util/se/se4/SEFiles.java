package oracle.opensync.util.se.se4;

import oracle.opensync.util.Files;

/**
 * Files of platforms with the Java SE library; oseHome caches the client's home.
 */
public abstract class SEFiles implements Files
{
    /**
     * Starts as null until a subclass fills it.
     */
    protected String oseHome;
}
