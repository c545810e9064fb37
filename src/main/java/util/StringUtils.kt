package util

/**
 * Text helpers for list rows.
 */
object StringUtils {
    /**
     * The text cut to maxLength characters with "..." added when it was longer; null gives "".
     */
    @JvmStatic
    fun TruncateString(maxLength: Int, text: String?): String {
        if (text == null) return ""
        return if (text.length > maxLength) text.substring(0, maxLength) + "..." else text
    }
}
