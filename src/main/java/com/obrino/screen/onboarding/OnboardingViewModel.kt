package com.obrino.screen.onboarding

import androidx.lifecycle.ViewModel
import app.user.preferences.UserPreferences

/**
 * Holds the user preferences repository; no members are added beyond the constructor property.
 */
class OnboardingViewModel(private val userRepository: UserPreferences) :
	ViewModel()
