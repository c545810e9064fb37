/*
 * Keeps the latest battery percentage from each received broadcast in a static field that other
 * code can read.
 */
package app.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level (percent, -1 until known) for the session.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    public static volatile int level = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The level is scaled only when both extras are present and scale is positive, which
        // avoids division by zero. For example, raw 45 with scale 50 gives 45*100/50 = 90.
        if (raw >= 0 && scale > 0) {
            level = raw * 100 / scale;
        }
    }
}
