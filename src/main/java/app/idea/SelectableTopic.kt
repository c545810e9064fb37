package app.idea

import app.chat.model.Topic

/**
 * A topic chip on the ideas tab and whether it is the chosen one.
 */
data class SelectableTopic(val topic: Topic, val isChecked: Boolean)
