package app.chathistory2

typealias ChatSummaryModel = app.data.chatroom.ChatRoomSummary
