/*
 * Lets the user package use app.user.preferences.UserRepository by its simple name.
 */
package user

typealias UserRepository = app.user.preferences.UserRepository
