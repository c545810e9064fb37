package app.remote

/**
 * One setting for every server the app calls. With the Java system property myquyou.server set
 * (for example http://127.0.0.1:8080), an address keeps its path and query and takes that base in
 * place of its own scheme and host; without it the address is used as written.
 */
object ServerHost {
    const val PROPERTY = "myquyou.server"

    @JvmStatic
    fun url(address: String): String {
        val base = System.getProperty(PROPERTY)?.trimEnd('/')
        if (base.isNullOrEmpty()) return address
        val pathStart = address.indexOf('/', address.indexOf("://") + 3)
        return base + if (pathStart < 0) "/" else address.substring(pathStart)
    }
}
