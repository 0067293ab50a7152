package app.log;

import android.util.Log;

/**
 * Prints log messages to the Android log, using "NO_TAG" when no tag is given.
 */
public class AndroidLogNode implements LogPrinter {

    public AndroidLogNode() {
    }

    @Override
    public void println(int priority, String tag, String message) {
        LogUtils.requireNonNull(message);

        // A null tag is logged as "NO_TAG"; the message goes through LogUtils.requireNonNull
        // first.
        Log.println(priority, tag == null ? "NO_TAG" : tag, message);
    }
}
