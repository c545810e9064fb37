/*
 * Activity-level component type that merges the per-activity injector interfaces with Hilt's entry
 * points for view-model factories and fragment component builders. The object from
 * generatedComponent() can therefore be cast to whichever injector an activity needs, as the
 * context listeners do.
 */
package app.ui.actions;

import app.chat.fairy.FairyChatActivityInjector;
import app.chat.fairy.FairyChatHistoryActivityInjector;
import app.settings.SettingLanguageActivityInjector;
import app.ui.languageselection.LanguageSelectionInjector;

public abstract class AppEntryPoint implements CoreActivityInjector, ExtraActivityInjector, ForceUpdateActivityInjector, MenuActivityInjector, OnboardingInjector, PaywallActivityInjector, SettingActivityInjector, SpecialOfferActivityInjector, SplashActivityInjector, TrampolineActivityInjector, TranslationActivityInjector, SettingLanguageActivityInjector, LanguageSelectionInjector, FairyChatActivityInjector, FairyChatHistoryActivityInjector, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {}
