package oracle.opensync.util;

public class Utils
{
    /** Copies len bytes of src from srcOff into dst at dstOff. */
    public static void copy(byte[] dst, int dstOff, byte[] src, int srcOff, int len)
    {
        // arraycopy takes the source first; overlapping ranges copy as if through a temporary
        // array.
        System.arraycopy(src, srcOff, dst, dstOff, len);
    }
}
