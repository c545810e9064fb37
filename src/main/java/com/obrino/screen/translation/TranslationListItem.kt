package com.obrino.screen.translation

import app.translation.coroutines.TranslationEntitySelection

/**
 * A row of the translation history: a date header or one translation.
 */
sealed class TranslationListItem {
    data class Header(val title: String) : TranslationListItem()

    data class Entry(val selection: TranslationEntitySelection) : TranslationListItem()
}
