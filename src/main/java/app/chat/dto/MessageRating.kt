package app.chat.dto

/**
 * A rating of one reply: 1 for thumbs up, -1 for thumbs down.
 */
data class MessageRating(
    val id: String,
    val rating: Int,
)
