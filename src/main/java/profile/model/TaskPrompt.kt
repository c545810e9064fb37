package profile.model

// Represents a specific prompt for a task
class TaskPrompt(
    val id: String,
    val taskId: String,
    val prompt: String
)
