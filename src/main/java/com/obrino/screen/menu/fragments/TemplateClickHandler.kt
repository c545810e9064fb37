/*
 * Handles a template tap only when the shared idea state has a selected topic. It stores the
 * topic, the template and its prompt as pending on the fragment, logs the tap with the first
 * locale's language, then shows ads keyed by the topic id.
 */
package com.obrino.screen.menu.fragments

import app.chat.model.Template

class TemplateClickHandler(private val ideaFragment: IdeaFragment) : (Template) -> Unit {
    override fun invoke(template: Template) {
        val topic =
            ideaFragment.sharedViewModel.ideaLive.value.selectedTopic ?: return
        ideaFragment.selectedTopic = topic
        ideaFragment.selectedTemplate = template
        ideaFragment.pendingMessage = template.prompt

        val lang = ideaFragment.activity?.let { it.resources.configuration.locales.get(0).language }
        val params = mapOf("category" to topic.topicId, "template" to template.templateId, "lang" to lang)
        ideaFragment.eventTracker.trackEvent("Home_Template_Click", params)

        ideaFragment.selectedTopic?.topicId?.let { ideaFragment.showAds(it) }
    }
}
