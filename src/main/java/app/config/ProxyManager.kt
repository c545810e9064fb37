package app.config

import app.repository.AppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ProxyManager(
    val appScope: CoroutineScope,
    val validator: ProxyValidator,
    val appRepository: AppRepository,
) {
    val proxies = mutableListOf<Proxy>()

    // Proxies that passed validation; each one is stored by the collector started in init.
    val proxyFlow = MutableSharedFlow<Proxy>(0, Int.MAX_VALUE, BufferOverflow.SUSPEND)

    @Volatile
    var fetched = false

    @Volatile
    var refreshing = false

    @Volatile
    var pendingCount = 0

    @Volatile
    var currentProxy: Proxy? = null

    @Volatile
    var retriesLeft = 0

    /**
     * For appScope's lifetime, each emitted proxy is added to proxies and to storage.
     */
    init {
        proxyFlow.onEach { ObserveProxiesCoroutine(this@ProxyManager)(it) }.launchIn(appScope)
    }

    /**
     * Validation jobs finish concurrently on Dispatchers.IO; synchronizing keeps the decrements
     * from being lost, and the last job clears refreshing.
     */
    @Synchronized
    fun finishRequest() {
        pendingCount -= 1
        if (pendingCount == 0) refreshing = false
    }

    /**
     * Fetches the proxy list of chat_config.json and validates it, in appScope.
     */
    suspend fun requestProxies() = RequestProxiesCoroutine(this)(appScope)
}
