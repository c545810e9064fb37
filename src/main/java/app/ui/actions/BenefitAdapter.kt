/*
 * Shows paywall benefits as rows with an icon, a title and an optional caption. The list diffs by
 * benefitId and rebinds an item when it differs by equals. Each holder looks up its three views
 * once, when it is created, and binding only sets their content.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.paywall.Benefit
import com.gpt.myquyou.R

class BenefitAdapter :
    ListAdapter<Benefit, BenefitAdapter.BenefitViewHolder>(BenefitDiffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_benefit, parent, false)
        return BenefitViewHolder(view)
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        val item = getItem(position)

        holder.icon.setImageResource(item.iconRes)
        // Title and caption are produced from the item using the row's context, not stored as
        // ready text.
        holder.titleView.text = item.title(holder.itemView.context)

        val caption = item.caption(holder.itemView.context)
        holder.captionView.apply {
            text = caption
            // A blank caption, whether empty or only whitespace, gets GONE so it takes no space.
            // Both states are set because recycled holders may carry the other one.
            visibility = if (caption.isBlank()) View.GONE else View.VISIBLE
        }
    }

    object BenefitDiffCallback : DiffUtil.ItemCallback<Benefit>() {
        override fun areItemsTheSame(oldItem: Benefit, newItem: Benefit): Boolean {
            return oldItem.benefitId == newItem.benefitId
        }

        override fun areContentsTheSame(oldItem: Benefit, newItem: Benefit): Boolean {
            return oldItem == newItem
        }
    }


    class BenefitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById returns null for an absent id, and the !! turns that into an immediate
         * failure when the holder is built instead of at bind time.
         */
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.benefitIcon)!!
        val titleView: TextView = itemView.findViewById<TextView>(R.id.titleText)!!
        val captionView: TextView = itemView.findViewById<TextView>(R.id.captionText)!!
    }
}
