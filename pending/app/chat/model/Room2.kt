package app.chat.model

/**
 * Room2 is the chat room model Room; its first field is the stored room key.
 */
typealias Room2 = Room
