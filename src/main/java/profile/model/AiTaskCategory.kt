package profile.model

// Represents a category containing a list of AI tasks
data class AiTaskCategory(
    val id: String,
    val name: String,
    val isPaid: Boolean,
    val tasks: List<AiTask>
)
