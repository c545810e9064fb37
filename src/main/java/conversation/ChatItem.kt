package conversation

typealias ChatItem = app.chat.history.ChatItem
