package app.specialoffer

import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit

suspend fun SpecialOfferRepository.setShowSpecialOffer(showOffer: Boolean) {
    val dataStore = context.dataStore
    val showSpecialOfferKey = PreferencesKeys.booleanKey("show_special_offer")

    // edit applies atomically and suspends until written; the key name must match
    // isShowSpecialOffer.
    dataStore.edit { preferences ->
        preferences[showSpecialOfferKey] = showOffer
    }
}
