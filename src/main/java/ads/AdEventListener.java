/*
 * Receives AdEvent objects; the event argument is annotated as never null.
 */
package ads;

import androidx.annotation.NonNull;

public interface AdEventListener {
    void onAdEvent(@NonNull AdEvent event);
}
