/*
 * Applies each emitted HomeStatusState to an AiTasksFragment. The subscription banner is shown or
 * hidden, and tasks reload when a refresh is requested.
 */
package app.ui.actions

import android.view.View
import com.obrino.AiTasksFragment
import kotlinx.coroutines.flow.FlowCollector
import state.HomeStatusState

class ObserveStateCollector(private val fragment: AiTasksFragment) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // The cast is unchecked, so any other value type throws here.
        val state = value as HomeStatusState
        fragment.run {
            // A null binding skips only the banner update; the refresh check below still runs.
            binding?.run {
                // Banner stays hidden while loading or until a tier is selected.
                subscriptionBanner?.visibility = if (state.isLoading || state.selectedTier == null) View.GONE else View.VISIBLE
            }
            if (state.shouldRefresh) {
                viewModel.loadTasks()
            }
        }
    }
}
