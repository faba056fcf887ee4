package oracle.opensync.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's settings: NAME=value lines of ose.ini in the client's home, read once.
 */
public class PropertiesManager
{
    private static PropertiesManager instance;

    private Properties props = new Properties();

    /**
     * A missing ose.ini leaves every setting unset; the stream is closed even when load fails.
     */
    private PropertiesManager() throws Exception
    {
        File f = new File(PlatformFactory.getInstance().getFiles().getOpenSyncHome(),
                          "ose.ini");
        if (f.exists())
        {
            InputStream in = new FileInputStream(f);
            try { props.load(in); }
            finally { in.close(); }
        }
    }

    /**
     * Built once under the class lock; later changes to ose.ini are not read.
     */
    public static synchronized PropertiesManager getInstance() throws Exception
    {
        if (instance == null)
            instance = new PropertiesManager();

        return instance;
    }

    /** True only when the setting's value is true, in any case. */
    public boolean getBoolean(String name)
    {
        // An unset name gives null, which equalsIgnoreCase counts as false.
        return "true".equalsIgnoreCase(props.getProperty(name));
    }
}
