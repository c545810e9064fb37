/*
 * Fetches the advertising ID on a background thread and publishes it in the shared cached state.
 * loadAdvertisingId records the request time and starts the single static AsyncTask.
 * doInBackground queries AdvertisingIdClient, stores the result in cached under the class lock,
 * and logs the ID's category and the elapsed milliseconds. onPostExecute then saves the ID through
 * AdSettingsProvider and calls AdvertisingIdHandler. An AsyncTask instance runs only once, so a
 * second loadAdvertisingId call throws IllegalStateException.
 */
package ads;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import org.smartsdk.SmartManager;

import app.analytics.Analytics;

public final class AdvertisingIdLoader {
    public static final AsyncTask loadTask = new AsyncTask<Context, Void, Context>() {
        @Override // android.os.AsyncTask
        public final Context doInBackground(Context[] contexts) {
            Context context = contexts[0];
            Log.d("TR@CK_AdvId", "Requesting advertising ID...");
            String advertisingId = null;
            AdvertisingIdClient.Info info;
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
                info = null;
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
                info = null;
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
            // A missing info object ends up here as well and is reported as a failure
            try {
                advertisingId = info.getId();
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.logEventWithParams(context, "GaidFailed", "error", e.getMessage(), "launch", SmartManager.getLaunchNo(context));
            }
            synchronized (AdvertisingIdLoader.class) {
                // The third argument is true here, unlike the initial cached value, which has
                // false.
                AdvertisingIdLoader.cached = new AdvertisingIdState(0, advertisingId, true);
            }
            // For a request at 1000 ms and a current time of 1250 ms, the result is 250; it is -1
            // when no request time was recorded.
            long gaidLoadTimeMs = AdvertisingIdLoader.lastRequestTime != -1 ? (System.nanoTime() / 1000000) - AdvertisingIdLoader.lastRequestTime : -1L;
            // The ID is classed as null, empty, all-zero or normal.
            Analytics.logEventWithExtras(context, "GaidLoaded", "gaidType", advertisingId == null ? "null" : advertisingId.isEmpty() ? "empty" : advertisingId.equals("00000000-0000-0000-0000-000000000000") ? "zero" : "normal", "launch", SmartManager.getLaunchNo(context), "gaidLoadTimeMs", gaidLoadTimeMs);
            Log.d("TR@CK_AdvId", "Advertising ID loaded after " + gaidLoadTimeMs + "ms");
            return context;
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Context context) {
            Context context2 = context;
            try {
                AdSettingsProvider.getInstance(context2).saveAdvertisingId(context2);
            } catch (Exception unused) {
                Log.d("TR@CK_AdvId", "Saving advertising ID...");
            }
            AdvertisingIdHandler.onAdvertisingIdLoaded(context2);
        }
    };
    /**
     * Milliseconds taken from nanoTime, so it is monotonic and only useful for differences; -1
     * means not yet requested.
     */
    public static volatile long lastRequestTime = -1;
    public static AdvertisingIdState cached = new AdvertisingIdState(0, null, false);

    public static void loadAdvertisingId(Context context) {
        synchronized (AdvertisingIdLoader.class) {
            // Set before the task starts, so the elapsed time is measured from this point.
            lastRequestTime = System.nanoTime() / 1000000;
            loadTask.execute(new Context[]{context});
        }
    }

    /**
     * Returns a fresh copy taken under the same lock that guards writes, with kind reset to 0.
     */
    public static AdvertisingIdState snapshot() {
        AdvertisingIdState advertisingIdState;
        synchronized (AdvertisingIdLoader.class) {
            advertisingIdState = cached;
            advertisingIdState = new AdvertisingIdState(0, advertisingIdState.id, advertisingIdState.limited);
        }
        return advertisingIdState;
    }
}
