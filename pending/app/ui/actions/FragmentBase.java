package app.ui.actions;

/**
 * Collects the application-level injector interfaces for a single implementation.
 */
public abstract class FragmentBase implements ApplicationInjector, e9.a_2.a_3, dagger.hilt.android.internal.managers.c_2.a_2, j9.a_2 {}
