package app.chat.model

/**
 * Limits read from chat_config.json. The readers' names (messageLimitPerDay, freeMaxTokens,
 * paidMaxTokens) give the same values.
 */
data class ChatConfigData(
    val configTTLMinutes: Int,
    val msgLimitPerDay: Int,
    val maxTokensFree: Int = 0,
    val maxTokensPaid: Int = 0,
) {
    val messageLimitPerDay: Int get() = msgLimitPerDay
    val freeMaxTokens: Int get() = maxTokensFree
    val paidMaxTokens: Int get() = maxTokensPaid
}
