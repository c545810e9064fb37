package text

typealias DebouncingTextWatcher = app.text.DebouncingTextWatcher
