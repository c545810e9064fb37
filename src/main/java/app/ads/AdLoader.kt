/*
 * Lets app.ads code refer to the AI friends repository as AdLoader.
 */
package app.ads

typealias AdLoader = aifriends.AiFriendsRepository
