/*
 * One row of the selection list: a Language, whether it is selected, and a name label.
 */
package app.ui.languageselection

import app.data.language.Language

// 言語選択の状態
data class LanguageSelectionItem(
    val language: Language,
    val isSelected: Boolean,
    val nameLabel: String,
) {
    override fun toString(): String =
        "TranslationLanguageSelection(language=$language, isSelected=$isSelected, nameLabel=$nameLabel)"
}
