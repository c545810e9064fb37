/*
 * A bottom sheet with a title, a message picked from its arguments and two buttons. Each button
 * runs its callback, then dismisses the sheet. showAdListener and limitListener only read and
 * write onWatchAdClick and onCancelClick, so either name sets the same callback. The callbacks are
 * plain fields and are not in the arguments, so after the dialog is recreated they are null and a
 * tap only dismisses it.
 */
package com.obrino.util.dialog.watchad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.actions.AbValues
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gpt.myquyou.R

/**
 * Offers a rewarded video when messages or tokens run out. Arguments: tier, token_limit,
 * token_max_value and daily_limit_exceeded. Watching calls onWatchAdClick (showAdListener); the
 * other button calls onCancelClick (limitListener), which opens the paywall.
 */
class WatchAdDialog : BottomSheetDialogFragment() {

    @JvmField var conversationCache: AbValues? = null

    var onWatchAdClick: (() -> Unit)? = null

    var onCancelClick: (() -> Unit)? = null

    var showAdListener: (() -> Unit)?
        get() = onWatchAdClick
        set(value) {
            onWatchAdClick = value
        }

    var limitListener: (() -> Unit)?
        get() = onCancelClick
        set(value) {
            onCancelClick = value
        }

    /**
     * With no callback set, this does nothing.
     */
    fun onConfirm() {
        onWatchAdClick?.invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_watch_ad, container, false)
        // With no arguments, the empty bundle makes every getBoolean return false, so the default
        // message is chosen.
        val args = arguments ?: Bundle()
        view.requireViewById<TextView>(R.id.tvWatchAdTitle).text = getString(R.string.label_watch_ad_title)
        // token_limit is checked first, so its text wins when both flags are true. For example,
        // token_limit true and token_max_value 500 give the token message formatted with 500; a
        // missing token_max_value reads as 0.
        view.requireViewById<TextView>(R.id.tvWatchAdMessage).text = when {
            args.getBoolean("token_limit") -> getString(R.string.label_watch_ad_token_limit, args.getInt("token_max_value"))
            args.getBoolean("daily_limit_exceeded") -> getString(R.string.label_watch_ad_daily_limit)
            else -> getString(R.string.label_watch_ad_message)
        }
        // The callback runs before dismiss, while the dialog is still attached.
        view.requireViewById<View>(R.id.btnWatchAd).setOnClickListener {
            onConfirm()
            dismiss()
        }
        view.requireViewById<View>(R.id.btnWatchAdGetPro).setOnClickListener {
            onCancelClick?.invoke()
            dismiss()
        }
        return view
    }
}
