/*
 * Gives the chats package the same ChatItem alias for app.chat.history.ChatItem.
 */
package chats

typealias ChatItem = app.chat.history.ChatItem
