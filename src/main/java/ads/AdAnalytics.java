/*
 * Turns ad revenue reports and ad impressions into flat parameter maps and sends them through
 * Analytics.sendEvent as "AdRevenue" and "AdShown". It also maps wait times to coarse labels. Each
 * call builds its own HashMap, so the methods share no state and can be called in any order. The
 * feature, source and placement passed in are copied into every event as given, null included.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdValue;

import java.util.HashMap;

import app.analytics.Analytics;

/**
 * Ad revenue and ad-shown events, sent through Analytics.sendEvent with the ad's feature, source
 * and placement.
 */
public final class AdAnalytics {

    public static void logPaidEvent(Context context, String adUnit, AdValue adValue, String adType,
                                    String feature, String featureSource, String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_unit", adUnit);
        params.put("ad_type", adType);
        // Converts micros to currency units: 1,500,000 micros becomes 1.5. The double divisor
        // keeps the fraction that long division would drop.
        params.put("value", adValue.getValueMicros() / 1000000.0);
        params.put("currency", adValue.getCurrencyCode());
        params.put("precision", adValue.getPrecisionType());
        params.put("feature", feature);
        params.put("feature_source", featureSource);
        params.put("placement", placement);
        Analytics.sendEvent(context, "AdRevenue", params);
    }

    public static void logAdShown(Context context, String fullUnitId, String adUnit, long timeoutMs, double price,
                                  String adType, String feature, String featureSource, String placement,
                                  AdSettings settings) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_unit_full", fullUnitId);
        params.put("ad_unit", adUnit);
        params.put("timeout", timeoutMs);
        params.put("price", price);
        params.put("ad_type", adType);
        params.put("feature", feature);
        params.put("feature_source", featureSource);
        params.put("placement", placement);
        // settings must not be null; its four targeting values and commonTag go out with every
        // impression.
        params.put("country", settings.getCountry());
        params.put("language", settings.getLanguage());
        params.put("group", settings.getGroup());
        params.put("source", settings.getSource());
        params.put("common_tag", settings.commonTag);
        Analytics.sendEvent(context, "AdShown", params);
    }

    /**
     * Buckets a wait duration: "0", "<1s", "1-3s", "3-5s", "5-10s" or "10s+". Negative durations
     * (no wait) count as "0".
     */
    public static String getDurationGroup(long durationMs) {
        if (durationMs <= 0) {
            return "0";
        }
        // Each bucket includes its lower bound: 1000 ms fails this test and lands in "1-3s", while
        // 999 ms is "<1s".
        if (durationMs < 1000) {
            return "<1s";
        }
        if (durationMs < 3000) {
            return "1-3s";
        }
        if (durationMs < 5000) {
            return "3-5s";
        }
        if (durationMs < 10000) {
            return "5-10s";
        }
        return "10s+";
    }
}
