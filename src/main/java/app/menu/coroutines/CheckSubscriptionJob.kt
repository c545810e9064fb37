/*
 * Refreshes the home screen's subscription state: it asks the subscription manager whether the
 * user is subscribed, loads the "default" product tier list on the IO dispatcher, and writes both
 * results to homeStatusFlow in one update.
 */
package app.menu.coroutines

import app.purchase.ProductTierListCoroutine
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class CheckSubscriptionJob(
    private val viewModel: MenuSharedViewModel
) {
    suspend operator fun invoke() {
        val isSubscribed = viewModel.subscriptionManager.checkSubscription()
        val productList = withContext(Dispatchers.IO) {
            ProductTierListCoroutine(viewModel.subscriptionManager, "default")()
        }
        // selectedTier ends up null when the list is empty or no tier has an offer of type 1.
        val selectedProduct = productList.firstOrNull { it.tier.hasOfferOfType1() }
        viewModel.homeStatusFlow.update {
            it.copy(isSubscribed = isSubscribed, selectedTier = selectedProduct)
        }
    }
}
