/*
 * Runs member injection for a chat activity the first time its context becomes available. It sets
 * the activity's injected flag, then casts the activity's generated component to
 * FairyChatActivityInjector and injects the activity.
 */
package app.chat.fairy;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.screen.writer.chat.FairyChatActivity;

public final class ActivityContextListener implements OnContextAvailableListener {
    public final HiltInjectedActivity activity;

    public ActivityContextListener(HiltInjectedActivity hiltInjectedActivity) {
        this.activity = hiltInjectedActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltInjectedActivity activity = this.activity;
        // Inject only once, on the first available context
        if (!activity.injected) {
            activity.injected = true;
            ((FairyChatActivityInjector) activity.generatedComponent()).injectFairyChatActivity((FairyChatActivity) activity);
        }
    }
}
