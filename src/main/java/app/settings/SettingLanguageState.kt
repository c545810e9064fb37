/*
 * Screen state: the language rows plus a voice-language check flag.
 */
package app.settings

data class SettingLanguageState(
    val languageList: List<SettingLanguage> = emptyList(),
    val voiceLanguageCheck: Boolean = false,
)
