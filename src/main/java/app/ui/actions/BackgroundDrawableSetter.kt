/*
 * Shows a drawable as the chat screen's window background, first clearing the layout's own
 * background so it no longer covers the window.
 */
package app.ui.actions

import android.graphics.drawable.Drawable
import com.obrino.ChatActivity

class BackgroundDrawableSetter(private val activity: ChatActivity) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) {
        activity.apply {
            layoutBackground.background = null
            window.setBackgroundDrawable(drawable)
        }
    }
}
