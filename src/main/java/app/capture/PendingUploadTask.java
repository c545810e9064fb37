/*
 * Uploads the streams left from earlier runs when run. It does nothing when uploadPrevious is
 * false or no application context exists yet.
 */
package app.capture;

import android.content.Context;

/**
 * Start-up task: uploads the streams left from earlier runs when uploadPrevious is set.
 */
public final class PendingUploadTask implements Runnable {
    public final boolean uploadPrevious;

    public PendingUploadTask(boolean uploadPrevious) {
        this.uploadPrevious = uploadPrevious;
    }

    @Override
    public void run() {
        if (!uploadPrevious) {
            return;
        }
        final Context context = UserXSdk.getApplicationContext();
        if (context == null) {
            return;
        }
        // An upload error is logged and does not propagate to whatever runs the task.
        try {
            new UploadSessionTask(context).uploadPending(SessionRecorder.streamId, false);
        } catch (Exception e) {
            UserXLog.error("UserX", e);
        }
    }
}
