package analytics;

import java.util.Collections;
import java.util.List;

public class SortUtils extends CollectionSizes {
	/**
	 * Empty and single-element lists are left untouched, without calling Collections.sort.
	 */
	public static final <T extends Comparable<? super T>> void sortList(List<T> list) {
		if (list.size() > 1) {
			Collections.sort(list);
		}
	}
}
