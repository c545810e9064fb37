/*
 * Builder for view-model components over an app component and an activity-retained component. The
 * two setters store a SavedStateHandle and a ViewModelLifecycle and return this for chaining.
 * build wraps the stored handle in a new ViewModelComponent.
 */
package app.ui.actions;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

public final class ViewModelFactoryImpl implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  public final AppComponent viewModelComponent;
  public final ActivityRetainedComponentImpl stateComponent;

  public ViewModelFactoryImpl(
      AppComponent viewModelComponent,
      ActivityRetainedComponentImpl stateComponent) {
    this.viewModelComponent = viewModelComponent;
    this.stateComponent = stateComponent;
  }

  /**
   * Null until savedStateHandle is called, so set it before build; a reused builder keeps the last
   * handle for later builds.
   */
  public SavedStateHandle savedStateHandle;
  public ViewModelLifecycle viewModelLifecycle;

  @Override
  public ViewModelFactoryImpl savedStateHandle(SavedStateHandle savedStateHandle) {
    this.savedStateHandle = savedStateHandle;
    return this;
  }

  @Override
  public ViewModelFactoryImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    this.viewModelLifecycle = viewModelLifecycle;
    return this;
  }

  /**
   * A new view-model component around the handle set last.
   */
  @Override
  public ViewModelComponent build() {
    return new ViewModelComponent(viewModelComponent, stateComponent, savedStateHandle);
  }
}
