/*
 * Exposes the app version as ConsentState. On creation it collects the repository's version flow
 * in viewModelScope and replaces the state with each emitted value, so collectors of
 * consentStateFlow see the latest version until the view model is cleared.
 */
package com.obrino.screen.consent

import analytics.EventTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.consent.ConsentState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.repository.AppRepository

@HiltViewModel
internal class ConsentViewModel @Inject constructor(
    val appRepository: AppRepository,
    val tracker: EventTracker
) : ViewModel() {
    /**
     * version stays null until the repository first emits.
     */
    val consentState = MutableStateFlow(ConsentState(null))

    /**
     * A read-only view of consentState, so collectors cannot write the state.
     */
    val consentStateFlow = consentState.asStateFlow()

    init {
        viewModelScope.launch {
            appRepository.observeVersion().collect { response ->
                consentState.value = ConsentState(version = response)
            }
        }
    }
}
