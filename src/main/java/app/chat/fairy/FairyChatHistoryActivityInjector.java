package app.chat.fairy;

import com.obrino.screen.writer.history.FairyChatHistoryActivity;

/**
 * Fills the fields of a FairyChatHistoryActivity. It is meant to be called once per activity.
 */
public interface FairyChatHistoryActivityInjector {
  void injectFairyChatHistoryActivity(FairyChatHistoryActivity arg0);
}
