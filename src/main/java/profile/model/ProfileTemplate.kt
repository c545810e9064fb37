package profile.model

// Represents a collection of profile questions
data class ProfileTemplate(
    val questions: List<ProfileQuestion>
)
