/*
 * Stores whether the special offer should be shown. The boolean is written in one DataStore edit
 * under the "show_special_offer" key, which is the same key isShowSpecialOffer reads.
 */
package app.specialoffer

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun SpecialOfferRepository.setShowSpecialOffer(showOffer: Boolean) {
    val dataStore = context.dataStore
    val showSpecialOfferKey = booleanPreferencesKey("show_special_offer")

    dataStore.edit { preferences ->
        preferences[showSpecialOfferKey] = showOffer
    }
}
