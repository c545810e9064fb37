package app.hilt;

import androidx.annotation.NonNull;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import di.ViewModelComponentImpl;
import app.ui.actions.ViewModelFactoryImpl;

import f9.a_2;

import ja.x0_2;

public final class HiltSavedStateViewModelFactory extends AbstractSavedStateViewModelFactory {
  public final a_2 providers;

  public HiltSavedStateViewModelFactory(
      @NonNull a_2 providers) {
    this.providers = providers;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public final <T extends ViewModel> T create(
      @NonNull String key, @NonNull Class<T> modelClass, @NonNull SavedStateHandle handle) {
    // Each view model gets its own registry. Attaching it below makes its closeables run when that
    // view model is cleared.
    CloseableRegistry closeables = new CloseableRegistry();
    ViewModelFactoryImpl builder = (ViewModelFactoryImpl) providers;
    // Every call builds a new component around this handle, then looks up the provider by the
    // class's full name.
    l9.a_2 provider =
        (l9.a_2)
            ((RoutingViewModelFactory.ViewModelMapEntryPoint)
                    x0_2.v(
                        new ViewModelComponentImpl(
                            builder.applicationComponent, builder.retainedComponent, handle),
                        RoutingViewModelFactory.ViewModelMapEntryPoint.class))
                .viewModelMap()
                .get(modelClass.getName());
    // A missing provider fails here with the class named in the message, instead of failing later
    // on a null.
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
