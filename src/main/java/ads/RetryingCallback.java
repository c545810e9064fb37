/*
 * Base Retrofit callback that retries failed requests with growing delays and reports the failures
 * to analytics. Creating one logs an AttributionRequest event. Each onFailure, and any subclass
 * call to handleFailure, increments attempts. Attempts 1 to 100 lead to retry(): the first runs at
 * once, and later ones run through a Handler after a delay. The first three failures are also
 * logged to analytics. The 101st failure logs a final event and calls onGiveUp. Subclasses must
 * supply retry, which reissues the request, and onResponse.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.smartsdk.SmartManager;

import app.analytics.Analytics;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class RetryingCallback<T> implements Callback<T> {
    /**
     * Counts failures so far; nothing in this class resets it.
     */
    public int attempts;
    public final Context context;
    public final String logTag;
    public final String requestName;

    public RetryingCallback(Context context, String requestName) {
        this.attempts = 0;
        this.context = context;
        this.requestName = requestName;
        this.logTag = "TR@CK_Attribution";
        log("Retrying callback created");
        Analytics.logEventWithParams(context, "AttributionRequest", "requestName", requestName, "launch", SmartManager.getLaunchNo(context));
    }

    public abstract void onGiveUp(String error);

    public abstract void retry();

    public final void log(String message) {
        StringBuilder sb = new StringBuilder("[");
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date()));
        sb.append("] ");
        String line = sb.toString() + "(" + this.requestName + ") " + message;
        Log.d(this.logTag, line);
    }

    public final void handleFailure(@NonNull Call<T> call, @NonNull String errorText) {
        int attempt = this.attempts + 1;
        this.attempts = attempt;
        if (attempt <= 100) {
            log("Failure. Will retry no." + attempt + ". Exception: " + errorText);
            if (attempt <= 3) {
                Context context = this.context;
                Analytics.logEventWithExtras(context, "AttributionRequestFailure", "requestName", this.requestName, "error", errorText, "launch", SmartManager.getLaunchNo(context));
            }
            // The first failure retries immediately with no delay.
            if (attempt == 1) {
                retry();
                return;
            }
            // Delay grows by one second per retry, capped at ten seconds
            int previousAttempts = attempt - 1;
            // Attempt 4 gives 3000 ms; from attempt 12 onward the cap of 10000 ms applies.
            double delay = previousAttempts * 1000.0;
            if (delay > 10000.0) {
                delay = 10000.0;
            }
            final int delayMillis = (int) delay;
            // A Handler built without a Looper binds to the calling thread's Looper, so
            // handleFailure must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    RetryingCallback retryingCallback = RetryingCallback.this;
                    // attempts is read when the runnable runs, so it shows the latest count.
                    retryingCallback.log("Retrying no." + retryingCallback.attempts + " after delay " + (delayMillis / 1000.0) + "s");
                    RetryingCallback.this.retry();
                }
            }, delayMillis);
            return;
        }
        // Reached on the 101st failure, after which no further retry is scheduled.
        Context finalContext = this.context;
        Analytics.logEventWithExtras(finalContext, "AttributionRequestFailureFinal", "requestName", this.requestName, "error", errorText, "launch", SmartManager.getLaunchNo(finalContext));
        onGiveUp(errorText);
    }

    @Override // retrofit2.Callback
    public final void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        handleFailure(call, "Exception: " + t.getMessage());
    }
}
