/*
 * Routes a click by its integer mode. Mode 0 selects the GPT-3.5 tab on the chat activity. Mode 1
 * passes a ChatItem to a chat history view holder. Any other mode passes a
 * TranslationEntitySelection to a history item holder. A data pair that does not match the mode
 * throws ClassCastException when clicked.
 */
package app.ui.actions

import android.view.View
import app.chathistory.ChatHistoryAdapter
import app.chat.ui.HistoryAdapter
import app.translation.coroutines.TranslationEntitySelection
import com.google.android.material.button.MaterialButton
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import app.chat.history.ChatItem

/**
 * Handles clicks on the GPT-3.5 tab and on chat history and history rows
 */
class MultiClickListener(
    private val type: Int,
    private val data: Any, // ChatActivity or a view holder
    private val data2: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val activity = data as ChatActivity
                val button = data2 as MaterialButton

                activity.apply {
                    // The GPT-3 tab is tinted primary and the GPT-4 tab surface, marking GPT-3 as
                    // the selected tab.
                    btnTabGpt3.backgroundTintList = button.resources.getColorStateList(R.color.primary)
                    btnTabGpt4.backgroundTintList = button.resources.getColorStateList(R.color.surface)
                    // Unlike the GPT-4 tab in ChatButtonClickListener, the model is set here
                    // synchronously, with no coroutine.
                    chatViewModel.modelName = "gpt-3.5-turbo"
                }
            }

            1 -> {
                // This matches the non-zero branch of ChatButtonClickListener.
                val adapter = data as ChatHistoryAdapter.ChatViewHolder
                val model = data2 as ChatItem
                adapter.onClickAction(model)
            }

            else -> { // HISTORY
                val adapter = data as HistoryAdapter.ItemViewHolder
                val model = data2 as TranslationEntitySelection
                adapter.onClickAction(model)
            }
        }
    }
}
