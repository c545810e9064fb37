/*
 * Dispatches clicks from several screens through one listener, with the integer kind choosing both
 * the owner's and the item's types. Depending on kind, it opens a popup of AI task entries,
 * forwards a selection to an adapter or view holder callback, or shares a chat message through the
 * system chooser.
 */
package app.ui.actions

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.safedk.android.utils.Logger
import app.chat.model.SpeechChat
import com.obrino.screen.translation.fragments.ChatAdapter
import app.settings.SettingLanguage
import app.settings.SettingLanguageAdapter
import app.chat.ui.HistoryAdapter
import app.translation.coroutines.TranslationEntitySelection
import app.ui.languageselection.LanguageSelectionAdapter
import app.ui.languageselection.LanguageSelectionItem
import app.paywall.TierSelection

/**
 * Kinds 0 to 4 each expect one owner and item pairing, and every other value falls through to the
 * language-selection case, so a wrong pairing fails at the cast.
 */
class MenuActionListener(val kind: Int, val owner: Any, val item: Any?) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                owner as ChatActivity
                item as View
                // The popup is anchored to the clicked view, which is passed in as item.
                val popupMenu = PopupMenu(owner, item)
                popupMenu.menuInflater.inflate(R.menu.menu_chat_ai_tasks, popupMenu.menu)
                // Returning false leaves every menu choice unconsumed, so picking an entry has no
                // effect here.
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    false
                }
                popupMenu.show()
            }
            1 -> {
                owner as TierListAdapter.TierViewHolder
                item as TierSelection
                owner.onSelected(item.tier)
            }
            2 -> {
                owner as SettingLanguageAdapter
                item as SettingLanguage
                owner.onItemClick(item)
            }
            3 -> {
                owner as ChatAdapter.ChatViewHolder
                item as SpeechChat
                owner.eventTracker.track("Chat_Share", mapOf("user" to "false"))
                // The intent carries only plain text, so any app that accepts ACTION_SEND with
                // text/plain can receive the message.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, item.chat.text)
                }
                // The chooser shows the share targets under the localized "share via" title.
                val chooser = Intent.createChooser(shareIntent, owner.itemView.context.getString(R.string.message_share_via))
                startActivityLogged(owner.itemView.context, chooser)
            }
            // Hands the selected history entry to the view holder's action callback.
            4 -> {
                owner as HistoryAdapter.ItemViewHolder
                item as TranslationEntitySelection
                owner.onClickAction(item)
            }
            else -> {
                owner as LanguageSelectionAdapter
                item as LanguageSelectionItem
                owner.onItemClick(item)
            }
        }
    }

    companion object {
        // Logs the call before handing the intent to the context
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

}
