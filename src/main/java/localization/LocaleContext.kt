/*
 * Gives the localization package app.locale.LocaleContext under the same simple name.
 */
package localization

typealias LocaleContext = app.locale.LocaleContext
