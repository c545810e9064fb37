/*
 * Fills a ChatActivity's fields the first time its context becomes available, through the
 * component that the activity's base class builds.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.ChatActivity;

public final class ChatContextListener implements OnContextAvailableListener {
  public final ChatActivityBase activity;

  public ChatContextListener(ChatActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The flag keeps injection to one run per activity instance.
    if (activity.injected) {
      return;
    }
    activity.injected = true;
    ((CoreActivityInjector) activity.generatedComponent()).injectChatActivity((ChatActivity) activity);
  }
}
