package app.flow;

/**
 * Shared singleton whose emit drops every value and never returns COROUTINE_SUSPENDED.
 */
public final class NoOpCollector implements ma.e_2<Object> {
	public static final NoOpCollector INSTANCE = new NoOpCollector();

	@Override
	public final Object emit(Object obj, r9.d<? super m9.l> continuation) {
		return m9.l.a;
	}
}
