package app.text

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * Hands the text on only after delayMillis without further typing; each change restarts the wait.
 */
class DebouncingTextWatcher(
    private val delayMillis: Long,
    private val onTextChanged: Callback,
) : TextWatcher {

    fun interface Callback {
        fun onTextDebounced(text: String)
    }

    /** The same callback under the name that reads it as a text-change listener. */
    interface Listener : Callback {
        fun onTextChanged(text: String)

        override fun onTextDebounced(text: String) = onTextChanged(text)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        pending?.let { handler.removeCallbacks(it) }
        val text = s?.toString() ?: ""
        val task = Runnable { onTextChanged.onTextDebounced(text) }
        pending = task
        handler.postDelayed(task, delayMillis)
    }
}
