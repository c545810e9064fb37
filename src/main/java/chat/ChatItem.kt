package chat

typealias ChatItem = app.chat.history.ChatItem
