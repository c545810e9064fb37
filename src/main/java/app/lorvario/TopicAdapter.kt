/*
 * Lists topics as rows with an icon, a name and an image loaded from a URL, and passes a tapped
 * Topic to onClick. On each bind the holder first clears the pictures and any unfinished Glide
 * load left from the row's previous topic. It then sets the icon resource and hands homeIconUrl to
 * ImageLoader. Rows are matched by topicId and rebound when the Topic no longer equals its
 * previous value.
 */
package app.lorvario

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.chat.model.Topic
import app.image.ImageLoader
import com.bumptech.glide.Glide
import com.gpt.myquyou.R

class TopicAdapter(private val imageLoader: ImageLoader, private val onClick: (Topic) -> Unit)
    : ListAdapter<Topic, androidx.recyclerview.widget.RecyclerView.ViewHolder>(TopicDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic, parent, false)
        // Each holder gets the shared ImageLoader and the click callback.
        return TopicViewHolder(imageLoader, view, onClick)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only TopicViewHolder.
        val topicHolder = holder as TopicViewHolder
        val topic = getItem(position)
        topicHolder.bind(topic, onClick)
    }

    /**
     * AdapterClickListener also calls onClick directly for type 0 clicks.
     */
    class TopicViewHolder(val imageLoader: ImageLoader, view: View, val onClick: (Topic) -> Unit)
        : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        private val iconView: ImageView = itemView.findViewById(R.id.topicIcon)

        private val nameLabel: TextView = itemView.findViewById(R.id.topicNameLabel)

        private val imageView: ImageView = itemView.findViewById(R.id.topicImage)

        fun bind(topic: Topic, listener: (Topic) -> Unit) {
            itemView.setOnClickListener { listener(topic) }
            // A recycled row drops the pictures of its previous topic and any load still under way.
            iconView.setImageDrawable(null)
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(null)
            // A topic without iconResource keeps the icon empty that was cleared just above.
            topic.iconResource?.let {
                iconView.setImageResource(it)
            }
            nameLabel.text = topic.topicName

            // Without homeIconUrl the image stays cleared, so no picture from an earlier topic
            // shows through.
            topic.homeIconUrl?.let { url ->
                imageLoader.loadIntoView(imageView, url, itemView.context, true, true)
            }
        }
    }

    object TopicDiffCallback : DiffUtil.ItemCallback<Topic>() {
        /**
         * A topic keeps its row while its topicId is unchanged, even if other fields change.
         */
        override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean {
            return oldItem.topicId == newItem.topicId;
        }

        override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean {
            return oldItem == newItem;
        }
    }
}
