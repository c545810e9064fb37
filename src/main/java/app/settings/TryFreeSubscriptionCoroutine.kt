/*
 * Starts a purchase of the free-trial tier held in the settings state, using its productId and the
 * offerToken from findOfferOfType1. When there is no stored tier or no matching offer, it clears
 * loading and writes a retry error instead. Both purchase callbacks clear isLoading, and only the
 * success callback sets isPurchaseSuccess.
 */
package app.settings

import android.app.Activity
import app.paywall.Tier as ProductTierWithDetails
import com.gpt.myquyou.R
import com.obrino.screen.settings.SettingsViewModel
import kotlinx.coroutines.flow.update

fun tryFreeSubscription(viewModel: SettingsViewModel, activity: Activity) {
    with (viewModel) {
        _state.update { it.copy(isLoading = true) }

        // Read after the loading update, so this snapshot has isLoading true; freeTrialTier is
        // only non-null if fetchTiers stored a tier earlier.
        val state = _state.value
        val freeTrialTier: ProductTierWithDetails? = state.freeTrialTier?.tier
        val freeTrialOffer = freeTrialTier?.findOfferOfType1()

        if (state.freeTrialTier != null && freeTrialTier != null && freeTrialOffer != null) {
            val tierId = freeTrialTier.productId
            val token = freeTrialOffer.offerToken

            subscriptionManager.purchase(
                activity, tierId, token,
                {
                    _state.update { it.copy(isLoading = false, isPurchaseSuccess = true) }
                }, {
                    // On failure isPurchaseSuccess keeps its value and no message is set.
                    _state.update { it.copy(isLoading = false) }
                })
        } else {
            // No free trial offer available: report an error.
            _state.update {
                // Reuses the restorePurchaseErrorMessage field rather than a separate purchase
                // error field.
                it.copy(
                    isLoading = false,
                    restorePurchaseErrorMessage = activity.getString(R.string.label_subscription_error_try_again)
                )
            }
        }
    }
}
