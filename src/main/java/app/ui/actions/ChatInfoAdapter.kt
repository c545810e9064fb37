/*
 * Shows chat status strings as list rows styled either as an error or as an info notice. Each
 * string is one item, and items are diffed by value. Binding hides blank strings and picks the
 * styling by comparing the text with the no-connection label resource. An exact match gets a red
 * error background with the icon hidden. Any other text gets a gold info background with the icon
 * shown.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.gpt.myquyou.R

class ChatInfoAdapter() : ListAdapter<String, RecyclerView.ViewHolder>(InfoDiffCallback) {

    class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageText: TextView = itemView.requireViewById(R.id.messageText)
        val background: LinearLayout = itemView.requireViewById(R.id.bgItem)
        val icon: ImageView = itemView.requireViewById(R.id.ivIcon)
    }

    object InfoDiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Equal strings count as the same item, so repeated identical messages in one list cannot
         * be told apart by DiffUtil.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_info, parent, false)
        return InfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as InfoViewHolder
        val infoText = getItem(position)
        val context = viewHolder.itemView.context

        // Blank or whitespace-only text collapses the row to GONE, but it is still bound and
        // styled below.
        viewHolder.itemView.visibility = if (infoText?.isNotBlank() == true) View.VISIBLE else View.GONE
        viewHolder.messageText.text = infoText

        // This is an exact comparison with the string resolved from the current context, so any
        // other wording falls through to the info style.
        if (infoText == context.getString(R.string.label_response_no_connection)) {
            val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.error_background)
            val textColor = ContextCompat.getColor(context, R.color.red)
            with(viewHolder) {
                background.background = backgroundDrawable
                icon.visibility = View.GONE
                messageText.setTextColor(textColor)
            }
        } else {
            // Both branches set the background, the icon visibility and the text colour, so a
            // recycled row never keeps the other style.
            val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.info_background)
            val textColor = ContextCompat.getColor(context, R.color.yellowGold)
            with(viewHolder) {
                background.background = backgroundDrawable
                icon.visibility = View.VISIBLE
                messageText.setTextColor(textColor)
            }
        }
    }
}
