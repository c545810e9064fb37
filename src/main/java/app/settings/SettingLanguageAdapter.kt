/*
 * Shows SettingLanguage items as RecyclerView rows with a flag, a name and a checkmark only on the
 * selected entry. Tapping a row hands its item to onItemClick, and submitted lists are diffed by
 * code and then by full equality.
 */
package app.settings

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
import app.binding.ItemSettingLanguageBinding
import com.gpt.myquyou.R

/**
 * Simple Adapter for language list
 */
class SettingLanguageAdapter(val onItemClick: (SettingLanguage) -> Unit) :
    ListAdapter<SettingLanguage, SettingLanguageAdapter.LanguageViewHolder>(LanguageDiffCallback) {

    /**
     * Code decides row identity; equality of all four fields decides whether a matched row needs
     * rebinding, so a selection change alone rebinds it.
     */
    object LanguageDiffCallback : DiffUtil.ItemCallback<SettingLanguage>() {
        override fun areItemsTheSame(oldItem: SettingLanguage, newItem: SettingLanguage): Boolean {
            return oldItem.code == newItem.code
        }

        override fun areContentsTheSame(oldItem: SettingLanguage, newItem: SettingLanguage): Boolean {
            return oldItem == newItem
        }
    }

    inner class LanguageViewHolder(val binding: ItemSettingLanguageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Each lookup stores its id in missingId before searching, so the exception names the first
     * absent child, e.g. iv_flag when iv_checklist exists but iv_flag does not.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_setting_language, parent, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.iv_checklist
        val ivChecklist: ImageView? = ViewBindings.findChildViewById(view, R.id.iv_checklist)
        if (ivChecklist != null) {
            missingId = R.id.iv_flag
            val ivFlag: ImageView? = ViewBindings.findChildViewById(view, R.id.iv_flag)
            if (ivFlag != null) {
                missingId = R.id.tv_language_name
                val tvLanguageName: TextView? = ViewBindings.findChildViewById(view, R.id.tv_language_name)
                if (tvLanguageName != null) {
                    val binding = ItemSettingLanguageBinding(view as ConstraintLayout, ivChecklist, ivFlag, tvLanguageName)
                    return LanguageViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = getItem(position)
        
        holder.binding.ivFlag.setImageResource(item.flagResource)
        holder.binding.tvLanguageName.text = item.name
        // GONE takes the checkmark out of layout on unselected rows.
        holder.binding.ivChecklist.visibility = if (item.isSelected) View.VISIBLE else View.GONE

        // The listener captures the item bound at this position and is replaced on every rebind of
        // a recycled holder.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }
}
