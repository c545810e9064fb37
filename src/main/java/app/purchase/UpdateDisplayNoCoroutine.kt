/*
 * Suspending wrapper that runs UpdateDisplayNo.update with the given number on the user
 * repository, on the IO dispatcher, and returns its result.
 */
package app.purchase

import app.user.preferences.UpdateDisplayNo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateDisplayNoCoroutine(private val manager: SubscriptionManager, private val displayNo: Int) {
    suspend operator fun invoke(): Any? {
        return withContext(Dispatchers.IO) {
            UpdateDisplayNo(manager.userRepository, displayNo).update()
        }
    }
}
