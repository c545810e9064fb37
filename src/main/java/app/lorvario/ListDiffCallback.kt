/*
 * Compares items that are themselves lists. Both identity and contents use List equality, element
 * by element, so any change makes DiffUtil treat the item as new.
 */
package app.lorvario

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback : DiffUtil.ItemCallback<List<*>>() {
    override fun areItemsTheSame(oldItem: List<*>, newItem: List<*>): Boolean {
        // 检查两个项目是否表示相同的对象
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: List<*>, newItem: List<*>): Boolean {
        // 检查项目的内容是否相同
        return oldItem == newItem
    }
}
