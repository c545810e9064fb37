package ads

import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Rewarded-ad state of a screen: the ads loaded and not shown yet, and the callback told when
 * the user has earned a reward. listener is the same callback under the name the chat screen
 * uses; provider.remaining() is the number of loaded ads.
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
        fun remaining(): Int = loadedAds.size
    }
}
