/*
 * Keeps the app's chat data in one place: chat rooms and their history in the database,
 * message-limit counters in a preferences store named "chat", a localized catalogue of topics and
 * prompt templates, message ratings sent to the remote log service, and streamed replies. Room
 * lookup, history loading and streaming are handed to helper objects that receive this repository,
 * so they reach the DAOs, the service and the managers through its public properties. createRoom
 * writes a row first and then reads the room back through getRoomById, so a room is always created
 * before it is loaded. The counter methods all read and write the same preferences store on the IO
 * dispatcher, and every read takes a single snapshot with first() and does not keep observing it.
 * getCategories builds its list again on each call, and streamChat returns a cold flow, so no work
 * is done until someone collects it.
 */
package app.chat

import android.content.Context
import android.provider.Settings
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.analytics.EventTracker
import app.chat.api.ChatLogService
import app.chat.db.NewChatDao
import app.chat.db.RoomDao
import app.chat.model.ChatMessage
import app.chat.dto.MessageRating
import app.chat.model.Chat
import app.chat.model.Template
import app.chat.model.Topic
import app.chat.model.Room
import app.chat.entity.ChatRoomEntity
import java.util.Date
import kotlinx.coroutines.coroutineScope
import app.config.ChatConfigManager
import app.config.ProxyManager
import app.config.TokenManager
import app.locale.LocaleContext
import app.purchase.SubscriptionManager
import app.result.Outcome
import com.gpt.myquyou.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import org.smartsdk.SmartManager
import subscription.repository.SubscriptionRepository

/**
 * Every collaborator is a constructor parameter held as a public val, so the helpers built with
 * this repository (ChatRoomLoader, LoadChatHistory, ChatStreamSession) can use the DAOs, the chat
 * service, the config, token and proxy managers, and the analytics tracker without their own
 * wiring.
 */
class ChatRepository(
    val context: Context,
    val chatRedAIService: ChatLogService,
    val chatDao: NewChatDao,
    val newChatDao: NewChatDao,
    val roomDao: RoomDao,
    val chatConfigManager: ChatConfigManager,
    val subscriptionRepository: SubscriptionRepository,
    val subscriptionManager: SubscriptionManager,
    val tokenManager: TokenManager,
    val proxyManager: ProxyManager,
    val analytics: EventTracker
) {
    @Volatile
    var requestCount: Int = 0

    // proxyVersion of the last chat_config.json read by fetchChatConfig
    @Volatile
    var configProxyVersion: Int = 0

    /**
     * This topic's id is "general". That id is not in the getCategories list, whose general entry
     * is "old_general", so a lookup by id in that list will not find this object. It has no
     * templates.
     */
    val defaultCategory: Topic = Topic(
        id = "general", stringResId = "general", name = "General", templates = listOf()
    )

    // Preferences store "chat", created per repository instance
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "chat")

    @JvmName("getChatDataStore") fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore

    /**
     * Returns the constructor's context unchanged. No applicationContext lookup is done here, so
     * its lifetime is whatever the caller supplied.
     */
    val appContext: Context get() = context

    /**
     * coroutineScope gives the loader a child scope and returns only after every coroutine started
     * in that scope has finished. A failure in one child cancels the others and is rethrown to the
     * caller. The result is nullable, so callers must handle a missing room.
     */
    suspend fun getRoomById(roomId: String): Room? = coroutineScope { ChatRoomLoader(this@ChatRepository, roomId)(this) }

    // The room row is stored at once, so that its generated key is reused by every later save.
    suspend fun createRoom(roomId: String, topicId: String, name: String): Room? {
        // createdAt and updatedAt each call Date().time separately, so they can differ by a
        // millisecond when the clock ticks between the two calls.
        roomDao.insert(ChatRoomEntity(roomId = roomId, topicId = topicId, name = name, createdAt = Date().time, updatedAt = Date().time))
        // The insert has finished before this read-back, so the loader sees the new row. The
        // return is still typed Room?, and callers must handle null.
        return getRoomById(roomId)
    }

    /**
     * The history is built entirely by LoadChatHistory. This repository only passes itself and the
     * room id.
     */
    suspend fun loadChatHistory(roomId: String): List<Chat> = LoadChatHistory(this, roomId).run()

    // Time of the last counted message and today's count, as AddMessageCounter stores them.
    suspend fun getLastMessageTime(): Long = getMessageLimitCounterUpdated()

    /**
     * Returns the stored counter as it is. No date comparison happens here, so the value is only
     * "today's" if whoever writes the counter resets it when the day changes.
     */
    suspend fun getTodayMessageCount(): Int = getMessageLimitCounter()

    /**
     * The read is moved to Dispatchers.IO so callers can use it from the main thread.
     */
    suspend fun getMessageLimitCounter(): Int = withContext(Dispatchers.IO) {
        // first() takes one snapshot of the preferences and stops collecting. A missing key comes
        // through as null and becomes 0. For example, on a fresh install with nothing written yet,
        // this returns 0.
        app.chat.MessageLimitCounterFlow(context.dataStore.data).first() ?: 0
    }

    /**
     * The function's inferred return type is Preferences, because withContext returns the value of
     * edit, which is the updated preferences. Callers usually ignore that value.
     */
    suspend fun setMessageLimitCounter(count: Int) = withContext(Dispatchers.IO) {
        // DataStore's edit applies the transform as one atomic read-modify-write and suspends
        // until the change is persisted. A read that starts after this call returns sees the new
        // count.
        context.dataStore.edit {
            // The actual key and value written are set by SetMessageLimitCounterEdit. It is
            // invoked with the mutable preferences that edit provides.
            app.chat.SetMessageLimitCounterEdit(count)(it)
        }
    }

    /**
     * Builds a fresh list on every call, with no caching. A locale change therefore shows up the
     * next time this is called.
     */
    fun getCategories(): List<Topic> {
        // This local val shadows the context property, so every getString below reads from the
        // context returned by LocaleContextFactory.wrap rather than the raw constructor context.
        val context = LocaleContext.LocaleContextFactory.wrap(context)
        // Topic arguments are positional: id, string-resource name, resolved label, templates,
        // then an optional drawable and an optional image file name. The old_* topics have no
        // templates but carry a drawable, and only some of them give an image file. The newer
        // topics carry Template(id, resolved title, resolved prompt) entries and neither image.
        // Where two templates share a title, the ids carry suffixes (_lifestyle and _astrology for
        // the daily horoscopes, _lifestyle and _social for the outfit ideas), so those ids differ
        // across topics.
        return listOf(
            Topic("old_grammar", "category_grammar", context.getString(R.string.category_grammar), listOf(
                Template("grammar_check", context.getString(R.string.grammar_check), context.getString(R.string.prompt_grammar_check))
            )),
            Topic("old_general", "old_category_general", context.getString(R.string.old_category_general), listOf(), R.drawable.ic_home_general, "ic_home_topic_general.jpg"),
            Topic("old_legal", "old_category_legal", context.getString(R.string.old_category_legal), listOf(), R.drawable.ic_home_legal),
            Topic("old_health", "old_category_health", context.getString(R.string.old_category_health), listOf(), R.drawable.ic_home_health, "ic_home_topic_health.jpg"),
            Topic("old_relationships", "old_category_love_relationships", context.getString(R.string.old_category_love_relationships), listOf(), R.drawable.ic_home_love, "ic_home_topic_relationships.jpg"),
            Topic("old_tech", "old_category_technology", context.getString(R.string.old_category_technology), listOf(), R.drawable.ic_home_technology),
            Topic("old_education", "old_category_education", context.getString(R.string.old_category_education), listOf(), R.drawable.ic_home_education, "ic_home_topic_education.jpg"),
            Topic("old_hr", "old_category_hr", context.getString(R.string.old_category_hr), listOf(), R.drawable.ic_home_human),
            Topic("old_horoscope", "old_category_horoscope", context.getString(R.string.old_category_horoscope), listOf(), R.drawable.ic_home_horoscope, "ic_home_topic_horoscope.jpg"),
            Topic("old_marketing", "old_category_marketing", context.getString(R.string.old_category_marketing), listOf(), R.drawable.ic_home_marketing),
            Topic("old_sport", "old_category_sport", context.getString(R.string.old_category_sport), listOf(), R.drawable.ic_home_sport, "ic_home_topic_sport.jpg"),
            Topic("old_games", "old_category_games", context.getString(R.string.old_category_games), listOf(), R.drawable.ic_home_games),
            Topic("old_financial", "old_category_financial", context.getString(R.string.old_category_financial), listOf(), R.drawable.ic_home_financial),
            Topic("education", "category_education", context.getString(R.string.category_education), listOf(
                Template("science_chat", context.getString(R.string.science_chat), context.getString(R.string.prompt_education_science_chat)),
                Template("english_teacher", context.getString(R.string.english_teacher), context.getString(R.string.prompt_education_english_teacher)),
                Template("translator", context.getString(R.string.translator), context.getString(R.string.prompt_education_translator)),
                Template("math_teacher", context.getString(R.string.math_teacher), context.getString(R.string.prompt_education_math_teacher)),
                Template("create_a_short_essay_on_any_topic", context.getString(R.string.create_a_short_essay_on_any_topic), context.getString(R.string.prompt_education_create_a_short_essay_on_any_topic)),
                Template("citation_generator_for_any_style", context.getString(R.string.citation_generator_for_any_style), context.getString(R.string.prompt_education_citation_generator_for_any_style)),
                Template("course_generator_on_any_topic", context.getString(R.string.course_generator_on_any_topic), context.getString(R.string.prompt_education_course_generator_on_any_topic)),
            )),
            Topic("fun", "category_fun", context.getString(R.string.category_fun), listOf(
                Template("talk_to_neo_in_the_matrix", context.getString(R.string.talk_to_neo_in_the_matrix), context.getString(R.string.prompt_fun_talk_to_neo_in_the_matrix)),
                Template("dream_interpreter", context.getString(R.string.dream_interpreter), context.getString(R.string.prompt_fun_dream_interpreter)),
                Template("turn_any_text_into_emoji", context.getString(R.string.turn_any_text_into_emoji), context.getString(R.string.prompt_fun_turn_any_text_into_emoji)),
                Template("cat_friend", context.getString(R.string.cat_friend), context.getString(R.string.prompt_fun_catfriend)),
                Template("tell_me_a_joke", context.getString(R.string.tell_me_a_joke), context.getString(R.string.prompt_fun_tell_me_a_joke)),
                Template("give_advice_like_elon_musk_about_car", context.getString(R.string.give_advice_like_elon_musk_about_car), context.getString(R.string.prompt_fun_give_advice_like_elon_musk_about_car)),
                Template("kyle_in_south_park)", context.getString(R.string.kyle_in_south_park), context.getString(R.string.prompt_fun_kyle_in_south_park)),
                Template("play_chess", context.getString(R.string.play_chess), context.getString(R.string.prompt_fun_play_chess)),
                Template("play_trivia_quest", context.getString(R.string.play_trivia_quest), context.getString(R.string.prompt_fun_play_trivia_quest)),
                Template("minicraft_steve", context.getString(R.string.minicraft_steve), context.getString(R.string.prompt_fun_minicraft_steve)),
                Template("eminem_style_jokes_about_max_payne", context.getString(R.string.eminem_style_jokes_about_max_payne), context.getString(R.string.prompt_fun_eminemstyle_jokes_about_max_payne)),
                Template("son_goku_in_dragon_ball", context.getString(R.string.son_goku_in_dragon_ball), context.getString(R.string.prompt_fun_son_goku_in_dragon_ball))
            )),
            Topic("lifestyle", "category_daily_lifestyle", context.getString(R.string.category_daily_lifestyle), listOf(
                Template("daily_horoscope_love_money_mood_health_lifestyle", context.getString(R.string.daily_horoscope_love_money_mood_health_lifestyle), context.getString(R.string.prompt_daily_lifestyle_daily_horoscopelove_money_mood_health)),
                Template("outfit_idea_harmonious_with_event_concept_lifestyle", context.getString(R.string.outfit_idea_harmonious_with_event_concept_lifestyle), context.getString(R.string.prompt_daily_lifestyle_outfit_idea_harmonious_with_event_concept)),
                Template("how_many_kiters_if_water_should_i_drink_in_a_day", context.getString(R.string.how_many_kiters_if_water_should_i_drink_in_a_day), context.getString(R.string.prompt_daily_lifestyle_how_many_kiters_if_water_should_i_drink_in_a_day)),
                Template("make_up_idea_compatible_with_concept_and_outfit", context.getString(R.string.make_up_idea_compatible_with_concept_and_outfit), context.getString(R.string.prompt_daily_lifestyle_makeup_idea_compatible_with_concept_and_outfit)),
                Template("meal_idea_with_ingredients_and_instructions", context.getString(R.string.meal_idea_with_ingredients_and_instructions), context.getString(R.string.prompt_daily_lifestyle_meal_idea_with_ingredients_and_instructions)),
                Template("meal_order_idea_for_breakfast_lunch_dinner_and_night_snacks", context.getString(R.string.meal_order_idea_for_breakfast_lunch_dinner_and_night_snacks), context.getString(R.string.prompt_daily_lifestyle_meal_order_idea_for_breakfast_lunch_dinner_and_night_snacks)),
                Template("jovial_mentor_wisdom_for_lifes_queries", context.getString(R.string.jovial_mentor_wisdom_for_lifes_queries), context.getString(R.string.prompt_daily_lifestyle_jovial_mentor_wisdom_for_lifes_queries)),
            )),
            Topic("health", "category_health_and_nutrition", context.getString(R.string.category_health_and_nutrition), listOf(
                Template("life_coach", context.getString(R.string.life_coach), context.getString(R.string.prompt_health_and_nutrition_life_coach)),
                Template("name_dietitian", context.getString(R.string.name_dietitian), context.getString(R.string.prompt_health_and_nutrition_dietitian)),
                Template("six_yoga_poses", context.getString(R.string.six_yoga_poses), context.getString(R.string.prompt_health_and_nutrition_6_yoga_poses)),
                Template("three_tips_to_get_sleep_more_efficient", context.getString(R.string.three_tips_to_get_sleep_more_efficient), context.getString(R.string.prompt_health_and_nutrition_3_tips_to_get_sleep_more_efficient)),
                Template("recipe_for_my_ingredients_meal_and_diet_type", context.getString(R.string.recipe_for_my_ingredients_meal_and_diet_type), context.getString(R.string.prompt_health_and_nutrition_recipe_for_my_ingredients_meal_and_diet_type)),
                Template("how_many_calories_should_i_eat_in_a_day", context.getString(R.string.how_many_calories_should_i_eat_in_a_day), context.getString(R.string.prompt_health_and_nutrition_how_many_calories_should_i_eat_in_a_day)),
                Template("youtube_channels_about_health_nutrition_and_sports", context.getString(R.string.youtube_channels_about_health_nutrition_and_sports), context.getString(R.string.prompt_health_and_nutrition_youtube_channels_about_health_nutrition_and_sports)),
                Template("training_plan_generator", context.getString(R.string.training_plan_generator), context.getString(R.string.prompt_health_and_nutrition_training_plan_generator)),
            )),
            Topic("astrology", "category_astrology", context.getString(R.string.category_astrology), listOf(
                Template("daily_horoscope_love_money_mood_health_astrology", context.getString(R.string.daily_horoscope_love_money_mood_health_astrology), context.getString(R.string.prompt_astrology_daily_horoscopelovemoney_mood_health)),
                Template("what_are_10_characteristic_features_of_zodiac_sign", context.getString(R.string.what_are_10_characteristic_features_of_zodiac_sign), context.getString(R.string.prompt_astrology_what_are_10_characteristic_features_of_zodiac_sign)),
                Template("interpretation_your_horoscope_map", context.getString(R.string.interpretation_your_horoscope_map), context.getString(R.string.prompt_astrology_interpretation_your_horoscope_map)),
                Template("tarot_analysis", context.getString(R.string.tarot_analysis), context.getString(R.string.prompt_astrology_tarot_analysis)),
                Template("weekly_horoscope", context.getString(R.string.weekly_horoscope), context.getString(R.string.prompt_astrology_weekly_horoscope)),
                Template("music_movies_match_with_your_zodiac_sign", context.getString(R.string.music_movies_match_with_your_zodiac_sign), context.getString(R.string.prompt_astrology_music_movies_match_with_your_zodiac_sign)),
                Template("is_an_aries_woman_and_a_gemini_man_a_good_match", context.getString(R.string.is_an_aries_woman_and_a_gemini_man_a_good_match), context.getString(R.string.prompt_astrology_is_an_aries_woman_and_a_gemini_man_a_good_match)),
            )),
            Topic("art", "category_art", context.getString(R.string.category_art), listOf(
                Template("write_j_k_rowling_style_short_story", context.getString(R.string.write_j_k_rowling_style_short_story), context.getString(R.string.prompt_art_write_j_k_rowlingstyle_short_story)),
                Template("write_travis_scott_style_song_lyric", context.getString(R.string.write_travis_scott_style_song_lyric), context.getString(R.string.prompt_art_write_travis_scottstyle_song_lyric)),
                Template("create_a_playlist_similar_to_your_favorite_song", context.getString(R.string.create_a_playlist_similar_to_your_favorite_song), context.getString(R.string.prompt_art_create_a_playlist_similar_to_your_favorite_song)),
                Template("storyteller", context.getString(R.string.storyteller), context.getString(R.string.prompt_art_storyteller)),
                Template("book_recommendations", context.getString(R.string.book_recommendations), context.getString(R.string.prompt_art_book_recommendations)),
                Template("poem_generator", context.getString(R.string.poem_generator), context.getString(R.string.prompt_art_poem_generator)),
                Template("movie_and_series_critic", context.getString(R.string.movie_and_series_critic), context.getString(R.string.prompt_art_movie_and_series_critic)),
                Template("song_recommendation_match_for_your_mood_and_genre", context.getString(R.string.song_recommendation_match_for_your_mood_and_genre), context.getString(R.string.prompt_art_song_recommendation_match_for_your_mood_and_genre)),
                Template("write_a_south_park_episode", context.getString(R.string.write_a_south_park_episode), context.getString(R.string.prompt_art_write_a_south_park_episode)),
            )),
            Topic("travel", "category_travel", context.getString(R.string.category_travel), listOf(
                Template("vacation_planner", context.getString(R.string.vacation_planner), context.getString(R.string.prompt_travel_vacation_planner)),
                Template("local_foods", context.getString(R.string.local_foods), context.getString(R.string.prompt_travel_local_foods)),
                Template("best_time_to_visit", context.getString(R.string.best_time_to_visit), context.getString(R.string.prompt_travel_best_time_to_visit)),
                Template("activities", context.getString(R.string.activities), context.getString(R.string.prompt_travel_activities)),
                Template("budgeting_tips", context.getString(R.string.budgeting_tips), context.getString(R.string.prompt_travel_budgeting_tips)),
                Template("prepare_itinerary", context.getString(R.string.prepare_itinerary), context.getString(R.string.prompt_travel_prepare_itinerary)),
                Template("cultural_legal_advisor_for_safe_travels", context.getString(R.string.cultural_legal_advisor_for_safe_travels), context.getString(R.string.prompt_travel_cultural_legal_advisor_for_safe_travels)),
                Template("time_travel_machine", context.getString(R.string.time_travel_machine), context.getString(R.string.prompt_travel_time_travel_machine)),
            )),
            Topic("business", "category_business_dan_marketing", context.getString(R.string.category_business_dan_marketing), listOf(
                Template("sell_me_this_pen", context.getString(R.string.sell_me_this_pen), context.getString(R.string.prompt_business_dan_marketing_sell_me_this_pen)),
                Template("social_media_manager", context.getString(R.string.social_media_manager), context.getString(R.string.prompt_business_dan_marketing_social_media_manager)),
                Template("business_idea", context.getString(R.string.business_idea), context.getString(R.string.prompt_business_dan_marketing_business_idea)),
                Template("digital_marketing_strategy", context.getString(R.string.digital_marketing_strategy), context.getString(R.string.prompt_business_dan_marketing_digital_marketing_strategy)),
                Template("seo_generator", context.getString(R.string.seo_generator), context.getString(R.string.prompt_business_dan_marketing_seo_generator)),
                Template("slide_presentation", context.getString(R.string.slide_presentation), context.getString(R.string.prompt_business_dan_marketing_slide_presentation)),
                Template("prepare_a_professional_bussiness_plan", context.getString(R.string.prepare_a_professional_bussiness_plan), context.getString(R.string.prompt_business_dan_marketing_prepare_a_professional_bussiness_plan)),
                Template("all_in_one_marketing", context.getString(R.string.all_in_one_marketing), context.getString(R.string.prompt_business_dan_marketing_allinone_marketing)),
                Template("social_media_caption_generator", context.getString(R.string.social_media_caption_generator), context.getString(R.string.prompt_business_dan_marketing_social_media_caption_generator)),
            )),
            Topic("social", "category_social", context.getString(R.string.category_social), listOf(
                Template("gift_ideas", context.getString(R.string.gift_ideas), context.getString(R.string.prompt_social_gift_ideas)),
                Template("suggest_3_event_ideas", context.getString(R.string.suggest_3_event_ideas), context.getString(R.string.prompt_social_suggest_3_event_ideas)),
                Template("win_someones_heart_on_a_dating_app", context.getString(R.string.win_someones_heart_on_a_dating_app), context.getString(R.string.prompt_social_win_someones_heart_on_a_dating_app)),
                Template("ice_breaker_game_without_any_materials", context.getString(R.string.ice_breaker_game_without_any_materials), context.getString(R.string.prompt_social_ice_breaker_game_without_any_materials)),
                Template("outfit_idea_harmonious_with_event_concept_social", context.getString(R.string.outfit_idea_harmonious_with_event_concept_social), context.getString(R.string.prompt_social_outfit_idea_harmonious_with_event_concept)),
                Template("new_topic_to_open_a_conversation", context.getString(R.string.new_topic_to_open_a_conversation), context.getString(R.string.prompt_social_new_topic_to_open_a_conversation)),
                Template("birthday_message", context.getString(R.string.birthday_message), context.getString(R.string.prompt_social_birthday_message)),
            )),
            Topic("career", "category_career", context.getString(R.string.category_career), listOf(
                Template("generete_secure_passwords", context.getString(R.string.generete_secure_passwords), context.getString(R.string.prompt_career_generete_secure_passwords)),
                Template("interview_question", context.getString(R.string.interview_question), context.getString(R.string.prompt_career_interview_question)),
                Template("career_counselor", context.getString(R.string.career_counselor), context.getString(R.string.prompt_career_career_counselor)),
                Template("self_help_book", context.getString(R.string.self_help_book), context.getString(R.string.prompt_career_selfhelp_book)),
                Template("statistican", context.getString(R.string.statistican), context.getString(R.string.prompt_career_statistican)),
                Template("financial_planning", context.getString(R.string.financial_planning), context.getString(R.string.prompt_career_financial_planning)),
                Template("to_do_list_creator_for_specific_task", context.getString(R.string.to_do_list_creator_for_specific_task), context.getString(R.string.prompt_career_todo_list_creator_for_specific_task)),
            )),
            Topic("email", "category_email", context.getString(R.string.category_email), listOf(
                Template("write_an_email_to_promote_the_sale", context.getString(R.string.write_an_email_to_promote_the_sale), context.getString(R.string.prompt_email_write_an_email_to_promote_the_sale)),
                Template("newsletter_template", context.getString(R.string.newsletter_template), context.getString(R.string.prompt_email_newsletter_template)),
                Template("mail_response_for_angry_client", context.getString(R.string.mail_response_for_angry_client), context.getString(R.string.prompt_email_mail_response_for_angry_client)),
                Template("email_subject_lines_for_high_open_rates", context.getString(R.string.email_subject_lines_for_high_open_rates), context.getString(R.string.prompt_email_email_subject_lines_for_high_open_rates)),
                Template("mass_marketing_email", context.getString(R.string.mass_marketing_email), context.getString(R.string.prompt_email_mass_marketing_email)),
                Template("text_formalizer_prettifier_and_fixer", context.getString(R.string.text_formalizer_prettifier_and_fixer), context.getString(R.string.prompt_email_text_formalizer_prettifier_and_fixer)),
                Template("email_responder", context.getString(R.string.email_responder), context.getString(R.string.prompt_email_email_responder)),
            )),
        )
    }

    /**
     * Uses the same "chat" store as the counter methods. The key and value written are decided by
     * SaveRemainingMessageLimitEdit.
     */
    suspend fun saveRemainingMessageLimit(saveRemaining: Int) = withContext(Dispatchers.IO) {
        // As with the other edits, this suspends until the new value is persisted, and the call
        // returns the updated Preferences.
        context.dataStore.edit { app.chat.SaveRemainingMessageLimitEdit(saveRemaining)(it) }
    }

    /**
     * Returns a Long, which getLastMessageTime passes through unchanged. When the key has never
     * been written, the result is 0L.
     */
    suspend fun getMessageLimitCounterUpdated(): Long = withContext(Dispatchers.IO) {
        // As with the count, first() takes one snapshot and a null value becomes 0L, so callers
        // cannot tell "never set" from a stored zero.
        app.chat.MessageLimitUpdatedFlow(context.dataStore.data).first() ?: 0L
    }

    /**
     * The write is done on Dispatchers.IO, and the store is the same one read by
     * getMessageLimitCounterUpdated.
     */
    suspend fun setMessageLimitCounterUpdated(counter: Long) = withContext(Dispatchers.IO) {
        // Once edit returns, a later getMessageLimitCounterUpdated or getLastMessageTime call
        // returns this counter.
        context.dataStore.edit { app.chat.SetMessageLimitCounterUpdatedEdit(counter)(it) }
    }

    // Sends +1 / -1 for the message; any failure is swallowed
    suspend fun sendMessageRating(
        messageId: String,
        thumbsUp: Boolean
    ) {
        // Only two values are ever sent: thumbsUp=true gives 1 and false gives -1. There is no
        // neutral 0.
        val rating = if (thumbsUp) 1 else -1
        // The device's ANDROID_ID from Settings.Secure is sent with the rating. The service call's
        // return value is discarded, so the caller gets no confirmation either way.
        runCatching {
            chatRedAIService.rateMessage(MessageRating(messageId, rating), Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        }.onFailure { error ->
            error.message
        }
    }

    // The reply is produced by a channel flow running on the IO dispatcher
    fun streamChat(
        topic: Topic?,
        roomId: String,
        message: String,
        messages: List<ChatMessage>,
        logType: Int,
        proxyVersion: Int,
        attempt: Int,
        chatModel: String,
    ): Flow<Outcome<Chat>> {
        SmartManager.a
        // channelFlow is cold, so ChatStreamSession runs only when the flow is collected, and once
        // for each collector. Because the session object is created here, collecting the same
        // returned flow twice reuses that one instance. flowOn(Dispatchers.IO) moves the producer
        // to IO while the collector stays in its own context, with the channel passing each
        // Outcome across.
        return channelFlow<Outcome<Chat>>(
            ChatStreamSession(this, messages, message, chatModel, logType, topic, roomId, proxyVersion, attempt)
        ).flowOn(Dispatchers.IO)
    }
}
