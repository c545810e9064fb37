package androidx.activity.result


import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.obrino.TranslationActivity
import com.obrino.screen.translation.fragments.TranslationFragment


import kotlinx.coroutines.launch


import unnamed.ChatEvent
import unnamed.ChatEventListener

// Dispatches to one of several callbacks, selected by [c].
class b(o: Any?, i: Int) : ActivityResultCallback<Any?>, OnCompleteListener<Any?>, ChatEventListener {
    /**
     * Picks the behaviour for each interface method; d must hold the type that branch casts to.
     */
    @JvmField
    val c: Int = i

    @JvmField
    val d: Any? = o

    override fun onChatEvent(params: ChatEvent) {
        val fragment = d as TranslationFragment
        val model = fragment.viewModel
        // The refresh is launched, not awaited, so handleFeature can run before it completes.
        model.viewModelScope.launch {
            model.refreshState()
        }
        val featureSource = params.featureSource
        fragment.handleFeature(featureSource)
    }

    override fun onActivityResult(result: Any?) {
        (d as (Any?) -> Unit)(result)
    }

    /**
     * c 5 handles the chat screen's review-info request; any other c runs the translation screen's
     * post-review hook.
     */
    override fun onComplete(task: Task<Any?>) {
        when (c) {
            else -> {
                val activity = d as TranslationActivity
                activity.lifecycleScope.launch {
                    activity.onReviewFlowFinished()
                }
                return
            }
        }
    }
}
