/*
 * Feeds a RecyclerView with a mixed list of header rows and chat rows, letting ListAdapter and the
 * diff callback below decide which rows changed. Headers show only their title, while chat rows
 * show a checkbox, a title, and either a summary or truncated content, with a click listener
 * attached. When only a chat's checked state or title changes, getChangePayload returns a string
 * payload so the payload-aware bind updates that one view instead of rebinding the whole row. Both
 * bind paths read the shared showCheckboxes flag, so visible rows follow a change to it only after
 * they are rebound.
 */
package app.chathistory

import app.ui.actions.ChatButtonClickListener
import app.ui.actions.MultiClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.gpt.myquyou.R
import com.obrino.screen.menu.fragments.HistoryChatClickListener
import app.binding.ItemChatHistoryHeaderBinding
import app.binding.ItemChatHistoryBinding
import model.ChatItem
import util.StringUtils

class ChatHistoryAdapter(listener: HistoryChatClickListener) : ListAdapter<ChatListItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    /**
     * The listener is kept as a plain function and handed to every ChatViewHolder built in
     * onCreateViewHolder.
     */
    val onChatClick: (ChatItem) -> Unit = listener
    /**
     * This is read at bind time only, so setting it does not refresh rows by itself; a rebind such
     * as "show_checklist_payload" applies it.
     */
    var showCheckboxes: Boolean = false

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // onCreateViewHolder relies on these same numbers: 0 builds a header holder and any other
        // value builds a chat holder.
        return when (getItem(position)) {
            is ChatListItem.Header -> 0 // Type for header
            else -> 1 // Type for chat
        }
    }

    /**
     * Full bind, used for new rows, and for chat rows whose change came with no payload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ChatListItem.Header -> {
                (holder as HeaderViewHolder).binding.titleView.text = item.headerTitle
            }

            is ChatListItem.Chat -> {
                val chatHolder = holder as ChatViewHolder
                val chatItem = item.chat
                chatHolder.binding.run {
                    checkBox.isChecked = chatItem.isChecked
                    checkBox.visibility = if (showCheckboxes) View.VISIBLE else View.GONE
                    // A non-null, non-empty summary wins; otherwise the content is passed to
                    // TruncateString with the value 80.
                    descriptionText.text = chatItem.summary.takeIf { !it.isNullOrEmpty() } ?: StringUtils.TruncateString(80, chatItem.content)
                    titleText.text = chatItem.title
                }
                // Holders are recycled, so the listener is replaced on every bind to point at this
                // row's chat item.
                chatHolder.itemView.setOnClickListener(MultiClickListener(1, chatHolder, chatItem))
            }

            else -> {}
        }
    }

    /**
     * DiffUtil passes the strings from getChangePayload here, so a row can be updated without
     * redrawing all of its views.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        when (val item = getItem(position)) {
            is ChatListItem.Header -> {
                // Headers ignore payloads, and the base implementation forwards to the full
                // two-argument bind.
                super.onBindViewHolder(holder, position, payloads)
            }

            is ChatListItem.Chat -> {
                // An empty list means no partial update was requested, so the row gets a full
                // bind.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    // Several payloads can arrive together, and each one updates only the view it
                    // concerns.
                    payloads.forEach { payload ->
                        when (payload) {
                            "show_checklist_payload" -> {
                                (holder as ChatViewHolder).binding.checkBox.visibility = if (showCheckboxes) View.VISIBLE else View.GONE
                            }

                            "checklist_update_payload" -> {
                                val chatHolder = holder as ChatViewHolder
                                val checkBox = chatHolder.binding.checkBox
                                checkBox.isChecked = item.chat.isChecked
                                checkBox.visibility = if (showCheckboxes) View.VISIBLE else View.GONE
                                // After a checked-state change, the click listener is rebuilt as a
                                // ChatButtonClickListener around the new chat item.
                                chatHolder.itemView.setOnClickListener(ChatButtonClickListener(1, chatHolder, item.chat))
                            }

                            "message_update_payload" -> {
                                (holder as ChatViewHolder).binding.titleText.text = item.chat.title
                            }

                            else -> {}
                        }
                    }
                }
            }

            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val binding = ItemChatHistoryHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
                return HeaderViewHolder(binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_history, parent, false)
                // Id of the first child view that could not be found
                var missingId = R.id.checkbox
                val checkBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkbox)
                if (checkBox != null) {
                    missingId = R.id.tv_last_message
                    val lastMessageView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_last_message)
                    if (lastMessageView != null) {
                        missingId = R.id.tv_title
                        val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                        if (titleView != null) {
                            // The root view is cast to CardView, so the layout's root must be one.
                            val binding = ItemChatHistoryBinding(view as CardView, checkBox, titleView, lastMessageView)
                            return ChatViewHolder(binding, onChatClick)
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    inner class ChatViewHolder(val binding: ItemChatHistoryBinding, val onClickAction: (ChatItem) -> Unit) : RecyclerView.ViewHolder(binding.rootView)

    inner class HeaderViewHolder(val binding: ItemChatHistoryHeaderBinding) : RecyclerView.ViewHolder(binding.rootView)

    class ItemDiffCallback : DiffUtil.ItemCallback<ChatListItem>() {
        override fun areItemsTheSame(oldItem: ChatListItem, newItem: ChatListItem): Boolean = when {
            // Headers are matched by title, so a renamed header counts as a removal followed by an
            // insertion.
            oldItem is ChatListItem.Header && newItem is ChatListItem.Header -> oldItem.headerTitle == newItem.headerTitle
            // Chats are matched by id, so a chat whose other fields changed counts as the same row
            // with changed contents.
            oldItem is ChatListItem.Chat && newItem is ChatListItem.Chat -> oldItem.chat.id == newItem.chat.id
            else -> false
        }

        override fun areContentsTheSame(oldItem: ChatListItem, newItem: ChatListItem): Boolean = when {
            oldItem is ChatListItem.Header && newItem is ChatListItem.Header -> oldItem.headerTitle == newItem.headerTitle
            oldItem is ChatListItem.Chat && newItem is ChatListItem.Chat -> oldItem.chat == newItem.chat
            else -> false
        }

        /**
         * The checked state is compared first, so when both it and the title change, only
         * "checklist_update_payload" is sent. Any other difference returns null, which leads to a
         * full rebind.
         */
        override fun getChangePayload(oldItem: ChatListItem, newItem: ChatListItem) = when {
            oldItem is ChatListItem.Chat && newItem is ChatListItem.Chat ->
                when {
                    oldItem.chat.isChecked != newItem.chat.isChecked -> "checklist_update_payload"
                    oldItem.chat.title != newItem.chat.title -> "message_update_payload"
                    else -> null
                }

            else -> null
        }
    }
}
