/*
 * Gives home.HomeStatusState a name in the app.home package; same type.
 */
package app.home

typealias HomeStatusState = home.HomeStatusState
