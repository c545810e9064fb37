package app.specialoffer

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Returns the stored show-offer flag from the first emitted DataStore snapshot only. The result is
 * null when setShowSpecialOffer has never written the key.
 */
suspend fun SpecialOfferRepository.isShowSpecialOffer(): Boolean? {
    val dataStore = context.dataStore
    val showSpecialOfferKey = booleanPreferencesKey("show_special_offer")

    return dataStore.data
        .map { preferences -> preferences[showSpecialOfferKey] }
        .first()
}
