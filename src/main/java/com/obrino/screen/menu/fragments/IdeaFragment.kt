/*
 * Shows the idea screen: a horizontal row of topic chips above a list of message templates, plus a
 * chat input and a send button. Click handlers store the chosen topic, template and typed text in
 * mutable fields, and openChat reads them to start ChatActivity and then clears them. Opening a
 * chat can go through an interstitial: showAds shows one when ads are enabled, onAdEvent opens the
 * chat and sets hasPendingAd, and the next onResume uses that flag to show an ad. The view binding
 * is built by hand from individual view lookups.
 */
package com.obrino.screen.menu.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.lorvario.ChipTopicAdapter
import app.lorvario.IdeaActionJob
import app.lorvario.initConfigCoroutine
import app.lorvario.MessageTemplateAdapter
import app.binding.FragmentIdeaBinding
import app.chat.model.Template
import app.chat.model.Topic
import app.repository.AppRepository
import app.ui.clicks.ClickDispatcher
import ads.AdController
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import tracking.EventTracker
import kotlinx.coroutines.launch
import ads.AdEvent
import ads.AdEventListener
import java.util.UUID
import javax.inject.Inject

@AndroidEntryPoint
class IdeaFragment : Hilt_IdeaFragment(), AdEventListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: FragmentIdeaBinding

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var appRepository: AppRepository
    var selectedTopic: Topic? = null
    var selectedTemplate: Template? = null
    /**
     * Set by onAdEvent and cleared by the next onResume, which then calls adService.show().
     */
    var hasPendingAd = false

    @Inject
    lateinit var adService: AdController
    var pendingMessage = ""
    val sharedViewModel by activityViewModels<MenuSharedViewModel>()
    /**
     * While true, onResume shows nothing unless hasPendingAd is set.
     */
    var skipResumeAd = true
    /**
     * Lazy, so each adapter is first built when onViewCreated attaches it; the click handlers keep
     * a reference to this fragment.
     */
    val topicAdapter by lazy {
        ChipTopicAdapter(CategoryClickHandler(this))
    }
    val messageAdapter by lazy {
        MessageTemplateAdapter(TemplateClickHandler(this))
    }

    /**
     * The chat opens first, and the flag makes onResume show an ad once the user comes back to
     * this screen.
     */
    override fun onAdEvent(event: AdEvent) {
        openChat()
        hasPendingAd = true
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_idea, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.chatInput
        // Each successful lookup moves missingId on to the next view before checking it, so the
        // exception names the first view that is absent. inputContainer must exist but is not kept
        // in the binding.
        val chatInput = ViewBindings.findChildViewById<TextView>(view, R.id.chatInput)
        if (chatInput != null) {
            missingId = R.id.inputContainer
            if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.inputContainer) != null) {
                missingId = R.id.messageTemplateListView
                val messageTemplateListView =
                    ViewBindings.findChildViewById<RecyclerView>(view, R.id.messageTemplateListView)
                if (messageTemplateListView != null) {
                    missingId = R.id.sendButton
                    val sendButton =
                        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.sendButton)
                    if (sendButton != null) {
                        missingId = R.id.topicListView
                        val topicListView =
                            ViewBindings.findChildViewById<RecyclerView>(view, R.id.topicListView)
                        if (topicListView != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws.
                            val root = view as ConstraintLayout
                            binding = FragmentIdeaBinding(
                                root,
                                chatInput,
                                messageTemplateListView,
                                sendButton,
                                topicListView,
                            )
                            return root
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
    override fun onDestroy() {
        super.onDestroy()
        // The check avoids an UninitializedPropertyAccessException if injection never ran.
        // Clearing the listener stops the ad manager from calling back into a destroyed fragment.
        if (::adService.isInitialized) {
            adService.manager.listener = null
        }
    }
    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            // Branches are tried in order, so a pending ad is shown even when skipResumeAd is
            // true. The first two branches leave the coroutine early, which means shouldShowAd is
            // evaluated only when neither of them applies.
            val shouldShowAd = when {
                hasPendingAd && ::adService.isInitialized -> {
                    hasPendingAd = false
                    adService.show()
                    return@launch
                }
                skipResumeAd -> return@launch
                appRepository.isAdsEnableAfterFirstMessage() && ::adService.isInitialized -> true
                else -> false
            }
            if (shouldShowAd) {
                adService.show()
            }
        }
    }
    fun openChat() {
        // With no template and blank text, an empty chat opens with no extras. Otherwise
        // selectedTopic must already be set, because the !! throws when it is null.
        if (selectedTemplate == null && pendingMessage.isBlank()) {
            startActivity(
                Intent(activity, ChatActivity::class.java),
            )

        } else {
            val topic = selectedTopic!!
            val message = pendingMessage
            startActivity(
                Intent(activity, ChatActivity::class.java)
                    .apply {
                        // A random room id is created on every open, so each opened chat gets a
                        // room id of its own.
                        putExtra("roomId", UUID.randomUUID().toString())
                        putExtra("topicId", topic.topicId)
                        putExtra("templateId", selectedTemplate?.templateId)
                        putExtra("message", message.trim())
                    },
            )
        }
        // Clearing the selection means the next open starts from an empty state whichever branch
        // ran.
        selectedTopic = null
        selectedTemplate = null
        pendingMessage = ""
    }
    /**
     * When ads are enabled this method does not open the chat itself; onAdEvent opens it once the
     * ad controller reports back. When ads are disabled the chat opens directly.
     */
    fun showAds(adKey: String) {
        lifecycleScope.launch {
            val isEnableAds = appRepository.isAdsEnableAfterFirstMessage()
            when {
                isEnableAds -> adService.showInterstitial(
                    adKey,
                    "home",
                    "ChatOpen_Interstitial",
                    0,
                )

                else -> openChat()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { initConfigCoroutine() }
        binding.topicListView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.topicListView.adapter = topicAdapter
        binding.messageTemplateListView.layoutManager = LinearLayoutManager(context)
        binding.messageTemplateListView.adapter = messageAdapter
        // Both views get a dispatcher with the same code, so tapping the input and tapping send
        // lead to the same action.
        binding.chatInput.setOnClickListener(ClickDispatcher(this, 6))
        binding.sendButton.setOnClickListener(ClickDispatcher(this, 6))
        // launchWhenResumed runs the job only while the fragment is at least resumed and suspends
        // it while the fragment is paused.
        lifecycleScope.launchWhenResumed { IdeaActionJob(this@IdeaFragment).run() }
    }
}
