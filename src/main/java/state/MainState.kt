package state

import model.User

/**
 * The main screen's state: the stored user, null until one is read.
 */
data class MainState(val user: User?)
