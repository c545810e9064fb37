// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// The data of a reply to a session upload.
package pro.userx.server.model.response;

public final class UploadMetaApiResponse {
    private final boolean canUploadVideo;

    public UploadMetaApiResponse(boolean canUploadVideo) {
        this.canUploadVideo = canUploadVideo;
    }

    public boolean isCanUploadVideo() {
        return canUploadVideo;
    }
}
