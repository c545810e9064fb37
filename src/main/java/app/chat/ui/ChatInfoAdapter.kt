/*
 * Displays plain info strings as chat banners. Blank strings are hidden, and each other string is
 * styled by comparing it to the localized no-connection label. An exact match gets the error
 * background, red text and no icon; anything else gets the info background, gold text and a
 * visible icon. Strings are diffed by value, and the holder caches the three views that binding
 * restyles.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.gpt.myquyou.R

class ChatInfoAdapter : ListAdapter<String, RecyclerView.ViewHolder>(InfoDiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as InfoViewHolder
        val message = getItem(position)
        val context = holder.itemView.context
        // Whitespace-only strings count as blank too; their row still holds a position and is
        // still filled below, it is just gone from layout.
        holder.itemView.isGone = message.isBlank()
        holder.messageText.text = message
        // The match is on the whole string resolved in the current locale, so a message with extra
        // words or spaces falls into the info style. Both branches set background, icon and color,
        // so a recycled holder never keeps the other style.
        if (message == context.getString(R.string.label_response_no_connection)) {
            val background = ContextCompat.getDrawable(context, R.drawable.error_background)
            val textColor = ContextCompat.getColor(context, R.color.red)
            holder.background.background = background
            holder.icon.isVisible = false
            holder.messageText.setTextColor(textColor)
        } else {
            val background = ContextCompat.getDrawable(context, R.drawable.info_background)
            val textColor = ContextCompat.getColor(context, R.color.yellowGold)
            holder.background.background = background
            holder.icon.isVisible = true
            holder.messageText.setTextColor(textColor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_info, parent, false)
        return InfoViewHolder(view)
    }

    object InfoDiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Value equality for both checks means duplicate strings look identical to DiffUtil, and
         * an edited string is a new item rather than a content change.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }

    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageText: TextView = itemView.findViewById(R.id.messageText)
        val background: LinearLayout = itemView.findViewById(R.id.bgItem)
        val icon: ImageView = itemView.findViewById(R.id.ivIcon)
    }
}
