package app.analytics2

import androidx.annotation.RestrictTo
import com.facebook.appevents.d
import com.facebook.internal.CoroutineScope
import com.facebook.internal.p_2
import m1.a_2
import org.json.JSONObject
import v0.r

/**
 * A class to filter deprecated events and to load deprecated params.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object DeprecatedEventFilter {
    /**
     * Events that remain allowed but carry a list of deprecated parameters.
     */
    private val deprecatedEvents = ArrayList<DeprecatedEventInfo>()
    /**
     * Names of events that removeDeprecatedEvents drops from the list.
     */
    private val deprecatedEventNames = HashSet<String>()
    /**
     * While false, removeDeprecatedEvents returns without touching the list.
     */
    private var enabled = false

    /**
     * Remove deprecated events from events
     */
    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<d>) {
        // Returns early when a_2.b reports this class; below, any Throwable goes to a_2.a instead
        // of propagating.
        if (a_2.b(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            if (!enabled) {
                return
            }

            // An explicit iterator removes matches in place without a
            // ConcurrentModificationException.
            val it = events.iterator()
            while (it.hasNext()) {
                val event = it.next()
                val eventName = event.f
                if (deprecatedEventNames.contains(eventName)) {
                    it.remove()
                }
            }
        } catch (t: Throwable) {
            a_2.a(DeprecatedEventFilter::class.java, t)
        }
    }

    /**
     * Synchronized because loading clears and refills the shared collections.
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (a_2.b(this)) {
            return
        }
        try {
            val settings = p_2.a
            val appId = r.b()
            val appSettings = p_2.f(appId, false)
            if (appSettings != null) {
                val restrictiveParamsStr = appSettings.m
                if (!restrictiveParamsStr.isNullOrEmpty()) {
                    // A JSONException from malformed settings is swallowed below; entries added
                    // before the failure stay.
                    val restrictiveParamJson = JSONObject(restrictiveParamsStr)
                    deprecatedEvents.clear()
                    val it = restrictiveParamJson.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        val values =
                            restrictiveParamJson.getJSONObject(key) ?: continue
                        // A missing flag counts as false, so the key is checked for deprecated
                        // params instead.
                        val isDeprecatedEvent = values.optBoolean("is_deprecated_event")

                        // event name is a deprecated event
                        if (isDeprecatedEvent) {
                            deprecatedEventNames.add(key)
                        } else { // event may have deprecated params
                            val deprecatedParamsJson = values.optJSONArray("deprecated_param")
                            // An event without a "deprecated_param" array is still recorded, with
                            // an empty list.
                            val eventInfo = DeprecatedEventInfo(key, ArrayList())
                            if (deprecatedParamsJson != null) {
                                eventInfo.deprecatedParams = CoroutineScope.f(deprecatedParamsJson)
                            }
                            deprecatedEvents.add(eventInfo)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            /*no op*/
        } catch (t: Throwable) {
            a_2.a(this, t)
            return
        }
    }

    private class DeprecatedEventInfo internal constructor(
        val eventName: String,
        var deprecatedParams: List<String>
    )
}
