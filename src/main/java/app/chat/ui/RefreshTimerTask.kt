/*
 * Runs when the scheduled config-refresh timer fires: on the fragment's lifecycle scope it clears
 * the scheduled flag, then tells the view model the timer elapsed.
 */
package app.chat.ui

import androidx.lifecycle.lifecycleScope
import com.obrino.screen.translation.fragments.TranslationFragment
import java.util.TimerTask
import kotlinx.coroutines.launch

class RefreshTimerTask(private val fragment: TranslationFragment) : TimerTask() {
    override fun run() {
        fragment.lifecycleScope.launch {
            fragment.isConfigRefreshScheduled = false
            fragment.viewModel.onTimerElapsed()
        }
    }
}
