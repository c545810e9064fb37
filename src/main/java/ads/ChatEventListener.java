/*
 * Receives ChatEvent objects; the event argument is annotated as never null.
 */
package ads;

import androidx.annotation.NonNull;

public interface ChatEventListener {
    void onChatEvent(@NonNull ChatEvent event);
}
