/*
 * Makes AiFriendList another name for lorvario.LorvaRioList; both are the same type.
 */
package home

typealias AiFriendList = lorvario.LorvaRioList
