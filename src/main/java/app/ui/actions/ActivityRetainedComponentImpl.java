/*
 * Holds the app component and the saved-state holder for one retained scope. From them it builds a
 * separate activity component each time one is requested, and each of those points back to this
 * same retained component. The retained lifecycle is created with the object, and the same
 * instance is returned on every request.
 */
package app.ui.actions;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * The activity-retained component. It builds the component of each activity instance and owns the
 * lifecycle that ActivityRetainedComponentManager clears when the activity finishes.
 */
public final class ActivityRetainedComponentImpl extends ViewModelComponentBase {
  public final AppComponent appComponent;
  public final SavedStateHandleHolder savedStateHandleHolder;
  /**
   * Created once per retained component, so listeners added through getActivityRetainedLifecycle
   * stay attached across activity recreations until the manager clears it.
   */
  public final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

  public ActivityRetainedComponentImpl(
      AppComponent appComponent, SavedStateHandleHolder savedStateHandleHolder) {
    this.appComponent = appComponent;
    this.savedStateHandleHolder = savedStateHandleHolder;
  }

  @Override
  public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
    // Returns a new builder each call; the ActivityInjectorImpl it builds passes this retained
    // component to its view-model factories.
    return new ActivityComponentBuilderImpl(appComponent, this);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return lifecycle;
  }

  /**
   * Builds the component of one activity instance, which injects it and its fragments.
   */
  public static final class ActivityComponentBuilderImpl implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final AppComponent appComponent;
    public final ActivityRetainedComponentImpl retainedComponent;
    public Activity activity;

    public ActivityComponentBuilderImpl(
        AppComponent appComponent, ActivityRetainedComponentImpl retainedComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
    }

    /**
     * Stores the activity and returns this for chaining; build() reads the stored value at the
     * moment it is called.
     */
    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public ActivityInjectorImpl build() {
      return new ActivityInjectorImpl(appComponent, retainedComponent, activity);
    }
  }
}
