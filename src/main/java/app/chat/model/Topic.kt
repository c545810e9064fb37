/*
 * Immutable topic that owns its templates; both icon fields are optional and default to null.
 */
package app.chat.model

data class Topic(
  val id: String,
  val stringResId: String,
  val name: String,
  val templates: List<Template>,
  val iconResource: Int? = null,
  val homeIconUrl: String? = null,
) {
  /**
   * These aliases return id and name unchanged.
   */
  val topicId: String get() = id
  val topicName: String get() = name
}
