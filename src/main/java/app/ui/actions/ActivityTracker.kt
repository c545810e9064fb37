/*
 * Acts only on resume, storing each resumed activity in the application's currentActivity so that
 * field names the most recently resumed one. Every other lifecycle callback is empty, so nothing
 * here clears the field when that activity pauses or is destroyed.
 */
package app.ui.actions

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obrino.ObriNoApplication

class ActivityTracker(private val application: ObriNoApplication) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        application.currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {

    }


}
