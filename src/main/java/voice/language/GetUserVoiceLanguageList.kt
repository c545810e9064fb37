/*
 * Reads the stored list of supported voice languages once from the repository's preferences
 * DataStore. A custom Flow maps each Preferences snapshot to the string set under
 * "supported_voice_language_support" as a list, and invoke returns the first mapped value.
 */
package voice.language

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class GetUserVoiceLanguageList(
    private val repo: SettingLanguageRepository
) {
    suspend operator fun invoke(): List<String> {
        return VoiceLanguageListFlow(
            repo.getDataStore(repo.context).data
        ).first() ?: listOf()
    }

    private class VoiceLanguageListFlow(private val dataStore: Flow<Preferences>) : Flow<List<String>?> {
        override suspend fun collect(collector: FlowCollector<List<String>?>) {
            dataStore.collect(
                VoiceLanguageListMapper(collector)
            )
        }

        private class VoiceLanguageListMapper(private val collector: FlowCollector<List<String>?>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // An absent key maps to an empty list. Because the value is stored as a set, the
                // list follows the set's iteration order and has no duplicates.
                val voiceLanguageList = value[stringSetPreferencesKey("supported_voice_language_support")]?.toList() ?: listOf()
                collector.emit(voiceLanguageList)
            }
        }
    }
}
