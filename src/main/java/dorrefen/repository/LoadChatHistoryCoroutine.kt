/*
 * Loads a room's stored chat rows through dorreFenChatDao and maps each to a Chat, marking every
 * one completed and using its createdAt as updatedAt.
 */
package dorrefen.repository

import app.chat.model.Chat
import java.util.Date

internal class LoadChatHistoryCoroutine(private val repository :DorreFenRepository,private val roomId:String){
suspend operator fun invoke(): List<Chat> {
    return repository.dorreFenChatDao.selectByRoomId(roomId).map {
        Chat(
            id = it.chatId,
            message = it.message,
            remoteMessageId = it.remoteMessageId,
            isUser = it.isUser,
            updatedAt = Date(it.createdAt),
            isCompleted = true
        )
    }
}}
