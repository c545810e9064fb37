/*
 * Declares a Hilt view model for the login screen that receives user preferences by injection and
 * holds no state.
 */
package com.obrino.screen.login

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.user.preferences.UserPreferences

@HiltViewModel
internal class LoginViewModel @Inject constructor(
    userRepository: UserPreferences
) : ViewModel() {
}
