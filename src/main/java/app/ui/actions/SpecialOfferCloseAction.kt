/*
 * Serves as a no-argument close callback for the special offer screen, and calling it runs the
 * activity's openMenuAndFinish.
 */
package app.ui.actions

import com.obrino.SpecialOfferActivity

class SpecialOfferCloseAction(
    private val activity: SpecialOfferActivity,
) : () -> Unit {
    override fun invoke() {
        activity.openMenuAndFinish()
    }
}
