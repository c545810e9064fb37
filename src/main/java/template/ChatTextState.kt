/*
 * Makes app.chat.text.ChatTextState available in the template package under the same name.
 */
package template

typealias ChatTextState = app.chat.text.ChatTextState
