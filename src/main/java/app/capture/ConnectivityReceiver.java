/*
 * Updates two static flags from the active network on each broadcast it receives, for other code
 * to read.
 */
package app.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps whether a network is connected and whether it is Wi-Fi.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Starts true, so code reading it before the first broadcast assumes a connection.
     */
    public static volatile boolean connected = true;
    public static volatile boolean wifi = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        // With no active network, connected is false and the && never touches info, so wifi is
        // false too.
        wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        UserXLog.info("ConnectivityReceiver", "connected: " + connected + ", wifi: " + wifi);
    }
}
