/*
 * Sets up the app process. In the main process it starts Apphud, the subscription check, image
 * versioning, SmartManager, UserX, AppLovin and a profile coroutine; any other process only gets
 * its own WebView data directory and skips all of that. A process-wide lifecycle observer drives a
 * self-repeating version check: resume starts it and stop cancels it. Each check waits a
 * server-supplied TTL, fetches version limits and, when they exceed the built-in code, opens
 * ForceUpdateActivity over currentActivity, but only while the app is in the foreground.
 */
package com.obrino

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import androidx.multidex.MultiDex
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.chat.api.ChatLogService
import app.image.ImageRepository
import app.image.VersioningInitializer
import app.purchase.ApphudEventListener
import app.purchase.SubscriptionManager
import app.repository.AppRepository
import app.repository.fetchVersion
import app.repository.getVersionTtl
import app.tracking.EventTracker
import app.ui.actions.ActivityTracker
import app.ui.actions.InitBeProfileCoroutine
import app.ui.actions.ObriNoApplicationBase
import app.ui.actions.initSmartManager
import app.user.preferences.UserPreferences
import com.apphud.sdk.Apphud
import com.applovin.sdk.AppLovinSdk
import com.gpt.myquyou.R
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.smartsdk.SmartManager
import pro.userx.UserX

class ObriNoApplication : ObriNoApplicationBase() {

    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var eventTracker: EventTracker

    /**
     * Shared scope for the version check, the subscription check and the profile coroutine.
     */
    @Inject
    lateinit var appScope: CoroutineScope

    @Inject
    lateinit var imageRepository: ImageRepository

    @Inject
    lateinit var chatLogService: ChatLogService

    /**
     * Holds the one pending version check, so a new schedule or onStop can cancel it.
     */
    private var versionCheckJob: Job? = null
    /**
     * Read by showForceUpdate. Nothing in this class assigns it, so it stays null unless it is set
     * from outside.
     */
    var currentActivity: Activity? = null
    /**
     * Set by the process lifecycle observer. showForceUpdate refuses to start an activity while
     * this is false.
     */
    private var isAppInForeground = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs right after the base context is attached, before onCreate loads classes from
        // secondary dex files.
        MultiDex.install(this)
    }

    internal fun scheduleVersionCheck() {
        // Cancelling first means repeated onResume calls leave at most one pending check.
        versionCheckJob?.cancel()
        versionCheckJob =
            appScope.launch {
                val ttl = withContext(Dispatchers.IO) { appRepository.getVersionTtl() }
                // A TTL of zero or less stops the loop: nothing is rescheduled until the next
                // onResume.
                if (ttl <= 0) {
                    return@launch
                }
                // The TTL is taken as minutes: a TTL of 5 waits 5 × 60 × 1000 = 300000 ms.
                delay(ttl * 60 * 1000L)
                val res = withContext(Dispatchers.IO) { appRepository.fetchVersion() }.first
                // Example: a required code of 50 opens a blocking update. A required code of 49
                // with a recommended code of 50 opens a dismissible one. Anything at or below 49
                // shows nothing.
                if (res.minRequiredVersionCode > 49) {
                    showForceUpdate(true)
                } else if (res.minRecommendedVersionCode > 49) {
                    showForceUpdate(false)
                }
                // Re-arms the loop, so checks repeat every TTL while the app stays in the
                // foreground.
                scheduleVersionCheck()
            }
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/obrino/ObriNoApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);

        super.onCreate()

        val myPid = Process.myPid()
        // Finds this process's name by matching its pid. It is null if the service or the entry is
        // missing, and a null name also takes the early return below, without a suffix.
        val processName = (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses
            ?.firstOrNull { it.pid == myPid }
            ?.processName

        if (processName != packageName) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && processName != null) {
                // From Android P, processes may not share a WebView data directory, so each
                // secondary process gets a suffix named after the process.
                WebView.setDataDirectorySuffix(processName)
            }
            return
        }

        Log.d("Apphud-ObriNo", "Init Apphud")
        Apphud.setListener(ApphudEventListener(subscriptionManager))
        val apiKey = this.subscriptionManager.context.getString(R.string.apphud_api_key)
        Log.d("Apphud-ObriNo", "Initiate apphud without key")
        Apphud.start(context = subscriptionManager.context, apiKey = apiKey)
        Apphud.collectDeviceIdentifiers()
        Log.d("Apphud-ObriNo", "Apphud UserId: ${Apphud.userId()}")
        // Read once here. If it is null, SmartManager.k is left unset and UserX receives null.
        val userId = Apphud.userId()

        appScope.launch { subscriptionManager.checkSubscription() }

        imageRepository.appScope.launch {
            VersioningInitializer(imageRepository).initialize()
        }

        SmartManager.a = true
        SmartManager.d = true

        // A new scope outside appScope. initSmartManager runs at the same time as the assignments
        // and SmartManager.init below, not after them.
        CoroutineScope(Dispatchers.IO).launch {
            this@ObriNoApplication.initSmartManager()
        }

        SmartManager.g = true
        SmartManager.h = SmartManager.a
        SmartManager.i = SmartManager.a
        SmartManager.j = SmartManager.a
        SmartManager.f = 20000L

        if (userId != null) {
            SmartManager.k = userId
        }
        SmartManager.e = false
        SmartManager.c = true
        SmartManager.init(this)

        val stringId =
            if (SmartManager.a) {
                R.string.userx_key_production
            } else {
                R.string.userx_key_test
            }
        val key = this.getString(stringId)
        UserX.init(key)
        UserX.setUserId(userId)


        try {
            val appLovinSdk = AppLovinSdk.getInstance(this)
            val debugLog = !SmartManager.a
            appLovinSdk.settings.setVerboseLogging(debugLog)
            appLovinSdk.mediationProvider = "max"
            AppLovinSdk.initializeSdk(this, AppLovinInitListener(this))
        } catch (e: Exception) {
            Log.d("MyAI-App", "AppLovin init failed ${e.message}")
            SmartManager.c()
        }
        appScope.launch {
            InitBeProfileCoroutine(application = this@ObriNoApplication)
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                this@ObriNoApplication.isAppInForeground = true
                this@ObriNoApplication.scheduleVersionCheck()
            }


            // Cancelling here means no force-update screen fires while the app is in the
            // background. onResume reschedules.
            override fun onStop(owner: LifecycleOwner) {
                this@ObriNoApplication.isAppInForeground = false
                versionCheckJob?.cancel()
                eventTracker.track("Exit", emptyMap())
                super.onStop(owner)
            }
        })
        registerActivityLifecycleCallbacks(ActivityTracker(this))
    }

    private fun showForceUpdate(isUpdateRequired: Boolean) {
        val currentActivity = this.currentActivity
        // The activity must still be alive and the app in the foreground. Otherwise this check's
        // prompt is dropped, and the next loop decides again.
        if (currentActivity != null && !currentActivity.isFinishing && !currentActivity.isDestroyed && isAppInForeground) {
            Intent(currentActivity, ForceUpdateActivity::class.java).apply {
                putExtra("isUpdateRequired", isUpdateRequired)
                // Back navigation is allowed only for a recommended update, never for a required
                // one.
                putExtra("isBackEnabled", !isUpdateRequired)
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
                currentActivity.startActivity(this)
            }
        }
    }
}
