/*
 * Keeps a blob's bytes in the caller's array itself; size() is that array's length.
 */
package oracle.opensync.db;

/**
 * A blob held in memory.
 */
public class BufferedBlob implements DBBlob
{
  private byte[] buf;

  public BufferedBlob(byte[] buf)
  {
    this.buf = buf;
  }

  public byte[] array()
  {
    return buf;
  }

  public long size()
  {
    return buf.length;
  }
}
