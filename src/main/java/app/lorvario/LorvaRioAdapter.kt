/*
 * Shows LorvaRio items in a RecyclerView list and diffs them by name. onCreateViewHolder inflates
 * item_ai_friend and looks up each required child view by hand, then builds an ItemAiFriendBinding
 * or throws when one is missing. onBindViewHolder fills the name, color, description, avatar and
 * locked badge from the item at the position. Clicks go through a ClickListener with viewType 0,
 * which calls the holder's onClick, the onItemClick passed in here.
 */
package app.lorvario

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemAiFriendBinding
import app.friends.LorvaRio
import app.image.ImageLoader
import com.gpt.myquyou.R
import com.obrino.screen.menu.fragments.LorvaRioSelectListener

class LorvaRioAdapter(
    private val imageLoader: ImageLoader,
    private val onItemClick: (LorvaRio) -> Unit,
) : ListAdapter<LorvaRio, RecyclerView.ViewHolder>(ItemDiffCallback) {

    /**
     * Items with the same name count as the same row, so two items sharing a name are treated as
     * one entity that changed. Content equality uses the item's equals.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<LorvaRio>() {
        override fun areItemsTheSame(oldItem: LorvaRio, newItem: LorvaRio): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: LorvaRio, newItem: LorvaRio): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ai_friend, parent, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.hot_badge
        // Each lookup first sets missingId to the id it is about to check. When a lookup returns
        // null, the nested ifs fall through and the reported id is the one that failed. For
        // example, a missing tv_name reports the resource name of R.id.tv_name.
        val hotBadge = ViewBindings.findChildViewById<CardView>(view, R.id.hot_badge)
        if (hotBadge != null) {
            missingId = R.id.hot_badge_label
            val hotBadgeLabel = ViewBindings.findChildViewById<TextView>(view, R.id.hot_badge_label)
            if (hotBadgeLabel != null) {
                missingId = R.id.iv_avatar
                val ivAvatar = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_avatar)
                if (ivAvatar != null) {
                    missingId = R.id.iv_lock_ai
                    val ivLockAi = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.iv_lock_ai)
                    if (ivLockAi != null) {
                        missingId = R.id.ivPremium
                        // ivPremium and textView4 are only checked for presence and are not passed
                        // to the binding.
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivPremium) != null) {
                            missingId = R.id.textView4
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.textView4) != null) {
                                missingId = R.id.tv_name
                                val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                                if (tvName != null) {
                                    missingId = R.id.tv_short_description
                                    val tvShortDescription =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_short_description)
                                    if (tvShortDescription != null) {
                                        // The root cast requires the root of item_ai_friend to be
                                        // a CardView, or it throws ClassCastException.
                                        val binding = ItemAiFriendBinding(
                                            view as CardView,
                                            hotBadge,
                                            hotBadgeLabel,
                                            ivAvatar,
                                            ivLockAi,
                                            tvName,
                                            tvShortDescription,
                                        )
                                        return LorvaRioViewHolder(binding, imageLoader, onItemClick)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full name of the
        // missing id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder only ever returns LorvaRioViewHolder.
        val binding = (holder as LorvaRioViewHolder).binding
        // getItem reads from the list last submitted to the ListAdapter.
        val item = getItem(position)
        binding.tvName.text = item.name

        binding.tvName.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                item.colorRes,
            ),
        )
        binding.tvShortDescription.text =
            holder.itemView.context.getString(
                item.descriptionRes,
            )

        holder.imageLoader.loadIntoView(
            binding.ivAvatar,
            item.imageRes,
            holder.itemView.context,
            true,
            true,
        )

        // Locked items show the badge and lock overlay. Unlocked items use GONE so the views take
        // no layout space. Both branches set visibility because holders are reused.
        if (item.isLocked) {
            binding.hotBadge.visibility = View.VISIBLE
            binding.ivLockAi.visibility = View.VISIBLE
            // If building the emoji prefix throws, the label falls back to the plain hot text.
            binding.hotBadgeLabel.text = try {
                // Fire emoji in front of the label
                val fireEmojiUnicode = 128293
                String(Character.toChars(fireEmojiUnicode)) + " " +
                    holder.itemView.context.getString(R.string.label_hot)
            } catch (e: Throwable) {
                holder.itemView.context.getString(R.string.label_hot)
            }
        } else {
            binding.hotBadge.visibility = View.GONE
            binding.ivLockAi.visibility = View.GONE
        }

        // viewType 0 selects the LorvaRio branch in ClickListener. A new listener on every bind
        // captures the item now at this position.
        holder.itemView.setOnClickListener(ClickListener(holder, item, 0))
    }

    /**
     * Holds the binding, the loader and the click callback, so onBindViewHolder and ClickListener
     * can reach them through the holder.
     */
    class LorvaRioViewHolder(
        val binding: ItemAiFriendBinding,
        val imageLoader: ImageLoader,
        val onClick: (LorvaRio) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root)
}
