package languageselection

import app.ui.languageselection.LanguageSelectionItem

/**
 * Orders language rows alphabetically by their shown label.
 */
class SelectionList<T : LanguageSelectionItem> : Comparator<T> {
    override fun compare(a: T, b: T): Int = a.nameLabel.compareTo(b.nameLabel, ignoreCase = true)
}
