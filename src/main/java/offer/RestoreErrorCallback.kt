/*
 * Stores the given error message in the view model state, ends loading and sets the timer pause
 * trigger to false, as ErrorMessageHandler does.
 */
package offer

import com.obrino.screen.specialoffer.SpecialOfferViewModel
import kotlinx.coroutines.flow.update

// Callback for a failed restore.
class RestoreErrorCallback(private val viewModel: SpecialOfferViewModel) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        viewModel._state.update { it.copy(message = errorMessage, isLoading = false, timerPauseResumeTrigger = false) }
    }
}
