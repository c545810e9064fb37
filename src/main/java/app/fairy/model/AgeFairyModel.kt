package app.fairy.model

/**
 * Data-class equality includes clicked, so toggling selection yields an unequal copy.
 */
data class AgeFairyModel(
    val id: Int,
    val ageRange: String,
    val clicked: Boolean,
    val isPro : Boolean
)
