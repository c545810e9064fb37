package app.fairy.model

/**
 * A story length: duration is the reading time in minutes, shown on the grid and put into the
 * prompt; length is the story's size in characters.
 */
data class FairyDurationOption(
    val id: Int,
    val duration: Int,
    val length: Int,
    val clicked: Boolean,
    val isPro: Boolean
) {
    companion object {
        /** Java callers' copy: bit 3 of mask keeps the old clicked, bit 4 the old isPro. */
        @JvmStatic
        fun copy(item: FairyDurationOption, clicked: Boolean, isPro: Boolean, mask: Int): FairyDurationOption =
            item.copy(
                clicked = if (mask and 8 != 0) item.clicked else clicked,
                isPro = if (mask and 16 != 0) item.isPro else isPro
            )
    }
}
