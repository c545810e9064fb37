package app.chat.coroutines

import androidx.datastore.preferences.core.booleanPreferencesKey
import app.user.preferences.UserRepository
import kotlinx.coroutines.flow.first

/**
 * True until UpdateSttFirstUse has stored false under "SSTFirstUse".
 */
suspend fun SttFirstUseSuspend(repository: UserRepository): Boolean =
    repository.dataStore(repository.context).data.first()[booleanPreferencesKey("SSTFirstUse")] ?: true
