/*
 * Declares the backend's POST calls for Retrofit to implement. Each suspend method sends its @Body
 * object as the request body and adds its @Query and @Header values, and Retrofit leaves out any
 * query or header whose value is null.
 */
package app.chat.api

import app.chat.dto.MessageRating
import app.chat.model.ChatLogEntry
import app.chat.model.StreamCloseLog
import app.chat.model.StreamCloseResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's backend, built by Retrofit on the client of AppComponent id 10.
 */
interface ChatLogService {

    @POST("v1/chat/rate")
    suspend fun rateMessage(@Body rating: MessageRating, @Header("DeviceId") deviceId: String?)

    @POST("v1/chat/log")
    suspend fun uploadChatLog(
        @Body entry: ChatLogEntry,
        @Query("log") json: String,
        @Header("X-Proxy-Version") proxyVersion: String,
        @Header("X-Attempt") attempt: String
    )

    /**
     * This is the only call here whose response body is parsed, into StreamCloseResponse.
     */
    @POST("v1/chat/close")
    suspend fun logStreamClose(@Body log: StreamCloseLog, @Query("log") json: String): StreamCloseResponse

    @POST("v1/profile/init")
    suspend fun initProfile(@Query("deviceId") deviceId: String?)
}
