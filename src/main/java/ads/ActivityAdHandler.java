package ads;

import android.app.Activity;

/**
 * Full-screen ad service as the screens drive it: prepare for an activity, show with the feature,
 * source and placement that the analytics events carry, and preload.
 */
public interface ActivityAdHandler {
    void prepare(Activity activity);

    void show(Activity activity, String feature, String featureSource, String placement, int delay);

    void loadAds();
}
