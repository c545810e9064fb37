package app.chat.coroutines

import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.flow.update
import java.util.Calendar

suspend fun ChatViewModel.addMessageCounter() {
    with(this) {
        // Increase sent messages counter
        val getMessageLimitCounterUpdated = chatRepository.getMessageLimitCounterUpdated()
        // A stored timestamp of 0 or less means no counter was saved, so counting restarts at 1.
        if (getMessageLimitCounterUpdated > 0) {
            // There's a data
            if (isSameDay(getMessageLimitCounterUpdated)) {
                val todayMessageCount = chatRepository.getMessageLimitCounter() + 1
                // Increment message count plus 1
                chatRepository.setMessageLimitCounter(todayMessageCount)
                // This becomes true once today's count reaches the daily limit. For example, with
                // a limit of 10 the tenth message sets it.
                dailyLimitReached =
                        todayMessageCount >= chatConfigManager.getMessageLimitPerDay()
            } else {
                // Difference day
                chatRepository.setMessageLimitCounter(1)
                dailyLimitReached = false
            }
        } else {
            // No stored counter timestamp
            chatRepository.setMessageLimitCounter(1)
            dailyLimitReached = false
        }

        // Update state for rewarded ads
        uiState.update { currentState ->
            currentState.copy(
                rewardedAdsNeedLoad = dailyLimitReached
            )
        }

        // Store a new counter state
        val today = Calendar.getInstance().timeInMillis
        // The timestamp is always refreshed, so the next call's same-day check compares against
        // this send.
        chatRepository.setMessageLimitCounterUpdated(today)
    }
}
