package app.lorvario

import android.widget.TextView
import app.binding.ChatInputBinding

/** The history tab's empty-list text, which HistoryFragment binds in the title's place. */
val ChatInputBinding.emptyView: TextView get() = titleView
