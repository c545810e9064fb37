/*
 * Shows SelectableTopic items as Material chips through ListAdapter. Each chip gets the topic
 * name, an emoji icon chosen by topicId, a stroke color that marks whether it is checked, and a
 * click that passes its Topic to the callback. When a new list is submitted, ChipDiffCallback
 * matches items by topicId and rebinds only those whose contents changed.
 */
package app.lorvario

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.chat.model.Topic
import com.google.android.material.chip.Chip
import com.gpt.myquyou.R
import topics.SelectableTopic

/**
 * The same onClick reaches each holder twice, through its constructor and as the bind argument;
 * bind only uses the argument.
 */
class ChipTopicAdapter(private val onClick: (Topic) -> Unit)
    : ListAdapter<SelectableTopic, androidx.recyclerview.widget.RecyclerView.ViewHolder>(ChipDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // The inflated root has to be a Chip, because bind reaches the view only through a safe
        // cast to Chip.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_new, parent, false)
        val context = parent.context
        return ChipViewHolder(view, context, onClick)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates nothing but ChipViewHolder.
        val chipHolder = holder as ChipViewHolder
        val selectableTopic = getItem(position)
        chipHolder.bind(selectableTopic, onClick)
    }

    class ChipViewHolder(view: View,
                         val context: Context,
                         val onClick: (Topic) -> Unit)
        : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        companion object { const val viewType = 0 }

        fun bind(selectableTopic: SelectableTopic, listener: (Topic) -> Unit) {
            // If itemView is not a Chip, chip is null and every chip?. call below is skipped, so
            // the row shows no text, icon, stroke or click.
            val chip = itemView as? Chip
            val topic = selectableTopic.topic
            chip?.text = topic.topicName
            // Unknown ids fall back to the education icon, so a topicId such as "sports" looks the
            // same as "education".
            chip?.chipIcon = when (topic.topicId) {
                "career" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_career
                )

                "health" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_health
                )

                "business" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_business
                )

                "social" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_social
                )

                "travel" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_travel
                )

                "education" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_education
                )

                "lifestyle" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_lifestyle
                )

                "art" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_art
                )

                "fun" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_fun
                )

                "email" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_email
                )

                "astrology" -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_astrology
                )

                else -> ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_emoji_education
                )
            }

            // The listener is replaced on every bind, so a recycled chip reports the topic it now
            // shows.
            chip?.setOnClickListener { listener(topic) }

            // Both branches set the stroke, so a recycled chip never keeps the checked look of its
            // previous topic.
            if (selectableTopic.isChecked) {
                chip?.setChipStrokeColorResource(R.color.primary)
            } else {
                chip?.setChipStrokeColorResource(R.color.surface)
            }
        }
    }

    /**
     * Identity comes from topicId alone, so a topic whose checked state changes counts as the same
     * item. If SelectableTopic's equals sees that change, the chip is rebound in place instead of
     * being removed and inserted again.
     */
    object ChipDiffCallback : DiffUtil.ItemCallback<SelectableTopic>() {
        override fun areItemsTheSame(oldItem: SelectableTopic, newItem: SelectableTopic): Boolean {
            return oldItem.topic.topicId == newItem.topic.topicId
        }

        override fun areContentsTheSame(oldItem: SelectableTopic, newItem: SelectableTopic): Boolean {
            return oldItem == newItem
        }
    }
}
