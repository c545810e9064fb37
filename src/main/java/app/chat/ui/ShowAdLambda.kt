/*
 * A callable that shows the fragment's ad with the given text, skipping it when adsHelper is null.
 */
package app.chat.ui

import com.obrino.screen.translation.fragments.TranslationFragment

class ShowAdLambda(
    private val fragment: TranslationFragment,
    private val text: String?
) : () -> Unit {
    override fun invoke() {
        fragment.adsHelper?.show(text)
    }
}
