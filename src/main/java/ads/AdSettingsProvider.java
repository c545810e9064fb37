/*
 * Keeps one process-wide store of ad settings backed by the "SmartSettings" preferences and builds
 * AdSettings snapshots from it. getInstance creates the store on its first call. The first
 * getAdSettings that finds no install date records the install date and version code, then reads
 * every targeting value and caches the result until a refresh is asked for. saveImpressions and
 * saveAdvertisingId write straight to the same preferences and leave the cached snapshot as it is.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One per process. Keeps the ad config and the stored ad settings in the "SmartSettings"
 * preferences: install date and version (written on first use), attribution group and source,
 * impression count and advertising id.
 */
public final class AdSettingsProvider {
    private static AdSettingsProvider instance;

    public final Context context;
    public final SharedPreferences prefs;
    private final AdConfig adConfig = new AdConfig();
    private AdSettings adSettings;

    private AdSettingsProvider(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("SmartSettings", 0);
    }

    public static synchronized AdSettingsProvider getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides the instance; its application context is kept
            // when there is one, and contexts passed later are ignored.
            instance = new AdSettingsProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * refresh rebuilds the settings from the stored values; otherwise the last built settings are
     * returned.
     */
    public synchronized AdSettings getAdSettings(boolean refresh) {
        if (adSettings != null && !refresh) {
            return adSettings;
        }
        // Runs only while no install date is stored, so the date and version describe the first
        // build of settings, not later upgrades.
        if (!prefs.contains("install_date")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // The date is in UTC, not local time: an install at 01:00 in a UTC+3 zone is recorded
            // as the previous day.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            prefs.edit()
                    .putString("install_date", format.format(new Date(getFirstInstallTime(context))))
                    .putLong("install_version", getVersionCode(context))
                    .apply();
        }
        Locale locale = Locale.getDefault();
        // apply updates the in-memory preferences at once, so these reads already see the install
        // values written above; stored country and language win over the device locale.
        adSettings = new AdSettings(
                prefs.getString("country", locale.getCountry()),
                prefs.getString("language", locale.getLanguage()),
                prefs.getString("group", ""),
                prefs.getString("source", ""),
                prefs.getString("common_tag", ""),
                prefs.getString("install_date", ""),
                prefs.getLong("install_version", 0L));
        return adSettings;
    }

    public static void saveImpressions(Context context, int impressions) {
        getInstance(context).prefs.edit().putInt("impressions", impressions).apply();
    }

    public void saveAdvertisingId(Context context) {
        AdvertisingIdState state = AdvertisingIdLoader.snapshot();
        prefs.edit()
                .putString("advertising_id", state.id == null ? null : state.id.toString())
                .putBoolean("advertising_id_loaded", state.limited)
                .apply();
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    private static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, the current time is used, so the recorded install
            // date becomes today.
            return System.currentTimeMillis();
        }
    }
}
