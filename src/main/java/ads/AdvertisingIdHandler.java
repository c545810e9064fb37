package ads;

import android.content.Context;
import android.util.Log;

/**
 * Told once the advertising id task has finished; remembers that the id is available.
 */
public final class AdvertisingIdHandler {
    public static volatile boolean loaded = false;

    public static void onAdvertisingIdLoaded(Context context) {
        loaded = true;
        Log.d("TR@CK_AdvId", "Advertising ID loaded");
    }
}
