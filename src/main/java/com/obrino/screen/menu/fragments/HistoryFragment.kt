/*
 * Shows the chat history list with search, a delete mode that requires a subscription, and a
 * button to open a new chat. onCreateView builds FragmentHistoryBinding by hand and fails fast if
 * any expected view is missing. onViewCreated then connects the RecyclerView to historyAdapter,
 * attaches click listeners and a search text watcher, and starts an observer job tied to the
 * resumed state. Delete mode and search live in MenuSharedViewModel, which is scoped to the host
 * activity, and onResume re-runs its search every time the screen comes back. binding must be
 * assigned in onCreateView before onViewCreated or any listener reads it.
 */
package com.obrino.screen.menu.fragments

import app.ui.actions.MultiActionClickListener
import app.ui.actions.ViewClickListener
import analytics.AnalyticsParams
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.chathistory.ChatHistoryAdapter
import app.ui.clicks.ClickDispatcher
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.obrino.screen.aitask.ProfileViewModel
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import app.binding.FragmentHistoryBinding
import events.EventTracker
import app.lorvario.HistoryFragmentCallback
import app.lorvario.HistoryObserverJob
import javax.inject.Inject
import listeners.ActionClickDispatcher
import app.purchase.SubscriptionManager
import app.text.DebouncingTextWatcher
import tracking.Analytics

class HistoryFragment : Hilt_HistoryFragment() {

    /**
     * Assigned only at the end of a complete pass in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHistoryBinding

    /**
     * Scoped to the host activity, so its state outlives this fragment's view and is seen by
     * anything else using the same activity's view model.
     */
    val sharedViewModel: MenuSharedViewModel by activityViewModels()
    val profileViewModel: ProfileViewModel by viewModels()

    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var subscriptionManager: SubscriptionManager
    var isDeleteMode: Boolean = false

    /**
     * Created once per fragment instance on first access, and its click listener keeps a reference
     * back to this fragment.
     */
    val historyAdapter by lazy {
        ChatHistoryAdapter(
            HistoryChatClickListener(this)
        )
    }


    /**
     * The analytics event fires on every call, before the subscription check. Subscribers enter
     * delete mode, and everyone else gets the paywall.
     */
    fun clearHistory() {
        eventTracker.track("Clear_History", AnalyticsParams.INSTANCE)
        if (sharedViewModel.homeStatusLive.value.isSubscribed) {
            sharedViewModel.setDeleteMode(true)
            historyAdapter.run {
                showCheckboxes = true
                // For example, with 12 rows, rows 0 to 11 are rebound with the payload, so the
                // adapter can toggle checkboxes without a full rebind. With 0 rows nothing is
                // rebound.
                notifyItemRangeChanged(0, itemCount, "show_checklist_payload")
            }
            Analytics.logEvent(
                "feature",
                "chat",
                eventTracker,
                "History_Cleared"
            )

        } else {
            // If the fragment is detached, activity is null and the paywall is skipped without any
            // message.
            activity?.let { subscriptionManager.showPaywall(it, "HistoryDeleteButton", false, "") }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_history, container, false)

        // Every required view must be present; the id of the first missing one is reported.
        var missingId = R.id.bottom_layout
        // missingId is updated before each lookup, so an early return@bindViews leaves it naming
        // the absent view. For example, if btn_delete is missing, it still holds R.id.btn_delete
        // when control falls through to the throw below.
        run bindViews@{
            val fragmentBottomLayout =
                ViewBindings.findChildViewById<View>(rootView, R.id.bottom_layout) ?: return@bindViews
            missingId = R.id.btn_cancel
            val close =
                ViewBindings.findChildViewById<ImageButton>(rootView, R.id.btn_cancel) ?: return@bindViews
            missingId = R.id.btn_delete
            val delete =
                ViewBindings.findChildViewById<ImageButton>(rootView, R.id.btn_delete) ?: return@bindViews
            missingId = R.id.btn_delete_fairy
            val deleteFairy =
                ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.btn_delete_fairy) ?: return@bindViews
            missingId = R.id.btn_delete_selected
            val selectDeleteIconContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.btn_delete_selected)
                    ?: return@bindViews
            missingId = R.id.btn_new_chat
            val newChatIconContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.btn_new_chat) ?: return@bindViews
            missingId = R.id.empty_state
            val emptyState =
                ViewBindings.findChildViewById<TextView>(rootView, R.id.empty_state) ?: return@bindViews
            missingId = R.id.iv_delete_selected
            // The result is discarded, but the lookup still requires the view to exist.
            ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_delete_selected) ?: return@bindViews
            missingId = R.id.iv_new_chat
            ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_new_chat) ?: return@bindViews
            missingId = R.id.layout_title
            ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.layout_title) ?: return@bindViews
            missingId = R.id.rv_chat_history
            val recyclerView =
                ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rv_chat_history) ?: return@bindViews
            missingId = R.id.search_bar
            val searchBar =
                ViewBindings.findChildViewById<EditText>(rootView, R.id.search_bar) ?: return@bindViews
            missingId = R.id.tv_chat_history
            val tvChatHistory =
                ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_chat_history) ?: return@bindViews
            missingId = R.id.tv_delete_selected
            ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_delete_selected) ?: return@bindViews
            missingId = R.id.tv_new_chat
            ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_new_chat) ?: return@bindViews

            // The cast requires the inflated root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            binding = FragmentHistoryBinding(
                rootView as ConstraintLayout,
                fragmentBottomLayout,
                close,
                delete,
                deleteFairy,
                selectDeleteIconContainer,
                newChatIconContainer,
                emptyState,
                recyclerView,
                searchBar,
                tvChatHistory
            )

            // Returns from onCreateView itself, so the throw below is reached only when a lookup
            // failed.
            return binding.root
        }
        // getResourceName gives the full package:type/name form, which makes the message clear
        // even across modules.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from ChatActivity, so the list is refreshed.
        sharedViewModel.search()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val historyLayoutManager = LinearLayoutManager(activity)

        binding.recyclerView.apply {
            layoutManager = historyLayoutManager
            adapter = historyAdapter
        }

        // The block runs only while the lifecycle is at least RESUMED, is suspended below that
        // state, and is cancelled when the lifecycle is destroyed.
        lifecycleScope.launchWhenResumed { HistoryObserverJob(this@HistoryFragment).run() }
        // Each of these listeners receives this fragment plus an integer, and the classes that
        // take them decide what action runs.
        binding.delete.setOnClickListener(ActionClickDispatcher(this, 6))
        binding.deleteFairy.setOnClickListener(ViewClickListener(this, 5))
        binding.close.setOnClickListener(MultiActionClickListener(this, 3))
        binding.newChatIconContainer.setOnClickListener {
            startActivity(Intent(activity, ChatActivity::class.java))
        }
        binding.selectDeleteIconContainer.setOnClickListener(ClickDispatcher(this, 5))
        // The watcher gets a 1500 ms delay and a callback bound to this fragment.
        binding.inputEditText.addTextChangedListener(
            DebouncingTextWatcher(1500L, HistoryFragmentCallback(this))
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
