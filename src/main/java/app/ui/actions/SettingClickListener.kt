/*
 * On click, kind 0 sends the settings screen to the menu. Any other kind logs a trial-open event
 * and starts tryFreeSubscription in the view model's scope.
 */
package app.ui.actions

import android.view.View
import androidx.lifecycle.viewModelScope
import app.settings.tryFreeSubscription
import com.obrino.SettingActivity
import kotlinx.coroutines.launch

class SettingClickListener(private val activity: SettingActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.goToMenu()
            else -> activity.run {
                eventTracker.logEvent("DirectTrialOpen", mapOf("source" to "try-free-banner-settings"))
                viewModel.viewModelScope.launch { tryFreeSubscription(viewModel, activity) }
            }
        }
    }
}
