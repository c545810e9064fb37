/*
 * Builds a fixed catalog of AI tasks for the app: 58 tasks in six categories, each with a name, a
 * description, an icon, a prompt resource and one or two question resources. The two maps link a
 * task id to resource ids only, and turning those ids into text is left to the caller.
 * getCategories builds the visible list, with localized names and descriptions, each time it is
 * called. A task id has to match in three places, namely promptIds, questionsByTask and the AiTask
 * built in getCategories, so any lookup that starts from a task's id or questionIds finds its
 * prompt and questions.
 */
package app.aitasks

import android.content.Context
import com.gpt.myquyou.R
import localization.LocaleContext
import profile.model.AiTask
import profile.model.AiTaskCategory

/**
 * Holds the given Context and two id tables that are filled when the object is built. Building
 * them reads no strings and does not touch the context, since each R.string entry is a plain Int.
 * Because mapOf keeps only the last value for a repeated key, a second entry with the same task id
 * would silently replace the first. Most tasks map to one question, but text_style,
 * project_management, meeting_strategies, songwriting, presents, funny_jokes and hardware_upgrades
 * map to two, listed in order as q1 and q2. The id "songwriting" points to the
 * ai_tasks_songwriter_* resources and not to resources spelled like its id.
 */
class AiTaskCatalog(
    val context: Context
) {
    // Prompt string resource for each task id
    val promptIds: Map<String, Int> = mapOf(
        Pair("hashtag_magic", R.string.ai_tasks_hashtag_magic_prompt),
        Pair("content_plan", R.string.ai_tasks_content_plan_prompt),
        Pair("twitter_profile", R.string.ai_tasks_twitter_profile_prompt),
        Pair("tweets", R.string.ai_tasks_tweets_prompt),
        Pair("instagram_post", R.string.ai_tasks_instagram_post_prompt),
        Pair("reels", R.string.ai_tasks_reels_prompt),
        Pair("tiktok", R.string.ai_tasks_tiktok_prompt),
        Pair("facebook", R.string.ai_tasks_facebook_prompt),
        Pair("virality", R.string.ai_tasks_virality_prompt),
        Pair("social_web", R.string.ai_tasks_social_web_prompt),
        Pair("fun_status", R.string.ai_tasks_fun_status_prompt),
        Pair("giveaway", R.string.ai_tasks_giveaway_prompt),
        Pair("essay_writing", R.string.ai_tasks_essay_writing_prompt),
        Pair("math", R.string.ai_tasks_math_prompt),
        Pair("time_management", R.string.ai_tasks_time_management_prompt),
        Pair("language_learning", R.string.ai_tasks_language_learning_prompt),
        Pair("writing", R.string.ai_tasks_writing_prompt),
        Pair("rewriting", R.string.ai_tasks_rewriting_prompt),
        Pair("explanation", R.string.ai_tasks_explanation_prompt),
        Pair("code_check", R.string.ai_tasks_code_check_prompt),
        Pair("litherature", R.string.ai_tasks_litherature_prompt),
        Pair("text_style", R.string.ai_tasks_text_style_prompt),
        Pair("history", R.string.ai_tasks_history_prompt),
        Pair("task_management", R.string.ai_tasks_task_management_prompt),
        Pair("project_management", R.string.ai_tasks_project_management_prompt),
        Pair("recruiting", R.string.ai_tasks_recruiting_prompt),
        Pair("docflow", R.string.ai_tasks_docflow_prompt),
        Pair("safety", R.string.ai_tasks_safety_prompt),
        Pair("productivity_hacks", R.string.ai_tasks_productivity_hacks_prompt),
        Pair("stress_management", R.string.ai_tasks_stress_management_prompt),
        Pair("meeting_strategies", R.string.ai_tasks_meeting_strategies_prompt),
        Pair("career_development", R.string.ai_tasks_career_development_prompt),
        Pair("emoji", R.string.ai_tasks_emoji_prompt),
        Pair("songwriting", R.string.ai_tasks_songwriter_prompt),
        Pair("movies", R.string.ai_tasks_movies_prompt),
        Pair("presents", R.string.ai_tasks_presents_prompt),
        Pair("fashon", R.string.ai_tasks_fashon_prompt),
        Pair("funny_jokes", R.string.ai_tasks_funny_jokes_prompt),
        Pair("trivia_questions", R.string.ai_tasks_trivia_questions_prompt),
        Pair("party_game_ideas", R.string.ai_tasks_party_game_ideas_prompt),
        Pair("diy_craft_projects", R.string.ai_tasks_diy_craft_projects_prompt),
        Pair("gaming_setup", R.string.ai_tasks_gaming_setup_prompt),
        Pair("best_pc_games", R.string.ai_tasks_best_pc_games_prompt),
        Pair("hardware_upgrades", R.string.ai_tasks_hardware_upgrades_prompt),
        Pair("gaming_peripherals", R.string.ai_tasks_gaming_peripherals_prompt),
        Pair("optimizing_game_settings", R.string.ai_tasks_optimizing_game_settings_prompt),
        Pair("gaming_news", R.string.ai_tasks_gaming_news_prompt),
        Pair("skills", R.string.ai_tasks_skills_prompt),
        Pair("mobile_games", R.string.ai_tasks_mobile_games_prompt),
        Pair("programming_languages", R.string.ai_tasks_programming_languages_prompt),
        Pair("code_troubleshooting", R.string.ai_tasks_code_troubleshooting_prompt),
        Pair("algorithm_design", R.string.ai_tasks_algorithm_design_prompt),
        Pair("svg", R.string.ai_tasks_svg_prompt),
        Pair("javascript", R.string.ai_tasks_javascript_prompt),
        Pair("web", R.string.ai_tasks_web_prompt),
        Pair("developer", R.string.ai_tasks_developer_prompt),
        Pair("convert", R.string.ai_tasks_convert_prompt),
        Pair("ux_ui_design", R.string.ai_tasks_ux_ui_design_prompt)
    )

    // Question keys and their string resources for each task id
    val questionsByTask: Map<String, List<Pair<String, Int>>> = mapOf(
        Pair("hashtag_magic", listOf(Pair("hashtag_magic_q1", R.string.ai_tasks_hashtag_magic_q1))),
        Pair("content_plan", listOf(Pair("content_plan_q1", R.string.ai_tasks_content_plan_q1))),
        Pair("twitter_profile", listOf(Pair("twitter_profile_q1", R.string.ai_tasks_twitter_profile_q1))),
        Pair("tweets", listOf(Pair("tweets_q1", R.string.ai_tasks_tweets_q1))),
        Pair("instagram_post", listOf(Pair("instagram_post_q1", R.string.ai_tasks_instagram_post_q1))),
        Pair("reels", listOf(Pair("reels_q1", R.string.ai_tasks_reels_q1))),
        Pair("tiktok", listOf(Pair("tiktok_q1", R.string.ai_tasks_tiktok_q1))),
        Pair("facebook", listOf(Pair("facebook_q1", R.string.ai_tasks_facebook_q1))),
        Pair("virality", listOf(Pair("virality_q1", R.string.ai_tasks_virality_q1))),
        Pair("social_web", listOf(Pair("social_web_q1", R.string.ai_tasks_social_web_q1))),
        Pair("fun_status", listOf(Pair("fun_status_q1", R.string.ai_tasks_fun_status_q1))),
        Pair("giveaway", listOf(Pair("giveaway_q1", R.string.ai_tasks_giveaway_q1))),
        Pair("essay_writing", listOf(Pair("essay_writing_q1", R.string.ai_tasks_essay_writing_q1))),
        Pair("math", listOf(Pair("math_q1", R.string.ai_tasks_math_q1))),
        Pair("time_management", listOf(Pair("time_management_q1", R.string.ai_tasks_time_management_q1))),
        Pair("language_learning", listOf(Pair("language_learning_q1", R.string.ai_tasks_language_learning_q1))),
        Pair("writing", listOf(Pair("writing_q1", R.string.ai_tasks_writing_q1))),
        Pair("rewriting", listOf(Pair("rewriting_q1", R.string.ai_tasks_rewriting_q1))),
        Pair("explanation", listOf(Pair("explanation_q1", R.string.ai_tasks_explanation_q1))),
        Pair("code_check", listOf(Pair("code_check_q1", R.string.ai_tasks_code_check_q1))),
        Pair("litherature", listOf(Pair("litherature_q1", R.string.ai_tasks_litherature_q1))),
        Pair("text_style", listOf(Pair("text_style_q1", R.string.ai_tasks_text_style_q1), Pair("text_style_q2", R.string.ai_tasks_text_style_q2))),
        Pair("history", listOf(Pair("history_q1", R.string.ai_tasks_history_q1))),
        Pair("task_management", listOf(Pair("task_management_q1", R.string.ai_tasks_task_management_q1))),
        Pair("project_management", listOf(Pair("project_management_q1", R.string.ai_tasks_project_management_q1), Pair("project_management_q2", R.string.ai_tasks_project_management_q2))),
        Pair("recruiting", listOf(Pair("recruiting_q1", R.string.ai_tasks_recruiting_q1))),
        Pair("docflow", listOf(Pair("docflow_q1", R.string.ai_tasks_docflow_q1))),
        Pair("safety", listOf(Pair("safety_q1", R.string.ai_tasks_safety_q1))),
        Pair("productivity_hacks", listOf(Pair("productivity_hacks_q1", R.string.ai_tasks_productivity_hacks_q1))),
        Pair("stress_management", listOf(Pair("stress_management_q1", R.string.ai_tasks_stress_management_q1))),
        Pair("meeting_strategies", listOf(Pair("meeting_strategies_q1", R.string.ai_tasks_meeting_strategies_q1), Pair("meeting_strategies_q2", R.string.ai_tasks_meeting_strategies_q2))),
        Pair("career_development", listOf(Pair("career_development_q1", R.string.ai_tasks_career_development_q1))),
        Pair("emoji", listOf(Pair("emoji_q1", R.string.ai_tasks_emoji_q1))),
        Pair("songwriting", listOf(Pair("songwriting_q1", R.string.ai_tasks_songwriter_q1), Pair("songwriting_q2", R.string.ai_tasks_songwriter_q2))),
        Pair("movies", listOf(Pair("movies_q1", R.string.ai_tasks_movies_q1))),
        Pair("presents", listOf(Pair("presents_q1", R.string.ai_tasks_presents_q1), Pair("presents_q2", R.string.ai_tasks_presents_q2))),
        Pair("fashon", listOf(Pair("fashon_q1", R.string.ai_tasks_fashon_q1))),
        Pair("funny_jokes", listOf(Pair("funny_jokes_q1", R.string.ai_tasks_funny_jokes_q1), Pair("funny_jokes_q2", R.string.ai_tasks_funny_jokes_q2))),
        Pair("trivia_questions", listOf(Pair("trivia_questions_q1", R.string.ai_tasks_trivia_questions_q1))),
        Pair("party_game_ideas", listOf(Pair("party_game_ideas_q1", R.string.ai_tasks_party_game_ideas_q1))),
        Pair("diy_craft_projects", listOf(Pair("diy_craft_projects_q1", R.string.ai_tasks_diy_craft_projects_q1))),
        Pair("gaming_setup", listOf(Pair("gaming_setup_q1", R.string.ai_tasks_gaming_setup_q1))),
        Pair("best_pc_games", listOf(Pair("best_pc_games_q1", R.string.ai_tasks_best_pc_games_q1))),
        Pair("hardware_upgrades", listOf(Pair("hardware_upgrades_q1", R.string.ai_tasks_hardware_upgrades_q1), Pair("hardware_upgrades_q2", R.string.ai_tasks_hardware_upgrades_q2))),
        Pair("gaming_peripherals", listOf(Pair("gaming_peripherals_q1", R.string.ai_tasks_gaming_peripherals_q1))),
        Pair("optimizing_game_settings", listOf(Pair("optimizing_game_settings_q1", R.string.ai_tasks_optimizing_game_settings_q1))),
        Pair("gaming_news", listOf(Pair("gaming_news_q1", R.string.ai_tasks_gaming_news_q1))),
        Pair("skills", listOf(Pair("skills_q1", R.string.ai_tasks_skills_q1))),
        Pair("mobile_games", listOf(Pair("mobile_games_q1", R.string.ai_tasks_mobile_games_q1))),
        Pair("programming_languages", listOf(Pair("programming_languages_q1", R.string.ai_tasks_programming_languages_q1))),
        Pair("code_troubleshooting", listOf(Pair("code_troubleshooting_q1", R.string.ai_tasks_code_troubleshooting_q1))),
        Pair("algorithm_design", listOf(Pair("algorithm_design_q1", R.string.ai_tasks_algorithm_design_q1))),
        Pair("svg", listOf(Pair("svg_q1", R.string.ai_tasks_svg_q1))),
        Pair("javascript", listOf(Pair("javascript_q1", R.string.ai_tasks_javascript_q1))),
        Pair("web", listOf(Pair("web_q1", R.string.ai_tasks_web_q1))),
        Pair("developer", listOf(Pair("developer_q1", R.string.ai_tasks_developer_q1))),
        Pair("convert", listOf(Pair("convert_q1", R.string.ai_tasks_convert_q1))),
        Pair("ux_ui_design", listOf(Pair("ux_ui_design_q1", R.string.ai_tasks_ux_ui_design_q1)))
    )

    /**
     * Returns six categories in a fixed order: social_media with 12 tasks, education with 11, work
     * with 9, fun with 9, gaming with 8 and coding with 9, for 58 in all. That matches the entries
     * in promptIds and questionsByTask one for one. It does no caching: each call creates new
     * AiTaskCategory and AiTask objects and reads every name and description again. Only
     * social_media and work are built with isPaid = true. The code does not show what that flag
     * restricts.
     */
    fun getCategories(): List<AiTaskCategory> {
        // Texts are read through the app's locale-aware context
        val context = LocaleContext.wrap(this.context)
        // Every AiTask gets questionIds set to a one-element list holding its own task id, for
        // example listOf("text_style"). That value is a key of questionsByTask and promptIds, not
        // one of the per-question keys such as "text_style_q1". Some icons are shared between
        // tasks: ic_twitter is used by twitter_profile and tweets, ic_instagram by instagram_post
        // and reels, and ic_quill_pen by writing and trivia_questions. As a result, an icon alone
        // cannot identify a task. Names and descriptions come from the wrapped context, while
        // iconResId stays a raw drawable id.
        return listOf(
            AiTaskCategory(
                id = "social_media",
                name = context.getString(R.string.ai_tasks_social_media),
                tasks = listOf(
                    AiTask(
                        id = "hashtag_magic",
                        questionIds = listOf("hashtag_magic"),
                        name = context.getString(R.string.ai_tasks_hashtag_magic),
                        description = context.getString(R.string.ai_tasks_hashtag_magic_description),
                        iconResId = R.drawable.ic_hashtag_magic
                    ),
                    AiTask(
                        id = "content_plan",
                        questionIds = listOf("content_plan"),
                        name = context.getString(R.string.ai_tasks_content_plan),
                        description = context.getString(R.string.ai_tasks_content_plan_description),
                        iconResId = R.drawable.ic_calendar
                    ),
                    AiTask(
                        id = "twitter_profile",
                        questionIds = listOf("twitter_profile"),
                        name = context.getString(R.string.ai_tasks_twitter_profile),
                        description = context.getString(R.string.ai_tasks_twitter_profile_description),
                        iconResId = R.drawable.ic_twitter
                    ),
                    AiTask(
                        id = "tweets",
                        questionIds = listOf("tweets"),
                        name = context.getString(R.string.ai_tasks_tweets),
                        description = context.getString(R.string.ai_tasks_tweets_description),
                        iconResId = R.drawable.ic_twitter
                    ),
                    AiTask(
                        id = "instagram_post",
                        questionIds = listOf("instagram_post"),
                        name = context.getString(R.string.ai_tasks_instagram_post),
                        description = context.getString(R.string.ai_tasks_instagram_post_description),
                        iconResId = R.drawable.ic_instagram
                    ),
                    AiTask(
                        id = "reels",
                        questionIds = listOf("reels"),
                        name = context.getString(R.string.ai_tasks_reels),
                        description = context.getString(R.string.ai_tasks_reels_description),
                        iconResId = R.drawable.ic_instagram
                    ),
                    AiTask(
                        id = "tiktok",
                        questionIds = listOf("tiktok"),
                        name = context.getString(R.string.ai_tasks_tiktok),
                        description = context.getString(R.string.ai_tasks_tiktok_description),
                        iconResId = R.drawable.ic_tiktok
                    ),
                    AiTask(
                        id = "facebook",
                        questionIds = listOf("facebook"),
                        name = context.getString(R.string.ai_tasks_facebook),
                        description = context.getString(R.string.ai_tasks_facebook_description),
                        iconResId = R.drawable.ic_facebook
                    ),
                    AiTask(
                        id = "virality",
                        questionIds = listOf("virality"),
                        name = context.getString(R.string.ai_tasks_virality),
                        description = context.getString(R.string.ai_tasks_virality_description),
                        iconResId = R.drawable.ic_youtube
                    ),
                    AiTask(
                        id = "social_web",
                        questionIds = listOf("social_web"),
                        name = context.getString(R.string.ai_tasks_social_web),
                        description = context.getString(R.string.ai_tasks_social_web_description),
                        iconResId = R.drawable.ic_feed
                    ),
                    AiTask(
                        id = "fun_status",
                        questionIds = listOf("fun_status"),
                        name = context.getString(R.string.ai_tasks_fun_status),
                        description = context.getString(R.string.ai_tasks_fun_status_description),
                        iconResId = R.drawable.ic_chat_message
                    ),
                    AiTask(
                        id = "giveaway",
                        questionIds = listOf("giveaway"),
                        name = context.getString(R.string.ai_tasks_giveaway),
                        description = context.getString(R.string.ai_tasks_giveaway_description),
                        iconResId = R.drawable.ic_gift
                    )
                ),
                isPaid = true
            ),
            AiTaskCategory(
                id = "education",
                name = context.getString(R.string.ai_tasks_education),
                tasks = listOf(
                    AiTask(
                        id = "essay_writing",
                        questionIds = listOf("essay_writing"),
                        name = context.getString(R.string.ai_tasks_essay_writing),
                        description = context.getString(R.string.ai_tasks_essay_writing_description),
                        iconResId = R.drawable.ic_sign_up
                    ),
                    AiTask(
                        id = "math",
                        questionIds = listOf("math"),
                        name = context.getString(R.string.ai_tasks_math),
                        description = context.getString(R.string.ai_tasks_math_description),
                        iconResId = R.drawable.ic_math
                    ),
                    AiTask(
                        id = "time_management",
                        questionIds = listOf("time_management"),
                        name = context.getString(R.string.ai_tasks_time_management),
                        description = context.getString(R.string.ai_tasks_time_management_description),
                        iconResId = R.drawable.ic_time_card
                    ),
                    AiTask(
                        id = "language_learning",
                        questionIds = listOf("language_learning"),
                        name = context.getString(R.string.ai_tasks_language_learning),
                        description = context.getString(R.string.ai_tasks_language_learning_description),
                        iconResId = R.drawable.ic_translator
                    ),
                    AiTask(
                        id = "writing",
                        questionIds = listOf("writing"),
                        name = context.getString(R.string.ai_tasks_writing),
                        description = context.getString(R.string.ai_tasks_writing_description),
                        iconResId = R.drawable.ic_quill_pen
                    ),
                    AiTask(
                        id = "rewriting",
                        questionIds = listOf("rewriting"),
                        name = context.getString(R.string.ai_tasks_rewriting),
                        description = context.getString(R.string.ai_tasks_rewriting_description),
                        iconResId = R.drawable.ic_book_pencil
                    ),
                    AiTask(
                        id = "explanation",
                        questionIds = listOf("explanation"),
                        name = context.getString(R.string.ai_tasks_explanation),
                        description = context.getString(R.string.ai_tasks_explanation_description),
                        iconResId = R.drawable.ic_answer
                    ),
                    AiTask(
                        id = "code_check",
                        questionIds = listOf("code_check"),
                        name = context.getString(R.string.ai_tasks_code_check),
                        description = context.getString(R.string.ai_tasks_code_check_description),
                        iconResId = R.drawable.ic_source_code
                    ),
                    AiTask(
                        id = "litherature",
                        questionIds = listOf("litherature"),
                        name = context.getString(R.string.ai_tasks_litherature),
                        description = context.getString(R.string.ai_tasks_litherature_description),
                        iconResId = R.drawable.ic_read
                    ),
                    AiTask(
                        id = "text_style",
                        questionIds = listOf("text_style"),
                        name = context.getString(R.string.ai_tasks_text_style),
                        description = context.getString(R.string.ai_tasks_text_style_description),
                        iconResId = R.drawable.ic_theatre_mask
                    ),
                    AiTask(
                        id = "history",
                        questionIds = listOf("history"),
                        name = context.getString(R.string.ai_tasks_history),
                        description = context.getString(R.string.ai_tasks_history_description),
                        iconResId = R.drawable.ic_greek_helmet
                    )
                ),
                isPaid = false
            ),
            AiTaskCategory(
                id = "work",
                name = context.getString(R.string.ai_tasks_work),
                tasks = listOf(
                    AiTask(
                        id = "task_management",
                        questionIds = listOf("task_management"),
                        name = context.getString(R.string.ai_tasks_task_management),
                        description = context.getString(R.string.ai_tasks_task_management_description),
                        iconResId = R.drawable.ic_checklist
                    ),
                    AiTask(
                        id = "project_management",
                        questionIds = listOf("project_management"),
                        name = context.getString(R.string.ai_tasks_project_management),
                        description = context.getString(R.string.ai_tasks_project_management_description),
                        iconResId = R.drawable.ic_project_management
                    ),
                    AiTask(
                        id = "recruiting",
                        questionIds = listOf("recruiting"),
                        name = context.getString(R.string.ai_tasks_recruiting),
                        description = context.getString(R.string.ai_tasks_recruiting_description),
                        iconResId = R.drawable.ic_submit_resume
                    ),
                    AiTask(
                        id = "docflow",
                        questionIds = listOf("docflow"),
                        name = context.getString(R.string.ai_tasks_docflow),
                        description = context.getString(R.string.ai_tasks_docflow_description),
                        iconResId = R.drawable.ic_document
                    ),
                    AiTask(
                        id = "safety",
                        questionIds = listOf("safety"),
                        name = context.getString(R.string.ai_tasks_safety),
                        description = context.getString(R.string.ai_tasks_safety_description),
                        iconResId = R.drawable.ic_safety
                    ),
                    AiTask(
                        id = "productivity_hacks",
                        questionIds = listOf("productivity_hacks"),
                        name = context.getString(R.string.ai_tasks_productivity_hacks),
                        description = context.getString(R.string.ai_tasks_productivity_hacks_description),
                        iconResId = R.drawable.ic_learning
                    ),
                    AiTask(
                        id = "stress_management",
                        questionIds = listOf("stress_management"),
                        name = context.getString(R.string.ai_tasks_stress_management),
                        description = context.getString(R.string.ai_tasks_stress_management_description),
                        iconResId = R.drawable.ic_pop_it
                    ),
                    AiTask(
                        id = "meeting_strategies",
                        questionIds = listOf("meeting_strategies"),
                        name = context.getString(R.string.ai_tasks_meeting_strategies),
                        description = context.getString(R.string.ai_tasks_meeting_strategies_description),
                        iconResId = R.drawable.ic_video_conference
                    ),
                    AiTask(
                        id = "career_development",
                        questionIds = listOf("career_development"),
                        name = context.getString(R.string.ai_tasks_career_development),
                        description = context.getString(R.string.ai_tasks_career_development_description),
                        iconResId = R.drawable.ic_career
                    )
                ),
                isPaid = true
            ),
            AiTaskCategory(
                id = "fun",
                name = context.getString(R.string.ai_tasks_fun),
                tasks = listOf(
                    AiTask(
                        id = "emoji",
                        questionIds = listOf("emoji"),
                        name = context.getString(R.string.ai_tasks_emoji),
                        description = context.getString(R.string.ai_tasks_emoji_description),
                        iconResId = R.drawable.ic_lol
                    ),
                    AiTask(
                        id = "songwriting",
                        questionIds = listOf("songwriting"),
                        name = context.getString(R.string.ai_tasks_songwriter),
                        description = context.getString(R.string.ai_tasks_songwriter_description),
                        iconResId = R.drawable.ic_micro
                    ),
                    AiTask(
                        id = "movies",
                        questionIds = listOf("movies"),
                        name = context.getString(R.string.ai_tasks_movies),
                        description = context.getString(R.string.ai_tasks_movies_description),
                        iconResId = R.drawable.ic_movies
                    ),
                    AiTask(
                        id = "presents",
                        questionIds = listOf("presents"),
                        name = context.getString(R.string.ai_tasks_presents),
                        description = context.getString(R.string.ai_tasks_presents_description),
                        iconResId = R.drawable.ic_gift_box
                    ),
                    AiTask(
                        id = "fashon",
                        questionIds = listOf("fashon"),
                        name = context.getString(R.string.ai_tasks_fashon),
                        description = context.getString(R.string.ai_tasks_fashon_description),
                        iconResId = R.drawable.ic_dress
                    ),
                    AiTask(
                        id = "funny_jokes",
                        questionIds = listOf("funny_jokes"),
                        name = context.getString(R.string.ai_tasks_funny_jokes),
                        description = context.getString(R.string.ai_tasks_funny_jokes_description),
                        iconResId = R.drawable.ic_trollface
                    ),
                    AiTask(
                        id = "trivia_questions",
                        questionIds = listOf("trivia_questions"),
                        name = context.getString(R.string.ai_tasks_trivia_questions),
                        description = context.getString(R.string.ai_tasks_trivia_questions_description),
                        iconResId = R.drawable.ic_quill_pen
                    ),
                    AiTask(
                        id = "party_game_ideas",
                        questionIds = listOf("party_game_ideas"),
                        name = context.getString(R.string.ai_tasks_party_game_ideas),
                        description = context.getString(R.string.ai_tasks_party_game_ideas_description),
                        iconResId = R.drawable.ic_party
                    ),
                    AiTask(
                        id = "diy_craft_projects",
                        questionIds = listOf("diy_craft_projects"),
                        name = context.getString(R.string.ai_tasks_diy_craft_projects),
                        description = context.getString(R.string.ai_tasks_diy_craft_projects_description),
                        iconResId = R.drawable.ic_full_storage_box
                    )
                ),
                isPaid = false
            ),
            AiTaskCategory(
                id = "gaming",
                name = context.getString(R.string.ai_tasks_gaming),
                tasks = listOf(
                    AiTask(
                        id = "gaming_setup",
                        questionIds = listOf("gaming_setup"),
                        name = context.getString(R.string.ai_tasks_gaming_setup),
                        description = context.getString(R.string.ai_tasks_gaming_setup_description),
                        iconResId = R.drawable.ic_video_card
                    ),
                    AiTask(
                        id = "best_pc_games",
                        questionIds = listOf("best_pc_games"),
                        name = context.getString(R.string.ai_tasks_best_pc_games),
                        description = context.getString(R.string.ai_tasks_best_pc_games_description),
                        iconResId = R.drawable.ic_minecraft_sword
                    ),
                    AiTask(
                        id = "hardware_upgrades",
                        questionIds = listOf("hardware_upgrades"),
                        name = context.getString(R.string.ai_tasks_hardware_upgrades),
                        description = context.getString(R.string.ai_tasks_hardware_upgrades_description),
                        iconResId = R.drawable.ic_laptop_cursor
                    ),
                    AiTask(
                        id = "gaming_peripherals",
                        questionIds = listOf("gaming_peripherals"),
                        name = context.getString(R.string.ai_tasks_gaming_peripherals),
                        description = context.getString(R.string.ai_tasks_gaming_peripherals_description),
                        iconResId = R.drawable.ic_game_controller
                    ),
                    AiTask(
                        id = "optimizing_game_settings",
                        questionIds = listOf("optimizing_game_settings"),
                        name = context.getString(R.string.ai_tasks_optimizing_game_settings),
                        description = context.getString(R.string.ai_tasks_optimizing_game_settings_description),
                        iconResId = R.drawable.ic_settings
                    ),
                    AiTask(
                        id = "gaming_news",
                        questionIds = listOf("gaming_news"),
                        name = context.getString(R.string.ai_tasks_gaming_news),
                        description = context.getString(R.string.ai_tasks_gaming_news_description),
                        iconResId = R.drawable.ic_news
                    ),
                    AiTask(
                        id = "skills",
                        questionIds = listOf("skills"),
                        name = context.getString(R.string.ai_tasks_skills),
                        description = context.getString(R.string.ai_tasks_skills_description),
                        iconResId = R.drawable.ic_dota2
                    ),
                    AiTask(
                        id = "mobile_games",
                        questionIds = listOf("mobile_games"),
                        name = context.getString(R.string.ai_tasks_mobile_games),
                        description = context.getString(R.string.ai_tasks_mobile_games_description),
                        iconResId = R.drawable.ic_iphone_se
                    )
                ),
                isPaid = false
            ),
            AiTaskCategory(
                id = "coding",
                name = context.getString(R.string.ai_tasks_coding),
                tasks = listOf(
                    AiTask(
                        id = "programming_languages",
                        questionIds = listOf("programming_languages"),
                        name = context.getString(R.string.ai_tasks_programming_languages),
                        description = context.getString(R.string.ai_tasks_programming_languages_description),
                        iconResId = R.drawable.ic_swift
                    ),
                    AiTask(
                        id = "code_troubleshooting",
                        questionIds = listOf("code_troubleshooting"),
                        name = context.getString(R.string.ai_tasks_code_troubleshooting),
                        description = context.getString(R.string.ai_tasks_code_troubleshooting_description),
                        iconResId = R.drawable.ic_bug
                    ),
                    AiTask(
                        id = "algorithm_design",
                        questionIds = listOf("algorithm_design"),
                        name = context.getString(R.string.ai_tasks_algorithm_design),
                        description = context.getString(R.string.ai_tasks_algorithm_design_description),
                        iconResId = R.drawable.ic_flowchart
                    ),
                    AiTask(
                        id = "svg",
                        questionIds = listOf("svg"),
                        name = context.getString(R.string.ai_tasks_svg),
                        description = context.getString(R.string.ai_tasks_svg_description),
                        iconResId = R.drawable.ic_image
                    ),
                    AiTask(
                        id = "javascript",
                        questionIds = listOf("javascript"),
                        name = context.getString(R.string.ai_tasks_javascript),
                        description = context.getString(R.string.ai_tasks_javascript_description),
                        iconResId = R.drawable.ic_javascript
                    ),
                    AiTask(
                        id = "web",
                        questionIds = listOf("web"),
                        name = context.getString(R.string.ai_tasks_web),
                        description = context.getString(R.string.ai_tasks_web_description),
                        iconResId = R.drawable.ic_web
                    ),
                    AiTask(
                        id = "developer",
                        questionIds = listOf("developer"),
                        name = context.getString(R.string.ai_tasks_developer),
                        description = context.getString(R.string.ai_tasks_developer_description),
                        iconResId = R.drawable.ic_developer
                    ),
                    AiTask(
                        id = "convert",
                        questionIds = listOf("convert"),
                        name = context.getString(R.string.ai_tasks_convert),
                        description = context.getString(R.string.ai_tasks_convert_description),
                        iconResId = R.drawable.ic_convert
                    ),
                    AiTask(
                        id = "ux_ui_design",
                        questionIds = listOf("ux_ui_design"),
                        name = context.getString(R.string.ai_tasks_ux_ui_design),
                        description = context.getString(R.string.ai_tasks_ux_ui_design_description),
                        iconResId = R.drawable.ic_design
                    )
                ),
                isPaid = false
            )
        )
    }

}
