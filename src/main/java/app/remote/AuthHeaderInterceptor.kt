/*
 * Adds authentication, language and signing headers to every request that passes through OkHttp.
 * intercept copies the request and adds a bearer Authorization header and a User-Interface-Lang
 * header. It then hands the builder to RequestSigner, which appends the nonce, signature, app and
 * purchase headers before the request proceeds down the chain.
 */
package app.remote

import android.content.Context
import app.purchase.SubscriptionManager
import okhttp3.Interceptor
import okhttp3.Response
import subscription.repository.SubscriptionRepository

class AuthHeaderInterceptor(
    private val context: Context,
    private val subscriptionManager: SubscriptionManager,
    private val subscriptionRepository: SubscriptionRepository
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val url = originalRequest.url.newBuilder().build()

        val requestBuilder = originalRequest.newBuilder()
            .url(url)

        val bearerToken = "YOUR_API_TOKEN"

        requestBuilder.addHeader("Authorization", "Bearer $bearerToken")

        val configuration = context.resources.configuration
        // Only the first locale of the current configuration is used, so a device set to German
        // and then English sends "de".
        val userLanguage = configuration.locales[0].language
        requestBuilder.addHeader("User-Interface-Lang", userLanguage)

        // Delegate signing to RequestSigner with access to repository & manager
        RequestSigner.addSignedHeaders(requestBuilder, originalRequest, subscriptionRepository, subscriptionManager)

        val modifiedRequest = requestBuilder.build()

        return chain.proceed(modifiedRequest)
    }
}
