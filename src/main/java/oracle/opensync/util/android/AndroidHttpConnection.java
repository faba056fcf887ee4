/*
 * HTTP connection for Android that turns off HTTP keep-alive once, when the class loads, and
 * otherwise behaves like SEHttpConnection.
 */
package oracle.opensync.util.android;

import oracle.opensync.util.se.se4.SEHttpConnection;

class AndroidHttpConnection extends SEHttpConnection
{
	static {
		System.setProperty("http.keepAlive", "false");
	}

	 AndroidHttpConnection(String url, String proxy)
			 throws Exception
			 {
		 super(url, proxy);
			 }
}
