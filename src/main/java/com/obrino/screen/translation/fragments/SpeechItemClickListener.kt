/*
 * Each chat item click launches SpeakItemCoroutine with the clicked position and text in the
 * view's lifecycle scope, which cancels that coroutine when the view is destroyed.
 */
package com.obrino.screen.translation.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SpeechItemClickListener(
    private val fragment: TranslationFragment,
) : ChatAdapter.ItemClickListener {
    override fun onItemClick(position: Int, message: String) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            SpeakItemCoroutine(
                fragment,
                position,
                message,
            ).speak()
        }
    }
}
