package com.obrino.screen.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.purchase.SubscriptionManager
import app.settings.fetchTiers
import app.settings.SettingsState

class SettingsViewModel(val subscriptionManager: SubscriptionManager) : ViewModel() {
	val _state = MutableStateFlow(SettingsState())
	val uiState: StateFlow<SettingsState> = _state.asStateFlow()

	// Runs FetchTiersCoroutine in the view model scope
	init {
		// Started once per view model and cancelled together with viewModelScope when the view
		// model is cleared.
		viewModelScope.launch { fetchTiers(this@SettingsViewModel) }
	}

	// Clears the restore purchase messages
	fun reset() {
		_state.update {
			it.copy(
				restorePurchaseSuccessMessage = "",
				restorePurchaseErrorMessage = ""
			)
		}
	}

	// Reads whether the store reports an active subscription
	fun loadSubscriptionStatus() {
		_state.update { it.copy(isPaidVersion = subscriptionManager.isSubscribed()) }
	}
}
