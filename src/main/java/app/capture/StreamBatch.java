package app.capture;

import java.util.List;

/**
 * Screen files sent in one upload request, and their total size.
 */
public final class StreamBatch {
    public long bytes;
    public final List<String> paths;

    public StreamBatch(long bytes, List<String> paths) {
        this.bytes = bytes;
        this.paths = paths;
    }
}
