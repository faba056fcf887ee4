/*
 * Adapts LineNumberReader to the LineInput interface, so the platform factory can hand out line
 * readers over any Reader.
 */
package oracle.opensync.util.android;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

import oracle.opensync.util.LineInput;

class AndroidLineReader extends LineNumberReader implements LineInput
{
    /* constructor */

    AndroidLineReader(Reader rd)
        throws IOException
    {
        super(rd);
    }
}
