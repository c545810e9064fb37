/*
 * Holds one paywall benefit whose title and caption text are resolved from a Context only when
 * called.
 */
package app.paywall

import android.content.Context
import androidx.annotation.DrawableRes

data class Benefit(
    val benefitId: String,
    @DrawableRes val iconRes: Int,
    val title: Context.() -> String,
    val caption: Context.() -> String
)
