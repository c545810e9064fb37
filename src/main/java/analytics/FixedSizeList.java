package analytics;

import java.util.AbstractList;
import java.util.List;

/**
 * size() is final and always returns count(), so subclasses supply count and removeItem instead.
 */
public abstract class FixedSizeList<E> extends AbstractList<E> implements List<E>, kotlin.jvm.internal.markers.KMutableList {
	public abstract int count();

	public abstract E removeItem(int i);

	// Removal is delegated to the subclass.
	@Override
	public final E remove(int i) {
		return removeItem(i);
	}

	@Override
	public final int size() {
		return count();
	}
}
