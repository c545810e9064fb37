/*
 * Builds the AI task category list for the UI: a synthetic "all" entry first, then the repository
 * categories. Paid categories and their tasks are flagged as locked when no subscription is
 * active. Loading starts in init on viewModelScope, and uiState is the read-only view of
 * categoryState. The existing selection carries over by matching selectedCategoryId.
 */
package com.obrino.screen.aitask

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aitask.AiTaskCategorySelection
import app.aitask.AiTasksState
import app.aitasks.ProfileRepository
import app.purchase.SubscriptionManager
import com.gpt.myquyou.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import profile.model.AiTask
import profile.model.AiTaskCategory
import util.formatString

class AiTasksViewModel(
    val context: Context,
    val profileRepository: ProfileRepository,
    val subscriptionManager: SubscriptionManager
) : ViewModel() {

    /**
     * Only loadTasks replaces the categories here, and copy keeps selectedCategoryId and any other
     * fields as they were.
     */
    val categoryState = MutableStateFlow(AiTasksState())
    val uiState: StateFlow<AiTasksState> = categoryState.asStateFlow()

    suspend fun loadTasks() {
        // Never locked and put first, before the repository categories.
        val allCategory = AiTaskCategory(
            id = "all",
            name = formatString(context, R.string.ai_tasks_all),
            tasks = emptyList(),
            isPaid = false
        )

        val categoriesWithTasks = profileRepository.dataSource.getCategories()
            .map { category ->
                // Paid categories are locked unless there is an active subscription
                val isLocked = when {
                    // checkSubscription is called once for each paid category on every load, and
                    // free categories never call it.
                    category.isPaid -> !subscriptionManager.checkSubscription()
                    else -> false
                }
                // Tasks are rebuilt so that each one carries its category's lock flag in isPaid,
                // replacing whatever isPaid the source task had.
                val updatedTasks = category.tasks.map { task ->
                    AiTask(
                        id = task.id,
                        taskContentIds = task.taskContentIds,
                        name = task.name,
                        description = task.description,
                        iconRes = task.iconRes,
                        isPaid = isLocked
                    )
                }
                AiTaskCategory(
                    id = category.id,
                    name = category.name,
                    tasks = updatedTasks,
                    isPaid = isLocked
                )
            }

        // With two repository categories the list holds three entries, with "all" at index 0.
        val allCategoriesList = listOf(allCategory) + categoriesWithTasks
        // Selection matches by id, so if no id equals selectedCategoryId, no entry is marked
        // selected.
        val categoryStates = allCategoriesList.map { category ->
            AiTaskCategorySelection(
                category = category,
                isSelected = category.id == categoryState.value.selectedCategoryId
            )
        }
        categoryState.update { old ->
            old.copy(categories = categoryStates)
        }
    }

    /**
     * Searches the raw repository categories, so the result carries the source isPaid and not the
     * lock flag computed in loadTasks; returns null when no category holds the task id, and the
     * first match wins.
     */
    fun findCategoryForTask(task: AiTask): AiTaskCategory? {
        return profileRepository.dataSource.getCategories().firstOrNull { category ->
            category.tasks.any { it.id == task.id }
        }
    }

    /**
     * Runs after the property initializers above, so categoryState already exists when loadTasks
     * reads it.
     */
    init {
        viewModelScope.launch {
            loadTasks()
        }
    }
}
