/*
 * Inflates the home layout, binds its views by hand and shows a vertical topic list through
 * MenuAdapter. Clicks and ad events lead to openFeature, which starts the translation or chat
 * screen based on a feature string. showAds asks the repository whether interstitials are enabled
 * after the first message: if so, it hands the feature to the ad controller, and otherwise it
 * opens the feature at once. onAdEvent opens the feature it is given and sets shouldShowAd, which
 * the next onResume uses to preload another interstitial. A feature other than translator or
 * grammar_correction only opens a screen when pendingTopic was set beforehand.
 */
package com.obrino.screen.menu.fragments

import app.ui.actions.DispatchingClickListener
import app.ui.actions.ViewClickListener
import ads.AdController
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
import app.binding.FragmentHomeBinding
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.obrino.TranslationActivity
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import com.obrino.util.subscriptionbanner.SubscriptionBannerView
import dagger.hilt.android.AndroidEntryPoint
import app.image.ImageLoader
import app.lorvario.HomeConfigJob
import app.lorvario.HomeStatusJob
import app.lorvario.HomeUiJob
import kotlinx.coroutines.launch
import listeners.ActionClickDispatcher
import app.chat.model.Topic
import app.repository.AppRepository
import tracking.EventTracker
import ads.AdEvent
import ads.AdEventListener
import java.util.UUID
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), AdEventListener {

    lateinit var binding: FragmentHomeBinding
    @Inject lateinit var eventTracker: EventTracker

    @Inject lateinit var appRepository: AppRepository
    @Inject lateinit var imageLoader: ImageLoader

    /**
     * Lazy, so the adapter is only built after Hilt has filled imageLoader; building it as the
     * fragment is constructed would read an uninitialized lateinit.
     */
    val menuAdapter by lazy {
        MenuAdapter(imageLoader, HomeMenuCallback(this))
    }

    val menuSharedViewModel by activityViewModels<MenuSharedViewModel>()
    /**
     * While true, onResume skips the repository check and only loads an interstitial when
     * shouldShowAd is set.
     */
    var skipAdCheck = true

    @Inject lateinit var adService: AdController
    var pendingTopic: Topic? = null
    val topicClickCounts = mutableMapOf<String, Int>()
    /**
     * Set by onAdEvent and used once by the next onResume.
     */
    var shouldShowAd = false
    private val defaultIndex = 0
    private val message = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Binds the views by hand; the id that is tracked here is reported when a view is missing.
        var missingId = R.id.chatInput
        val chatInput = ViewBindings.findChildViewById<TextView>(view, R.id.chatInput)
        if (chatInput != null) {
            missingId = R.id.homeTopicListView
            val topicList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.homeTopicListView)
            if (topicList != null) {
                missingId = R.id.inputContainer
                if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.inputContainer) != null) {
                    missingId = R.id.sendButton
                    val sendButton = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.sendButton)
                    if (sendButton != null) {
                        missingId = R.id.subscriptionBanner
                        val subscriptionBanner =
                            ViewBindings.findChildViewById<SubscriptionBannerView>(view, R.id.subscriptionBanner)
                        if (subscriptionBanner != null) {
                            // The cast requires the layout's root to be a ConstraintLayout; any
                            // other root throws ClassCastException.
                            val root = view as ConstraintLayout
                            binding = FragmentHomeBinding(root, chatInput, topicList, sendButton, subscriptionBanner)
                            return root
                        }
                    }
                }
            }
        }
        // missingId holds the first lookup that failed. For example, if chatInput is found but
        // homeTopicListView is not, the message names homeTopicListView.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            // The isInitialized check keeps this from reading the lateinit before injection has
            // happened.
            if (shouldShowAd && this@HomeFragment::adService.isInitialized) {
                // Cleared before loading, so a later resume does not load again unless a new ad
                // event sets it.
                shouldShowAd = false
                adService.loadInterstitial()
            } else if (!skipAdCheck){
                val isAdsEnableAfterFirstMessage = appRepository.isAdsEnableAfterFirstMessage()
                if (isAdsEnableAfterFirstMessage && this@HomeFragment::adService.isInitialized) {
                    adService.loadInterstitial()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view's scope, so it is cancelled when the view is destroyed, while the
        // fragment itself may live on.
        viewLifecycleOwner.lifecycleScope.launch { HomeConfigJob(this@HomeFragment).run() }
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = menuAdapter

        // Bound to the fragment's lifecycle, not the view's; the job suspends whenever the
        // fragment leaves the resumed state.
        lifecycleScope.launchWhenResumed { HomeUiJob(this@HomeFragment).run() }

        lifecycleScope.launchWhenResumed { HomeStatusJob(this@HomeFragment).run() }

        binding.titleView.setOnClickListener(DispatchingClickListener(this, 6))
        binding.relativeContainer.setOnClickListener(ActionClickDispatcher(this, 7))

        binding.subscriptionBanner.setOnClickListener(ViewClickListener(this, 6))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::adService.isInitialized) {
            // Clears the ad manager's listener field when the fragment is destroyed.
            adService.manager.listener = null
        }
    }

    override fun onAdEvent(params: AdEvent) {
        openFeature(params.feature)
        // Set after the screen is started, so returning to this fragment triggers an interstitial
        // load in onResume.
        shouldShowAd = true
    }

    fun openFeature(feature: String) {
        when (feature) {
            "translator" -> {
                eventTracker.track("Translate_Open", emptyMap())
                startActivity(Intent(activity, TranslationActivity::class.java))
            }
            "grammar_correction" -> {
                val sections = menuAdapter.currentList
                // The first item of the adapter's list is treated as a list of topics. It is null
                // when the adapter is empty, and the cast throws if that item is not a list.
                val currentSection = sections.getOrNull(0) as List<Topic>?
                val topic = currentSection?.getOrNull(defaultIndex)

                val intent = Intent(activity, ChatActivity::class.java)
                val roomId = UUID.randomUUID().toString()
                intent.putExtra("roomId", roomId)
                intent.putExtra("topicId", topic?.topicId)
                val templateId = topic?.templates?.get(defaultIndex)?.templateId
                intent.putExtra("templateId", templateId)
                intent.putExtra("message", message)

                startActivity(intent)
            }
            else -> {
                // With no pendingTopic, nothing is started for this feature.
                pendingTopic?.let {
                    val intent = Intent(activity, ChatActivity::class.java)
                    val roomId = UUID.randomUUID().toString()
                    intent.putExtra("roomId", roomId)
                    intent.putExtra("topicId", it.topicId)
                    intent.putExtra("message", message)
                    startActivity(intent)
                }
            }
        }
        // Cleared on every branch, so a topic chosen earlier is not reused by a later feature.
        pendingTopic = null
    }

    fun showAds(feature: String) {
        // Launched as a coroutine because the repository check is called from one; it uses the
        // fragment's scope, not the view's.
        lifecycleScope.launch {
            val isAdsEnableAfterFirstMessage = appRepository.isAdsEnableAfterFirstMessage()
            if (isAdsEnableAfterFirstMessage) {
                // When ads are on, the screen is not opened here, so opening it depends on the ad
                // controller.
                adService.showInterstitial(feature, "home", "ChatOpen_Interstitial",defaultIndex)
            } else {
                openFeature(feature)
            }
        }
    }
}
