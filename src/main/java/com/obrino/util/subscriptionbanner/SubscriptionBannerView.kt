package com.obrino.util.subscriptionbanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.gpt.myquyou.R

/**
 * The free-trial banner of Home, AI tasks and Settings. Its screens decide when it shows and what
 * a tap does; the view itself only shows the try-for-free label.
 */
class SubscriptionBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val label = TextView(context)
        label.setText(R.string.label_try_for_free_button)
        label.gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding, padding, padding)
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        isClickable = true
    }
}
