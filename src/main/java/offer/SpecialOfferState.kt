/*
 * Holds the immutable special offer state, which the offer tasks and callbacks replace with copies
 * carrying new values.
 */
package offer

import app.paywall.TierSelection

data class SpecialOfferState(
    val specialOfferTier: TierSelection? = null,
    val message: String = "",
    val isLoading: Boolean = false,
    val isPurchaseSuccess: Boolean = false,
    val timerPauseResumeTrigger: Boolean? = null,
    val timerStartTrigger: Boolean? = null,
    val discountPercentage: Int = 0

)
