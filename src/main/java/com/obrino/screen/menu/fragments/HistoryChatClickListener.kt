/*
 * Handles a tap on a chat in the history list, choosing the action from the fragment's state at
 * tap time. In delete mode it flips the chat's selection through AddSelectedChatJob. Otherwise a
 * subscribed user's tap logs an open event with the chat's list position and starts ChatActivity,
 * adding extras chosen by the history feature or the room id prefix. A user without a subscription
 * sees a paywall instead.
 */
package com.obrino.screen.menu.fragments

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.menu.coroutines.AddSelectedChatJob
import com.obrino.ChatActivity
import kotlinx.coroutines.launch
import chats.ChatItem

class HistoryChatClickListener(
    private val fragment: HistoryFragment,
) : Function1<ChatItem, Unit> {
    override fun invoke(chat: ChatItem) {
        val roomId = chat.roomId
        if (fragment.isDeleteMode) {
            // A null flag counts as unselected, so tapping a chat whose flag is null or false
            // selects it and tapping one whose flag is true deselects it.
            val selectedFlag = !(chat.flag == true)
            val sharedViewModel = fragment.sharedViewModel
            // The job runs in the view model's scope rather than the fragment's.
            sharedViewModel.viewModelScope.launch(
                block = { AddSelectedChatJob(sharedViewModel, selectedFlag, roomId)() },
            )
        } else {
            val isPremiumUser = fragment.sharedViewModel.homeStatusLive.value.isSubscribed
            val topicId = chat.topicId
            if (isPremiumUser) {
                // Position of the chat in the history list; the list size when it is not found
                var chatIndex = 0
                val iterator = fragment.sharedViewModel.historyLive.value.chats.iterator()
                // With chats A, B, C and a tap on C, the loop counts A and B and stops on C,
                // giving index 2.
                while (iterator.hasNext() && iterator.next().roomId != roomId) {
                    chatIndex++
                }
                val chatIndexEvent = chatIndex.toString()
                val eventParams = mapOf("chat_index" to chatIndexEvent)
                fragment.eventTracker.logEvent(
                    "ChatHistory_ChatOpen",
                    eventParams,
                )
                fragment.requireActivity().startActivity(
                    Intent(
                        fragment.requireActivity(),
                        ChatActivity::class.java,
                    ).apply {
                        putExtra("roomId", roomId)
                        putExtra("topicId", topicId)
                        // The ai_fairy feature takes precedence, so an ai_tasks_ room in that
                        // feature gets only aiThemeId.
                        if (fragment.sharedViewModel.historyLive.value.feature == "ai_fairy") {
                            putExtra("aiThemeId", chat.aiThemeId)
                        } else if (roomId.startsWith("ai_tasks_")) {
                            // The id needs a hyphen after the prefix: "ai_tasks_42-x" becomes
                            // "42-x", then "42".
                            val taskId =
                                roomId.replace("ai_tasks_", "")
                                    .let { roomId ->
                                        roomId.substring(
                                            0,
                                            roomId.indexOf("-"),
                                        )
                                    }
                            val aiTask = fragment.profileViewModel.profileRepository.findTaskById(taskId)
                            // If no task matches, these extras are sent as null.
                            putExtra("aiTaskId", aiTask?.id)
                            putExtra("aiTaskContentIds", aiTask?.taskContentIds?.toTypedArray())
                            putExtra("aiTaskHistory", true)
                        }
                    },
                )
            } else {
                // Without an attached activity no paywall is shown and the tap does nothing; the
                // placement is tagged with the chat's topic id.
                fragment.activity?.let {
                    fragment.subscriptionManager.showPaywall(
                        it,
                        "HistoryItemChat",
                        false,
                        "History_" + topicId,
                    )
                }
            }
        }
    }
}
