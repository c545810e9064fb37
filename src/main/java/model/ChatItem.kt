/*
 * Names app.chat.history.ChatItem in the model package under the same name.
 */
package model

typealias ChatItem = app.chat.history.ChatItem
