/*
 * Lets the app.friends package use lorvario.LorvaRio by this shorter name.
 */
package app.friends

typealias LorvaRio = lorvario.LorvaRio
