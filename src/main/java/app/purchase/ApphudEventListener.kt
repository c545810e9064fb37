/*
 * Reacts to Apphud SDK callbacks, and only the product-details callback changes state. It walks
 * every pricing phase of every subscription offer on an IO coroutine, maps each currency code to a
 * tier from 0 to 3 and passes that tier to the manager. It then stores the last currency code it
 * saw in the subscription repository. The other callbacks only log.
 */
package app.purchase

import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.ApphudListener
import com.apphud.sdk.domain.ApphudPaywall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The currency sets of tiers 1, 2 and 3. Their contents were lost when the build tool merged them
 * into a shared class, so the sets are empty and every currency gets tier 0.
 */
private object CurrencyTiers {
    val tier1: Set<String> = emptySet()
    val tier2: Set<String> = emptySet()
    val tier3: Set<String> = emptySet()
}

class ApphudEventListener(private val manager: SubscriptionManager) : ApphudListener {

    override fun apphudFetchProductDetails(details: List<ProductDetails>) {
        Log.d("Apphud-DemoApp", "apphudFetchProductDetails: $details")
        CoroutineScope(Dispatchers.IO).launch {
            // Holds the code of the last pricing phase visited, and if no phases exist the initial
            // value is what gets stored.
            var currency = ""
            details.forEach { productDetails ->
                productDetails.subscriptionOfferDetails?.forEach { offerDetails ->
                    offerDetails.pricingPhases.pricingPhaseList.forEach { priceInfo ->
                        currency = priceInfo.priceCurrencyCode
                        // The sets are checked in order 1, 2, 3, so the first set that holds the
                        // code decides the tier, and a code in none of them gives 0.
                        val tier = when {
                            CurrencyTiers.tier1.contains(currency) -> 1
                            CurrencyTiers.tier2.contains(currency) -> 2
                            CurrencyTiers.tier3.contains(currency) -> 3
                            else -> 0
                        }

                        // This is called once per pricing phase, so the tier from the last phase
                        // visited is the one the manager keeps.
                        manager.setCountryTierLevel(tier)
                    }
                }
            }
            // This runs only after all loops finish, so it stores the final value of currency.
            withContext(Dispatchers.IO) {
                manager.subscriptionRepository.setCurrency(currency)
            }
        }
    }

    override fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>) {

        Log.d("Apphud-DemoApp", "Paywall did fully load")
    }

    override fun apphudDidChangeUserID(userId: String) {
        Log.d("Apphud-DemoApp", "apphudDidChangeUserID: $userId")
    }

    override fun userDidLoad() {
        Log.d("Apphud-DemoApp", "userDidLoad")

    }


}
