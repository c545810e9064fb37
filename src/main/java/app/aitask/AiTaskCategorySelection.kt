/*
 * Pairs a task category with whether it is currently selected.
 */
package app.aitask

import profile.model.AiTaskCategory

data class AiTaskCategorySelection(
    val category: AiTaskCategory,
    val isSelected: Boolean
)
