/*
 * Inflates the AI writer tab and checks that the views it needs exist, failing with the name of
 * the first missing one. It attaches click dispatchers to the two containers. It then hides a
 * badge image whenever the activity-scoped shared view model reports a subscription. The binding
 * is only valid between onCreateView and onDestroyView, and onViewCreated depends on it being set
 * already.
 */
package com.obrino.screen.menu.fragments

import analytics.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.gpt.myquyou.R
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentAiWriterBinding
import javax.inject.Inject
import app.purchase.SubscriptionManager

@AndroidEntryPoint(Fragment::class)
class AiWriterFragment : Hilt_AiWriterFragment() {

    /**
     * Set only when every required view is found in onCreateView, so each binding!! later assumes
     * onCreateView returned normally.
     */
    private var binding : FragmentAiWriterBinding? = null
    @Inject lateinit var eventTracker: EventTracker
    @Inject lateinit var subscriptionManager: SubscriptionManager
    /**
     * This holds the Lazy itself rather than delegating to it, so callers read it through .value;
     * activity scope means sibling fragments of the same activity share one instance.
     */
    val sharedViewModel = activityViewModels<MenuSharedViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_ai_writer, container, false)
        // Bind the required views, reporting the first missing one
        var missingId = R.id.imageView2
        // missingId is moved forward before each lookup, so a failure reports the first absent
        // view. For example, if imageView2 and ivHistoryProBadge are found but rlCreateNew is not,
        // the exception names rlCreateNew; imageView2, textView6 and textView7 are only checked,
        // never stored.
        if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.imageView2) != null) {
            missingId = R.id.ivHistoryProBadge
            val ivHistoryProBadge = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivHistoryProBadge)
            if (ivHistoryProBadge != null) {
                missingId = R.id.rlCreateNew
                val rlCreateNew = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.rlCreateNew)
                if (rlCreateNew != null) {
                    missingId = R.id.rlHistory
                    val rlHistory = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.rlHistory)
                    if (rlHistory != null) {
                        missingId = R.id.textView6
                        if (ViewBindings.findChildViewById<TextView>(rootView, R.id.textView6) != null) {
                            missingId = R.id.textView7
                            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.textView7) != null) {
                                // The cast requires the layout's root to be a ScrollView and would
                                // throw ClassCastException otherwise.
                                val root = rootView as ScrollView
                                binding = FragmentAiWriterBinding(root, ivHistoryProBadge, rlCreateNew, rlHistory)

                                // Return the root view
                                return root
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its readable resource name for the error
        // message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // The fragment outlives its view while another tab shows, so the binding is dropped here.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.firstContainer.setOnClickListener(app.ui.clicks.ClickDispatcher(this, 4))

        binding!!.secondContainer.setOnClickListener(listeners.ClickDispatcher(this, 5))

        // Tied to the view lifecycle, collection pauses while the view is below RESUMED and stops
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            sharedViewModel.value.homeStatusLive.collect { state ->
                binding!!.imageView.visibility = if (state.isSubscribed) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            }
        }

    }

}
