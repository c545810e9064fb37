/*
 * Gives app.idea.IdeaUiState a second name in idea; both are the same type.
 */
package idea

typealias IdeaUiState = app.idea.IdeaUiState
