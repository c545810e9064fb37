/*
 * Makes app.locale.LocaleContext usable under the locale package's name too.
 */
package locale

typealias LocaleContext = app.locale.LocaleContext
