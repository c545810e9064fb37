package profile.model

// Represents a category containing a list of AI tasks
data class AiTaskCategory(
    val id: String,
    val name: String,
    val isPaid: Boolean,
    val tasks: List<AiTask>
) {
    // The catalog names the paid flag isPinned and passes it last
    constructor(id: String, name: String, tasks: List<AiTask>, isPinned: Boolean) : this(id, name, isPinned, tasks)
}
