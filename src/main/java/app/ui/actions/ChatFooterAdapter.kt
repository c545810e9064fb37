/*
 * Renders the chat footer as a one-row-per-mode RecyclerView list of ChatSendMode values. Each row
 * shows a stop control, a regenerate control, or nothing. Callers submit modes through
 * ListAdapter, and FooterDiffCallback compares them by identity. Binding switches the two
 * containers and connects their clicks to the onStop and onRegenerate callbacks passed in at
 * construction.
 */
package app.ui.actions

import analytics.EventTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.coroutines.ChatSendMode
import com.gpt.myquyou.R

class ChatFooterAdapter(
    private val eventTracker: EventTracker,
    private val onStop: () -> Unit,
    private val onRegenerate: () -> Unit
) : ListAdapter<ChatSendMode, RecyclerView.ViewHolder>(FooterDiffCallback) {

    class FooterViewHolder(
        view: View,
        val eventTracker: EventTracker,
        val onStop: () -> Unit,
        val onRegenerate: () -> Unit
    ) : RecyclerView.ViewHolder(view) {
        companion object {
            const val TYPE_FOOTER = 0
        }

        /**
         * requireViewById throws if the inflated layout lacks this id, so a layout mismatch fails
         * when the holder is created rather than later during binding.
         */
        val stopContainer: ViewGroup = itemView.requireViewById(R.id.stopTextGenerationContainer)
        val regenerateContainer: ViewGroup = itemView.requireViewById(R.id.textRegenerationContainer)
    }

    object FooterDiffCallback : DiffUtil.ItemCallback<ChatSendMode>() {
        /**
         * Reference identity is the only test: a changed mode is a different item, so DiffUtil
         * reports a mode switch as a remove plus an insert rather than a rebind.
         */
        override fun areItemsTheSame(oldItem: ChatSendMode, newItem: ChatSendMode) = oldItem === newItem
        override fun areContentsTheSame(oldItem: ChatSendMode, newItem: ChatSendMode) = oldItem === newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_footer, parent, false)
        return FooterViewHolder(view, eventTracker, onStop, onRegenerate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a FooterViewHolder.
        val viewHolder = holder as FooterViewHolder

        when (getItem(position)) {
            ChatSendMode.Stop -> {
                // Visibility is set again here because a recycled holder may last have been bound
                // to None, which hid the whole row.
                viewHolder.itemView.visibility = View.VISIBLE

                with(viewHolder) {
                    stopContainer.visibility = View.VISIBLE
                    stopContainer.setOnClickListener { onStop() }
                    regenerateContainer.visibility = View.GONE
                }
            }

            ChatSendMode.Regenerate -> {
                viewHolder.itemView.visibility = View.VISIBLE
                with(viewHolder) {
                    stopContainer.visibility = View.GONE
                    regenerateContainer.visibility = View.VISIBLE
                    regenerateContainer.setOnClickListener { onRegenerate() }
                }
            }

            ChatSendMode.None -> {
                // Only the row is hidden and the inner containers keep their old state, which the
                // Stop and Regenerate branches overwrite on their next bind.
                viewHolder.itemView.visibility = View.GONE
            }
        }
    }
}
