package app.data.language

/**
 * A language the translator offers: its code, the English name used in the prompt, its flag and
 * its label resource.
 */
data class Language(
    val code: String,
    val name: String,
    val flagResId: Int,
    val nameResId: Int,
) {
    val languageCode: String get() = code
    val iconRes: Int get() = flagResId
    val titleRes: Int get() = nameResId
}
