package app.capture;

/**
 * The screen names written to the session. pendingScreen holds a title registered before init.
 */
public final class ScreenRegistry {
    public static volatile String pendingScreen;
    public static volatile String currentScreen;

    public static void register(String title) {
        currentScreen = title;
        pendingScreen = null;
        SessionRecorder.recordEvent("SCREEN", "title", title);
    }
}
