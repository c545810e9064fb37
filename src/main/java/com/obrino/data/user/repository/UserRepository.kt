/*
 * Lets code in this package use the preferences UserRepository under this package's name.
 */
package com.obrino.data.user.repository

typealias UserRepository = app.user.preferences.UserRepository
