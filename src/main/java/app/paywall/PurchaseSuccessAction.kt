/*
 * Purchase success callback that clears loading and raises the purchase-success flag; unlike the
 * restore success path, it leaves the message unchanged.
 */
package app.paywall

import com.obrino.screen.paywall.PaywallViewModel
import kotlinx.coroutines.flow.updateAndGet

internal class PurchaseSuccessAction(
    private val viewModel: PaywallViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.state.updateAndGet {
            it.copy(isLoading = false, isPurchaseSuccess = true)
        }
    }
}
