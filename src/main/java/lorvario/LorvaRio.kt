package lorvario

import com.gpt.myquyou.R

/**
 * An AI friend: a persona the chat talks as. imageRes is the avatar's asset name on the image
 * host, prompt the persona prompt's string resource; a locked friend needs a purchase history.
 */
data class LorvaRio(
    val id: String,
    val name: String,
    val imageRes: String,
    val titleRes: Int,
    val descriptionRes: Int,
    val prompt: Int,
    val greeting: String,
    val category: String,
    val isLocked: Boolean,
    val colorRes: Int,
) {
    companion object {
        /** Every friend, the free ones first; ids are what the chat and its events key on. */
        fun all(): List<LorvaRio> = listOf(
            LorvaRio("ai_friend_adam", "Adam", "ai_friend_adam.jpg", R.string.ai_friend_adam_name,
                R.string.ai_friend_adam_description, R.string.ai_friend_adam_prompt, "", "ai_friends", false, R.color.primary),
            LorvaRio("ai_friend_kira", "Kira", "ai_friend_kira.jpg", R.string.ai_friend_kira_name,
                R.string.ai_friend_kira_description, R.string.ai_friend_kira_prompt, "", "ai_friends", false, R.color.primary),
            LorvaRio("ai_friend_linda", "Linda", "ai_friend_linda.jpg", R.string.ai_friend_linda_name,
                R.string.ai_friend_linda_description, R.string.ai_friend_linda_prompt, "", "ai_friends", false, R.color.primary),
            LorvaRio("ai_friend_leo", "Leo", "ai_friend_leo.jpg", R.string.ai_friend_leo_name,
                R.string.ai_friend_leo_description, R.string.ai_friend_leo_prompt, "", "ai_friends", true, R.color.yellowGold),
        )

        fun getAll(): List<LorvaRio> = all()
    }
}
