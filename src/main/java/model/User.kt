/*
 * Holds a user's username; as a data class, two users are equal when their usernames match.
 */
package model

data class User(val username: String)
