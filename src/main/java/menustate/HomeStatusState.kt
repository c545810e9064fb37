/*
 * Exposes home.HomeStatusState to the menustate package under the same name.
 */
package menustate

typealias HomeStatusState = home.HomeStatusState
