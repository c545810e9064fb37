/*
 * Applies each emitted AiTasksState to the fragment. The full category list goes to the category
 * adapter, then six category keys are each passed with one section view from the fragment's
 * binding.
 */
package app.ui.actions

import app.aitask.AiTasksState
import com.obrino.AiTasksFragment
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(private val fragment: AiTasksFragment) : FlowCollector<AiTasksState> {
    override suspend fun emit(state: AiTasksState) {
        fragment.categoryAdapter.submitList(state.categories)

        // The binding is nullable, so when it is null, updateCategorySection receives a null
        // section for every key.
        fragment.updateCategorySection(state, "social_media", fragment.binding?.workSection)
        fragment.updateCategorySection(state, "education", fragment.binding?.educationSection)
        fragment.updateCategorySection(state, "work", fragment.binding?.codingSection)
        fragment.updateCategorySection(state, "fun", fragment.binding?.funSection)
        fragment.updateCategorySection(state, "gaming", fragment.binding?.gamingSection)
        fragment.updateCategorySection(state, "coding", fragment.binding?.socialMediaSection)
    }
}
