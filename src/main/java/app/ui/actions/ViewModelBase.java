package app.ui.actions;

/**
 * Collects the view-model injection interfaces for a single implementation.
 */
public abstract class ViewModelBase implements dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {}
