/*
 * Shows chat templates as header rows in a RecyclerView: ListAdapter diffs each submitted list
 * with HeaderDiffCallback, matching rows by templateId and redrawing a row when its Template is no
 * longer equal. Each bound row shows the template name and is hidden when the id is blank.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.Template
import com.gpt.myquyou.R

class ChatHeaderAdapter :
    ListAdapter<Template, ChatHeaderAdapter.ChatHeaderViewHolder>(HeaderDiffCallback) {

    object HeaderDiffCallback : DiffUtil.ItemCallback<Template>() {
        /**
         * Identity is the id alone, so a template whose name changes under the same id is rebound
         * in place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: Template, newItem: Template): Boolean =
            oldItem.templateId == newItem.templateId

        override fun areContentsTheSame(oldItem: Template, newItem: Template): Boolean =
            oldItem == newItem
    }

    class ChatHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_header, parent, false)
        return ChatHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChatHeaderViewHolder, position: Int) {
        val item = getItem(position)
        // A blank id, whether empty or only whitespace, uses GONE so the row takes no space in the
        // list.
        holder.itemView.visibility = if (!item.templateId.isBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        (holder.itemView as? TextView)?.text = item.templateName
    }
}
