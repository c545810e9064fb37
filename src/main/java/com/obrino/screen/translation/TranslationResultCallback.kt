/*
 * Routes the translation screen's activity results and review-info task completions through one
 * class, where kind chooses the branch. For activity results, kind 0 passes the result to a stored
 * function. Any other kind reads a picked language code from the result intent and updates the
 * fragment's view model. onComplete ignores kind. A successful request is tracked and starts the
 * review flow, whose completion goes to TranslationRewardAndReviewCallback with kind 6. A failure
 * is tracked with the ReviewException error code.
 */
package com.obrino.screen.translation


import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.gpt.myquyou.R
import com.obrino.TranslationActivity
import com.obrino.screen.translation.fragments.TranslationFragment



import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch






import util.StringFormatter


// Dispatches to one of several callbacks, selected by [kind].
class TranslationResultCallback(target: Any?, kind: Int) : ActivityResultCallback<Any?>, OnCompleteListener<Any?> {
    /**
     * Picks the behaviour for each interface method; target must hold the type that branch casts to, or
     * a ClassCastException follows.
     */
    @JvmField
    val kind: Int = kind

    /**
     * Cast per branch: a function for kind 0 results, a TranslationFragment for other results, and
     * a TranslationActivity in onComplete.
     */
    @JvmField
    val target: Any? = target

    /**
     * With kind 0, forwards to the stored lambda; otherwise handles a language-picker result for
     * the translation screen.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                (target as (Any?) -> Unit)(result)
                return
            }
            else -> {
                val fragment = target as TranslationFragment
                val activityResult = result as ActivityResult
                // Cancelled results, missing data or a missing code
                // change nothing.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data
                    if (data != null) {
                        // Only "source_language" or "target_language" lead to a change; any other
                        // value, including null, falls through and leaves the state as it was.
                        val listType = data.getStringExtra("list_type")
                        val code = data.getStringExtra("result")
                        if (code != null) {
                            if (listType == "source_language") {
                                val model = fragment.viewModel
                                // The source language is applied in a coroutine, so
                                // onActivityResult returns before applySourceLanguage finishes.
                                model.viewModelScope.launch {
                                    model.applySourceLanguage(code)
                                }
                            } else if (listType == "target_language") {
                                val model = fragment.viewModel
                                val uiState = model._uiState
                                // A code that matches no entry in targetLanguageList leaves the
                                // prompt, chats and selection unchanged.
                                val language = uiState.value.targetLanguageList.firstOrNull { it.code == code }
                                if (language != null) {
                                    // The prompt is built from the currently selected source
                                    // language name and the newly picked target name.
                                    model.initPrompt = StringFormatter.format(model.context,
                                            R.string.translation_init_prompt, uiState.value.selectedSourceLanguage.name,
                                            language.name)
                                    // Chats are cleared in the same update that sets the target,
                                    // so the state never holds old chats alongside the new target
                                    // language.
                                    uiState.update { it.copy(chats = emptyList(), selectedTargetLanguage = language) }
                                }
                                return
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Handles the translation screen's review-info request.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            else -> {
                val activity = target as TranslationActivity
                if (task.isSuccessful) {
                    // The event is tracked before the result is read, so it is recorded even when
                    // the review info turns out null.
                    activity.eventTracker.track("AskForReview", mapOf("success" to task.isSuccessful.toString()))
                    val reviewInfo = task.result as ReviewInfo?
                    if (reviewInfo != null) {
                        // TranslationRewardAndReviewCallback calls
                        // onReviewFlowFinished after the flow ends.
                        activity.reviewManager.launchReviewFlow(activity, reviewInfo)
                                .addOnCompleteListener(TranslationRewardAndReviewCallback(activity, 6) as OnCompleteListener<Void?>)
                    }
                } else {
                    // The cast expects a ReviewException; a null or other exception type throws
                    // here before the failure is tracked.
                    val errorCode = (task.exception as ReviewException).errorCode
                    // Values are sent as strings; on this path success is always "false".
                    activity.eventTracker.track("AskForReview", mapOf(
                            "success" to task.isSuccessful.toString(),
                            "errorCode" to errorCode.toString()))
                }
                return
            }
        }
    }
}
