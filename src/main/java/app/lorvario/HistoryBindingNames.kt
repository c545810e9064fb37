package app.lorvario

import android.widget.TextView
import app.binding.FragmentHistoryBinding

/** The history tab's empty-list text, which HistoryFragment binds in the title's place. */
val FragmentHistoryBinding.emptyView: TextView get() = titleView
