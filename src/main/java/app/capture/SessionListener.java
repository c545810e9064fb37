package app.capture;

/**
 * Told by the system callbacks when memory is trimmed, which ends the visible session.
 */
public interface SessionListener {
    void onTrimMemory(int level);
}
