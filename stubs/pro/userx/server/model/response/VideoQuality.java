// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// The video quality: getValue() caps the screenshot down-scale factor (app/capture/ScreenCapture).
package pro.userx.server.model.response;

public enum VideoQuality {
    LOW(2.0f);

    private final float value;

    VideoQuality(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
