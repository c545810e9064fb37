package profile.model

import androidx.annotation.DrawableRes

// Represents a single AI task
data class AiTask(
    val id: String,
    val taskContentIds: List<String>,
    val name: String,
    val description: String,
    @DrawableRes val iconRes: Int,
    val isPaid: Boolean = false
) {
    // The catalog's names: its questionIds are the task's content ids
    constructor(id: String, questionIds: List<String>, name: String, description: String, iconResId: Int) : this(id, questionIds, name, description, iconResId, false)
}
