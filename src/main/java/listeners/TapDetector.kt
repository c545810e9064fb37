package listeners

/**
 * Reports taps to onTap. The dispatchers record lastTapTime and clear isSingleTap when a tap
 * follows the previous one too closely, so onTap learns whether the tap stood alone.
 */
class TapDetector(private val onTap: (isSingleTap: Boolean) -> Unit) {
    var lastTapTime: Long = 0L
    var isSingleTap: Boolean = true

    fun performTap() {
        onTap(isSingleTap)
    }
}
