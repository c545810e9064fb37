/*
 * Shows AiTask rows in a RecyclerView through a ListAdapter, which diffs each submitted list with
 * TaskDiffCallback. onCreateViewHolder inflates the row layout, looks up its four required child
 * views by hand and wraps them in an ItemAiTaskBinding. onBindViewHolder fills that binding from
 * the task at the position and sends clicks to the onItemClick callback, which the view holder
 * carries.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemAiTaskBinding
import app.binding.PremiumCardBinding
import com.gpt.myquyou.R
import profile.model.AiTask

class AiTaskAdapter(val onItemClick: (AiTask) -> Unit) :
    ListAdapter<AiTask, AiTaskAdapter.TaskViewHolder>(TaskDiffCallback) {

    /**
     * Each lookup is nested inside the success of the one before, so the first missing view ends
     * the chain and the throw below reports it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ai_task, parent, false)
        // Tracks which child view is being looked up, for the error message below
        var missingId = R.id.premiumBadge
        val premiumView = ViewBindings.findChildViewById<View>(view, R.id.premiumBadge)
        if (premiumView != null) {
            val premiumBinding = PremiumCardBinding.bind(premiumView)
            // missingId is set just before each lookup, so after a failure it holds the ID that
            // was not found.
            missingId = R.id.taskDescription
            val descriptionView = ViewBindings.findChildViewById<TextView>(view, R.id.taskDescription)
            if (descriptionView != null) {
                missingId = R.id.taskIcon
                val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.taskIcon)
                if (iconView != null) {
                    missingId = R.id.taskName
                    val nameView = ViewBindings.findChildViewById<TextView>(view, R.id.taskName)
                    if (nameView != null) {
                        val binding = ItemAiTaskBinding(
                            view as ConstraintLayout,
                            premiumBinding,
                            descriptionView,
                            iconView,
                            nameView
                        )
                        return TaskViewHolder(binding, onItemClick)
                    }
                }
            }
        }
        // For example, if the icon is absent, missingId is still R.id.taskIcon and its full
        // resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val task = getItem(position)
        with(holder.binding) {
            // The listener is set again on every bind because a recycled holder must capture the
            // task now at this position, not the one from an earlier bind.
            root.setOnClickListener { holder.onClick(task) }
            // GONE rather than INVISIBLE, so free tasks leave no empty space where the badge would
            // be.
            includedItem.root.visibility = if (task.isPaid) View.VISIBLE else View.GONE
            nameText.text = task.name
            iconImage.setImageResource(task.iconRes)
            valueText.text = task.description
        }
    }

    class TaskViewHolder(
        val binding: ItemAiTaskBinding,
        val onClick: (AiTask) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root)

    object TaskDiffCallback : DiffUtil.ItemCallback<AiTask>() {
        /**
         * Identity is the id alone: a task whose name changes keeps its id and is updated in
         * place, not removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: AiTask, newItem: AiTask): Boolean =
            oldItem.id == newItem.id

        /**
         * Uses AiTask equality, so any differing field counts as changed and the row is rebound.
         */
        override fun areContentsTheSame(oldItem: AiTask, newItem: AiTask): Boolean =
            oldItem == newItem
    }
}
