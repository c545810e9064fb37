/*
 * Shows the translation history list for the activity-wide TranslationViewModel. onCreateView
 * binds the layout by hand into a FragmentTranslationHistoryBinding. onViewCreated attaches the
 * history adapter, starts collecting history while resumed, and wires the delete, cancel and
 * delete-selected buttons, and every onResume reloads history through the view model. The binding
 * lives between onCreateView and onDestroyView.
 */
package com.obrino.screen.translation.fragments

import listeners.ActionClickDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.FragmentTranslationHistoryBinding
import com.gpt.myquyou.R
import com.obrino.screen.translation.TranslationViewModel
import events.EventTracker
import app.chat.ui.HistoryAdapter
import app.chat.ui.InitObserver
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.actions.MultiActionClickListener
import app.ui.actions.ViewClickListener
import app.translation.coroutines.LoadHistoryCoroutine

class TranslationHistoryFragment : Hilt_TranslationHistoryFragment() {

    @Inject
    lateinit var eventTracker: EventTracker
    /**
     * Set only when every required view is found in onCreateView, and cleared in onDestroyView;
     * code that runs outside that window sees null.
     */
    var binding: FragmentTranslationHistoryBinding? = null
    /**
     * Scoped to the host activity, so the history state is shared with other fragments of that
     * activity and outlives this fragment's view.
     */
    val viewModel by activityViewModels<TranslationViewModel>()
    /**
     * Built on first access in onViewCreated; its click action gets this fragment.
     */
    val historyAdapter = lazy { HistoryAdapter(HistoryItemClickAction(this)) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.fragment_translation_history, container, false)
        // Bind the required views by hand; a missing one fails with its resource name
        var id = R.id.btn_cancel
        // id always names the view being looked up, so when one is missing the chain falls through
        // and the exception reports that view. For example, if btn_delete is absent, id is
        // R.id.btn_delete and the message gives its resource name.
        val cancelButton = ViewBindings.findChildViewById<ImageButton>(root, R.id.btn_cancel)
        if (cancelButton != null) {
            id = R.id.btn_delete
            val deleteButton = ViewBindings.findChildViewById<ImageButton>(root, R.id.btn_delete)
            if (deleteButton != null) {
                id = R.id.btn_delete_selected
                val deleteSelectedLayout =
                    ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.btn_delete_selected)
                if (deleteSelectedLayout != null) {
                    id = R.id.empty_state
                    val emptyState = ViewBindings.findChildViewById<TextView>(root, R.id.empty_state)
                    if (emptyState != null) {
                        id = R.id.iv_delete_selected
                        // This view, layout_title, tv_delete_selected and tv_history are only
                        // checked for presence; the binding does not keep them.
                        if (ViewBindings.findChildViewById<ImageView>(root, R.id.iv_delete_selected) != null) {
                            id = R.id.layout_bottom
                            val bottomLayout =
                                ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.layout_bottom)
                            if (bottomLayout != null) {
                                id = R.id.layout_data
                                val dataLayout =
                                    ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.layout_data)
                                if (dataLayout != null) {
                                    id = R.id.layout_title
                                    if (ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.layout_title) != null) {
                                        id = R.id.progressBar
                                        val progressBar =
                                            ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar)
                                        if (progressBar != null) {
                                            id = R.id.rv_history
                                            val historyList =
                                                ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_history)
                                            if (historyList != null) {
                                                id = R.id.tv_delete_selected
                                                if (ViewBindings.findChildViewById<TextView>(root, R.id.tv_delete_selected) != null) {
                                                    id = R.id.tv_history
                                                    if (ViewBindings.findChildViewById<TextView>(root, R.id.tv_history) != null) {
                                                        // The root itself must be a ConstraintLayout, since
                                                        // the binding takes it as its root layout.
                                                        val layout = root as ConstraintLayout
                                                        binding = FragmentTranslationHistoryBinding(
                                                            layout, cancelButton, deleteButton,
                                                            deleteSelectedLayout, emptyState, bottomLayout,
                                                            dataLayout, progressBar, historyList
                                                        )
                                                        return layout
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id still set to that view.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold the old view tree after it is
        // destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val model = viewModel
        // Runs in the view model's scope, so the reload continues after the fragment pauses and is
        // cancelled when the view model is cleared. It fires on every resume, including the first.
        model.viewModelScope.launch {
            // reload history on resume
            LoadHistoryCoroutine(model)()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding!! relies on onCreateView having just set it.
        binding!!.run {
            historyList.layoutManager = LinearLayoutManager(activity)
            historyList.adapter = historyAdapter.value
            // Collection is held while the fragment is below RESUMED and continues when it
            // returns. It follows the fragment's lifecycle, not the view's.
            lifecycleScope.launchWhenResumed {
                InitObserver(this@TranslationHistoryFragment).collectHistory()
            }

            // Each listener gets this fragment and a number that selects its action.
            deleteButton.setOnClickListener(ActionClickDispatcher(this@TranslationHistoryFragment, 11))
            cancelButton.setOnClickListener(ViewClickListener(this@TranslationHistoryFragment, 9))
            deleteSelectedLayout.setOnClickListener(MultiActionClickListener(this@TranslationHistoryFragment, 5))
        }
    }

}
