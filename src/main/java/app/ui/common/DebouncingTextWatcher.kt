package app.ui.common

typealias DebouncingTextWatcher = app.text.DebouncingTextWatcher
