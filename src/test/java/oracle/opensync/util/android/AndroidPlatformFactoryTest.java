/*
 * Checks the services of the Android platform factory under Robolectric, one area per test:
 * streams, RSA and random bytes, text helpers, platform facts, HTTP credentials and error classes,
 * the home folder, and logging. setUp hands the factory the test application before each test,
 * since getInstance() returns one shared factory. Results are checked against standard-library
 * counterparts where one exists, such as decrypting with a JDK Cipher or comparing with
 * Locale.getDefault().
 */
package oracle.opensync.util.android;

import static org.junit.Assert.*;

import android.app.Application;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.SocketException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.net.ssl.SSLException;

import oracle.opensync.util.LineInput;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.LogMessage;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PushbackInput;
import oracle.opensync.util.UtilException;
import oracle.opensync.util.se.SESchedulers;

import org.apache.http.conn.ConnectTimeoutException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformFactoryTest
{
    private Application app;
    private AndroidPlatformFactory pf;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        pf = (AndroidPlatformFactory) PlatformFactory.getInstance();
        pf.setContext(app);
    }

    @Test
    public void zlibRoundTripWithPushback() throws Exception
    {
        byte[] data = "sync sync sync sync sync".getBytes("UTF-8");
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // The zlib stream wraps the buffered one, so closing it finishes the compressed data and
        // flushes the buffer into bo.
        OutputStream out = pf.getZLibOutputStream(pf.getBufferedOutputStream(bo));
        out.write(data);
        out.close();
        byte[] z = bo.toByteArray();
        assertEquals(0x78, z[0]); // zlib header
        // The 24 input bytes repeat "sync", so output shorter than the input shows the data was
        // compressed.
        assertTrue(z.length < data.length);

        // Reads back through the reverse of the writing chain: buffer, inflate, then a one-byte
        // pushback.
        InputStream in = pf.getPushbackInputStream(
            pf.getZLibInputStream(pf.getBufferedInputStream(new ByteArrayInputStream(z))), 1);
        ((PushbackInput) in).unread(in.read());
        // The byte that was read and pushed back is read again, so the whole input comes back.
        assertArrayEquals(data, in.readAllBytes());
    }

    @Test
    public void rsaStreamDecryptsWithPrivateKeyAndRandomBytesDiffer() throws Exception
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key is quick to make and leaves room for the six-byte message in one PKCS#1
        // block.
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        OutputStream out = pf.getRSAOutputStream(bo, kp.getPublic().getEncoded());
        out.write("secret".getBytes("UTF-8"));
        out.close();
        // The stream's output must decrypt as one block with PKCS#1 v1.5 padding.
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        assertEquals("secret", new String(c.doFinal(bo.toByteArray()), "UTF-8"));

        byte[] a = new byte[16], b = new byte[16];
        pf.getCryptoRandom(null).getBytes(a);
        pf.getCryptoRandom(null).getBytes(b);
        // Two null-seeded sources giving the same 16 bytes would point to a fixed seed; equal
        // output by chance is vanishingly unlikely.
        assertFalse(Arrays.equals(a, b));
    }

    @Test
    public void textServices() throws Exception
    {
        final StringBuilder names = new StringBuilder();
        XMLReader xr = pf.getXMLReader();
        xr.setContentHandler(new DefaultHandler() {
            public void startElement(String uri, String local, String qName, Attributes atts)
            {
                // Records each element's name followed by its v attribute, so the order of start
                // events shows.
                names.append(qName).append(atts.getValue("v"));
            }
        });
        xr.parse(new InputSource(new StringReader("<a v='1'><b v='2'/></a>")));
        assertEquals("a1b2", names.toString());

        LineInput li = pf.getLineReader(new StringReader("x\ny\n"));
        assertEquals("x", li.readLine());
        assertEquals("y", li.readLine());
        assertNull(li.readLine());
        // The count stays at two after the null at the end of input.
        assertEquals(2, li.getLineNumber());

        // The empty pieces before the leading comma and between the doubled commas are dropped.
        assertArrayEquals(new String[] { "a", "b" }, pf.splitString(",a,,b", ","));
        // Placeholders pick arguments by index, so {1} is b.
        assertEquals("b then a", pf.formatString("{1} then {0}", new Object[] { "a", "b" }));
        assertEquals(Locale.getDefault().toString(), pf.getDefaultLocale());
    }

    @Test
    public void platformFacts() throws Exception
    {
        assertEquals(35, pf.getAPILevel());
        assertEquals("SQLite", pf.getPlatformDBType());
        assertSame(SESchedulers.getInstance(), pf.getSchedulers());
        String st = pf.getStackTrace(new IOException("boom"));
        // The trace must hold both the message and the frame of the calling method.
        assertTrue(st.contains("boom") && st.contains("platformFacts"));
    }

    @Test
    public void httpCredentialsUnsupportedAndHttpErrors() throws Exception
    {
        try {
            // Setting credentials is not supported here and is reported with code -10005.
            pf.setHttpCredentials("u", null);
            fail();
        }
        catch (UtilException e) {
            assertTrue(e.getMessage().contains("-10005"));
        }
        assertTrue(pf.isHttpError(new SocketException()));
        assertTrue(pf.isHttpError(new SSLException("x")));
        // Its package is org.apache.http.conn, outside java.net and javax.net, yet it still counts
        // as a network error.
        assertTrue(pf.isHttpError(new ConnectTimeoutException()));
        // A plain IOException from java.io does not count as a network error.
        assertFalse(pf.isHttpError(new IOException()));
    }

    @Test
    public void openSyncHomeIsTheAppsFolder() throws Exception
    {
        File home = new File(pf.getFiles().getOpenSyncHome());
        // The home is a folder named app_oracle.sync directly under the app's data folder, and it
        // exists as a directory.
        assertEquals("app_oracle.sync", home.getName());
        assertEquals(app.getDataDir().getName(), home.getParentFile().getName());
        assertTrue(home.isDirectory());
    }

    @Test
    public void logsToLogcatAndRaisesOnUnknownType()
    {
        LogHandler h = pf.getSystemLogHandler();
        Exception cause = new Exception("cause");
        h.handleLogMessage(new LogMessage(0, "osync", "info", null));
        h.handleLogMessage(new LogMessage(1, "osync", "warn", null));
        h.handleLogMessage(new LogMessage(2, "osync", "error", cause));
        // The source becomes the logcat tag, so all three messages are found under osync.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("osync");
        assertEquals(3, logs.size());
        // Types 0, 1 and 2 map to the INFO, WARN and ERROR levels, and the error keeps its cause.
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("warn", logs.get(1).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals(Log.ERROR, logs.get(2).type);
        assertSame(cause, logs.get(2).throwable);
        try {
            // Type 3 has no level, so the handler throws instead of logging.
            h.handleLogMessage(new LogMessage(3, "osync", "?", null));
            fail();
        }
        catch (RuntimeException e) { }
    }
}
