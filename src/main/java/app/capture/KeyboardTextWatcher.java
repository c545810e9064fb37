package app.capture;

import android.text.Editable;
import android.text.TextWatcher;


/**
 * Attached to the text fields while the keyboard is shown: records that text was typed and its
 * length, never the text.
 */
public final class KeyboardTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        SessionRecorder.recordEvent("TEXT_INPUT", "length", String.valueOf(s.length()));
    }
}
