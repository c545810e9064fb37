/*
 * Loads AdMob interstitial ads into an array of slots built from the configured unit ids, and on
 * request shows the first slot that holds an ad, optionally waiting for loads to finish. The
 * constructor builds the slots, and loadAds requests every slot that needs an ad; load callbacks
 * mark slots settled and call onAdResult. show stores the analytics context and calls
 * scheduleShow, which shows at once, gives up, or waits until onAdResult or the posted TimeoutTask
 * calls tryShowAd. Every ended show passes through notifyFinished, which clears the showing flag
 * and calls the listener. Slot flags, waitingForAd, loading and showing are shared across these
 * paths.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.Analytics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.metrica.YandexMetrica;

import java.util.Calendar;
import java.util.HashMap;

import org.smartsdk.SmartManager;
import org.smartsdk.ui.SmartInterstitialActivity;

/**
 * Межстраничная реклама AdMob.
 * Отвечает за:
 * 1) Загрузку объявлений по списку идентификаторов из конфига
 * 2) Попытку показа с ожиданием, паузой между показами и отправкой аналитики
 */

final public class InterstitialAdService
        implements Application.ActivityLifecycleCallbacks, ActivityAdHandler {
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * the service.
     */
    public final Handler handler = new Handler();
    /**
     * A single instance, so that removeCallbacks in tryShowAd cancels exactly the task that
     * scheduleShow posted.
     */
    public final TimeoutTask timeoutTask = new TimeoutTask();

    /**
     * Set by show and cleared by loadAds and notifyFinished; while it is true, further show calls
     * are dropped.
     */
    public boolean showing = false;

    /**
     * Static, so the cooldown check in tryShowAd spans all instances; it stays 0 until the first
     * ad is shown, and 0 disables the check.
     */
    public static long lastShowTime;

    public final String logTag;

    public AdEventListener listener;

    /**
     * True only between scheduleShow starting a wait and tryShowAd ending it; onAdResult and
     * TimeoutTask show only while it is set.
     */
    public boolean waitingForAd = false;
    /**
     * Set once a load round is issued and cleared only by tryShowAd, so loadAds starts no new
     * round until a show attempt has run.
     */
    public boolean loading = false;
    /**
     * Start of the current wait, used for wait_duration_ms; tryShowAd resets it to 0.
     */
    public long waitStartTime;
    public long lastAdTime;
    /**
     * Outcome of the last show attempt, sent as "status": invalid_ui, disabled, cooldown, missing
     * or admob.
     */
    public String status = null;

    public final Context context;
    public Activity activity;

    /**
     * Reset to false by each show; when it is true, tryShowAd skips showing and reports status
     * disabled.
     */
    public boolean triedShow = false;

    public final SharedPreferences prefs;

    /**
     * Stays null for test accounts, because only the non-test branch fills it; with null slots,
     * hasReadyAd reports true and tryShowAd reports disabled.
     */
    public AdSlot[] slots;

    public String installDate;
    public long installVersion;

    public String placement, feature, featureSource;

    public InterstitialAdService(Context context, AdEventListener listener) {
        this.context = context;

        logTag = "SmartIntAdService";
        this.listener = listener;

        // Mode 0 is a private file; it holds the impressions and showTries counters kept by
        // recordTryShow.
        prefs = context.getSharedPreferences("INTR", 0);
        if (!SmartManager.isTestAccount) {
            AdSettingsProvider settingsProvider = AdSettingsProvider.getInstance(context);
            AdConfig config = settingsProvider.getAdConfig();
            AdSettings settings = settingsProvider.getAdSettings(true);

            String country = settings.getCountry(),
                    language = settings.getLanguage(),
                    group = settings.getGroup(),
                    source = settings.getSource(),
                    commonTag = settings.commonTag;

            this.installDate = settings.installDate;
            this.installVersion = settings.installVersion;

            log("Common ad settings: " + country + ", " + language + ", " + group + " / " + source + " / " + commonTag);

            // Each entry has the form unit/timeout, optionally followed by |price; for example
            // "abc/5000|1.5" gives AdSlot("abc/5000") with price 1.5, while "abc/5000" keeps price
            // 0.0.
            String[] ids = config.getInterstitialIds(context);
            slots = new AdSlot[ids.length];
            for (int intId =0; intId < ids.length; intId++) {
                String[] idItems = ids[intId].split("\\|");
                String full = ids[intId], id = idItems[0];
                AdSlot slot = new AdSlot(id);
                if (idItems.length > 1) {
                    try {
                        slot.price = Double.parseDouble(idItems[1]);
                        log(idItems[0]);
                    } catch (NumberFormatException exc) {
                        // цена остаётся по умолчанию
                    }
                }
                slots[intId] = slot;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the ad's own activity counts; its destruction ends the show as completed, even if
        // no dismiss callback arrived.
        if (activity instanceof SmartInterstitialActivity) {
            if (this.activity != null) {
                this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
            notifyFinished(true);
        }
    }

    @Override
    public final void prepare(Activity activity) {
    }

    @Override
    public final void show(Activity activity, String feature, String featureSource, String placement, int delay) {
        // Synchronized so that two concurrent calls cannot both pass the showing check.
        synchronized (this) {
            if (showing) {
                log("Show called multiple times - ignoring");
                return;
            }
            showing = true;
            // These values feed every analytics map and paid event until the next show, because
            // the slot callbacks read them at event time.
            this.feature = feature;
            this.featureSource = featureSource;
            this.placement = placement;

            triedShow = false;
            this.activity = activity;

            // The delay rules are in scheduleShow: 0 means try once now, a negative value means
            // wait with no timeout.
            scheduleShow(delay);
        }
    }

    @Override
    public final void loadAds() {
        if (loading) {
            return;
        }

        showing = false;

        // Works on a local copy of the array reference, so the loops below see one consistent
        // array.
        final AdSlot[] tempSlots = slots;
        final Context ctx = context;
        int slotCount;

        if (SmartManager.isTestAccount || tempSlots == null) {
            if (tempSlots != null) {
                slotCount = tempSlots.length;
                for (int slotId = 0; slotId < slotCount; slotId++) {
                    tempSlots[slotId].loaded = true;
                }
            }
            if (!waitingForAd) {
                return;
            }
            notifyFinished(false);
        }
        refreshSlotStates();

        loading = true;

        // Normalizes each slot before requesting: a slot already handed to show, or one whose ad
        // was dropped on dismiss, is marked for a new load, while a loaded slot still holding an
        // unshown ad is kept. For example, loaded=true, requested=true becomes loaded=false,
        // needsLoad=true, requested=false, so the loop below reloads it. A fresh slot starts with
        // needsLoad=true and is loaded as is.
        for (AdSlot slot: tempSlots) {
            if (slot.loaded && !slot.requested && slot.ad != null) {
                slot.loaded = true;
            } else if (slot.requested) {
                slot.loaded = false;
                slot.needsLoad = true;
                slot.requested = false;
            } else if (slot.loaded && slot.ad == null) {
                slot.loaded = false;
                slot.needsLoad = true;
            }
        }

        for (AdSlot slot: tempSlots) {
            if (slot.needsLoad) {
                // Drops the old ad before requesting, so hasReadyAd cannot pick a stale ad while
                // this load is pending.
                slot.attachAd(null);
                slot.needsLoad = false;

                try {
                    InterstitialAd.load(ctx, slot.adUnit, AdRequestFactory.createAdRequest(ctx),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError requestAdError) {
                            // A failed load still marks the slot settled, with no ad, so
                            // hasReadyAd stops waiting on it and moves to the next slot.
                            slot.loaded = true;
                            if (requestAdError.getResponseInfo() != null) {
                                requestAdError.getResponseInfo().getResponseId();
                            }

                            onAdResult();
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            slot.loaded = true;
                            slot.attachAd(interstitialAd);

                            interstitialAd.getAdUnitId();
                            onAdResult();
                        }
                    });
                } catch (Exception e) {
                    e.getMessage();

                    // A load that throws synchronously is treated like a failed load, so a waiting
                    // show is not left blocked on this slot.
                    slot.loaded = true;
                    onAdResult();
                }
            }
        }
        Analytics.logEvent(ctx, "AdLoading");
    }

    /**
     * Runs after each slot settles; lastAdTime records when, for the wait-duration report in
     * tryShowAd.
     */
    public final void onAdResult() {
        lastAdTime = System.currentTimeMillis();
        // Copied before the calls below, so the decision to show rests on whether a show was
        // waiting when this result arrived.
        boolean waitingForAdCopy = waitingForAd;

        hasReadyAd();
        refreshSlotStates();

        if (!waitingForAdCopy) {
            return;
        }
        // hasReadyAd is also true once every slot has settled without an ad, so a waiting show
        // then ends through tryShowAd with status missing.
        if (hasReadyAd()) {
            tryShowAd(true, false);
        }
    }

    public final void scheduleShow(int timeout) {
        // An ad ready now is shown at once as a non-waiting attempt.
        if (hasReadyAd()) {
            tryShowAd(false, false);
            return;
        }

        // With timeout 0 there is no wait: the attempt runs now with timeout=true and, if no ad is
        // ready, ends through the no-ad path.
        if (timeout == 0) {
            tryShowAd(false, true);
            return;
        }

        waitingForAd = true;
        waitStartTime = System.currentTimeMillis();

        // A negative timeout starts a wait with no timer, so only onAdResult can end it.
        if (timeout > 0) {
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    final private class TimeoutTask implements Runnable {
        @Override
        public void run() {
            // Checked again because onAdResult may already have shown and cleared the flag before
            // this task ran.
            if (waitingForAd) {
                tryShowAd(true, true);
            }
        }
    }

    /**
     * Holds one ad unit. loaded means the last load settled (success or failure), needsLoad means
     * loadAds must request it, and requested means its ad was handed to show.
     */
    public final class AdSlot {
        public final String fullUnitId;
        public final String adUnit;
        public InterstitialAd ad;
        public boolean loaded = false, needsLoad = true, requested = false;
        public double price = 0.0;
        public long timeoutMs = 0;


        public AdSlot(String id) {
            // The id is split on "/": "abc/5000" gives adUnit "abc" and timeoutMs 5000. An id
            // without a second part throws ArrayIndexOutOfBoundsException, and a non-numeric one
            // throws NumberFormatException, from this constructor.
            String[] idItems = id.split("/");
            this.fullUnitId = id;
            this.adUnit = idItems[0];
            this.timeoutMs = Long.parseLong(idItems[1]);
        }

        /**
         * Passing null only clears the slot. A real ad gets paid and full-screen callbacks that
         * reach the service through outer(), so they report the feature and placement current when
         * the event fires.
         */
        public final void attachAd(@Nullable InterstitialAd ad) {
            this.ad = ad;
            if (ad == null) {
                return;
            }

            ad.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    InterstitialAdService service = AdSlot.this.outer();
                    AdAnalytics.logPaidEvent(service.context, AdSlot.this.fullUnitId, adValue, "INTR",
                            service.feature, service.featureSource, service.placement);
                }
            });

            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the ad keeps this slot from being picked again; loadAds then
                    // reloads it because requested is still true.
                    AdSlot.this.ad = null;
                    AdSlot.this.outer().notifyFinished(true);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Analytics.logEventWithParam(AdSlot.this.outer().context, "AdShowFailed", "ad_unit", AdSlot.this.fullUnitId);
                    // The slot keeps requested=true, so the next loadAds round replaces this ad.
                    AdSlot.this.outer().notifyFinished(false);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdSettingsProvider settingsProvider = AdSettingsProvider.getInstance(AdSlot.this.outer().context);
                    AdConfig config = settingsProvider.getAdConfig();
                    final AdSettings settings = settingsProvider.getAdSettings(true);

                    String country = settings.getCountry(),
                            language = settings.getLanguage(),
                            group = settings.getGroup(),
                            source = settings.getSource(),
                            commonTag = settings.commonTag;

                    // The log line is written for every opened ad, but the shown-ad analytics
                    // event is sent only when the config has more than one id.
                    boolean multiIds = config.hasMultipleIds(AdSlot.this.outer().context);

                    AdSlot.this.outer().log("Ad opened " + AdSlot.this.fullUnitId + " from " + language + " [" + group + ", " + source + ", " + commonTag + "]");
                    if (!multiIds) {
                        return;
                    }

                    InterstitialAdService service = AdSlot.this.outer();
                    AdAnalytics.logAdShown(service.context, AdSlot.this.fullUnitId, AdSlot.this.adUnit, timeoutMs, price, "INTR",
                            service.feature, service.featureSource, service.placement, settings);
                }
            });
        }

        final InterstitialAdService outer() {
            return InterstitialAdService.this;
        }
    }

    public final void log(String line) {
        Log.d(logTag, line);
    }

    /**
     * The completed flag is not passed on; the listener gets only the current feature, source and
     * placement, and clearing showing lets the next show call proceed.
     */
    public final void notifyFinished(boolean completed) {
        showing = false;
        if (listener != null) {
            listener.onAdEvent(new AdEvent(feature, featureSource, placement));
        }
    }

    /**
     * Scans slots in array order, which acts as priority. It returns true at the first slot
     * holding an unshown ad, false at the first slot still loading, and true if every slot settled
     * without an ad. Examples: [loading, ready] gives false, [failed, ready] gives true, and
     * [failed, failed] gives true.
     */
    public final boolean hasReadyAd() {
        final AdSlot[] tempSlots = slots;
        if (tempSlots == null) {
            return true;
        }

        for (AdSlot slot: tempSlots) {
            if (slot.loaded && !slot.requested && slot.ad != null) {
                return true;
            }
            if (!slot.loaded) {
                return false;
            }
        }
        return true;
    }

    public final void refreshSlotStates() {
        final AdSlot[] tempSlots = slots;
        final int slotCount = tempSlots.length;

        for (int slotId = 0; slotId < slotCount; slotId++) {
            AdSlot slot = tempSlots[slotId];
            double price = slot.price;
            if (slot.loaded && slot.requested) {
            }
        }
    }

    /**
     * Keeps persistent counters in prefs and fires one-off events for the first and second
     * occurrence; every call counts as a try, and only impression calls count as impressions.
     */
    public final void recordTryShow(boolean impression) {
        final Context ctx = this.context;

        try {
            boolean debug = SmartManager.debug;
        } catch (Exception e) {
            log("Error during InterstitialTryShow event write: " + e.getMessage());
            Analytics.sendEvent(ctx, "AdLifecycleError", new AdErrorEvent(e));
        }

        try {
            // For a non-impression call imprCount is 0, so neither switch case matches. With a
            // stored count of 1 and an impression, it is 2, which fires INTR_impression_2 and
            // stores 2.
            int imprCount = impression ? prefs.getInt("impressions", 0) + 1 : 0;
            switch (imprCount) {
                case 1:
                    Analytics.logEvent(ctx, "INTR_impression_1");
                    break;
                case 2:
                    Analytics.logEvent(ctx, "INTR_impression_2");
            }
            if (impression) {
                AdSettingsProvider.saveImpressions(ctx, imprCount);
                Analytics.logEventWithParam(ctx, "INTR_impression", "no", imprCount);
                prefs.edit().putInt("impressions", prefs.getInt("impressions", 0) + 1).apply();
            }
            int triesCount = prefs.getInt("showTries", 0) + 1;
            switch (triesCount) {
                case 1:
                    Analytics.logEvent(ctx, "INTR_showTry_1");
                    break;
                case 2:
                    Analytics.logEvent(ctx, "INTR_showTry_2");
            }
            Analytics.logEventWithParam(ctx, "INTR_showTry", "no", triesCount);
            prefs.edit().putInt("showTries", prefs.getInt("showTries", 0) + 1).apply();
        } catch (Exception e) {
            log("onTryShow error: " + e.getMessage());
        }
    }

    /**
     * isWaiting is true when called after a wait, from onAdResult or TimeoutTask, and timeout is
     * true when called from TimeoutTask or with a zero delay. Clearing the wait state and
     * cancelling the timer first makes each wait end only once.
     */
    public final void tryShowAd(final boolean isWaiting, boolean timeout) {
        loading = false;
        waitingForAd = false;
        handler.removeCallbacks(timeoutTask);

        final boolean wasWaiting = isWaiting;
        boolean shownAd = false;

        Context ctx = this.context;
        String version = Long.valueOf(AdSettingsProvider.getVersionCode(ctx)).toString();

        // When waiting, the duration is now minus waitStartTime; a wait from 1000 to 3500 gives
        // 2500. Otherwise it is lastAdTime minus the current time.
        final long currentTimeMs = isWaiting ? System.currentTimeMillis() : lastAdTime;
        final long waitDurationMs = currentTimeMs - (isWaiting ? waitStartTime : System.currentTimeMillis());

        // One map is reused for every event sent by this attempt; the path taken below adds the
        // success, context and status fields.
        final HashMap<String, Object> map = new HashMap<String, Object>() {{
            put("install_date_UTC", InterstitialAdService.this.installDate);
            put("install_version", InterstitialAdService.this.installVersion);
            put("version", version);
            put("ad_type", "INTR");
            put("feature", InterstitialAdService.this.feature);
            put("feature_source", InterstitialAdService.this.featureSource);
            put("placement", InterstitialAdService.this.placement);
            put("smart_ver", 85);
            put("was_waiting_for_ad", wasWaiting);
            put("wait_duration_ms", waitDurationMs);
            put("wait_duration_group", AdAnalytics.getDurationGroup(waitDurationMs));
            put("timeout", timeout);
        }};

        String instDate = this.installDate, logTagCopy = this.logTag;

        StringBuilder logBuilder = new StringBuilder("InstallDateLA try ");
        logBuilder.append(instDate);
        logBuilder.append(" wait ");
        logBuilder.append(isWaiting);
        logBuilder.append(" time ");
        logBuilder.append(System.currentTimeMillis());
        logBuilder.append(" wst ");
        logBuilder.append(waitStartTime);
        logBuilder.append(" lct ");
        logBuilder.append(lastAdTime);
        logBuilder.append(" dur ");
        logBuilder.append(waitDurationMs); // длительность ожидания
        Log.d(logTagCopy, logBuilder.toString());

        waitStartTime = 0;
        boolean isBackground = SmartManager.isBackground();

        // A missing or finishing activity, or an app in the background, skips the show and reports
        // invalid_ui with out_of_context set.
        if (activity == null || activity.isFinishing() || isBackground) {
            log("Out of context - skip ad show, is background " + isBackground);
            status = "invalid_ui";
            map.put("success", false);
            map.put("out_of_context", true);
            map.put("is_background", isBackground);
            map.put("status", status);
            Analytics.sendEvent(ctx, "AdShowTry", map);

            // NoClassDefFoundError is caught as well, so a missing metrics library at runtime does
            // not break the show path.
            try {
                YandexMetrica.sendEventsBuffer();
            } catch (NoClassDefFoundError | Exception e) {
            }
        } else {
            if (!triedShow) {
                final AdSlot[] tempSlots = slots;
                if (SmartManager.isTestAccount || tempSlots == null) {
                    status = "disabled";
                } else {
                    Calendar now = Calendar.getInstance();
                    long currentTimeMs3 = now.getTimeInMillis();
                    long minInterval = SmartManager.minInterstitialInterval;
                    // Times are in milliseconds: with minInterval 60000 and lastShowTime 100000, a
                    // call at 150000 satisfies 150000 <= 160000 and gets status cooldown.
                    if (minInterval > 0 && lastShowTime > 0 && currentTimeMs3 <= lastShowTime + minInterval) {
                        status = "cooldown";
                    } else {
                        status = "missing";

                        // Shows the first slot in array order that holds an unrequested ad;
                        // requested is set first, so the next loadAds reloads this slot.
                        for (AdSlot slot : tempSlots) {
                            if (!slot.requested && slot.ad != null && slot.outer().activity != null) {
                                slot.requested = true;
                                slot.ad.show(slot.outer().activity);

                                shownAd = true;
                                lastShowTime = System.currentTimeMillis();
                                status = "admob";
                                break;
                            }
                        }
                    }
                }
            }
            // On success the listener is not called here; the full-screen callbacks or
            // onActivityDestroyed call notifyFinished later.
            if (shownAd) {
                map.put("success", true);
                map.put("out_of_context", false);
                map.put("is_background", false);
                map.put("status", status);
                Analytics.sendEvent(ctx, "AdShowTry", map);
                recordTryShow(true);
            } else {
                boolean debug = SmartManager.debug;
                // triedShow overrides the status, so a repeated attempt reports disabled whatever
                // the slot scan found.
                if (triedShow) status = "disabled";
                Analytics.sendEvent(ctx, "NoAd", map);
                map.put("success", false);
                map.put("out_of_context", false);
                map.put("is_background", false);
                map.put("status", status);
                Analytics.sendEvent(ctx, "AdShowTry", map);
                try {
                    YandexMetrica.sendEventsBuffer();
                } catch (NoClassDefFoundError | Exception e) {
                }

                recordTryShow(false);

                // Ends the show so that showing is cleared and the listener is told no ad
                // appeared.
                this.notifyFinished(false);
            }
        }
    }
}
