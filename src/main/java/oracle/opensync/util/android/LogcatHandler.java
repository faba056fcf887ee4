/*
 * Sends log messages to Android logcat, choosing the level from the message type and using the
 * message source as the tag.
 */
package oracle.opensync.util.android;

import android.util.Log;

import oracle.opensync.util.Debug;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.LogMessage;

public class LogcatHandler implements LogHandler
{
    public void handleLogMessage(LogMessage m)
    {
        // Types 0, 1 and 2 map to info, warning and error; any other value is reported through
        // Debug.raiseError and nothing is logged.
        switch (m.type)
        {
        case 0: // info
            Log.i(m.source, m.text);
            break;

        case 1: // warning
            Log.w(m.source, m.text);
            break;

        case 2: // error
            if (m.cause != null)
                Log.e(m.source, m.text, m.cause);
            else
                Log.e(m.source, m.text);
            break;

        default:
            Debug.raiseError("LogcatHandler: invalid msg type: " + m.type);
        }
    }
}
