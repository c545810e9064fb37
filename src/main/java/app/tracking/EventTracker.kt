/*
 * Lets app.tracking code use app.analytics' EventTracker under this package's name.
 */
package app.tracking

typealias EventTracker = app.analytics.EventTracker
