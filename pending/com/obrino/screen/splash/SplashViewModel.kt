package com.obrino.screen.splash

import androidx.lifecycle.ViewModel
import events.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import app.user.preferences.UserPreferences
import app.specialoffer.SpecialOfferRepository
import app.repository.AppRepository
import splash.SplashState

class SplashViewModel(
    private val appRepository: AppRepository,
    private val userRepository: UserPreferences,
    private val eventTracker: EventTracker,
    private val specialOfferRepository: SpecialOfferRepository
) : ViewModel() {
    private val mutableState: MutableStateFlow<SplashState> = MutableStateFlow(SplashState())
    val state: StateFlow<SplashState> = mutableState.asStateFlow()


    /**
     * Marks loading and drops any earlier error. The retry loop keeps a concurrent state write
     * from being lost.
     */
    fun resetState() {
        while (true) {
            val oldItem = mutableState.value
            val newItem = oldItem.copy(isLoading = true, error = null)
            if (mutableState.compareAndSet(oldItem, newItem)) {
                break
            }
        }
    }

    /**
     * skipOnboarding is read only when showSpecialOffer returns null. Both reads run on the IO
     * dispatcher.
     */
    suspend fun shouldShowSpecialOffer(): Boolean =
        withContext(Dispatchers.IO) { specialOfferRepository.showSpecialOffer() }
            ?: withContext(Dispatchers.IO) { userRepository.skipOnboarding() }

}
