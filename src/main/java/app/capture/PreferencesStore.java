package app.capture;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK's settings, kept in the "userx_prefs" shared preferences. init creates the single
 * instance once a context is available; later calls keep it.
 */
public final class PreferencesStore {
    public static PreferencesStore instance;

    public final SharedPreferences preferences;

    private PreferencesStore(Context context) {
        this.preferences = context.getSharedPreferences("userx_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            instance = new PreferencesStore(context);
        }
    }

    public static String getApiKey() {
        return instance.preferences.getString("API_KEY", "");
    }

    /** Whether the configs allow manual (startScreenRecording) video recording. */
    public static boolean isScreenRecordingEnabled() {
        return instance.preferences.getBoolean("MANUAL_VIDEO_RECORD_ENABLED", false);
    }

    /** Allows or forbids screen recording. */
    public static void apply(boolean allowScreenRecording) {
        instance.preferences.edit().putBoolean("ALLOW_SCREEN_RECORDING", allowScreenRecording).apply();
    }

    /**
     * Stores server or default configs, one preference per key, by value type; other types are
     * stored as text and nulls remove the key.
     */
    public static void apply(Map<String, Object> configs) {
        if (configs == null) {
            return;
        }
        SharedPreferences.Editor editor = instance.preferences.edit();
        for (Map.Entry<String, Object> entry : configs.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(entry.getKey());
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Double) {
                editor.putFloat(entry.getKey(), ((Double) value).floatValue());
            } else {
                editor.putString(entry.getKey(), value.toString());
            }
        }
        editor.apply();
    }
}
