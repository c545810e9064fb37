package app.capture;

import android.util.Log;

/**
 * Writes a CRASH event to the session, then hands the exception to the previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            SessionRecorder.recordEvent("CRASH", "stacktrace", Log.getStackTraceString(e));
        } catch (Throwable ignored) {
        }
        Thread.UncaughtExceptionHandler previous = ExceptionHandlerState.handler;
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
