package oracle.opensync.util.android;

/**
 * Package-private; read by AndroidPlatformFactory.getPlatformDBType.
 */
interface PlatformConstants
{
    /* Database type */

    /** Database type used on Android. */
    static final String DBTYPE = "SQLite";
}
