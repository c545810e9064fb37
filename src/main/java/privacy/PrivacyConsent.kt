package privacy

/**
 * The user's privacy consent for this process: granted once the user has passed the consent
 * screen and the splash screen has reported it to the SDKs.
 */
object PrivacyConsent {
    @Volatile
    var isGranted: Boolean = false
        private set

    fun grant() {
        isGranted = true
    }
}
