// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
// The reward a rewarded ad grants; the app reads none of its members.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
