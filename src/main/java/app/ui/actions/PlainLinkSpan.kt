package app.ui.actions

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import app.ui.actions.ChatAdapter.ChatViewHolder.Companion.safeStartActivity

/**
 * A link inside a chat reply: a tap opens the URL in the browser. Addresses without a scheme,
 * such as "www.example.com", get "http://".
 */
class PlainLinkSpan(private val url: String, private val holder: ChatAdapter.ChatViewHolder) : ClickableSpan() {
    override fun onClick(widget: View) {
        val address = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        holder.itemView.context.safeStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
    }
}
