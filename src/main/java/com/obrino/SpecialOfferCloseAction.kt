/*
 * Callable close action that hands off to the activity's openMenuAndFinish.
 */
package com.obrino

class SpecialOfferCloseAction(private val activity: SpecialOfferActivity) : () -> Unit {
    override fun invoke() {
        activity.openMenuAndFinish()
    }
}
