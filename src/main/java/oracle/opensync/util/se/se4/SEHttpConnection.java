package oracle.opensync.util.se.se4;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import oracle.opensync.util.Debug;
import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.PropertiesManager;
import oracle.opensync.util.UtilException;
import oracle.opensync.util.UtilExceptionConstants;

public class SEHttpConnection extends HttpConnection implements UtilExceptionConstants
{
	private static boolean SSL_CERT_DONE = false;
	
    private static HostnameVerifier sslVerifier;
    private static SSLSocketFactory sslFactory;

    // Builds a hostname verifier and socket factory that accept any certificate, for this
    // class's own https connections only
    private static void disableSslCertVerification(){ 
    	try { 
    		sslVerifier = new HostnameVerifier() {
    			
    			public boolean verify(String hostname, SSLSession session) { return true; }
    		};
    		
    		SSLContext context = SSLContext.getInstance("TLS");
    		context.init(null, new X509TrustManager[]{new X509TrustManager(){		
    			
    			
    			@Override
    			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
    			@Override
    			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
    			@Override
    			public X509Certificate[] getAcceptedIssuers() {return new X509Certificate[0];}
    			}}, new SecureRandom());
    		sslFactory = context.getSocketFactory();
    		} catch (Exception e) {
    		  e.printStackTrace();
    		}
    	}

    /**
     * Throws for any non-null proxy, so callers must pass null. The keep-alive and
     * connection-limit system properties are set on every call and apply to the whole process.
     */
    protected URLConnection openConnection(URL u,String proxy) throws Exception {
        if (proxy!= null) throw new UtilException(-10005,
                            "URL.openConnection(proxy)");
        
        System.setProperty("http.keepAlive", "false");
        System.setProperty("http.maxConnections", "20");
        HttpURLConnection temp_conn = (HttpURLConnection)u.openConnection();
        
        temp_conn.setDefaultUseCaches(false);
        temp_conn.setUseCaches(false);
        // These request headers ask HTTP caches along the route not to serve a stored response.
        temp_conn.setRequestProperty("Expires", "-1");
        temp_conn.setRequestProperty("Cache-Control", "no-cache");
        Log.e("URL_CONNECTION", "Cached disabled");
        return temp_conn;
    }

    /**
     * Process-wide flag set through setAuthEnabled and visible to subclasses.
     */
    protected static boolean authEnabled = false;
    public static void setAuthEnabled(boolean enabled) { authEnabled = enabled; }

    /**
     * Set by the two-argument constructor; the no-argument constructor leaves it null, so the
     * other methods need a subclass to assign it first.
     */
    protected HttpURLConnection conn;

    public SEHttpConnection() throws Exception
    {
    }

    public SEHttpConnection(String url, String proxy) throws Exception
    {
    	boolean ssl = url != null && url.startsWith("https://");
    	if ((!SSL_CERT_DONE) && ssl
    			&& PropertiesManager.getInstance().getBoolean("NETWORK.DISABLE_SSL_CHECK")) {
    		Log.e("URL_CONNECTION", "SSL open");
    		disableSslCertVerification();
        	SSL_CERT_DONE = true;
    	}
        if (url == null || 
            (!ssl && !url.startsWith("http://")))
                throw new UtilException(-10003,
                    "SEHttpConnection(url, proxy)", "url="+url);

        /* build the connection now */

        URL u = new URL(url);

        // The proxy is passed through, so a non-null proxy fails here in the base implementation.
        URLConnection uc = openConnection(u,proxy);
        Log.e("URL_CONNECTION", "Got URLConnection");
        // The cast below needs an HTTP connection, which an http or https URL yields.
        Debug.check(uc instanceof HttpURLConnection);
        conn = (HttpURLConnection)uc;
        if (sslFactory != null && conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection)conn).setSSLSocketFactory(sslFactory);
            ((HttpsURLConnection)conn).setHostnameVerifier(sslVerifier);
        }
        // Output must be turned on before the body is written, or getOutputStream in
        // openOutputStream would throw.
        conn.setDoOutput(true);
        Log.e("URL_CONNECTION", "SET urlconnection for output");
        
        // Disable connection caching
        
        conn.setDefaultUseCaches(false);
        conn.setUseCaches(false);
        Log.e("URL_CONNECTION", "Only Cache-disabled");
    }

    /* HTTP properties */

    public void setMethod(String meth)
        throws Exception
    {
        // Must be called before the connection opens; HttpURLConnection refuses a method change
        // once connected.
        conn.setRequestMethod(meth);
    }

    public void setHeader(String name, String val)
        throws Exception
    {   
        Log.e("URL_CONNECTION", "SET header"+name);
    	conn.setRequestProperty(name, val);
    }

    public void setContentLength(int len)
        throws Exception
    {
        // Goes through setHeader, so it too must be called before the connection opens.
        setHeader("Content-Length", len+"");
    }

    public void enableChunked()
        throws Exception
    {
        // Always throws, so chunked output is not available.
        throw new UtilException(-10005, "HTTP output chunking");
    }

    public void setTimeout(int timeout)
        throws Exception
    {
        // Always throws, so callers cannot set a timeout.
        throw new UtilException(-10005, "HTTP connection timeout setting");
    }

    /* Low-level connection ops */

    public OutputStream openOutputStream()
        throws Exception
    {
        // connect() is ignored when already connected, so opening the output stream and then the
        // input stream on one connection works.
        conn.connect();
        return conn.getOutputStream();
    }

    public int getResponseCode()
        throws Exception
    {   
        // Sends the request if it has not been sent and blocks until the status line is read;
        // gives -1 if the response is not valid HTTP.
        int rc = conn.getResponseCode();
    	Log.e("URL_CONNECTION", "getResponseCode: "+rc);
        return rc;
    }

    public String getResponseMessage()
        throws Exception
    {
    	return conn.getResponseMessage();
    }

    public String getHeader(String name)
        throws Exception
    {
        return conn.getHeaderField(name);
    }

    public int getHeaderInt(String name)
        throws Exception
    {
        // A missing or non-numeric header value gives 0.
        return conn.getHeaderFieldInt(name, 0);
    }

    public int getContentLength()
        throws Exception
    {
        // Gives -1 when the length is unknown or the header is absent.
        return conn.getContentLength();
    }

    public InputStream openInputStream()
        throws Exception
    {
        conn.connect();
        // For status codes of 400 and above, getInputStream throws IOException instead of
        // returning the error body.
        return conn.getInputStream();
    }
    
    public void close()
        throws Exception
    {
    	Log.e("URL_CONNECTION", "close()");
        // With http.keepAlive set to false, the socket is not pooled for reuse after this.
        conn.disconnect();
    }
}
