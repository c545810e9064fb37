/*
 * Forwards each capture log call unchanged to the matching UserXLog method, keeping the tag;
 * exceptions go to the error level.
 */
package app.capture;


/**
 * Capture log, written through the SDK log.
 */
public final class DebugLog {
    /**
     * No message is passed here, only the tag and the exception.
     */
    public static void logException(String tag, Throwable e) {
        UserXLog.error(tag, e);
    }

    public static void logInfo(String tag, String message) {
        UserXLog.info(tag, message);
    }

    public static void logWarning(String tag, String message) {
        UserXLog.logWarning(tag, message);
    }

    public static void logError(String tag, String message) {
        UserXLog.error(tag, message);
    }

    public static void logErrorWithCause(String tag, String message, Throwable e) {
        UserXLog.error(tag, message, e);
    }
}
