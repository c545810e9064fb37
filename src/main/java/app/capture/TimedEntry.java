package app.capture;

/**
 * A stream folder name and the time it was started.
 */
public final class TimedEntry {
    public final String name;
    public final long timestamp;

    public TimedEntry(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
