/*
 * Loads the "default" tier list into the paywall state: it sets the loading flag, runs the fetch
 * on the IO dispatcher, and then stores the tiers and clears loading in a single update.
 */
package app.paywall

import app.purchase.ProductTierListCoroutine
import com.obrino.screen.paywall.PaywallViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.withContext

internal suspend fun fetchTiersJob(viewModel: PaywallViewModel) {
    with(viewModel) {
        state.updateAndGet { it.copy(isLoading = true) }
        val tiers = withContext(Dispatchers.IO) { ProductTierListCoroutine(subscriptionManager, "default")() }
        state.updateAndGet { it.copy(tiers = tiers, isLoading = false) }
    }
}
