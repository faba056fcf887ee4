/*
 * Gathers what the sync client takes from its platform behind one abstract class: buffered, zlib,
 * pushback and RSA streams, XML and line readers, HTTP, random bytes, text helpers, schedulers,
 * logging and files. getInstance() builds the Android factory on its first call and returns that
 * same object afterward. The tests then call setContext on it before using the services.
 */
package oracle.opensync.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import oracle.opensync.util.android.AndroidPlatformFactory;

import org.xml.sax.XMLReader;

/**
 * The services each platform gives the client; getInstance() returns the platform's one factory.
 */
public abstract class PlatformFactory
{
    private static PlatformFactory instance;

    /**
     * Synchronized so two threads calling at once create only one factory; the field is never
     * reset, so every later call returns the same object.
     */
    public static synchronized PlatformFactory getInstance()
    {
        if (instance == null)
            instance = new AndroidPlatformFactory();

        return instance;
    }

    public abstract OutputStream getBufferedOutputStream(OutputStream out);

    public abstract InputStream getBufferedInputStream(InputStream in);

    /** The stream returned implements PushbackInput. */
    public abstract InputStream getPushbackInputStream(InputStream in, int size);

    public abstract Files getFiles();

    public abstract String getStackTrace(Exception e);

    public abstract OutputStream getZLibOutputStream(OutputStream out);

    public abstract InputStream getZLibInputStream(InputStream in);

    /** Encrypts what is written with the X.509-encoded RSA public key. */
    public abstract OutputStream getRSAOutputStream(OutputStream out, byte[] pubKey)
        throws Exception;

    public abstract XMLReader getXMLReader() throws Exception;

    public abstract LineInput getLineReader(Reader rd) throws IOException;

    public abstract void setHttpCredentials(String user, SecureString pwd)
        throws Exception;

    public abstract HttpConnection getHttpConnection(String url, String proxy)
        throws Exception;

    /**
     * The tests pass a null seed and get differing bytes from two such sources.
     */
    public abstract CryptoRandom getCryptoRandom(byte[] seed);

    public abstract String getDefaultLocale();

    /**
     * Placeholders are numbered from zero, so on Android "{1} then {0}" with a and b gives "b then
     * a".
     */
    public abstract String formatString(String fmt, Object[] args);

    /**
     * The Android factory drops empty pieces, so ",a,,b" split on "," gives a and b.
     */
    public abstract String[] splitString(String s, String delim);

    public abstract Schedulers getSchedulers();

    public abstract LogHandler getSystemLogHandler();

    /** True when e comes from the network layer. */
    public abstract boolean isHttpError(Throwable e);

    public abstract String getPlatformDBType();
}
