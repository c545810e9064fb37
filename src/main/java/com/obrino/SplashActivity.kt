/*
 * Splash screen that decides where a launch goes next. onCreate either marks the view model ready
 * or asks it to fetch the version, records consent flags, prefetches thumbnails, animates the
 * progress bar and logs the launch number. A state collector turns a fetched version into
 * ForceUpdateActivity (opened for result) or into readiness, and readiness starts the startup
 * coroutine. Ad events call navigateToMain, which opens onboarding or the menu and finishes this
 * activity.
 */
package com.obrino

import ads.AdController
import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.repository.AppRepository
import app.repository.getLaunchNumber
import app.image.ImageLoader
import app.purchase.SubscriptionManager
import app.ui.actions.AbValues
import app.ui.actions.NoOpDrawableCallback
import app.ui.actions.SplashActivityBase
import app.ui.actions.splashUpdateEventCoroutine
import com.applovin.sdk.AppLovinPrivacySettings
import com.gpt.myquyou.R
import com.obrino.screen.splash.SplashViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import org.smartsdk.SmartManager
import privacy.PrivacyConsent
import tracking.EventTracker
import ads.AdEvent
import ads.AdEventListener

@AndroidEntryPoint
class SplashActivity : SplashActivityBase(), AdEventListener {
    @Inject
    internal lateinit var eventTracker: EventTracker

    @Inject
    internal lateinit var settingsStore: SubscriptionManager

    @Inject
    internal lateinit var appRepository: AppRepository

    @Inject
    internal lateinit var abValues: AbValues

    @Inject
    internal lateinit var imageLoader: ImageLoader

    internal var isShowingAd = false
    private val viewModel by viewModels<SplashViewModel>()
    lateinit var progressBar: ProgressBar
    private var progressJob: Job? = null
    /**
     * Created on first access, with this activity passed both as host and as the event listener;
     * onDestroy touches it only when isShowingAd is set.
     */
    internal val adHelperLazy by lazy { AdController(this, false, this) }
    private val skipVersionCheck by lazy {
        // A missing extras bundle or key reads as false, so a normal launch fetches the version.
        intent.extras?.getBoolean("skipVersionCheck") ?: false
    }

    private val splashDurationMs = 7000

    /**
     * Any ad event, whatever its kind, ends the splash through navigateToMain.
     */
    override fun onAdEvent(event: AdEvent) {
        navigateToMain()
    }

    internal fun navigateToMain() {
        progressJob?.cancel()
        (applicationContext as? ObriNoApplication)?.scheduleVersionCheck()

        // runBlocking waits on the main thread for the onboarding answer: false opens
        // OnboardingActivity, true opens the menu.
        if (!runBlocking { viewModel.skipOnboardingCheck() }) {
            startActivity(Intent(this@SplashActivity, OnboardingActivity::class.java))
        } else {
            lifecycleScope.launch {
                val intent = Intent(this@SplashActivity, MenuActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses a MenuActivity already in the task instead of
                // stacking a second one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                val shouldShowSpecialOffer = viewModel.shouldShowSpecialOffer()
                // The stored flag alternates: a call that shows the special offer clears it, and
                // one that does not sets it, so the offer and the paywall extra take turns.
                if (shouldShowSpecialOffer) {
                    intent.putExtra("showSpecialOffer", true)
                    viewModel.setSpecialOffer(false)
                } else {
                    intent.putExtra("showPaywallAfterLaunch", abValues.showPaywallAfterLaunch())
                    viewModel.setSpecialOffer(true)
                }

                startActivity(intent)
            }
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1234 is the request code that openForceUpdate uses. exit and close are read
        // independently, so a result carrying both finishes and also marks ready.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                val isExit = data?.getBooleanExtra("exit", false) ?: false
                if (isExit) {
                    finish()
                }
                val isClose = data?.getBooleanExtra("close", false) ?: false
                if (isClose) {
                    viewModel.markReady()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        progressBar = findViewById(R.id.progressBar)

        if (skipVersionCheck) {
            viewModel.markReady()
        } else {
            viewModel.fetchVersion()
        }

        Log.d("MyAI-App", "onConsentGranted")
        SmartManager.onConsentGranted(this)
        PrivacyConsent.grant()
        this.let { context ->
            AppLovinPrivacySettings.setHasUserConsent(true, context)
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, context)
            AppLovinPrivacySettings.setDoNotSell(false, context)
        }

        // Prefetch home topic thumbnails
        val homeTopicThumbnails = listOf(
            "ic_home_topic_sport.jpg",
            "ic_home_topic_relationships.jpg",
            "ic_home_topic_horoscope.jpg",
            "ic_home_topic_health.jpg",
            "ic_home_topic_education.jpg",
            "ic_home_topic_general.jpg",
        )
        homeTopicThumbnails.forEach { thumbnail ->
            imageLoader.loadAsync(thumbnail, applicationContext, NoOpDrawableCallback)
        }

        // Collection runs only while resumed, so it pauses while ForceUpdateActivity is on top. A
        // required minimum above 49 forces the update, a recommended minimum above 49 offers it,
        // and otherwise the state is marked ready. Each state with isReady starts the startup
        // coroutine.
        lifecycleScope.launchWhenResumed {
            viewModel.state.collect {
                it.version?.let { version ->
                    if (version.minRequiredVersionCode > 49) {
                        openForceUpdate(isUpdateRequired = true)
                    } else if (version.minRecommendedVersionCode > 49) {
                        openForceUpdate(isUpdateRequired = false)
                    } else {
                        viewModel.markReady()
                    }
                }
                if (it.isReady) {
                    lifecycleScope.launch { SplashStartupCoroutine(this@SplashActivity) }
                }
            }
        }

        progressJob = lifecycleScope.launch {
            val steps = 100
            // 7000 ms over 100 steps gives 70 ms per step. The loop sets 1 through 99, so the bar
            // stops at 99 after about 6.93 s unless navigateToMain cancels it first.
            val interval = splashDurationMs / steps

            for (i in 1 until steps) {
                delay(interval.toLong())
                progressBar.progress = i
            }
        }

        lifecycleScope.launch {
            val tracker = eventTracker
            // The launch number is read on the IO dispatcher and then logged as a string.
            val launchNumber = withContext(Dispatchers.IO) { appRepository.getLaunchNumber() }
            Analytics.logEvent("No", launchNumber.toString(), tracker, "LaunchNumber")
        }
    }

    private fun openForceUpdate(isUpdateRequired: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            splashUpdateEventCoroutine(isUpdateRequired)
        }

        val intent = Intent(this, ForceUpdateActivity::class.java)
        intent.putExtra("isUpdateRequired", isUpdateRequired)
        startActivityForResult(intent, 1234)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (isShowingAd) {
            // Detaches this activity from the ad session so that later events no longer reach it.
            adHelperLazy.session.listener = null
        }
    }
}
