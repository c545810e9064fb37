package app.remote

import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Holds the AES key RequestSigner encrypts its nonce with. The app's own key is not part of this
 * source, so a key is made for each process: signatures are well formed, and a server that does
 * not share the key cannot verify them.
 */
class NonceKeyHolder {
    val key: SecretKey = sharedKey

    private companion object {
        val sharedKey: SecretKey by lazy { KeyGenerator.getInstance("AES").apply { init(128) }.generateKey() }
    }
}
