/*
 * Lets app.user code refer to the preferences UserRepository directly.
 */
package app.user

typealias UserRepository = app.user.preferences.UserRepository
