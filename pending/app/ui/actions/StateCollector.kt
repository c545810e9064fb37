package app.ui.actions

import app.aitask.AiTasksState
import com.obrino.AiTasksFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each state refreshes the tile list and six category sections. Binding may be null, so each
 * section is passed as nullable.
 */
class StateCollector(private val fragment: AiTasksFragment) : FlowCollector<AiTasksState> {
    override suspend fun emit(state: AiTasksState) {
        fragment.categoryAdapter.submitList(state.tileUis)

        // Each category key is paired with a fixed section view of the binding.
        AiTasksFragment.updateCategorySection(fragment, state, "social_media", fragment.binding?.sectionSix)
        AiTasksFragment.updateCategorySection(fragment, state, "education", fragment.binding?.sectionTwo)
        AiTasksFragment.updateCategorySection(fragment, state, "work", fragment.binding?.sectionOne)
        AiTasksFragment.updateCategorySection(fragment, state, "fun", fragment.binding?.sectionThree)
        AiTasksFragment.updateCategorySection(fragment, state, "gaming", fragment.binding?.sectionFour)
        AiTasksFragment.updateCategorySection(fragment, state, "coding", fragment.binding?.sectionFive)
    }
}
