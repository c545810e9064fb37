/*
 * Runs the SetAiTasksFirstTab action against the activity's user repository on Dispatchers.IO. The
 * caller suspends until the action completes.
 */
package app.ui.actions

import app.user.preferences.SetAiTasksFirstTab
import com.obrino.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MenuRefreshCoroutine(
    private val activity: MenuActivity,
) {
    suspend fun run() {
        // The repository is read from the activity before switching threads, and only the action
        // itself runs on IO.
        val repo = activity.userRepository
        withContext(
            Dispatchers.IO
        ) {
            SetAiTasksFirstTab(
                repo
            )()
        }
    }
}
