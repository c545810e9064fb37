/*
 * Immutable history state whose defaults mean idle, empty, not in delete mode, no subscription
 * prompt.
 */
package app.chat.history

data class ChatHistoryState(
  val isLoading: Boolean = false,
  val chats: List<ChatItem> = emptyList(),
  val isDeleteMode: Boolean = false,
  val deletedChatsCount: Int = 0,
  val showSubscription: Boolean = false,
  val feature: String = "",
)
