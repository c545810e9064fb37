/*
 * Names app.analytics.EventTracker in the tracking package under the same name.
 */
package tracking

typealias EventTracker = app.analytics.EventTracker
