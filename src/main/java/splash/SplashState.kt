/*
 * Holds splash state; version defaults to null and isReady to false.
 */
package splash

import app.update.VersionInfo

data class SplashState(
    val version: VersionInfo? = null,
    val isReady: Boolean = false
)
