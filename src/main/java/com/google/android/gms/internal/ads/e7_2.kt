package com.google.android.gms.internal.ads

import android.app.Activity
import ads.AdsCallbackHolder
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import unnamed.AdRequestFactory
import unnamed.AdSettingsProvider
import unnamed.ChatEvent
import unnamed.ChatEventListener

/**
 * A screen's rewarded ads: a() loads one into c's loadedAds, b(feature) shows the first loaded
 * one, and its reward is passed to c's listener as a ChatEvent carrying feature. With no ad
 * loaded, b does nothing.
 */
class e7_2(private val activity: Activity?, listener: ChatEventListener?) {

    @JvmField
    val c = AdsCallbackHolder(listener)

    fun a() {
        val activity = activity ?: return
        // The first rewarded id of the ad config, or its fallback id.
        val adUnitId = AdSettingsProvider.getInstance(activity).adConfig.getRewardedIds(activity)[0]
        RewardedAd.load(activity, adUnitId, AdRequestFactory.createAdRequest(activity), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                c.loadedAds.add(ad)
            }
        })
    }

    fun b(feature: String?) {
        val activity = activity ?: return
        val ad = c.loadedAds.removeFirstOrNull() ?: return
        ad.show(activity) { c.callback?.onChatEvent(ChatEvent(feature)) }
    }
}
