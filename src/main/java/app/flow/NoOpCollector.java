/*
 * Shared flow collector that discards every emitted value and returns Unit at once, so emitting to
 * it never suspends.
 */
package app.flow;

public final class NoOpCollector implements kotlinx.coroutines.flow.FlowCollector<Object> {
	public static final NoOpCollector INSTANCE = new NoOpCollector();

	@Override
	public final Object emit(Object obj, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
		return kotlin.Unit.INSTANCE;
	}
}
