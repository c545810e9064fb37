/*
 * Routes a click by its integer mode. Mode 0 expects the chat activity and a button, and selects
 * the GPT-4 tab. Any other mode expects a chat history view holder and a chat item, and passes the
 * item to the holder's click action. A data pair that does not match the mode throws
 * ClassCastException when clicked.
 */
package app.ui.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.chathistory.ChatHistoryAdapter
import com.google.android.material.button.MaterialButton
import com.obrino.ChatActivity
import kotlinx.coroutines.launch
import app.chat.history.ChatItem

/**
 * Handles clicks on the GPT-4 tab and on chat history rows
 */
class ChatButtonClickListener(
    private val type: Int,
    private val data: Any, // ChatActivity or a view holder
    private val data2: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val activity = data as ChatActivity
                val button = data2 as MaterialButton

                // The selection runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed first.
                activity.lifecycleScope.launch {
                    com.obrino.selectGpt4Tab(activity, button)
                }
            }

            else -> { // CHAT_HISTORY_REPLY
                val adapter = data as ChatHistoryAdapter.ChatViewHolder
                val model = data2 as ChatItem
                adapter.onClickAction(model)
            }
        }
    }
}
