/*
 * A theme row's listener that hands its fixed position, and no option object, to the adapter's
 * onItemClick.
 */
package app.chat.fairy

import android.view.View
import com.obrino.screen.writer.chat.ThirdChatFairyFragment

class ThirdFairyClickListener(
    private val owner: ThirdChatFairyFragment.ThemeFairyAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onItemClick(position)
    }
}
