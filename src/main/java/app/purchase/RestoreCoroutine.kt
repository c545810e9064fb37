/*
 * Sets the has-subscription flag to true on the IO dispatcher and stores no product or token.
 */
package app.purchase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreCoroutine(private val manager: SubscriptionManager) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            manager.subscriptionRepository.setHasSubscription(true)
        }
    }
}
