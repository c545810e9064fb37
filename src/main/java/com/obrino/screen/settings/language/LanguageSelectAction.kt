/*
 * Handles a tap on a language row. When the activity's settingLanguageType is "display", it logs
 * the choice, stores and applies the new app locale only if it differs from the current one, then
 * closes the activity. For any other type it tracks a voice-language event and runs
 * applyLanguageSelection in the activity's lifecycle scope, leaving the activity open.
 */
package com.obrino.screen.settings.language

import analytics.Analytics
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.settings.SettingLanguage

class LanguageSelectAction(private val activity: SettingLanguageActivity) : (SettingLanguage) -> Unit {
    override fun invoke(item: SettingLanguage) {
        val code = item.code
        if (activity.settingLanguageType == "display") {
            val eventTracker = activity.eventTracker
            Analytics.logEvent("language", code, eventTracker, "Display_Set_Language")
            // Only switch the app locale when the chosen code differs from the current one
            var changed = false
            try {
                val locale = AppCompatDelegate.getApplicationLocales().get(0)
                // With no app locale set, the list is empty, get(0) gives null and any code counts
                // as changed. If the lookup throws, changed stays false and nothing is stored or
                // applied.
                changed = code != locale?.toLanguageTag()
            } catch (e: Throwable) {
            }
            if (changed) {
                try {
                    val editor = activity.getSharedPreferences("language_config", Context.MODE_PRIVATE).edit()
                    editor.putString("display_language_code", code)
                    editor.apply()
                    val locales = LocaleListCompat.forLanguageTags(code)
                    AppCompatDelegate.setApplicationLocales(locales)
                } catch (e: Throwable) {
                }
            }
            // The activity closes in display mode whether or not the locale changed.
            activity.finish()
        } else {
            val eventTracker = activity.eventTracker
            eventTracker.track("Voice_Set_Language", mapOf("language" to code))
            activity.lifecycleScope.launch {
                applyLanguageSelection(activity, item)
            }
        }
    }
}
