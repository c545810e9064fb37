/*
 * Gives app.text.DebouncingTextWatcher a second name in common; both are the same type.
 */
package common

typealias DebouncingTextWatcher = app.text.DebouncingTextWatcher
