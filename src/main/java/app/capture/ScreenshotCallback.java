package app.capture;

/**
 * Told when the user takes a screenshot; path is the new image's path.
 */
public interface ScreenshotCallback {
    void onScreenshot(String path);
}
