/*
 * Restores earlier purchases for the paywall. restore marks the state as loading and then hands
 * the subscription manager two callbacks, each of which clears loading when it runs. On success,
 * the state gains a localized success message and the purchase-success flag. On failure, the
 * manager's error text becomes the message.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R
import com.obrino.screen.paywall.PaywallViewModel
import kotlinx.coroutines.flow.updateAndGet

internal object RestorePurchasesJob {
    fun restore(viewModel: PaywallViewModel, context: Context) {
        // This is set before the restore call, so the screen shows loading until one of the two
        // callbacks updates the state.
        viewModel.state.updateAndGet { it.copy(isLoading = true) }
        with(viewModel.subscriptionManager) {
            restorePurchases(
                context,
                RestoreSuccessAction(viewModel, context),
                RestoreErrorHandler(viewModel)
            )
        }
    }

    /**
     * Reads the success text from the Context captured at restore time.
     */
    private class RestoreSuccessAction(
        private val viewModel: PaywallViewModel,
        private val context: Context
    ) : () -> Unit {
        override fun invoke() {
            viewModel.state.updateAndGet {
                it.copy(
                    message = context.getString(R.string.label_purchase_subscription_success),
                    isLoading = false,
                    isPurchaseSuccess = true
                )
            }
        }
    }

    private class RestoreErrorHandler(
        private val viewModel: PaywallViewModel
    ) : (String) -> Unit {
        override fun invoke(errorMessage: String) {
            viewModel.state.updateAndGet {
                it.copy(message = errorMessage, isLoading = false)
            }
        }
    }
}
