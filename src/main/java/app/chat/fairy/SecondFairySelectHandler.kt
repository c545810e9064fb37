package app.chat.fairy

import app.fairy.model.FairyDurationOption
import com.obrino.screen.writer.chat.SecondChatFairyFragment

class SecondFairySelectHandler(
    private val fragment: SecondChatFairyFragment
) : Function2<FairyDurationOption, Int, Unit> {
    override operator fun invoke(
        option: FairyDurationOption,
        position: Int
    ) {
        // Only the position is used. option is accepted to fit the two-argument signature.
        fragment.viewModel.updateTimeList(position)
    }
}
