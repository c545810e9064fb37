/*
 * Holds the history list with a selection flag on each entry; changes replace the whole state
 * through copy.
 */
package app.translation.coroutines

data class TranslationHistoryState(
    val isLoading: Boolean = false,
    val history: List<TranslationEntitySelection> = listOf(),
    val isDeleteMode: Boolean = false,
    val deletedHistoryCount: Int = 0
)
