package app.chat.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import app.translation.coroutines.InputChatDelayCoroutine
import com.obrino.screen.translation.fragments.TranslationFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Keeps the view model's chatText in step with the input; the token count follows after a pause.
 */
class ChatTextWatcher(private val fragment: TranslationFragment) : TextWatcher {
    private var countJob: Job? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        val viewModel = fragment.viewModel
        viewModel._uiState.update { it.copy(chatText = text) }
        // A newer text cancels the count still waiting for the older one.
        countJob?.cancel()
        countJob = fragment.lifecycleScope.launch { InputChatDelayCoroutine(viewModel, text)() }
    }
}
