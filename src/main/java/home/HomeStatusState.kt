package home

import app.chat.model.Topic
import app.paywall.TierSelection

/**
 * The menu's status: the subscription and the trial tier the try-free banners offer. The
 * subscription flag and the tier are each read under several names: isPro, isPremium,
 * isPremiumUser, hasHistory (the paid history) and isHidden (the pro mark) are the flag; message,
 * items and tierSelection are the tier, null when no tier offers a trial.
 */
data class HomeStatusState(
    val isSubscribed: Boolean = false,
    val purchaseSuccess: Boolean = false,
    val isLoading: Boolean = false,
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
    val hasHistory: Boolean get() = isSubscribed
    val isHidden: Boolean get() = isSubscribed
    val tierSelection: TierSelection? get() = selectedTier
    val message: TierSelection? get() = selectedTier
    val items: TierSelection? get() = selectedTier
}
