/*
 * Pairs a Chat with a played flag; copy(isPlayed = true) changes only the flag.
 */
package app.chat.model

data class SpeechChat(
  val isPlayed: Boolean,
  val chat: Chat,
)
