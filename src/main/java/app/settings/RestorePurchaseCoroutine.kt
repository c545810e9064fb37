/*
 * Asks the view model's subscription manager to restore purchases and writes the result into the
 * settings state through two callbacks. On success the state is marked as paid and gets a success
 * message. On failure it gets an error message. Both callbacks clear isLoading.
 */
package app.settings

import android.content.Context
import com.gpt.myquyou.R
import com.obrino.screen.settings.SettingsViewModel
import kotlinx.coroutines.flow.update

fun restorePurchase(viewModel: SettingsViewModel, context: Context) {
    with(viewModel) {
        // Set before the restore call, so loading stays on until one of the callbacks clears it.
        _state.update { it.copy(isLoading = true) }

        subscriptionManager.restorePurchases(
            context,
            {
                _state.update {
                    it.copy(
                        isLoading = false,
                        isPaidVersion = true,
                        restorePurchaseSuccessMessage = context.getString(R.string.restore_purchase_success_message)
                    )
                }
            }, { _ ->
                _state.update {
                    it.copy(
                        isLoading = false,
                        restorePurchaseErrorMessage = context.getString(R.string.restore_purchase_error_message)
                    )
                }
            }
        )
    }
}
