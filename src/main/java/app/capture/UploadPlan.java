package app.capture;

import java.util.List;

/**
 * What one upload sends: the streams with any data, the streams with screens, the meta files,
 * the screen batches, and the meta and screen sizes.
 */
public final class UploadPlan {
    public final List<String> streamIds;
    public final List<String> screenIds;
    public final List<String> metaPaths;
    public final List<StreamBatch> batches;
    public final long metaBytes;
    public final long imageBytes;

    public UploadPlan(List<String> streamIds, List<String> screenIds, List<String> metaPaths,
                      List<StreamBatch> batches, long metaBytes, long imageBytes) {
        this.streamIds = streamIds;
        this.screenIds = screenIds;
        this.metaPaths = metaPaths;
        this.batches = batches;
        this.metaBytes = metaBytes;
        this.imageBytes = imageBytes;
    }
}
