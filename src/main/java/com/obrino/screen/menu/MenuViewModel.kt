/*
 * Observes the user preferences data store and mirrors each emitted user status into uiState as
 * the isSubscribed flag, with collection running for as long as the ViewModel lives.
 */
package com.obrino.screen.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import menumodel.HomeStatusState
import user.UserStatus
import app.user.preferences.UserObserver
import app.user.preferences.UserPreferences

class MenuViewModel(userRepository: UserPreferences) : ViewModel() {

    val uiState = MutableStateFlow(HomeStatusState())

    init {
        // flowOn(Dispatchers.IO) moves the upstream data-store reads off the collector's thread,
        // and launchIn(viewModelScope) cancels collection when the ViewModel is cleared.
        val userObserver = UserObserver(with(userRepository) { context.dataStore }.data)
            .flowOn(Dispatchers.IO)

        userObserver.onEach(::updateState).launchIn(viewModelScope)
    }

    private fun updateState(user: UserStatus) {
        // update applies the change atomically, and copy keeps every other field of
        // HomeStatusState.
        uiState.update { state -> state.copy(isSubscribed = user != null) }
    }

}
