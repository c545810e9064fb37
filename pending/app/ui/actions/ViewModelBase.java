package app.ui.actions;

/**
 * Collects the view-model injection interfaces for a single implementation.
 */
public abstract class ViewModelBase implements g9.d.a_2, j9.a_2 {}
