package app.ui.languageselection

/**
 * Orders language rows alphabetically by their shown label.
 */
class LanguageLabelComparator<T : LanguageSelectionItem> : Comparator<T> {
    override fun compare(a: T, b: T): Int = a.nameLabel.compareTo(b.nameLabel, ignoreCase = true)
}
