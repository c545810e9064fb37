package com.obrino.screen.writer.chat

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.fairy.FairyInitializeJob
import app.chat.fairy.UpdateGenderCoroutine
import app.chat.fairy.UpdateThemeListCoroutine
import app.chat.fairy.UpdateTimeListCoroutine
import app.data.FairyData
import app.fairy.model.AgeFairyModel
import app.purchase.SubscriptionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import state.FairyChatUiState

/**
 * The fairy-tale wizard's choices and its step (1 gender, 2 age and length, 3 theme, 4 start),
 * shared by FairyChatActivity and its three fragments.
 */
class FairyChatViewModel(
    val subscriptionManager: SubscriptionManager,
    val context: Context
) : ViewModel() {

    @JvmField
    val uiState = MutableStateFlow(FairyChatUiState())

    @JvmField
    var ageOptions: List<AgeFairyModel> = FairyData.ageGroups

    val stepState = MutableStateFlow(1)

    init {
        viewModelScope.launch { FairyInitializeJob(this@FairyChatViewModel).run() }
    }

    /** Runs one of the wizard's update jobs, which are suspend lambdas written as classes. */
    @Suppress("UNCHECKED_CAST")
    fun asJob(job: Any): suspend CoroutineScope.() -> Unit = job as suspend CoroutineScope.() -> Unit

    suspend fun updateGender(gender: String) {
        viewModelScope.launch(block = asJob(UpdateGenderCoroutine(this, gender, null))).join()
    }

    fun updateTimeList(position: Int) {
        viewModelScope.launch(block = asJob(UpdateTimeListCoroutine(this, position, null)))
    }

    fun updateThemeList(position: Int) {
        viewModelScope.launch(block = asJob(UpdateThemeListCoroutine(this, position, null)))
    }

    /** The paywall stands in for the step just asked for, so the wizard stays on the step shown. */
    fun stepBack() {
        stepState.value = stepState.value - 1
    }
}
