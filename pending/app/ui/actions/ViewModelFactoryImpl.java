package app.ui.actions;

/**
 * Keeps references to the app component and the activity-retained component it was created from.
 */
public final class ViewModelFactoryImpl implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  public final AppComponent viewModelComponent;
  public final ActivityRetainedComponentImpl stateComponent;

  public ViewModelFactoryImpl(
      AppComponent viewModelComponent,
      ActivityRetainedComponentImpl stateComponent) {
    this.viewModelComponent = viewModelComponent;
    this.stateComponent = stateComponent;
  }
}
