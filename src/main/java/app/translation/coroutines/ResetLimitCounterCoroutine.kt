/*
 * Zeroes the stored message limit counter, records the current time as its update time, then
 * clears the rewarded-ads limit flag in the UI state.
 */
package app.translation.coroutines

import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update
import java.util.Calendar

class ResetLimitCounterCoroutine(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        viewModel.chatRepository.setMessageLimitCounter(0)
        viewModel.chatRepository.setMessageLimitCounterUpdated(Calendar.getInstance().timeInMillis)

        viewModel.mutableUiState.update {
            it.copy(
                rewardedAdsMessageLimitExceed = false,
            )
        }
    }
}
