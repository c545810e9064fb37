/*
 * Shows languages as RecyclerView rows, each with a flag, a localized name, and a checkmark and
 * highlighted background when selected; clicking a row passes its item to onItemClick. ListAdapter
 * diffs each submitted list with ItemDiffCallback and matches rows by language code.
 */
package app.ui.languageselection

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
import app.binding.ItemLanguageSelectionBinding
import com.gpt.myquyou.R

// 言語選択アダプタ
class LanguageSelectionAdapter(
    val onItemClick: (LanguageSelectionItem) -> Unit,
) : ListAdapter<LanguageSelectionItem, RecyclerView.ViewHolder>(ItemDiffCallback) {

    inner class LanguageViewHolder(val binding: ItemLanguageSelectionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself, and parent is still
         * passed so the XML layout params take effect.
         */
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_language_selection, parent, false
        )
        // 見つからなかったビューのIDをエラーメッセージに使う
        var missingId = R.id.iv_checklist
        /**
         * Each required child is looked up in turn, and missingId moves to the next ID before that
         * lookup, so when a lookup fails it names the first view not found.
         */
        val ivChecklist = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_checklist)
        if (ivChecklist != null) {
            missingId = R.id.iv_flag
            val ivFlag = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_flag)
            if (ivFlag != null) {
                // The row's root view is the ConstraintLayout, so a wrong root type throws
                // ClassCastException here rather than the NullPointerException below.
                val layout = view as ConstraintLayout
                missingId = R.id.tv_language_name
                val tvLanguageName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_language_name)
                if (tvLanguageName != null) {
                    // The same root layout is passed twice, as the binding's root and as its
                    // container, so background changes on the container restyle the whole row.
                    return LanguageViewHolder(
                        ItemLanguageSelectionBinding(layout, ivChecklist, ivFlag, layout, tvLanguageName)
                    )
                }
            }
        }
        /**
         * This is reached only when a lookup returned null. For example, if iv_flag is absent,
         * missingId is R.id.iv_flag and the message shows that resource name.
         */
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only LanguageViewHolder or throws.
        val viewHolder = holder as LanguageViewHolder
        val item = getItem(position)
        val binding = viewHolder.binding

        // 言語一覧
        binding.ivFlag.setImageResource(item.language.flagResId)
        // The shown name comes from the language's string resource, not from item.nameLabel.
        binding.tvLanguageName.text = viewHolder.itemView.context.getString(item.language.nameResId)

        // 選択の状態
        binding.let {
            // Both branches set visibility and background because a recycled holder keeps the
            // state of the row it showed before.
            if (item.isSelected) {
                it.ivChecklist.visibility = View.VISIBLE
                it.container.setBackgroundResource(R.drawable.btn_rounded_light_gray_small_corner)
            } else {
                it.ivChecklist.visibility = View.GONE
                it.container.setBackgroundResource(R.drawable.btn_rounded_transparent_small_corner)
            }
        }

        // The listener is replaced on every bind, so a recycled row reports its current item and
        // not a stale one.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    // アイテムの比較をするクラス
    object ItemDiffCallback : DiffUtil.ItemCallback<LanguageSelectionItem>() {
        /**
         * Rows count as the same language when their codes match, so a change in selection updates
         * a row in place instead of removing and re-adding it.
         */
        override fun areItemsTheSame(oldItem: LanguageSelectionItem, newItem: LanguageSelectionItem): Boolean {
            return oldItem.language.code == newItem.language.code
        }

        /**
         * Data class equality compares language, isSelected and nameLabel, so toggling the
         * selection counts as a content change and triggers a rebind.
         */
        override fun areContentsTheSame(oldItem: LanguageSelectionItem, newItem: LanguageSelectionItem): Boolean {
            return oldItem == newItem
        }
    }
}
