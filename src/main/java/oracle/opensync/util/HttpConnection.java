/*
 * Abstracts one HTTP exchange, with each platform's subclass supplying the transport. A caller
 * sets the method and headers, writes the body through openOutputStream() and closes it, then
 * reads the status, response headers, length and body through openInputStream(), and finally
 * closes the connection.
 */
package oracle.opensync.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * One HTTP request and its response.
 */
public abstract class HttpConnection
{
    public abstract void setMethod(String meth) throws Exception;

    public abstract void setHeader(String name, String val) throws Exception;

    public abstract void setContentLength(int len) throws Exception;

    public abstract void enableChunked() throws Exception;

    public abstract void setTimeout(int timeout) throws Exception;

    public abstract OutputStream openOutputStream() throws Exception;

    public abstract int getResponseCode() throws Exception;

    public abstract String getResponseMessage() throws Exception;

    public abstract String getHeader(String name) throws Exception;

    public abstract int getHeaderInt(String name) throws Exception;

    public abstract int getContentLength() throws Exception;

    public abstract InputStream openInputStream() throws Exception;

    public abstract void close() throws Exception;
}
