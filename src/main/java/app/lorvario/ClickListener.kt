package app.lorvario

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.friends.LorvaRio
import app.topic.SelectableTopic

class ClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val item: Any,
    private val viewType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // viewType 0 expects an LorvaRioViewHolder with an LorvaRio item. Any other value expects
        // a ChipViewHolder with a SelectableTopic. A mismatched pair throws ClassCastException.
        when (viewType) {
            0 -> { // LorvaRioAdapter
                val aiHolder = holder as LorvaRioAdapter.LorvaRioViewHolder
                val lorvaRio = item as LorvaRio
                aiHolder.onClick.invoke(lorvaRio)
            }
            else -> { // ChipTopicAdapter
                val chipHolder = holder as ChipTopicAdapter.ChipViewHolder
                val topic = item as SelectableTopic
                // The chip callback receives the wrapped topic, not the SelectableTopic.
                chipHolder.onClick.invoke(topic.topic)
            }
        }
    }

}
