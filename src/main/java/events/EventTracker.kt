/*
 * Gives app.analytics.EventTracker a second name in events; both are the same type.
 */
package events

typealias EventTracker = app.analytics.EventTracker
