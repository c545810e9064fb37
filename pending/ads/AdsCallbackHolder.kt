package ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import unnamed.AdRequestFactory
import unnamed.AdSettingsProvider
import unnamed.ChatEvent
import unnamed.ChatEventListener

/**
 * Rewarded-ad state of a screen: the loaded ads, and the callback told when the user has earned
 * a reward. listener is the same callback under the name the chat screen uses.
 */
class AdsCallbackHolder(var callback: ChatEventListener?) {

    val loadedAds: MutableList<RewardedAd> = mutableListOf()

    val provider = Provider()

    var listener: ChatEventListener?
        get() = callback
        set(value) {
            callback = value
        }

    inner class Provider {
        /** Loaded ads not shown yet. */
        fun remaining(): Int = loadedAds.size
    }

    /** Requests one rewarded ad per configured id; each loaded ad joins loadedAds. */
    fun load(context: Context) {
        for (id in AdSettingsProvider.getInstance(context).adConfig.getRewardedIds(context)) {
            RewardedAd.load(context, id, AdRequestFactory.createAdRequest(context), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    loadedAds.add(ad)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                }
            })
        }
    }

    /**
     * Shows the first loaded ad; when the reward is earned the callback gets a ChatEvent with
     * action. Returns false when no ad is loaded.
     */
    fun show(activity: Activity, action: String): Boolean {
        if (loadedAds.isEmpty()) {
            return false
        }
        val ad = loadedAds.removeAt(0)
        ad.show(activity) { callback?.onChatEvent(ChatEvent(action)) }
        return true
    }
}
