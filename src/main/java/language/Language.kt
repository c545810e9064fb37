package language

typealias Language = app.data.language.Language
