/*
 * Lets menumodel code refer to the lorvario.LorvaRio data class as AiFriend.
 */
package menumodel

typealias AiFriend = lorvario.LorvaRio
