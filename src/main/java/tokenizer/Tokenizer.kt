package tokenizer

/**
 * Counts the tokens of a text the way a byte-pair tokenizer of the GPT kind splits it, without its
 * vocabulary: the text is cut into words, number groups, punctuation runs and spaces by the usual
 * pre-tokenizer pattern, and each piece counts one token per four characters (at least one); a
 * letter outside Latin script counts one token each.
 */
class Tokenizer {

    private val pattern = Regex(
        "'(?i:[sdmt]|ll|ve|re)| ?\\p{L}+| ?\\p{N}{1,3}| ?[^\\s\\p{L}\\p{N}]+[\\r\\n]*|\\s*[\\r\\n]+|\\s+(?!\\S)|\\s+"
    )

    fun encode(text: String): List<String> = pattern.findAll(text).map { it.value }.toList()

    fun countTokens(text: String): Int = encode(text).sumOf { piece -> countPiece(piece) }

    private fun countPiece(piece: String): Int {
        val wide = piece.count { it.code > 0x24F && Character.isLetter(it) }
        val narrow = piece.length - wide
        return wide + if (narrow > 0) (narrow + 3) / 4 else 0
    }
}
