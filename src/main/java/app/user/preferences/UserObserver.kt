/*
 * Turns a stream of Preferences snapshots into a stream of User values by decoding the JSON text
 * stored under "user". Collecting starts the source and passes each snapshot to an inner
 * collector, which forwards a User or null for it.
 */
package app.user.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.User
import org.json.JSONObject

class UserObserver(private val source: Flow<Preferences>) : Flow<User?> {
    override suspend fun collect(collector: FlowCollector<User?>) {
        source.collect(UserMapper(collector))
    }

    private class UserMapper(private val downstream: FlowCollector<User?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key short-circuits the whole chain to null, and that null is still emitted
            // downstream rather than skipped.
            val user: User? = value[stringPreferencesKey("user")]
                ?.let { value ->
                    try {
                        // Text that is not valid JSON becomes null here, so the later steps are
                        // skipped and null is emitted.
                        JSONObject(value)
                    }
                    catch (e: Exception) { null }
                }
                ?.let { json ->
                    json["username"] as String
                }
                ?.let { User(it) }

            downstream.emit(user)
        }
    }
}
