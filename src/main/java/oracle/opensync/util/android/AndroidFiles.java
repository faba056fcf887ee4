/*
 * Finds the OpenSync home directory on Android as the canonical path of the app's private
 * "oracle.sync" directory, works it out on the first call and keeps it in the inherited oseHome
 * field.
 */
package oracle.opensync.util.android;

import android.content.Context;

import java.io.File;

import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.se.se4.SEFiles;

class AndroidFiles extends SEFiles
{
    public String getOpenSyncHome()
        throws Exception
    {
        if (oseHome == null)
        {
            // The cast means the singleton factory must be an AndroidPlatformFactory, and
            // setContext must already have run on it.
            Context c =
                ((AndroidPlatformFactory) PlatformFactory.getInstance()).
                getAppContext();

            // private: only this app may read or write it
            File ch = c.getDir("oracle.sync", Context.MODE_PRIVATE);
            oseHome = ch.getCanonicalPath();
        }

        return oseHome;
    }
}
