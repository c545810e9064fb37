/*
 * Coroutine context that carries a Throwable next to a wrapped context; every context operation
 * delegates to the wrapped context, so the cause is reachable only through the field, never by key
 * lookup.
 */
package app.flow;

public final class ExceptionContext implements kotlin.coroutines.CoroutineContext {
	public final Throwable cause;
	public final kotlin.coroutines.CoroutineContext context;

	public ExceptionContext(kotlin.coroutines.CoroutineContext context, Throwable cause) {
		this.cause = cause;
		this.context = context;
	}

	@Override
	public final <R> R fold(R initial, kotlin.jvm.functions.Function2<? super R, ? super kotlin.coroutines.CoroutineContext.Element, ? extends R> operation) {
		return this.context.fold(initial, operation);
	}

	@Override
	public final <E extends kotlin.coroutines.CoroutineContext.Element> E get(kotlin.coroutines.CoroutineContext.Key<E> key) {
		return this.context.get(key);
	}

	/**
	 * minusKey and plus return the wrapped context's result rather than a new ExceptionContext, so
	 * the cause is dropped from the returned context.
	 */
	@Override
	public final kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key<?> key) {
		return this.context.minusKey(key);
	}

	@Override
	public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext other) {
		return this.context.plus(other);
	}
}
