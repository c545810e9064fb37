package androidx.activity.result

import android.database.Cursor

import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.applovin.exoplayer2.l.p_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.inmobi.media.ei
import com.inmobi.media.er
import com.obrino.ChatActivity
import com.obrino.TranslationActivity
import com.obrino.screen.translation.fragments.TranslationFragment

import events.DroppedEvent

import kotlinx.coroutines.launch

import persistence.EventStore

import unnamed.ChatEvent
import unnamed.ChatEventListener

// Dispatches to one of several callbacks, selected by [c].
class b(o: Any?, i: Int) : ActivityResultCallback<Any?>, Interpolator, p_2.a_2, EventStore.Function<Any?, Any?>,
        er.c_2, OnCompleteListener<Any?>, ChatEventListener {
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

    /**
     * Each row gives a count in column 0 and a log source in column 1, recorded as dropped for max
     * retries; an empty cursor records nothing.
     */
    override fun apply(o: Any?): Any? {
        val store = d as EventStore
        val cursor = o as Cursor
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val logSource = cursor.getString(1)
            store.recordDroppedEvent(count, DroppedEvent.Reason.MAX_RETRIES_REACHED, logSource)
        }
        return null
    }

    override fun getInterpolation(value: Float): Float {
        return Transition.f(d as String, value)
    }

    override fun invoke(o: Any?) {
        com.applovin.exoplayer2.a.a_2.I(d as com.applovin.exoplayer2.a.b.a_2, o as com.applovin.exoplayer2.a.b)
    }

    override fun onActivityResult(result: Any?) {
        ActivityResultCallerKt.b(d as (Any?) -> Unit, result)
    }

    /**
     * c 5 handles the chat screen's review-info request; any other c runs the translation screen's
     * post-review hook.
     */
    override fun onComplete(task: Task<Any?>) {
        when (c) {
            5 -> {
                val activity = d as ChatActivity
                if (task.isSuccessful) {
                    // In this branch the success value is always "true".
                    activity.eventTracker.track("AskForReview", mapOf("success" to task.isSuccessful.toString()))
                    val reviewInfo = task.result as ReviewInfo?
                    if (reviewInfo != null) {
                        // a_2 with code 6 reaches a_2's chat-activity branch, which calls
                        // onReviewFlowFinished after the flow ends.
                        activity.reviewManager.launchReviewFlow(activity, reviewInfo)
                                .addOnCompleteListener(a_2(activity, 6) as OnCompleteListener<Void>)
                    }
                } else {
                    val errorCode = (task.exception as ReviewException).errorCode
                    activity.eventTracker.track("AskForReview", mapOf(
                            "success" to task.isSuccessful.toString(),
                            "errorCode" to errorCode.toString()))
                }
                return
            }
            else -> {
                val activity = d as TranslationActivity
                activity.lifecycleScope.launch {
                    activity.onReviewFlowFinished()
                }
                return
            }
        }
    }

    override fun onVisibilityChanged(list: List<*>?, list1: List<*>?) {
        ei.c(d as ei, list, list1)
    }
}
