package com.obrino.screen.settings.language

import app.settings.SettingLanguage
import voice.language.SaveUserVoiceLanguage

/**
 * Stores the picked voice language, then closes the screen. finish() runs only after the save
 * returns, so the screen does not close before the choice is stored.
 */
suspend fun applyLanguageSelection(activity: SettingLanguageActivity, item: SettingLanguage) {
    SaveUserVoiceLanguage(activity.viewModel.repository, item.code)()
    activity.finish()
}
