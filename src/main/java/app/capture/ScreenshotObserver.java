/*
 * Watches the external images collection, reads its newest row on each change, and tells the
 * listener when that row's path or name mentions a screenshot. The constructor registers the
 * observer for descendant URIs as well, so notices start as soon as it is built. lastPath keeps
 * one image from being reported twice.
 */
package app.capture;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Watches external images and reports a newly added image whose path or name contains
 * "screenshot".
 */
public final class ScreenshotObserver extends ContentObserver {
    public final ContentResolver resolver;
    public final ScreenshotCallback listener;
    private String lastPath;

    public ScreenshotObserver(Handler handler, ContentResolver resolver, ScreenshotCallback listener) {
        super(handler);
        this.resolver = resolver;
        this.listener = listener;
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // A null uri falls back to the whole collection, and sorting by DATE_ADDED descending puts
        // the latest image in the first row.
        try (Cursor cursor = resolver.query(uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            String text = (path + " " + name).toLowerCase();
            // lastPath holds only the last report, so repeated change notices for the same file
            // give one callback.
            if (text.contains("screenshot") && !VersionUtils.areEqual(path, lastPath)) {
                lastPath = path;
                listener.onScreenshot(path);
            }
        } catch (Exception e) {
            UserXLog.logWarning("ScreenshotObserver", "query failed: " + e.getMessage());
        }
    }
}
