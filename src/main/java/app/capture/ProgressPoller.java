/*
 * Copies a WebView's loading progress into a shared AtomicInteger, then counts down a latch.
 * WebView calls belong on its UI thread, so run is posted there while another thread awaits the
 * latch. Setting the value before counting down makes it visible once await returns.
 */
package app.capture;

public final class ProgressPoller implements Runnable
        {
            public final java.util.concurrent.atomic.AtomicInteger progressHolder;
            public final android.webkit.WebView webView;
            public final java.util.concurrent.CountDownLatch latch;

            public ProgressPoller(final java.util.concurrent.atomic.AtomicInteger progressHolder_, final android.webkit.WebView webView_, final java.util.concurrent.CountDownLatch latch_)
            {
                this.progressHolder = progressHolder_;
                this.webView = webView_;
                this.latch = latch_;
            }

            @Override public final void run()
            {
                progressHolder.set(webView.getProgress());
                latch.countDown();
            }
        }
