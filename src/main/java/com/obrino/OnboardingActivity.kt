/*
 * Shows the onboarding screens. On creation it records in the background whether onboarding had
 * been shown before, and marks it as shown. Skip goes straight to MenuActivity with that flag. The
 * next button is handled by ClickDispatcher.
 */
package com.obrino

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.actions.OnboardingActivityBase
import app.user.preferences.SkipOnboarding
import com.gpt.myquyou.R
import com.obrino.screen.onboarding.OnboardingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.clicks.ClickDispatcher

class OnboardingActivity : OnboardingActivityBase() {
    /**
     * Becomes true only when SkipOnboarding reports that onboarding was not yet shown. It is
     * passed to MenuActivity as "isFirstOnboarding".
     */
    var isFirstOnboarding: Boolean = false

    lateinit var onboardingDescLabel: TextView

    lateinit var onboardingIndicator: ImageView
    lateinit var onboardingTitleLabel: TextView
    private lateinit var onboardingButton: RelativeLayout
    private val viewModel: OnboardingViewModel by viewModels()
    /**
     * Starts at page 0. Nothing in this class changes it.
     */
    var currentPage = 0
    private lateinit var skipContainer: LinearLayout
    lateinit var onboardingBackground1: ConstraintLayout
    lateinit var onboardingBackground2: ConstraintLayout
    lateinit var onboardingBackground3: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // The SkipOnboarding lookup runs on IO. saveOnboardingShown starts only after isFirstOnboarding has been
        // set from its result.
        lifecycleScope.launch {
            val existing = withContext(Dispatchers.IO) {
                SkipOnboarding(viewModel.userRepository)()
            }
            isFirstOnboarding = !existing
            // Runs in viewModelScope, so the save is not tied to this activity's lifecycleScope.
            viewModel.viewModelScope.launch { viewModel.saveOnboardingShown() }
        }

        // All views are looked up after setContentView. Reading these lateinit fields earlier
        // throws.
        skipContainer = findViewById(R.id.skipContainer)
        onboardingButton = findViewById(R.id.nextButton)
        onboardingIndicator = findViewById(R.id.ivIndicator)
        onboardingDescLabel = findViewById(R.id.onboardingDescLabel)
        onboardingTitleLabel = findViewById(R.id.onboardingTitleLabel)
        onboardingBackground1 = findViewById(R.id.bg_1)
        onboardingBackground2 = findViewById(R.id.bg_2)
        onboardingBackground3 = findViewById(R.id.bg_3)
        // These listeners are attached before the lookup above finishes. A tap made before then
        // sees isFirstOnboarding still false.
        skipContainer.setOnClickListener {
            // Skip leaves onboarding the way the last page does.
            val intent = Intent(this, MenuActivity::class.java)
            intent.putExtra("isFirstOnboarding", isFirstOnboarding)
            startActivity(intent)
            // finish() takes onboarding off the back stack, so Back from MenuActivity does not
            // return here.
            finish()
        }
        onboardingButton.setOnClickListener(ClickDispatcher(this, 3))
    }
}
