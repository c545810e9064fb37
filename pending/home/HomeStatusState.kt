package home

import app.chat.model.Topic
import app.paywall.TierSelection

/**
 * The menu's status: subscription, loading, the trial tier the banners offer. isPro, isPremium and
 * isPremiumUser are the one subscription flag under the names its readers use.
 */
data class HomeStatusState(
    val isSubscribed: Boolean = false,
    val purchaseSuccess: Boolean = false,
    val hasHistory: Boolean = false,
    val isHidden: Boolean = false,
    val isLoading: Boolean = false,
    val message: String? = null,
    val items: List<Any>? = null,
    val shouldRefresh: Boolean = false,
    val categories: List<Topic> = emptyList(),
    val topics: List<Topic> = emptyList(),
    val index: Int = 0,
    val selectedTier: TierSelection? = null,
    val selectedTopic: Topic? = null,
    val showSubscription: Boolean = false,
) {
    val isPro: Boolean get() = isSubscribed
    val isPremium: Boolean get() = isSubscribed
    val isPremiumUser: Boolean get() = isSubscribed
    val tierSelection: TierSelection? get() = selectedTier
}
