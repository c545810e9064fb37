package app.ui.actions

import android.graphics.drawable.Drawable

/**
 * Singleton drawable callback; passing it means loaded drawables are discarded.
 */
object NoOpDrawableCallback : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) {
        // The drawable is ignored
    }
}
