package app.fairy.model

import androidx.annotation.DrawableRes

/**
 * Only themeResource is lint-checked as a drawable id; themeBgResource is a plain String.
 */
data class ThemeFairy(
    val id: Int,
    val text: String,
    @DrawableRes
    val themeResource: Int,
    val themeBgResource: String,
    val clicked: Boolean,
    val isPro : Boolean
)
