/*
 * Chooses which proxy to use. The current proxy is kept while retriesLeft is positive. Once
 * retries run out, its URL is removed from the saved set and it is dropped from the list. Then the
 * first remaining proxy is taken, and its retry count is copied into retriesLeft.
 */
package app.config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.repository.getProxies

internal class GetProxyCoroutine(private val manager: ProxyManager) {
    suspend operator fun invoke(): Proxy {
        val current = manager.currentProxy
        if (current != null && manager.retriesLeft > 0) {
            return current
        }
        if (current != null && manager.retriesLeft <= 0) {
            val saved = withContext(Dispatchers.IO) { manager.appRepository.getProxies() }
                .toMutableSet()
            saved.remove(manager.currentProxy?.url.orEmpty())
            withContext(Dispatchers.IO) { manager.appRepository.saveProxies(saved) }
            manager.proxies.remove(current)
        }
        val next = manager.proxies.firstOrNull()
        if (next == null) {
            // With no proxy left, a fetch starts in appScope without being awaited, so this call
            // returns Proxy.DEFAULT and later calls can pick up the validated proxies.
            manager.appScope.launch {
                RequestProxiesCoroutine(manager)(this)
            }
        }
        manager.currentProxy = next
        manager.retriesLeft = next?.retry ?: 0
        return manager.currentProxy ?: Proxy.DEFAULT
    }
}
