/*
 * Gives app.idea.SelectableTopic a second name in idea; both are the same type.
 */
package idea

typealias SelectableTopic = app.idea.SelectableTopic
