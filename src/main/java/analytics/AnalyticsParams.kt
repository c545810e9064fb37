package analytics

/**
 * The parameters of an event that carries none.
 */
object AnalyticsParams {
    @JvmField
    val INSTANCE: Map<String, Any?> = emptyMap()
}
