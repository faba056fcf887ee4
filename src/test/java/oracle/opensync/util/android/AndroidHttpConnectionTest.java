/*
 * Checks the Android HTTP connection against a JDK HttpServer on a free local port, which echoes
 * each request body and reports the request method in header X-Method. post() drives one exchange
 * in the order a client uses: method, header, body written and closed, then status, header, length
 * and body read. Other tests check which URL and proxy arguments getHttpConnection refuses. They
 * also check that an HTTPS exchange with a self-signed certificate succeeds for the client's
 * connection once NETWORK.DISABLE_SSL_CHECK is set in ose.ini, while other connections still fail.
 */
package oracle.opensync.util.android;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;
import oracle.opensync.util.UtilException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidHttpConnectionTest
{
    private PlatformFactory pf;
    private HttpServer server;

    @Before
    public void setUp()
    {
        // setContext is called before each test because getInstance() keeps one factory across
        // tests.
        pf = PlatformFactory.getInstance();
        ((AndroidPlatformFactory) pf).setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop()
    {
        // Only tests that started a server stop it; a delay of 0 stops it at once.
        if (server != null)
            server.stop(0);
    }

    /** Serves an echo of the request body, with the method in header X-Method. */
    private String start(HttpServer s, String scheme) throws Exception
    {
        server = s;
        s.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().add("X-Method", ex.getRequestMethod());
            // The length comes from the body that was read, so the client sees a length of 5 for
            // "hello".
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        s.start();
        // Port 0 at creation lets the system pick a free port, which is read back here to build
        // the URL.
        return scheme + "://127.0.0.1:" + s.getAddress().getPort() + "/sync";
    }

    private String post(String url) throws Exception
    {
        HttpConnection c = pf.getHttpConnection(url, null);
        c.setMethod("POST");
        c.setHeader("Content-Type", "application/octet-stream");
        OutputStream out = c.openOutputStream();
        out.write("hello".getBytes("UTF-8"));
        // Closing the output stream ends the request body before the response is read.
        out.close();
        assertEquals(200, c.getResponseCode());
        assertEquals("POST", c.getHeader("X-Method"));
        assertEquals(5, c.getContentLength());
        String body = new String(c.openInputStream().readAllBytes(), "UTF-8");
        c.close();
        return body;
    }

    private static void assertRefused(PlatformFactory pf, String url, String proxy, int code)
        throws Exception
    {
        try {
            pf.getHttpConnection(url, proxy);
            fail();
        }
        catch (UtilException e) {
            // The code is looked for inside the message, which UtilException builds as UTIL
            // followed by the code, e.g. UTIL-10005.
            assertTrue(e.getMessage(), e.getMessage().contains(Integer.toString(code)));
        }
    }

    @Test
    public void postsToLocalServer() throws Exception
    {
        String url = start(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "http");
        assertEquals("hello", post(url));
    }

    @Test
    public void proxyAndNonHttpUrlsAreRefused() throws Exception
    {
        // Any proxy is refused as not supported.
        assertRefused(pf, "http://127.0.0.1:1/", "127.0.0.1:3128", -10005);
        // A non-HTTP scheme and a null URL are both invalid arguments.
        assertRefused(pf, "ftp://127.0.0.1/", null, -10003);
        assertRefused(pf, null, null, -10003);
    }

    @Test
    public void httpsToSelfSignedServerWhenSslCheckIsDisabled() throws Exception
    {
        File home = new File(pf.getFiles().getOpenSyncHome());
        // getBoolean ignores case, so the value True counts as true.
        FileWriter w = new FileWriter(new File(home, "ose.ini"));
        w.write("NETWORK.DISABLE_SSL_CHECK=True\n");
        w.close();

        File ks = new File(home, "server.p12");
        ks.delete();
        // keytool from the running JDK makes a one-day self-signed RSA key in a PKCS12 store; exit
        // code 0 means it succeeded.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
            "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "1",
            "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "secret")
            .inheritIO().start();
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(ks);
        store.load(in, "secret".toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(store, "secret".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the defaults.
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));

        String url = start(s, "https");
        assertEquals("hello", post(url));
        // other https connections in the process still check the certificate
        try {
            // A plain URL connection in the same process still fails the TLS handshake, so the
            // check is off only for the client's connections.
            new URL(url).openConnection().getInputStream();
            fail();
        }
        catch (SSLException e) { }
        // A setting absent from ose.ini reads as false.
        assertFalse(PropertiesManager.getInstance().getBoolean("NETWORK.NO_SUCH_SETTING"));
    }
}
