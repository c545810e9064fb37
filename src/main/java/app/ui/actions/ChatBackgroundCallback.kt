package app.ui.actions

import android.graphics.drawable.Drawable
import com.obrino.ChatActivity

/**
 * Clears the background of [ChatActivity.layoutBackground] and shows the given drawable
 * as the window background instead.
 */
class ChatBackgroundCallback(val activity: ChatActivity) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) {
        // The layout's own background is cleared so it cannot cover the window drawable set next.
        activity.layoutBackground.background = null
        activity.window.setBackgroundDrawable(drawable)
    }
}
