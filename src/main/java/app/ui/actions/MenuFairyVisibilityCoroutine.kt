/*
 * Reads IsAiWriterMenuFirstTimeCoroutine on the IO dispatcher. The fairy icon is VISIBLE when it
 * returns true and GONE otherwise. The view is set back on the caller's dispatcher.
 */
package app.ui.actions

import android.view.View
import com.obrino.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dorrefen.repository.IsAiWriterMenuFirstTimeCoroutine

suspend fun MenuActivity.menuFairyVisibilityCoroutine() {
    binding.fairyIcon.visibility = withContext(Dispatchers.IO) {
        dorrefen.repository.IsAiWriterMenuFirstTimeCoroutine(dorreFenRepository)()
    }.let { if (it) View.VISIBLE else View.GONE }
}
