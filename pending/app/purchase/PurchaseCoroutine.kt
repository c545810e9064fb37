package app.purchase

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import subscription.repository.SetHasSubscription
import subscription.repository.SetPurchaseToken
import subscription.repository.SetPurchasedProduct

class PurchaseCoroutine(
    private val manager: SubscriptionManager,
    private val tokenRef: Ref.ObjectRef<String?>,
    private val token: String?
) {
    suspend operator fun invoke() {
        // The subscription flag is set first, even if no product or token is known.
        withContext(Dispatchers.IO) {
            SetHasSubscription(manager.subscriptionRepository, true)()
        }
        // Both the product and the token are stored only when they are non-null.
        tokenRef.element?.let {
            withContext(Dispatchers.IO) {
                SetPurchasedProduct(manager.subscriptionRepository, it)()
            }
        }
        if (token != null) {
            withContext(Dispatchers.IO) {
                SetPurchaseToken(manager.subscriptionRepository, token)()
            }
        }
    }
}
