package app.ads

typealias AdLoader = aifriends.AdLoader
