/*
 * Exposes home.HomeStatusState to the menumodel package under the same name.
 */
package menumodel

typealias HomeStatusState = home.HomeStatusState
