/*
 * Persists subscription and purchase details in a Preferences DataStore file named "subscription",
 * with one typed key per value. Each setter writes its one key in an edit transaction and returns
 * the preferences as they stand after that write. Each getter takes the first snapshot from the
 * data flow and reads one key. Every method switches to the IO dispatcher, so callers can use them
 * from any coroutine.
 */
package subscription.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SubscriptionRepository(
    internal val context: Context
) {
    /**
     * This is the DataStore reached through this repository's context, and every method below
     * reads or writes the file through it.
     */
    private val Context.dataStore: DataStore<Preferences>
            by preferencesDataStore(name = "subscription")

    // A missing value counts as no subscription.
    suspend fun hasSubscription(): Boolean = withContext(Dispatchers.IO) {
        // The Elvis covers both a key that is absent from the first snapshot and a flow that emits
        // nothing.
        context.dataStore.data
            .map { it[booleanPreferencesKey("has_subscription")] }
            .firstOrNull() ?: false
    }

    suspend fun setHasSubscription(subscribed: Boolean): Preferences = withContext(Dispatchers.IO) {
        // edit applies the change atomically and returns the updated snapshot, which becomes this
        // method's result.
        context.dataStore.edit {
            it[booleanPreferencesKey("has_subscription")] = subscribed
        }
    }

    suspend fun setPurchaseToken(token: String): Preferences = withContext(Dispatchers.IO) {
        context.dataStore.edit {
            it[stringPreferencesKey("purchase_token")] = token
        }
    }

    suspend fun setPurchasedProduct(productId: String): Preferences = withContext(Dispatchers.IO) {
        context.dataStore.edit {
            it[stringPreferencesKey("purchased_product")] = productId
        }
    }

    suspend fun setCountryTierLevel(tierLevel: Int): Preferences = withContext(Dispatchers.IO) {
        context.dataStore.edit {
            it[intPreferencesKey("country_tier_level")] = tierLevel
        }
    }

    /**
     * This is stored under its own key, so setting the tier level does not change this value.
     */
    suspend fun setCountryTierLevelUpdatedAt(updatedAt: Long): Preferences = withContext(Dispatchers.IO) {
        context.dataStore.edit {
            it[longPreferencesKey("country_tier_level_updated_at")] = updatedAt
        }
    }

    suspend fun setCurrency(currency: String): Preferences = withContext(Dispatchers.IO) {
        context.dataStore.edit {
            it[stringPreferencesKey("currency")] = currency
        }
    }

    // Each getter reads one snapshot; null when nothing was stored under its key.
    suspend fun getPurchaseTokenCoroutine(): String = withContext(Dispatchers.IO) {
        // An absent token comes back as an empty string, so callers cannot tell an unset token
        // from a stored empty one.
        context.dataStore.data.map { it[stringPreferencesKey("purchase_token")] }.firstOrNull() ?: ""
    }

    suspend fun getPurchasedProductCoroutine(): String = withContext(Dispatchers.IO) {
        context.dataStore.data.map { it[stringPreferencesKey("purchased_product")] }.firstOrNull() ?: ""
    }

    suspend fun getCountryTierLevel(): Int = withContext(Dispatchers.IO) {
        // This defaults to 0 when no tier was stored.
        context.dataStore.data.map { it[intPreferencesKey("country_tier_level")] }.firstOrNull() ?: 0
    }

    /**
     * Unlike the other getters, this keeps null for a missing currency and leaves the fallback to
     * the caller.
     */
    suspend fun getCurrencyCoroutine(): String? = withContext(Dispatchers.IO) {
        context.dataStore.data.map { it[stringPreferencesKey("currency")] }.firstOrNull()
    }
}
