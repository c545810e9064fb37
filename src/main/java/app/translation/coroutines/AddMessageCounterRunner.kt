/*
 * Counts messages per day in the chat repository and sets both rewarded-ad flags in the UI state
 * once the count reaches the configured limit. The counter restarts at 1 on first use or on a new
 * day, and the timestamp saved at the end is what the next call compares against.
 */
package app.translation.coroutines

import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update
import java.util.Calendar

class AddMessageCounterRunner(private val viewModel: TranslationViewModel) {

    suspend fun run() {
        var reset: Boolean
        val lastUpdated = viewModel.chatRepository.getMessageLimitCounterUpdated()

        if (lastUpdated <= 0L) {
            reset = false
            viewModel.chatRepository.setMessageLimitCounter(1)
        } else if (viewModel.isSameDay(lastUpdated)) {
            var counter = viewModel.chatRepository.getMessageLimitCounter()
            counter++
            viewModel.chatRepository.setMessageLimitCounter(counter)
            // With a limit of 10 and a stored count of 9, the counter becomes 10 and reset is
            // true.
            reset = counter >= viewModel.chatConfigManager.getMessageLimit()
        } else {
            reset = false
            viewModel.chatRepository.setMessageLimitCounter(1)
        }
        viewModel.mutableUiState.update { currentState ->
            currentState.copy(
                rewardedAdsMessageLimitExceed = reset,
                rewardedAdsNeedLoad = reset
            )
        }
        val timeInMillis = Calendar.getInstance().timeInMillis
        viewModel.chatRepository.setMessageLimitCounterUpdated(timeInMillis)
    }
}
