package app.ui.actions;

/**
 * Collects the view-model scope interfaces for a single implementation.
 */
public abstract class ViewModelComponentBase implements d9.a_2, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, j9.a_2 {}
