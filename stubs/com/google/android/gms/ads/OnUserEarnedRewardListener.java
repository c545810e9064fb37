// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
// Told when the user has earned the reward of a shown rewarded ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
