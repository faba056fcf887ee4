/*
 * Supplies random bytes for the CryptoRandom interface from one SecureRandom, which is seeded with
 * the given bytes when a seed is passed.
 */
package oracle.opensync.util.android;

import java.security.SecureRandom;

import oracle.opensync.util.CryptoRandom;

class AndroidCryptoRandom implements CryptoRandom
{
    /* fields */

    SecureRandom sr;

    /* constructor */

    AndroidCryptoRandom(byte[] seed)
    {
        sr = (seed!=null? new SecureRandom(seed) : new SecureRandom());
    }

    /* CryptoRandom methods */

    public void getBytes(byte[] buf)
    {
        sr.nextBytes(buf);
    }
}
