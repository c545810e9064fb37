package trial

import com.obrino.screen.chat.dialoggpt4.DialogGptViewModel
import kotlinx.coroutines.flow.update

/**
 * Looks up the first paywall tier that has a free-trial offer and puts it into the dialog's state.
 * Without one, or when the tiers cannot be loaded, trialDetails stays null and the dialog opens
 * the paywall instead.
 */
suspend fun observeTrial(viewModel: DialogGptViewModel) {
    viewModel.uiState.update { it.copy(isLoading = true) }
    val tier = runCatching { viewModel.subscriptionManager.getProductTierList("default") }
        .getOrDefault(emptyList())
        .map { it.tier }
        .firstOrNull { it.hasFreeTrial() }
    viewModel.uiState.update { it.copy(isLoading = false, trialDetails = tier?.let { found -> TrialDetails(found) }) }
}
