/*
 * Maps each screen's view model class name to a provider that builds that view model from
 * app-level dependencies. The eighteen provider fields each hold a SwitchingProvider with an id
 * from 0 to 17. viewModelMap puts them under fully qualified class names, and getHiltViewModelMap
 * returns that same map cast for Hilt's view model factory. When a provider's get runs, its branch
 * pulls repositories and managers from AppComponent fields and builds a new EventTracker where one
 * is needed. Only the ProfileViewModel branch reads this component's SavedStateHandle.
 */
package app.ui.actions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Provider
import app.hilt.DaggerProvider
import com.obrino.screen.aitask.AiTasksViewModel
import com.obrino.screen.aitask.ProfileViewModel
import com.obrino.screen.chat.ChatViewModel
import com.obrino.screen.chat.dialoggpt4.DialogGptViewModel
import com.obrino.screen.consent.ConsentViewModel
import com.obrino.screen.login.LoginViewModel
import com.obrino.screen.main.MainViewModel
import com.obrino.screen.menu.MenuViewModel
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import com.obrino.screen.onboarding.OnboardingViewModel
import com.obrino.screen.paywall.PaywallViewModel
import com.obrino.screen.settings.SettingsViewModel
import com.obrino.screen.settings.language.SettingLanguageViewModel
import com.obrino.screen.specialoffer.SpecialOfferViewModel
import com.obrino.screen.splash.SplashViewModel
import com.obrino.screen.translation.TranslationViewModel
import com.obrino.screen.translation.languageselection.LanguageSelectionViewModel
import com.obrino.screen.writer.chat.FairyChatViewModel
import common.CommonUtils

/**
 * savedStateHandle is a primary-constructor property, so it is already assigned when the provider
 * fields below are initialized with `this`. It is read only later, when branch 12 runs.
 */
class ViewModelComponent(
    appComponent: AppComponent,
    activityRetainedComponentImpl: ActivityRetainedComponentImpl,
    @JvmField
    val savedStateHandle: SavedStateHandle,
) : ViewModelBase() {
    /**
     * Each provider is created once per ViewModelComponent and keeps appComponent, this component
     * and its id. The id picks the branch in SwitchingProvider.get: 0 builds AiTasksViewModel, 1
     * builds ChatViewModel, and so on up to 17 for TranslationViewModel. These are this class's
     * own SwitchingProvider, not ones made through ProviderFactory.
     */
    var aiTasksViewModelProvider: SwitchingProvider<AiTasksViewModel> =
        SwitchingProvider(appComponent, this, 0)

    var chatViewModelProvider: SwitchingProvider<ChatViewModel> =
        SwitchingProvider(appComponent, this, 1)

    internal var consentViewModelProvider: SwitchingProvider<ConsentViewModel> =
        SwitchingProvider(appComponent, this, 2)

    var dialogGptViewModelProvider: SwitchingProvider<DialogGptViewModel> =
        SwitchingProvider(appComponent, this, 3)

    var fairyChatViewModelProvider: SwitchingProvider<FairyChatViewModel> =
        SwitchingProvider(appComponent, this, 4)

    var languageSelectionViewModelProvider: SwitchingProvider<LanguageSelectionViewModel> =
        SwitchingProvider(appComponent, this, 5)

    internal var loginViewModelProvider: SwitchingProvider<LoginViewModel> =
        SwitchingProvider(appComponent, this, 6)

    internal var mainViewModelProvider: SwitchingProvider<MainViewModel> =
        SwitchingProvider(appComponent, this, 7)

    var menuSharedViewModelProvider: SwitchingProvider<MenuSharedViewModel> =
        SwitchingProvider(appComponent, this, 8)

    var menuViewModelProvider: SwitchingProvider<MenuViewModel> =
        SwitchingProvider(appComponent, this, 9)

    var onboardingViewModelProvider: SwitchingProvider<OnboardingViewModel> =
        SwitchingProvider(appComponent, this, 10)

    var paywallViewModelProvider: SwitchingProvider<PaywallViewModel> =
        SwitchingProvider(appComponent, this, 11)

    var profileViewModelProvider: SwitchingProvider<ProfileViewModel> =
        SwitchingProvider(appComponent, this, 12)

    var settingLanguageViewModelProvider: SwitchingProvider<SettingLanguageViewModel> =
        SwitchingProvider(appComponent, this, 13)

    var settingsViewModelProvider: SwitchingProvider<SettingsViewModel> =
        SwitchingProvider(appComponent, this, 14)

    var specialOfferViewModelProvider: SwitchingProvider<SpecialOfferViewModel> =
        SwitchingProvider(appComponent, this, 15)

    var splashViewModelProvider: SwitchingProvider<SplashViewModel> =
        SwitchingProvider(appComponent, this, 16)

    var translationViewModelProvider: SwitchingProvider<TranslationViewModel> =
        SwitchingProvider(appComponent, this, 17)

    /**
     * Builds a new map on every call, including each call through getHiltViewModelMap; nothing is
     * cached here.
     */
    override fun viewModelMap(): Map<String, DaggerProvider<*>> {
        // CommonUtils.checkNonNegative receives the same 18 that sizes the map on the next line.
        // That value equals the number of put calls below.
        CommonUtils.checkNonNegative(18, "expectedSize")
        // LinkedHashMap keeps insertion order, so iteration follows the put order. An initial
        // capacity of 18 rounds up to a 32-slot table with a resize threshold of 24 at load factor
        // 0.75, so all 18 entries fit without resizing.
        val builder = LinkedHashMap<String, DaggerProvider<*>>(18)
        // Each key is the fully qualified name of the class its provider returns. A key that
        // differs from the class name leaves that view model unreachable by name, and a repeated
        // key would replace the earlier provider.
        builder.put(
            "com.obrino.screen.aitask.AiTasksViewModel",
            aiTasksViewModelProvider
        )
        builder.put(
            "com.obrino.screen.chat.ChatViewModel",
            chatViewModelProvider
        )
        builder.put(
            "com.obrino.screen.consent.ConsentViewModel",
            consentViewModelProvider
        )
        builder.put(
            "com.obrino.screen.chat.dialoggpt4.DialogGptViewModel",
            dialogGptViewModelProvider
        )
        builder.put(
            "com.obrino.screen.writer.chat.FairyChatViewModel",
            fairyChatViewModelProvider
        )
        builder.put(
            "com.obrino.screen.translation.languageselection.LanguageSelectionViewModel",
            languageSelectionViewModelProvider
        )
        builder.put(
            "com.obrino.screen.login.LoginViewModel",
            loginViewModelProvider
        )
        builder.put(
            "com.obrino.screen.main.MainViewModel",
            mainViewModelProvider
        )
        builder.put(
            "com.obrino.screen.menu.viewModel.MenuSharedViewModel",
            menuSharedViewModelProvider
        )
        builder.put(
            "com.obrino.screen.menu.MenuViewModel",
            menuViewModelProvider
        )
        builder.put(
            "com.obrino.screen.onboarding.OnboardingViewModel",
            onboardingViewModelProvider
        )
        builder.put(
            "com.obrino.screen.paywall.PaywallViewModel",
            paywallViewModelProvider
        )
        builder.put(
            "com.obrino.screen.aitask.ProfileViewModel",
            profileViewModelProvider
        )
        builder.put(
            "com.obrino.screen.settings.language.SettingLanguageViewModel",
            settingLanguageViewModelProvider
        )
        builder.put(
            "com.obrino.screen.settings.SettingsViewModel",
            settingsViewModelProvider
        )
        builder.put(
            "com.obrino.screen.specialoffer.SpecialOfferViewModel",
            specialOfferViewModelProvider
        )
        builder.put(
            "com.obrino.screen.splash.SplashViewModel",
            splashViewModelProvider
        )
        builder.put(
            "com.obrino.screen.translation.TranslationViewModel",
            translationViewModelProvider
        )
        // getHiltViewModelMap reinterprets this same map object as Map<String,
        // Provider<ViewModel>> without copying it. Values are checked only when a caller uses them
        // as Provider.
        return builder
    }

    /**
     * The same map, as HiltViewModelFactory reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
        viewModelMap() as Map<String, Provider<ViewModel>>

    /**
     * No view model here takes assisted arguments.
     */
    override fun getHiltViewModelAssistedMap(): Map<String, Any> =
        emptyMap()

    /**
     * Builds one view model per get call: every branch calls a constructor, so each call yields a
     * new instance. Dependencies come from appComponent's providers; viewModelComponent is
     * consulted only for the SavedStateHandle.
     */
    class SwitchingProvider<T : Any>(
        val appComponent: AppComponent,
        val viewModelComponent: ViewModelComponent,
        val id: Int,
    ) : DaggerProvider<T> {
        // `as T` is unchecked under erasure, so a wrong pairing of id and type surfaces where the
        // caller uses the view model. Ids other than 0 to 17 throw AssertionError with the id.
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            when (id) {
                // aiTasksRepository is the ProfileRepository from AppComponent id 19, which also
                // pulls in the Retrofit-made ChatLogService.
                0 -> {
                    val context = appComponent.contextHolder.context
                    val aiTasksRepository = appComponent.aiTasksRepository.get()
                    val subscriptionManager = appComponent.subscriptionManager.get()
                    return AiTasksViewModel(
                        context = context,
                        profileRepository = aiTasksRepository,
                        subscriptionManager = subscriptionManager
                    ) as T
                }

                // The chat screen draws on most app-level providers. Only its EventTracker is
                // built fresh, through createEventTracker.
                1 -> {
                    // chatRepository is read first, and its AppComponent branch already reads
                    // subscriptionManager, chatConfigManager and tokenManager, which are read
                    // again here. aiFriendsRepository supplies an AdLoader, and
                    // voiceLanguageSettings is passed as settingLanguageRepository.
                    val chatRepository = appComponent.chatRepository.get()
                    val eventTracker = appComponent.createEventTracker()
                    val subscriptionManager2 = appComponent.subscriptionManager.get()
                    val chatConfigManager = appComponent.chatConfigManager.get()
                    val tokenManager = appComponent.tokenManager.get()
                    val aiFriendsRepository = appComponent.aiFriendsRepository.get()
                    val userRepository = appComponent.userRepository.get()
                    val dorreFenRepository = appComponent.dorreFenRepository.get()
                    val context2 = appComponent.contextHolder.context
                    val appRepository = appComponent.appRepository.get()
                    val voiceLanguageSettings = appComponent.voiceLanguageSettings.get()
                    val profileRepository = appComponent.aiTasksRepository.get()
                    return ChatViewModel(
                        chatRepository = chatRepository,
                        analyticsTracker = eventTracker,
                        subscriptionManager = subscriptionManager2,
                        chatConfigManager = chatConfigManager,
                        tokenManager = tokenManager,
                        aiFriendsRepository = aiFriendsRepository,
                        userRepository = userRepository,
                        dorreFenRepository = dorreFenRepository,
                        appContext = context2,
                        appRepository = appRepository,
                        settingLanguageRepository = voiceLanguageSettings,
                        profileRepository = profileRepository
                    ) as T
                }

                // ConsentViewModel gets its own new EventTracker from createEventTracker, as do
                // branches 1, 5, 11, 12, 15, 16 and 17.
                2 -> {
                    val appRepository = appComponent.appRepository.get()
                    val eventTracker2 = appComponent.createEventTracker()
                    return ConsentViewModel(
                        appRepository = appRepository,
                        tracker = eventTracker2
                    ) as T
                }

                // DialogGptViewModel needs only the SubscriptionManager, as SettingsViewModel in
                // branch 14 does.
                3 -> {
                    val subscriptionManager3 = appComponent.subscriptionManager.get()
                    return DialogGptViewModel(subscriptionManager = subscriptionManager3) as T
                }

                // FairyChatViewModel takes the SubscriptionManager and the Context from
                // contextHolder.
                4 -> {
                    val subscriptionManager4 = appComponent.subscriptionManager.get()
                    val context3 = appComponent.contextHolder.context
                    return FairyChatViewModel(
                        subscriptionManager = subscriptionManager4,
                        context = context3
                    ) as T
                }

                // TranslationRepository is AppComponent id 26, which reaches translationDao
                // through the database.
                5 -> {
                    val translationRepository = appComponent.translationRepository.get()
                    val eventTracker3 = appComponent.createEventTracker()
                    return LanguageSelectionViewModel(
                        translationRepository = translationRepository,
                        eventTracker = eventTracker3
                    ) as T
                }

                // Branches 6, 7, 9 and 10 each pass only UserPreferences, as userRepository, to
                // their view model.
                6 -> {
                    val userPreferences = appComponent.userRepository.get()
                    return LoginViewModel(userRepository = userPreferences) as T
                }

                7 -> {
                    val userPreferences2 = appComponent.userRepository.get()
                    return MainViewModel(userRepository = userPreferences2) as T
                }

                // MenuSharedViewModel receives ChatHistoryDaos as chatHistoryRepository. That
                // object (AppComponent id 28) bundles the chat, room and DorreFen DAOs.
                8 -> {
                    val chatRepository2 = appComponent.chatRepository.get()
                    val chatHistoryDaos = appComponent.chatHistoryDaos.get()
                    val subscriptionManager5 = appComponent.subscriptionManager.get()
                    val userRepository2 = appComponent.userRepository.get()
                    return MenuSharedViewModel(
                        chatRepository = chatRepository2,
                        chatHistoryRepository = chatHistoryDaos,
                        subscriptionManager = subscriptionManager5,
                        userRepository = userRepository2
                    ) as T
                }

                9 -> {
                    val userPreferences3 = appComponent.userRepository.get()
                    return MenuViewModel(userRepository = userPreferences3) as T
                }

                10 -> {
                    val userPreferences4 = appComponent.userRepository.get()
                    return OnboardingViewModel(userRepository = userPreferences4) as T
                }

                // PaywallViewModel and SpecialOfferViewModel (branch 15) take the same pair: the
                // SubscriptionManager and a new EventTracker.
                11 -> {
                    val subscriptionManager6 = appComponent.subscriptionManager.get()
                    val eventTracker4 = appComponent.createEventTracker()
                    return PaywallViewModel(
                        subscriptionManager = subscriptionManager6,
                        eventTracker = eventTracker4
                    ) as T
                }

                // This is the only branch that reads viewModelComponent. Every ProfileViewModel
                // built by this provider gets the single SavedStateHandle this component was
                // constructed with.
                12 -> {
                    val savedStateHandle = viewModelComponent.savedStateHandle
                    val aiTasksRepository = appComponent.aiTasksRepository.get()
                    val eventTracker5 = appComponent.createEventTracker()
                    return ProfileViewModel(
                        savedStateHandle = savedStateHandle,
                        profileRepository = aiTasksRepository,
                        analytics = eventTracker5
                    ) as T
                }

                // SettingLanguageViewModel gets VoiceLanguageSettings under the parameter name
                // repository.
                13 -> {
                    val voiceLanguageSettings = appComponent.voiceLanguageSettings.get()
                    return SettingLanguageViewModel(
                        repository = voiceLanguageSettings
                    ) as T
                }

                14 -> {
                    val subscriptionManager7 = appComponent.subscriptionManager.get()
                    return SettingsViewModel(subscriptionManager = subscriptionManager7) as T
                }

                15 -> {
                    val subscriptionManager8 = appComponent.subscriptionManager.get()
                    val eventTracker6 = appComponent.createEventTracker()
                    return SpecialOfferViewModel(
                        subscriptionManager = subscriptionManager8,
                        eventTracker = eventTracker6
                    ) as T
                }

                // SplashViewModel combines AppRepository, UserPreferences, a new EventTracker and
                // SpecialOfferRepository. This is the only branch in this class that reads
                // specialOfferRepository.
                16 -> {
                    val appRepository2 = appComponent.appRepository.get()
                    val userRepository3 = appComponent.userRepository.get()
                    val eventTracker7 = appComponent.createEventTracker()
                    val specialOfferRepository = appComponent.specialOfferRepository.get()
                    return SplashViewModel(
                        appRepository = appRepository2,
                        userRepository = userRepository3,
                        eventTracker = eventTracker7,
                        specialOfferRepository = specialOfferRepository
                    ) as T
                }

                // TranslationViewModel reads eight AppComponent values plus a new EventTracker.
                // Because chatRepository is among them, building it also runs AppComponent branch
                // 22 and, through it, the Retrofit, proxy and DAO branches.
                17 -> {
                    val translationRepository2 = appComponent.translationRepository.get()
                    val subscriptionManager9 = appComponent.subscriptionManager.get()
                    val chatRepository3 = appComponent.chatRepository.get()
                    val chatConfigManager2 = appComponent.chatConfigManager.get()
                    val eventTracker8 = appComponent.createEventTracker()
                    val userRepository4 = appComponent.userRepository.get()
                    val tokenManager2 = appComponent.tokenManager.get()
                    val context4 = appComponent.contextHolder.context
                    val appRepository2 = appComponent.appRepository.get()
                    return TranslationViewModel(
                        translationRepository = translationRepository2,
                        subscriptionManager = subscriptionManager9,
                        chatRepository = chatRepository3,
                        chatConfigManager = chatConfigManager2,
                        eventTracker = eventTracker8,
                        userRepository = userRepository4,
                        tokenManager = tokenManager2,
                        context = context4,
                        appRepository = appRepository2
                    ) as T
                }

                else -> throw AssertionError(id)
            }
        }
    }
}
