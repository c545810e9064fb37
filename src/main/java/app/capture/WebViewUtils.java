package app.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;

/**
 * WebViews draw through their own renderer, so the capture draws them on the main thread first
 * (WebViewDrawTask) and pastes the result into the window.
 */
public final class WebViewUtils {
    public static volatile CountDownLatch webViewLatch;
    public static volatile Bitmap webViewBitmap;
    public static final int[] webViewLocation = new int[2];

    public static WebView findWebView(Activity activity) {
        return (WebView) ViewFinder.findChildOfType(activity.getWindow().getDecorView(), WebView.class);
    }

    /**
     * Pastes the last WebView drawing at its place in the activity's first window; other
     * windows get nothing.
     */
    public static void drawWebViews(Activity activity, boolean isFirstWindow, int[] rootLocation, Canvas canvas) {
        final Bitmap bitmap = webViewBitmap;
        if (!isFirstWindow || bitmap == null || findWebView(activity) == null) {
            return;
        }
        canvas.drawBitmap(bitmap, webViewLocation[0] - rootLocation[0], webViewLocation[1] - rootLocation[1], null);
    }
}
