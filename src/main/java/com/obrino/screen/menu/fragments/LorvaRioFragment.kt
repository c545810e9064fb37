/*
 * Shows a list of AI friend profiles from the shared view model and opens a chat for the chosen
 * one. A tap stores the selected profile and passes it to a select listener. The fragment
 * registers itself on an ad controller's holder, so an ad event opens the chat and flags that an
 * ad should be shown on the next resume. onResume then shows the ad once, or shows one when
 * refresh is off and the repository enables ads after the first message.
 */
package com.obrino.screen.menu.fragments

import ads.AdController
import app.lorvario.LorvaRioAdapter
import analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentAiFriendBinding
import app.image.ImageLoader
import javax.inject.Inject
import kotlinx.coroutines.launch
import menumodel.AiFriend
import app.purchase.SubscriptionManager
import app.repository.AppRepository
import ads.AdEvent
import ads.AdEventListener

@AndroidEntryPoint(Fragment::class)
class LorvaRioFragment : Hilt_LorvaRioFragment(), AdEventListener {

    private var binding : FragmentAiFriendBinding? = null
    @Inject lateinit var eventTracker: EventTracker
    @Inject lateinit var appRepository: AppRepository
    @Inject lateinit var subscriptionManager: SubscriptionManager
    @Inject lateinit var imageLoader: ImageLoader
    private val sharedViewModel by activityViewModels<MenuSharedViewModel>()
    /**
     * When false, onResume may show an ad even without a pending chat request, depending on the
     * repository flag.
     */
    var shouldRefresh = true
    var adController: AdController? = null
    /**
     * Set by onAdEvent and cleared in onResume, so the ad for a chat request is shown only once.
     */
    private var chatRequested = false
    var selectedProfile : AiFriend? = null
    /**
     * Lazy creation defers building the adapter until onViewCreated, after imageLoader has been
     * injected.
     */
    private val friendsAdapter by lazy {
        LorvaRioAdapter(imageLoader) { profile ->
            selectedProfile = profile
            // selectedProfile is stored first so that openChat, triggered later by an ad event,
            // sends this profile's id.
            LorvaRioSelectListener(this)(profile)
        }
    }

    override fun onAdEvent(event: AdEvent) {
        chatRequested = true
        openChat()
    }

    fun openChat() {
        val intent = Intent(context, ChatActivity::class.java)
        // With no profile selected, an empty string is sent as the profile id.
        intent.putExtra("aiProfileId", selectedProfile?.id ?: "")
        intent.putExtra("topicId", "ai_friends")
        startActivity(intent)
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_ai_friend, container, false)
        // Bind the required views, reporting the first missing one
        var missingId = R.id.rv_ai_list
        // Same pattern as the other fragments: missingId always names the lookup that failed; the
        // title view is only checked.
        val rvAiList = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rv_ai_list)
        if (rvAiList != null) {
            missingId = R.id.tv_ai_friend_title
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_ai_friend_title) != null) {
                val root = rootView as ConstraintLayout
                binding = FragmentAiFriendBinding(root, rvAiList)
                return root
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener set in onViewCreated so the holder no longer references this
        // fragment.
        adController?.adHolder?.listener = null
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            // The pending chat request takes priority, and the flag is reset before show so the
            // next resume does not repeat it; the ?. calls tolerate a controller that was never
            // created.
            if (chatRequested && adController != null) {
                chatRequested = false
                adController?.show()
            } else if (!shouldRefresh && appRepository.isAdsEnableAfterFirstMessage()) {
                adController?.show()
            }
        }

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // A new controller is created for each view, replacing the previous one and its
            // listener registration.
            adController = AdController(requireActivity(), appRepository)
            adController?.adHolder?.listener = this@LorvaRioFragment
        }


        binding!!.rvAiList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = friendsAdapter
        }


        // This uses the fragment's lifecycleScope rather than the view's, so collection pauses
        // below RESUMED; each emission replaces the adapter's list with friendList.friends.
        lifecycleScope.launchWhenResumed {
            sharedViewModel.friendsLive.collect { friendList ->
                friendsAdapter.submitList(friendList.friends)
            }
        }

        // Asks the shared view model to load the list each time the view is created.
        lifecycleScope.launch {
            sharedViewModel.loadLorvaRioList()
        }

    }

}
