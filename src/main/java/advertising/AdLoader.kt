/*
 * Lets advertising code name the AI friends repository as AdLoader.
 */
package advertising

typealias AdLoader = aifriends.AiFriendsRepository
