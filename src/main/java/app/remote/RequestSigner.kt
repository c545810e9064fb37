/*
 * Builds the signing and metadata headers that AuthHeaderInterceptor adds to each request.
 * addSignedHeaders makes a nonce from the request's UserId header and the current time, and
 * encrypts it with AES/CBC under the key from NonceKeyHolder. It then adds version, retry,
 * purchase, subscription, user id and time zone headers to the supplied builder.
 */
package app.remote

import android.util.Base64
import android.util.Log
import app.purchase.SubscriptionManager
import com.apphud.sdk.Apphud
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Request
import subscription.repository.SubscriptionRepository
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.time.ZonedDateTime
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/**
 * Centralized request signer: builds nonce and AES/CBC encrypted signature header,
 * adds app metadata headers, and brings in purchase/subscription info from the repository.
 */
object RequestSigner {
    private val nonceKeys = NonceKeyHolder()

    /**
     * Only requestBuilder is changed; originalRequest is read for its UserId, retryCount and
     * regenerateCount headers. If UserId is absent, the null is joined as the text "null", so the
     * nonce keeps the id:seconds form.
     */
    fun addSignedHeaders(
        requestBuilder: Request.Builder,
        originalRequest: Request,
        subscriptionRepository: SubscriptionRepository,
        subscriptionManager: SubscriptionManager
    ) {
        // Nonce is the user id and the current Unix time in seconds; the signature is the
        // IV length, the random IV and the ciphertext of the nonce, Base64-encoded
        val nonceString = originalRequest.headers["UserId"] + ":" + (Date().time / 1000).toString()
        var signatureString: String? = null
        try {
            // A fresh random 16-byte IV, matching the AES block size, makes equal nonces encrypt
            // differently.
            val iv = ByteArray(16)
            val secureRandom = SecureRandom()
            secureRandom.nextBytes(iv)
            val ivParameterSpec = IvParameterSpec(iv)

            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, nonceKeys.key, ivParameterSpec)
            val plaintext = nonceString.toByteArray(StandardCharsets.UTF_8)
            val ciphertext = cipher.doFinal(plaintext)
            // Layout is a 4-byte little-endian IV length, then the IV, then the ciphertext. For
            // example, "42:" plus ten-digit seconds is 13 bytes, which PKCS5 pads to 16, giving 4
            // + 16 + 16 = 36 bytes.
            val resultBuffer = ByteBuffer.allocate(iv.size + 4 + ciphertext.size)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(iv.size)
                .put(iv)
                .put(ciphertext)
            signatureString = Base64.encodeToString(resultBuffer.array(), Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.d("InstallTracker", "Error while encrypting: $e")
        }
        // These counts are copied under X- names only when the incoming request carries them.
        val retryCountHeader = originalRequest.headers["retryCount"]
        val regenerateHeader = originalRequest.headers["regenerateCount"]

        // App metadata
        requestBuilder.addHeader("X-App-Version", "2.00")
        requestBuilder.addHeader("X-App-Version-Code", "49")
        requestBuilder.addHeader("Nonce", nonceString)
        // If encryption threw, signatureString is still null here, so !! throws and the request is
        // never sent.
        requestBuilder.addHeader("Signature", signatureString!!)
        if (retryCountHeader != null) {
            requestBuilder.addHeader("X-Retry-Count", retryCountHeader)
        }
        if (regenerateHeader != null) {
            requestBuilder.addHeader("X-Regenerate", regenerateHeader)
        }
        // runBlocking holds the interceptor's thread until all four values are read. Repository
        // reads switch to Dispatchers.IO, while hasPurchaseHistory runs on the blocked thread.
        runBlocking {
            val purchaseToken = withContext(Dispatchers.IO) { subscriptionRepository.getPurchaseTokenCoroutine() }
            requestBuilder.addHeader("Purchase-Token", purchaseToken)

            val purchasedProduct = withContext(Dispatchers.IO) { subscriptionRepository.getPurchasedProductCoroutine() }
            requestBuilder.addHeader("Purchased-Product", purchasedProduct)

            val currency = withContext(Dispatchers.IO) { subscriptionRepository.getCurrencyCoroutine() }
            requestBuilder.addHeader("Currency", currency.toString())

            val hasSubscription = subscriptionManager.hasPurchaseHistory()
            requestBuilder.addHeader("Has-Subscription", hasSubscription.toString())
        }

        requestBuilder.addHeader("Apphud-User-Id", Apphud.userId())
        // The offset is in minutes east of UTC: +05:30 is 19800 seconds, which gives 330, and
        // -05:00 gives -300.
        val timeZoneOffset = ZonedDateTime.now().offset.totalSeconds / 60
        requestBuilder.addHeader("X-Time-Zone", "${timeZoneOffset}")
    }
}
