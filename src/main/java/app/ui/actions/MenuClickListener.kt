/*
 * Handles clicks on a menu screen action chosen by the actionId passed at construction. Id 0 logs
 * Get_Pro and opens the GetPro paywall. Any other id logs Settings_Open, starts SettingActivity
 * and finishes the menu activity.
 */
package app.ui.actions

import android.content.Context
import android.content.Intent
import android.view.View
import com.obrino.MenuActivity
import com.obrino.SettingActivity
import com.safedk.android.utils.Logger

class MenuClickListener(
    private val activity: MenuActivity,
    private val actionId: Int
) : View.OnClickListener {

    companion object {
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            // The call is logged first, so a null intent is still logged before being ignored.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                activity.eventTracker.track("Get_Pro", emptyMap())
                activity.subscriptionManager.showPaywall(activity, "GetPro", false, sourceId = "GetPro")
            }

            else -> {
                activity.eventTracker.track("Settings_Open", emptyMap())
                startActivityLogged(activity, Intent(activity, SettingActivity::class.java))
                // Finishing after the start keeps the menu out of the back stack, so Back from
                // settings does not return to it.
                activity.finish()
            }
        }
    }
}
