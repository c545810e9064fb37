/*
 * Marks the special offer purchase as successful, clearing loading and setting the timer pause
 * trigger to false.
 */
package offer

import com.obrino.screen.specialoffer.SpecialOfferViewModel
import kotlinx.coroutines.flow.update

class OnPurchaseSuccessAction(private val viewModel: SpecialOfferViewModel) : () -> Unit {
    override fun invoke() {
        viewModel._state.update { it.copy(isLoading = false, isPurchaseSuccess = true, timerPauseResumeTrigger = false) }
    }
}
