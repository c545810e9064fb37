/*
 * Lets chathistory code name app.chat.history.ChatItem as plain ChatItem.
 */
package chathistory

typealias ChatItem = app.chat.history.ChatItem
