/*
 * Shows AI task categories as rows, each with a background that marks selection and a premium
 * badge that appears only for paid categories. Each row's views are found and bound by hand into a
 * holder that keeps the category click callback. Binding sets the background, badge and label,
 * then installs a ChatRowActionClickListener of kind 0, which casts the holder back and calls that
 * callback with the row's item. DiffUtil matches rows by category and rebinds them when the
 * selection items are not equal.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.aitask.AiTaskCategorySelection
import app.binding.ItemAiTasksCategoryBinding
import app.binding.PremiumCardBinding
import com.gpt.myquyou.R

class AiTaskCategoryAdapter(
    private val onCategoryClick: (AiTaskCategorySelection) -> Unit,
) : ListAdapter<AiTaskCategorySelection, RecyclerView.ViewHolder>(AiTaskCategoryDiffCallback) {

    class AiTaskCategoryViewHolder(
        val binding: ItemAiTasksCategoryBinding,
        val onClick: (AiTaskCategorySelection) -> Unit
    ) : RecyclerView.ViewHolder(binding.rootView)

    /**
     * Rows count as the same item when their category matches, so a change in isSelected alone
     * rebinds the row in place instead of removing and reinserting it. Contents are compared with
     * equals on the whole selection item.
     */
    object AiTaskCategoryDiffCallback : DiffUtil.ItemCallback<AiTaskCategorySelection>() {
        override fun areItemsTheSame(oldItem: AiTaskCategorySelection, newItem: AiTaskCategorySelection): Boolean {
            return oldItem.category == newItem.category
        }

        override fun areContentsTheSame(oldItem: AiTaskCategorySelection, newItem: AiTaskCategorySelection): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ai_tasks_category, parent, false)

        // Binds the child views by hand; the id of the first missing one is reported
        var missingId = R.id.categoryContainer
        val container = ViewBindings.findChildViewById<LinearLayout>(view, R.id.categoryContainer)
        if (container != null) {
            missingId = R.id.name
            val labelText = ViewBindings.findChildViewById<TextView>(view, R.id.name)
            if (labelText != null) {
                missingId = R.id.premiumBadge
                val premiumBadge = ViewBindings.findChildViewById<View>(view, R.id.premiumBadge)
                if (premiumBadge != null) {
                    val badgeBinding = PremiumCardBinding.bind(premiumBadge)
                    // The inflated root is cast to ConstraintLayout for the binding, so a layout
                    // with a different root type throws ClassCastException here rather than the
                    // NullPointerException below.
                    val binding = ItemAiTasksCategoryBinding(
                        view as ConstraintLayout,
                        container,
                        labelText,
                        badgeBinding
                    )
                    return AiTaskCategoryViewHolder(binding, onCategoryClick)
                }
            }
        }
        // This is reached only when a lookup returned null, and missingId then names that view,
        // e.g. premiumBadge when the container and label exist but the badge does not.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // onCreateViewHolder returns no other holder type, so this cast holds for every position.
        val binding = (holder as AiTaskCategoryViewHolder).binding

        // Visibility is set both ways because recycled holders may still show the badge from a
        // paid row.
        binding.includedHeader.rootView.isVisible = item.category.isPaid

        // One of two drawables is chosen on each bind, so a recycled row never keeps the previous
        // row's selection look.
        val background = if (item.isSelected) {
            AppCompatResources.getDrawable(
                holder.itemView.context,
                R.drawable.ai_tasks_category_background_selected
            )
        } else {
            AppCompatResources.getDrawable(
                holder.itemView.context,
                R.drawable.ai_tasks_category_background
            )
        }

        binding.container.background = background
        // Kind 0 makes the listener pass this item to the holder's onClick, which is the adapter's
        // onCategoryClick.
        binding.container.setOnClickListener(ChatRowActionClickListener(holder, item, 0))

        binding.labelText.text = item.category.name
    }
}
