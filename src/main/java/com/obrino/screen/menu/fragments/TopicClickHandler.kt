/*
 * Forwards a topic tap from the inner grid to the menu adapter's callback.
 */
package com.obrino.screen.menu.fragments

import app.chat.model.Topic

class TopicClickHandler(private val menuAdapter: MenuAdapter) : (Topic) -> Unit {
    override fun invoke(topic: Topic) {
        menuAdapter.callback.onTopicClick(topic)
    }
}
