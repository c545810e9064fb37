/*
 * Builds the friends list from LorvaRio.all(), copying each entry field by field but recomputing
 * isLocked, and publishes the result to friendsFlow as a new LorvaRioList.
 */
package app.menu.coroutines

import lorvario.LorvaRio
import lorvario.LorvaRioList
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.flow.update

class LoadLorvaRioListJob(
    private val viewModel: MenuSharedViewModel
) {
    suspend operator fun invoke() {
        // hasPurchaseHistory() runs once per entry inside map, so ten friends make ten calls.
        val friends = LorvaRio.all().map {
            LorvaRio(
                it.id,
                it.name,
                it.imageRes,
                it.titleRes,
                it.descriptionRes,
                it.prompt,
                it.greeting,
                it.category,
                // Locked friends stay locked only without a purchase history.
                it.isLocked && !viewModel.subscriptionManager.hasPurchaseHistory(),
                it.colorRes
            )
        }
        // The update ignores the previous value and replaces the whole list.
        viewModel.friendsFlow.update {
            LorvaRioList(friends)
        }
    }
}
