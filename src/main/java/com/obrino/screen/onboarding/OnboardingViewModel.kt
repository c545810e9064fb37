package com.obrino.screen.onboarding

import androidx.lifecycle.ViewModel
import app.user.preferences.SkipOnboardingSaver
import app.user.preferences.UserPreferences

/**
 * Holds the user preferences repository; saveOnboardingShown stores that onboarding has been shown.
 */
class OnboardingViewModel(val userRepository: UserPreferences) :
	ViewModel() {

	/** Stores the onboarding flag, so the next launch goes from the splash straight to the menu. */
	suspend fun saveOnboardingShown() = SkipOnboardingSaver(userRepository).save()
}
