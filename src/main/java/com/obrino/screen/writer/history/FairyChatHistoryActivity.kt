package com.obrino.screen.writer.history

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import analytics.EventTracker
import app.purchase.SubscriptionManager
import app.screens.ScreenActivityInjector
import app.ui.actions.DispatchingClickListener
import com.gpt.myquyou.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import listeners.ActionClickDispatcher

/**
 * The fairy-tale history screen: close, and Get Pro, which opens the paywall.
 */
class FairyChatHistoryActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        addOnContextAvailableListener {
            (generatedComponent() as ScreenActivityInjector).injectFairyChatHistoryActivity(this)
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fairy_chat_history)
        findViewById<android.view.View>(R.id.close).setOnClickListener(DispatchingClickListener(this, 9))
        findViewById<android.view.View>(R.id.getPro).setOnClickListener(ActionClickDispatcher(this, 13))
    }
}
