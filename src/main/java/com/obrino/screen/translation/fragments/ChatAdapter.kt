/*
 * Shows a translation chat as a list in which each row is either the user's bubble or the
 * partner's bubble. ListAdapter diffs submitted lists with ChatDiffCallback, and onBindViewHolder
 * picks the bubble from the chat's isUser flag. It fills that bubble's text and time and wires its
 * copy, share and speak buttons to listener classes that get the holder, the item and a number.
 * The speak button background reflects whether the item has been played.
 */
package com.obrino.screen.translation.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.SpeechChat
import com.gpt.myquyou.R
import events.EventTracker
import app.chat.ui.ChatActionClickListener
import app.chat.ui.PartnerSpeakClickListener
import app.ui.actions.ItemActionListener
import app.ui.actions.MenuActionListener
import app.lorvario.AdapterClickListener
import java.text.SimpleDateFormat

class ChatAdapter(
    private val eventTracker: EventTracker,
    private val itemClickListener: ItemClickListener
) : ListAdapter<SpeechChat, RecyclerView.ViewHolder>(ChatDiffCallback) {

    /**
     * A 12-hour time with an AM/PM marker, so 14:05 shows as 02:05 PM in the default locale. One
     * instance is shared by every holder.
     */
    private val timeFormat = SimpleDateFormat("hh:mm aaa")

    object ChatDiffCallback : DiffUtil.ItemCallback<SpeechChat>() {
        override fun areItemsTheSame(oldItem: SpeechChat, newItem: SpeechChat): Boolean {
            // Rows are matched by chatId, so a message whose text or state changes is updated in
            // place rather than removed and inserted.
            return oldItem.chat.chatId == newItem.chat.chatId
        }

        override fun areContentsTheSame(oldItem: SpeechChat, newItem: SpeechChat): Boolean {
            // Relies on SpeechChat's equals; any difference makes the row rebind.
            return oldItem == newItem
        }
    }

    /**
     * One layout holds both bubbles, and binding shows one and hides the other, so a recycled
     * holder can serve either sender.
     */
    class ChatViewHolder(
        view: View,
        val dateFormat: SimpleDateFormat,
        val eventTracker: EventTracker,
        val itemClickListener: ItemClickListener
    ) : RecyclerView.ViewHolder(view) {

        val chatMeContainer: ViewGroup = view.findViewById(R.id.chatMe)
        val chatMeText: TextView = view.findViewById(R.id.chatMeText)
        val chatMeDate: TextView = view.findViewById(R.id.chatMeDate)
        val chatMeCopy: ImageView = view.findViewById(R.id.chatMeCopy)
        val chatMeShare: ImageView = view.findViewById(R.id.chatMeShare)
        val chatMeSpeak: ImageView = view.findViewById(R.id.chatMeSpeak)

        val chatPartnerContainer: ViewGroup = view.findViewById(R.id.chatPartner)
        val chatPartnerText: TextView = view.findViewById(R.id.chatPartnerText)
        val chatPartnerDate: TextView = view.findViewById(R.id.chatPartnerDate)
        val chatPartnerCopy: ImageView = view.findViewById(R.id.chatPartnerCopy)
        val chatPartnerShare: ImageView = view.findViewById(R.id.chatPartnerShare)
        val chatPartnerSpeak: ImageView = view.findViewById(R.id.chatPartnerSpeak)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat, parent, false)
        return ChatViewHolder(view, timeFormat, eventTracker, itemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ChatViewHolder, whatever the view
        // type.
        val chatViewHolder = (holder as ChatViewHolder)
        val speechChat = getItem(position)
        with(chatViewHolder) {
            val model = speechChat.chat
            val isUser = model.isUser
            val isCompleted = model.isCompleted
            val date = model.updatedAt
            val message = model.message
            val timestamp = dateFormat.format(date)

            if (isUser) {
                chatMeContainer.visibility = View.VISIBLE
                chatPartnerContainer.visibility = View.GONE

                // SET TEXT
                chatMeText.text = message

                // SET DATE
                chatMeDate.text = timestamp

                // SET ON CLICK
                chatMeCopy.setOnClickListener(ItemActionListener(this, speechChat, 2))
                chatMeShare.setOnClickListener(AdapterClickListener(this, speechChat, 1))
                // The listener keeps the position from this bind.
                chatMeSpeak.setOnClickListener(ChatActionClickListener(position, this, speechChat, 0))

            } else {
                chatMeContainer.visibility = View.GONE
                chatPartnerContainer.visibility = View.VISIBLE

                // SET TEXT
                chatPartnerText.text = message

                // SET DATE
                chatPartnerDate.text = timestamp

                // Partner action buttons are shown only once the chat is marked completed.
                val vis = if (isCompleted) View.VISIBLE else View.GONE
                chatPartnerCopy.visibility = vis
                chatPartnerShare.visibility = vis
                chatPartnerSpeak.visibility = vis

                // SET ON CLICK
                chatPartnerCopy.setOnClickListener(ItemActionListener(this, speechChat, 1))
                chatPartnerShare.setOnClickListener(MenuActionListener(3, this, speechChat))
                chatPartnerSpeak.setOnClickListener(PartnerSpeakClickListener(this, speechChat, position))
            }
            // Both speak buttons get their background whichever bubble is visible, so a recycled
            // holder does not keep the previous item's played look.
            val isPlayed = speechChat.isPlayed
            if (isPlayed) {
                chatMeSpeak.setBackgroundResource(R.drawable.bg_circle_white)
                chatPartnerSpeak.setBackgroundResource(R.drawable.bg_circle_primary)
            } else {
                chatMeSpeak.setBackgroundResource(R.drawable.bg_circle_white_transparent)
                chatPartnerSpeak.setBackgroundResource(R.drawable.bg_circle_white_transparent_8)
            }
        }
    }

    /**
     * Passed to every holder; nothing in this adapter calls it directly.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int, text: String)
    }
}
