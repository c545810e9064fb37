/*
 * Suspending wrapper that runs DisplayNoFetcher.fetch on the manager's user repository on the IO
 * dispatcher and returns its result unchanged.
 */
package app.purchase

import app.user.preferences.DisplayNoFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DisplayNoCoroutine(private val manager: SubscriptionManager) {
    suspend operator fun invoke(): Any? {
        return withContext(Dispatchers.IO) {
            DisplayNoFetcher(manager.userRepository).fetch()
        }
    }
}
