// Stand-in for the Apphud SDK error (com.apphud.sdk.ApphudError).
package com.apphud.sdk

class ApphudError(override val message: String, val errorCode: Int? = null) : Exception(message)
