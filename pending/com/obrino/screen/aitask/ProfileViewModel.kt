package com.obrino.screen.aitask

import analytics.EventTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aitask.ChatLaunchCoroutine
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
    private var chatSettings: ProfileQuestion? = null
    private val profileState = MutableStateFlow(ProfileState())
    val uiState: StateFlow<ProfileState> = profileState.asStateFlow()
    val messages = ArrayList<String>()
    private val selectedItems = ArrayList<String>()
    var currentPrompt: String? = null

    // Takes the next queued message and starts a chat for it
    fun startFirstChat() {
        // An empty queue leaves currentPrompt null and starts no chat.
        val prompt = messages.removeFirstOrNull()
        currentPrompt = prompt
        if (prompt != null) {
            viewModelScope.launch {
                ChatLaunchCoroutine(this@ProfileViewModel, prompt)
            }
        }
    }

    // Sends the current prompt, stores the response and reports success
    suspend fun sendChat(): String {
        // Without a prompt it returns an empty string and logs nothing.
        val prompt = currentPrompt ?: return ""

        val responseContent = withContext(Dispatchers.Default) {
            GetProfileIdCoroutine(profileRepository, prompt, selectedItems)
        }

        // Runs after the response exists, because storing needs it.
        withContext(Dispatchers.IO) {
            UpdateProfileBlock(profileRepository, prompt, selectedItems, responseContent)
        }

        // Cleared and logged only after both calls succeed. If either throws, the selected items
        // stay for the next attempt and no success event is logged.
        selectedItems.clear()
        analytics.logEvent("Chat_Success_Response", emptyMap())

        return responseContent
    }

    private val responseBuffer = ArrayList<String>()
}
