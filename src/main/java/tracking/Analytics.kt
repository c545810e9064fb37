/*
 * Lets tracking code use analytics.Analytics by its simple name.
 */
package tracking

typealias Analytics = analytics.Analytics
