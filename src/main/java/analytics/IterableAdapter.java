/*
 * Exposes any Iterable as a Kotlin Sequence by forwarding each iterator() call to the wrapped
 * iterable.
 */
package analytics;

import java.util.Iterator;

public final class IterableAdapter implements kotlin.sequences.Sequence<Object> {
	public final Iterable iterable;

	public IterableAdapter(Iterable iterable) {
		this.iterable = iterable;
	}

	@Override
	public final Iterator<Object> iterator() {
		return iterable.iterator();
	}
}
