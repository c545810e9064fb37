// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// The SDK's settings, as the vendored capture code (app/capture) reads them. The stand-in has no
// default configs; its server is the stand-in server (app.remote.ServerHost).
package pro.userx;

import android.content.Context;

import java.io.File;
import java.util.Map;

public final class UserXConfig {
    private static volatile String storageDir;

    private UserXConfig() {
    }

    public static void init(Context context) {
        if (context != null) {
            storageDir = new File(context.getFilesDir(), "userx").getAbsolutePath();
        }
    }

    public static String getStorageDir() {
        return storageDir;
    }

    /** The capture server's address, pointed at this machine by app.remote.ServerHost. */
    public static String getBaseUrl(String apiKey) {
        return app.remote.ServerHost.url("https://userx.example/userx/");
    }

    /** Whether recording is allowed again after an app update. */
    public static boolean isUpgrade() {
        return false;
    }

    public static boolean hasDefaultConfigs() {
        return false;
    }

    public static Map<String, Object> getDefaultConfigs() {
        return null;
    }

    public static boolean isManualVideoEnabled() {
        return false;
    }
}
