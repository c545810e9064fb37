/*
 * Feeds every emitted view-model UI state to a StateCollector bound to the fragment, without
 * returning until collection ends.
 */
package app.ui.actions

import com.obrino.AiTasksFragment

suspend fun AiTasksFragment.observeState() {
    viewModel.uiState.collect(StateCollector(this@observeState))
}
