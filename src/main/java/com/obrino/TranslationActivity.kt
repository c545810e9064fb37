/*
 * Builds the translation screen by inflating its layout by hand and wiring a two-page pager to its
 * tabs, the footer click and the back press. It then starts state collection and a subscription
 * check through the view model. A store review can be requested later with initializeReviewDialog,
 * and onReviewFlowFinished hands the end of that flow to ReviewFlowUserUpdater. The lateinit
 * fields throw if they are read before they are assigned. onCreate assigns binding and
 * reviewManager, so any method that uses them must run after it.
 */
package com.obrino

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.analytics.EventTracker
import app.binding.ActivityTranslationBinding
import app.purchase.SubscriptionManager
import app.ui.actions.ReviewFlowUserUpdater
import app.ui.actions.TranslationBackPressCallback
import app.ui.actions.TranslationBaseActivity
import app.ui.actions.TranslationPagerAdapter
import app.ui.actions.TranslationStateCollector
import app.user.preferences.UserRepository
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.gpt.myquyou.R
import com.obrino.screen.translation.TranslationResultCallback
import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.launch
import listeners.ActionClickDispatcher

/**
 * Hosts the translator and its history as two pages; the view model is shared with both fragments.
 */
class TranslationActivity : TranslationBaseActivity() {

    lateinit var eventTracker: EventTracker

    lateinit var subscriptionManager: SubscriptionManager

    lateinit var userRepository: UserRepository

    lateinit var reviewManager: ReviewManager

    lateinit var binding: ActivityTranslationBinding

    val viewModel: Lazy<TranslationViewModel> = viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root must be a ConstraintLayout, or the cast below
        // throws.
        val view = layoutInflater.inflate(R.layout.activity_translation, null, false)
        binding = ActivityTranslationBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.layout_content),
            view.findViewById(R.id.layout_footer),
            view.findViewById<TabLayout>(R.id.tab_layout),
            view.findViewById<Toolbar>(R.id.toolbar),
            view.findViewById<ViewPager2>(R.id.view_pager)
        )
        setContentView(binding.root)
        // Falls back to the activity itself when applicationContext is null.
        reviewManager = ReviewManagerFactory.create(applicationContext ?: this)

        binding.viewPager.adapter = TranslationPagerAdapter(this)
        // Position 1 is titled as history and every other position as translator. attach() needs
        // the adapter that is set just above.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(if (position == 1) R.string.label_translation_history else R.string.translator)
        }.attach()
        binding.footerLayout.setOnClickListener(ActionClickDispatcher(this, 5))
        // Bound to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, TranslationBackPressCallback(this))

        // Collection runs in lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch { TranslationStateCollector(this@TranslationActivity).collectState() }
        // Reading value creates the view model on first access.
        viewModel.value.checkSubscription()
    }

    /**
     * Asks Play for the review info; TranslationResultCallback launches the flow when it arrives.
     */
    fun initializeReviewDialog() {
        reviewManager.requestReviewFlow()
            .addOnCompleteListener(TranslationResultCallback(this, 1) as OnCompleteListener<ReviewInfo>)
    }

    /**
     * Called once the review flow has ended; records when it was shown.
     */
    suspend fun onReviewFlowFinished() {
        ReviewFlowUserUpdater(this).update()
    }
}
