package oracle.opensync.util.se;

import oracle.opensync.util.Schedulers;

/**
 * The schedulers of platforms with the Java SE library.
 */
public class SESchedulers implements Schedulers
{
    /**
     * Made once at class load, so every call returns the same object.
     */
    private static final SESchedulers instance = new SESchedulers();

    public static SESchedulers getInstance()
    {
        return instance;
    }
}
