/*
 * View-model component type joining Hilt's ViewModelComponent with entry points that supply
 * view-model factory maps.
 */
package app.ui.actions;

public abstract class ViewModelBase implements dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, app.hilt.RoutingViewModelFactory.ViewModelMapEntryPoint, dagger.hilt.android.components.ViewModelComponent, dagger.hilt.internal.GeneratedComponent {}
