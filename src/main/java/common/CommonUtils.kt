package common

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.SupervisorJob

/**
 * Small helpers the hand-written graph shares.
 */
object CommonUtils {
    /**
     * The job of a new long-lived scope. A supervisor, so one failing child does not cancel the
     * others.
     */
    @JvmStatic
    fun newScopeContext(): CoroutineContext = SupervisorJob()

    /**
     * Returns value, or throws when a size or count is negative.
     */
    @JvmStatic
    fun checkNonNegative(value: Int, name: String): Int {
        if (value < 0) {
            throw IllegalArgumentException("$name cannot be negative but was: $value")
        }
        return value
    }
}
