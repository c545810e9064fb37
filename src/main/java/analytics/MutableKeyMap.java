/*
 * Map type that also exposes a default value through getDefaultValue.
 */
package analytics;

import java.util.Map;

public interface MutableKeyMap<K, V> extends Map<K, V>, kotlin.jvm.internal.markers.KMappedMarker {
	Object getDefaultValue();
}
