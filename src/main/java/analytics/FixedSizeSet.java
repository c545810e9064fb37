/*
 * Abstract set whose size() is final and always reports count(), so subclasses implement count
 * instead.
 */
package analytics;

import java.util.AbstractSet;
import java.util.Set;

public abstract class FixedSizeSet<E> extends AbstractSet<E> implements Set<E>, kotlin.jvm.internal.markers.KMappedMarker {
	public abstract int count();

	@Override
	public final int size() {
		return count();
	}
}
