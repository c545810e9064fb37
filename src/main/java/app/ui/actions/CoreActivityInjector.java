package app.ui.actions;

import com.obrino.ChatActivity;

/**
 * ChatContextListener calls this once per activity to fill its fields.
 */
public interface CoreActivityInjector {
  void injectChatActivity(ChatActivity arg0);
}
