/*
 * Reacts to home menu taps. Each topic tap bumps an in-fragment click counter and logs it, then
 * updates three persisted counters that stop at five, stores the topic as pending and shows ads
 * keyed by the topic id. Translator and grammar taps log feature events and show ads keyed by a
 * fixed feature name.
 */
package com.obrino.screen.menu.fragments

import app.chat.model.Topic

class HomeMenuCallback(private val homeFragment: HomeFragment) :
    MenuAdapter.MenuActionListener {
    override fun onTopicClick(topic: Topic) {
        val topicId = topic.topicId
        // A topic missing from topicClickCounts counts from 0, so its first click records 1.
        homeFragment.topicClickCounts[topicId] = (homeFragment.topicClickCounts[topicId] ?: 0) + 1
        homeFragment.eventTracker.trackEvent(
            "ChatOpen", mapOf("count" to "${homeFragment.topicClickCounts[topicId]}", "topic" to topicId)
        )
        val count = homeFragment.menuSharedViewModel.getTopicOpenedCount(topic)
        // The per-topic count stops logging and saving once it reaches 5: a count of 4 logs
        // TopicOpened_<id>_5 and stores 5, while a count of 5 does nothing.
        if (count < 5) {
            // Only a topic's first open advances the distinct-topics counter, which also stops at
            // 5.
            if (count == 0) {
                val topicsOpenedCount = homeFragment.menuSharedViewModel.getTopicsOpenedCount()
                if (topicsOpenedCount < 5) {
                    val topicsOpened = topicsOpenedCount + 1
                    homeFragment.eventTracker.trackEvent("TopicOpened_$topicsOpened", emptyMap())
                    homeFragment.menuSharedViewModel.setTopicsOpenedCount(topicsOpened)
                }
            }
            val newCount = count + 1
            homeFragment.eventTracker.trackEvent("TopicOpened_${topicId}_$newCount", emptyMap())
            homeFragment.menuSharedViewModel.setTopicOpenedCount(topic, newCount)
        }
        // Counts every chat open whatever the topic, with the same cap of five.
        val chatsOpenedCount = homeFragment.menuSharedViewModel.getChatOpenedCount()
        if (chatsOpenedCount < 5) {
            val chatsOpened = chatsOpenedCount + 1
            homeFragment.eventTracker.trackEvent("ChatOpened_$chatsOpened", emptyMap())
            homeFragment.menuSharedViewModel.setChatOpenedCount(chatsOpened)
        }
        homeFragment.pendingTopic = topic
        homeFragment.showAds(topicId)
    }

    override fun onTranslatorClick() {
        homeFragment.eventTracker.trackEvent("FeatureOpen", mapOf("name" to "translator"))
        homeFragment.showAds("translator")
    }

    override fun onGrammarClick() {
        homeFragment.eventTracker.trackEvent(
            "GrammarCheck_Use", mapOf()
        )
        homeFragment.eventTracker.trackEvent("FeatureOpen", mapOf("name" to "grammar_correction"))
        homeFragment.showAds("grammar_correction")
    }
}
