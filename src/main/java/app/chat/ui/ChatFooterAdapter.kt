/*
 * Shows a single footer row under the chat whose look follows the current ChatSendMode: hidden for
 * None, a stop control for Stop and a regenerate control for Regenerate. Modes are submitted
 * through ListAdapter and diffed by FooterDiffCallback. Each bind toggles the two containers and
 * attaches a click listener built around the holder. The holder carries the event tracker and the
 * onStop and onRegenerate callbacks handed in at construction.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.chat.coroutines.ChatSendMode
import app.ui.actions.ViewClickListener
import com.gpt.myquyou.R
import listeners.ActionClickDispatcher

class ChatFooterAdapter(
    private val eventTracker: EventTracker,
    private val onStop: () -> Unit,
    private val onRegenerate: () -> Unit,
) : ListAdapter<ChatSendMode, RecyclerView.ViewHolder>(FooterDiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns FooterViewHolder, so this cast holds for every
        // bind.
        holder as FooterViewHolder
        // Stop and Regenerate each set both containers, because a recycled holder may still show
        // the other mode's control; None only hides the whole row and leaves the containers as
        // they were.
        when (getItem(position)) {
            ChatSendMode.None -> {
                holder.itemView.isVisible = false
            }
            ChatSendMode.Stop -> {
                holder.itemView.isVisible = true
                holder.stopContainer.isVisible = true
                // A new listener is built on every bind and replaces any earlier one on the
                // container; it gets the holder as its target.
                holder.stopContainer.setOnClickListener(
                    ActionClickDispatcher(
                        target = holder,
                        actionId = 9
                    )
                )
                holder.regenerateContainer.isVisible = false
            }
            ChatSendMode.Regenerate -> {
                holder.itemView.isVisible = true
                holder.stopContainer.isVisible = false
                holder.regenerateContainer.isVisible = true
                holder.regenerateContainer.setOnClickListener(
                    ViewClickListener(
                        target = holder,
                        kind = 7,
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_footer, parent, false)
        return FooterViewHolder(view, eventTracker, onStop, onRegenerate)
    }

    object FooterDiffCallback : DiffUtil.ItemCallback<ChatSendMode>() {
        /**
         * Identity is used for both checks, so a different mode counts as a different item and
         * DiffUtil handles a mode switch as a removal plus an insertion, not as an in-place
         * change.
         */
        override fun areItemsTheSame(oldItem: ChatSendMode, newItem: ChatSendMode) = oldItem === newItem
        override fun areContentsTheSame(oldItem: ChatSendMode, newItem: ChatSendMode) = oldItem === newItem
    }

    class FooterViewHolder(
        itemView: View,
        val eventTracker: EventTracker,
        val onStop: () -> Unit,
        val onRegenerate: () -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        val stopContainer: ViewGroup = itemView.findViewById(R.id.stopTextGenerationContainer)
        val regenerateContainer: ViewGroup = itemView.findViewById(R.id.textRegenerationContainer)

        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
