/*
 * Streams one chat reply over server-sent events and emits it as Outcome values into a
 * ProducerScope. stream starts a background log upload, picks a proxy by subscription state, posts
 * the earlier messages plus the new user message as JSON, and opens an event source on an OkHttp
 * client with configured timeouts. ChatEventSourceListener then owns the reply: onOpen emits it
 * empty, each onEvent appends a delta and re-emits the growing text, and onClosed or onFailure
 * tracks analytics, adjusts the proxy retry count, sends a final outcome and closes the producer.
 * Closing the producer ends awaitClose, which cancels the event source.
 */
package app.chat

import android.provider.Settings
import app.chat.model.Chat
import app.chat.model.ChatLogEntry
import app.chat.model.ChatMessage
import app.chat.model.ChatRequestBody
import app.chat.model.ChatStreamChunk
import app.chat.model.StreamCloseLog
import app.chat.model.Topic
import app.config.GetProxyCoroutine
import app.config.Proxy
import app.remote.AuthHeaderInterceptor
import app.remote.timeoutConfig
import app.result.Outcome
import com.google.gson.Gson
import java.net.SocketTimeoutException
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * Implements the suspend (ProducerScope) -> Unit function type, so an instance can be passed
 * directly where a producer block is expected, such as a channelFlow or callbackFlow builder.
 */
class ChatStreamSession(
    private val repository: ChatRepository,
    private val messages: List<ChatMessage>,
    private val userMessage: String,
    private val modelVersion: String,
    private val logType: Int,
    private val settings: Topic?,
    private val conversationId: String,
    private val proxyVersion: Int,
    private val attempt: Int
) : suspend (ProducerScope<Outcome<Chat>>) -> Unit {
    override suspend fun invoke(producer: ProducerScope<Outcome<Chat>>) = stream(producer)

    suspend fun stream(producer: ProducerScope<Outcome<Chat>>) {
        // Runs as a child of the producer, so the log upload proceeds alongside the request and a
        // thrown error is swallowed by runCatching instead of failing the stream.
        producer.launch { runCatching {
            val topicLabelId = settings?.stringResId.orEmpty()
            val deviceId = Settings.Secure.getString(repository.context.contentResolver, Settings.Secure.ANDROID_ID)
            val uploadLog = ChatLogEntry(
                logType,
                topicLabelId,
                deviceId,
                userMessage,
                conversationId
            )
            val logJson = uploadLog.serialize()

            repository.chatRedAIService.uploadChatLog(uploadLog, logJson, proxyVersion.toString(), attempt.toString())
        } }

        val listener = ChatEventSourceListener(
            producer,
            repository,
            modelVersion,
            conversationId)


        // Subscribers use Proxy.DEFAULT; others get a proxy from GetProxyCoroutine, which is run
        // on the main dispatcher.
        val hasSubscription = withContext(Dispatchers.IO) {
            repository.subscriptionRepository.hasSubscription()
        }

        val proxy = when (hasSubscription) {
            false -> withContext(Dispatchers.Main) {
                GetProxyCoroutine(repository.proxyManager)()
            }
            true -> Proxy.DEFAULT
        }

        // The new user message is appended last, after the existing history, without changing the
        // passed-in list.
        val finalMessages = messages + ChatMessage(
            "user", userMessage)

        // The third argument is true, matching the streaming event source this request is sent to.
        val body = ChatRequestBody(
            finalMessages,
            modelVersion,
            true
        )
        val json = Gson().toJson(body)
        val requestBody = json.toByteArray().toRequestBody("application/json".toMediaType())

        // header sets UserId only for proxy URLs containing the matched host, while addHeader
        // appends each proxy config pair, so repeated keys are all sent.
        val request = Request.Builder().url(proxy.url).run {
            if (proxy.url.contains("chat-proxy.example")) {
                val userId = Settings.Secure.getString(
                    repository.context.contentResolver, Settings.Secure.ANDROID_ID
                )
                header("UserId", userId)
            }
            proxy.configs.forEach { (key, value) ->
                addHeader(key, value)
            }
            post(requestBody).build()
        }

        val context = repository.context
        val chatConfig = repository.chatConfigManager
        val subscriptionRepository = repository.subscriptionRepository
        val subscriptionManager = repository.subscriptionManager

        // The configured value is used in seconds for both connect and read timeouts; the write
        // timeout is fixed at one minute.
        val timeoutSeconds = runBlocking { timeoutConfig(chatConfig) }.toLong()

        // The interceptor is built from the repository's context and subscription objects and
        // added to this client only.
        val okHttpClient =  OkHttpClient.Builder()
            .addInterceptor(AuthHeaderInterceptor(context, subscriptionManager, subscriptionRepository))
            .connectTimeout(
                timeoutSeconds,
                TimeUnit.SECONDS
            )
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(
                timeoutSeconds,
                TimeUnit.SECONDS
            )
            .build()

        val factory = EventSources.createFactory(okHttpClient)
        // newEventSource starts the request at once; results arrive on the listener through OkHttp
        // callbacks.
        val source = factory.newEventSource(request, listener)

        // Suspends until the producer is closed by the listener or cancelled by the collector,
        // then cancels the event source so the connection is dropped.
        producer.awaitClose {
            source.cancel()
        }
    }

    /**
     * Holds the reply being built and the timing for one stream; it is tied to one producer and is
     * not reused across requests.
     */
    private class ChatEventSourceListener(
        private val producer: ProducerScope<Outcome<Chat>>,
        private val repository: ChatRepository,
        private val modelVersion: String,
        private val conversationId: String
    ) : EventSourceListener() {

        /**
         * Set at construction and reset in onOpen, so a failure before the connection opens
         * measures from construction. Fields are volatile because OkHttp callbacks and the
         * onClosed coroutine read them from different threads.
         */
        @Volatile private var startTimeMillis: Long = System.currentTimeMillis()
        /**
         * Stays 0 when no event arrives, so the first-chunk fields then report 0 and "<1s".
         */
        @Volatile private var firstChunkTimeMillis: Long = 0L

        /**
         * A fresh random id per listener; every emitted SuccessOutcome carries a copy of this
         * reply with its current text.
         */
        @Volatile private var reply = Chat(
            id = UUID.randomUUID().toString(),
            message = "",
            remoteMessageId = "",
            isUser = false,
            updatedAt = Date(),
            isCompleted = false
        )

        companion object {
            // Buckets a duration in milliseconds for analytics
            fun durationGroup(ms: Long): String = when {
                ms < 1000 -> "<1s"
                // The when takes the first match, so shared endpoints fall in the lower bucket:
                // 3000 gives "1-3s" and 6000 gives "3-6s".
                ms in 1000..3000 -> "1-3s"
                ms in 3000..6000 -> "3-6s"
                ms in 6000..10000 -> "6-10s"
                ms in 10000..15000 -> "10-15s"
                ms in 15000..30000 -> "15-30s"
                else -> ">30s"
            }
        }

        override fun onClosed(eventSource: EventSource) {
            super.onClosed(eventSource)
            // Total duration runs from onOpen, or from construction if onOpen never ran, to the
            // close.
            val endTimeMillis = System.currentTimeMillis()

            repository.analytics.track("Chat_Response", mapOf(
                "success" to true.toString(),
                "model_version" to modelVersion,
                "proxy" to (repository.proxyManager.currentProxy ?: Proxy.DEFAULT).url,
                "proxyVersion" to repository.configProxyVersion.toString(),
                "responseWaitDuration" to (endTimeMillis - startTimeMillis).toString(),
                "responseWaitDurationGroup" to durationGroup(endTimeMillis - startTimeMillis),
                "response1ChunkWaitDuration" to firstChunkTimeMillis.toString(),
                "response1ChunkWaitDurationGroup" to durationGroup(firstChunkTimeMillis)
            ))

            val currentProxy = repository.proxyManager.currentProxy
            // A clean close resets the remaining retries to the current proxy's retry count, or 0
            // when there is no current proxy.
            repository.proxyManager.retriesLeft = currentProxy?.retry ?: 0

            // Token counting and the close log run in a producer coroutine, and the producer is
            // only closed after the completed reply is sent, so that final value is not lost.
            producer.launch { runCatching {
                val replyTokens = repository.tokenManager.countTokens(reply.message)
                val deviceId = Settings.Secure.getString(repository.context.contentResolver, Settings.Secure.ANDROID_ID)
                val closeLog = StreamCloseLog(replyTokens, deviceId, reply.message, conversationId)
                val logJson = closeLog.serialize()

                // A non-empty result becomes the conversation id of the final completed reply;
                // otherwise the id is "". If resolving or logging throws, the completed reply is
                // sent with the id "".
                repository.chatRedAIService.logStreamClose(closeLog, logJson).content().let {
                    if (!it.isNullOrEmpty()) {
                        producer.trySend(
                            Outcome.SuccessOutcome(reply.copy(
                                remoteMessageId = it,
                                isCompleted = true
                            ))
                        )
                    } else {
                        producer.trySend(
                            Outcome.SuccessOutcome(reply.copy(
                                remoteMessageId = "",
                                isCompleted = true
                            ))
                        )
                    }
                }
            }.onFailure { producer.trySend(Outcome.SuccessOutcome(reply.copy(remoteMessageId = "", isCompleted = true))) }
            // The stream is over once the completed reply is sent, so the flow completes.
            producer.close() }
        }

        override fun onEvent(
            eventSource: EventSource,
            id: String?,
            type: String?,
            data: String
        ) {
            super.onEvent(eventSource, id, type, data)
            // Timestamp of this event, used once for the first-chunk delay.
            val periodTimeMillis = System.currentTimeMillis()
            // This is set on the first event only and holds the time from onOpen to it.
            if (firstChunkTimeMillis == 0L) firstChunkTimeMillis = periodTimeMillis - startTimeMillis

            try {
                val chunk = Gson().fromJson(data, ChatStreamChunk::class.java)

                // Only the first choice's delta is used, and a missing delta adds nothing. For
                // chunks "Hel" then "lo", the emitted messages are "Hel" and then "Hello".
                reply = reply.copy(
                    message = reply.message + (chunk.choices?.firstOrNull()?.delta?.content ?: "")
                )
                
                // trySend does not suspend; its result is ignored, so a value that cannot be
                // delivered is dropped.
                producer.trySend(Outcome.SuccessOutcome(reply))
            } catch (e: Exception) {
                // Malformed chunks are ignored
            }
        }

        override fun onFailure(
            eventSource: EventSource,
            t: Throwable?,
            response: Response?
        ) {
            super.onFailure(eventSource, t, response)
            // Failure analytics use the same fields as onClosed, with success false.
            val endTimeMillis = System.currentTimeMillis()

            repository.analytics.track("Chat_Response", mapOf(
                "success" to false.toString(),
                "model_version" to modelVersion,
                "proxy" to (repository.proxyManager.currentProxy ?: Proxy.DEFAULT).url,
                "proxyVersion" to repository.configProxyVersion.toString(),
                "responseWaitDuration" to (endTimeMillis - startTimeMillis).toString(),
                "responseWaitDurationGroup" to durationGroup(endTimeMillis - startTimeMillis),
                "response1ChunkWaitDuration" to firstChunkTimeMillis.toString(),
                "response1ChunkWaitDurationGroup" to durationGroup(firstChunkTimeMillis)
            ))

            // Each failure uses up one proxy retry. A socket timeout is reported as EmptyOutcome
            // and any other error, including a null throwable, as ErrorOutcome; both carry the
            // message and the HTTP code, which is null when there was no response.
            repository.proxyManager.retriesLeft--
            when (t) {
                is SocketTimeoutException -> producer.trySend(Outcome.EmptyOutcome(
                    t.message.orEmpty(),
                    mapOf("code" to response?.code)
                ))
                else -> producer.trySend(Outcome.ErrorOutcome(
                    t?.message.orEmpty(),
                    mapOf("code" to response?.code)
                ))
            }
            // Closing right after the send ends the flow and triggers awaitClose to cancel the
            // source.
            producer.close()
        }

        override fun onOpen(eventSource: EventSource, response: Response) {
            super.onOpen(eventSource, response)
            // Resets the start time so durations are measured from the opened connection.
            startTimeMillis = System.currentTimeMillis()

            // Emits the empty reply first so collectors see the reply before any text arrives.
            producer.trySend(Outcome.SuccessOutcome(reply))
        }
    }
}
