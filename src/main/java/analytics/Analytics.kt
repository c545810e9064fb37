package analytics

/**
 * One-parameter event helpers: each sends event with the single entry key to value through the
 * given tracker.
 */
object Analytics {

    fun logEvent(key: String, value: Any?, tracker: EventTracker, event: String) {
        tracker.logEvent(event, mapOf(key to value))
    }

    fun logEventWithParam(key: String, value: Any?, tracker: EventTracker, event: String) =
        logEvent(key, value, tracker, event)

    fun logSingleParam(key: String, value: Any?, tracker: EventTracker, event: String) =
        logEvent(key, value, tracker, event)
}
