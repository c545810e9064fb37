package app.util

/**
 * List helpers the screens share.
 */
object ListUtils {
    /**
     * The given lists as the rows of one list, in order: concat(a, b) is [a, b].
     */
    fun <T> concat(vararg lists: List<T>): List<List<T>> = lists.toList()
}
