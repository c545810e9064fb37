/*
 * Sets up the fairy-tale menu's starting state once. It copies every theme and duration option
 * with clicked cleared, keeping isPro only when the user has no purchase history. It then stores
 * those lists in uiState, with the first entry of each and Girl as the default selection.
 */
package app.chat.fairy

import app.data.FairyData
import com.obrino.screen.writer.chat.FairyChatViewModel

class FairyInitializeJob(
    private val model: FairyChatViewModel
) {
    suspend fun run() {
        val hasPurchaseHistory = model.subscriptionManager.hasPurchaseHistory()
        val menuThemes = FairyData.fairies.map {
            it.copy(
                clicked = false,
                isPro = it.isPro && !hasPurchaseHistory
            )
        }
        val menuDurations = FairyData.levels.map {
            it.copy(
                clicked = false,
                isPro = it.isPro && !hasPurchaseHistory
            )
        }
        val stateFlow = model.uiState
        while (true) {
            val previous = stateFlow.value
            val theme = menuThemes[0]
            val duration = menuDurations[0]
            val age = FairyData.ageGroups[0]
            val next = previous.copy(
                isSubscribed = hasPurchaseHistory,
                gender = "Girl",
                age = age,
                duration = duration,
                theme = theme,
                timeOptions = menuDurations,
                themeOptions = menuThemes
            )
            // compareAndSet fails if the state changed after it was read, so the loop rebuilds
            // from the newer value instead of overwriting it.
            if (stateFlow.compareAndSet(previous, next)) break
        }
    }
}
