package analytics;

import java.util.Collection;

/**
 * Size helpers for building collections.
 */
public class CollectionSizes {
	/**
	 * The size of a Collection, or defaultSize for any other Iterable.
	 */
	public static final int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
		return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
	}
}
