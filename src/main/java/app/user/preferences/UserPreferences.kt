/*
 * Makes UserPreferences another name for UserRepository in this package.
 */
package app.user.preferences

typealias UserPreferences = UserRepository
