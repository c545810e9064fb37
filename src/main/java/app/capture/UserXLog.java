/*
 * Sends SDK messages to Android Log. Tagged calls go under a tag prefixed with "UserX_", untagged
 * calls go under the bare TAG, and the log* methods forward to the shorter ones.
 */
package app.capture;

import android.util.Log;

/**
 * SDK log. Tags are prefixed with "UserX_" so every capture line can be filtered together; calls
 * without a tag log under "UserX".
 */
public final class UserXLog {
    public static final String TAG = "UserX";

    /**
     * For example, tag("ScreenshotObserver") yields "UserX_ScreenshotObserver".
     */
    private static String tag(String tag) {
        return TAG + "_" + tag;
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag(tag), message);
    }

    public static void error(String tag, Throwable e) {
        // String.valueOf turns a missing exception message into the text "null", and the throwable
        // itself is passed along for its stack trace.
        Log.e(tag(tag), String.valueOf(e.getMessage()), e);
    }

    public static void error(String tag, String message) {
        Log.e(tag(tag), message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag(tag), message, e);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void logWarning(String tag, String message) {
        // Unlike warn, this puts the line under the caller's prefixed tag.
        Log.w(tag(tag), message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logException(String tag, String message, Throwable e) {
        error(tag, message, e);
    }

    public static void logDebug(String message) {
        debug(message);
    }
}
