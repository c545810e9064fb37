/*
 * Fragment-level component that fills the fields of each fragment and of WatchAdDialog. Each
 * public inject method forwards to a private helper, and the public method drops the instance the
 * helper returns. A helper sets fields from the app component, either by calling get() on its
 * providers or by calling createEventTracker(). View-model factory lookups go to the parent
 * activity component, and ad controllers are built here from that component's activity.
 */
package app.ui.actions;

import com.obrino.AiTasksFragment;
import com.obrino.screen.chat.dialoggpt4.DialogGpt4ChatFragment;
import com.obrino.screen.menu.fragments.LorvaRioFragment;
import com.obrino.screen.menu.fragments.AiWriterFragment;
import com.obrino.screen.menu.fragments.HistoryFragment;
import com.obrino.screen.menu.fragments.HomeFragment;
import com.obrino.screen.menu.fragments.IdeaFragment;
import com.obrino.screen.translation.fragments.TranslationFragment;
import com.obrino.screen.translation.fragments.TranslationHistoryFragment;
import com.obrino.screen.writer.chat.FirstChatFairyFragment;
import com.obrino.util.dialog.watchad.WatchAdDialog;

public final class FragmentMembersInjector extends FragmentComponentBase {
  /**
   * Source of the providers and of createEventTracker used by the helpers.
   */
  public final AppComponent component;
  /**
   * Activity component this one hangs off; it supplies the activity for each AdController and the
   * view-model factory lookups.
   */
  public final ActivityInjectorImpl parentComponent;

  public FragmentMembersInjector(
      AppComponent component, ActivityInjectorImpl parentComponent) {
    this.component = component;
    this.parentComponent = parentComponent;
  }

  /**
   * Returns whatever the parent activity component returns from getHiltInternalFactoryFactory(),
   * so fragments get the same value as their activity.
   */
  @Override
  public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return parentComponent.getHiltInternalFactoryFactory();
  }

  /**
   * The view-model factories of a fragment are those of its activity.
   */
  @Override
  public app.hilt.ViewModelFactories.FactoryBundle entryPoint() {
    return parentComponent.entryPoint();
  }

  @Override
  public void inject(TranslationFragment arg0) {
    injectTranslationFragment(arg0);
  }

  @Override
  public void inject(DialogGpt4ChatFragment arg0) {
    injectDialogGpt4ChatFragment(arg0);
  }

  /**
   * The helper has a 2 suffix because a private method with this name and parameter type would
   * clash with this override.
   */
  @Override
  public void injectFirstChatFairyFragment(FirstChatFairyFragment arg0) {
    injectFirstChatFairyFragment2(arg0);
  }

  @Override
  public void inject(AiWriterFragment arg0) {
    injectAiWriterFragment(arg0);
  }

  @Override
  public void inject(HistoryFragment arg0) {
    injectHistoryFragment(arg0);
  }

  @Override
  public void inject(HomeFragment arg0) {
    injectHomeFragment(arg0);
  }

  @Override
  public void inject(IdeaFragment arg0) {
    injectIdeaFragment(arg0);
  }

  @Override
  public void inject(AiTasksFragment arg0) {
    injectAiTasksFragment(arg0);
  }

  @Override
  public void inject(LorvaRioFragment arg0) {
    injectLorvaRioFragment(arg0);
  }

  @Override
  public void inject(WatchAdDialog arg0) {
    injectWatchAdDialog(arg0);
  }

  @Override
  public void inject(TranslationHistoryFragment arg0) {
    injectTranslationHistoryFragment(arg0);
  }

  private WatchAdDialog injectWatchAdDialog(WatchAdDialog instance) {
    // Each injection reads the provider again; whether dialogs share one object depends on that
    // provider's binding.
    instance.conversationCache = component.getAbValues().get();
    return instance;
  }

  private TranslationHistoryFragment injectTranslationHistoryFragment(
      TranslationHistoryFragment instance) {
    // createEventTracker() is called again for every injection, unlike the provider-backed
    // fields, which are read through get().
    instance.eventTracker = component.createEventTracker();
    return instance;
  }

  private FirstChatFairyFragment injectFirstChatFairyFragment2(FirstChatFairyFragment instance) {
    // The provided value is requested but not stored on the fragment
    component.createEventTracker();
    return instance;
  }

  private TranslationFragment injectTranslationFragment(TranslationFragment instance) {
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
    // TranslationFragment is the only one here to take userRepository.
    instance.userRepository = component.getUserRepository().get();
    return instance;
  }

  private DialogGpt4ChatFragment injectDialogGpt4ChatFragment(DialogGpt4ChatFragment instance) {
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
    return instance;
  }

  private AiTasksFragment injectAiTasksFragment(AiTasksFragment instance) {
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
    instance.appRepository = component.getAppRepository().get();
    return instance;
  }

  /**
   * appRepository and imageLoader come from the app component's providers of those names; adService
   * is built here, for the fragment's activity.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    instance.eventTracker = component.createEventTracker();
    instance.appRepository = component.getAppRepository().get();
    // Among these helpers, imageLoader is set only here and for LorvaRioFragment.
    instance.imageLoader = component.getImageLoader().get();
    // A new AdController is built on each injection, tied to the parent's activity.
    // getAppRepository().get() runs a second time for it, which gives the same object as the field
    // above only if that binding is scoped.
    instance.adService = new ads.AdController(parentComponent.activity, component.getAppRepository().get());
    return instance;
  }

  private IdeaFragment injectIdeaFragment(IdeaFragment instance) {
    instance.eventTracker = component.createEventTracker();
    instance.appRepository = component.getAppRepository().get();
    // As in injectHomeFragment, the AdController receives its own get() on the repository
    // provider.
    instance.adService = new ads.AdController(parentComponent.activity, component.getAppRepository().get());
    return instance;
  }

  private LorvaRioFragment injectLorvaRioFragment(LorvaRioFragment instance) {
    // Same provider reads as the home fragment without the AdController, plus subscriptionManager.
    instance.eventTracker = component.createEventTracker();
    instance.appRepository = component.getAppRepository().get();
    instance.subscriptionManager = component.getSubscriptionManager().get();
    instance.imageLoader = component.getImageLoader().get();
    return instance;
  }

  private AiWriterFragment injectAiWriterFragment(AiWriterFragment instance) {
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
    return instance;
  }

  /**
   * Sets the same two fields as injectAiWriterFragment.
   */
  private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
    return instance;
  }
}
