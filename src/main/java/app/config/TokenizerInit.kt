package app.config

import tokenizer.Tokenizer

/**
 * Builds the tokenizer once; TokenManager calls this on IO before its first count.
 */
@Synchronized
fun initTokenizer(manager: TokenManager) {
    if (manager.tokenizer == null) {
        manager.tokenizer = Tokenizer()
    }
}
