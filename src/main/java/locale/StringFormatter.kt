/*
 * Lets code in the locale package name util.StringFormatter without importing util.
 */
package locale

typealias StringFormatter = util.StringFormatter
