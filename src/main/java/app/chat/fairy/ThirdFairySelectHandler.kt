/*
 * A one-argument function that passes the chosen theme position to updateThemeList.
 */
package app.chat.fairy

import com.obrino.screen.writer.chat.ThirdChatFairyFragment

class ThirdFairySelectHandler(
    private val fragment: ThirdChatFairyFragment
) : Function1<Int, Unit> {
    override operator fun invoke(position: Int) {
        fragment.viewModel.updateThemeList(position)
    }
}
