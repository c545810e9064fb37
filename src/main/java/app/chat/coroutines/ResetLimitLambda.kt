package app.chat.coroutines

import com.obrino.screen.chat.ChatViewModel
import java.util.Calendar
import kotlinx.coroutines.flow.update

/**
 * Resets the message limit counter, stores the reset time and clears the daily-limit flag.
 */
internal class ResetLimitLambda(private val viewModel: ChatViewModel) {
    internal suspend operator fun invoke() {
        viewModel.chatRepository.apply {
            setMessageLimitCounter(0)
            // The reset time is the current moment in epoch milliseconds.
            setMessageLimitCounterUpdated(Calendar.getInstance().timeInMillis)
        }
        viewModel.dailyLimitReached = false
        // The UI state copies the field just cleared, so both read false.
        viewModel.uiState.update { state ->
            state.copy(
                rewardedAdsNeedLoad = viewModel.dailyLimitReached,
            )
        }
    }
}
