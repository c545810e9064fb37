/*
 * Holds the Context and the "special_offer" preferences DataStore used by the show-offer extension
 * functions.
 */
package app.specialoffer

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

class SpecialOfferRepository(val context: Context) {
    val Context.dataStore by preferencesDataStore(name = "special_offer")
}
