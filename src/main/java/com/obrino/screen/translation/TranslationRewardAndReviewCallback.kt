package com.obrino.screen.translation


import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.obrino.TranslationActivity
import com.obrino.screen.translation.fragments.TranslationFragment


import kotlinx.coroutines.launch


import ads.ChatEvent
import ads.ChatEventListener

// Dispatches to one of several callbacks, selected by [kind].
class TranslationRewardAndReviewCallback(target: Any?, kind: Int) : ActivityResultCallback<Any?>, OnCompleteListener<Any?>, ChatEventListener {
    /**
     * Picks the behaviour for each interface method; target must hold the type that branch casts to.
     */
    @JvmField
    val kind: Int = kind

    @JvmField
    val target: Any? = target

    override fun onChatEvent(params: ChatEvent) {
        val fragment = target as TranslationFragment
        val model = fragment.viewModel
        // The refresh is launched, not awaited, so handleFeature can run before it completes.
        model.viewModelScope.launch {
            model.refreshState()
        }
        val featureSource = params.featureSource
        fragment.handleFeature(featureSource)
    }

    override fun onActivityResult(result: Any?) {
        (target as (Any?) -> Unit)(result)
    }

    /**
     * Runs the translation screen's post-review hook.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            else -> {
                val activity = target as TranslationActivity
                activity.lifecycleScope.launch {
                    activity.onReviewFlowFinished()
                }
                return
            }
        }
    }
}
