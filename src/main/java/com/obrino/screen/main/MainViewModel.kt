/*
 * Keeps the current user in MainState. At creation it reads the preferences DataStore through
 * UserObserver on the IO dispatcher and copies each emitted user into appState for as long as
 * viewModelScope lives.
 */
package com.obrino.screen.main

import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import model.User
import state.MainState
import app.user.preferences.UserObserver
import app.user.preferences.UserPreferences

@HiltViewModel
internal class MainViewModel @Inject constructor(
    userRepository: UserPreferences
) : ViewModel() {

    /**
     * user stays null until the observer first emits.
     */
    val appState = MutableStateFlow(MainState(null))

    init {
        val dataStore: Flow<Preferences> = userRepository.dataStore(userRepository.context).data

        val observer = UserObserver(source = dataStore)
            .flowOn(Dispatchers.IO)

        // launchIn starts collecting at once. flowOn moves only the upstream DataStore reads to
        // IO, so each update runs in viewModelScope's context.
        observer.onEach(::updateStateWithUserState).launchIn(viewModelScope)
    }

    private fun updateStateWithUserState(u: User?) {
        // update retries its copy if another writer changed the state, so a concurrent change to
        // other MainState fields is kept.
        appState.update { previousState ->
            previousState.copy(user = u)
        }
    }
}
