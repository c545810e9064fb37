/*
 * Holds the chosen category id, which starts as "all", alongside the category choices.
 */
package app.aitask

data class AiTasksState(
    val selectedCategoryId: String = "all",
    val categories: List<AiTaskCategorySelection> = emptyList(),
)
