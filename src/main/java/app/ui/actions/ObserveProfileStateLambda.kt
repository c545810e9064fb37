/*
 * Collects the profile view model's state, updates the shared chat views, and handles completion
 * of the profile interview. On completion the first profile's chat room is looked up on the IO
 * dispatcher, or a new room id is made and saved. The chat view model is then initialised for that
 * room, and the resume coroutine is started. A prompt is sent only for a new room with messages
 * left, and activity.coroutineJob is cancelled last. The focusRequested reference is shared with
 * the caller, so the keyboard is requested only once. An error state shows a toast and finishes
 * the activity.
 */
package app.ui.actions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import app.aitask.ProfileState
import app.aitasks.GetProfileChatRoomIdCoroutine
import app.aitasks.SaveProfileChatBlock
import app.chat.coroutines.SendTaskPromptCoroutine
import app.chat.model.SpeechChat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.util.UUID

/**
 * focusRequested is passed in as a mutable reference, so the "focus already requested" flag
 * outlives this instance and its collector.
 */
internal class ObserveProfileStateLambda(
    private val activity: ChatActivity,
    private val focusRequested: Ref.BooleanRef,
) {
    suspend fun run() {
        activity.profileViewModel
            .uiState.collect(ProfileStateCollector(activity, focusRequested))
    }

    private class ProfileStateCollector(
        private val activity: ChatActivity,
        private val focusRequested: Ref.BooleanRef,
    ) : FlowCollector<ProfileState> {
        override suspend fun emit(value: ProfileState) {
            handleProfileState(value)
        }

        private suspend fun handleProfileState(state: ProfileState) {
            // A null task clears the title.
            activity.topicNameText.text = state.task?.name ?: ""
            val processing = state.isLoading
            activity.progressBar.visibility = if (processing) View.VISIBLE else View.GONE
            activity.chatInput.isEnabled = !processing
            activity.footerContainer.visibility = if (!processing) View.VISIBLE else View.GONE
            // The keyboard is shown on the first non-loading state; the shared flag then blocks
            // any repeat.
            if (!processing && !focusRequested.element) {
                focusRequested.element = true
                activity.chatInput.requestFocus()
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(activity.chatInput, InputMethodManager.SHOW_IMPLICIT)
            }
            // The interview transcript is shown on every emission, including loading ones.
            activity.chatAdapter.submitList(state.interview.map { SpeechChat(false, it) })
            if (state.isCompleted) {
                // true when a new chat room was created for the profile
                var newProfileMode = false
                // Only the first profile is used; an empty list gives a null room id, which leads
                // to creating a new room.
                val profile = state.profiles.firstOrNull()
                val profileChatRoomId = if (profile != null) {
                    val repository = activity.profileViewModel.profileRepository
                    withContext(Dispatchers.IO) {
                        GetProfileChatRoomIdCoroutine(repository, profile.taskId, profile.id)
                    }
                } else {
                    null
                }
                val aiTaskId = activity.aiTaskId
                // Any null room id falls into this block, so a new room is created both when no
                // profile exists and when the lookup finds nothing.
                val chatRoomId: String = profileChatRoomId ?: run {
                    // For an aiTaskId of "t1" this gives "ai_tasks_t1-" followed by a random UUID;
                    // a null aiTaskId is interpolated as the text "null".
                    val roomId = "ai_tasks_$aiTaskId-${UUID.randomUUID()}"
                    // The room is saved only when both aiTaskId and a profile exist; otherwise the
                    // id is still used but not stored, and newProfileMode is still set.
                    if (aiTaskId != null && profile != null) {
                        with(activity.profileViewModel) {
                            withContext(Dispatchers.IO) {
                                SaveProfileChatBlock(
                                    profile,
                                    roomId,
                                    aiTaskId,
                                    profileRepository
                                )()
                            }
                        }
                    }
                    // a new chat room was created
                    newProfileMode = true
                    roomId
                }
                // A null aiTaskId is passed as an empty topic id.
                val modelName = activity.aiTaskId ?: ""
                with(activity.chatViewModel) {
                    // start the chat for this room
                    initChat(
                        roomId = chatRoomId,
                        topicId = modelName,
                        prompts = state.profiles,
                        loadHistory = activity.aiTaskHistory
                    )
                    // Without history loading, the chat is seeded with the interview messages so
                    // the transcript carries into the new chat.
                    if (!activity.aiTaskHistory) {
                        uiState.update { it.copy(chats = state.interview) }
                    }
                    activity.startResumeCoroutine()
                    // skip when the message limit is reached
                    val requiredBillingCheck =
                        uiStateFlow.value.let { it.remainingMessageLimit <= 0 }
                    if (
                        profile != null &&
                        newProfileMode &&
                        !requiredBillingCheck
                    ) {
                        // The prompt goes only to a newly created room, so reopening an existing
                        // profile room does not resend it. It runs in the chat view model's scope
                        // rather than the collector's.
                        viewModelScope.launch { SendTaskPromptCoroutine(profile, this@with)() }
                    }
                }
                // cancel the running job
                activity.coroutineJob?.cancel()
            }
            // error occurred
            if (state.isError) {
                // This check follows the completion branch, so a state with both isCompleted and
                // isError does the completion work before finishing.
                Toast.makeText(activity, R.string.message_temporary_error, Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
    }
}
