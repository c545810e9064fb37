/*
 * Names app.idea.SelectableTopic in the topics package under the same name.
 */
package topics

typealias SelectableTopic = app.idea.SelectableTopic
