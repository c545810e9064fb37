/*
 * Records a category activation event with the topic's id, then asks the shared view model to
 * select that topic.
 */
package com.obrino.screen.menu.fragments

import app.chat.model.Topic

class CategoryClickHandler(private val ideaFragment: IdeaFragment) : (Topic) -> Unit {
    override fun invoke(topic: Topic) {
        ideaFragment.eventTracker.trackEvent("Home_Category_Activate", mapOf("category" to topic.topicId))
        ideaFragment.sharedViewModel.selectTopic(topic)
    }
}
