/*
 * Immutable chat message record; equals, hashCode and copy use only the six constructor fields.
 */
package app.chat.model

import java.util.Date

data class Chat(
  val id: String,
  val message: String,
  val remoteMessageId: String,
  val isUser: Boolean,
  val updatedAt: Date,
  val isCompleted: Boolean,
) {
  /**
   * chatId and text just return id and message, so they can never differ from them.
   */
  val chatId: String get() = id
  val text: String get() = message
}
