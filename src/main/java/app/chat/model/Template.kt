/*
 * Immutable prompt template; templateId and templateName simply return id and name.
 */
package app.chat.model

data class Template(
  val id: String,
  val name: String,
  val prompt: String
) {
  val templateId: String get() = id
  val templateName: String get() = name
}
