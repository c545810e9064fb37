package state

import app.fairy.model.AgeFairyModel
import app.fairy.model.FairyDurationOption
import app.fairy.model.ThemeFairyModel

/**
 * The fairy-tale wizard's choices: gender, age, length and theme, with the length and theme lists
 * the grids show.
 */
data class FairyChatUiState(
    @JvmField val isSubscribed: Boolean = false,
    @JvmField val gender: String? = null,
    @JvmField val age: AgeFairyModel? = null,
    @JvmField val duration: FairyDurationOption? = null,
    @JvmField val theme: ThemeFairyModel? = null,
    @JvmField val timeOptions: List<FairyDurationOption> = emptyList(),
    @JvmField val themeOptions: List<ThemeFairyModel> = emptyList()
) {
    companion object {
        /**
         * Java callers' copy: bit n + 1 of mask keeps the old value of the n-th argument
         * (gender, age, duration, theme, timeOptions, themeOptions); isSubscribed always stays.
         */
        @JvmStatic
        fun copy(
            state: FairyChatUiState,
            gender: String?,
            age: AgeFairyModel?,
            duration: FairyDurationOption?,
            theme: ThemeFairyModel?,
            timeOptions: List<FairyDurationOption>?,
            themeOptions: List<ThemeFairyModel>?,
            mask: Int
        ): FairyChatUiState = state.copy(
            gender = if (mask and 2 != 0) state.gender else gender,
            age = if (mask and 4 != 0) state.age else age,
            duration = if (mask and 8 != 0) state.duration else duration,
            theme = if (mask and 16 != 0) state.theme else theme,
            timeOptions = if (mask and 32 != 0) state.timeOptions else timeOptions ?: emptyList(),
            themeOptions = if (mask and 64 != 0) state.themeOptions else themeOptions ?: emptyList()
        )
    }
}
