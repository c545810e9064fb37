/*
 * Reads the device's Android ID and hands it to the application's chat log service so that it can
 * initialize a profile.
 */
package app.ui.actions

import android.provider.Settings
import com.obrino.ObriNoApplication

suspend fun InitBeProfileCoroutine(application: ObriNoApplication) {
    // Any failure while registering the profile is ignored
    try {
        val service = application.chatLogService
        val androidId =
            Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
        service.initProfile(androidId)
    } catch (e: Throwable) {
    }
}
