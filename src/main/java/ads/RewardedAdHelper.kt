package ads

import android.app.Activity
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * A screen's rewarded ads: load() loads one into state's loadedAds, show(feature) shows the first
 * loaded one, and its reward is passed to state's listener as a ChatEvent carrying feature. With no
 * ad loaded, show does nothing.
 */
class RewardedAdHelper(private val activity: Activity?, listener: ChatEventListener?) {

    @JvmField
    val state = AdsCallbackHolder(listener)

    fun load() {
        val activity = activity ?: return
        // The first rewarded id of the ad config, or its fallback id.
        val adUnitId = AdSettingsProvider.getInstance(activity).adConfig.getRewardedIds(activity)[0]
        RewardedAd.load(activity, adUnitId, AdRequestFactory.createAdRequest(activity), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                state.loadedAds.add(ad)
            }
        })
    }

    fun show(feature: String?) {
        val activity = activity ?: return
        val ad = state.loadedAds.removeFirstOrNull() ?: return
        ad.show(activity) { state.callback?.onChatEvent(ChatEvent(feature)) }
    }
}
