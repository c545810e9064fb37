// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
// No ad network can be reached here: load() fills every request with a blank ad, handed to the
// callback on the main thread as the SDK does; showing it shows nothing, ends at once and grants
// its reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        final RewardedAd ad = new RewardedAd() {
            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                listener.onUserEarnedReward(new RewardItem() {
                });
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        });
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
