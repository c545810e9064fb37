/*
 * Persists the special-offer flag given at construction through the view model's repository,
 * switching to the IO dispatcher for the write.
 */
package splash

import app.specialoffer.setShowSpecialOffer
import com.obrino.screen.splash.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetSpecialOfferJob(
    private val viewModel: SplashViewModel,
    private val showSpecialOffer: Boolean,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            viewModel.specialOfferRepository.setShowSpecialOffer(showSpecialOffer)
        }
    }
}
