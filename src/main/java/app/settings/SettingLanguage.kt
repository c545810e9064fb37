/*
 * Holds one language row: its code, flag drawable, name and selection state.
 */
package app.settings

import androidx.annotation.DrawableRes

data class SettingLanguage(
    val code: String,
    @DrawableRes val flagResource: Int,
    val name: String,
    val isSelected: Boolean,
)
