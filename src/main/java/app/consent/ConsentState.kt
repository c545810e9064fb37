package app.consent

import app.update.VersionInfo

/**
 * The consent screen's state: the stored version limits, null until the repository first emits.
 */
data class ConsentState(val version: VersionInfo?)
