package app.integrity

import d1.c_2

object IntegrityChecker {

    @JvmField
    var checked = false

    @JvmField
    var reportingDisabled = false

    // Runs the integrity model on the text; true unless it is classified as "none"
    fun checkIntegrity(text: String): Boolean {
        // When this check passes, the method returns false without running the model.
        if (m1.a_2.b(this)) {
            return false
        }
        return try {
            var result: String? = null
            if (!m1.a_2.b(this)) {
                try {
                    // The model takes one 30-float array per input; it is passed as all zeros
                    // alongside the text.
                    val sensorDataArray = FloatArray(30) { 0.0f }
                    // A null result or a null first entry is treated as "none".
                    result = c_2.f(
                        c_2.a_2.MTML_INTEGRITY_DETECT,
                        arrayOf(sensorDataArray),
                        arrayOf(text)
                    )?.get(0) ?: "none"
                } catch (e: Throwable) {
                    m1.a_2.a(this, e)
                }
            }
            "none" != result
        } catch (e: Throwable) {
            m1.a_2.a(this, e)
            false
        }
    }
}
