package text

typealias ChatTextState = app.chat.text.ChatTextState
