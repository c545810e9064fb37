package app.capture;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class VersionUtils {

    /** The app's version code, or 0 when the package cannot be read. */
    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0L;
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A random id made on first use and kept in the SDK preferences. */
    public static synchronized String getDeviceIdV2() {
        String id = PreferencesStore.instance.preferences.getString("DEVICE_ID_V2", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferencesStore.instance.preferences.edit().putString("DEVICE_ID_V2", id).apply();
        }
        return id;
    }
}
