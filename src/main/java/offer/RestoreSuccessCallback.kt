/*
 * Ends a successful restore by clearing loading, flagging the purchase as successful and setting
 * the timer pause trigger to false.
 */
package offer

import com.obrino.screen.specialoffer.SpecialOfferViewModel
import kotlinx.coroutines.flow.update

// Callback for a successful restore.
class RestoreSuccessCallback(private val viewModel: SpecialOfferViewModel) : () -> Unit {
    override fun invoke() {
        viewModel._state.update { it.copy(isLoading = false, isPurchaseSuccess = true, timerPauseResumeTrigger = false) }
    }
}
