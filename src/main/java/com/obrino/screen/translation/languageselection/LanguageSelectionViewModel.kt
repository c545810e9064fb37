/*
 * Holds the language list state for the selection screen and fills it from the translation
 * repository. loadLanguages marks the state as loading and fetches either the source or the target
 * languages on the IO dispatcher. It then marks the item whose code matches the selected one and
 * publishes a sorted list with loading cleared.
 */
package com.obrino.screen.translation.languageselection

import androidx.lifecycle.ViewModel
import events.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.ui.languageselection.LanguageSelectionItem
import app.ui.languageselection.LanguageSelectionState
import app.ui.languageselection.LoadSourceLanguageCoroutine
import app.ui.languageselection.LoadTargetLanguageCoroutine
import app.ui.languageselection.LanguageLabelComparator
import app.translation.repository.TranslationRepository

class LanguageSelectionViewModel(
    internal val translationRepository: TranslationRepository,
    eventTracker: EventTracker
) : ViewModel() {

    /**
     * Internal and mutable so helpers in the same module can update it. Observers only get the
     * read-only state.
     */
    internal val _state = MutableStateFlow(LanguageSelectionState())
    val state: StateFlow<LanguageSelectionState> = _state.asStateFlow()
    /**
     * Keeps the items from the last load in load order, not sorted.
     */
    internal var languageItems = listOf<LanguageSelectionItem>()

    val repository: TranslationRepository get() = translationRepository

    suspend fun loadLanguages(
        context: LanguageSelectionActivity,
        listType: String,
        selectedLanguage: String
    ) {
        _state.update { state ->
            state.copy(isLoading = true)
        }
        // Only the exact value "source_language" loads source languages. Any other list type,
        // including an unknown one, loads target languages.
        val languages = when (listType) {
            "source_language" -> withContext(Dispatchers.IO) { LoadSourceLanguageCoroutine(this@LanguageSelectionViewModel).run() }
            else -> {
                withContext(Dispatchers.IO) { LoadTargetLanguageCoroutine(this@LanguageSelectionViewModel).run() }
            }
        }

        // For example, with selectedLanguage "fr" only the item with code "fr" has isSelected
        // true. Labels are resolved after withContext returns to the caller's context.
        languageItems = languages.map { language ->
            val isSelected = language.code == selectedLanguage
            LanguageSelectionItem(
                language = language,
                isSelected = isSelected,
                nameLabel = context.getString(language.nameResId)
            )
        }

        // Only a sorted copy is published, and languageItems stays in load order.
        _state.update { state ->
            state.copy(
                isLoading = false,
                languageList = languageItems.sortedWith(LanguageLabelComparator<LanguageSelectionItem>()).toList()
            )
        }
    }
}
