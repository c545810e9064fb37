package app.capture;


/**
 * Capture log, written through the SDK log.
 */
public final class DebugLog {
    public static void logException(String tag, Throwable e) {
        Logger2.error(tag, e);
    }

    public static void logInfo(String tag, String message) {
        Logger2.info(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Logger2.logWarning(tag, message);
    }

    public static void logError(String tag, String message) {
        Logger2.error(tag, message);
    }

    public static void logErrorWithCause(String tag, String message, Throwable e) {
        Logger2.error(tag, message, e);
    }
}
