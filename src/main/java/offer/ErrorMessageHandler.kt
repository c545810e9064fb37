/*
 * Records a failure message on the special offer state, ending loading and setting the timer pause
 * trigger to false.
 */
package offer

import com.obrino.screen.specialoffer.SpecialOfferViewModel
import kotlinx.coroutines.flow.update

class ErrorMessageHandler(private val viewModel: SpecialOfferViewModel) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        viewModel._state.update { it.copy(message = errorMessage, isLoading = false, timerPauseResumeTrigger = false) }
    }
}
