/*
 * Tracks the GrammarCheck_FirstUse event with no properties when the loader on the user repository
 * returns true, and then calls UpdateGrammarFirstUse; when it returns false, nothing happens.
 */
package app.chat.coroutines

import app.user.preferences.UpdateGrammarFirstUse
import app.user.preferences.GrammarFirstUseLoader
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendEventFirstMessageCoroutine(
    private val viewModel: ChatViewModel
) {

    suspend operator fun invoke() {
        if (withContext(Dispatchers.IO) { GrammarFirstUseLoader(viewModel.userRepository).load() }) {
            viewModel.analyticsTracker.track(
                "GrammarCheck_FirstUse",
                emptyMap()
            )
            // Runs only after track has returned, on Dispatchers.IO like the load.
            withContext(Dispatchers.IO) { UpdateGrammarFirstUse(viewModel.userRepository).update() }
        }
    }
}
