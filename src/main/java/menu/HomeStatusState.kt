/*
 * Exposes home.HomeStatusState to the menu package under the same name.
 */
package menu

typealias HomeStatusState = home.HomeStatusState
