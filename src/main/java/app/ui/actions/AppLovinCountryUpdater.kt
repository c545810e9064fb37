/*
 * Writes the given country string to the application's user preferences on the IO dispatcher,
 * suspending until done.
 */
package app.ui.actions

import com.obrino.ObriNoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppLovinCountryUpdater(private val application: ObriNoApplication, private val country: String) {
    suspend fun update() = withContext(Dispatchers.IO) { application.userPreferences.updateAppLovinCountry(country) }

}
