/*
 * Records a purchase on the IO dispatcher. It first sets the has-subscription flag, then stores
 * the purchased product and the purchase token, each only when non-null.
 */
package app.purchase

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchaseCoroutine(
    private val manager: SubscriptionManager,
    private val tokenRef: Ref.ObjectRef<String?>,
    private val token: String?
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            manager.subscriptionRepository.setHasSubscription(true)
        }
        // The ref is read when invoke runs, so a value set after construction is seen.
        tokenRef.element?.let {
            withContext(Dispatchers.IO) {
                manager.subscriptionRepository.setPurchasedProduct(it)
            }
        }
        if (token != null) {
            withContext(Dispatchers.IO) {
                manager.subscriptionRepository.setPurchaseToken(token)
            }
        }
    }
}
