/*
 * Shows or hides the menu's status icon according to the boolean that AiTasksTabLoader loads from
 * the user repository. The load runs on Dispatchers.IO, and withContext returns to the caller's
 * dispatcher before the view is changed.
 */
package app.ui.actions

import android.view.View
import app.user.preferences.AiTasksTabLoader
import com.obrino.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MenuVisibilityCoroutine(
    private val activity: MenuActivity,
) {
    suspend fun run() {
        val binding = activity.binding
        val repo = activity.userRepository
        binding.statusIcon.visibility = if (withContext(
                Dispatchers.IO
            ) {
                AiTasksTabLoader(
                    repo
                ).load()
            }) View.VISIBLE else View.GONE
    }
}
