package app.ui.common

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * Hands the text to onTextChanged once it has stayed unchanged for delayMillis.
 */
class DebouncingTextWatcher(
    private val delayMillis: Long,
    private val onTextChanged: Listener,
) : TextWatcher {

    fun interface Listener {
        fun onTextChanged(text: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        pending?.let { handler.removeCallbacks(it) }
        pending = Runnable { onTextChanged.onTextChanged(text) }.also { handler.postDelayed(it, delayMillis) }
    }
}
