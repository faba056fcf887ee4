/*
 * Supplies the Android versions of the platform services the sync library asks for: buffered,
 * pushback, zlib and RSA-encrypting streams, files, HTTP connections, random bytes, XML parsing,
 * logging and string helpers. setContext must run before any Files call, because AndroidFiles
 * reads the application context back from the singleton factory to find its home directory. The
 * Files and CryptoRandom objects are built on the first request and reused after that, while
 * streams, readers, connections and log handlers are new on each call. Features this platform
 * lacks, such as HTTP client credentials, are signalled by throwing UtilException.
 */
package oracle.opensync.util.android;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.opensync.util.CryptoRandom;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Files;
import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.LineInput;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.Schedulers;
import oracle.opensync.util.SecureString;
import oracle.opensync.util.UtilException;
import oracle.opensync.util.se.SEPlatformFactory;
import oracle.opensync.util.se.SESchedulers;

import org.xml.sax.XMLReader;

public class AndroidPlatformFactory extends SEPlatformFactory {
	/**
	 * Buffer size in bytes for both buffered streams below.
	 */
	private static final int BUF_SIZE = 8192;

	/**
	 * Together these three form the transformation "RSA/ECB/PKCS1Padding" that getRSAOutputStream
	 * uses, and the type alone also selects the KeyFactory.
	 */
	private static final String CIPHER_TYPE = "RSA";
	private static final String CIPHER_MODE = "ECB";
	private static final String CIPHER_PAD = "PKCS1Padding";

	/**
	 * ctx is the context passed to setContext, and appCtx is its application context, which
	 * AndroidFiles reads through getAppContext.
	 */
	private Context ctx, appCtx;
	private AndroidFiles mFs;
	private AndroidCryptoRandom mSCR;

	public void setContext(Context c) {
		ctx = c;
		// If c is null this throws NullPointerException after ctx has already been set.
		appCtx = c.getApplicationContext();
	}

	public Context getContext() {
		return ctx;
	}

	public Context getAppContext() {
		return appCtx;
	}

	/* PlatformFactory methods */

	public OutputStream getBufferedOutputStream(OutputStream out) {
		return new BufferedOutputStream(out, BUF_SIZE);
	}

	public InputStream getBufferedInputStream(InputStream in) {
		return new BufferedInputStream(in, BUF_SIZE);
	}

	public InputStream getPushbackInputStream(InputStream in, int size) {
		return new AndroidPushbackInputStream(in, size);
	}

	public Files getFiles() {
		// Built once and reused, so the home path that AndroidFiles caches lasts across calls.
		if (mFs == null)
			mFs = new AndroidFiles();

		return mFs;
	}

	public String getStackTrace(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public OutputStream getZLibOutputStream(OutputStream out) {
		// Deflater with the library default compression level, zlib header

		return new DeflaterOutputStream(out,
				new Deflater(Deflater.DEFAULT_COMPRESSION, false));
	}

	public InputStream getZLibInputStream(InputStream in) {
		return new InflaterInputStream(in);
	}

	public OutputStream getRSAOutputStream(OutputStream out, byte[] pubKey)
			throws Exception {
		// pubKey must be an X.509 SubjectPublicKeyInfo encoding of an RSA key; otherwise
		// generatePublic throws.
		X509EncodedKeySpec ks = new X509EncodedKeySpec(pubKey);
		KeyFactory kf = KeyFactory.getInstance(CIPHER_TYPE);
		PublicKey pk = kf.generatePublic(ks);
		Cipher c = Cipher.getInstance(CIPHER_TYPE + "/" + CIPHER_MODE + "/"
				+ CIPHER_PAD);
		c.init(Cipher.ENCRYPT_MODE, pk);
		// Bytes written are encrypted with the cipher, and CipherOutputStream only writes the
		// final block when the stream is closed.
		return new CipherOutputStream(out, c);
	}

	public XMLReader getXMLReader() throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		return sp.getXMLReader();
	}

	public LineInput getLineReader(Reader rd) throws IOException {
		return new AndroidLineReader(rd);
	}

	public void setHttpCredentials(String user, SecureString pwd)
			throws Exception {
		// Always throws, so HTTP client credentials cannot be set on this platform.
		throw new UtilException(-10005, "Http Client Authentication");
	}

	public HttpConnection getHttpConnection(String url, String proxy)
			throws Exception {
		return new AndroidHttpConnection(url, proxy);
	}

	public CryptoRandom getCryptoRandom(byte[] seed) {
		// The seed is used only on the first call; later calls get the same generator whatever
		// seed they pass.
		if (mSCR == null)
			mSCR = new AndroidCryptoRandom(seed);

		return mSCR;
	}

	public String getDefaultLocale() {
		return Locale.getDefault().toString();
	}

	public String formatString(String fmt, Object[] args) {
		// Placeholders follow MessageFormat syntax; for example fmt "{0} of {1}" with args {"3",
		// "5"} gives "3 of 5".
		return MessageFormat.format(fmt, args);
	}

	// Empty tokens from repeated delimiters are discarded.

	public String[] splitString(String s, String delim) {
		// Each character of delim is a separator; for example s "a,,b;c" with delim ",;" gives
		// {"a", "b", "c"}.
		StringTokenizer st = new StringTokenizer(s, delim);
		// countTokens is read before any token is taken, so the array is exactly as long as the
		// token count.
		String[] tokens = new String[st.countTokens()];

		for (int i = 0; i < tokens.length; i++)
			tokens[i] = st.nextToken();

		return tokens;
	}

	public Schedulers getSchedulers() {
		return SESchedulers.getInstance();
	}

	public LogHandler getSystemLogHandler() {
		return new LogcatHandler();
	}

	public boolean isHttpError(Throwable e) {
		// Besides the superclass checks, any throwable whose class is in an org.apache.http
		// package counts as an HTTP error.
		if (super.isHttpError(e))
			return true;

		String pkg = e.getClass().getPackage().getName();
		return pkg.startsWith("org.apache.http");
	}

	public String getPlatformDBType() {
		return PlatformConstants.DBTYPE;
	}

	// platform-specific

	public int getAPILevel() {
		// RELEASE is a version string such as "1.5" or "2.3.3".
		String ver = Build.VERSION.RELEASE;

		// Android API levels are increasing integers:
		// 1 = 1.0
		// 2 = 1.1
		// 3 = 1.5

		if (ver.compareTo("1.6") < 0) {
			if (ver.startsWith("1.0"))
				return Build.VERSION_CODES.BASE;
			if (ver.startsWith("1.1"))
				return Build.VERSION_CODES.BASE_1_1;
			if (ver.startsWith("1.5"))
				return Build.VERSION_CODES.CUPCAKE;

			return -1;
		}

		// for Android versions 1.6 and above, get SDK_INT directly
		try {
			// SDK_INT is read by reflection; any failure is reported through Debug.raiseError and
			// gives -1.
			Field f = Build.VERSION.class.getField("SDK_INT");
			return f.getInt(null);
		} catch (Exception e) {
			Debug.raiseError(e);
			return -1;
		}
	}
}
