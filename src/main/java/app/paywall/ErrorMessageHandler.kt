/*
 * Error callback that writes the given message into the paywall view model's state and clears the
 * loading flag, so the screen stops waiting.
 */
package app.paywall

import com.obrino.screen.paywall.PaywallViewModel
import kotlinx.coroutines.flow.updateAndGet

internal class ErrorMessageHandler(
    private val viewModel: PaywallViewModel
): (String) -> Unit {
    override fun invoke(errorMessage: String) {
        viewModel.state.updateAndGet {
            it.copy(message = errorMessage, isLoading = false)
        }
    }
}
