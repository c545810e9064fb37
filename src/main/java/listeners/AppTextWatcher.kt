package listeners

import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView

/**
 * Keeps a show/hide icon in step with editText: hidden while the field is empty, showing
 * hiddenIcon while the text is masked and shownIcon while it is visible.
 */
class AppTextWatcher(
    var editText: EditText?,
    private val icon: ImageView,
    private val shownIcon: Int,
    private val hiddenIcon: Int,
) : TextWatcher {

    fun updateIconState() {
        val field = editText ?: return
        icon.visibility = if (field.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        icon.setImageResource(if (field.transformationMethod is PasswordTransformationMethod) hiddenIcon else shownIcon)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        updateIconState()
    }
}
