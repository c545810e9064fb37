package app.chat.room

typealias ChatItem = app.chat.history.ChatItem
