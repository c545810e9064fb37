/*
 * Wraps an HTTPS connection as a function returning its response input stream.
 */
package app.network

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

class ConnectionInputStream(val connection: HttpsURLConnection) : () -> InputStream {

    override fun invoke(): InputStream {
        return connection.inputStream
    }
}
