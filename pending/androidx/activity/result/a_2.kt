package androidx.activity.result

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.applovin.exoplayer2.e.l
import com.applovin.exoplayer2.prediction.s_2
import com.applovin.exoplayer2.prediction.u
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.messaging.g0_2
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.obrino.TranslationActivity
import com.obrino.screen.translation.fragments.TranslationFragment

import encoding.EncodingException

import json.JsonWriterContext

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import logging.Logging

import logs.LogResponse

import persistence.EventStore
import persistence.MetricsStore

import synchronization.SyncGuard

import transport.TransportBackend

import util.ResourceStrings

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

// Dispatches to one of several callbacks, selected by [c].
class a_2(o: Any?, i: Int) : ActivityResultCallback<Any?>, s_2.a_2, SyncGuard.CriticalSection<Any?>,
        EventStore.Function<Any?, Any?>, OnCompleteListener<Any?>, BottomNavigationView.b {
    /**
     * Picks the behaviour for each interface method; d must hold the type that branch casts to, or
     * a ClassCastException follows.
     */
    @JvmField
    val c: Int = i

    @JvmField
    val d: Any? = o

    /**
     * With c == 2, sends a gzipped JSON POST; any other c runs the two statements against the
     * database passed as o.
     */
    override fun apply(o: Any?): Any? {
        when (c) {
            2 -> {
                val backend = d as TransportBackend
                val request = o as TransportBackend.HttpRequest
                val url = request.url
                val tag = Logging.tag("CctTransportBackend")
                if (Log.isLoggable(tag, 4)) {
                    Log.i(tag, String.format("Making request to: %s", url))
                }
                val connection = request.url.openConnection() as HttpURLConnection
                connection.connectTimeout = 30000
                connection.readTimeout = backend.readTimeout
                connection.doOutput = true
                // Redirects are not followed; 301, 302 and 307 come back to the caller with the
                // Location URL.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.apiKey
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                // Connection and host failures map to a synthetic 500 and other write failures to
                // 400, each with zero wait. The two network catches must stay above IOException,
                // which they extend.
                try {
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            val encoder = backend.dataEncoder
                            val body = request.requestBody
                            val writer = BufferedWriter(OutputStreamWriter(stream))
                            val config = encoder.config
                            val context = JsonWriterContext(writer, config.objectEncoders, config.valueEncoders,
                                    config.fallbackEncoder, config.ignoreNullValues)
                            context.add(body)
                            context.close()
                            // Pushes buffered JSON into the gzip stream before use closes it and
                            // writes the gzip trailer.
                            context.jsonWriter.flush()
                        }
                    }
                } catch (e: ConnectException) {
                    Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return TransportBackend.HttpResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return TransportBackend.HttpResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return TransportBackend.HttpResponse(400, null, 0L)
                } catch (e: IOException) {
                    Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return TransportBackend.HttpResponse(400, null, 0L)
                }
                val responseCode = connection.responseCode
                val statusTag = Logging.tag("CctTransportBackend")
                if (Log.isLoggable(statusTag, 4)) {
                    Log.i(statusTag, String.format("Status Code: %d", responseCode))
                }
                Logging.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
                Logging.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend",
                        "Content-Encoding: %s")
                // Only the three listed redirect codes reach the Location branch; every other
                // status is handled here.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    // Non-200 statuses skip reading the body, so the wait time stays 0.
                    if (responseCode != 200) {
                        return TransportBackend.HttpResponse(responseCode, null, 0L)
                    }
                    val inputStream = connection.inputStream
                    val response = inputStream.use {
                        // Decompresses only when the server declares gzip; otherwise the raw
                        // stream is parsed.
                        val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputStream)
                        } else {
                            inputStream
                        }
                        stream.use {
                            // The parsed wait time is handed back to the caller as the delay
                            // before the next request.
                            val waitMillis = LogResponse.parse(BufferedReader(InputStreamReader(stream)))
                                    .nextRequestWaitMillis
                            TransportBackend.HttpResponse(responseCode, null, waitMillis)
                        }
                    }
                    return response
                }
                // Redirects carry the new address in the Location header.
                val location = connection.getHeaderField("Location")
                // Returns the redirect status and target together without reading a body.
                return TransportBackend.HttpResponse(responseCode, URL(location), 0L)
            }
            else -> {
                val store = d as EventStore
                val database = o as SQLiteDatabase
                // Clears all dropped-event rows, then stamps the store clock time as the last
                // metrics upload.
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                // The time is a number, so it is concatenated without quoting.
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                return null
            }
        }
    }

    override fun createProgressiveMediaExtractor(): s_2 {
        return u.a_2.b(d as l)
    }

    override fun execute(): Any? {
        return (d as MetricsStore).loadMetrics()
    }

    /**
     * With c == 0, forwards to the stored lambda; otherwise handles a language-picker result for
     * the translation screen.
     */
    override fun onActivityResult(result: Any?) {
        when (c) {
            0 -> {
                ActivityResultCallerKt.a(d as (Any?) -> Unit, result)
                return
            }
            else -> {
                val fragment = d as TranslationFragment
                val activityResult = result as ActivityResult
                // -1 is Activity.RESULT_OK; cancelled results, missing data or a missing code
                // change nothing.
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    if (data != null) {
                        val listType = data.getStringExtra("list_type")
                        val code = data.getStringExtra("result")
                        if (code != null) {
                            // A source change is applied in a coroutine; a target change updates
                            // state directly below.
                            if (listType == "source_language") {
                                val model = fragment.viewModel
                                model.viewModelScope.launch {
                                    model.applySourceLanguage(code)
                                }
                            } else if (listType == "target_language") {
                                val model = fragment.viewModel
                                val uiState = model.uiState
                                // A code absent from targetLanguages leaves the prompt and state
                                // untouched.
                                val language = uiState.value.targetLanguages.firstOrNull { it.code == code }
                                if (language != null) {
                                    model.initPrompt = ResourceStrings.format(model.context,
                                            R.string.translation_init_prompt, uiState.value.sourceLanguage.name,
                                            language.name)
                                    // Existing translations are dropped because they belong to the
                                    // previous target.
                                    uiState.update { it.copy(translations = emptyList(), targetLanguage = language) }
                                }
                                return
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * c 5 forwards the intent, c 6 runs the chat post-review hook, and any other c handles the
     * review-info request for the translation screen.
     */
    override fun onComplete(task: Task<Any?>) {
        when (c) {
            5 -> {
                g0_2.a(d as Intent)
                return
            }
            6 -> {
                val activity = d as ChatActivity
                activity.lifecycleScope.launch {
                    activity.onReviewFlowFinished()
                }
                return
            }
            else -> {
                val activity = d as TranslationActivity
                if (task.isSuccessful) {
                    // In this branch the success value is always "true".
                    activity.eventTracker.track("AskForReview", mapOf("success" to task.isSuccessful.toString()))
                    val reviewInfo = task.result as ReviewInfo?
                    if (reviewInfo != null) {
                        // b with code 6 reaches b's translation-activity branch, which calls
                        // onReviewFlowFinished after the flow ends.
                        activity.reviewManager.launchReviewFlow(activity, reviewInfo)
                                .addOnCompleteListener(b(activity, 6) as OnCompleteListener<Void>)
                    }
                } else {
                    // The failure is read as a ReviewException so its error code can be tracked.
                    val errorCode = (task.exception as ReviewException).errorCode
                    activity.eventTracker.track("AskForReview", mapOf(
                            "success" to task.isSuccessful.toString(),
                            "errorCode" to errorCode.toString()))
                }
                return
            }
        }
    }
}
