/*
 * Backs the splash screen: it holds SplashState in a StateFlow and hands the version fetch, the
 * onboarding check and the special-offer setup to separate job classes. Each job receives this
 * view model and works on its repositories and state. markReady flips the state to ready and
 * clears the version once the screen no longer needs it.
 */
package com.obrino.screen.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.user.preferences.UserPreferences
import app.specialoffer.SpecialOfferRepository
import app.specialoffer.isShowSpecialOffer
import app.repository.AppRepository
import splash.FetchVersionJob
import splash.SetSpecialOfferJob
import splash.SkipOnboardingCheck
import splash.SplashState

class SplashViewModel(
    val appRepository: AppRepository,
    val userRepository: UserPreferences,
    val eventTracker: EventTracker,
    val specialOfferRepository: SpecialOfferRepository
) : ViewModel() {
    val mutableState: MutableStateFlow<SplashState> = MutableStateFlow(SplashState())
    val state: StateFlow<SplashState> = mutableState.asStateFlow()


    /**
     * Marks the splash ready and drops the fetched version. The retry loop keeps a concurrent state write
     * from being lost.
     */
    fun markReady() {
        while (true) {
            val oldItem = mutableState.value
            val newItem = oldItem.copy(isReady = true, version = null)
            if (mutableState.compareAndSet(oldItem, newItem)) {
                break
            }
        }
    }

    /**
     * Uses the special-offer repository's answer when it is non-null, and only otherwise falls
     * back to the user's skipOnboarding flag. Both reads run on the IO dispatcher.
     */
    suspend fun shouldShowSpecialOffer(): Boolean =
        withContext(Dispatchers.IO) { specialOfferRepository.isShowSpecialOffer() }
            ?: withContext(Dispatchers.IO) { userRepository.skipOnboarding() }

    /** Fetches version.json in the view model's scope; the result lands in state.version. */
    fun fetchVersion() {
        viewModelScope.launch { FetchVersionJob(this@SplashViewModel).run() }
    }

    /**
     * Suspends the caller until the check completes, unlike fetchVersion, which launches and
     * returns at once.
     */
    suspend fun skipOnboardingCheck(): Boolean = SkipOnboardingCheck(this).run()

    suspend fun setSpecialOffer(showSpecialOffer: Boolean) = SetSpecialOfferJob(this, showSpecialOffer).run()
}
