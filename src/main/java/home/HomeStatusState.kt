package home

import app.chat.model.Topic
import app.paywall.TierSelection

/**
 * The menu's status: the subscription and the trial tier the try-free banners offer, null when no
 * tier offers a trial.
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
)
