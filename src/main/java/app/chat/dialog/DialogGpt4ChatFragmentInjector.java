package app.chat.dialog;

import com.obrino.screen.chat.dialoggpt4.DialogGpt4ChatFragment;

/**
 * Hilt_DialogGpt4ChatFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface DialogGpt4ChatFragmentInjector {
  void inject(DialogGpt4ChatFragment arg0);
}
