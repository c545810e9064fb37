package app.consent.coroutines

import com.obrino.screen.consent.ConsentViewModel

/**
 * Run when Start is tapped: stores that consent was given.
 */
internal suspend fun ConsentCoroutine(viewModel: ConsentViewModel) {
    viewModel.appRepository.saveSkipConsent()
}
