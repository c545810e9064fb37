/*
 * Shows an update prompt whose text and skip option depend on the "isUpdateRequired" extra, and
 * reports its outcome to the caller through the activity result. For a required update, back
 * returns OK with "exit" so ConsentActivity finishes too, unless "isBackEnabled" is false, in
 * which case back does nothing. For an optional update, back declines: it logs an event and
 * returns OK with "close", which the caller does not act on.
 */
package com.obrino

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import app.ui.actions.ForceUpdateActivityBase
import app.ui.actions.DispatchingClickListener
import com.gpt.myquyou.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ActionClickDispatcher

class ForceUpdateActivity : ForceUpdateActivityBase() {
    /**
     * Missing extras or a missing key read as false, so without the extra the update is treated as
     * optional.
     */
    private val isUpdateRequired: Boolean by lazy {
        intent.extras?.getBoolean("isUpdateRequired") ?: false
    }

    /**
     * Defaults to true both when extras are absent and when the key is missing; launchForceUpdate
     * does not set it, so screens it opens allow back.
     */
    private val isBackEnabled: Boolean by lazy {
        intent.extras?.getBoolean("isBackEnabled", true) ?: true
    }

    lateinit var eventTracker: EventTracker

    private lateinit var skipContainer: LinearLayout
    private lateinit var descriptionLabel: TextView
    private lateinit var updateButton: Button

    override fun onBackPressed() {
        if (isUpdateRequired) {
            // With back disabled the press is swallowed, since super is never called.
            if (isBackEnabled) {
                val intent = Intent().apply {
                    putExtra("exit", true)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        } else {
            declineOptionalUpdate()
        }
    }

    fun declineOptionalUpdate() {
        lifecycleScope.launch(Dispatchers.IO) {
            eventTracker.logEvent("OptionalUpdateDeclined", emptyMap())
        }
        val intent = Intent().apply {
            putExtra("close", true)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_update)

        skipContainer = findViewById(R.id.skipContainer)
        descriptionLabel = findViewById(R.id.descriptionLabel)
        updateButton = findViewById(R.id.updateButton)

        // The skip container is made visible only for optional updates; for required ones it keeps
        // its layout visibility.
        if (!isUpdateRequired) {
            skipContainer.isVisible = true
            descriptionLabel.text =
                "A new app version is available.\nTo use all the available functionality of the application, you need to update the application to the latest version. To update, click the \"Update\" button."
        } else {
            descriptionLabel.text =
                "To continue using the application, you need to update app to the latest version. To update, click the \"Update\" button"
        }

        skipContainer.setOnClickListener(DispatchingClickListener(this, 2))
        updateButton.setOnClickListener(ActionClickDispatcher(this, 1))
    }
}
