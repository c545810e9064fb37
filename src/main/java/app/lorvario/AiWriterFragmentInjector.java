package app.lorvario;

import com.obrino.screen.menu.fragments.AiWriterFragment;

/**
 * Hilt_AiWriterFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface AiWriterFragmentInjector {
  void inject(AiWriterFragment arg0);
}
