/*
 * Lets analytics code name app.analytics.EventTracker without its package.
 */
package analytics

typealias EventTracker = app.analytics.EventTracker
