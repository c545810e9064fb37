/*
 * Lets app.ads code reach ads.AdController under the same short name.
 */
package app.ads

typealias AdController = ads.AdController
