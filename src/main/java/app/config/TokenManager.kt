package app.config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tokenizer.Tokenizer

class TokenManager {

    @Volatile
    var tokenizer: Tokenizer? = null

    /**
     * Result is the counted tokens plus 4; for example, 10 tokens gives 14. Any thrown Exception
     * or Error gives -1.
     */
    suspend fun countTokens(content: String): Int = withContext(Dispatchers.Default) {
        if (tokenizer == null) {
            withContext(Dispatchers.IO) {
                initTokenizer(this@TokenManager)
            }
        }

        try {
            // counted tokens plus a fixed 4
            (tokenizer?.countTokens(content) ?: -1) + 4
        } catch (e: Exception) {
            -1
        } catch (e: Error) {
            -1
        }
    }

    /** Builds the tokenizer ahead of the first count; the launcher calls it on IO. */
    fun loadTokenizer() = initTokenizer(this)
}
