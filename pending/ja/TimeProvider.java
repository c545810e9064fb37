package ja;

/**
 * Wall-clock time for capture timestamps.
 */
public final class TimeProvider {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
