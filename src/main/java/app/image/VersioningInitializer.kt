/*
 * Fills ImageRepository.versioningMap in two stages: first from the JSON stored in DataStore, then
 * from a remote JSON file. The stored map is published before the network call so that loads can
 * use known versions meanwhile. A successful fetch replaces the map and is written back through
 * VersioningBackupJob; a failed fetch leaves the stored map in use. The network request blocks, so
 * each stage runs on Dispatchers.IO.
 */
package app.image

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class VersioningInitializer(private val repository: ImageRepository) {
    private class LocalVersioningReader constructor(
        private val repository: ImageRepository,
    ) {
        /**
         * Turns each Preferences emission into the parsed version map, or null when the key is
         * missing or its JSON does not parse.
         */
        private class PreferencesVersioningFlow(
            private val upstream: Flow<Preferences>
        ) : Flow<Map<String, String>?> {
            override suspend fun collect(collector: FlowCollector<Map<String, String>?>) {
                upstream.collect(PreferencesVersioningCollector(collector))
            }

            private class PreferencesVersioningCollector(
                private val collector: FlowCollector<Map<String, String>?>
            ) : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    val jsonString = value[stringPreferencesKey("versioning")]
                    val versioning = jsonString?.let {
                        // Stored JSON that fails to parse is treated as missing
                        try {
                            JSONObject(jsonString)
                        } catch (e: Exception) {
                            null
                        }?.let { jsonObject ->
                            buildMap {
                                for (key in jsonObject.keys()) {
                                    // Values are stored as strings, so {"logo.png": 3} becomes
                                    // "logo.png" to "3".
                                    put(key, jsonObject.get(key).toString())
                                }
                            }
                        }
                    }

                    collector.emit(versioning)
                }
            }
        }

        suspend fun read(): Map<String, String> {
            val versionFlow = with(repository) { context.dataStore.data }
                .let { PreferencesVersioningFlow(it) }

            // first() takes only the current stored value and stops collecting; a null result
            // becomes an empty map.
            return versionFlow.first() ?: emptyMap()
        }
    }

    private class RemoteVersioningFetcher {
        /**
         * Any exception, such as a network failure or a body that is not a JSON object, turns into
         * null; a missing body is parsed as empty text, which JSONObject rejects.
         */
        suspend fun fetch(): Map<String, String>? = runCatching {
            val request = Request.Builder()
                .url(app.remote.ServerHost.url("https://static.example/imageversion.json"))
                .build()
            // execute() blocks the calling thread; use closes the response after the body is read.
            val response = OkHttpClient().newCall(request).execute().use { response ->
                JSONObject(response.body?.string().orEmpty())
                    .let { jsonObject ->
                        buildMap {
                            for (key in jsonObject.keys()) {
                                put(key, jsonObject.get(key).toString())
                            }
                        }
                    }
            }

            response
        }.getOrNull()
    }

    suspend fun initialize() {
        // Use initial value from local
        val localVersioning = withContext(Dispatchers.IO) {
            LocalVersioningReader(repository).read()
        }
        repository.versioningMap = localVersioning

        // Then fetch from remote
        val remoteVersioning = withContext(Dispatchers.IO) {
            RemoteVersioningFetcher().fetch()
        }

        // If we got remote, use it and save
        if (remoteVersioning != null) {
            repository.versioningMap = remoteVersioning
            withContext(Dispatchers.IO) {
                VersioningBackupJob(
                    repository = repository,
                    versioning = remoteVersioning
                ).run()
            }
        }
    }
}
