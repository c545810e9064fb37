/*
 * Shows the translation history as a RecyclerView list that mixes plain date header rows with
 * translation rows, and each translation row can show a selection checkbox. ListAdapter runs
 * DiffCallback on every submitted list. When only the selection flag of an entry changes,
 * DiffCallback returns a payload, and the payload overload of onBindViewHolder then updates just
 * the checkbox and click listener instead of rebinding the whole row. Row clicks pass the bound
 * TranslationEntitySelection to the onItemClick callback given to the constructor.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemChatHistoryHeaderBinding
import app.binding.ItemTranslateHistoryBinding
import app.translation.coroutines.TranslationEntitySelection
import com.gpt.myquyou.R
import com.obrino.screen.translation.TranslationListItem
import language.LanguageNames

class HistoryAdapter(private val onItemClick: (TranslationEntitySelection) -> Unit) : ListAdapter<TranslationListItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Read only while binding, so setting it does not change rows already on screen until they are
     * rebound.
     */
    var showChecklist = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 0 comes from getItemViewType for Header items; every other type gets a
            // translation row.
            0 -> HeaderViewHolder(ItemChatHistoryHeaderBinding.inflate(LayoutInflater.from(parent.context), parent))
            else -> {
                // The row is inflated without attaching it to the parent, as RecyclerView
                // requires, and its children are then looked up by hand to build the binding.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_translate_history, parent, false)
                // Each required child is looked up in turn; the first missing one is reported
                var missingId = R.id.checkbox
                val checkbox = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkbox)
                if (checkbox != null) {
                    missingId = R.id.layout_destination_translate
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_destination_translate) != null) {
                        missingId = R.id.layout_source_translate
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_source_translate) != null) {
                            missingId = R.id.spacer
                            val spacer = ViewBindings.findChildViewById<View>(view, R.id.spacer)
                            if (spacer != null) {
                                missingId = R.id.tv_source_desc
                                val sourceDesc = ViewBindings.findChildViewById<TextView>(view, R.id.tv_source_desc)
                                if (sourceDesc != null) {
                                    missingId = R.id.tv_source_title
                                    val sourceTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_source_title)
                                    if (sourceTitle != null) {
                                        missingId = R.id.tv_target_desc
                                        val targetDesc = ViewBindings.findChildViewById<TextView>(view, R.id.tv_target_desc)
                                        if (targetDesc != null) {
                                            missingId = R.id.tv_target_title
                                            val targetTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_target_title)
                                            if (targetTitle != null) {
                                                // The row's root view must be a CardView, or this
                                                // cast throws.
                                                val binding = ItemTranslateHistoryBinding(view as CardView, checkbox, spacer, sourceDesc, sourceTitle, targetDesc, targetTitle)
                                                return ItemViewHolder(binding, onItemClick)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The exception names the first child in lookup order that was not found, for
                // example tv_source_title when the checkbox, both layouts, the spacer and
                // tv_source_desc were all present.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Headers use view type 0, history entries 1
        return when (getItem(position)) {
            is TranslationListItem.Header -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Full bind for a row. Entry rows fill every field, and header rows only set their title.
        when (val item = getItem(position)) {
            is TranslationListItem.Entry -> {
                holder as ItemViewHolder
                val entity = item.selection
                holder.binding.checkbox.isChecked = entity.isSelected
                holder.binding.checkbox.visibility = if (showChecklist) View.VISIBLE else View.GONE
                // Rows store language codes, and LanguageNames turns each code into a display
                // name.
                holder.binding.sourceTitle.text = LanguageNames.languageName(entity.translation.sourceLanguageCode)
                holder.binding.targetTitle.text = LanguageNames.languageName(entity.translation.targetLanguageCode)
                holder.binding.sourceDesc.text = entity.translation.sourceMessage
                holder.binding.targetDesc.text = entity.translation.targetMessage

                // The listener captures this bind's entity, so a click reports the selection state
                // as of the last bind.
                holder.itemView.setOnClickListener { holder.onClickAction(entity) }
            }

            is TranslationListItem.Header -> {
                holder as HeaderViewHolder
                holder.binding.titleView.text = item.title
            }
        }
    }

    /**
     * DiffUtil supplies payloads only when getChangePayload returns one. An empty list means a
     * full rebind is needed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (val item = getItem(position)) {
            is TranslationListItem.Entry -> {
                if (payloads.isNotEmpty()) {
                    for (payload in payloads) {
                        when (payload) {
                            // Only updates the checkbox visibility to match showChecklist and
                            // leaves the rest of the row as it is.
                            SHOW_CHECKLIST_PAYLOAD -> {
                                holder as ItemViewHolder
                                holder.binding.checkbox.visibility = if (showChecklist) View.VISIBLE else View.GONE
                            }

                            // Sent when only isSelected changed. The listener is replaced as well,
                            // so later clicks carry the new selection object rather than the stale
                            // one.
                            CHECKLIST_UPDATE_PAYLOAD -> {
                                holder as ItemViewHolder
                                val entity = item.selection
                                holder.binding.checkbox.isChecked = entity.isSelected
                                holder.binding.checkbox.visibility = if (showChecklist) View.VISIBLE else View.GONE

                                holder.itemView.setOnClickListener { holder.onClickAction(entity) }
                            }
                        }
                    }
                } else {
                    // With no payloads, the base adapter falls back to the two-argument
                    // onBindViewHolder above.
                    super.onBindViewHolder(holder, position, payloads)
                }
            }

            is TranslationListItem.Header -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Holds the row binding and the click callback so that both bind paths can reach them.
     */
    inner class ItemViewHolder(
        val binding: ItemTranslateHistoryBinding,
        val onClickAction: (TranslationEntitySelection) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)

    inner class HeaderViewHolder(val binding: ItemChatHistoryHeaderBinding) : RecyclerView.ViewHolder(binding.rootView)

    /**
     * Header rows match each other by title, and entry rows match by translation id. A header
     * compared with an entry never matches, so DiffUtil treats it as a removal plus an insertion.
     */
    class DiffCallback : DiffUtil.ItemCallback<TranslationListItem>() {
        override fun areItemsTheSame(oldItem: TranslationListItem, newItem: TranslationListItem): Boolean {
            return when {
                oldItem is TranslationListItem.Header && newItem is TranslationListItem.Header -> oldItem.title == newItem.title
                oldItem is TranslationListItem.Entry && newItem is TranslationListItem.Entry -> oldItem.selection.translation.id == newItem.selection.translation.id
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: TranslationListItem, newItem: TranslationListItem): Boolean {
            return when {
                oldItem is TranslationListItem.Header && newItem is TranslationListItem.Header -> oldItem.title == newItem.title
                // Compares the whole selection with equals, so any change to the translation or to
                // the selection flag marks the row as changed.
                oldItem is TranslationListItem.Entry && newItem is TranslationListItem.Entry -> oldItem.selection == newItem.selection
                else -> false
            }
        }

        override fun getChangePayload(oldItem: TranslationListItem, newItem: TranslationListItem): Any? {
            return when {
                // For example, when an entry with the same id goes from isSelected false to true,
                // only the checkbox payload is sent. Every other change returns null, which leads
                // to a full rebind.
                oldItem is TranslationListItem.Entry && newItem is TranslationListItem.Entry && oldItem.selection.isSelected != newItem.selection.isSelected -> CHECKLIST_UPDATE_PAYLOAD
                else -> null
            }
        }
    }

    companion object {
        /**
         * Payload keys are compared by value in the payload-bind when expression.
         */
        private const val CHECKLIST_UPDATE_PAYLOAD = "checklist_update_payload"
        private const val SHOW_CHECKLIST_PAYLOAD = "show_checklist_payload"
    }
}
