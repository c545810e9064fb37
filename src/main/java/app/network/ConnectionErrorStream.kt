/*
 * Wraps an HTTPS connection as a function returning its error stream, which may be null.
 */
package app.network

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

class ConnectionErrorStream(val connection: HttpsURLConnection) : () -> InputStream? {

    override fun invoke(): InputStream? {
        return connection.errorStream
    }
}
