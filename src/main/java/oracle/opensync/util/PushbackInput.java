package oracle.opensync.util;

import java.io.IOException;

/**
 * An input stream that can push a byte back to be read again.
 */
public interface PushbackInput
{
    /**
     * b is returned by the next read.
     */
    void unread(int b) throws IOException;
}
