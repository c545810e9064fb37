/*
 * A suspending job that initializes the fragment's view model.
 */
package app.chat.ui

import com.obrino.screen.translation.fragments.TranslationFragment

suspend fun TranslationInitUiRefreshJob(fragment: TranslationFragment) {
    fragment.viewModel.initialize()
}
