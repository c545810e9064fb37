/*
 * Acts as the dependency graph of one activity. Each inject method copies values from the app-wide
 * AppComponent into the fields of one activity type. The two view-model factory methods pair the
 * fixed key set with a factory built from the app and retained components.
 * fragmentComponentBuilder hands out builders whose fragment injectors share this activity
 * component. The class keeps only final references and has no mutable state of its own.
 */
package app.ui.actions;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.hilt.ViewModelFactories;

import com.obrino.ChatActivity;
import com.obrino.ConsentActivity;
import com.obrino.ForceUpdateActivity;
import com.obrino.MenuActivity;
import com.obrino.OnboardingActivity;
import com.obrino.PaywallActivity;
import com.obrino.SettingActivity;
import com.obrino.SpecialOfferActivity;
import com.obrino.SplashActivity;
import com.obrino.TrampolineActivity;
import com.obrino.TranslationActivity;
import com.obrino.screen.settings.language.SettingLanguageActivity;
import com.obrino.screen.translation.languageselection.LanguageSelectionActivity;
import com.obrino.screen.writer.chat.FairyChatActivity;
import com.obrino.screen.writer.history.FairyChatHistoryActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The component of one activity instance. It fills the activity's fields from the app component,
 * hands out the view-model factories of the activity and builds the components of its fragments.
 */
public final class ActivityInjectorImpl extends AppEntryPoint implements dagger.hilt.android.components.ActivityComponent, ViewModelFactories.ActivityEntryPoint {
  /**
   * Every injected field below is read from this app component; none comes from the activity
   * itself.
   */
  public final AppComponent component;
  /**
   * Passed to each view-model factory, so view models draw from the component that outlives
   * configuration changes rather than from this one.
   */
  public final ActivityRetainedComponentImpl retainedComponent;
  public final Activity activity;

  public ActivityInjectorImpl(
      AppComponent component, ActivityRetainedComponentImpl retainedComponent, Activity activity) {
    this.component = component;
    this.retainedComponent = retainedComponent;
    this.activity = activity;
  }

  /**
   * The full class names of the view models the graph builds; the same keys as
   * ViewModelComponent's map. Any other class goes to the default factory.
   */
  public static Set<String> getViewModelKeys() {
    // A new set is built on each call. The LinkedHashSet keeps the listed order and would collapse
    // a repeated name to one entry, and the unmodifiable wrapper makes add or remove throw
    // UnsupportedOperationException. A name must match the class exactly, package included;
    // ProfileViewModel, for example, sits in the aitask package.
    return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
        "com.obrino.screen.aitask.AiTasksViewModel",
        "com.obrino.screen.chat.ChatViewModel",
        "com.obrino.screen.consent.ConsentViewModel",
        "com.obrino.screen.chat.dialoggpt4.DialogGptViewModel",
        "com.obrino.screen.writer.chat.FairyChatViewModel",
        "com.obrino.screen.translation.languageselection.LanguageSelectionViewModel",
        "com.obrino.screen.login.LoginViewModel",
        "com.obrino.screen.main.MainViewModel",
        "com.obrino.screen.menu.viewModel.MenuSharedViewModel",
        "com.obrino.screen.menu.MenuViewModel",
        "com.obrino.screen.onboarding.OnboardingViewModel",
        "com.obrino.screen.paywall.PaywallViewModel",
        "com.obrino.screen.aitask.ProfileViewModel",
        "com.obrino.screen.settings.language.SettingLanguageViewModel",
        "com.obrino.screen.settings.SettingsViewModel",
        "com.obrino.screen.specialoffer.SpecialOfferViewModel",
        "com.obrino.screen.splash.SplashViewModel",
        "com.obrino.screen.translation.TranslationViewModel")));
  }

  @Override
  public ViewModelFactories.FactoryBundle entryPoint() {
    // Each call pairs the key set with a new ViewModelFactoryImpl over the app and retained
    // components, so the factory never receives this activity component.
    return new ViewModelFactories.FactoryBundle(
        getViewModelKeys(), new ViewModelFactoryImpl(component, retainedComponent));
  }

  @Override
  public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // This is the same pairing as entryPoint, in the form Hilt's default view-model factories
    // take. Both read getViewModelKeys, so the two always list the same keys.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        getViewModelKeys(), new ViewModelFactoryImpl(component, retainedComponent));
  }

  @Override
  public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
    // Returns a new builder each call, holding this activity component so that fragment injectors
    // reach the same app and activity graph.
    return new FragmentComponentBuilderImpl(component, this);
  }

  @Override
  public void injectChatActivity(ChatActivity instance) {
    // Event trackers come from createEventTracker on each injection, while the other fields go
    // through their providers' get().
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
    instance.userRepository = component.getUserRepository().get();
    instance.imageLoader = component.getImageLoader().get();
  }

  @Override
  public void injectConsentActivity(ConsentActivity instance) {
    instance.eventTracker = component.createEventTracker();
  }

  @Override
  public void injectForceUpdateActivity(ForceUpdateActivity instance) {
    instance.eventTracker = component.createEventTracker();
  }

  @Override
  public void injectMenuActivity(MenuActivity instance) {
    // Menu takes the most fields of any activity here, six in all, each from the app component.
    instance.subscriptionManager = component.getSubscriptionManager().get();
    instance.abValues = component.getAbValues().get();
    instance.eventTracker = component.createEventTracker();
    instance.adLoader = component.getAiFriendsRepository().get();
    instance.dorreFenRepository = component.getDorreFenRepository().get();
    instance.userRepository = component.getUserRepository().get();
  }

  /**
   * The onboarding screen has no injected fields; only its view model comes from the graph.
   */
  @Override
  public void injectOnboardingActivity(OnboardingActivity instance) {
  }

  @Override
  public void injectPaywallActivity(PaywallActivity instance) {
    instance.eventTracker = component.createEventTracker();
  }

  /**
   * The settings screen has no injected fields; only its view model comes from the graph.
   */
  @Override
  public void injectSettingActivity(SettingActivity instance) {
  }

  @Override
  public void injectSpecialOfferActivity(SpecialOfferActivity instance) {
    instance.eventTracker = component.createEventTracker();
  }

  @Override
  public void injectSplashActivity(SplashActivity instance) {
    // Splash gets the A/B values and AppRepository alongside the tracker, from the same AbValues
    // provider that MenuActivity uses.
    instance.eventTracker = component.createEventTracker();
    instance.settingsStore = component.getSubscriptionManager().get();
    instance.appRepository = component.getAppRepository().get();
    instance.abValues = component.getAbValues().get();
    instance.imageLoader = component.getImageLoader().get();
  }

  @Override
  public void inject(TrampolineActivity instance) {
    // Of the activities that are given any fields, this is the only one without an event tracker.
    // It takes the token manager, app scope and proxy manager instead, under the plain inject
    // name.
    instance.appRepository = component.getAppRepository().get();
    instance.tokenManager = component.getTokenManager().get();
    instance.appScope = component.getAppScope().get();
    instance.proxyManager = component.getProxyManager().get();
  }

  @Override
  public void injectTranslationActivity(TranslationActivity instance) {
    // Translation gets the same tracker, subscription manager and user repository as ChatActivity;
    // ChatActivity adds only the image loader.
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
    instance.userRepository = component.getUserRepository().get();
  }

  /**
   * The language screens have no injected fields; only their view models come from the graph.
   */
  @Override
  public void injectSettingLanguageActivity(SettingLanguageActivity instance) {
  }

  @Override
  public void injectLanguageSelectionActivity(LanguageSelectionActivity instance) {
  }

  @Override
  public void injectFairyChatActivity(FairyChatActivity instance) {
    // Both writer screens take the same two fields, the tracker and the subscription manager.
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
  }

  @Override
  public void injectFairyChatHistoryActivity(FairyChatHistoryActivity instance) {
    instance.eventTracker = component.createEventTracker();
    instance.subscriptionManager = component.getSubscriptionManager().get();
  }

  /**
   * Builds the component of one fragment of this activity.
   */
  public static final class FragmentComponentBuilderImpl implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    public final AppComponent component;
    public final ActivityInjectorImpl activityComponent;
    public Fragment fragment;

    public FragmentComponentBuilderImpl(AppComponent component, ActivityInjectorImpl activityComponent) {
      this.component = component;
      this.activityComponent = activityComponent;
    }

    /**
     * Returns this so the call can be chained into build().
     */
    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = fragment;
      return this;
    }

    @Override
    public FragmentMembersInjector build() {
      // Each build() returns a new injector that shares this builder's app and activity
      // components.
      return new FragmentMembersInjector(component, activityComponent);
    }
  }
}
