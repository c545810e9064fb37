/*
 * A duration row's listener that forwards that row's option and position, both fixed at creation,
 * to the adapter's onItemClick.
 */
package app.chat.fairy

import android.view.View
import app.fairy.model.FairyDurationOption
import com.obrino.screen.writer.chat.SecondChatFairyFragment

class SecondFairyClickListener(
    private val owner: SecondChatFairyFragment.TimeAdapter,
    private val option: FairyDurationOption,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onItemClick(option, position)
    }
}
