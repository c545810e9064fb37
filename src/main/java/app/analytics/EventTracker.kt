package app.analytics

import android.content.Context

/**
 * Sends app events through Analytics.sendEvent with the context it was built with. logEvent,
 * track and trackEvent are the names the callers use for the same call.
 */
class EventTracker(val context: Context) {

    fun logEvent(name: String, params: Map<String, Any?>) {
        Analytics.sendEvent(context, name, HashMap<String, Any?>(params))
    }

    fun track(name: String, params: Map<String, Any?>) = logEvent(name, params)

    fun trackEvent(name: String, params: Map<String, Any?>) = logEvent(name, params)
}
