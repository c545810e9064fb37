/*
 * Component type joining ApplicationInjector with Hilt entry points for fragment context handling
 * and for building the activity-retained component.
 */
package app.ui.actions;

public abstract class FragmentBase implements ApplicationInjector, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {}
