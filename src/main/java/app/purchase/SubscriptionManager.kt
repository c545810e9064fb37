package app.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.analytics.EventTracker
import app.paywall.Offer
import app.paywall.Tier
import app.paywall.TierSelection
import app.user.preferences.UserRepository
import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudProduct
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import subscription.repository.SubscriptionRepository

/**
 * Subscription state, products, purchase and restore over Apphud. The app starts unpaid: only the
 * store (through Apphud) can report an active subscription.
 */
class SubscriptionManager(
    val context: Context,
    val subscriptionRepository: SubscriptionRepository,
    val userRepository: UserRepository,
    val eventTracker: EventTracker
) {
    /** The Apphud products of the last paywall that ProductTierListCoroutine accepted. */
    val products = ArrayList<ApphudProduct>()

    fun isSubscribed(): Boolean = Apphud.hasActiveSubscription()

    /** True once the store knows any subscription of this user, active or not. */
    // GPT-4 is part of the subscription.
    fun isGpt4Available(): Boolean = isSubscribed()

    fun hasPurchaseHistory(): Boolean = Apphud.hasActiveSubscription() || Apphud.subscriptions().isNotEmpty()

    /** Asks the store and keeps the stored flag in step with its answer. */
    suspend fun checkSubscription(): Boolean {
        val subscribed = Apphud.hasActiveSubscription()
        subscriptionRepository.setHasSubscription(subscribed)
        return subscribed
    }

    /** The country tier level of the store currency (0 when unknown). */
    suspend fun getSubscriptionCount(): Int = subscriptionRepository.getCountryTierLevel()

    suspend fun setCountryTierLevel(tierLevel: Int) {
        subscriptionRepository.setCountryTierLevel(tierLevel)
        subscriptionRepository.setCountryTierLevelUpdatedAt(System.currentTimeMillis())
    }

    suspend fun getProductTierList(tag: String): List<TierSelection> = ProductTierListCoroutine(this, tag)()

    /**
     * One tier per product with store details. Offers whose first phase is free are type 1 (free
     * trial); other offers are type 2 (discount). The first tier starts selected.
     */
    fun buildProductList(json: Map<String, Any>?, products: List<ApphudProduct>): List<TierSelection> {
        val tiers = products.mapNotNull { product -> product.productDetails?.let { buildTier(it) } }
        return tiers.mapIndexed { index, tier -> TierSelection(tier, index == 0) }
    }

    private fun buildTier(details: ProductDetails): Tier? {
        val offerDetails = details.subscriptionOfferDetails ?: return null
        val basePlan = offerDetails.firstOrNull { it.offerId == null } ?: offerDetails.firstOrNull() ?: return null
        val basePhase = basePlan.pricingPhases.pricingPhaseList.lastOrNull() ?: return null
        var discountPercentage = 0
        val offers = offerDetails.filter { it.offerId != null }.mapNotNull { offer ->
            val phase = offer.pricingPhases.pricingPhaseList.firstOrNull() ?: return@mapNotNull null
            if (phase.priceAmountMicros == 0L) {
                Offer(offer.offerToken, 1, trialPeriod = phase.billingPeriod)
            } else {
                if (basePhase.priceAmountMicros > 0L) {
                    discountPercentage = (100 - phase.priceAmountMicros * 100 / basePhase.priceAmountMicros).toInt()
                }
                Offer(offer.offerToken, 2, discountedPriceFormatted = phase.formattedPrice)
            }
        }
        return Tier(
            id = basePlan.basePlanId,
            productId = details.productId,
            priceCurrencyCode = basePhase.priceCurrencyCode,
            priceFormatted = basePhase.formattedPrice,
            billingPeriod = basePhase.billingPeriod,
            isPopular = false,
            discountPercentage = discountPercentage,
            offers = listOf(Offer(basePlan.offerToken, 0)) + offers
        )
    }

    /**
     * Buys productId with the given offer token. On success the subscription, product and token
     * are stored before onSuccess runs; any failure goes to onError with its message.
     */
    fun purchase(
        activity: Activity,
        productId: String,
        basePlanId: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        val product = products.firstOrNull { it.productId == productId }
        if (product == null) {
            onError("Product $productId is not available")
            return
        }
        Apphud.purchase(activity, product, basePlanId.ifEmpty { null }) { result ->
            val subscribed = result.error == null &&
                (result.subscription?.isActive() == true || result.nonRenewingPurchase != null)
            if (!subscribed) {
                onError(result.error?.message ?: "Purchase failed")
                return@purchase
            }
            val productRef = Ref.ObjectRef<String?>()
            productRef.element = result.subscription?.productId ?: result.nonRenewingPurchase?.productId
            CoroutineScope(Dispatchers.Main).launch {
                PurchaseCoroutine(this@SubscriptionManager, productRef, null)()
                onSuccess()
            }
        }
    }

    fun subscribe(
        activity: Activity,
        productId: String,
        offerToken: String,
        onPurchased: () -> Unit,
        onFail: (String) -> Unit
    ) = purchase(activity, productId, offerToken, onPurchased, onFail)

    /** Restores an active subscription from the store; with none found, onError runs. */
    fun restorePurchases(context: Context, onSuccess: () -> Unit, onError: (String) -> Unit) {
        Apphud.restorePurchases { subscriptions, _, error ->
            if (subscriptions?.any { it.isActive() } == true) {
                CoroutineScope(Dispatchers.Main).launch {
                    RestoreCoroutine(this@SubscriptionManager)()
                    onSuccess()
                }
            } else {
                onError(error?.message ?: "No active subscription found")
            }
        }
    }

    /** Opens the paywall; source and sourceId tell where it was opened from. */
    fun showPaywall(activity: Activity, source: String, firstLaunch: Boolean, sourceId: String) {
        val intent = Intent().setClassName(activity, "com.obrino.PaywallActivity")
        intent.putExtra("firstLaunch", firstLaunch)
        intent.putExtra("source", source)
        intent.putExtra("sourceId", sourceId)
        activity.startActivity(intent)
    }

    fun showSubscription(activity: Activity, source: String, firstLaunch: Boolean, sourceId: String) =
        showPaywall(activity, source, firstLaunch, sourceId)
}
