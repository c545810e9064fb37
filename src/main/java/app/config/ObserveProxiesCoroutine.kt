/*
 * Records a validated proxy by adding it to the in-memory list and its URL to the persisted set.
 * runCatching swallows any failure.
 */
package app.config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.getProxies

internal class ObserveProxiesCoroutine(private val manager: ProxyManager) {

    suspend operator fun invoke(proxy: Proxy) {
        runCatching {
            manager.proxies.add(proxy)
            val saved = withContext(Dispatchers.IO) { manager.appRepository.getProxies() }
                .toMutableSet()
            saved.add(proxy.url)
            withContext(Dispatchers.IO) { manager.appRepository.saveProxies(saved) }
        }
    }
}
