/*
 * Wraps an input stream with a pushback buffer of the given size; PushbackInputStream rejects a
 * size of zero or less with IllegalArgumentException.
 */
package oracle.opensync.util.android;

import java.io.InputStream;
import java.io.PushbackInputStream;

import oracle.opensync.util.PushbackInput;

/* PushbackInputStream exposed through the PushbackInput interface */

class AndroidPushbackInputStream extends PushbackInputStream
    implements PushbackInput
{
    /* constructor */

    public AndroidPushbackInputStream(InputStream in, int size)
        throws IllegalArgumentException
    {
        super(in, size);
    }
}
