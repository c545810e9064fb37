/*
 * Immutable room record linking a numeric key and string id to a Topic and timestamps.
 */
package app.chat.model

import java.util.Date

data class Room(
  val roomKey: Int,
  val roomId: String,
  val topic: Topic,
  val name: String,
  val createdAt: Date,
  val updatedAt: Date,
)
