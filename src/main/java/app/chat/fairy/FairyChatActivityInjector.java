/*
 * Injection interface whose one method receives a FairyChatActivity instance.
 */
package app.chat.fairy;

import com.obrino.screen.writer.chat.FairyChatActivity;

public interface FairyChatActivityInjector {
    void injectFairyChatActivity(FairyChatActivity activity);
}
