package app.capture;

/**
 * The default uncaught-exception handler that was installed before CrashHandler.
 */
public final class ExceptionHandlerState {
    public static volatile Thread.UncaughtExceptionHandler handler;
}
