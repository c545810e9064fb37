/*
 * Renders a WebView into an off-screen bitmap on the main thread. It then hands the bitmap and the
 * view's window position to a capture thread waiting on WebViewUtils.webViewLatch.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

/**
 * Draws the WebView into WebViewUtils.webViewBitmap on the main thread, then always releases the
 * waiting capture.
 */
public final class WebViewDrawTask implements Runnable {
    public final WebView webView;

    public WebViewDrawTask(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            // A view of zero width or height is skipped, which leaves the previous webViewBitmap
            // unchanged.
            if (webView.getWidth() > 0 && webView.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
                webView.draw(new Canvas(bitmap));
                webView.getLocationInWindow(WebViewUtils.webViewLocation);
                WebViewUtils.webViewBitmap = bitmap;
            }
        } catch (Throwable e) {
            DebugLog.logErrorWithCause("WebViewDrawTask", "Unable to draw WebView", e);
        } finally {
            // Counting down in finally releases the waiter even when drawing throws.
            WebViewUtils.webViewLatch.countDown();
        }
    }
}
