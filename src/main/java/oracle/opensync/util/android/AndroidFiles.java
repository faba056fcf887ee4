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
            Context c =
                ((AndroidPlatformFactory) PlatformFactory.getInstance()).
                getAppContext();

            // mode 3: world readable and world writeable
            File ch = c.getDir("oracle.sync", 3);
            oseHome = ch.getCanonicalPath();
        }

        return oseHome;
    }
}
