/*
 * Loads the product tiers on the IO dispatcher and stores in the settings state the first tier for
 * which hasOfferOfType1 is true, with isLoading set around the fetch.
 */
package app.settings

import app.purchase.ProductTierListCoroutine
import com.obrino.screen.settings.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun fetchTiers(viewModel: SettingsViewModel) {
    val _state = viewModel._state
    val subscriptionManager = viewModel.subscriptionManager

    _state.update { it.copy(isLoading = true) }

    val newTiers = withContext(Dispatchers.IO) {
        ProductTierListCoroutine(subscriptionManager, "default")()
    }

    // First tier that offers a free trial
    val freeTrialTier = newTiers.find { it.tier.hasOfferOfType1() }

    // freeTrialTier becomes null when the list is empty or no tier matches, and isLoading is
    // cleared in the same update.
    _state.update { it.copy(isLoading = false, freeTrialTier = freeTrialTier) }
}
