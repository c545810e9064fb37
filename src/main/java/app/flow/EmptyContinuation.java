/*
 * Shared continuation whose context is empty and whose resumeWith discards any result or exception
 * it receives.
 */
package app.flow;

public final class EmptyContinuation implements kotlin.coroutines.Continuation<Object> {
	public static final EmptyContinuation INSTANCE = new EmptyContinuation();

	@Override
	public final kotlin.coroutines.CoroutineContext getContext() {
		return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
	}

	@Override
	public final void resumeWith(Object obj) {
	}
}
