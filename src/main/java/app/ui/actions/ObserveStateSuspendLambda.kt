/*
 * Collects homeStatusLive into ObserveStateCollector; the Nothing return type means it ends only
 * by cancellation or an exception.
 */
package app.ui.actions

import com.obrino.AiTasksFragment

suspend fun observeState(fragment: AiTasksFragment): Nothing = fragment.menuViewModel.value.homeStatusLive.collect(ObserveStateCollector(fragment))
