package app.ui.actions

/**
 * A/B values read at launch. No remote source sets them in this build, so each keeps its default.
 */
class AbValues {
    private var paywallAfterLaunch: Boolean = false

    fun showPaywallAfterLaunch(): Boolean = paywallAfterLaunch
}
