package com.obrino.screen.settings.language

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.settings.LanguageNameComparator
import app.settings.SettingLanguageInitializer
import app.settings.SettingLanguage
import app.settings.SettingLanguageState
import voice.language.GetUserVoiceLanguage
import voice.language.VoiceLanguageSettings

class SettingLanguageViewModel(val repository: VoiceLanguageSettings) : ViewModel() {

	/**
	 * Public so the activity can clear voiceLanguageCheck directly.
	 */
	val _state = MutableStateFlow(SettingLanguageState())
	val uiState: StateFlow<SettingLanguageState> = _state.asStateFlow()

	/**
	 * Reading this before initLanguageList throws UninitializedPropertyAccessException.
	 */
	lateinit var settingLanguageType: String

	val supportedLanguages = listOf("en", "es", "fr", "de", "ru", "it")

	fun initLanguageList(settingLanguageType: String) {
		this.settingLanguageType = settingLanguageType
		viewModelScope.launch { SettingLanguageInitializer(this@SettingLanguageViewModel).initialize() }
	}

	// Keeps the languages the recognizer supports, sorted, followed by the device language items
	suspend fun buildLanguageItems(voiceLanguages: List<String>): List<SettingLanguage> {
		// With no stored voice language, "device-lang" is compared instead, so only an item with
		// that code is selected.
		val currentLanguage = GetUserVoiceLanguage(repository)() ?: "device-lang"
		// Only recognizer-supported languages are kept and sorted by name. Device items are
		// appended unsorted, e.g. ["fr","en"] gives the sorted en/fr items, then the device items.
		val list = (repository.allLanguages
			.filter { voiceLanguages.contains(it.code) }
			.sortedWith(LanguageNameComparator()) + repository.deviceLanguage).map { item ->
			SettingLanguage(
				code = item.code,
				name = item.name,
				flagResource = item.flagResource,
				isSelected = currentLanguage == item.code
			)
		}

		return list
	}
}
