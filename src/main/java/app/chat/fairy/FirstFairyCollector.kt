/*
 * Keeps the first fragment's gender cards in step with uiState: a gender starting with Boy
 * highlights the first card, and any other non-empty gender highlights the second.
 */
package app.chat.fairy

import com.gpt.myquyou.R
import com.obrino.screen.writer.chat.FirstChatFairyFragment

class FirstFairyCollector(
    val fragment: FirstChatFairyFragment
) {
    suspend fun run() {
        val uiState = fragment.viewModelLazy.value.uiState
        uiState.collect {
            val isGenderNullOrEmpty = it.gender.isNullOrEmpty()
            if (!isGenderNullOrEmpty) {
                if (it.gender.startsWith("Boy")) {
                    fragment.binding.firstContainer.setBackgroundResource(R.drawable.bg_border_rainbow_char)
                    fragment.binding.secondContainer.setBackgroundResource(R.drawable.bg_border_surface)
                } else {
                    fragment.binding.firstContainer.setBackgroundResource(R.drawable.bg_border_surface)
                    fragment.binding.secondContainer.setBackgroundResource(R.drawable.bg_border_rainbow_char)
                }
            } else {
                // A null or empty gender is set to Girl here instead of styling the cards.
                fragment.viewModelLazy.value.updateGender("Girl")
            }
        }
    }
}
