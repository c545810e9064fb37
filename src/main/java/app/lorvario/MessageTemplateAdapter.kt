/*
 * Shows message templates as text rows through ListAdapter. Each row displays the template's name,
 * and a tap passes that Template to the listener. When the list changes, TemplateDiffCallback
 * matches rows by templateId and rebinds a row only when the Template no longer equals its
 * previous value.
 */
package app.lorvario

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.chat.model.Template
import com.gpt.myquyou.R

class MessageTemplateAdapter(private val listener: (Template) -> Unit)
    : ListAdapter<Template, androidx.recyclerview.widget.RecyclerView.ViewHolder>(TemplateDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_template, parent, false)
        return TemplateViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only TemplateViewHolder.
        val templateHolder = holder as TemplateViewHolder
        val template = getItem(position)
        templateHolder.bind(template, listener)
    }

    class TemplateViewHolder(view: View, val onClick: (Template) -> Unit)
        : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        companion object { const val viewType = 0 }

        /**
         * The TextView is looked up once per holder and reused on every bind.
         */
        private val textView: TextView = itemView.findViewById(R.id.templateText)

        fun bind(template: Template, listener: (Template) -> Unit) {
            // The listener is reset on each bind, so a recycled row calls back with its current
            // template and not the one it showed before.
            itemView.setOnClickListener { listener(template) }
            textView.text = template.templateName
        }
    }

    object TemplateDiffCallback : DiffUtil.ItemCallback<Template>() {
        override fun areItemsTheSame(oldItem: Template, newItem: Template): Boolean {
            // Two templates with the same templateId are the same row, even if their names differ.
            return oldItem.templateId == newItem.templateId;
        }

        /**
         * Relies on Template's equals, so a changed name counts as new contents and triggers a
         * rebind.
         */
        override fun areContentsTheSame(oldItem: Template, newItem: Template): Boolean {
            return oldItem == newItem;
        }
    }
}
