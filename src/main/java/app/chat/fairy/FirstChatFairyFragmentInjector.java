/*
 * Injection interface whose one method receives a FirstChatFairyFragment instance.
 */
package app.chat.fairy;

import com.obrino.screen.writer.chat.FirstChatFairyFragment;

public interface FirstChatFairyFragmentInjector {
    void injectFirstChatFairyFragment(FirstChatFairyFragment firstChatFairyFragment);
}
