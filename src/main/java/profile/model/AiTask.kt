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
    /** The catalog's form: a task's question ids and icon, free until its category is checked. */
    constructor(
        id: String,
        questionIds: List<String>,
        name: String,
        description: String,
        @DrawableRes iconResId: Int
    ) : this(id, questionIds, name, description, iconResId, false)
}
