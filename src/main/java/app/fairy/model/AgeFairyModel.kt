/*
 * Immutable value record holding an age range label, id, click state and pro flag.
 */
package app.fairy.model

data class AgeFairyModel(
    val ageRange: String,
    val id: Int,
    val clicked: Boolean,
    val isPro : Boolean
)
