package app.settings

import androidx.appcompat.app.AppCompatDelegate
import com.obrino.screen.settings.language.SettingLanguageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import voice.language.GetUserVoiceLanguageList

/**
 * Handles initialization of language lists for different modes
 */
class SettingLanguageInitializer(
    private val viewModel: SettingLanguageViewModel
) {

    suspend fun initialize() {
        // Any type other than "display", including an unknown one, loads voice languages.
        when (viewModel.settingLanguageType) {
            "display" -> initializeDisplayLanguages()
            else -> initializeVoiceLanguages()
        }
    }

    /**
     * At most one language matches, by exact equality between its code and the first app locale
     * tag; with no app locale set, nothing is selected.
     */
    private fun initializeDisplayLanguages() {
        val currentLanguage = getCurrentAppLanguage()

        // App shows all supported languages, just mark which one is currently selected
        val languages = viewModel.repository.languages
        viewModel._state.update {
            it.copy(languageList = languages.map { language ->
                SettingLanguage(
                    code = language.code,
                    flagResource = language.flagResource,
                    name = language.name,
                    isSelected = currentLanguage == language.code
                )
            }.sortedWith(LanguageNameComparator()))
        }
    }

    private fun getCurrentAppLanguage(): String? {
        return try {
            // Any failure here is swallowed and treated as no selection rather than breaking the
            // screen.
            AppCompatDelegate.getApplicationLocales()[0]?.toLanguageTag()
        } catch (_: Throwable) {
            null
        }
    }

    private suspend fun initializeVoiceLanguages() {
        // Load device voice languages in background
        val deviceLanguages = withContext(Dispatchers.IO) {
            // Loading runs on IO; the state update below runs back in the caller's context.
            GetUserVoiceLanguageList(viewModel.repository)()
        }

        // Check if device languages are available
        val hasVoiceLanguages = deviceLanguages.isNotEmpty()

        // An empty device list falls back to the view model's supported languages.
        val languageItems = if (hasVoiceLanguages) {
            // Device has language support - show only device-supported languages
            viewModel.buildLanguageItems(deviceLanguages)
        } else {
            // Device doesn't have language support - use supported languages instead
            viewModel.buildLanguageItems(viewModel.supportedLanguages)
        }

        viewModel._state.update {
            it.copy(
                languageList = languageItems,
                voiceLanguageCheck = !hasVoiceLanguages
            )
        }
    }

}
