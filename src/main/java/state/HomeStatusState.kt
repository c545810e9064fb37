/*
 * Exposes home.HomeStatusState to the state package under the same name.
 */
package state

typealias HomeStatusState = home.HomeStatusState
