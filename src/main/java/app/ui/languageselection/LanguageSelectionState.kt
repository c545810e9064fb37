/*
 * UI state of language selection: a loading flag, the rows to show, and the selected language
 * code, which defaults to empty.
 */
package app.ui.languageselection

// 言語選択の状態
data class LanguageSelectionState (
    val isLoading: Boolean = false,
    val languageList: List<LanguageSelectionItem> = listOf<LanguageSelectionItem>(),
    val selectedLanguageCode: String = "",
) {
    override fun toString(): String =
        "TranslationLanguageState(isLoading=$isLoading, languageList=$languageList, selectedLanguageCode=$selectedLanguageCode)"
}
