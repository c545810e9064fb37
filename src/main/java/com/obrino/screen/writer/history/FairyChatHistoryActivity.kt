package com.obrino.screen.writer.history

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import analytics.EventTracker
import app.hilt.ViewModelFactories
import app.purchase.SubscriptionManager
import app.chat.fairy.FairyChatHistoryActivityInjector
import app.ui.actions.DispatchingClickListener
import com.gpt.myquyou.R
import com.obrino.screen.menu.fragments.HistoryFragment
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import listeners.ActionClickDispatcher

/**
 * The fairy-tale history screen: the history list of the stored tales (the menu's history screen
 * with its feature set to "ai_fairy"), close, and Get Pro, which opens the paywall.
 */
class FairyChatHistoryActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    val sharedViewModel: MenuSharedViewModel by viewModels()

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        addOnContextAvailableListener {
            (generatedComponent() as FairyChatHistoryActivityInjector).injectFairyChatHistoryActivity(this)
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.forActivity(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fairy_chat_history)
        findViewById<android.view.View>(R.id.close).setOnClickListener(DispatchingClickListener(this, 9))
        findViewById<android.view.View>(R.id.getPro).setOnClickListener(ActionClickDispatcher(this, 13))
        // Set before the list's first load, which reads the feature to pick the ai_fairy table.
        sharedViewModel.historyFlow.update { it.copy(feature = "ai_fairy") }
        // A tale opens only for a subscriber, as the list's click listener reads.
        sharedViewModel.viewModelScope.launch { sharedViewModel.checkSubscription() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.historyContainer, HistoryFragment()).commit()
        }
    }
}
