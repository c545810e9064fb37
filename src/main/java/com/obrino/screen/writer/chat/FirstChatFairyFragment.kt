/*
 * Builds the wizard's first step: it inflates the layout, binds its two choice containers, gives
 * each a click listener and runs FirstFairyCollector while the fragment is resumed. The view model
 * comes from the host activity, so any choice made here is visible to the other steps.
 */
package com.obrino.screen.writer.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentFirstChatFairyBinding
import app.chat.fairy.FirstFairyCollector
import app.ui.actions.ViewClickListener
import com.gpt.myquyou.R
import listeners.ActionClickDispatcher

/**
 * First step of the fairy chat: the user picks a boy or a girl.
 */
class FirstChatFairyFragment : Fragment() {

    /**
     * viewModelLazy holds the Lazy itself, so the activity's model is fetched only when its value
     * is first read.
     */
    val viewModelLazy = activityViewModels<FairyChatViewModel>()
    lateinit var binding: FragmentFirstChatFairyBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With attachToRoot false, the container adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_first_chat_fairy, container, false)
        binding = FragmentFirstChatFairyBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.firstImage),
            view.findViewById<ImageView>(R.id.secondImage),
            view.findViewById<RelativeLayout>(R.id.firstContainer),
            view.findViewById<RelativeLayout>(R.id.secondContainer)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.firstContainer.setOnClickListener(ActionClickDispatcher(this, 12))
        binding.secondContainer.setOnClickListener(ViewClickListener(this, 11))
        // launchWhenResumed pauses the collector while the fragment is below RESUMED, continues it
        // when the fragment returns, and cancels it on destroy.
        lifecycleScope.launchWhenResumed {
            FirstFairyCollector(this@FirstChatFairyFragment).run()
        }
    }
}
