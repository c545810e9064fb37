/*
 * When invoked, goes to the menu only if shouldRefresh was true at construction; otherwise it does
 * nothing.
 */
package app.ui.actions

import com.obrino.SettingActivity

class SettingRefreshLambda(private val shouldRefresh: Boolean, private val activity: SettingActivity) : () -> Unit {

    override fun invoke() {
        if (shouldRefresh) {
            activity.goToMenu()
        }
    }
}
