/*
 * Holds the state of a question-and-answer profile chat. Queued messages become prompts, and
 * answers collect as question–text pairs. sendChat turns the current prompt and answers into a
 * response that is saved to the repository. The fetch, next-question and event steps run in
 * coroutine classes that receive this view model and work on its shared lists and fields.
 */
package com.obrino.screen.aitask

import analytics.EventTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aitask.FetchQuestionsCoroutine
import app.aitask.LoadNextQuestionCoroutine
import app.aitask.SendEventCoroutine
import app.aitask.ProfileState
import app.aitasks.GetProfileIdCoroutine
import app.aitasks.ProfileRepository
import app.aitasks.UpdateProfileBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import profile.model.ProfileQuestion

class ProfileViewModel(
    val savedStateHandle: SavedStateHandle,
    val profileRepository: ProfileRepository,
    val analytics: EventTracker
) : ViewModel() {
    var currentQuestion: ProfileQuestion? = null
    val profileState = MutableStateFlow(ProfileState())
    val uiState: StateFlow<ProfileState> = profileState.asStateFlow()
    /**
     * Queue of prompts taken from the front by startFirstChat; when it is empty, currentPrompt
     * becomes null.
     */
    val messages = ArrayList<String>()
    val selectedItems = ArrayList<ProfileQuestion>()
    /**
     * Sent along with the prompt; sendChat clears it only after the profile update has run, so an
     * exception before that point keeps the answers.
     */
    val answers = ArrayList<Pair<ProfileQuestion, String>>()
    var currentPrompt: String? = null

    // Takes the next queued message and starts a chat for it
    fun startFirstChat() {
        val prompt = messages.removeFirstOrNull()
        currentPrompt = prompt
        // With no prompt, nothing is launched, and sendChat then returns an empty string without
        // logging.
        if (prompt != null) {
            viewModelScope.launch {
                FetchQuestionsCoroutine(this@ProfileViewModel, prompt)()
            }
        }
    }

    // Sends the current prompt, stores the response and reports success
    suspend fun sendChat(): String {
        val prompt = currentPrompt ?: return ""

        // The response is computed first on Default because the IO write below stores it.
        val responseContent = withContext(Dispatchers.Default) {
            GetProfileIdCoroutine(profileRepository, prompt, answers)
        }

        withContext(Dispatchers.IO) {
            UpdateProfileBlock(profileRepository, prompt, answers, responseContent)()
        }

        answers.clear()
        analytics.logEvent("Chat_Success_Response", emptyMap())

        return responseContent
    }

    private val responseBuffer = ArrayList<String>()

    /** Logs the first answer given in AI tasks, once. */
    suspend fun sendEvent() = SendEventCoroutine(this)()

    /** Asks the next question, or saves the answers once none is left. */
    suspend fun loadNextQuestion() = LoadNextQuestionCoroutine(this)()
}
