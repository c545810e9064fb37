/*
 * Marks onboarding as skipped through the user repository on the IO dispatcher; run returns
 * whatever skipOnboarding returns.
 */
package splash

import com.obrino.screen.splash.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SkipOnboardingCheck(
    private val viewModel: SplashViewModel,
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        viewModel.userRepository.skipOnboarding()
    }
}
