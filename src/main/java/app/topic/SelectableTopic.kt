/*
 * Lets app.topic code use app.idea's SelectableTopic under this package's name.
 */
package app.topic

typealias SelectableTopic = app.idea.SelectableTopic
