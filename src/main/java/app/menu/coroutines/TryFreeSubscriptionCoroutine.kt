/*
 * Starts a subscription purchase for the selected tier with the offer from findOfferOfType1; after
 * a purchase, the home status gets isLoading and purchaseSuccess set.
 */
package app.menu.coroutines

import android.app.Activity
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.flow.update

suspend fun tryFreeSubscriptionCoroutine(viewModel: MenuSharedViewModel, activity: Activity) {
    val selectedTier = viewModel.homeStatusFlow.value.selectedTier?.tier
    val offer = selectedTier?.findOfferOfType1()
    // With no selected tier or no offer, the purchase never starts and the state stays untouched.
    if (selectedTier != null && offer != null) {
        viewModel.subscriptionManager.subscribe(
            activity, selectedTier.productId, offer.offerToken,
            onPurchased = {
                viewModel.homeStatusFlow.update {
                    it.copy(
                        isLoading = true,
                        purchaseSuccess = true
                    )
                }
            },
            onFail = {  })
    }
}
