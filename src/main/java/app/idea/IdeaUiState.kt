package app.idea

import app.chat.model.Topic

/**
 * The ideas tab: its topic chips and the topic whose templates are listed.
 */
data class IdeaUiState(
    val topics: List<SelectableTopic> = emptyList(),
    val selectedTopic: Topic? = null,
)
