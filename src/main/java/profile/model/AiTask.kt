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
)
