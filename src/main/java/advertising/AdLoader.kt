package advertising

typealias AdLoader = aifriends.AdLoader
