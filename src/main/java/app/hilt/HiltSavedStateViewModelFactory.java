/*
 * Builds Hilt view models from a saved-state handle. Each create call wraps the injected builder's
 * two components and the handle in a new ViewModelComponent. It then looks up the requested
 * class's name in the view-model map exposed through an entry point and instantiates the class
 * through the provider it finds. The resulting view model gets a closeable that runs a fresh
 * CloseableRegistry when the view model is cleared.
 */
package app.hilt;

import androidx.annotation.NonNull;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.ui.actions.ViewModelComponent;
import app.ui.actions.ViewModelFactoryImpl;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;



public final class HiltSavedStateViewModelFactory extends AbstractSavedStateViewModelFactory {
  public final ViewModelComponentBuilder providers;

  public HiltSavedStateViewModelFactory(
      @NonNull ViewModelComponentBuilder providers) {
    this.providers = providers;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public final <T extends ViewModel> T create(
      @NonNull String key, @NonNull Class<T> modelClass, @NonNull SavedStateHandle handle) {
    CloseableRegistry closeables = new CloseableRegistry();
    // The cast assumes providers was supplied as a ViewModelFactoryImpl; any other builder fails
    // here with ClassCastException.
    ViewModelFactoryImpl builder = (ViewModelFactoryImpl) providers;
    javax.inject.Provider provider =
        (javax.inject.Provider)
            ((RoutingViewModelFactory.ViewModelMapEntryPoint)
                    dagger.hilt.EntryPoints.get(
                        new ViewModelComponent(
                            builder.viewModelComponent, builder.stateComponent, handle),
                        RoutingViewModelFactory.ViewModelMapEntryPoint.class))
                .viewModelMap()
                .get(modelClass.getName());
    if (provider == null) {
      throw new IllegalStateException(
          "Expected the @HiltViewModel-annotated class '"
              + modelClass.getName()
              + "' to be available in the multi-binding of @HiltViewModelMap but none was found.");
    }
    ViewModel viewModel = (ViewModel) provider.get();
    viewModel.addCloseable(new ViewModelCloseable(closeables));
    return (T) viewModel;
  }
}
