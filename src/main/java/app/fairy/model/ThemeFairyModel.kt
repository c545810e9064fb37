package app.fairy.model

import androidx.annotation.DrawableRes

/**
 * Only themeResource is lint-checked as a drawable id; themeBgResource is a plain String.
 */
data class ThemeFairyModel(
    val id: Int,
    val text: String,
    @DrawableRes
    val themeResource: Int,
    val themeBgResource: String,
    val clicked: Boolean,
    val isPro : Boolean
) {
    companion object {
        /** Java callers' copy: bit 4 of mask keeps the old clicked, bit 5 the old isPro. */
        @JvmStatic
        fun copy(item: ThemeFairyModel, clicked: Boolean, isPro: Boolean, mask: Int): ThemeFairyModel =
            item.copy(
                clicked = if (mask and 16 != 0) item.clicked else clicked,
                isPro = if (mask and 32 != 0) item.isPro else isPro
            )
    }
}
