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
                val messageLivitCountan = chatRepository.getMessageLimitCounter() + 1
                // Increment message count plus 1
                chatRepository.setMessageLimitCounter(messageLivitCountan)
                // This becomes true once today's count reaches the daily limit. For example, with
                // a limit of 10 the tenth message sets it.
                roomPrepared =
                        messageLivitCountan >= chatConfigManager.getMessageLimitPerDay()
            } else {
                // Difference day
                chatRepository.setMessageLimitCounter(1)
                roomPrepared = false
            }
        } else {
            // No stored counter timestamp
            chatRepository.setMessageLimitCounter(1)
            roomPrepared = false
        }

        // Update state for rewarded ads
        uiState.update { currentState ->
            currentState.copy(
                rewardedAdsNeedLoad = roomPrepared
            )
        }

        // Store a new counter state
        val today = Calendar.getInstance().timeInMillis
        // The timestamp is always refreshed, so the next call's same-day check compares against
        // this send.
        chatRepository.setMessageLimitCounterUpdated(today)
    }
}
