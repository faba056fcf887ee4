package oracle.opensync.util;

/**
 * A cryptographically strong random source.
 */
public interface CryptoRandom
{
    /**
     * Fills all of buf with random bytes.
     */
    void getBytes(byte[] buf);
}
