/*
 * Shows a frameless, full-screen dialog that reports how a purchase restore went. It reads a
 * success flag and a message from its arguments bundle, picks a tick or a danger icon from the
 * flag, shows the message, and on OK runs the caller's callback and then dismisses itself. The
 * arguments must be set before the dialog is shown, because both values are read lazily when the
 * view is created. The callback is a plain field and is not in the bundle, so a recreated dialog
 * falls back to the empty default.
 */
package com.obrino

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.gpt.myquyou.R

class RestorePurchaseDialog : DialogFragment() {
    /**
     * A missing bundle or missing key gives false, which selects the danger icon.
     */
    private val successFlag: Boolean by lazy { arguments?.getBoolean("is_success") ?: false }
    /**
     * A missing bundle or key leaves the description empty.
     */
    private val messageText: String by lazy { arguments?.getString("message") ?: "" }
    /**
     * Runs on OK just before dismiss; the default does nothing.
     */
    var callback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removing the platform frame leaves the look of the dialog to the layout and the
        // transparent theme.
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.dialog_restore_purchase, container, false)

        // Looks up a child view, failing with its resource name when the layout lacks it.
        fun <T : View> required(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val btnOk = required<ConstraintLayout>(R.id.btn_ok)
        val dialogIcon = required<ImageView>(R.id.dialog_icon)
        // Looked up only to check that it exists, so a layout without this view fails here when
        // the view is created.
        required<ConstraintLayout>(R.id.layout_content)
        val tvDescription = required<TextView>(R.id.tv_description)
        required<TextView>(R.id.tv_new_chat)
        val root = view as ConstraintLayout

        if (successFlag) {
            dialogIcon.setImageResource(R.drawable.ic_tick_square)
        } else {
            dialogIcon.setImageResource(R.drawable.ic_danger_circle)
        }

        tvDescription.text = messageText

        // The callback runs before dismiss, so it still runs while the dialog is attached.
        btnOk.setOnClickListener {
            callback.invoke()
            dismiss()
        }

        return root
    }

    override fun onStart() {
        super.onStart()

        dialog?.run {
            window?.apply {
                // The window is only available once the dialog has started; a transparent
                // background with MATCH_PARENT lets the layout cover the whole screen.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(MATCH_PARENT, MATCH_PARENT)
            }
        }
    }
}
