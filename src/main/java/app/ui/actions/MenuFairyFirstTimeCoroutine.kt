/*
 * Calls SetAiWriterMenuFirstTimeCoroutine with the menu repository and false on the IO dispatcher,
 * suspending until it finishes.
 */
package app.ui.actions

import dorrefen.repository.SetAiWriterMenuFirstTimeCoroutine
import com.obrino.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MenuActivity.menuFairyFirstTimeCoroutine() {
    withContext(Dispatchers.IO) {
        dorrefen.repository.SetAiWriterMenuFirstTimeCoroutine(dorreFenRepository, false)()
    }
}
