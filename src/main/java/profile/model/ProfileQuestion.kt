package profile.model

// Represents a single question of a profile template
data class ProfileQuestion(val id: String, val content: String)
