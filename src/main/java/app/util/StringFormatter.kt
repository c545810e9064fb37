/*
 * Exposes util.StringFormatter inside app.util under the same simple name.
 */
package app.util

typealias StringFormatter = util.StringFormatter
