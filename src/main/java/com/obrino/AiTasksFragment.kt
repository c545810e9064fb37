/*
 * Shows AI tasks as a horizontal row of category chips above six fixed sections, each a two-column
 * grid, and turns a tap on a task into either a paywall or a chat screen. onCreateView binds the
 * layout by hand, and onViewCreated wires the adapters and starts collectors that redraw the
 * sections from AiTasksViewModel's uiState. A chip tap writes the new selection back into the view
 * model's categoryState. A tap on a free task is parked in pendingTask while an ad is shown;
 * onAdEvent then opens ChatActivity and sets pendingReturn, which the next onResume consumes to
 * show another ad instead of running the first-message check.
 */
package com.obrino

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.aitask.AiTaskCategorySelection
import app.aitask.AiTasksState
import app.binding.FragmentAiTasksBinding
import app.binding.SectionTaskBinding
import app.repository.AppRepository
import app.ui.actions.AiTaskAdapter
import app.ui.actions.AiTaskCategoryAdapter
import app.ui.actions.DispatchingClickListener
import app.ui.actions.initAds
import app.purchase.SubscriptionManager
import profile.model.AiTask
import analytics.EventTracker
import ads.AdController
import com.gpt.myquyou.R
import com.obrino.screen.aitask.AiTasksViewModel
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import com.obrino.util.subscriptionbanner.SubscriptionBannerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ads.AdEvent
import ads.AdEventListener

@AndroidEntryPoint(Fragment::class)
class AiTasksFragment : Hilt_AiTasksFragment(), AdEventListener {

    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var subscriptionManager: SubscriptionManager
    @Inject
    lateinit var appRepository: AppRepository
    /**
     * Set only by onCreateView and cleared in onDestroyView; every use goes through ?., so calls
     * outside that window do nothing.
     */
    var binding: FragmentAiTasksBinding? = null

    /**
     * onResume considers the first-message ad check only while this is false.
     */
    var showBanner = true
    var adController: AdController? = null
    /**
     * A free task that was tapped and is waiting for an ad event. onAdEvent clears it when it
     * opens the task, so one tap opens at most one chat screen.
     */
    private var pendingTask: AiTask? = null
    /**
     * Set when onAdEvent opens a task and consumed by the next onResume, such as the one after
     * ChatActivity closes.
     */
    private var pendingReturn: Boolean = false

    val viewModel: AiTasksViewModel by viewModels()
    val menuViewModel = activityViewModels<MenuSharedViewModel>()

    /**
     * A chip click marks only the clicked id as selected and stores that id as selectedCategoryId
     * in a single update. Example: with entries all, coding and work, tapping coding gives
     * all=false, coding=true and work=false.
     */
    val categoryAdapter = AiTaskCategoryAdapter { category ->
        val state = viewModel.categoryState
        val selected = state.value.categories.map {
            AiTaskCategorySelection(it.category, it.category.id == category.category.id)
        }
        state.update { it.copy(selectedCategoryId = category.category.id, categories = selected) }
        eventTracker.track("Tasks_Category", emptyMap())
    }
    /**
     * All six adapters send taps to handleTask. Each grid has its own adapter, so a submitList for
     * one section leaves the others unchanged.
     */
    private val codingAdapter = AiTaskAdapter(::handleTask)
    private val educationAdapter = AiTaskAdapter(::handleTask)
    private val funAdapter = AiTaskAdapter(::handleTask)
    private val gamingAdapter = AiTaskAdapter(::handleTask)
    private val socialMediaAdapter = AiTaskAdapter(::handleTask)
    private val workAdapter = AiTaskAdapter(::handleTask)

    /**
     * Either opens the paywall and returns, or parks the task and requests an ad; the chat screen
     * itself is opened only later, by onAdEvent.
     */
    private fun handleTask(task: AiTask) {
        eventTracker.track("Tap_On_${task.name}", emptyMap())
        val category = viewModel.findCategoryForTask(task)
        // Tasks without a known category, or from a paid category, open the paywall
        val isPaid = category?.let { found ->
            viewModel.categoryState.value.categories.firstOrNull {
                // isPaid is looked up by id in the current categoryState rather than read from the
                // found category. A category that is absent from the state also counts as paid.
                it.category.id == found.id
            }?.category?.isPaid
        } ?: true
        if (isPaid) {
            activity?.let {
                subscriptionManager.showPaywall(it, "AITasks", false, "AITasks")
            }
            return
        }
        // Stored before showAd, so an ad event that fires during showAd still finds the task.
        pendingTask = task
        lifecycleScope.launch {
            adController?.showAd()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ai_tasks, container, false)
        // missingId always holds the id currently being looked up, so the exception names the
        // first required view that is absent. The lookups run in a fixed order: category row, then
        // the sections, the banner, and work last.
        var missingId = R.id.categoryListView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.categoryListView)
        if (recyclerView != null) {
            missingId = R.id.codingSection
            val codingView = ViewBindings.findChildViewById<View>(view, R.id.codingSection)
            if (codingView != null) {
                val codingSection = SectionTaskBinding.bind(codingView)
                missingId = R.id.educationSection
                val educationView = ViewBindings.findChildViewById<View>(view, R.id.educationSection)
                if (educationView != null) {
                    val educationSection = SectionTaskBinding.bind(educationView)
                    missingId = R.id.funSection
                    val funView = ViewBindings.findChildViewById<View>(view, R.id.funSection)
                    if (funView != null) {
                        val funSection = SectionTaskBinding.bind(funView)
                        missingId = R.id.gamingSection
                        val gamingView = ViewBindings.findChildViewById<View>(view, R.id.gamingSection)
                        if (gamingView != null) {
                            val gamingSection = SectionTaskBinding.bind(gamingView)
                            missingId = R.id.socialMediaSection
                            val socialMediaView = ViewBindings.findChildViewById<View>(view, R.id.socialMediaSection)
                            if (socialMediaView != null) {
                                val socialMediaSection = SectionTaskBinding.bind(socialMediaView)
                                missingId = R.id.subscriptionBanner
                                val subscriptionBanner =
                                    ViewBindings.findChildViewById<SubscriptionBannerView>(view, R.id.subscriptionBanner)
                                if (subscriptionBanner != null) {
                                    missingId = R.id.workSection
                                    val workView = ViewBindings.findChildViewById<View>(view, R.id.workSection)
                                    if (workView != null) {
                                        val workSection = SectionTaskBinding.bind(workView)
                                        // The layout root must be a NestedScrollView; any other
                                        // root type fails this cast.
                                        val root = view as NestedScrollView
                                        binding = FragmentAiTasksBinding(
                                            root, recyclerView, codingSection, educationSection, funSection,
                                            gamingSection, socialMediaSection, subscriptionBanner, workSection
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // Cleared before super, so later nullable accesses through binding skip the views of the
        // destroyed hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.subscriptionBanner?.setOnClickListener(DispatchingClickListener(this, 0))
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With no item animator, each resubmitted selection list is redrawn at once, without
        // change animations.
        binding?.recyclerView?.itemAnimator = null
        binding?.recyclerView?.adapter = categoryAdapter

        // Every task section uses a two-column grid with its own adapter.
        binding?.socialMediaSection?.taskListView?.layoutManager = GridLayoutManager(context, 2)
        binding?.socialMediaSection?.taskListView?.adapter = socialMediaAdapter

        binding?.educationSection?.taskListView?.layoutManager = GridLayoutManager(context, 2)
        binding?.educationSection?.taskListView?.adapter = educationAdapter

        binding?.workSection?.taskListView?.layoutManager = GridLayoutManager(context, 2)
        binding?.workSection?.taskListView?.adapter = workAdapter

        binding?.funSection?.taskListView?.layoutManager = GridLayoutManager(context, 2)
        binding?.funSection?.taskListView?.adapter = funAdapter

        binding?.gamingSection?.taskListView?.layoutManager = GridLayoutManager(context, 2)
        binding?.gamingSection?.taskListView?.adapter = gamingAdapter


        binding?.codingSection?.taskListView?.layoutManager = GridLayoutManager(context, 2)
        binding?.codingSection?.taskListView?.adapter = codingAdapter


        // launchWhenResumed pauses this collection while the view lifecycle is below resumed, and
        // it continues on the next resume.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.uiState.collect { state ->
                categoryAdapter.submitList(state.categories)
                // These ids must match category ids in the state. updateCategorySection returns
                // early when neither "all" nor the given id appears in the list.
                updateCategorySection(state, "coding", binding?.codingSection)
                updateCategorySection(state, "education", binding?.educationSection)
                updateCategorySection(state, "fun", binding?.funSection)
                updateCategorySection(state, "gaming", binding?.gamingSection)
                updateCategorySection(state, "social_media", binding?.socialMediaSection)
                updateCategorySection(state, "work", binding?.workSection)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // Scrolls the chip row back to its first item when the menu emits the category id
                // while a category other than "all" is selected. Null emissions are ignored.
                menuViewModel.value.menuClickSharedFlow.collect {
                    if(it != null && it.toInt() == R.id.category && viewModel.uiState.value.selectedCategoryId != "all" ){
                        binding?.recyclerView?.scrollToPosition(0)
                    }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // initAds runs to completion before adController.init, because both are in the same
            // coroutine.
            initAds()
            adController?.init()
        }
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            // Tasks are reloaded on every resume, and this happens before any of the ad logic
            // below.
            viewModel.loadTasks()
            // After the ad event that opened a task, the next resume shows an ad and skips the
            // first-message check.
            // This only happens when an adController exists; with none, it falls through to the
            // check below.
            if (pendingReturn) {
                pendingReturn = false
                adController?.let {
                    it.showAd()
                    return@launch
                }
            }
            // With no pending return, an ad is shown only when showBanner is false and the
            // repository reports that ads are enabled after the first message.
            if (!showBanner) {
                if (appRepository.isAdsEnableAfterFirstMessage()) {
                    adController?.showAd()
                }
            }
        }
    }

    /**
     * Shows a section when either "all" or the section's own category is selected. Example: with
     * "work" selected, the coding section sees all=false and coding=false and becomes GONE, while
     * the work section becomes VISIBLE.
     */
    fun updateCategorySection(state: AiTasksState, id: String, holder: SectionTaskBinding?) {
        if(holder == null) return
        // The "all" entry comes first, the section's own category second
        val selected = state.categories.filter { it.category.id in listOf("all", id) }
        if(selected.isEmpty()) return
        // The filter keeps state order, so index 0 is "all" and index 1 is the section's own
        // entry.
        val display = if(selected[0].isSelected ||selected[1].isSelected ) View.VISIBLE else View.GONE
        holder.rootView.visibility = display
        // Name and tasks are filled in whether or not the section is visible, so a hidden section
        // already holds current tasks when it is shown again.
        holder.sectionNameView.text = selected[1].category.name
        // The safe cast leaves the grid untouched if its adapter is not an AiTaskAdapter.
        val adapter = holder.taskListView.adapter as? AiTaskAdapter
        adapter?.submitList(selected[1].category.tasks)
    }

    /**
     * Logs the open with the task's category name, then starts ChatActivity with the "ai_tasks"
     * room, the task id, and the task's content ids as an array extra.
     */
    fun openTask(task: AiTask) {
        val category = viewModel.findCategoryForTask(task)
        eventTracker.track("Tasks_Open", mapOf("category" to (category?.name ?: "")))
        val intent = Intent(context, ChatActivity::class.java).apply {
            putExtra("roomId", "ai_tasks")
            putExtra("aiTaskId", task.id)
            putExtra("aiTaskContentIds", task.taskContentIds.toTypedArray())
        }
        startActivity(intent)
    }

    override fun onAdEvent(event: AdEvent) {
        // Any ad event opens the pending task. If no task is pending, the event is ignored.
        val task = pendingTask ?: return
        // pendingReturn is set before the chat screen starts, so the resume that follows it
        // already sees the flag.
        pendingReturn = true
        pendingTask = null
        openTask(task)
    }

}
