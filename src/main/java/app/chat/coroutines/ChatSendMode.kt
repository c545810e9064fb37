package app.chat.coroutines

/**
 * What the chat footer offers: stop the reply being typed, regenerate the last one, or nothing.
 */
enum class ChatSendMode {
    Stop,
    Regenerate,
    None
}
