/*
 * Loads the "time-limit" product tiers on the IO dispatcher, then takes the first tier whose
 * hasOfferOfType2 is true. It publishes that tier and its discount, clears loading and raises the
 * timer start trigger.
 */
package offer

import androidx.lifecycle.viewModelScope
import app.purchase.ProductTierListCoroutine
import com.obrino.screen.specialoffer.SpecialOfferViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SpecialOfferViewModel.fetchSpecialOffer() {
    viewModelScope.launch {
        _state.update { it.copy(isLoading = true) }
        val productTiersResult = withContext(Dispatchers.IO) {
            ProductTierListCoroutine(
                subscriptionManager,
                "time-limit"
            )()
        }

        // find yields null when no tier matches, which leaves specialOfferTier null.
        val specialOffer = productTiersResult.find { it.tier.hasOfferOfType2() }
        // Without a matching tier the percentage falls back to 0.
        val discountPercentage = specialOffer?.tier?.discountPercentage ?: 0
        _state.update {
            it.copy(
                specialOfferTier = specialOffer,
                isLoading = false,
                timerStartTrigger = true,
                discountPercentage = discountPercentage
            )
        }
    }
}
