/*
 * Keeps the history screen in step with the shared history state. run collects historyLive and
 * passes every emitted ChatHistoryState to HistoryStateCollector, which rewrites the fragment's
 * views and adapter from it. Each emission sets the delete-mode controls, may show a one-time
 * deleted-chats toast, and switches between the empty view and the list. It then rebuilds a list
 * of date headers and chats for historyAdapter. The collector both reads and writes
 * fragment.isDeleteMode, and the "ai_fairy" block runs last, so its visibility choices win over
 * the earlier steps.
 */
package app.lorvario

import android.view.View
import android.widget.Toast
import app.chat.history.ChatHistoryState
import app.chathistory.ChatListItem
import com.gpt.myquyou.R
import com.obrino.screen.menu.fragments.HistoryFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.joda.time.DateTime
import org.joda.time.Days

class HistoryObserverJob(private val fragment: HistoryFragment) {

    /**
     * Suspends while historyLive is collected; every emission goes through one
     * HistoryStateCollector bound to this fragment.
     */
    suspend fun run() {
        fragment.sharedViewModel.historyLive.collect(HistoryStateCollector(fragment))
    }

    class HistoryStateCollector(private val fragment: HistoryFragment) : FlowCollector<ChatHistoryState> {

        override suspend fun emit(value: ChatHistoryState) {

            // This is stored first because the later list block branches on fragment.isDeleteMode,
            // not on value.
            fragment.isDeleteMode = value.isDeleteMode
            if (fragment.isDeleteMode){
                fragment.binding.selectDeleteIconContainer.visibility= View.VISIBLE
                // The delete button is enabled only while at least one chat is selected; with no
                // chats, any() is false and the button stays disabled.
                fragment.binding.selectDeleteIconContainer.isEnabled=value.chats.any { it.isSelected }
                fragment.binding.newChatIconContainer.visibility=View.GONE
                // Which delete control is hidden depends on the feature: deleteFairy for
                // "ai_fairy", and delete for every other value.
                if (value.feature == "ai_fairy") {
                    fragment.binding.deleteFairy.visibility = View.GONE
                } else {
                    fragment.binding.delete.visibility = View.GONE
                }
                fragment.binding.close.visibility=View.VISIBLE

            }else{
                fragment.binding.selectDeleteIconContainer.visibility= View.GONE
                fragment.binding.newChatIconContainer.visibility=View.VISIBLE
                if (value.feature == "ai_fairy") {
                    fragment.binding.deleteFairy.visibility = View.VISIBLE
                } else {
                    fragment.binding.delete.visibility = View.VISIBLE
                }
                fragment.binding.close.visibility=View.GONE
            }
            // A positive count means chats were just removed; the toast puts that count into a
            // formatted string resource.
            if (value.deletedChatsCount > 0) {
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.label_for_toast_deleted_chats, value.deletedChatsCount),
                    Toast.LENGTH_SHORT
                ).show()
                // Reset the counter so the toast is shown only once
                fragment.sharedViewModel.historyFlow.update {
                    it.copy(
                        deletedChatsCount = 0
                    )
                }
            }
            // With chats present, the delete-mode controls are set again, this time reading the
            // feature from historyLive's current value instead of the emitted one.
            if (value.chats.isNotEmpty()) {
                fragment.binding.emptyView.visibility = View.GONE
                fragment.binding.recyclerView.visibility = View.VISIBLE
                if (fragment.isDeleteMode) {
                    fragment.binding.selectDeleteIconContainer.visibility = View.VISIBLE
                    fragment.binding.selectDeleteIconContainer.isEnabled=value.chats.any { it.isSelected }
                    fragment.binding.newChatIconContainer.visibility = View.GONE
                    if (fragment.sharedViewModel.historyLive.value.feature == "ai_fairy") {
                        fragment.binding.deleteFairy.visibility = View.GONE
                    } else {
                        fragment.binding.delete.visibility = View.GONE
                    }
                    fragment.binding.close.visibility = View.VISIBLE
                    fragment.isDeleteMode=true
                    fragment.binding.tvChatHistory.visibility=View.VISIBLE
                } else {
                    fragment.binding.selectDeleteIconContainer.visibility = View.GONE
                    fragment.binding.newChatIconContainer.visibility = View.VISIBLE
                    if (fragment.sharedViewModel.historyLive.value.feature == "ai_fairy") {
                        fragment.binding.deleteFairy.visibility = View.VISIBLE
                    } else {
                        fragment.binding.delete.visibility = View.VISIBLE
                    }
                    fragment.binding.close.visibility = View.GONE
                    fragment.isDeleteMode=false
                    // INVISIBLE rather than GONE keeps the title's space in the layout.
                    fragment.binding.tvChatHistory.visibility=View.INVISIBLE
                }
            } else {
                // An empty list hides the select-delete container, the close button and the delete
                // control whatever the delete mode, leaving the new-chat button shown.
                fragment.binding.emptyView.visibility = View.VISIBLE
                fragment.binding.recyclerView.visibility = View.GONE
                fragment.binding.selectDeleteIconContainer.visibility = View.GONE
                fragment.binding.newChatIconContainer.visibility = View.VISIBLE
                if (value.feature == "ai_fairy") {
                    fragment.binding.deleteFairy.visibility = View.GONE
                } else {
                    fragment.binding.delete.visibility = View.GONE
                }
                fragment.binding.close.visibility = View.GONE
            }
            val context = fragment.context
            // A null context means the fragment is not attached; the adapter then keeps its
            // previous list.
            if (context != null) {
                val uniqueSectionHeaders = mutableListOf<String>()
                val list = mutableListOf<ChatListItem>()
                // Chats are walked in the given order, and a header is added just before the first
                // chat whose label is new; later chats with a label already used get no header,
                // wherever they fall.
                for (chat in value.chats) {
                    val chatDateTime = DateTime(chat.timestamp)
                    val current =  DateTime()
                    // Counts whole days between the chat time and now. For example, a chat from 3
                    // days ago gives 3 and lands in the previous-7-days section; a future
                    // timestamp gives a negative count and falls to the else branch.
                    val daysAgo = Days.daysBetween(chatDateTime, current).days
                    val sectionText = when {
                        daysAgo == 0 -> context.getString(R.string.chat_list_label_today)
                        daysAgo in 1..7 -> context.getString(R.string.chat_list_label_previous_7_days)
                        daysAgo in 8..30 -> context.getString(R.string.chat_list_label_previous_30_days)
                        else -> {
                            // Chats from the current year are labelled by month only
                            val currentYear = current.year()
                            val chatYear = chatDateTime.year()
                            // For example, a chat 45 days back in the current year prints the
                            // month name alone, while a chat from a previous year prints month and
                            // year.
                            val formatter = if (currentYear == chatYear) {
                                SimpleDateFormat("MMMM", Locale.getDefault())
                            } else {
                                SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                            }
                            // If formatting throws, the label becomes an empty string, so all such
                            // chats share one header.
                            runCatching {
                                formatter.format(Date(chatDateTime.millis))
                            }.getOrDefault("")
                        }
                    }

                    if (!uniqueSectionHeaders.contains(sectionText)) {
                        uniqueSectionHeaders.add(sectionText)
                        list.add(ChatListItem.Header(sectionText))
                    }

                    list.add(ChatListItem.Chat(chat))
                }
                val adapter = fragment.historyAdapter
                // toList() hands the adapter a separate read-only list, so later changes to the
                // mutable builder do not reach it.
                adapter.submitList(list.toList())
            }
            // This runs after everything above, so for "ai_fairy" the new-chat button and the
            // delete icon stay hidden and the empty view gets the fairy-tale text, whatever the
            // earlier branches set.
            if (value.feature == "ai_fairy") {
                fragment.binding.newChatIconContainer.visibility = View.GONE
                fragment.binding.emptyView.text=fragment.getString(R.string.label_fairy_tales_history)
                fragment.binding.tvChatHistory.visibility = View.INVISIBLE
                fragment.binding.delete.visibility = View.GONE
            }
        }

    }
}
