/*
 * Hosts the fairy-tale wizard. onCreate sets the layout, wraps its views in a binding, wires the
 * top and bottom containers to click listeners and starts FairyMenuCollector. showFragment puts
 * one step fragment into frameContainer at a time. Each of the three step fragments is built once
 * and reused on every later visit. collectThemes copies the state's theme options into the third
 * fragment's adapter on each emission.
 */
package com.obrino.screen.writer.chat

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import analytics.EventTracker
import app.binding.ActivityFairyChatBinding
import app.chat.fairy.FairyMenuCollector
import app.chat.fairy.HiltInjectedActivity
import app.purchase.SubscriptionManager
import app.ui.actions.MultiActionClickListener
import app.ui.actions.ViewClickListener
import com.gpt.myquyou.R
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The fairy-tale wizard: one fragment a step, Back above and Next below; FairyMenuCollector moves
 * between the steps and starts the story chat after the last one.
 */
class FairyChatActivity : HiltInjectedActivity() {

    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var subscriptionManager: SubscriptionManager
    lateinit var binding: ActivityFairyChatBinding

    /**
     * viewModels() scopes this model to the activity, so the step fragments, which use
     * activityViewModels, get this same instance.
     */
    val viewModel: FairyChatViewModel by viewModels()

    /**
     * lazy builds each fragment on first access and returns that same instance afterwards.
     */
    val firstChatFairyFragment by lazy { FirstChatFairyFragment() }
    val secondChatFairyFragment by lazy { SecondChatFairyFragment() }
    val thirdChatFairyFragment by lazy { ThirdChatFairyFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fairy_chat)
        // binding must be assigned before the listeners below read its containers, or the lateinit
        // access throws.
        binding = ActivityFairyChatBinding(
            findViewById<ConstraintLayout>(R.id.rootView),
            findViewById<RelativeLayout>(R.id.topContainer),
            findViewById<ImageView>(R.id.topIcon),
            findViewById<TextView>(R.id.topLabel),
            findViewById<RelativeLayout>(R.id.bottomContainer),
            findViewById<TextView>(R.id.bottomLabel),
            findViewById<FrameLayout>(R.id.frameContainer),
            findViewById<ImageView>(R.id.frameIcon)
        )
        binding.topContainer.setOnClickListener(MultiActionClickListener(this, 6))
        binding.bottomContainer.setOnClickListener(ViewClickListener(this, 10))
        // The collector runs until the activity's lifecycle scope is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch {
            FairyMenuCollector(this@FairyChatActivity, this).run()
        }
    }

    /**
     * replace removes whatever fragment is in frameContainer, and commit is asynchronous, so the
     * swap is applied on a later main-thread pass.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameContainer, fragment)
            .commit()
    }
}

/**
 * Keeps the theme grid in step with the themes in the wizard's state.
 */
suspend fun collectThemes(fragment: ThirdChatFairyFragment) {
    // collect does not return while the flow is active, so the caller must run it in a scope that
    // gets cancelled. Each emission clears the list and redraws every row, even when only other
    // state fields changed.
    fragment.viewModel.uiState.collect { state ->
        fragment.themeAdapter.items.clear()
        fragment.themeAdapter.items.addAll(state.themeOptions)
        fragment.themeAdapter.notifyDataSetChanged()
    }
}
