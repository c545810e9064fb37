/*
 * Collects home status updates and suspends for as long as homeStatusLive keeps emitting. Each
 * status sets the visibility of the purchase view and the premium badge. A status with
 * purchaseSuccess set also shows a toast and starts a subscription check.
 */
package app.ui.actions

import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.menu.coroutines.CheckSubscriptionJob
import com.gpt.myquyou.R
import com.obrino.MenuActivity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.smartsdk.SmartManager
import menustate.HomeStatusState

suspend fun MenuActivity.menuInitUiCoroutine() {
    viewModel.homeStatusLive.collect { status: HomeStatusState ->
        if (SmartManager.g) {
            // Example: a subscribed user gets purchaseView GONE and premiumBadge VISIBLE, and an
            // unsubscribed user gets the reverse.
            binding.purchaseView.visibility = if (status.isSubscribed) View.GONE else View.VISIBLE
            binding.premiumBadge.visibility =
                if (status.isSubscribed) View.VISIBLE else View.GONE
        } else {
            // Without the Smart SDK both views stay hidden
            binding.purchaseView.visibility = View.GONE
            binding.premiumBadge.visibility = View.GONE
        }

        // Check if purchase was successful
        if (status.purchaseSuccess) {
            // The flag is set back to false in homeStatusFlow before the toast and the check run.
            viewModel.homeStatusFlow.update { it.copy(purchaseSuccess = false) }

            val message = R.string.label_purchase_subscription_success
            val duration = Toast.LENGTH_SHORT
            Toast.makeText(this@menuInitUiCoroutine, message, duration).show()

            val sharedViewModel = viewModel
            // The check runs in viewModelScope, so the collector keeps handling new statuses
            // without waiting for it.
            sharedViewModel.viewModelScope.launch {
                app.menu.coroutines.CheckSubscriptionJob(sharedViewModel)()
            }
        }
    }
}
