/*
 * Gives access to the user's stored settings, backed by one Preferences DataStore named "user" and
 * exposed through a Context extension. Most readers take the current snapshot once with first()
 * and fall back to a default when the key is absent. Other functions pass the repository to small
 * helper objects that perform the read or write themselves.
 */
package app.user.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.edit

class UserRepository(internal val context: Context) {
    /**
     * This is a member extension, so it can only be reached with a UserRepository in scope, which
     * is why the helper classes wrap access in with(repository).
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user")

    /**
     * Runs the read on the IO dispatcher, and a missing count reads as 0.
     */
    suspend fun getSuccessMessageRewardedAdsCount(): Int = withContext(Dispatchers.IO) {
        context
            .dataStore
            .data
            .map { preferences -> preferences[intPreferencesKey("rewarded_ads_success_message")] }
            .first()
            ?: 0
    }

    fun dataStore(context: Context): DataStore<Preferences> = context.dataStore

    suspend fun rewardedAdsSuccessCount(): Int = getSuccessMessageRewardedAdsCount()

    suspend fun skipOnboarding(): Boolean = SkipOnboarding(this)()

    // Time of the first open, stored by the first call; the chat's like/dislike hint waits 48 hours after it.
    suspend fun getFirstOpenTime(): Long {
        val key = androidx.datastore.preferences.core.longPreferencesKey("first_open_time")
        // The current time is written inside also, so the value returned on that call is the same
        // one stored for every later read.
        return context.dataStore.data.first()[key] ?: System.currentTimeMillis().also { now -> context.dataStore.edit { it[key] = now } }
    }

    // Chat opens under "chat_open_count"; nothing in this build counts them yet, so it reads 0.
    suspend fun getOpenCount(): Int = context.dataStore.data.first()[intPreferencesKey("chat_open_count")] ?: 0

    suspend fun setLastReviewDialogShow() = SetLastReviewDialogShow(this)()

    suspend fun lastReviewDialogShowTime(): Long = LastReviewDialogShowFetcher(this).fetch()

    suspend fun loadHintShow(): Boolean = ReviewHintLoader(this).load()

    suspend fun saveLastReviewHintShow() = SetLastReviewLikeDislikeHintShow(this)()

    suspend fun updateAppLovinCountry(country: String) = UpdateAppLovinCountry(this, country).update()

    suspend fun translatorFirstUse(): Boolean = TranslatorFirstUse(this)()

    suspend fun translatorResponseFirstUse(): Boolean = TranslatorResponseFirstUse(this)()

    suspend fun updateTranslatorResponseFirstUse() = updateTranslatorResponseFirstUseSuspend()
}
