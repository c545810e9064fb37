package listeners

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.obrino.ChatActivity

/**
 * Consolidated OnTouchListener dispatcher.
 * Contains multiple touch-handling implementations merged via `when`.
 */
class TouchDispatcher(val target: Any, val actionId: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Both branches return false, so the event is not consumed and other handlers still
        // receive it.
        return when (actionId) {
            0 -> {
                val detector = target as TapDetector
                if (event.action == MotionEvent.ACTION_UP) {
                    val sinceLastTap = System.currentTimeMillis() - detector.lastTapTime
                    // A gap of 0..300 ms after the previous tap, not a longer or negative one,
                    // makes performTap see isSingleTap as false. It is reset to true after the
                    // call.
                    if (sinceLastTap in 0..300) {
                        detector.isSingleTap = false
                    }
                    detector.performTap()
                    detector.isSingleTap = true
                    detector.lastTapTime = System.currentTimeMillis()
                }
                false
            }
            else -> {
                val activity = target as ChatActivity
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 0 hides the keyboard whatever way it was shown.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                false
            }
        }
    }
}
