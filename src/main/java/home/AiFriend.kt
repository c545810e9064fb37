/*
 * Makes AiFriend another name for lorvario.LorvaRio; both are the same type.
 */
package home

typealias AiFriend = lorvario.LorvaRio
