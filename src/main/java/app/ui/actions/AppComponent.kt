/*
 * Wires the app-level object graph by hand. Each field holds a DaggerProvider made by
 * ProviderFactory.create with a numeric id, and that id matches the branch of
 * SwitchingProvider.get that builds the field's type. Branches fetch their own dependencies
 * through the other fields, so asking for one object can set off a chain. For example, branch 9
 * (chatLogService) reads retrofit, whose branch 10 reads subscriptionRepository and
 * subscriptionManager, and branch 0 in turn reads subscriptionRepository and userRepository. Every
 * DAO branch goes through the database field, and most branches take their Context from
 * contextHolder; inject then copies seven finished objects onto ObriNoApplication.
 */
package app.ui.actions

import app.analytics.EventTracker
import app.dorrefen.DorreFenDao
import app.aitasks.AiTaskCatalog
import app.aitasks.ProfileRepository
import app.chat.ChatRepository
import app.chat.store.ChatMessageDao
import app.chathistory.ChatHistoryDaos
import app.config.ChatConfigManager
import app.config.ProxyManager
import app.config.TokenManager
import app.config.ProxyValidator
import app.context.AppContextHolder
import app.chat.db.NewChatDao
import app.chat.db.RoomDao
import app.hilt.DaggerProvider
import app.image.ImageLoader
import app.image.ImageRepository
import app.purchase.SubscriptionManager
import app.repository.AppRepository
import app.specialoffer.SpecialOfferRepository
import app.translation.TranslationDao
import app.translation.repository.TranslationRepository
import app.user.preferences.UserPreferences
import app.ads.AdLoader
import app.chat.api.ChatLogService
import dorrefen.repository.DorreFenRepository
import com.obrino.ObriNoApplication
import com.obrino.ObriNoDatabase
import common.CommonUtils
import inject.ProviderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.GsonBuilder
import androidx.room.Room
import app.remote.AuthHeaderInterceptor
import subscription.repository.SubscriptionRepository
import voice.language.VoiceLanguageSettings
import java.util.concurrent.TimeUnit

/**
 * contextHolder is the only constructor input. Every branch that needs a Context, and
 * createEventTracker, reads contextHolder.context at the moment it runs rather than once at
 * construction.
 */
class AppComponent(
    @JvmField
    val contextHolder: AppContextHolder,
) : FragmentBase() {
    @JvmField
    val selfComponent: AppComponent = this

    /**
     * Field order does not follow id order (1, 2, 0, 4, 6, 5, …). Each id matches the
     * SwitchingProvider.get branch that builds the declared type, so 1 builds
     * SubscriptionRepository and 2 builds UserPreferences. Because `as T` is unchecked under
     * erasure, an id pointing at the wrong branch would surface as a ClassCastException only where
     * the value is first used.
     */
    var subscriptionRepository: DaggerProvider<SubscriptionRepository> = ProviderFactory.create(this, 1)
    var userRepository: DaggerProvider<UserPreferences> = ProviderFactory.create(this, 2)
    var subscriptionManager: DaggerProvider<SubscriptionManager> = ProviderFactory.create(this, 0)
    var abValues: DaggerProvider<AbValues> = ProviderFactory.create(this, 4)
    var database: DaggerProvider<ObriNoDatabase> = ProviderFactory.create(this, 6)
    /**
     * Two NewChatDao providers exist: this one (id 5) comes from database.chatDao(), and chatDao2
     * (id 23) from database.chatDao2(). ChatRepository receives both.
     */
    var chatDao: DaggerProvider<NewChatDao> = ProviderFactory.create(this, 5)
    var appRepository: DaggerProvider<AppRepository> = ProviderFactory.create(this, 3)
    var appScope: DaggerProvider<CoroutineScope> = ProviderFactory.create(this, 7)
    var imageRepository: DaggerProvider<ImageRepository> = ProviderFactory.create(this, 8)
    var retrofit: DaggerProvider<Retrofit> = ProviderFactory.create(this, 10)
    var chatLogService: DaggerProvider<ChatLogService> = ProviderFactory.create(this, 9)
    var imageLoader: DaggerProvider<ImageLoader> = ProviderFactory.create(this, 11)
    var chatMessageDao: DaggerProvider<ChatMessageDao> = ProviderFactory.create(this, 13)
    var aiFriendsRepository: DaggerProvider<AdLoader> = ProviderFactory.create(this, 12)
    var roomDao: DaggerProvider<RoomDao> = ProviderFactory.create(this, 15)
    var dorreFenDao: DaggerProvider<DorreFenDao> = ProviderFactory.create(this, 16)
    var dorreFenRepository: DaggerProvider<DorreFenRepository> = ProviderFactory.create(this, 14)
    var tokenManager: DaggerProvider<TokenManager> = ProviderFactory.create(this, 17)
    var proxyManager: DaggerProvider<ProxyManager> = ProviderFactory.create(this, 18)
    var aiTaskDao: DaggerProvider<app.profile.data.ProfileDao> = ProviderFactory.create(this, 20)
    var aiTaskCatalog: DaggerProvider<AiTaskCatalog> = ProviderFactory.create(this, 21)
    var aiTasksRepository: DaggerProvider<ProfileRepository> = ProviderFactory.create(this, 19)
    var chatDao2: DaggerProvider<NewChatDao> = ProviderFactory.create(this, 23)
    var chatConfigManager: DaggerProvider<ChatConfigManager> = ProviderFactory.create(this, 24)
    var chatRepository: DaggerProvider<ChatRepository> = ProviderFactory.create(this, 22)
    var voiceLanguageSettings: DaggerProvider<VoiceLanguageSettings> = ProviderFactory.create(this, 25)
    var translationDao: DaggerProvider<TranslationDao> = ProviderFactory.create(this, 27)
    var translationRepository: DaggerProvider<TranslationRepository> = ProviderFactory.create(this, 26)
    var chatHistoryDaos: DaggerProvider<ChatHistoryDaos> = ProviderFactory.create(this, 28)
    var specialOfferRepository: DaggerProvider<SpecialOfferRepository> = ProviderFactory.create(this, 29)

    override fun getDisableFragmentGetContextFix(): Set<Boolean> =
        emptySet()

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return ActivityRetainedComponentBuilder(selfComponent)
    }

    /**
     * subscriptionManager.get() runs first, and its branch 0 already reads subscriptionRepository
     * and userRepository, so userRepository is requested twice during injection. Whether both
     * reads return one object depends on the provider, not on this method. eventTracker is the
     * only value here not taken from a field; createEventTracker builds a new one.
     * chatLogService.get() reaches retrofit, which builds the OkHttp client.
     */
    override fun inject(obriNoApplication: ObriNoApplication) {
        obriNoApplication.subscriptionManager = subscriptionManager.get()
        obriNoApplication.appRepository = appRepository.get()
        obriNoApplication.userPreferences = userRepository.get()
        obriNoApplication.eventTracker = createEventTracker()
        obriNoApplication.appScope = appScope.get()
        obriNoApplication.imageRepository = imageRepository.get()
        obriNoApplication.chatLogService = chatLogService.get()
    }

    /**
     * Builds a new EventTracker on every call, with no caching here. Branches 0 and 22 and inject
     * each get their own instance.
     */
    fun createEventTracker(): EventTracker {
        val context = contextHolder.context
        return EventTracker(
            context = context
        )
    }

    /**
     * Builds the object for one id. get keeps no state of its own: each call reruns the branch and
     * constructs new objects wherever the branch calls a constructor. Any reuse of results depends
     * on how the providers it reads through appComponent behave.
     */
    class SwitchingProvider<T : Any>(
        val appComponent: AppComponent,
        val id: Int,
    ) : DaggerProvider<T> {

        /**
         * The `as T` casts are unchecked under erasure, so a branch returning the wrong type fails
         * where the caller uses the value, not here. An id outside 0 to 29 reaches the else branch
         * and throws AssertionError carrying the id.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            when (id) {
                // SubscriptionManager needs two providers, the Context and a new EventTracker.
                // Branch 10 (Retrofit) reads subscriptionManager, so building the HTTP stack
                // depends on this branch too.
                0 -> {
                    val context = appComponent.contextHolder.context
                    val subscriptionRepository = appComponent.subscriptionRepository.get()
                    val userPreferences = appComponent.userRepository.get()
                    val eventTracker = appComponent.createEventTracker()
                    return SubscriptionManager(
                        context = context,
                        subscriptionRepository = subscriptionRepository,
                        userRepository = userPreferences,
                        eventTracker = eventTracker
                    ) as T
                }

                1 -> {
                    val context = appComponent.contextHolder.context
                    return SubscriptionRepository(context = context) as T
                }

                2 -> {
                    val context = appComponent.contextHolder.context
                    return UserPreferences(context = context) as T
                }

                // AppRepository's conversationCache parameter receives the AbValues from id 4. Its
                // chatDao comes from id 5, so this branch reaches the database through id 6.
                3 -> {
                    val context = appComponent.contextHolder.context
                    val abValues = appComponent.abValues.get()
                    val chatDao = appComponent.chatDao.get()
                    return AppRepository(
                        context = context,
                        conversationCache = abValues,
                        chatDao = chatDao
                    ) as T
                }

                4 -> {
                    return AbValues() as T
                }

                // Each DAO branch (5, 13, 15, 16, 20, 23, 27) reads the database field first and
                // then asks it for one DAO.
                5 -> {
                    val database = appComponent.database.get()
                    return database.chatDao() as T
                }

                6 -> {
                    val context = appComponent.contextHolder.context
                    // Room applies the migrations step by step, so an installed database at
                    // version 1 is upgraded 1→2→…→7 in sequence. No destructive fallback is set,
                    // so an installed version with no chain to the current schema makes Room throw
                    // when the database is opened.
                    val build = Room.databaseBuilder(
                        context = context,
                        klass = ObriNoDatabase::class.java,
                        name = "my-ai"
                    )
                        .addMigrations(
                            ObriNoDatabase.MIGRATION_1_2,
                            ObriNoDatabase.MIGRATION_2_3,
                            ObriNoDatabase.MIGRATION_3_4,
                            ObriNoDatabase.MIGRATION_4_5,
                            ObriNoDatabase.MIGRATION_5_6,
                            ObriNoDatabase.MIGRATION_6_7
                        ).build()
                    return build as T
                }

                // Dispatchers.Main is combined with CommonUtils.newScopeContext(). In
                // CoroutineContext.plus the right-hand side replaces any element with the same
                // key, so a dispatcher carried by that context would win over Main.
                7 -> {
                    return CoroutineScope(
                        Dispatchers.Main.plus(CommonUtils.newScopeContext())
                    ) as T
                }

                8 -> {
                    val appScope = appComponent.appScope.get()
                    val context = appComponent.contextHolder.context
                    return ImageRepository(
                        appScope = appScope,
                        context = context
                    ) as T
                }

                // Retrofit.create builds the ChatLogService implementation from the interface, so
                // it needs the fully built Retrofit from id 10.
                9 -> {
                    val retrofit = appComponent.retrofit.get()
                    return retrofit.create(ChatLogService::class.java) as T
                }

                // The interceptor is given both subscription objects, so the HTTP client cannot be
                // built before branches 0 and 1 have run. If building SubscriptionManager ever
                // required retrofit, the two branches would call each other without end.
                10 -> {
                    val subscriptionRepository = appComponent.subscriptionRepository.get()
                    val subscriptionManager = appComponent.subscriptionManager.get()
                    val context = appComponent.contextHolder.context
                    // The connect timeout is 30 seconds, and write and read each allow 1 minute. A
                    // response that stalls longer than 60 s between reads fails with a timeout.
                    val build = OkHttpClient.Builder()
                        .addInterceptor(
                            AuthHeaderInterceptor(
                                context = context,
                                subscriptionManager = subscriptionManager,
                                subscriptionRepository = subscriptionRepository
                            )
                        )
                        .connectTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(1L, TimeUnit.MINUTES)
                        .readTimeout(1L, TimeUnit.MINUTES)
                        .build()
                    // Gson writes dates as year-month-day, a literal T, then
                    // hours:minutes:seconds, with no zone or fraction.
                    val gson = GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        .create()
                    // The base URL is whatever ServerHost.url returns for the default host passed
                    // in. The Gson converter above is the only converter added, so it decodes
                    // every ChatLogService body.
                    return Retrofit.Builder()
                        .client(build).baseUrl(app.remote.ServerHost.url("https://api.example/"))
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build() as T
                }

                11 -> {
                    val context = appComponent.contextHolder.context
                    val imageRepository = appComponent.imageRepository.get()
                    return ImageLoader(
                        context = context,
                        imageRepository = imageRepository
                    ) as T
                }

                12 -> {
                    val context = appComponent.contextHolder.context
                    val chatMessageDao = appComponent.chatMessageDao.get()
                    return AdLoader(context = context, dao = chatMessageDao) as T
                }

                13 -> {
                    val database = appComponent.database.get()
                    return database.chatMessageDao() as T
                }

                14 -> {
                    val context = appComponent.contextHolder.context
                    val roomDao = appComponent.roomDao.get()
                    val dorreFenDao = appComponent.dorreFenDao.get()
                    return DorreFenRepository(
                        context = context,
                        roomDao = roomDao,
                        dorreFenChatDao = dorreFenDao
                    ) as T
                }

                15 -> {
                    val database = appComponent.database.get()
                    return database.roomDao() as T
                }

                16 -> {
                    val database = appComponent.database.get()
                    return database.dorreFenDao() as T
                }

                17 -> {
                    return TokenManager() as T
                }

                // A new ProxyValidator is created on every build. Messages come from id 3.
                18 -> {
                    // Reading appComponent.appRepository here means that building a ProxyManager
                    // also reaches chatDao and the database.
                    val appScope = appComponent.appScope.get()
                    return ProxyManager(
                        appScope = appScope,
                        validator = ProxyValidator(),
                        appRepository = appComponent.appRepository.get()
                    ) as T
                }

                // ProfileRepository takes the ProfileDao (id 20), the Retrofit-made ChatLogService
                // (id 9) and the AiTaskCatalog (id 21) as dataSource.
                19 -> {
                    val context = appComponent.contextHolder.context
                    val aiTaskDao = appComponent.aiTaskDao.get()
                    val chatLogService = appComponent.chatLogService.get()
                    val aiTaskCatalog = appComponent.aiTaskCatalog.get()
                    return ProfileRepository(
                        context = context,
                        profileDao = aiTaskDao,
                        chatLogService = chatLogService,
                        dataSource = aiTaskCatalog
                    ) as T
                }

                20 -> {
                    val database = appComponent.database.get()
                    return database.profileDorreFenDao() as T
                }

                21 -> {
                    val context = appComponent.contextHolder.context
                    return AiTaskCatalog(context = context) as T
                }

                // This is the widest branch: it reads nine providers plus a new EventTracker.
                // Through proxyManager and subscriptionManager it reaches ids 18, 3, 0, 1 and 2,
                // and through chatLogService it reaches the Retrofit stack.
                22 -> {
                    val context = appComponent.contextHolder.context
                    val chatLogService = appComponent.chatLogService.get()
                    val chatDao2 = appComponent.chatDao2.get()
                    val chatDao = appComponent.chatDao.get()
                    val roomDao = appComponent.roomDao.get()
                    val chatConfigManager = appComponent.chatConfigManager.get()
                    val subscriptionRepository2 = appComponent.subscriptionRepository.get()
                    val subscriptionManager = appComponent.subscriptionManager.get()
                    val tokenManager = appComponent.tokenManager.get()
                    val proxyManager = appComponent.proxyManager.get()
                    val eventTracker = appComponent.createEventTracker()
                    // Arguments are positional, and chatDao2 comes before chatDao. Both are
                    // NewChatDao, so swapping them would still compile.
                    return ChatRepository(
                        context,
                        chatLogService,
                        chatDao2,
                        chatDao,
                        roomDao,
                        chatConfigManager,
                        subscriptionRepository2,
                        subscriptionManager,
                        tokenManager,
                        proxyManager,
                        eventTracker
                    ) as T
                }

                23 -> {
                    val database = appComponent.database.get()
                    return database.chatDao2() as T
                }

                24 -> {
                    val context = appComponent.contextHolder.context
                    return ChatConfigManager(context) as T
                }

                25 -> {
                    val context = appComponent.contextHolder.context
                    return VoiceLanguageSettings(context) as T
                }

                26 -> {
                    val context = appComponent.contextHolder.context
                    val translationDao = appComponent.translationDao.get()
                    return TranslationRepository(
                        context = context,
                        translationDao = translationDao
                    ) as T
                }

                27 -> {
                    val database = appComponent.database.get()
                    return database.translationDao() as T
                }

                // ChatHistoryDaos groups three DAOs; the DorreFenDao from id 16 goes in as
                // fairyDao.
                28 -> {
                    val chatDao = appComponent.chatDao.get()
                    val roomDao = appComponent.roomDao.get()
                    val dorreFenDao = appComponent.dorreFenDao.get()
                    return ChatHistoryDaos(
                        newChatDao = chatDao,
                        roomDao = roomDao,
                        fairyDao = dorreFenDao
                    ) as T
                }

                29 -> {
                    val context = appComponent.contextHolder.context
                    return SpecialOfferRepository(context) as T
                }

                else -> throw AssertionError(id)
            }
        }
    }
}
