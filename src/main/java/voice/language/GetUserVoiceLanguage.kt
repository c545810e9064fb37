/*
 * Reads the selected voice language once from the repository's preferences DataStore. A
 * hand-written Flow wraps the DataStore's data flow, and its collector maps each Preferences
 * snapshot to the string under "user_voice_language_selected". Because invoke takes only the first
 * value, collection stops after one snapshot.
 */
package voice.language

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class GetUserVoiceLanguage(
    private val repo: SettingLanguageRepository
) {
    suspend operator fun invoke(): String? {
        return VoiceLanguageFlow(
            repo.getDataStore(repo.context).data
        ).first()
    }

    private class VoiceLanguageFlow(private val dataStore: Flow<Preferences>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            dataStore.collect(
                VoiceLanguageMapper(collector)
            )
        }

        private class VoiceLanguageMapper(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A missing key gives null, which is passed on unchanged.
                val voiceLanguage = value[stringPreferencesKey("user_voice_language_selected")]
                collector.emit(voiceLanguage)
            }
        }
    }
}
