package ads

import unnamed.ChatEventListener

/**
 * Rewarded-ad state of a screen: the ads loaded and not shown yet, and the callback told when
 * the user has earned a reward. listener is the same callback under the name the chat screen
 * uses; provider.remaining() is the number of loaded ads.
 */
class AdsCallbackHolder(var callback: ChatEventListener?) {

    val loadedAds: MutableList<Any> = mutableListOf()

    val provider = Provider()

    var listener: ChatEventListener?
        get() = callback
        set(value) {
            callback = value
        }

    /** Shows a loaded ad for feature; none is loaded here, as no rewarded-ad SDK is served. */
    fun show(feature: String?) {
        loadedAds.removeFirstOrNull()
    }

    inner class Provider {
        fun remaining(): Int = loadedAds.size
    }
}
