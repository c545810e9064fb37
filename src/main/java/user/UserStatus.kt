package user

/** The signed-in user the user DataStore holds, null when none. */
typealias UserStatus = model.User?
