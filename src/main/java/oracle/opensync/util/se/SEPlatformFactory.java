package oracle.opensync.util.se;

import oracle.opensync.util.PlatformFactory;

/**
 * Base of the factories of platforms with the Java SE library.
 */
public abstract class SEPlatformFactory extends PlatformFactory
{
    /**
     * Matches by package, so subclasses such as SSLException in javax.net.ssl count.
     */
    public boolean isHttpError(Throwable e)
    {
        String pkg = e.getClass().getPackage().getName();
        return pkg.startsWith("java.net") || pkg.startsWith("javax.net");
    }
}
