/*
 * Routes a launch either to the consent screen or straight to the splash screen, then finishes
 * itself. Before routing, it starts tokenizer loading and a proxy request on injected scopes
 * rather than on this activity's lifecycleScope, so finishing here does not cancel them through
 * that scope.
 */
package com.obrino

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.config.ProxyManager
import app.config.TokenManager
import app.repository.AppRepository
import app.ui.actions.TrampolineBaseActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class TrampolineActivity : TrampolineBaseActivity() {

    @Inject
    internal lateinit var appRepository: AppRepository

    @Inject
    internal lateinit var tokenManager: TokenManager

    @Inject
    internal lateinit var appScope: CoroutineScope

    @Inject
    internal lateinit var proxyManager: ProxyManager

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView

        super.onCreate(savedInstanceState)

        appScope.launch { withContext(Dispatchers.IO) { tokenManager.loadTokenizer() } }
        proxyManager.appScope.launch { proxyManager.requestProxies() }

        lifecycleScope.launch {
            // The flag is read off the main thread: once consent was given, the splash screen opens
            // at once and checks the version; otherwise ConsentActivity asks first.
            if (withContext(Dispatchers.IO) { appRepository.readSkipConsent() }) {
                startActivity(Intent(this@TrampolineActivity, SplashActivity::class.java))
            } else {
                startActivity(Intent(this@TrampolineActivity, ConsentActivity::class.java))
            }
            // finish() runs after either start, which removes this activity from the back stack.
            finish()
        }
    }
}
