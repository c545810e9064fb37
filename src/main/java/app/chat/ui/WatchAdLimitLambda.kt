/*
 * When invoked, opens the subscription screen from the watch-ad dialog's activity with fixed
 * string arguments, and does nothing if getActivity returns null.
 */
package app.chat.ui

import com.obrino.screen.translation.fragments.TranslationFragment
import com.obrino.util.dialog.watchad.WatchAdDialog

class WatchAdLimitLambda(
    private val dialog: WatchAdDialog,
    private val fragment: TranslationFragment
) : () -> Unit {
    override fun invoke() {
        dialog.getActivity()?.let {
            fragment.subscriptionManager.showSubscription(
                it,
                "MessageLimit",
                false,
                "Translation"
            )
        }
    }
}
