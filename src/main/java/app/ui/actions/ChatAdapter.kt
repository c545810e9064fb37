/*
 * Shows a chat conversation in a RecyclerView by binding each SpeechChat to one row layout that
 * holds both a user bubble and a partner bubble, with only one side visible per row. ChatAdapter
 * picks the row layout from the transparency flag and the topic, then builds a ChatViewHolder. On
 * each bind it sets the text and time, turns links in partner messages into clickable spans, and
 * attaches click handlers. Speak taps and the user row's like and dislike are forwarded to the
 * constructor callbacks with the chat id, while copy and share run inside the holder and are
 * reported to the tracker. DiffCallback matches rows by chat id when a new list is submitted.
 */
package app.ui.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.chat.model.SpeechChat
import com.gpt.myquyou.R
import com.safedk.android.utils.Logger
import java.text.SimpleDateFormat

/**
 * The topic "ai_fairy" changes three things: it selects the transparent_new layout, it hides user
 * bubbles, and it makes partner text unselectable. Because topicId is fixed for the adapter's
 * lifetime, every row gets the same treatment.
 */
class ChatAdapter(
        private val topicId: String,
        private val tracker: EventTracker,
        private val isTransparent: Boolean,
        private val onSpeakClick: (String, Int) -> Unit,
        private val onMessageClick: (String, Boolean) -> Unit
) : ListAdapter<SpeechChat, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * A 12-hour clock with an AM/PM marker, so 14:05 shows as "02:05 PM". The same instance is
     * handed to every view holder.
     */
    private val timeFormat = SimpleDateFormat("hh:mm aaa")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChatViewHolder).apply {
            // Inside this block, chat and isPlayed resolve on the bound SpeechChat, while the view
            // fields and helpers resolve on the holder.
            with(getItem(position)) {
                // Holders are recycled, so each branch sets the visibility of both bubbles rather
                // than relying on what the previous bind left behind.
                if (chat.isUser) {
                    // For the "ai_fairy" topic, user messages take up no space at all.
                    chatMeLayout.visibility = if (topicId != "ai_fairy") View.VISIBLE else View.GONE
                    chatMeLike?.visibility = View.GONE
                    chatMeDisLike?.visibility = View.GONE
                    chatPartnerLayout.visibility = View.GONE
                    chatMeText.text = chat.message
                    chatMeDate.text = timeFormat.format(chat.updatedAt)
                    // The user flag is passed as the string "true" or "false" because it ends up
                    // as an analytics property value.
                    chatMeCopy.setOnClickListener { copyMessage(chat.message, "true") }
                    llMeCopy?.setOnClickListener { copyMessage(chat.message, "true") }
                    chatMeShare.setOnClickListener { shareMessage(chat.message, "true") }
                    llMeShare?.setOnClickListener { shareMessage(chat.message, "true") }
                    // The position passed is the row's position when it is tapped.
                    chatMeSpeak.setOnClickListener { onSpeakClick.invoke(chat.chatId, bindingAdapterPosition) }
                    llMeSpeak?.setOnClickListener { onSpeakClick.invoke(chat.chatId, bindingAdapterPosition) }
                    chatMeLike?.setOnClickListener { onMessageClick.invoke(chat.chatId, true) }
                    chatMeDisLike?.setOnClickListener { onMessageClick.invoke(chat.chatId, false) }

                } else {
                    chatMeLayout.visibility = View.GONE
                    chatPartnerLayout.visibility = View.VISIBLE
                    chatPartnerText.text = chat.message
                    chatPartnerDate.text = timeFormat.format(chat.updatedAt)
                    // Markdown links become their label text; plain URLs stay and become clickable
                    try {
                        val text = chatPartnerText.text.toString()
                        val regex = Regex("""\[([^\]]+)]\(([^\)]+)\)|(https?://\S+)|((www\.[^\s]+)|(\S+\.com))""")

                        val spannable =
                                SpannableStringBuilder(text)

                        // Match ranges refer to the original text, but each markdown replacement
                        // shortens the builder. This offset holds the total number of characters
                        // removed so far and is subtracted from every later range.
                        var offset = 0
                        for (match in regex.findAll(text)) {
                            val groupDisplayText = match.groupValues[1]
                            val groupUrl = match.groupValues[2]
                            val rawUrl = match.groupValues[0]

                            if (groupDisplayText.isNotEmpty() && groupUrl.isNotEmpty()) {
                                val start =
                                        match.range.first - offset
                                val end =
                                        match.range.last + 1 - offset
                                spannable.replace(
                                        start,
                                        end,
                                        groupDisplayText
                                )
                                spannable.setSpan(
                                        PlainLinkSpan(
                                                groupUrl,
                                                this@apply
                                        ),
                                        start,
                                        start + groupDisplayText.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                // Plain URLs keep their length, so only this branch changes the
                                // offset.
                                offset += end - start - groupDisplayText.length
                            } else if (groupUrl.isNotEmpty() || rawUrl.isNotEmpty()) {
                                val urlToUse =
                                        if (groupUrl.isNotEmpty()) groupUrl else rawUrl
                                val start =
                                        match.range.first - offset
                                val end =
                                        match.range.last + 1 - offset
                                spannable.setSpan(
                                        PlainLinkSpan(
                                                urlToUse,
                                                this@apply
                                        ),
                                        start,
                                        end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }

                        chatPartnerText.text = spannable
                        // Without LinkMovementMethod, the TextView does not pass taps to the
                        // clickable spans.
                        chatPartnerText.movementMethod = LinkMovementMethod.getInstance()
                    } catch (e: Throwable) {
                        // the plain text stays when link formatting fails
                    }
                    // Copy, share, speak, like and dislike stay hidden until the message is marked
                    // completed. They are reset on every bind because recycled rows may still show
                    // them.
                    chatPartnerCopy.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    chatPartnerCopy.setOnClickListener {
                        copyMessage(
                                chat.message,
                                "false"
                        )
                    }
                    llPartnerCopy?.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    llPartnerCopy?.setOnClickListener { copyMessage(chat.message, "false") }
                    chatPartnerShare.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    chatPartnerShare.setOnClickListener { shareMessage(chat.message, "false") }
                    llPartnerShare?.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    llPartnerShare?.setOnClickListener { shareMessage(chat.message, "false") }
                    chatPartnerSpeak.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    chatPartnerSpeak.setOnClickListener { onSpeakClick.invoke(chat.chatId, bindingAdapterPosition) }
                    llPartnerSpeak?.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    llPartnerSpeak?.setOnClickListener { onSpeakClick.invoke(chat.chatId, bindingAdapterPosition) }
                    chatPartnerLike?.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    // New listener objects are created on every bind, so a recycled row never
                    // keeps the previous item.
                    chatPartnerLike?.setOnClickListener(ChatLikeClickListener(this@apply, this@with, 0))
                    chatPartnerDisLike?.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    chatPartnerDisLike?.setOnClickListener(FeedbackClickListener(this@apply, this@with, 0))
                    chatPartnerSpeak.visibility = if (chat.isCompleted) View.VISIBLE else View.GONE
                    // No else branch is needed, since topicId never changes within this adapter.
                    if (topicId == "ai_fairy") {
                        chatPartnerText.setTextIsSelectable(false)
                    }
                }

                // Both speak buttons and both labels are updated whatever side is visible, so a
                // recycled row never shows a stale pause state.
                if (isPlayed) {
                    chatMeSpeak.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_chat_pause))
                    chatPartnerSpeak.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_chat_pause))
                    tvMeSpeak?.text = itemView.context.getString(R.string.label_pause_chat)
                    tvPartnerSpeak?.text = itemView.context.getString(R.string.label_pause_chat)
                } else {
                    chatMeSpeak.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_chat_speak))
                    chatPartnerSpeak.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_chat_speak))
                    tvMeSpeak?.text = itemView.context.getString(R.string.label_listen_chat)
                    tvPartnerSpeak?.text = itemView.context.getString(R.string.label_listen_chat)
                }
            }
        }
    }

    /**
     * viewType is ignored, so all rows share one layout chosen from the two constructor values,
     * with transparency plus "ai_fairy" checked first.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item: Int = if (isTransparent && topicId == "ai_fairy") {
            R.layout.item_chat_transparent_new
        } else if (isTransparent) {
            R.layout.item_chat_transparent
        } else {
            R.layout.item_chat_new
        }
        val view = LayoutInflater.from(parent.context).inflate(item, parent, false)
        return ChatViewHolder(view, timeFormat, tracker, onSpeakClick, onMessageClick, topicId)
    }

    /**
     * Views that every layout must contain are bound with requireViewById, which throws when the
     * id is absent. Views that only some layouts carry are nullable and always accessed with ?.,
     * so binding still works without them.
     */
    class ChatViewHolder(
            itemView: View,
            val sdf: SimpleDateFormat,
            val eventTracker: EventTracker,
            val onSpeakClickListener: (String, Int) -> Unit,
            val onMessageClickListener: (String, Boolean) -> Unit,
            val topicId: String
    ) : RecyclerView.ViewHolder(itemView) {
        val chatMeLayout: LinearLayout = itemView.requireViewById(R.id.chatMe)
        val chatMeText: TextView = itemView.requireViewById(R.id.chatMeText)
        val chatMeDate: TextView = itemView.requireViewById(R.id.chatMeDate)
        val chatMeCopy: ImageView = itemView.requireViewById(R.id.chatMeCopy)
        val chatMeShare: ImageView = itemView.requireViewById(R.id.chatMeShare)
        val chatMeSpeak: ImageView = itemView.requireViewById(R.id.chatMeSpeak)

        val chatPartnerLayout: LinearLayout = itemView.requireViewById(R.id.chatPartner)
        val chatPartnerText: TextView = itemView.requireViewById(R.id.chatPartnerText)
        val chatPartnerDate: TextView = itemView.requireViewById(R.id.chatPartnerDate)
        val chatPartnerCopy: ImageView = itemView.requireViewById(R.id.chatPartnerCopy)
        val chatPartnerShare: ImageView = itemView.requireViewById(R.id.chatPartnerShare)
        val chatPartnerSpeak: ImageView = itemView.requireViewById(R.id.chatPartnerSpeak)


        /**
         * These optional views are null when the inflated layout lacks them, and any setting
         * applied to them is then skipped.
         */
        val llMeSpeak: LinearLayout? = itemView.findViewById(R.id.llMeSpeak)
        val llMeCopy: LinearLayout? = itemView.findViewById(R.id.llMeCopy)
        val llMeShare: LinearLayout? = itemView.findViewById(R.id.llMeShare)
        val chatMeLike: ImageView? = itemView.findViewById(R.id.chatMelike)
        val chatMeDisLike: ImageView? = itemView.findViewById(R.id.chatMeDisLike)
        val tvMeSpeak: TextView? = itemView.findViewById(R.id.tvMeSpeak)

        val llPartnerSpeak: LinearLayout? = itemView.findViewById(R.id.llPartnerSpeak)
        val llPartnerCopy: LinearLayout? = itemView.findViewById(R.id.llPartnerCopy)
        val llPartnerShare: LinearLayout? = itemView.findViewById(R.id.llPartnerShare)
        val chatPartnerLike: ImageView? = itemView.findViewById(R.id.chatPartnerLike)
        val chatPartnerDisLike: ImageView? = itemView.findViewById(R.id.chatPartnerDisLike)
        val tvPartnerSpeak: TextView? = itemView.findViewById(R.id.tvPartnerSpeak)

        /**
         * Records the copy with its user flag, places the message on the clipboard as plain text
         * labelled "chat", and shows a short toast.
         */
        fun copyMessage(message: String, isFromUser: String) {
            eventTracker.track("Chat_Copy", mapOf("user" to isFromUser))
            val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("chat", message)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(itemView.context, itemView.context.getString(R.string.message_copied), Toast.LENGTH_SHORT).show()
        }

        /**
         * Records the share, then wraps an ACTION_SEND text/plain intent in a chooser so the user
         * picks the target app.
         */
        fun shareMessage(message: String, isFromUser: String) {
            eventTracker.track("Chat_Share", mapOf("user" to isFromUser))
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, message)
            }
            val shareIntent = Intent.createChooser(sendIntent, itemView.context.getString(R.string.message_share_via))
            itemView.context.safeStartActivity(shareIntent)
        }

        companion object {
            @JvmStatic
            fun Context.safeStartActivity(intent: Intent?) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
                if (intent == null) {
                    return
                }
                startActivity(intent)
            }
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<SpeechChat>() {

        /**
         * Identity is the chat id alone, so an edited message with the same id updates its row in
         * place. Content equality then decides whether that row is rebound, which also catches
         * changes to isPlayed.
         */
        override fun areItemsTheSame(oldItem: SpeechChat, newItem: SpeechChat) = oldItem.chat.chatId == newItem.chat.chatId
        override fun areContentsTheSame(oldItem: SpeechChat, newItem: SpeechChat) = oldItem == newItem
    }
}
