package app.repository

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

// Returns the stored launch number (1 when none is stored) and stores the next one.
suspend fun AppRepository.getLaunchNumber(): Int {
    val launchKey = intPreferencesKey("launchNumber")
    // With nothing stored this returns 1 and stores 2, so each call advances the count by one.
    val launchNumber = context.dataStore.data.first()[launchKey] ?: 1
    context.dataStore.edit { it[launchKey] = launchNumber + 1 }
    return launchNumber
}
