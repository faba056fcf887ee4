package oracle.opensync.util;

import java.io.IOException;

/**
 * Reads text by lines and counts them.
 */
public interface LineInput
{
    /**
     * Null at the end of the text; getLineNumber then gives 2 for "x\ny\n".
     */
    String readLine() throws IOException;

    int getLineNumber();
}
