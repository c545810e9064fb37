package app.config

/**
 * The callers' name for TokenManager, which counts the tokens of a text.
 */
typealias ProxyVersionResolver = TokenManager
